/*
 * Bottom-anchored reader settings dialog for page mode, image quality and screen brightness.
 * Callers set pageType, qingxidu and manhuaType before the first show, because onCreate reads them
 * to preselect radio buttons. initData first replaces the three quality strings with values from
 * the "manhua_qingxidu" preference. Radio changes go to the CallBack as a scroll flag or the
 * chosen quality string, while brightness is applied straight to the activity through Util. The
 * isSelect flag and its icon track whether brightness follows the system value.
 */
package com.briberel.video.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import com.briberel.video.R;
import com.briberel.video.utils.SharedPreUtils;
import com.briberel.video.utils.Util;

public class CimocSettingDialog extends Dialog {

    private Activity mActivity;

    public CimocSettingDialog(Activity mActivity) {
        super(mActivity, R.style.ReadSettingDialog);
        this.mActivity = mActivity;
    }

    private CallBack callBack;
    private SeekBar seekBar;
    private LinearLayout ll_select_sys;
    private ImageView iv_liangdu;
    private boolean isSelect;
    private RadioGroup read_setting_rg_page_mode;
    private RadioGroup setting_qingxidu;
    private boolean isBrightnessAuto;
    private int pageType;
    private int qingxidu;
    private boolean isTextDefault;
    private int manhuaType;    //为1时只允许滚动模式
    /**
     * Default quality values, compared and sent as strings; initData overwrites all three when the
     * preference is non-empty.
     */
    private String qingxidu01 = "50";
    private String qingxidu02 = "70";
    private String qingxidu03 = "100";

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public void setQingxidu(int qingxidu) {
        this.qingxidu = qingxidu;
    }

    public void setManhuaType(int manhuaType) {
        this.manhuaType = manhuaType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_cimoc_setting);
        seekBar = findViewById(R.id.seekBar);
        ll_select_sys = findViewById(R.id.ll_select_sys);
        read_setting_rg_page_mode = findViewById(R.id.read_setting_rg_page_mode);
        setting_qingxidu = findViewById(R.id.setting_qingxidu);
        iv_liangdu = findViewById(R.id.iv_liangdu);

        RadioButton read_setting_rb_scroll = findViewById(R.id.read_setting_rb_scroll);
        RadioButton read_setting_rb_slide = findViewById(R.id.read_setting_rb_slide);

        RadioButton rb_biaoqing = findViewById(R.id.rb_biaoqing);
        RadioButton rb_gaoqing = findViewById(R.id.rb_gaoqing);
        RadioButton rb_chaoqing = findViewById(R.id.rb_chaoqing);

        // Must run before the quality check below so the comparison uses the stored values, not
        // the defaults.
        initData();

        // manhuaType 1 hides the slide option and forces scroll whatever pageType says; otherwise
        // pageType 1 means scroll, and 0 or any other value means slide.
        if (manhuaType == 1) {
            read_setting_rb_slide.setVisibility(View.GONE);
            read_setting_rb_scroll.setChecked(true);
        } else {
            switch (pageType) {
                case 0:
                    read_setting_rb_slide.setChecked(true);
                    break;
                case 1:
                    read_setting_rb_scroll.setChecked(true);
                    break;
                default:
                    read_setting_rb_slide.setChecked(true);
                    break;
            }
        }

        // Zero means no quality preset; otherwise the number is compared as text, so 70 matches
        // the default "70" and a value matching none leaves every button unchecked.
        if (qingxidu != 0) {
            String s = String.valueOf(qingxidu);
            if (s.equals(qingxidu01))
                rb_biaoqing.setChecked(true);
            if (s.equals(qingxidu02))
                rb_gaoqing.setChecked(true);
            if (s.equals(qingxidu03))
                rb_chaoqing.setChecked(true);
        }

        // Both radio listeners are attached after the initial setChecked calls, so the
        // preselection sends nothing to the callback; unknown ids are ignored.
        setting_qingxidu.setOnCheckedChangeListener((group, checkedId) -> {
            if (callBack == null)
                return;
            switch (checkedId) {
                case R.id.rb_biaoqing:
                    callBack.onQingXiDu(qingxidu01);
                    break;
                case R.id.rb_gaoqing:
                    callBack.onQingXiDu(qingxidu02);
                    break;
                case R.id.rb_chaoqing:
                    callBack.onQingXiDu(qingxidu03);
                    break;
            }
        });

