/*
 * Shows a comic book as a list of page images that scrolls vertically or pages horizontally, and
 * keeps track of the reading place. initData reads the book from the Intent and from the saved
 * reading record, and the presenter then loads the catalog. showCategory picks the start chapter
 * and requests its content. showContent merges every loaded chapter into one flat page list. The
 * scroll listener works out the current chapter and page from the visible item, and when scrolling
 * stops at either end of the list it loads the next or previous chapter. onPause writes the
 * chapter, page, page mode and quality back to the stored record list and adds whole minutes of
 * reading time.
 */
package com.briberel.video.ui;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.common.baselib.device.ScreenUtils;
import com.common.baselib.file.SharedPreferencesUtils;
import com.common.baselib.log.LogUtils;
import com.common.baselib.ui.ToastUtil;
import com.google.android.material.appbar.AppBarLayout;
import com.briberel.video.R;
import com.briberel.video.adapter.CategoryAdapter;
import com.briberel.video.adapter.ComicAdapter;
import com.briberel.video.base.BaseActivity;
import com.briberel.video.bean.CollBookBean;
import com.briberel.video.bean.ComicBean;
import com.briberel.video.dialog.CimocSettingDialog;
import com.briberel.video.dialog.ShareDialog;
import com.briberel.video.presenter.ComicPresenter;
import com.briberel.video.ui.iview.IComicView;
import com.briberel.video.utils.Constants;
import com.briberel.video.utils.ReadUtil;
import com.briberel.video.utils.SharedPreUtils;
import com.briberel.video.utils.StringUtils;
import com.briberel.video.utils.SystemBarUtils;
import com.briberel.video.utils.TimerUtil;
import com.briberel.video.utils.TxtChapter;
import com.briberel.video.utils.UIHandler;
import com.briberel.video.utils.statusbar.StatusBarUtil;
import com.briberel.video.widget.ZoomableRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the presenter's view: the presenter calls showCategory and showContent back with catalog
 * and chapter data, and the activity handles its own clicks.
 */
public class ComicActivity extends BaseActivity<ComicPresenter> implements View.OnClickListener, IComicView {
    private static final String TAG = "ComicActivity";
    private AppBarLayout mAblTopMenu;
    private RelativeLayout mLlBottomMenu;
    private Animation mTopInAnim;
    private Animation mTopOutAnim;
    private Animation mBottomInAnim;
    private Animation mBottomOutAnim;
    private ImageView iv_right;
    private DrawerLayout mDlSlide;
    private ShareDialog shareDialog;
    private TextView tv_progress;
    private TextView tv_book_name;

    /**
     * 0 when no choice was saved, 1 for vertical and 2 for horizontal as set by onPageType; while
     * it is 0, manhuaType decides the orientation.
     */
    private int pageType;//阅读翻页模式

    /**
     * Flat list of the page items of every chapter loaded so far, in sorted chapter order; adapter
     * positions in the RecyclerView index into it.
     */
    private List<ComicBean.Bean> mData = new ArrayList<>();
    /**
     * Catalog from the presenter; chapter positions such as mCurrentChapterPosition index into it.
     */
    private List<TxtChapter> mChapterData = new ArrayList<>();
    private String mBookId;
    private String mBookName;
    private LinearLayout ll_vertical;
    private LinearLayout ll_horizontal;
    /**
     * Set once the guide overlay check has run, so later showContent calls skip it.
     */
    private boolean isCheckYinDao;
    private CollBookBean mCollBook;
    private boolean isInbookShelf;
    private CategoryAdapter mCategoryAdapter;
    private ComicAdapter comicAdapter;
    private ZoomableRecyclerView recyclerview;
    /**
     * Orientation hint from the book, read only while pageType is 0; a non-zero value means
     * vertical.
     */
    private int manhuaType;
    /**
     * Image quality level, restored from the record and passed to the adapter.
     */
    private int qingxidu;
    private CimocSettingDialog mSettingDialog;
    /**
     * Page count of the visible item's chapter, shown after the slash in tv_progress.
     */
    int currentChapterCount = 0;
    /**
     * Page within the chapter of the visible item, made 1-based before it is shown.
     */
    int position = 0;
    /**
     * Adapter position of the item the scroll listener last took as current; saveReadRecord reads
     * it on pause, and a mode switch scrolls back to it.
     */
    private int currentListPosition;
    /**
     * Direction of the latest onScrolled call; decides which end of the list the idle check tests.
     */
    private boolean isUpScroll;
    /**
     * Every chapter content delivered by showContent; mData is rebuilt from this set on each
     * delivery.
     */
    HashSet<ComicBean> loadedChapters = new HashSet<>();
    /**
     * Chapter id of the saved record, or 0 when none exists.
     */
    int lastSaveChapterId = 0;
    /**
     * Page within the saved chapter; added to the first scroll and then cleared.
     */
    int lastSavePosition = 0;
    int scrollIndex;//滚到第几个item
    int mCurrentChapterId = 0;
    int mCurrentChapterPosition = 0;
    String mCurrentChapterTitle;

