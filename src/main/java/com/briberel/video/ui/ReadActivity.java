/*
 * Shows one book in a page-turning reader and keeps the contents drawer, the top and bottom menus,
 * the settings dialog and the night-mode button in step with a PageLoader taken from the PageView.
 * initData(Bundle) binds the views, reads the book from the intent, builds the widgets, wires the
 * listeners, starts loading chapters and starts two timers, in that order, because each step uses
 * what the earlier ones set up. Chapter lists come from local storage or from the presenter, which
 * answers through showCategory, finishChapter and errorChapter. Reading time is tracked for the
 * session and for each chapter. Chapter time is reported when the chapter changes, on drawer jumps
 * and in onStop, whole minutes are saved in onPause, and a summary event is sent in onDestroy.
 */
package com.briberel.video.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.common.baselib.device.AndroidWorkaround;
import com.common.baselib.device.ScreenUtils;
import com.common.baselib.file.SharedPreferencesUtils;
import com.common.baselib.log.LogUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.briberel.video.R;
import com.briberel.video.adapter.CategoryAdapter;
import com.briberel.video.base.BaseActivity;
import com.briberel.video.bean.BookChapterBean;
import com.briberel.video.bean.CollBookBean;
import com.briberel.video.dialog.ReadSettingDialog;
import com.briberel.video.dialog.ShareDialog;
import com.briberel.video.presenter.ReadPresenter;
import com.briberel.video.ui.iview.IReadView;
import com.briberel.video.utils.BookRepository;
import com.briberel.video.utils.Constants;
import com.briberel.video.utils.EventStatisticsManage;
import com.briberel.video.utils.PageLoader;
import com.briberel.video.utils.PageMode;
import com.briberel.video.utils.PageView;
import com.briberel.video.utils.ReadSettingManager;
import com.briberel.video.utils.ReadUtil;
import com.briberel.video.utils.RxUtils;
import com.briberel.video.utils.SharedPreUtils;
import com.briberel.video.utils.StringUtils;
import com.briberel.video.utils.SystemBarUtils;
import com.briberel.video.utils.TimerUtil;
import com.briberel.video.utils.TxtChapter;
import com.briberel.video.utils.statusbar.StatusBarUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ReadActivity extends BaseActivity<ReadPresenter> implements View.OnClickListener, IReadView {

    /**
     * Message codes for mHandler: WHAT_CATEGORY scrolls the contents list to the current chapter,
     * and WHAT_CHAPTER opens the current chapter in the loader.
     */
    private static final int WHAT_CATEGORY = 1;
    private static final int WHAT_CHAPTER = 2;
    /**
     * Built in initWidget from mPvPage for mCollBook. Several callbacks and lifecycle methods
     * check it for null before use, others use it directly.
     */
    private PageLoader mPageLoader;
    private ReadSettingDialog mSettingDialog;
    /**
     * Starts as the stored reader setting. The night button flips it and the settings dialog sets
     * it, and each path passes it to mPageLoader before toggleNightMode updates the button.
     */
    private boolean isNightMode;
    //唤醒锁
    private PowerManager.WakeLock mWakeLock;
    //进入动画
    private Animation mTopInAnim;
    private Animation mTopOutAnim;
    private Animation mBottomInAnim;
    private Animation mBottomOutAnim;

    private PageView mPvPage;
    private TextView mTvCategory;
    private TextView mTvSetting;
    private TextView mTvNightMode;
    private TextView tv_book_name;
    private AppBarLayout mAblTopMenu;
    private RelativeLayout mLlBottomMenu;
    private DrawerLayout mDlSlide;
    private RecyclerView mLvCategory;
    private CollBookBean mCollBook;
    /**
     * Read from the intent. When true, chapters are first loaded from local storage, and lists
     * fetched for an updated book are saved back.
     */
    private boolean isInbookShelf = false;
    private CategoryAdapter mCategoryAdapter;
    /**
     * The list handed to mCategoryAdapter. onCategoryFinish clears and refills this same list
     * object instead of assigning a new one.
     */
    private List<TxtChapter> mData = new ArrayList<>();
    private ImageView toolbar_back;
    private ImageView iv_xiangqing;
    private ImageView iv_right;
    private ShareDialog shareDialog;

    //书籍统计
    private String mBookName;
    private String mBookId;
    private String mWordLength;
    private boolean isCompleted;
    private String chapterCount;
    private String originLastupdateTime;
    /**
     * Counts chapter changes seen by onChapterChange. It is sent in onDestroy, where 0 is reported
     * as 1.
     */
    private int readTotalChaptersNumber;
    //上一次记录的章节位置
    private int lastChapterPos = 0;
    /**
     * Guide overlays that checkYinDao shows, the vertical one in scroll mode and the horizontal
     * one otherwise, until a tap on them hides them for good.
     */
    private LinearLayout ll_horizontal;
    private LinearLayout ll_vertical;
    /**
     * Latest count from timerUtil's callback for the whole session. The code treats it as seconds:
     * onPause divides it by 60 for whole minutes and onDestroy for a fractional minute count.
     */
    private int readTime;
    /**
     * Minutes of readTime already passed to ReadUtil.saveReadTime, so repeated pauses do not save
     * the same minutes twice.
     */
    private int savedMinutes;
    private long startTime = 0;
    private TimerUtil timerUtil;
    private TimerUtil chapterTimerUtil;
    /**
     * chapterTimer resets it to 0, and a chapter report is sent only while it is above 0.
     */
    private int chapterTime;//每章阅读时间

    //书籍跳转章节
    private int skipToChapter;  //跳转的章节
    /**
     * Working copy of the reading-record list. onPause rebuilds it from shared preferences and
     * then moves the current book to its end.
     */
    private List<CollBookBean> recordList = new ArrayList<>();

    /**
     * Reads the book, the shelf flag and the jump target from the intent extras, then copies the
     * book's fields used for statistics and sets the title. With a null intent or no extras, the
     * earlier mCollBook and flags stay as they were. Night mode is reread from ReadSettingManager
     * on every call.
     */
    private void initData(Intent intent) {
        if (intent != null) {
            if (intent.getExtras() != null) {
                mCollBook = (CollBookBean) intent.getExtras().getSerializable("bean");
                isInbookShelf = intent.getExtras().getBoolean("isInbookShelf");
                // A missing extra gives -1, which means no jump. onCategoryFinish makes the jump
                // once the contents list has loaded.
                skipToChapter = intent.getIntExtra("skipToChapter", -1);
            }
        }
        if (mCollBook != null) {
            mBookName = mCollBook.getTitle();
            mWordLength = mCollBook.getWordLength();
            isCompleted = mCollBook.getCompleted();
            chapterCount = mCollBook.getChaptersCount() + "";
            originLastupdateTime = mCollBook.getUpdated();
            // tv_book_name must already be bound, so this runs only after the findViewById calls
            // in initData(Bundle).
            tv_book_name.setText(mBookName);
            mBookId = mCollBook.get_id();
        }
        isNightMode = ReadSettingManager.getInstance().isNightMode();
    }

    /**
     * The views are bound first because initData(Intent) writes tv_book_name and initWidget needs
     * mPvPage and mDlSlide. The loader and dialog are built before initClick attaches listeners to
     * them, and only then do chapter loading and the two timers start.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        //初始化沉浸式
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        iv_xiangqing = findViewById(R.id.iv_xiangqing);
        mTvSetting = findViewById(R.id.tv_setting);
        mTvNightMode = findViewById(R.id.tv_night_reading);
        tv_book_name = findViewById(R.id.tv_book_name);
        mTvCategory = findViewById(R.id.tv_read_contents);
        mLlBottomMenu = findViewById(R.id.read_ll_bottom_menu);
        mLvCategory = findViewById(R.id.read_iv_category);
        mAblTopMenu = findViewById(R.id.read_abl_top_menu);
        toolbar_back = findViewById(R.id.toolbar_back);
        ll_vertical = findViewById(R.id.ll_vertical);
        ll_horizontal = findViewById(R.id.ll_horizontal);
        ll_horizontal.setOnClickListener(this);
        ll_vertical.setOnClickListener(this);
        toolbar_back.setOnClickListener(this);
        iv_right = findViewById(R.id.iv_right);
        iv_right.setOnClickListener(this);
        mPvPage = findViewById(R.id.read_pv_page);
        mDlSlide = findViewById(R.id.read_dl_slide);

        initData(getIntent());
        initWidget();

        initClick();
        processLogic();
        timer();//设置计时器
        chapterTimer();//章节计时

    }


    /**
     * Banner size: the full display width, with a height at a 640:100 ratio. For a display 1080
     * pixels wide, 1080 / 6.4 = 168.75, which rounds to 169.
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point outPoint = new Point();
        getWindowManager().getDefaultDisplay().getSize(outPoint);
        return new FrameLayout.LayoutParams(outPoint.x, Math.round(outPoint.x / (640 / 100f)));
    }

    // 计时器
    private void timer() {
        // Session timer. Its callback stores the running count in readTime, and onPause and
        // onResume pause and restart it.
        timerUtil = new TimerUtil();
        timerUtil.setTimeCallBack(new TimerUtil.TimeCallBack() {
            @Override
            public void onTime(int time) {
                readTime = time;
            }
        });
        timerUtil.startCount();
    }

    // 章节计时器
    private void chapterTimer() {
        LogUtils.i("onChapterTime  章节开始计时");
        // The previous chapter timer gets stopCount before it is replaced. chapterTime is then
        // zeroed, so the next report covers only the chapter that starts now.
        if (chapterTimerUtil != null) {
            chapterTimerUtil.stopCount();
        }

        chapterTime = 0;
        chapterTimerUtil = new TimerUtil();
        chapterTimerUtil.setTimeCallBack(new TimerUtil.TimeCallBack() {
            @Override
            public void onTime(int time) {
                chapterTime = time;
                LogUtils.i("章节时间 ：" + chapterTime);
            }
        });
        chapterTimerUtil.startCount();
    }

    private void initWidget() {
        // Full screen is switched on each time the reader is set up, whatever was stored before.
        ReadSettingManager.getInstance().setFullScreen(true);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mPvPage.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        // The loader is created for mCollBook, so initData(Intent) must have set the book before
        // this line.
        mPageLoader = mPvPage.getPageLoader(mCollBook);
        // Swiping cannot open the drawer. Only the contents button opens it, through openDrawer.
        mDlSlide.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        mDlSlide.setFocusableInTouchMode(false);
        //默认的菜单面板
        mSettingDialog = new ReadSettingDialog(this, mPageLoader);
        setUpAdapter();
        // Sets the night button's label and icon from the isNightMode value read in
        // initData(Intent).
        toggleNightMode();

        // Battery-changed and once-a-minute time-tick broadcasts keep the loader's battery and
        // clock current. The receiver is unregistered in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        registerReceiver(mReceiver, intentFilter);
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The dim wake lock is only created here. onResume acquires it and onPause releases it, so
        // it is held while the reader is in the foreground.
        mWakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,
                "keep bright");
        //隐藏StatusBar
        mPvPage.post(this::hideSystemBar);
        initTopMenu();

        if (AndroidWorkaround.checkDeviceHasNavigationBar(this)) {
            AndroidWorkaround.assistActivity(findViewById(android.R.id.content));
        }
        // Shows the guide for the current page mode unless the user has dismissed it before.
        checkYinDao();
    }

    /**
     * In full screen the bottom menu is raised by the navigation bar height; otherwise its bottom
     * margin goes back to 0.
     */
    private void initBottomMenu() {
        if (ReadSettingManager.getInstance().isFullScreen()) {
            ViewGroup.MarginLayoutParams layoutParams =
                    (ViewGroup.MarginLayoutParams) mLlBottomMenu.getLayoutParams();
            layoutParams.bottomMargin = ScreenUtils.getNavigationBarHeight();
            mLlBottomMenu.setLayoutParams(layoutParams);
        } else {
            ViewGroup.MarginLayoutParams layoutParams =
                    (ViewGroup.MarginLayoutParams) mLlBottomMenu.getLayoutParams();
            layoutParams.bottomMargin = 0;
            mLlBottomMenu.setLayoutParams(layoutParams);
        }
    }

    private void initClick() {
        iv_xiangqing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookDetailsActivity.toBookDetailsActivity(ReadActivity.this, mBookId);//跳转书籍详情页
            }
        });
        //页面加载器里的点击事件回调
        mPageLoader.setOnCallBack(new PageLoader.CallBack() {
            //显示或关闭广告的回调
            @Override
            public void onShowAd(boolean isShowAd) {
                LogUtils.i("onShowAd" + isShowAd);
            }

            //请求加载广告
            @Override
            public void onLoadAd() {
                LogUtils.i("onLoadAd");
            }

            // Sends the chapter time under the book id with the id this callback receives, then
            // restarts chapter timing from 0. Nothing is sent while chapterTime is 0, for example
            // right after a restart.
            @Override
            public void onReportTime(String bookId) {
                if (presenter != null && chapterTime > 0) {
                    LogUtils.i("onReportTime  章节上报数据 时间：" + chapterTime + "   章节id：" + bookId);
                    presenter.addChapterReadTime(mBookId, bookId, "" + chapterTime);
                    chapterTimer();
                }
            }

            // Uses the same reporting path as onReportTime.
            @Override
            public void onChapterTime(String chapterId) {
                onReportTime(chapterId);
            }

        });

        // Loader callbacks that keep the contents list, the chapter counter and a pending jump in
        // step with the page being read.
        mPageLoader.setOnPageChangeListener(new PageLoader.OnPageChangeListener() {
            @Override
            public void onChapterChange(int pos) {
                // Highlights the new chapter in the contents list.
                mCategoryAdapter.setChapter(pos);
                // lastChapterPos starts at 0, so opening at the first chapter adds nothing. Each move
                // to a different chapter adds one, including a return to a chapter already read.
                // For example, 0 → 3 → 2 counts 2.
                if (lastChapterPos != pos) {
                    readTotalChaptersNumber++;
                    lastChapterPos = pos;
                }
                LogUtils.i("xcc onChapterChange ：" + pos);
            }

            @Override
            public void requestChapters(List<TxtChapter> requestChapters) {
                // Asks the presenter to load the chapters the loader requested. The handler
                // message then scrolls the contents list to the current chapter.
                presenter.loadChapter(mBookId, requestChapters);
                mHandler.sendEmptyMessage(WHAT_CATEGORY);
                LogUtils.i("xcc requestChapters ");
            }

            @Override
            public void onCategoryFinish(List<TxtChapter> chapters) {
                // Titles are converted with StringUtils.convertCC before they reach mData, so the
                // drawer shows the converted titles.
                for (TxtChapter chapter : chapters) {
                    chapter.setTitle(
                            StringUtils.convertCC(chapter.getTitle(), mPvPage.getContext())
                    );
                }
                mData.clear();
                mData.addAll(chapters);
                LogUtils.i("xcc onCategoryFinish ");
                if (skipToChapter != -1) {
                    //加载完目录后在跳转
                    if (mPageLoader != null) {
                        LogUtils.i("xcc skipToChapter" + skipToChapter);
                        mPageLoader.skipToChapter(skipToChapter);
                    }
                    // Reset so the jump happens only once. Later contents reloads do not jump
                    // again unless a new intent sets a target through initData(Intent).
                    skipToChapter = -1;
                }
            }

            @Override
            public void onPageCountChange(int count) {
                LogUtils.i("xcc onPageCountChange count=" + count);
            }

            @Override
            public void onPageChange(int pos) {
                LogUtils.i("xcc onPageChange pos=" + pos);
            }
        });
        //点击中央区域菜单事件监听
        mPvPage.setTouchListener(new PageView.TouchListener() {
            @Override
            public boolean onTouch() {
                return !hideReadMenu();
            }

            @Override
            public void center() {
                // A tap in the centre opens or closes both menus.
                toggleMenu(true);
            }

            @Override
            public void prePage() {

            }

            @Override
            public void nextPage() {

            }

            @Override
            public void cancel() {

            }
        });
        //目录界面面板
        mTvCategory.setOnClickListener((view) -> {
            // The scroll is skipped while the contents list is still empty.
            if (mCategoryAdapter.getItemCount() > 0) {
                mLvCategory.scrollToPosition(mPageLoader.getChapterPos());
            }
            //切换菜单
            toggleMenu(true);
            //切换Drawer
            mDlSlide.openDrawer(Gravity.START);
        });

        // Closes or opens the menus first, then shows the settings dialog. The dialog's dismiss
        // listener hides the status bar again.
        mTvSetting.setOnClickListener((view) -> {
            //切换菜单
            toggleMenu(true);
            mSettingDialog.show();
        });
        //夜间模式按钮的点击
        mTvNightMode.setOnClickListener((view) -> {
            LogUtils.i("setOnClickListener isNight:" + isNightMode);
            // Flips the flag, passes it to the loader, then refreshes the button so its label and
            // icon match.
            if (isNightMode) {
                isNightMode = false;
            } else {
                isNightMode = true;
            }
            mPageLoader.setNightMode(isNightMode);
            //日夜切换
            toggleNightMode();
        });

        //设置Dialog的关闭事件
        mSettingDialog.setOnDismissListener((dialog) -> {
            hideSystemBar();
        });

        // Night-mode changes from the dialog follow the same path as the button. A page-mode
        // change rechecks which guide to show for the new mode.
        mSettingDialog.setOnCallBack(new ReadSettingDialog.CallBack() {
            @Override
            public void onChange(boolean isNight) {
                LogUtils.i("onChange isNight:" + isNight);
                isNightMode = isNight;
                if (mPageLoader != null) {
                    mPageLoader.setNightMode(isNightMode);
                }
                toggleNightMode();
            }

            @Override
            public void onPageModel(PageMode mode) {
                checkYinDao();
            }
        });
    }

    /**
     * Books on the shelf load their stored chapter list first. They ask the presenter for the
     * contents only when the book is flagged for update and is not local. Other books go straight
     * to the presenter, and the subscription is tracked with addDisposable.
     */
    private void processLogic() {
        if (isInbookShelf) {
            //从数据库中获取章节记录
            addDisposable(BookRepository.getInstance()
                    .getBookChaptersInRx(mBookId)
                    .compose(RxUtils::toSimpleSingle)
                    .subscribe((bookChapters, throwable) -> {
                        if (mPageLoader != null) {
                            // The chapters are set on the loader's own book object, and then the
                            // loader is asked to rebuild its chapter list.
                            mPageLoader.getCollBook().setBookChapters(bookChapters);
                            mPageLoader.refreshChapterList();
                        }
                        if (mCollBook.isUpdate() && !mCollBook.isLocal()) {
                            presenter.loadCategory(mBookId);
                        }
                        LogUtils.e(throwable);
                    }));
        } else {
            presenter.loadCategory(mBookId);
        }
    }

    private void initTopMenu() {
        // From KitKat on, the top bar is padded by the status bar height so its contents sit below
        // the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mAblTopMenu.setPadding(0, ScreenUtils.getStatusBarHeight(), 0, 0);
        }
    }

    //点击空白区域菜单的隐藏
    private boolean hideReadMenu() {
        // Hides the status bar on every touch. It then closes the menus if they are up, or else
        // the settings dialog if it is showing, and returns true when either was closed. At most
        // one of the two is closed per call.
        hideSystemBar();
        if (mAblTopMenu.getVisibility() == View.VISIBLE) {
            toggleMenu(true);
            return true;
        } else if (mSettingDialog.isShowing()) {
            mSettingDialog.dismiss();
            return true;
        }
        return false;
    }

    /**
     * The top bar's visibility decides the direction, and the bottom menu follows it. Closing
     * hides the status bar only when hideStatusBar is true; opening shows it. Every caller in this
     * class passes true.
     */
    private void toggleMenu(boolean hideStatusBar) {
        //初始化菜单动画
        initMenuAnim();

        if (mAblTopMenu.getVisibility() == View.VISIBLE) {
            //关闭
            mAblTopMenu.startAnimation(mTopOutAnim);
            mAblTopMenu.setVisibility(View.GONE);
            mLlBottomMenu.startAnimation(mBottomOutAnim);
            mLlBottomMenu.setVisibility(View.GONE);
            if (hideStatusBar) {
                hideSystemBar();
            }
        } else {
            // When opening, each view is made visible before its in animation starts.
            mAblTopMenu.setVisibility(View.VISIBLE);
            mAblTopMenu.startAnimation(mTopInAnim);
            mLlBottomMenu.setVisibility(View.VISIBLE);
            mLlBottomMenu.startAnimation(mBottomInAnim);
            showSystemBar();
        }
    }

    private void showSystemBar() {
        SystemBarUtils.showUnStableStatusBar(this);
    }

    /**
     * Loads the four animations once. mTopInAnim being non-null marks them as loaded.
     */
    private void initMenuAnim() {
        if (mTopInAnim != null) return;

        mTopInAnim = AnimationUtils.loadAnimation(this, R.anim.slide_top_in);
        mTopOutAnim = AnimationUtils.loadAnimation(this, R.anim.slide_top_out);
        mBottomInAnim = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_in);
        mBottomOutAnim = AnimationUtils.loadAnimation(this, R.anim.slide_bottom_out);

        //退出的速度要快
        mTopOutAnim.setDuration(200);
        mBottomOutAnim.setDuration(200);
    }

    //日夜间模式的切换
    private void toggleNightMode() {

        // In night mode the button offers day reading with the day icon; otherwise it offers night
        // reading with the night icon. The icon is drawn above the label.
        if (isNightMode) {
            mTvNightMode.setText("白天");
            Drawable draw = ContextCompat.getDrawable(this, R.drawable.day_read_icon);
            mTvNightMode.setCompoundDrawablesWithIntrinsicBounds(null, draw, null, null);
        } else {
            mTvNightMode.setText("夜读");
            Drawable draw = ContextCompat.getDrawable(this, R.drawable.night_reading_icon);
            mTvNightMode.setCompoundDrawablesWithIntrinsicBounds(null, draw, null, null);
        }
    }

    private void hideSystemBar() {
        SystemBarUtils.hideStableStatusBar(this);
    }

    //设置适配器
    private void setUpAdapter() {
        mLvCategory.setLayoutManager(new LinearLayoutManager(
                this,
                LinearLayoutManager.VERTICAL,
                false
        ));
        mCategoryAdapter = new CategoryAdapter(this, mData);
        mLvCategory.setAdapter(mCategoryAdapter);

        //设置点击事件
        mCategoryAdapter.setOnCallBack(new CategoryAdapter.CallBack() {
            @Override
            public void onItemClick(int position) {
                if (mDlSlide != null) {
                    mDlSlide.closeDrawer(Gravity.START);
                }
                // Reported before skipToChapter, so getCurChapterId still returns the chapter
                // being left. These are the same steps as in onStop.
                if (presenter != null && chapterTime > 0) {
                    if (mPageLoader != null) {
                        String bookId = mPageLoader.getCurChapterId();
                        LogUtils.i("onReportTime  章节上报数据 时间：" + chapterTime + "   章节id：" + bookId);
                        presenter.addChapterReadTime(mBookId, bookId, "" + chapterTime);
                        chapterTimer();
                    }
                }
                if (mPageLoader != null) {
                    mPageLoader.skipToChapter(position);
                }
            }
        });
    }

    @Override
    protected ReadPresenter createPresenter() {
        return new ReadPresenter(this);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_read;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The page loader is built for one book, so another book opens in a fresh reader.
        CollBookBean bean = intent.getExtras() != null ? (CollBookBean) intent.getExtras().getSerializable("bean") : null;
        // If the reader shows book A and an intent for book B arrives, this reader finishes and B
        // opens in a new one. Another intent for A falls through to the reload below.
        if (bean != null && !bean.get_id().equals(mBookId)) {
            finish();
            startActivity(intent);
            return;
        }
        // A new intent for the same book reloads its chapters. If it has no extras, the book is
        // kept.
        initData(intent);
        // Reloads the chapters for the book, from storage or from the presenter depending on the
        // shelf flag in the new intent.
        processLogic();
    }

    /*******************************handler  逻辑******************************************/
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The Handler was built with no Looper argument, so these messages run on the thread
            // that created the activity, where the views can be touched.
            switch (msg.what) {
                case WHAT_CATEGORY:
                    //移动到选中位置
                    mLvCategory.scrollToPosition(mPageLoader.getChapterPos());
                    break;
                case WHAT_CHAPTER:
                    //设置章节
                    mPageLoader.openChapter();
                    break;
            }
        }
    };
    /*******************************广播******************************************/
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Battery-changed is a sticky broadcast, so the current level arrives as soon as the
            // receiver is registered. The level falls back to 0 if the extra is missing.
            if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                //设置电量
                if (mPageLoader != null) {
                    mPageLoader.updateBattery(level);
                }
            } else if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                //设置当前时间
                if (mPageLoader != null) {
                    // Time ticks arrive once a minute, so the page clock changes at minute steps.
                    mPageLoader.updateTime();
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Tapping a guide hides it and stores false under its key, so checkYinDao will not show it
        // again. iv_right reuses one ShareDialog and fills it with the book's title, intro and
        // cover on each tap.
        switch (v.getId()) {
            case R.id.ll_horizontal:
                ll_horizontal.setVisibility(View.GONE);
                SharedPreUtils.getInstance().putBoolean("read_horizontal_show", false);
                break;
            case R.id.ll_vertical:
                ll_vertical.setVisibility(View.GONE);
                SharedPreUtils.getInstance().putBoolean("read_vertical_show", false);
                break;
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.iv_right:
                if (mCollBook == null) return;
                if (shareDialog == null) {
                    shareDialog = new ShareDialog(getContext());
                }
                shareDialog.setData(mCollBook.getTitle(), mCollBook.getShortIntro(), mCollBook.getCover());
                shareDialog.showDialog();

                break;
        }
    }

    @Override
    public void showCategory(List<BookChapterBean> mChapterList) {

        // The list from the presenter goes into the loader's book, and the loader refreshes. The
        // list is also stored when the book is flagged for update and is on the shelf.
        mPageLoader.getCollBook().setBookChapters(mChapterList);
        mPageLoader.refreshChapterList();
        //存储目录的内容
        if (mCollBook.isUpdate() && isInbookShelf) {
            BookRepository.getInstance().saveBookChaptersWithAsync(mChapterList);
        }
    }

    @Override
    public void finishChapter() {
        // The chapter is opened through the handler only when the page status is 1. The contents
        // adapter is refreshed in every case.
        if (mPageLoader.getPageStatus() == 1) {
            mHandler.sendEmptyMessage(WHAT_CHAPTER);
        }
        mCategoryAdapter.notifyDataSetChanged();
    }

    @Override
    public void errorChapter() {
        // The loader is told about the failure only when the page status is 1.
        if (mPageLoader.getPageStatus() == 1) {
            mPageLoader.chapterError();
        }
    }

    /*******************************activity******************************************/
    @Override
    protected void onResume() {
        super.onResume();
        if (mWakeLock != null) {
            // The wake lock acquired here is released in onPause.
            mWakeLock.acquire();
        }
        if (timerUtil != null) {
            timerUtil.startCount();
        }
        if (chapterTimerUtil != null) {
            chapterTimerUtil.startCount();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Timers are paused here and started again in onResume.
        if (timerUtil != null) {
            timerUtil.pauseCount();
        }
        if (chapterTimerUtil != null) {
            chapterTimerUtil.pauseCount();
        }

        //统计分钟
        // Only the whole minutes that no earlier pause saved are added.
        int minute = readTime / 60 - savedMinutes;
        // For example, readTime 150 with savedMinutes 0 saves 2 and sets savedMinutes to 2. A
        // later pause at readTime 200 gives 3 - 2 = 1 and saves one more minute.
        if (minute > 0) {
            ReadUtil.saveReadTime(minute);
            savedMinutes += minute;
        }
        if (mWakeLock != null) {
            mWakeLock.release();
        }
        if (mPageLoader != null) {
            mPageLoader.saveRecord();
        }
        // Stamps the book with the current date in Constants.FORMAT_BOOK_DATE before the record
        // list and the book are saved.
        String date = StringUtils.dateConvert(System.currentTimeMillis(), Constants.FORMAT_BOOK_DATE);
        mCollBook.setLastRead(date);
        List<CollBookBean> saveRecords = (List<CollBookBean>) SharedPreferencesUtils.getInstance().getObject(Constants.SpConstants.READING_RECORD_LIST);
        // When a stored list exists it replaces recordList; otherwise the list kept from the
        // previous pause is used.
        if (saveRecords != null) {
            recordList.clear();
            recordList.addAll(saveRecords);
        }
        if (recordList.size() > 0) {
            Iterator<CollBookBean> iterator = recordList.iterator();
            while (iterator.hasNext()) {
                // Every entry with this book's id is removed, not just the first one.
                if (iterator.next().get_id().equals(mCollBook.get_id())) {
                    iterator.remove();
                }
            }
        }
        // For example, a stored list [A, B, C] read while on B becomes [A, C, B], so the current
        // book appears once, at the end.
        recordList.add(mCollBook);
        BookRepository.getInstance().saveCollBookWithAsync(mCollBook);
        SharedPreferencesUtils.getInstance().setObject(Constants.SpConstants.READING_RECORD_LIST, recordList);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // The current chapter's time is reported and counting starts again from 0. The fresh timer
        // that chapterTimer() starts here is paused below until onResume.
        if (presenter != null && chapterTime > 0) {
            if (mPageLoader != null) {
                String bookId = mPageLoader.getCurChapterId();
                LogUtils.i("onReportTime  章节上报数据 时间：" + chapterTime + "   章节id：" + bookId);
                presenter.addChapterReadTime(mBookId, bookId, "" + chapterTime);
                chapterTimer();
            }
        }
        if (chapterTimerUtil != null) {
            chapterTimerUtil.pauseCount();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // For example, readTime 90 gives 1.5, which is sent as "1.50", and readTime 0 is sent as
        // "1". The chapter position is sent one-based, so position 4 becomes "5".
        float time = readTime / 60f;
        String currentNumberofChapters = "";
        if (mPageLoader != null) {
            currentNumberofChapters = String.valueOf(mPageLoader.getChapterPos() + 1);
        }
        EventStatisticsManage.readInfoEvent(
                ReadActivity.this,
                mBookId,
                mBookName,
                mWordLength,
                isCompleted ? "完本" : "连载",
                chapterCount,
                originLastupdateTime,
                readTotalChaptersNumber == 0 ? "1" : String.valueOf(readTotalChaptersNumber),
                currentNumberofChapters,
                time > 0 ? String.format("%.2f", time) : "1");
        // Queued scroll and open messages are dropped and the receiver registered in initWidget is
        // removed, so queued scroll and open requests do not run after destroy.
        mHandler.removeMessages(WHAT_CATEGORY);
        mHandler.removeMessages(WHAT_CHAPTER);
        unregisterReceiver(mReceiver);
    }

    /**
     * Shows the vertical guide in scroll mode and the horizontal guide in any other mode, each
     * only while its preference is missing or true. This method only makes a guide visible; hiding
     * happens in onClick.
     */
    private void checkYinDao() {
        PageMode pageMode = ReadSettingManager.getInstance().getPageMode();
        if (pageMode == PageMode.SCROLL) {
            boolean vertical = SharedPreUtils.getInstance().getBoolean("read_vertical_show", true);
            if (vertical) {
                ll_vertical.setVisibility(View.VISIBLE);
            }
        } else {
            boolean horizontal = SharedPreUtils.getInstance().getBoolean("read_horizontal_show", true);
            if (horizontal) {
                ll_horizontal.setVisibility(View.VISIBLE);
            }
        }
    }
}
