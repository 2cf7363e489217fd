/*
 * Connects MobileNumberLoginActivity to its layout. The constructor looks up each required view
 * under a root view, stores it in the activity's fields, and gives the get-code, back and login
 * views click listeners that all call onViewClicked. unbind clears those fields and listeners
 * again, and can run only once.
 */
package com.briberel.video.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.briberel.video.R;

public class MobileNumberLoginActivity_ViewBinding implements Unbinder {
    private MobileNumberLoginActivity target;

    /**
     * These views are kept only so that unbind can remove their listeners.
     */
    private View viewTvGetcode;
    private View viewToolbarBack;
    private View viewLogin;

    public MobileNumberLoginActivity_ViewBinding(MobileNumberLoginActivity target) {
        // Uses the window's decor view as the search root, so every id must appear in the
        // activity's content.
        this(target, target.getWindow().getDecorView());
    }

    public MobileNumberLoginActivity_ViewBinding(final MobileNumberLoginActivity target, View source) {
        this.target = target;

        View view;
        target.xieyi = Utils.findRequiredViewAsType(source, R.id.xieyi, "field 'xieyi'", TextView.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
        // tv_getcode is both a field and a click target, so it is looked up once, cast into the
        // field, and then given a listener.
        view = Utils.findRequiredView(source, R.id.tv_getcode, "field 'tvGetcode' and method 'onViewClicked'");
        target.tvGetcode = Utils.castView(view, R.id.tv_getcode, "field 'tvGetcode'", TextView.class);
        viewTvGetcode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'onViewClicked'");
        viewToolbarBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.login, "method 'onViewClicked'");
        viewLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        MobileNumberLoginActivity target = this.target;
        // target is cleared below, so a second call fails here instead of clearing the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.xieyi = null;
        target.etPhone = null;
        target.etCode = null;
        target.tvGetcode = null;

        viewTvGetcode.setOnClickListener(null);
        viewTvGetcode = null;
        viewToolbarBack.setOnClickListener(null);
        viewToolbarBack = null;
        viewLogin.setOnClickListener(null);
        viewLogin = null;
    }
}
