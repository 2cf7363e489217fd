/*
 * Popup menu shown near an anchor view with three rows: switch between list and grid, open
 * history, and open book management. showDialog reads the stored list-mode flag into isListModel
 * to label the toggle and dims the host activity. onClick later uses that same flag, and the
 * dismiss listener restores full opacity. Each row click dismisses first and then forwards to the
 * CallBack if one is set. The Context must be an Activity, because the dim and restore steps cast
 * it.
 */
package com.briberel.video.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.baselib.file.SharedPreferencesUtils;
import com.briberel.video.R;
import com.briberel.video.utils.Constants;

public class BookShelfMoreDialog extends PopupWindow implements View.OnClickListener {

    private RelativeLayout layout_model;
    private RelativeLayout layout_history;
    private RelativeLayout layout_management;
    private ImageView image_model;
    private TextView tv_model;
    private Context mContext;
    /**
     * Value read from preferences at the last showDialog; null when nothing is stored, which is
     * handled like grid mode.
     */
    private Boolean isListModel;
    private CallBack callBack;

    public BookShelfMoreDialog(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_book_shelf_more, null);
        setContentView(view);
        layout_model = view.findViewById(R.id.layout_model);
        layout_history = view.findViewById(R.id.layout_history);
        layout_management = view.findViewById(R.id.layout_management);
        tv_model = view.findViewById(R.id.tv_model);
        image_model = view.findViewById(R.id.image_model);

        initWindow();

        layout_model.setOnClickListener(this);
        layout_history.setOnClickListener(this);
        layout_management.setOnClickListener(this);
    }

    private void initWindow() {
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();

        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setOutsideTouchable(true);
        // 设置popWindow的显示和消失动画
        setAnimationStyle(R.style.DialogMiddleAnim);
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                // Runs on every dismiss, including outside touches and back, undoing the 0.3 dim
                // applied in showDialog.
                WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
                lp.alpha = 1f;
                ((Activity) mContext).getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    private void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha; //透明度
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    public void showDialog(View view) {

        // The label names the mode the toggle switches to: stored true (list) shows the grid icon
        // and "网格模式", while null or false shows "列表模式". The cast assumes the stored object is a
        // Boolean.
        isListModel = (Boolean) SharedPreferencesUtils.getInstance().getObject(Constants.SpConstants.BOOK_SHELF_LIST_MODEL);
        if (isListModel != null && isListModel) {
            image_model.setImageResource(R.drawable.book_shelf_grild);
            tv_model.setText("网格模式");
        } else {
            image_model.setImageResource(R.drawable.book_shelf_list);
            tv_model.setText("列表模式");
        }
        setBackgroundAlpha(0.3f);
        int[] location = new int[2];
        view.getLocationInWindow(location);
        // The popup's left edge lines up with the anchor and it sits 50 pixels below the anchor's
        // top; an anchor at (20, 100) in the window puts it at (20, 150).
        showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] + 50);
    }

    @Override
    public void onClick(View v) {
        // Dismissing before dispatch restores the activity's opacity before any callback runs.
        dismiss();
        switch (v.getId()) {
            case R.id.layout_model:
                if (callBack != null)
                    callBack.onSwitchViewModel((isListModel == null || !isListModel));
                break;
            case R.id.layout_history:
                if (callBack != null)
                    callBack.onToHistoryActivity();
                break;
            case R.id.layout_management:
                if (callBack != null)
                    callBack.onToBookManagement();
                break;
        }
    }


    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        //切换模式
        void onSwitchViewModel(boolean isListModel);

        //去历史记录
        void onToHistoryActivity();

        //书架管理
        void onToBookManagement();
    }
}
