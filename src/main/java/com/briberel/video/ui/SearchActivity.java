/*
 * Lets the user search books by typed keyword, by a tapped history entry or by a hot-search tag,
 * switching between a tag panel (rl_content) and a pull-to-refresh result list. Every search goes
 * through smartRefreshLayout.autoRefresh(), whose onRefresh callback calls
 * presenter.search(content) or presenter.getBooksByHotType(hotType) depending on the isSearch
 * flag. The click handlers and the text watcher set the shared fields content, hotType and
 * isSearch before a refresh starts. The presenter answers through the ISearchView callbacks, which
 * refill the lists and end the refresh. Hot tags and history reload on every onResume.
 */
package com.briberel.video.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.baselib.ui.ToastUtil;
import com.briberel.video.R;
import com.briberel.video.adapter.BookListAdapter;
import com.briberel.video.adapter.SearchHistoryAdapter;
import com.briberel.video.adapter.TagAdapter;
import com.briberel.video.base.BaseActivity;
import com.briberel.video.base.adapter.IBaseRecyclerAdapter;
import com.briberel.video.bean.CollBookBean;
import com.briberel.video.bean.HotSearchBean;
import com.briberel.video.presenter.SearchPresenter;
import com.briberel.video.ui.iview.ISearchView;
import com.briberel.video.utils.CornerUtils;
import com.briberel.video.widget.TagGroup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity<SearchPresenter> implements View.OnClickListener, ISearchView, OnRefreshListener {
    private EditText et_search;
    private RecyclerView search_result_list;
    private SmartRefreshLayout smartRefreshLayout;

    /**
     * Starts this screen with searchName as an extra under the same key initData reads; that value
     * becomes the hint and is searched when the user submits an empty box.
     */
    public static void toSearchActivity(Context context, String searchName){
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("searchName", searchName);
        context.startActivity(intent);
    }

    private TagGroup tagGroup;
    private TagAdapter<HotSearchBean> tagAdapter;
    /**
     * Kept in the same order as the tag views, so the position passed to a tag click indexes
     * straight into this list.
     */
    private List<HotSearchBean> hotList = new ArrayList<>();

    private TagGroup tagGroup_history;
    private TagAdapter<HotSearchBean> tagHistoryAdapter;
    /**
     * Same position mapping as hotList, for the history tag group.
     */
    private List<HotSearchBean> historyList = new ArrayList<>();

    private RelativeLayout rl_content;
    private ImageView del_history;

    private RelativeLayout rl_search;
    private ImageView iv_search;

    private ImageView iv_del;

    private TextView cancel;

    /**
     * The adapter is built with this instance, so results are cleared and refilled in place and
     * then notified rather than the list being replaced.
     */
    private List<CollBookBean> mDataSearchContent = new ArrayList<>();
    private BookListAdapter bookListAdapter;
    private SearchHistoryAdapter searchHistoryAdapter;

    private String searchName;

    @Override
    protected int layoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        smartRefreshLayout = findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setOnRefreshListener(this);

        del_history = findViewById(R.id.del_history);
        del_history.setOnClickListener(this);

        search_result_list = findViewById(R.id.search_result_list);
        bookListAdapter = new BookListAdapter(this, mDataSearchContent);
        bookListAdapter.setViewType(102);
        search_result_list.setAdapter(bookListAdapter);
        search_result_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        bookListAdapter.setOnItemClickListener(new IBaseRecyclerAdapter.OnItemClickListener<CollBookBean>() {
            @Override public void onItemClick(View view, CollBookBean data, int position) {
                // Opens the detail screen by the tapped book's id.
                BookDetailsActivity.toBookDetailsActivity(SearchActivity.this, data.get_id());
            }
        });


        rl_content = findViewById(R.id.rl_content);

        tagGroup = findViewById(R.id.tv_tag);
        cancel = findViewById(R.id.cancel);

        rl_search = findViewById(R.id.rl_search);
        iv_search = findViewById(R.id.iv_search);

        iv_del = findViewById(R.id.iv_del);
        // The clear button empties the box and the results, returns to keyword mode and shows the
        // tag panel again, which also calls presenter.initData.
        iv_del.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                content = "";
                et_search.setText(content);
                mDataSearchContent.clear();
                bookListAdapter.notifyDataSetChanged();
                isSearch = true;
                showSearchContent(false);
            }
        });


        rl_search.setBackground(CornerUtils.corner(R.dimen.d6, 0XFFF4F4F4));
        cancel.setOnClickListener(this);

        tagAdapter = new TagAdapter<>(this);
        tagAdapter.setOnTagItemClick(new TagAdapter.OnTagItemClick() {
            @Override public void onItemClick(final View view, final int position) {
                HotSearchBean tag = hotList.get(position);

                if (tag.getType() == 2) { //type 2:跳转详情，其他:搜索
                    BookDetailsActivity.toBookDetailsActivity(SearchActivity.this, tag.getBook_id());
                } else {
                    // isSearch is cleared after the text is set, so onRefresh asks for books by
                    // hotType instead of by keyword, and only a later edit switches back.
                    et_search.setText("");
                    content = tag.getKey();
                    hotType = tag.getType();
                    et_search.setText(content);
                    isSearch = false;
                    showSearchContent(true);
                    smartRefreshLayout.autoRefresh();
                }
                // The key is added to history in both branches, including when the tag jumps
                // straight to a detail screen.
                presenter.addHistory(tag.getKey());
            }
        });
        tagGroup.setAdapter(tagAdapter);

        tagGroup_history = findViewById(R.id.tagGroup_history);
        tagHistoryAdapter = new TagAdapter<>(this);
        tagHistoryAdapter.setOnTagItemClick(new TagAdapter.OnTagItemClick() {
            @Override public void onItemClick(final View view, final int position) {
                HotSearchBean tag = historyList.get(position);
                content = tag.getKey();
                // A history entry with an empty key is ignored.
                if (!TextUtils.isEmpty(content)) {
                    showSearchContent(true);
                    // Changing the text fires onTextChanged, which flips isSearch back to true if
                    // a hot tag had cleared it, so a history entry is always searched by keyword.
                    et_search.setText("");
                    et_search.setText(content);
                    smartRefreshLayout.autoRefresh();
                }
            }
        });
        tagGroup_history.setAdapter(tagHistoryAdapter);


        et_search = findViewById(R.id.et_search);
        et_search.setFocusable(true);
        et_search.setFocusableInTouchMode(true);
        et_search.requestFocus();
        // On the keyboard's search action the trimmed text is used, falling back to the hint
        // searchName; if both are empty only a toast is shown. Returns true only for the search
        // action so other actions keep their default handling.
        et_search.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {//点击搜索按键后的操作
                content = et_search.getText().toString().trim();
                if (TextUtils.isEmpty(content) && TextUtils.isEmpty(searchName)) {
                    ToastUtil.showToastShort(SearchActivity.this, "请输入搜索内容");
                } else {
                    if (TextUtils.isEmpty(content)) {
                        content = searchName;
                    }
                    showSearchContent(true);
                    smartRefreshLayout.autoRefresh();
                }
                return true;
            }
            return false;
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Any edit after picking a hot tag, a replaced selection included, switches back
                // to keyword search, so typing searches by text.
                if (!isSearch) {
                    if (before > 0 || count > 0) {
                        isSearch = true;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the search icon when the trimmed text is empty and the clear icon
                // otherwise, so text of only spaces counts as empty.
                String text = et_search.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    iv_search.setVisibility(View.VISIBLE);
                    iv_del.setVisibility(View.GONE);
                } else {
                    iv_search.setVisibility(View.GONE);
                    iv_del.setVisibility(View.VISIBLE);
                }
            }
        });

        searchName = getIntent().getExtras().getString("searchName");
        if (!TextUtils.isEmpty(searchName)) {
            et_search.setHint(searchName);
        }
    }

    /**
     * Called from onResume, so hot tags and the presenter's initial data reload every time the
     * screen returns to the front.
     */
    private void loadData() {
        presenter.initData();
        presenter.hotSearch();
    }

    /**
     * True means onRefresh searches by the typed keyword; false means it loads by hotType after a
     * hot tag was picked.
     */
    private boolean isSearch = true;
    private String content;
    private int hotType;

    /**
     * True shows the result list; false shows the tag panel and asks the presenter for its initial
     * data again.
     */
    private void showSearchContent(boolean isResult) {
        if (isResult) {
            rl_content.setVisibility(View.GONE);
            smartRefreshLayout.setVisibility(View.VISIBLE);
        } else {
            rl_content.setVisibility(View.VISIBLE);
            smartRefreshLayout.setVisibility(View.GONE);
            presenter.initData();
        }
    }

    @Override
    protected SearchPresenter createPresenter() {
        return new SearchPresenter(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.del_history: //删除历史记录
                presenter.delHistory();
                break;
        }
    }

    @Override
    public void onHotSearchs(List<HotSearchBean> hotSearchs) {
        // The old tags are cleared first; a null or empty reply hides the tag group, and the
        // adapter is still given the now empty list.
        hotList.clear();
        if (hotSearchs != null && hotSearchs.size() > 0) {
            tagGroup.setVisibility(View.VISIBLE);
            hotList.addAll(hotSearchs);
        } else {
            tagGroup.setVisibility(View.GONE);
        }
        tagAdapter.onlyAddAll(hotList);
    }

    @Override
    public void onSearchResult(List<CollBookBean> books) {
        // An empty or null result still clears the previous books and shows a short toast.
        mDataSearchContent.clear();
        if (books != null && books.size() > 0) {
            mDataSearchContent.addAll(books);
        } else {
            ToastUtil.showToastShort(this, "没有搜索到内容~~");
        }
        bookListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSearchHistoryList(List<String> list) {
        // Each history string is wrapped in a HotSearchBean through setSearchKey so the same
        // TagAdapter type can show history.
        historyList.clear();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                String s = list.get(i);
                HotSearchBean hotSearchBean = new HotSearchBean();
                hotSearchBean.setSearchKey(s);
                historyList.add(hotSearchBean);
            }
        }
        tagHistoryAdapter.onlyAddAll(historyList);
    }

    @Override
    public void onSearchFinish() {
        // Ends the refresh animation that autoRefresh or a pull started.
        smartRefreshLayout.finishRefresh();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A manual pull also lands here and repeats the current mode; hotType is sent as text, so
        // a type of 3 becomes "3".
        if (isSearch) {
            presenter.search(content);
        } else {
            presenter.getBooksByHotType(hotType + "");
        }
    }

    private boolean isPause;

    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
    }
}
