/*
 * Shows one ranking list: a vertical list of four category tabs, the ranked books, three period
 * radio buttons and pull-to-refresh. The type argument (default 1) selects the tab ids, 1 to 4 for
 * type 1 and 5 to 8 for any other value. A tab tap updates selectPosition and a radio change
 * updates selectId; both then call autoRefresh, whose refresh callback asks
 * RankingPresenter.ranking for that id and period. The presenter replies through onLoadData, which
 * replaces the book list, and onLoadFinished, which stops the refresh animation.
 */
package com.briberel.video.ui;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.briberel.video.R;
import com.briberel.video.adapter.RankingAdapter;
import com.briberel.video.adapter.RankingTabTitleAdapter;
import com.briberel.video.base.BaseFragment;
import com.briberel.video.bean.CollBookBean;
import com.briberel.video.bean.RankingTabTitleBean;
import com.briberel.video.presenter.RankingPresenter;
import com.briberel.video.ui.iview.IRankingView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class RankingFragment extends BaseFragment<RankingPresenter> implements IRankingView , OnRefreshListener {
    @BindView(R.id.v_empty)
    View vEmpty;
    @BindView(R.id.tab_recyclerview)
    RecyclerView tabRecyclerview;
    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.rb_zhou)
    RadioButton rbZhou;
    @BindView(R.id.rb_yue)
    RadioButton rbYue;
    @BindView(R.id.rb_zong)
    RadioButton rbZong;
    @BindView(R.id.rg_ranking_selected)
    RadioGroup rgRankingSelected;
    @BindView(R.id.line2)
    View line2;
    @BindView(R.id.content_recyclerview)
    RecyclerView contentRecyclerview;
    @BindView(R.id.swipeRefreshLayout)
    SmartRefreshLayout swipeRefreshLayout;

    private String[] tabTitle = new String[]{"人气榜", "完结榜", "新书榜", "阅读榜"};
    /**
     * nans and nvs must have as many entries as tabTitle, because initTabData and onRefresh index
     * all three with the same position.
     */
    private Integer[] nans = {1, 2, 3, 4};
    private Integer[] nvs = {5, 6, 7, 8};
    private RankingTabTitleAdapter rankingTabTitleAdapter;
    private RankingAdapter rankingAdapter;
    private List<RankingTabTitleBean> mDataTab = new ArrayList<>();
    private List<CollBookBean> mDataContent = new ArrayList<>();
    private int type = 1;
    private int selectPosition = 0;
    /**
     * Period code sent to the presenter: 0 for rb_zhou, 1 for rb_yue, 2 for rb_zong. It starts at
     * 0.
     */
    private int selectId = 0;

    protected void initView() {
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setEnableLoadMore(false);

        rankingTabTitleAdapter = new RankingTabTitleAdapter(getActivity(), mDataTab);
        // A tab tap rebuilds the tab list with the new selection and then refreshes, which reloads
        // the books for that tab.
        rankingTabTitleAdapter.setOnItemClickListener((view, obj, position) -> {
            initTabData(position);
            swipeRefreshLayout.autoRefresh();
        });
        tabRecyclerview.setAdapter(rankingTabTitleAdapter);
        tabRecyclerview.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        rankingAdapter = new RankingAdapter(getActivity(), mDataContent);
        contentRecyclerview.setAdapter(rankingAdapter);
        contentRecyclerview.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));

        // Tapping a book opens its details using the tapped item's _id.
        rankingAdapter.setOnItemClickListener((view, obj, position) -> BookDetailsActivity.toBookDetailsActivity(getActivity(), obj.get_id()));
        rgRankingSelected.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // A checked id outside these three cases leaves selectId unchanged, but the list
                // still refreshes.
                switch (checkedId) {
                    case R.id.rb_yue:
                        selectId = 1;
                        break;
                    case R.id.rb_zhou:
                        selectId = 0;
                        break;
                    case R.id.rb_zong:
                        selectId = 2;
                        break;
                }
                swipeRefreshLayout.autoRefresh();
            }
        });
    }

    /**
     * Rebuilds all four tab beans on every call. Only the bean at position is marked selected, and
     * each id comes from nans when type is 1, otherwise from nvs. For example, type 0 with
     * position 2 gives ids 5, 6, 7, 8 with the third one selected.
     */
    private void initTabData(int position) {
        mDataTab.clear();
        selectPosition = position;
        for (int i = 0; i < tabTitle.length; i++) {
            RankingTabTitleBean bean = new RankingTabTitleBean();
            bean.setSelect(i == position);
            if (type == 1) {
                bean.setId(nans[i]);
            } else {
                bean.setId(nvs[i]);
            }
            bean.setTitle(tabTitle[i]);
            mDataTab.add(bean);
        }
        rankingTabTitleAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {
        // The order matters. initView creates rankingTabTitleAdapter, which initTabData then
        // notifies. type must be read before initTabData because the tab ids depend on it.
        // autoRefresh then triggers the first load.
        initView();
        if (getArguments() != null) type = getArguments().getInt("type", 1);
        initTabData(0);
        swipeRefreshLayout.autoRefresh();
    }

    @Override
    protected RankingPresenter createPresenter() {
        return new RankingPresenter(getActivity());
    }


    @Override
    public void onLoadData(List<CollBookBean> data) {
        // The list is cleared and refilled in place rather than reassigned, then the adapter is
        // notified; an empty result leaves the list empty.
        mDataContent.clear();
        mDataContent.addAll(data);
        rankingAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadFinished() {
        // Ends the pull-to-refresh animation started by autoRefresh or by the user's pull.
        swipeRefreshLayout.finishRefresh();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Sends the selected tab's id and the period code. For example, type 0, the third tab and
        // rb_yue checked give ranking(7, 1).
        presenter.ranking(type == 1 ? nans[selectPosition] : nvs[selectPosition], selectId);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ranking;
    }
}
