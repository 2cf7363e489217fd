package com.common.baselib.net;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * A CallBackSubscriber that shows a progress dialog while the request runs, when its context is a
 * running Activity; any other context (or none) runs it without one.
 */
public class ProgressSubscriber<T> extends CallBackSubscriber<T> {
    private final Context context;
    private ProgressDialog dialog;

    public ProgressSubscriber(SubscriberOnNextListener<T> listener, Context context) {
        super(listener);
        this.context = context;
    }

    @Override
    public void onStart() {
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog = new ProgressDialog(context);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnCancelListener(d -> unsubscribe());
            dialog.show();
        }
    }

    @Override
    public void onNext(T t) {
        dismiss();
        super.onNext(t);
    }

    @Override
    public void onCompleted() {
        dismiss();
    }

    @Override
    public void onError(Throwable e) {
        dismiss();
        super.onError(e);
    }

    private void dismiss() {
        if (dialog != null && dialog.isShowing() && !((Activity) context).isFinishing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
