/*
 * Shows a consent dialog whose text holds two tappable links that open bundled HTML pages in
 * WebActivity. Only the agree button closes it: it dismisses, reports consent to MobSDK, then
 * calls the CallBack set through setOnCallBack. The cancel button just shows a toast and leaves
 * the dialog up. show and disMiss wrap the fragment calls, so an added instance is removed before
 * it is shown again and a finishing activity is left alone.
 */
package com.briberel.video.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.common.baselib.ui.ToastUtil;
import com.mob.MobSDK;
import com.briberel.video.R;
import com.briberel.video.ui.WebActivity;

public class AgreementDialog extends DialogFragment {

    private CallBack callBack;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The dialog window is made title-less and transparent so only the inflated layout is
        // visible.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View view = inflater.inflate(R.layout.dialog_agreement, container, false);

        String string = getResources().getString(R.string.xieyi_hint);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(string);
        // Each link span starts at a 《 and covers eight characters, so the resource text needs a 《
        // with at least eight characters from there; with no 《 the index is -1 and setSpan throws
        // IndexOutOfBoundsException.
        int agreementStart = string.indexOf("《");
        ClickableSpan agreementSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebActivity.open(getActivity(), "file:////android_asset/yonghuxieyi.htm", "用户协议");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // After the default link styling, the colour is replaced with colorPrimaryDark and
                // the underline is removed.
                ds.setColor(getResources().getColor(R.color.colorPrimaryDark));
                ds.setUnderlineText(false);
            }
        };
        builder.setSpan(agreementSpan, agreementStart, agreementStart + 8, 0);

        // lastIndexOf finds the later 《, so the privacy link sits on the second bracketed title
        // while the agreement link uses the first.
        int privacyStart = string.lastIndexOf("《");
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebActivity.open(getActivity(), "file:////android_asset/yinsixieyi.htm", "隐私政策协议");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.colorPrimaryDark));
                ds.setUnderlineText(false);
            }
        };
        builder.setSpan(privacySpan, privacyStart, privacyStart + 8, 0);

        TextView text = view.findViewById(R.id.txt);

        // Taps reach the ClickableSpans only through LinkMovementMethod; without it the links
        // would not respond.
        text.setMovementMethod(LinkMovementMethod.getInstance());

        text.setText(builder, TextView.BufferType.SPANNABLE);
        TextView quxiao = view.findViewById(R.id.quxiao);
        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining does not dismiss, so the user stays on this dialog until agreeing.
                ToastUtil.showToastShort(getActivity(), "需要获得您的同意才可以继续使用App");
            }
        });
        TextView tongyi = view.findViewById(R.id.tongyi);
        tongyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes first, then consent is reported, then the caller is notified,
                // so the callback runs with the dialog already dismissed.
                dismiss();
                MobSDK.submitPolicyGrantResult(true);
                if (callBack != null) {
                    callBack.onQueRen();
                }
            }
        });
        return view;
    }


    /**
     * Called once, when the user taps agree.
     */
    public interface CallBack {
        void onQueRen();
    }

    /**
     * An already-added instance is removed before showing again, so the same fragment is not added
     * twice. cancelable sets whether back and outside touches cancel.
     */
    public void show(AppCompatActivity context, boolean cancelable) {
        if (isAdded()) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.remove(this).commit();
        }
        if (context != null) {
            setCancelable(cancelable);
            show(context.getSupportFragmentManager(), "AgreementDialog");
        }
    }

    public void disMiss(Activity activity) {
        // Does nothing for a null or finishing activity; dismissAllowingStateLoss lets the dialog
        // close even after the activity has saved its state.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (getDialog() != null && getDialog().isShowing()) {
            dismissAllowingStateLoss();
        }
    }

    public void setOnCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
}
