/*
 * A bottom dialog that lists the comments of one item in a pull-to-refresh list and lets the user
 * add a new one. setArtId loads the first page. Pulling down reloads that page, and pulling up
 * asks for the page after the last comment held in mData, a list the adapter shares. The isRefresh
 * flag is set by whichever path started the request; it decides which refresh-layout animation is
 * finished and whether the reply replaces or extends mData. Requests and replies pass through
 * AesSignUtils as in CommentOrReplyDialog, and the comment button opens one reused
 * CommentOrReplyDialog whose callback reloads the first page.
 */
package com.briberel.video.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.baselib.bean.ResultBean;
import com.common.baselib.log.LogUtils;
import com.common.baselib.net.ProgressSubscriber;
import com.common.baselib.net.SubscriberOnNextListener;
import com.common.baselib.ui.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.briberel.video.R;
import com.briberel.video.adapter.IdeasListAdapter;
import com.briberel.video.base.BaseBottomDialog;
import com.briberel.video.bean.CommentListBean;
import com.briberel.video.network.RetrofitUtil;
import com.briberel.video.utils.AesSignUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import javax.crypto.Cipher;

public class ManCommentDialog extends BaseBottomDialog implements OnRefreshListener, OnLoadMoreListener {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.closed)
    ImageView closed;
    @BindView(R.id.ll_empty)
    LinearLayout ll_empty;
    /**
     * Created in initData and null until then, which setArtId checks before it touches the list.
     */
    private IdeasListAdapter mAdapter;

    /**
     * The same list instance is handed to the adapter, so changes here show after
     * notifyDataSetChanged.
     */
    private List<CommentListBean> mData = new ArrayList<>();

    /**
     * True for a reload from the first page and false for load-more; it is read when the reply
     * arrives.
     */
    private boolean isRefresh = true;

    @Override
    protected int layoutId() {
        return R.layout.dialog_man_comment;
    }

    public ManCommentDialog(Activity activity) {
        super(activity);
    }

    private String artId;

    /**
     * Clears any comments left from the previous item before the new item's first page is fetched.
     */
    public void setArtId(String artId) {
        this.artId = artId;
        // Before initData the adapter and views are not ready, so at that point only the request
        // below is made.
        if (mAdapter != null){
            mData.clear();
            mAdapter.notifyDataSetChanged();
            if (mData.size() > 0) {
                ll_empty.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                ll_empty.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        }
        // A commentId of "0" asks for the first page.
        getCommentList("0",artId);
    }

    @Override
    protected void initData() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivityContext(),RecyclerView.VERTICAL,false));
        mAdapter = new IdeasListAdapter(getActivityContext(), mData);
        recyclerView.setAdapter(mAdapter);
    }

    @OnClick({R.id.closed, R.id.comment})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.closed:
                dismiss();
                break;
            case R.id.comment:
                // The comment dialog is built once and kept; later clicks only update its artId
                // and show it again.
                if (commentOrReplyDialog == null){
                    commentOrReplyDialog = new CommentOrReplyDialog(getActivityContext());
                    commentOrReplyDialog.setCallBack(new CommentOrReplyDialog.CallBack() {
                        @Override
                        public void onRefreshData() {
                            // After a post the list is reloaded from the first page, which
                            // replaces mData.
                            isRefresh = true;
                            getCommentList("0",artId);
                        }
                    });
                }
                commentOrReplyDialog.setArtId(artId);
                commentOrReplyDialog.show();
                break;
        }
    }

    /**
     * Ends whichever pull animation isRefresh says is running; it is called on failed replies and
     * on errors.
     */
    public void onComplete() {
        if (isRefresh) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        isRefresh = false;
        // Paging cursor: the id of the last loaded comment, e.g. last id 57 gives commentId "57".
        // With none loaded it asks for the first page ("0").
        getCommentList(mData.isEmpty() ? "0" : ""+mData.get(mData.size()-1).getId(),artId);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        isRefresh = true;
        getCommentList("0",artId);
    }

    private CommentOrReplyDialog commentOrReplyDialog;

    private void getCommentList(String commentId,String artId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("commentId", commentId);
            jsonObject.put("artId", artId);
            jsonObject.put("reqEncrypt", 1);
            jsonObject.put("resEncrypt", 1);
            jsonObject.put("timestamp", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = jsonObject.toString();
        LogUtils.i("加密之前数据："+data);
        String aesData = AesSignUtils.des(data, Cipher.ENCRYPT_MODE);
        LogUtils.i("加密串："+aesData);

        ProgressSubscriber subscriber = new ProgressSubscriber<ResultBean<String>>(new SubscriberOnNextListener<ResultBean<String>>() {
            @Override
            public void onNext(ResultBean<String> t) {
                if (!t.isSuccess()){
                    if (isShowing()) {
                        // The refresh or load-more ends here too, so the next pull can start.
                        onComplete();
                        return;
                    }
                }
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }

                String des = AesSignUtils.des(t.data, Cipher.DECRYPT_MODE);
                LogUtils.i("addComment:" + des);

                // The decrypted data is read as a JSON array of CommentListBean; a null result
                // adds nothing.
                Type type = new TypeToken<List<CommentListBean>>(){}.getType();
                Gson gson = new Gson();
                List<CommentListBean> comments = gson.fromJson(des, type);
                // A reload replaces the list and load-more appends to it; for example, 10 comments
                // held plus 10 new ones gives 20.
                if (isRefresh) {
                    mData.clear();
                }
                if (comments != null && comments.size() > 0) {
                    mData.addAll(comments);
                }
                // Shows the empty view when no comment is held after the merge.
                if (mData.size() > 0) {
                    ll_empty.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    ll_empty.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
                mAdapter.notifyDataSetChanged();

            }

            @Override
            public void onError(int code, String errorMsg) {
                // Stops the pull animation before the toast, so the list can be pulled again.
                onComplete();
                ToastUtil.showToastShort(getActivityContext(), errorMsg);
            }
        },getActivityContext());
        RetrofitUtil.getInstance().getCommentList(aesData,subscriber);
    }
}
