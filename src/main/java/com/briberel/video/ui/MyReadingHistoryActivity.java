/*
 * Shows the reading-history list kept in shared preferences under READING_RECORD_LIST and lets the
 * user clear it. initView reads the stored list once into mData, reverses it, and hands that same
 * list object to MyHistoryAdapter, so in-place changes to mData, such as the clear action, appear
 * after notifyDataSetChanged. The recycler and the empty-page layout are toggled as opposites, and
 * the clear button is shown only when mData has items. Tapping a row opens the book details screen
 * for that row's id.
 */
package com.briberel.video.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.baselib.file.SharedPreferencesUtils;
import com.common.baselib.mvp.MvpBasePresenter;
import com.briberel.video.R;
import com.briberel.video.adapter.MyHistoryAdapter;
import com.briberel.video.base.BaseActivity;
import com.briberel.video.bean.CollBookBean;
import com.briberel.video.dialog.ClearanceConfirmationDialog;
import com.briberel.video.utils.Constants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 阅读历史
 */
public class MyReadingHistoryActivity extends BaseActivity {

    /**
     * Backing list shared with the adapter; it is filled and cleared in place and never
     * reassigned, because the adapter keeps this reference.
     */
    private List<CollBookBean> mData = new ArrayList<>();
    private MyHistoryAdapter myHistoryAdapter;
    private RecyclerView recyclerHistory;
    /**
     * Set in onPause and cleared in onResume, so only a resume that follows a pause refreshes the
     * list.
     */
    private boolean isPause;
    private ClearanceConfirmationDialog clearanceConfirmationDialog;
    private LinearLayout layout_empty_page;

    @Override
    protected void initData(Bundle savedInstanceState) {

        initView();
    }

    private void initView() {

        ((TextView)findViewById(R.id.tv_hint)).setText("暂无阅读历史，去书城逛逛吧");
        layout_empty_page = findViewById(R.id.layout_empty_page);
        TextView tv_right = findViewById(R.id.tv_right);
        tv_right.setText("清空");
        tv_right.setOnClickListener(v -> {

            // The dialog and its callback are built on the first tap and reused on later taps; the
            // callback captures the tv_right from this call.
            if (null == clearanceConfirmationDialog) {
                clearanceConfirmationDialog = new ClearanceConfirmationDialog();
                clearanceConfirmationDialog.setHint("确定清空所有阅读历史吗？");
                clearanceConfirmationDialog.setOnCallBack(new ClearanceConfirmationDialog.CallBack() {
                    @Override
                    public void onQueRen() {


                        // Removes the stored record as well as the in-memory list, so reopening
                        // the screen also finds no history.
                        SharedPreferencesUtils.getInstance().removeObject(Constants.SpConstants.READING_RECORD_LIST);
                        mData.clear();
                        myHistoryAdapter.notifyDataSetChanged();
                        recyclerHistory.setVisibility(View.GONE);
                        layout_empty_page.setVisibility(View.VISIBLE);
                        tv_right.setVisibility(View.GONE);

                    }
                });

            }
            clearanceConfirmationDialog.show(this, true);

        });

        ImageView toolbarBack = findViewById(R.id.toolbar_back);
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        recyclerHistory = findViewById(R.id.recycler_history);
        toolbarBack.setOnClickListener(view -> finish());
        toolbarTitle.setText("阅读历史");

        // A stored list that is non-null but empty leaves the recycler visible and the empty page
        // hidden, while the size check below still hides the clear button.
        List<CollBookBean> records = (List<CollBookBean>) SharedPreferencesUtils.getInstance().getObject(Constants.SpConstants.READING_RECORD_LIST);
        if (records!=null){
            mData.addAll(records);
            recyclerHistory.setVisibility(View.VISIBLE);
            layout_empty_page.setVisibility(View.GONE);
        }else {
            recyclerHistory.setVisibility(View.GONE);
            layout_empty_page.setVisibility(View.VISIBLE);
        }
        // Items are shown in the reverse of their stored order; reversing before the adapter is
        // created means the first bind already uses this order.
        Collections.reverse(mData);

        if (mData !=null&& mData.size()>0){
            tv_right.setVisibility(View.VISIBLE);

        }else {
            tv_right.setVisibility(View.GONE);
        }
        myHistoryAdapter = new MyHistoryAdapter(this, mData);
        recyclerHistory.setLayoutManager(new LinearLayoutManager(this));
        recyclerHistory.setAdapter(myHistoryAdapter);

        myHistoryAdapter.setOnItemClickListener((view, bean, position) -> {
            BookDetailsActivity.toBookDetailsActivity(this,bean.get_id());
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the current items without reading them again from shared preferences; the first
        // resume after creation skips this because isPause starts false.
        if(isPause){
            myHistoryAdapter.notifyDataSetChanged();

        }
        isPause = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
    }


    @Override
    protected MvpBasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_my_reading_history;
    }
}
