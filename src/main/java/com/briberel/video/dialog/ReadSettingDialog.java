/*
 * A bottom dialog for reader settings: page-turn mode, font size and page background. onCreate
 * finds the views, sizes the window, reads the current values from the ReadSettingManager
 * singleton, and checks the matching page-mode button before any listener is added. Each change is
 * passed to the PageLoader. A page-mode change also closes the dialog and calls
 * CallBack.onPageModel when a callback is set. The background row is checked again on every show
 * from the stored PageStyle, and isInitBg makes the listener ignore those checks.
 */
package com.briberel.video.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.briberel.video.R;
import com.briberel.video.utils.PageLoader;
import com.briberel.video.utils.PageMode;
import com.briberel.video.utils.PageStyle;
import com.briberel.video.utils.ReadSettingManager;

public class ReadSettingDialog extends Dialog {

    private Activity mActivity;
    private RadioButton mRbSlide;
    private RadioButton mRbNone;
    private RadioButton mRbScroll;
    private RadioGroup mRgPageMode;
    private TextView mTvFontMinus;
    private TextView mTvFontPlus;
    private RadioGroup mRgBg;

    /**
     * Source of the stored settings; it is set in initData, so it is null until onCreate has run.
     */
    private ReadSettingManager mSettingManager;
    private PageLoader mPageLoader;

    /**
     * Working font size, read back from the settings after each change so that it tracks the value
     * the page loader stored.
     */
    private int mTextSize;
    private boolean isTextDefault;
    private boolean isBrightnessAuto;
    private PageMode mPageMode;
    private PageStyle mPageStyle;
    /**
     * True only while initBg sets checks, which tells the background listener to ignore them.
     */
    private boolean isInitBg;

    private CallBack callBack;


    public ReadSettingDialog(Activity activity,PageLoader pageLoader){
        super(activity, R.style.ReadSettingDialog);
        this.mActivity = activity;
        this.mPageLoader = pageLoader;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_read_setting);

        mRbNone = findViewById(R.id.read_setting_rb_none);
        mRbSlide = findViewById(R.id.read_setting_rb_slide);
        mRbScroll = findViewById(R.id.read_setting_rb_scroll);

        mTvFontMinus = findViewById(R.id.read_setting_tv_font_minus);
        mTvFontPlus = findViewById(R.id.read_setting_tv_font_plus);

        mRgPageMode = findViewById(R.id.read_setting_rg_page_mode);
        mRgBg = findViewById(R.id.read_setting_rg_bg);

        // The order matters: initPageMode needs mPageMode from initData, and initClick comes last
        // so its listeners do not fire for the initial check.
        setUpWindow();
        initData();
        initPageMode();
        initClick();
    }

    /**
     * 窗口宽度铺满并贴底显示
     */
    private void setUpWindow() {
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
    }

    private void initData(){
        mSettingManager = ReadSettingManager.getInstance();
        isBrightnessAuto = mSettingManager.isBrightnessAuto();
        mTextSize= mSettingManager.getTextSize();
        isTextDefault = mSettingManager.isDefaultTextSize();
        mPageMode = mSettingManager.getPageMode();
    }

    @Override
    public void show() {
        super.show();

        // On the first show, super.show runs onCreate, so the manager is set by this point; the
        // style is read again on each show.
        if (mSettingManager != null){
            mPageStyle = mSettingManager.getPageStyle();
            initBg();
        }
    }

    private void initPageMode(){
        // A mode outside these three cases leaves every page-mode button unchecked.
        switch (mPageMode) {
            case NONE:
                mRbNone.setChecked(true);
                break;
            case COVER:
                mRbSlide.setChecked(true);
                break;
            case SCROLL:
                mRbScroll.setChecked(true);
                break;
        }
    }

    private void initBg(){
        //根据当前背景样式选中对应的 RadioButton
        isInitBg = true;
        // Child i is checked when i equals the style's ordinal; for example, ordinal 2 checks the
        // third child and unchecks the rest. Every child must be a RadioButton for the cast to
        // succeed.
        for (int i = 0; i < mRgBg.getChildCount(); i++) {
            RadioButton rb = (RadioButton) mRgBg.getChildAt(i);
            if (i == mPageStyle.ordinal()) {
                rb.setChecked(true);
            } else {
                rb.setChecked(false);
            }
        }
        isInitBg = false;
    }


    private void initClick() {
        //字体大小调节
        mTvFontMinus.setOnClickListener(view -> {
            // Sizes below 0 are never sent to the page loader.
            mTextSize--;
            if (mTextSize < 0) return;
            mPageLoader.setTextSize(mTextSize);
            // The page loader keeps the size within its range; the counter follows it.
            mTextSize = mSettingManager.getTextSize();
        });
        mTvFontPlus.setOnClickListener(view -> {
            mTextSize++;
            mPageLoader.setTextSize(mTextSize);
            mTextSize = mSettingManager.getTextSize();
        });

        //翻页模式点击
        mRgPageMode.setOnCheckedChangeListener((group, checkedId) -> {
            // COVER is used for any id not matched below.
            PageMode pageMode = PageMode.COVER;
            switch (checkedId) {
                case R.id.read_setting_rb_none:
                    pageMode = PageMode.NONE;
                    break;
                case R.id.read_setting_rb_scroll:
                    pageMode = PageMode.SCROLL;
                    break;
                case R.id.read_setting_rb_slide:
                    pageMode = PageMode.COVER;
                    break;
            }
            mPageLoader.setPageMode(pageMode);
            // Without a callback the mode still changes, but the dialog stays open.
            if (callBack != null){
                dismiss();
                callBack.onPageModel(pageMode);
            }
        });
        //背景颜色点击
        mRgBg.setOnCheckedChangeListener((group, checkedId) -> {
            // Checks set by initBg show the current style; they are not a choice.
            if (isInitBg) return;
            // In night mode the callback gets onChange(false) before the new style is applied.
            if (ReadSettingManager.getInstance().isNightMode()) {
                if (this.callBack != null) {
                    this.callBack.onChange(false);
                }
            }
            PageStyle pageStyle = null;
            switch (checkedId){
                case R.id.bg_f5e0be:

                    // These PageStyles must stay in step with the child order of mRgBg, which
                    // initBg matches against ordinal().
                    pageStyle = PageStyle.BG_1;
                    break;
                case R.id.bg_ccd9e4:

                    pageStyle = PageStyle.BG_3;
                    break;
                case R.id.bg_dbe2c9:

                    pageStyle = PageStyle.BG_2;
                    break;
                case R.id.bg_151515:

                    pageStyle = PageStyle.NIGHT;
                    break;
                case R.id.bg_f8f8ec:

                    pageStyle = PageStyle.BG_0;
                    break;
                default:

                    break;
            }
            // An unknown button id leaves pageStyle null and changes nothing.
            if (pageStyle != null) {
                mPageLoader.setPageStyle(pageStyle);
            }
        });
    }

    public void setOnCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * onChange receives false when a background is picked in night mode; onPageModel receives the
     * newly chosen page mode.
     */
    public interface CallBack {
        void onChange(boolean selected);
        void onPageModel(PageMode model);
    }

}
