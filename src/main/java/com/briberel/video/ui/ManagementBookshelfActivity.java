/*
 * Lets the user select books from a list passed in the launching Intent and delete them after a
 * confirmation dialog. initData wraps each CollBookBean from the "list" extra in a
 * ManagementBookshelfBean held in mData, which the adapter renders, and selection state lives on
 * those wrappers. The toolbar's right label toggles every row's selection, the left label closes
 * the screen, and the delete button opens the dialog. On confirmation delLocalBook drops the
 * checked wrappers and gathers the remaining books into saveBook. That list is then written to
 * shared preferences, and a RefreshBookShelfEvent is posted so listeners can reload the shelf.
 */
package com.briberel.video.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.baselib.file.SharedPreferencesUtils;
import com.common.baselib.log.LogUtils;
import com.common.baselib.ui.ToastUtil;
import com.briberel.video.R;
import com.briberel.video.adapter.ManagementBookshelfAdapter;
import com.briberel.video.base.BaseActivity;
import com.briberel.video.bean.CollBookBean;
import com.briberel.video.bean.ManagementBookshelfBean;
import com.briberel.video.dialog.ClearanceConfirmationDialog;
import com.briberel.video.event.RefreshBookShelfEvent;
import com.briberel.video.presenter.ManagementBookshelfPresenter;
import com.briberel.video.ui.iview.IManagementBookshelfView;
import com.briberel.video.utils.Constants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ManagementBookshelfActivity extends BaseActivity<ManagementBookshelfPresenter> implements View.OnClickListener, IManagementBookshelfView {
    private TextView tv_left, tv_right, tv_delete, toolbar_title;
    private ImageView toolbar_back;
    private RecyclerView recyclerView;
    /**
     * Records whether the last toggle selected every row; it starts false, so the first tap
     * selects all of them.
     */
    private boolean isAllSelected;
    private ArrayList<ManagementBookshelfBean> mData = new ArrayList<>();
    private ManagementBookshelfAdapter mAdapter;
    private ClearanceConfirmationDialog clearanceConfirmationDialog;
    /**
     * Books that survive a deletion; delLocalBook rebuilds this list on each call, and it is
     * stored as the saved shelf.
     */
    List<CollBookBean> saveBook = new ArrayList<>();
    @Override
    protected int layoutId() {
        return R.layout.activity_managment_bookshelf;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        tv_delete = findViewById(R.id.tv_delete);
        tv_delete.setOnClickListener(this);
        toolbar_back = findViewById(R.id.toolbar_back);
        toolbar_back.setVisibility(View.GONE);
        tv_left = findViewById(R.id.tv_left);
        tv_left.setVisibility(View.VISIBLE);
        toolbar_title = findViewById(R.id.toolbar_title);
        tv_right = findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        toolbar_title.setText("管理书架");
        tv_left.setText("完成");
        tv_right.setText("全选");
        tv_right.setOnClickListener(this);
        tv_left.setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is given mData itself, so rows added below appear once notifyDataSetChanged
        // runs.
        mAdapter = new ManagementBookshelfAdapter(this, mData);
        mAdapter.setOnCallBack(new ManagementBookshelfAdapter.CallBack() {
            @Override
            public void onCheckOut(ManagementBookshelfBean bean, boolean isCheck) {

            }
        });
        recyclerView.setAdapter(mAdapter);
        // Each book in the extra becomes one wrapper row, in the same order as the passed list.
        List<CollBookBean> list = (List<CollBookBean>) getIntent().getSerializableExtra("list");
        for (int i = 0; i < list.size(); i++) {
            ManagementBookshelfBean itemBean = new ManagementBookshelfBean();
            itemBean.setBookBean(list.get(i));
            mData.add(itemBean);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected ManagementBookshelfPresenter createPresenter() {
        return new ManagementBookshelfPresenter(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_right:
                // Each wrapper gets the opposite of isAllSelected, and the label switches to
                // match. The flag flips only after the loop, so every item reads the same old
                // value.
                for (ManagementBookshelfBean item : mData) {
                    if (!isAllSelected) {
                        tv_right.setText("取消全选");
                    } else {
                        tv_right.setText("全选");
                    }
                    item.setCheckOut(!isAllSelected);
                }
                isAllSelected = !isAllSelected;
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_left:
                finish();
                break;
            case R.id.tv_delete:
                // The dialog and its callback are built on the first tap and reused afterwards,
                // and the callback reads mData at confirmation time.
                if (clearanceConfirmationDialog == null) {
                    clearanceConfirmationDialog = new ClearanceConfirmationDialog();
                    clearanceConfirmationDialog.setHint("确定删除所选书籍?");
                    clearanceConfirmationDialog.setOnCallBack(new ClearanceConfirmationDialog.CallBack() {
                        @Override
                        public void onQueRen() {
                            // Joins the ids of checked books with commas; for example, checked ids
                            // a and c give "a,c". The string is only logged, and its length
                            // decides whether anything was selected.
                            StringBuilder builder = new StringBuilder();
                            for (ManagementBookshelfBean item : mData) {
                                if (item.isCheckOut()) {
                                    if (builder.length() > 0) {
                                        builder.append(",");
                                    }
                                    builder.append(item.getBookBean().get_id());
                                }
                            }
                            LogUtils.i(builder.toString());
                            if (builder.length() > 0) {
                                delLocalBook();
                                // Runs after delLocalBook has refilled saveBook with the unchecked
                                // books, so it stores the shelf that remains.
                                SharedPreferencesUtils.getInstance().setObject(Constants.SpConstants.COLLBOOK_LIST,saveBook);
                            }else {
                                // Nothing is checked, so nothing is deleted and the user is asked
                                // to select books.
                                ToastUtil.showToastShort(ManagementBookshelfActivity.this,"请选择需要删除的书籍");
                            }
                        }
                    });
                }
                clearanceConfirmationDialog.show(this, true);
                break;
        }
    }

    private void delLocalBook(){
        saveBook.clear();
        // Removes through the Iterator so the list can shrink during the walk; calling
        // mData.remove inside a for-each loop would throw ConcurrentModificationException.
        for (Iterator<ManagementBookshelfBean> iterator = mData.iterator(); iterator.hasNext(); ) {
            ManagementBookshelfBean item = iterator.next();
            if(item.isCheckOut()){
                iterator.remove();
            }else{
                saveBook.add(item.getBookBean());
            }
        }
        mAdapter.notifyDataSetChanged();
        // Posted after the local list has changed, so subscribers reload from the updated state.
        EventBus.getDefault().post(new RefreshBookShelfEvent());
        // If every book was deleted, an empty-shelf toast is shown and the screen closes.
        if(mData.size()==0){
            ToastUtil.showToastShort(ManagementBookshelfActivity.this,"书架空空如也，快去逛逛书城吧~");
            finish();
        }
    }

}