    @Override
    protected ComicPresenter createPresenter() {
        return new ComicPresenter(this);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_comic;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);

        recyclerview = findViewById(R.id.recyclerview);
        mAblTopMenu = findViewById(R.id.read_abl_top_menu);

        TextView tvContents = findViewById(R.id.tv_read_contents);
        RecyclerView catalogRv = findViewById(R.id.read_iv_category);
        iv_right = findViewById(R.id.iv_right);
        ImageView backIv = findViewById(R.id.toolbar_back);
        ImageView iv_xiangqing = findViewById(R.id.iv_xiangqing);
        tv_progress = findViewById(R.id.tv_progress);
        tv_book_name = findViewById(R.id.tv_book_name);

        TextView settingTv = findViewById(R.id.tv_setting);
        mDlSlide = findViewById(R.id.read_dl_slide);
        mLlBottomMenu = findViewById(R.id.read_ll_bottom_menu);
        ll_horizontal = findViewById(R.id.ll_horizontal);
        ll_vertical = findViewById(R.id.ll_vertical);

        iv_right.setOnClickListener(this);
        ll_vertical.setOnClickListener(this);
        ll_horizontal.setOnClickListener(this);
        iv_xiangqing.setOnClickListener(this);
        backIv.setOnClickListener(this);
        tvContents.setOnClickListener(this);
        settingTv.setOnClickListener(this);

        // Runs after tv_book_name is found because it sets the title on that view; it may also
        // finish the activity when no book came in.
        initData();
        hideSystemBar();

