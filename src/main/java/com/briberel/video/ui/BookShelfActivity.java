/*
 * Shows the user's saved books, read from SharedPreferences, in a three-column grid or a
 * single-column list, with an empty-page view when none are stored. initData builds the views and
 * the adapter once and picks the layout from the stored preference. onResume reloads the book
 * list, the reading record and today's reading time each time the screen returns, so anything
 * written to those preferences meanwhile shows up. The "more" dialog is created on first use and
 * reused; it switches and saves the layout, or opens the history and management screens. The
 * presenter's header image arrives through onHeadImg after bookShelfHead.
 */
package com.briberel.video.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.baselib.file.SharedPreferencesUtils;
import com.common.baselib.ui.ToastUtil;
import com.briberel.video.AccountManager;
import com.briberel.video.R;
import com.briberel.video.adapter.BookShelfAdapter;
import com.briberel.video.base.BaseActivity;
import com.briberel.video.base.adapter.IBaseRecyclerAdapter;
import com.briberel.video.bean.CollBookBean;
import com.briberel.video.dialog.BookShelfMoreDialog;
import com.briberel.video.presenter.BookShelfPresenter;
import com.briberel.video.ui.iview.IBookShelfView;
import com.briberel.video.utils.Constants;
import com.briberel.video.utils.ImageLoaderUtil;
import com.briberel.video.utils.ReadUtil;
import com.briberel.video.utils.statusbar.StatusBarUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BookShelfActivity extends BaseActivity<BookShelfPresenter> implements View.OnClickListener, IBookShelfView {

    /**
     * The adapter holds mData itself, so loadLocalData changes that list in place and then
     * notifies; the field must not be pointed at a new list.
     */
    private BookShelfAdapter mAdapter;
    private RecyclerView recyclerView;
    private List<CollBookBean> mData = new ArrayList<>();
    private LinearLayout layout_empty_page;
    private ImageView image_more,head_img;
    private LinearLayout ll_welfare_center;
    private TextView reading_time_today;
    /**
     * First visible item before a layout switch, used to scroll the new layout back to the same
     * book.
     */
    private int lastPosition;
    /**
     * Created on the first tap of image_more and kept, so its callback is registered only once.
     */
    private BookShelfMoreDialog bookShelfMoreDialog;

    @Override
    protected int layoutId() {
        return R.layout.activity_book_shel;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        TextView tv_hint = findViewById(R.id.tv_hint);
        tv_hint.setText("书架空空如也，加点书看看吧~");

        layout_empty_page = findViewById(R.id.layout_empty_page);
        TextView tv_button = findViewById(R.id.tv_button);
        // The empty page's button is made visible here; onClick closes the shelf when it is
        // tapped.
        tv_button.setVisibility(View.VISIBLE);
        tv_button.setOnClickListener(this);
        image_more = findViewById(R.id.image_more);

        recyclerView = findViewById(R.id.recycler);
        head_img = findViewById(R.id.head_img);
        ll_welfare_center = findViewById(R.id.ll_welfare_center);
        reading_time_today = findViewById(R.id.reading_time_today);
        ll_welfare_center.setOnClickListener(this);
        // The adapter is built over mData before any books are loaded; updateData in onResume
        // fills it.
        mAdapter = new BookShelfAdapter(getContext(), mData);
        // Only a stored true selects the list. A missing value or false gives the grid.
        Boolean isList = (Boolean) SharedPreferencesUtils.getInstance().getObject(Constants.SpConstants.BOOK_SHELF_LIST_MODEL);
        if (isList==null||!isList) {
            mAdapter.setViewType(BookShelfAdapter.VIEW_TYPE_GRID);
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false));
        } else {
            mAdapter.setViewType(BookShelfAdapter.VIEW_TYPE_LIST);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }

        mAdapter.setOnItemClickListener(new IBaseRecyclerAdapter.OnItemClickListener<CollBookBean>() {
            @Override
            public void onItemClick(View view, CollBookBean collBook, int position) {
                //是否是书架书籍
                boolean isInbook=AccountManager.isLogin()||(collBook.getIn_book_shelf()==1);
                // Any logged-in user counts as reading a shelf book; otherwise only a book whose
                // in_book_shelf flag is 1 does, and the result is passed on to toReadPageActivity.
                toReadPageActivity(getContext(), collBook, isInbook);
            }
        });
        recyclerView.setAdapter(mAdapter);

        image_more.setOnClickListener(this);
        // Asks for the header image; the presenter answers through onHeadImg.
        presenter.bookShelfHead();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after initData on the first start too, so the first load of books happens here
        // rather than in initData.
        updateData();
    }

    private void updateData(){
        // The stored record list is handed to the adapter as it is, null included when nothing has
        // been stored.
        List recordList= (List) SharedPreferencesUtils.getInstance().getObject(Constants.SpConstants.READING_RECORD_LIST);
        mAdapter.setRecordList(recordList);
        reading_time_today.setText(ReadUtil.getReadTime());
        List<CollBookBean> list=(List<CollBookBean>) SharedPreferencesUtils.getInstance().getObject(Constants.SpConstants.COLLBOOK_LIST);
        loadLocalData(list);
    }

    /**
     * Clearing first means an empty or null list also removes books shown earlier. A null or empty
     * list hides the RecyclerView and shows the empty page; otherwise every stored book is copied
     * into mData.
     */
    private void loadLocalData(List<CollBookBean> list) {
        mData.clear();
        if (list != null && list.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            layout_empty_page.setVisibility(View.GONE);
            mData.addAll(list);
        } else {
            recyclerView.setVisibility(View.GONE);
            layout_empty_page.setVisibility(View.VISIBLE);
        }
        // Called on both branches so the adapter never keeps stale rows.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected BookShelfPresenter createPresenter() {
        return new BookShelfPresenter(getContext());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_more:
                if (bookShelfMoreDialog==null){
                    bookShelfMoreDialog=new BookShelfMoreDialog(getContext());
                    bookShelfMoreDialog.setCallBack(new BookShelfMoreDialog.CallBack() {
                        @Override
                        public void onSwitchViewModel(boolean isList) {
                            // With no books the switch does nothing but show a toast, and the
                            // preference is not saved.
                            if (mData.size()>0){
                                if (isList) {
                                    // Reads the position from the current manager, e.g. a grid
                                    // showing items 6 to 14 gives 6.
                                    lastPosition=((GridLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                                    mAdapter.setViewType(BookShelfAdapter.VIEW_TYPE_LIST);
                                } else {
                                    // GridLayoutManager extends LinearLayoutManager, so this cast
                                    // reads the first visible item from either manager.
                                    lastPosition=((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                                    recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
                                    mAdapter.setViewType(BookShelfAdapter.VIEW_TYPE_GRID);
                                }
                                // Setting the adapter again makes the RecyclerView drop its
                                // existing item views and bind new ones with the changed view
                                // type.
                                recyclerView.setAdapter(mAdapter);
                                // Continuing the example, the new list opens with item 6 at the
                                // top.
                                recyclerView.scrollToPosition(lastPosition);
                                // Saved only after a switch that took place; initData reads it on
                                // the next start.
                                SharedPreferencesUtils.getInstance().setObject(Constants.SpConstants.BOOK_SHELF_LIST_MODEL,isList);
                            }else {
                                ToastUtil.showToastShort(getContext(),"当前书架还没有书籍哦，去书城逛逛吧~");
                            }
                        }

                        @Override
                        public void onToHistoryActivity() {
                            // Nothing is opened once the activity is gone or finishing.
                            if (getContext()==null||getContext().isFinishing()){
                                return;
                            }
                            Intent intent=new Intent(getContext(),MyReadingHistoryActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onToBookManagement() {
                            if (getContext()==null||getContext().isFinishing()){
                                return;
                            }
                            if (mData!=null&&mData.size()>0){
                                Intent intent=new Intent(getContext(),ManagementBookshelfActivity.class);
                                // The whole current shelf list goes to the management screen as
                                // one Serializable extra.
                                intent.putExtra("list", (Serializable) mData);
                                startActivity(intent);
                            }else {
                                ToastUtil.showToastShort(getContext(),"当前书架还没有书籍哦，去书城逛逛吧~");
                            }
                        }
                    });
                }
                bookShelfMoreDialog.showDialog(image_more);
                break;
            case R.id.tv_button:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onHeadImg(String imgUrl) {
        // Loads the presenter's image URL into the header view.
        ImageLoaderUtil.getInstance().loadImage(getContext(),imgUrl,head_img);
    }
}
