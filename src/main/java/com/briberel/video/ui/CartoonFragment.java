/*
 * Shows a store-style home page for one of four tabs: a banner, a five-column icon grid, a search
 * row and a vertical list of featured sections. The tab number given to newInstance decides in
 * loadData which CartoonPresenter request runs, both at start and on each pull-to-refresh. The
 * presenter answers through the ICartoonView callbacks, which refill the lists behind the adapters
 * in place and notify them. onComplete ends the refresh spinner. onReLoad shows a reload text only
 * while the section list is empty, and tapping that text starts a refresh again.
 */
package com.briberel.video.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.baselib.ui.ToastUtil;
import com.briberel.video.R;
import com.briberel.video.adapter.BookCityIconsAdapter;
import com.briberel.video.adapter.BookCitysAdapter;
import com.briberel.video.base.BaseFragment;
import com.briberel.video.base.adapter.IBaseRecyclerAdapter;
import com.briberel.video.bean.BookCitysBean;
import com.briberel.video.bean.CollBookBean;
import com.briberel.video.network.RetrofitUtil;
import com.briberel.video.presenter.CartoonPresenter;
import com.briberel.video.ui.iview.ICartoonView;
import com.briberel.video.utils.ImageLoaderUtil;
import com.briberel.video.widget.xbanner.XBanner;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CartoonFragment extends BaseFragment<CartoonPresenter> implements ICartoonView, OnRefreshListener {


    @BindView(R.id.rv_icons)
    RecyclerView rvIcons;
    @BindView(R.id.book_content_list)
    RecyclerView bookContentList;
    @BindView(R.id.swipe_refresh_layout)
    NestedScrollView swipeRefreshLayout;
    @BindView(R.id.tv_reload)
    TextView tvReload;
    @BindView(R.id.banner)
    XBanner banner;
    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;
    @BindView(R.id.searchKey)
    TextView searchKey;
    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;
    private BookCityIconsAdapter mIconsAdapter;
    /**
     * The adapters are built over these same list objects, so callbacks clear and refill them in
     * place and never assign a new list.
     */
    private List<BookCitysBean.IconConfs> mIconData = new ArrayList<>();
    private BookCitysAdapter bookCitysAdapter;
    private List<BookCitysBean.BookFeaturedResults> contentData = new ArrayList<>();
    private List<BookCitysBean.Banners> bannersList = new ArrayList<>();
    /**
     * Last search hint received; it stays null until onSearchKey gets a non-empty name and is
     * handed unchanged to the search screen.
     */
    private String searchName;
    /**
     * Tab number read from the arguments; loadData makes a request for 0 to 3 and none for any
     * other value.
     */
    private int index;

    /**
     * The index goes into the arguments bundle so that a fragment re-created by the system still
     * finds it in initData.
     */
    public static CartoonFragment newInstance(int index) {
        CartoonFragment fragment = new CartoonFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_cartoon;
    }

    @Override
    protected void initData() {
        // Without arguments the index keeps its default of 0, the first tab's request.
        if (getArguments() != null) {
            index = getArguments().getInt("index");
        }
        smartRefreshLayout.setOnRefreshListener(this);
        // Only pull-down refresh is used; there is no paging at the bottom.
        smartRefreshLayout.setEnableLoadMore(false);
        rvIcons.setHasFixedSize(true);
        rvIcons.setNestedScrollingEnabled(false);
        mIconsAdapter = new BookCityIconsAdapter(getActivity(), mIconData);
        rvIcons.setAdapter(mIconsAdapter);
        // Five icons per row. Vertical scrolling is turned off so the grid lays out every row
        // inside the outer scroll view instead of scrolling by itself.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 5) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvIcons.setLayoutManager(layoutManager);
        mIconsAdapter.setOnItemClickListener(new IBaseRecyclerAdapter.OnItemClickListener<BookCitysBean.IconConfs>() {

            @Override
            public void onItemClick(View view, BookCitysBean.IconConfs data, int position) {
                // Type 0 icons are routed by their typeParam string. Any other type opens
                // typeParam as a web page, with the icon name as title. Of the listed values only
                // 5, 7, 101 and 102 start a screen, and a value absent from the switch shows a
                // short toast.
                if (data.getType() == 0) {
                    switch (data.getTypeParam()) {
                        case "3":
                            break;
                        case "9":
                            break;
                        case "10":
                            break;
                        case "4":
                            break;
                        case "5":
                            BookCityMoreListActivity.toActivity(getActivity(), -3, "/youkong/bookStore/getRequestMoreData", 1, "精品推荐");
                            break;
                        case "6":
                            break;
                        case "7":
                            //排行榜单
                            RankingActivity.toActivity(getActivity());
                            break;
                        case "101":
                            //男频
                            CartoonActivity.toPage(getActivity(), 2);
                            break;
                        case "102":
                            //女频
                            CartoonActivity.toPage(getActivity(), 3);
                            break;
                        default:
                            ToastUtil.showToastShort(getActivity(), "敬请期待");
                            break;
                    }
                } else {
                    WebActivity.open(getActivity(), data.getTypeParam(), data.getName());
                }
            }
        });
        banner.setOnItemClickListener((banner, model, view, position) -> {
            BookCitysBean.Banners banners = (BookCitysBean.Banners) model;
            // Type 0 opens book details with typeParam as the book id, type 1 opens typeParam as a
            // web page, and any other type does nothing.
            if (banners.getType() == 0) {
                BookDetailsActivity.toBookDetailsActivity(getActivity(), banners.getTypeParam());
            } else if (banners.getType() == 1) {
                WebActivity.open(getActivity(), banners.getTypeParam(), banners.getXBannerTitle());
            }
        });

        bookCitysAdapter = new BookCitysAdapter(getActivity(), contentData);
        bookContentList.setAdapter(bookCitysAdapter);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        bookContentList.setLayoutManager(manager);
        // Like the icon grid, this list lets the outer scroll view do the scrolling.
        bookContentList.setHasFixedSize(true);
        bookContentList.setNestedScrollingEnabled(false);
        bookCitysAdapter.setOnCallBack(new BookCitysAdapter.CallBack() {
            @Override
            public void onLoadData(int position, String url, int id) {

            }
        });
        // The first load runs last, after every adapter and listener exists, so callbacks arriving
        // from it find them ready.
        loadData();
    }

    private void loadData() {
        // Tabs 0, 2 and 3 all use bookStoreContent, with 0 calling the overload without an
        // argument, while tab 1 asks for channel info.
        switch (index) {
            case 0:
                presenter.bookStoreContent();
                break;
            case 1:
                presenter.getChannelInfo();
                break;
            case 2:
                presenter.bookStoreContent(2);
                break;
            case 3:
                presenter.bookStoreContent(3);
                break;
        }
    }

    @Override
    protected CartoonPresenter createPresenter() {
        return new CartoonPresenter(getActivity());
    }


    @OnClick({R.id.tv_reload})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_reload:
                // autoRefresh shows the spinner and calls onRefresh through the listener set in
                // initData, which reloads and hides this text.
                smartRefreshLayout.autoRefresh();
                break;
        }
    }


    @Override
    public void onReLoad() {
        // The reload text appears only when there is no section to show, so a failed refresh keeps
        // earlier content on screen. The null check covers calls arriving after the views were
        // unbound.
        if (contentData != null && contentData.size() <= 0) {
            if (tvReload != null) {
                tvReload.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onBanners(List<BookCitysBean.Banners> banners) {
        // Cleared before the empty check so that an empty answer leaves no stale banners behind.
        bannersList.clear();
        if (banners == null || banners.size() == 0) {
            banner.setVisibility(View.GONE);
            return;
        } else {
            banner.setVisibility(View.VISIBLE);
        }
        bannersList.addAll(banners);
        banner.setBannerData(banners);
        // Each page's image is loaded with rounding argument 3 into the page view.
        banner.loadImage((banner, model, view, position) -> {
            ImageLoaderUtil.getInstance().loadRoundImage(getActivity(), ((BookCitysBean.Banners) model).getXBannerUrl(), (ImageView) view, 3);
        });
        // Autoplay starts only after the new data and the image loader are set.
        banner.startAutoPlay();
    }

    @Override
    public void onSuccess() {
        tvReload.setVisibility(View.GONE);
    }

    @Override
    public void onSearchKey(BookCitysBean.SearchKey searchKey) {
        // On an empty answer the row is hidden and searchName keeps its earlier value.
        if (searchKey == null || TextUtils.isEmpty(searchKey.getName())) {
            rlSearch.setVisibility(View.GONE);
            return;
        } else {
            rlSearch.setVisibility(View.VISIBLE);
        }
        searchName = searchKey.getName();
        this.searchKey.setText(searchName);
    }

    @Override
    public void onIconConfs(List<BookCitysBean.IconConfs> iconConfs) {
        // On an empty answer the adapter is still notified, so the hidden grid drops the icons it
        // held before.
        mIconData.clear();
        if (iconConfs != null && iconConfs.size() > 0) {
            rvIcons.setVisibility(View.VISIBLE);
        } else {
            rvIcons.setVisibility(View.GONE);
            mIconsAdapter.notifyDataSetChanged();
            return;
        }

        // For index 0 the channel icons are inserted into the received list at positions 2 and 3,
        // or at its end when it is shorter. Example: [A, B, C] becomes [A, B, 男频, 女频, C], and
        // [A] becomes [A, 男频, 女频].
        if (index == 0) {
            BookCitysBean.IconConfs maleChannel = new BookCitysBean.IconConfs();
            maleChannel.setName("男频");
            maleChannel.setType(0);
            maleChannel.setImg(RetrofitUtil.serverUrl() + "img/novel_nanpin.png");
            maleChannel.setTypeParam("101");

            // The channel icons are inserted into the list passed in, not into a copy, and the
            // second position is computed after the first insert has grown the list.
            iconConfs.add(Math.min(2, iconConfs.size()), maleChannel);

            BookCitysBean.IconConfs femaleChannel = new BookCitysBean.IconConfs();
            femaleChannel.setName("女频");
            femaleChannel.setType(0);
            femaleChannel.setImg(RetrofitUtil.serverUrl() + "img/novel_nvpin.png");
            femaleChannel.setTypeParam("102");

            iconConfs.add(Math.min(3, iconConfs.size()), femaleChannel);
        }
        mIconData.addAll(iconConfs);
        // Removal runs after the inserts. Example: [分类, B, C] becomes [分类, B, 男频, C], then [分类, B,
        // 男频, 女频, C] since min(3, 4) is 3, and finally [B, 男频, 女频, C]. The iterator's remove
        // avoids the exception a for-each removal would throw.
        Iterator<BookCitysBean.IconConfs> iterator = mIconData.iterator();
        while (iterator.hasNext()) {
            BookCitysBean.IconConfs icon = iterator.next();
            if (icon.getName().equals("分类")) {
                iterator.remove();
            }
        }

        mIconsAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBookFeaturedResults(List<BookCitysBean.BookFeaturedResults> featuredResults) {
        // A null answer is treated like an empty one and empties the list.
        contentData.clear();
        if (featuredResults != null) {
            contentData.addAll(featuredResults);
        }
        bookCitysAdapter.notifyDataSetChanged();
    }

    @Override
    public void onReturnBooks(int pos, List<CollBookBean> books) {
        BookCitysBean.BookFeaturedResults featuredResults;
        // Fills the books of the section at pos and redraws only that row. A pos outside 0 to
        // size-1 matches no index and changes nothing. Example: pos 2 with five sections updates
        // the object at index 2 and calls notifyItemChanged(2).
        for (int i = 0; i < contentData.size(); i++) {
            if (i != pos) {
                continue;
            }
            featuredResults = contentData.get(i);
            featuredResults.setBookResults(books);
            // Removing and re-adding the same object at the same index leaves the order unchanged.
            contentData.remove(i);
            contentData.add(i, featuredResults);
            bookCitysAdapter.notifyItemChanged(i);
            break;
        }


    }

    @Override
    public void onComplete() {
        // The spinner stops for every outcome the presenter reports through this callback.
        smartRefreshLayout.finishRefresh();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadData();
        // The reload text shows again only if onReLoad later finds the section list empty.
        if (tvReload != null) {
            tvReload.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.rl_search)
    public void onViewClicked() {
        // Passes the last hint received, which may still be null.
        SearchActivity.toSearchActivity(getActivity(), searchName);
    }
}