        // Works out the reading place from the visible item on each scroll, and loads a
        // neighbouring chapter when scrolling stops at an end of the list.
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy < 0) {
                    isUpScroll = true;//向上滚动
                }else {
                    isUpScroll = false;
                }
                if (recyclerView.getChildCount() > 0) {
                    View view = recyclerView.getChildAt(0);
                    // Scrolling up takes the first attached child, and scrolling down takes the
                    // last visible item, so the progress follows the page entering the screen.
                    if (isUpScroll) {
                        currentListPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
                    }else {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        if (layoutManager != null) {
                            currentListPosition = layoutManager.findLastVisibleItemPosition();
                        }else {
                            currentListPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
                        }
                    }
                    try {
                        boolean ad = false;
                        // The bounds check keeps the previous values when the position falls
                        // outside mData, for example while the list is being rebuilt.
                        if (currentListPosition < mData.size()) {
                            ComicBean.Bean bean = mData.get(currentListPosition);//当前显示的item对应的实体
                            mCurrentChapterPosition = bean.getChapterIndex();//得到在章节列表中的索引
                            position = bean.getIndex();//找到当前的章节，并给出，当前正在阅读第几页
                            ad = bean.isAd();
                            currentChapterCount = bean.getListCount();//该章节的总页数
                        }

                        mCategoryAdapter.setChapter(mCurrentChapterPosition);//设置当前正在阅读的章节索引

                        // The chapter index from the item picks the id and title from the catalog;
                        // any exception in this block is caught below and leaves the progress text
                        // unchanged.
                        if (mCurrentChapterPosition < mChapterData.size()) {
                            TxtChapter chapter = mChapterData.get(mCurrentChapterPosition);
                            mCurrentChapterId = Integer.parseInt(chapter.getId());
                            mCurrentChapterTitle = chapter.getTitle();
                        }
                        // Shown 1-based: an item whose getIndex is 4, in a chapter of 20 pages,
                        // reads 5/20.
                        position = position + 1;
                        // Ad items hide the progress line.
                        tv_progress.setVisibility(ad? View.GONE : View.VISIBLE);
                        tv_progress.setText(mCurrentChapterTitle+ "    " + position + "/" + currentChapterCount);
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //滚动停止
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // manager is the instance that setLayoutManager put on the list, so it already
                    // exists when scroll events arrive.
                    int totalItemCount = manager.getItemCount();//列表总的item
                    if (!isUpScroll) {//向下滚动，已经滚到底部，加载下一章节内容，紧接着展示
                        if (manager.findLastVisibleItemPosition() == totalItemCount - 1) {//到达列表底部
                            // Example: with 5 chapters and the visible chapter at index 3, 5 > 4
                            // holds and the chapter at index 4 loads; at index 4 the toast shows
                            // instead. The index is advanced before the load, so showContent
                            // counts the pages that come before the new chapter.
                            if (mChapterData.size() > mCurrentChapterPosition + 1) {
                                mCurrentChapterPosition++;
                                TxtChapter chapter = mChapterData.get(mCurrentChapterPosition);//下一章节以及对应的chapterId
                                if (chapter != null) {
                                    presenter.loadChapterContent(mBookId, Integer.parseInt(chapter.getId()), mCurrentChapterPosition, chapter.getTitle(), true);
                                }
                            }else {
                                ToastUtil.showToastShort(ComicActivity.this, "已加载完~");//全部章节已经加载完
                            }
                        }
                    }else {//向上滚动
                        // Reaching item 0 while scrolling up steps the chapter index back before
                        // the load, so showContent places the list at the first page of that
                        // earlier chapter.
                        if (manager.findFirstVisibleItemPosition() == 0) {
                            if (mCurrentChapterPosition != 0) {//不是第一章节
                                if (mCurrentChapterPosition - 1 >= 0) {
                                    mCurrentChapterPosition--;
                                    TxtChapter chapter = mChapterData.get(mCurrentChapterPosition);//上一章节以及对应的chapterId
                                    if (chapter != null) {
                                        presenter.loadChapterContent(mBookId, Integer.parseInt(chapter.getId()), mCurrentChapterPosition, chapter.getTitle(), true);
                                    }
                                }
                            }else {
                                ToastUtil.showToastShort(ComicActivity.this, "这就是第一页~");
                            }
                        }
                    }
                }
            }
        });

        // The dialog starts from the restored settings, and its callbacks write each new choice
        // back into the fields that saveReadRecord stores.
        mSettingDialog = new CimocSettingDialog(this);
        mSettingDialog.setPageType(pageType);
        mSettingDialog.setManhuaType(manhuaType);
        mSettingDialog.setQingxidu(qingxidu);
        mSettingDialog.setOnCallBack(new CimocSettingDialog.CallBack() {
            @Override
            public void onQingXiDu(String qing) {
                if (TextUtils.isEmpty(qing)) {
                    return;
                }
                // The adapter is redrawn in full, so every item binds again with the new level.
                qingxidu = Integer.parseInt(qing);
                mSettingDialog.dismiss();
                comicAdapter.setQingxidu(qingxidu);
                comicAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPageType(boolean isVertical) {
                // An explicit choice sets pageType to 1 or 2, so manhuaType no longer decides the
                // orientation.
                pageType = isVertical? 1 : 2;
                mSettingDialog.dismiss();
                setLayoutManager(isVertical);
                // The adapter is set again after the layout manager change and the list returns to
                // the item read before; checkYinDao may then show the other orientation's guide.
                recyclerview.setAdapter(comicAdapter);
                recyclerview.scrollToPosition(currentListPosition);
                checkYinDao();
            }
        });

        // The lock stops the catalog drawer from opening by swipe; onClick still opens it from
        // code.
        mDlSlide.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mDlSlide.setFocusableInTouchMode(false);
        // The root no longer fits system windows, so the top bar is padded by the status bar
        // height to sit below the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mAblTopMenu.setPadding(0, ScreenUtils.getStatusBarHeight(), 0, 0);
        }

        // The adapter shares mData, so rebuilding that list and calling notifyDataSetChanged
        // updates the view.
        comicAdapter = new ComicAdapter(this, mData);
        comicAdapter.setQingxidu(qingxidu);
        // A saved pageType wins, with 2 meaning horizontal; otherwise a non-zero manhuaType gives
        // vertical. Example: pageType 0 with manhuaType 1 gives vertical, and pageType 2 gives
        // horizontal whatever manhuaType is.
        setLayoutManager(pageType != 0? (pageType != 2) : (manhuaType != 0));

        recyclerview.setAdapter(comicAdapter);
        // Type 5 toggles the menus in either mode; the listed types step one item forward or back,
        // only while the target stays within 0 to mData.size() - 1.
        recyclerview.setTouchListener(type -> {
            if (type == 5) {
                toggleMenu();
            }else {
                boolean isVertical = pageType != 0? (pageType != 2) : (manhuaType != 0);
                // Vertical mode only steps forward, and any other type hides the menus.
                if (isVertical) {//竖向阅读
                    if (type == 7 || type == 8 || type == 9) {
                        if (currentListPosition + 1 < mData.size()) {
                            recyclerview.smoothScrollToPosition(currentListPosition + 1);
                        }
                    }else {
                        hideReadMenu();
                    }
                }else {//横向阅读
                    if (type == 1 || type == 4 || type == 7) {
                        if (currentListPosition - 1 >= 0) {
                            recyclerview.smoothScrollToPosition(currentListPosition - 1);
                        }
                    }else if(type == 9 || type == 3 || type == 6) {
                        if (currentListPosition + 1 < mData.size()) {
                            recyclerview.smoothScrollToPosition(currentListPosition + 1);
                        }
                    }else {
                        hideReadMenu();
                    }
                }
            }
        });

        catalogRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The catalog adapter shares mChapterData, which showCategory refills.
        catalogRv.setAdapter(mCategoryAdapter = new CategoryAdapter(this, mChapterData));

        // Picking a catalog entry closes the drawer and updates the current chapter fields before
        // the load, so showContent places the list at the chosen chapter.
        mCategoryAdapter.setOnCallBack(chapterIndex -> {
            if (mDlSlide != null) {
                mDlSlide.closeDrawer(Gravity.LEFT);//关闭侧边栏
            }
            if (mChapterData != null && chapterIndex < mChapterData.size()) {
                TxtChapter chapter = mChapterData.get(chapterIndex);
                if (chapter != null) {
                    mCurrentChapterId = Integer.parseInt(chapter.getId());
                    mCurrentChapterTitle = chapter.getTitle();
                    mCurrentChapterPosition = chapterIndex;
                    presenter.loadChapterContent(mBookId, mCurrentChapterId, mCurrentChapterPosition, mCurrentChapterTitle, true);
                }
            }
        });

        // The catalog arrives in showCategory, which starts the first content load; the reading
        // timer starts together with the screen.
        presenter.sysConfig();
        presenter.loadCategory(mBookId);//获取书籍目录
        timer();
    }

    /**
     * Created once and reused by setLayoutManager; the idle scroll check reads this field
     * directly.
     */
    LinearLayoutManager manager;
    PagerSnapHelper pagerSnapHelper;

    /**
     * 切换滚动方向
     * @param isVertical true列表垂直滚动，false列表左右滚动
     */
    private void setLayoutManager(boolean isVertical) {
        // One manager serves both orientations; only its orientation changes, and the adapter is
        // told whether the items scroll vertically.
        if (manager == null) {
            manager = new LinearLayoutManager(this);
        }

        manager.setOrientation(isVertical? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL); //设置RecyclerView 布局方向
        comicAdapter.setScroll(isVertical);
        recyclerview.setLayoutManager(manager);

        // Horizontal mode attaches a PagerSnapHelper so a fling stops on one whole page; vertical
        // mode detaches it with null so scrolling is free.
        if (!isVertical) {
            if (pagerSnapHelper == null) {
                pagerSnapHelper = new PagerSnapHelper();
            }
            pagerSnapHelper.attachToRecyclerView(recyclerview);
        }else {
            if (pagerSnapHelper != null) {
                pagerSnapHelper.attachToRecyclerView(null);
            }
        }
    }

    /**
     * Chapter index passed in the Intent, or -1 when absent; showCategory uses it once and then
     * resets it.
     */
    private int skipToChapter;

    /**
     * Reads the book from the Intent extras and restores chapter id, page in the chapter, page type
     * and quality from the saved reading record entry with the same _id. Without a book the activity
     * finishes.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            mCollBook = (CollBookBean) intent.getExtras().getSerializable("bean");
            isInbookShelf = intent.getExtras().getBoolean("isInbookShelf");
            skipToChapter = intent.getIntExtra("skipToChapter", -1);
        }

        if (mCollBook != null) {
            mBookName = mCollBook.getTitle();
            mBookId = mCollBook.get_id();
            mCollBook.getPinglun_count();
            manhuaType = mCollBook.getManhuaType();

            // Kept in a field so that saveReadRecord can rebuild the list from it; the entry whose
            // _id matches restores the place and the settings.
            savedRecordList = (List<CollBookBean>) SharedPreferencesUtils.getInstance().getObject(Constants.SpConstants.READING_RECORD_LIST);
            if (savedRecordList != null) {
                for (CollBookBean bean : savedRecordList) {
                    if (bean.get_id().equals(mBookId)) {
                        lastSaveChapterId = bean.getLastChapterId();
                        lastSavePosition = bean.getComicLastPosition();
                        pageType = bean.getComicPageType();
                        qingxidu = bean.getComicQingxidu();
                        LogUtils.i("上次保存的章节id：" + lastSaveChapterId);
                        break;
                    }
                }
            }

            tv_book_name.setText(mBookName);
        }else {
            finish();
            ToastUtil.showToastShort(this, "加载书籍失败");
        }
    }

    private void initMenuAnim() {
        // The animations load once, on first use.
        if (mTopInAnim != null) return;

        mTopInAnim = AnimationUtils.loadAnimation(this, R.anim.slide_top_in);
        mTopOutAnim = AnimationUtils.loadAnimation(this, R.anim.slide_top_out);
        mBottomInAnim = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_in);
        mBottomOutAnim = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_out);

        // The out animations run for 200 ms; the in animations keep the length set in their
        // resources.
        mTopOutAnim.setDuration(200);
        mBottomOutAnim.setDuration(200);
    }

    private void toggleMenu() {
        // Menu 的显示与隐藏
        initMenuAnim();
        // Hiding starts the animation and then sets GONE; showing sets VISIBLE first so the
        // slide-in can be seen. The system bars follow the menus.
        if (mAblTopMenu.getVisibility() == View.VISIBLE) {
            mAblTopMenu.startAnimation(mTopOutAnim);
            mAblTopMenu.setVisibility(View.GONE);

            mLlBottomMenu.startAnimation(mBottomOutAnim);
            mLlBottomMenu.setVisibility(View.GONE);

            hideSystemBar();
        } else {
            mAblTopMenu.setVisibility(View.VISIBLE);
            mAblTopMenu.startAnimation(mTopInAnim);
            mLlBottomMenu.setVisibility(View.VISIBLE);
            mLlBottomMenu.startAnimation(mBottomInAnim);
            showSystemBar();
        }
    }

    /**
     * Hides the system bars and closes whichever is open: the menus, or else the setting dialog.
     */
    private void hideReadMenu() {
        hideSystemBar();
        if (mAblTopMenu.getVisibility() == View.VISIBLE) {
            toggleMenu();
        }else if (mSettingDialog.isShowing()) {
            mSettingDialog.dismiss();
        }
    }

    /**
     * 隐藏系统栏
     */
    private void hideSystemBar() {
        SystemBarUtils.hideStableStatusBar(this);
    }

    /**
     * 显示系统栏
     */
    private void showSystemBar() {
        SystemBarUtils.showUnStableStatusBar(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_right:
                // Sharing needs the book's title, intro and cover.
                if (mCollBook == null) return;

                if (shareDialog == null) {
                    shareDialog = new ShareDialog(getContext());
                }
                shareDialog.setData(mCollBook.getTitle(), mCollBook.getShortIntro(), mCollBook.getCover());
                shareDialog.showDialog();
                break;
            case R.id.iv_xiangqing:
                BookDetailsActivity.toBookDetailsActivity(this, mBookId);
                break;
            case R.id.toolbar_back:finish();
                break;
            // toggleMenu flips the menus before the drawer opens.
            case R.id.tv_read_contents:toggleMenu();
                mDlSlide.openDrawer(Gravity.LEFT);
                break;
            case R.id.tv_setting:toggleMenu();
                mSettingDialog.show();
                break;
            // Closing a guide stores false, so checkYinDao never shows that orientation's guide
            // again.
            case R.id.ll_horizontal://点击关闭横向说明指示页
                ll_horizontal.setVisibility(View.GONE);
                SharedPreUtils.getInstance().putBoolean("comic_horizontal_show", false);
                break;
            case R.id.ll_vertical://点击关闭竖向说明指示页
                ll_vertical.setVisibility(View.GONE);
                SharedPreUtils.getInstance().putBoolean("comic_vertical_show", false);
                break;
        }
    }

    @Override
    public void showCategory(List<TxtChapter> data) {
        // The catalog is replaced, not merged. With a null or empty list nothing loads, and the
        // adapter still highlights mCurrentChapterPosition.
        mChapterData.clear();
        if (data != null && data.size() > 0) {
            mChapterData.addAll(data);
            // The start chapter is an in-range skipToChapter from the Intent, else the chapter
            // matching the saved id, else the first chapter. Example: skipToChapter 3 in a
            // 10-chapter catalog loads the fourth entry.
            if (skipToChapter != -1 && skipToChapter < data.size()) {
                LogUtils.e("跳转进来，skipToChapter=" + skipToChapter);
                TxtChapter chapter = data.get(skipToChapter);
                mCurrentChapterPosition = skipToChapter;
                mCurrentChapterId = Integer.parseInt(chapter.getId());
                mCurrentChapterTitle = chapter.getTitle();
                presenter.loadChapterContent(mBookId, Integer.parseInt(chapter.getId()), mCurrentChapterPosition, chapter.getTitle(), true);
                // Reset so a later catalog reload does not jump to this chapter again; the saved
                // page belongs to the saved chapter.
                skipToChapter = -1;
                lastSavePosition = 0;
            }else {
                // The saved id is compared as text with each chapter id; when no chapter matches,
                // no content is requested.
                if (lastSaveChapterId != 0) {
                    int position = 0;
                    for (TxtChapter chapter: data) {
                        if (chapter != null && chapter.getId().equals(String.valueOf(lastSaveChapterId))) {
                            LogUtils.e("刚进来，当前position=" + position);
                            mCurrentChapterPosition = position;
                            mCurrentChapterId = lastSaveChapterId;
                            mCurrentChapterTitle = chapter.getTitle();
                            presenter.loadChapterContent(mBookId, Integer.parseInt(chapter.getId()), position, chapter.getTitle(), true);
                            break;
                        }
                        position++;
                    }
                }else {
                    TxtChapter chapter = data.get(0);
                    if (chapter != null) {
                        mCurrentChapterPosition = 0;
                        mCurrentChapterId = Integer.parseInt(chapter.getId());
                        mCurrentChapterTitle = chapter.getTitle();
                        presenter.loadChapterContent(mBookId, Integer.parseInt(chapter.getId()), 0, chapter.getTitle(), true);
                    }
                }
            }
        }
        // Highlights the chosen chapter in the catalog.
        mCategoryAdapter.setChapter(mCurrentChapterPosition);
    }

    private int LIST_ITEM_COUNT = 10;
    @Override
    public void showContent(ComicBean contentBean) {
        // Each delivery adds the chapter to loadedChapters and rebuilds mData from all of them in
        // ComicBean's sort order. Whether a repeated chapter adds a second copy depends on
        // ComicBean's equals and hashCode.
        if (contentBean != null) {
            if (!isCheckYinDao) {
                checkYinDao();
            }
            LIST_ITEM_COUNT = contentBean.getList().size();
            scrollIndex = 0;//滚到的position
            mData.clear();
            LogUtils.e("ComicActivity  即将添加的章节：" + contentBean.getChapterId());
            loadedChapters.add(contentBean);
            List<ComicBean> sortedChapters = new ArrayList<>(loadedChapters);
            Collections.sort(sortedChapters);
            for (ComicBean comic: sortedChapters) {
                List<ComicBean.Bean> list = comic.getList();
                if (list != null) {
                    mData.addAll(list);
                    // scrollIndex sums the pages of chapters whose index is below the current
                    // chapter, which is where the current chapter starts in mData. Example:
                    // chapters 2 and 3 loaded with 10 and 12 pages and current chapter 3 give 10,
                    // and a saved page 4 then scrolls to item 14. When the current chapter is 0
                    // the sum stays 0.
                    int chapterIndex = comic.getIndex();
                    if (mCurrentChapterPosition != 0 && chapterIndex < mCurrentChapterPosition) {
                        scrollIndex = scrollIndex + list.size();
                    }
                }
            }
            comicAdapter.notifyDataSetChanged();
            LogUtils.e("ComicActivity  滚到第几个item：" + scrollIndex);
            // Posted so the scroll runs after this call returns. The saved page within the chapter
            // is used only on the first load and then cleared.
            UIHandler.post(() -> {
                recyclerview.scrollToPosition(scrollIndex + lastSavePosition);
                lastSavePosition = 0;
            });
        }
    }

    //阅读时长
    private TimerUtil timerUtil;
    /**
     * Each tick stores the count in readTime, which onPause turns into minutes.
     */
    private void timer() {
        timerUtil = new TimerUtil();
        timerUtil.setTimeCallBack(time -> readTime = time);
        timerUtil.startCount();
    }
    @Override
    protected void onPause() {
        super.onPause();
        //将读到的章节保存下来
        saveReadRecord();

        // Stops the count while the screen is paused; onResume starts it again.
        if (timerUtil != null) {
            timerUtil.pauseCount();
        }

        // Integer division: a readTime of 150 gives 2, and anything under 60 saves nothing. Only
        // the whole minutes that no earlier pause saved are added.
        int minTime = readTime / 60 - savedMinutes;
        if (minTime > 0) {
            ReadUtil.saveReadTime(minTime);
            savedMinutes += minTime;
        }
    }

    @Override
    protected void onResume() {
        // The timer paused in onPause counts on.
        super.onResume();
        if (timerUtil != null) {
            timerUtil.startCount();
        }
    }

    /**
     * Record list as read in initData; when it is present, each save rebuilds recordList from it.
     */
    List<CollBookBean> savedRecordList;
    private int readTime;
    /**
     * Minutes already passed to ReadUtil.saveReadTime, so each pause adds only the new minutes.
     */
    private int savedMinutes;
    private List<CollBookBean> recordList = new ArrayList<>();
    private void saveReadRecord() {
        mCollBook.setLastRead(StringUtils.dateConvert(System.currentTimeMillis(), Constants.FORMAT_BOOK_DATE));//最后阅读的时间
        mCollBook.setLastChapter(mCurrentChapterTitle);
        mCollBook.setLastChapterId(mCurrentChapterId);
        // Stores the page within the chapter (getIndex), not the list position. Example: list item
        // 23 with index 3 saves 3, which showContent adds to the chapter start on the next open;
        // an out-of-range position saves 0.
        mCollBook.setComicLastPosition(currentListPosition < mData.size() ? mData.get(currentListPosition).getIndex() : 0);
        mCollBook.setComicPageType(pageType);
        mCollBook.setComicQingxidu(qingxidu);

        if (savedRecordList != null) {
            recordList.clear();
            recordList.addAll(savedRecordList);
        }

        // Every entry with this book's _id is removed and the book is appended, so it appears
        // once, and last, in the stored list.
        if (recordList.size() > 0) {
            Iterator<CollBookBean> it = recordList.iterator();
            while (it.hasNext()) {
                if (it.next().get_id().equals(mCollBook.get_id())) {
                    it.remove();
                }
            }
        }
        recordList.add(mCollBook);
        SharedPreferencesUtils.getInstance().setObject(Constants.SpConstants.READING_RECORD_LIST, recordList);
    }

    /**
     * Shows the first-use guide for the current orientation unless a tap on it has set its
     * preference to false.
     */
    private void checkYinDao() {
        // Same rule as the layout: a saved pageType wins, otherwise a non-zero manhuaType means
        // vertical.
        if (pageType != 0? (pageType != 2) : (manhuaType != 0)) {//竖向阅读
            boolean isFirstShow = SharedPreUtils.getInstance().getBoolean("comic_vertical_show", true);
            if (isFirstShow) ll_vertical.setVisibility(View.VISIBLE);
        }else {
            boolean isFirstShow = SharedPreUtils.getInstance().getBoolean("comic_horizontal_show", true);
            if (isFirstShow) ll_horizontal.setVisibility(View.VISIBLE);
        }
        isCheckYinDao = true;
    }
}