        read_setting_rg_page_mode.setOnCheckedChangeListener((group, checkedId) -> {
            if (callBack == null)
                return;
            switch (checkedId) {
                case R.id.read_setting_rb_slide:
                    callBack.onPageType(false);
                    break;
                case R.id.read_setting_rb_scroll:
                    callBack.onPageType(true);
                    break;
            }
        });

        // Progress is scaled to 0–255 as a float, so 40 becomes 102.0. onProgressChanged also
        // fires when setProgress changes the value, so syncing from the system value applies
        // brightness too.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                /*设置屏幕亮度*/
                Util.setScreenBrightness(progress * 255 / 100.0f, mActivity);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                /*滑动时候,设置系统亮度图片为未选中*/
                setLiangduIcon(false);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        ll_select_sys.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only while not already following the system: it moves the bar to the system
                // value and marks the icon selected. Touching the bar clears the mark again.
                if (!isSelect) {
                    /* setting screen bright*/
                    setScreenBrightness();
                    /*修改当前选中状态 true:选中 false:不选中*/
                    setLiangduIcon(true);
                }
            }
        });
        setUpWindow();
    }

    /**
     * @param flag 是否被启用，true：启用，false：未启用
     */
    private void setLiangduIcon(boolean flag) {
        // isSelect starts false, so the first tap on the system row always syncs.
        isSelect = flag;
        if (isSelect)
            iv_liangdu.setImageResource(R.drawable.xuanzhong);
        else iv_liangdu.setImageResource(R.drawable.weixuanzhong);
    }

    /**
     * 获取当前系统亮度
     * */
    private void setScreenBrightness() {
        // The Util value is treated as 0–255 and scaled with integer division, so 128 becomes 50;
        // applying 50 back gives 127.5, so the round trip is approximate.
        int progress = Util.getScreenBrightness();
        /*屏幕亮度进度条拖到响应的位置*/
        seekBar.setProgress(progress * 100 / 255);
    }

    /**
     * Called after the seek bar listener is attached, so the closing brightness sync also sets the
     * activity brightness when the bar value changes.
     */
    private void setUpWindow() {
        // Tints the seek bar thumb orange.
        seekBar.getThumb().setColorFilter(Color.parseColor("#FF6514"), PorterDuff.Mode.SRC_ATOP);
        /*获取当前dialog window*/
        Window window = this.getWindow();
        /*获取layout params*/
        WindowManager.LayoutParams lp = window.getAttributes();
        /*设置dialog宽度*/
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        /*设置dialog 高度*/
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        /*让dialog view 显示在window的底部*/
        lp.gravity = Gravity.BOTTOM;
        // Makes the dialog full width with wrapped height, pinned to the bottom of the screen.
        window.setAttributes(lp);
        /*设置seekbar 亮度*/
        setScreenBrightness();
    }

    @Override
    public void show() {
        super.show();
    }

    public void setOnCallBack(CallBack callback) {
        this.callBack = callback;
    }

    private void initData() {
        String manhua_qingxidu = SharedPreUtils.getInstance().getString("manhua_qingxidu");
        if (!TextUtils.isEmpty(manhua_qingxidu)) {
            // The preference needs at least three comma-separated values, such as "40,60,90";
            // fewer throws ArrayIndexOutOfBoundsException, and any after the third are ignored.
            String[] split = manhua_qingxidu.split(",");
            for (int i = 0; i < split.length; i++) {
                qingxidu01 = split[0];
                qingxidu02 = split[1];
                qingxidu03 = split[2];
            }

        }
    }



    /**
     * Implemented by the reader to apply page mode and quality changes made in this dialog.
     */
    public interface CallBack {

        void onPageType(boolean isScroll);
        void onQingXiDu(String qingxidu);
    }
}
