/*
 * A DialogFragment that reads its hint and callback from fields set before it is shown.
 * onCreateView builds a title-less, transparent-backed layout, puts the hint in it and wires the
 * two buttons. Only the confirm button calls back. Cancelling, pressing back or touching outside
 * just closes it, and the last two are possible only when show was called with cancelable true.
 */
package com.briberel.video.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.briberel.video.R;

/**
 * Asks to confirm a clearing or deletion with the hint given; 确定 reports it, 取消 only closes.
 */
public class ClearanceConfirmationDialog extends DialogFragment {
    private String hint;
    private CallBack callBack;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Has to run before the dialog's window receives its content. Requesting a window feature
        // after that throws, which is why it sits in onCreateView and not later.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the inflated layout's own shape and corners show
        // instead of the default dialog frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_clearance_confirmation, container, false);
        ((TextView) view.findViewById(R.id.tv_hint)).setText(hint);
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        // Closes the dialog first, then reports, so the callback runs even if it starts another
        // dialog or leaves the screen. With no callback set, confirming only closes.
        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            dismiss();
            if (callBack != null) {
                callBack.onQueRen();
            }
        });
        return view;
    }

    /**
     * Read once when the view is built. Calling it after the dialog is showing does not change the
     * text on screen.
     */
    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setOnCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * cancelable sets whether back and outside touches close it.
     */
    public void show(AppCompatActivity activity, boolean cancelable) {
        // Must be set before show so the Dialog that the fragment creates picks up whether back
        // and outside touches close it.
        setCancelable(cancelable);
        // The fixed tag lets a caller find this dialog in the FragmentManager. Calling show twice
        // adds a second copy under the same tag.
        show(activity.getSupportFragmentManager(), "ClearanceConfirmationDialog");
    }

    public interface CallBack {
        void onQueRen();
    }
}
