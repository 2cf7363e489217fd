/*
 * A bottom dialog for writing a comment on the item whose id was passed to setArtId. When it is
 * built it focuses the text field and opens the keyboard. On submit, users who are not logged in
 * are sent to QuickLogonActivity and empty text is rejected. Otherwise the dialog builds a JSON
 * request, encrypts it with AesSignUtils and posts it through RetrofitUtil.addComment. On a
 * successful reply it clears the field, closes, and tells the CallBack, if one is set, to reload
 * its data. setArtId should run before submit, since the request carries whatever artId holds at
 * that moment.
 */
package com.briberel.video.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.common.baselib.bean.ResultBean;
import com.common.baselib.log.LogUtils;
import com.common.baselib.net.ProgressSubscriber;
import com.common.baselib.net.SubscriberOnNextListener;
import com.common.baselib.ui.ToastUtil;
import com.briberel.video.AccountManager;
import com.briberel.video.R;
import com.briberel.video.base.BaseBottomDialog;
import com.briberel.video.network.RetrofitUtil;
import com.briberel.video.ui.QuickLogonActivity;
import com.briberel.video.utils.AesSignUtils;
import com.briberel.video.utils.UIHandler;

import org.json.JSONException;
import org.json.JSONObject;

import javax.crypto.Cipher;

public class CommentOrReplyDialog extends BaseBottomDialog {

    /**
     * Bound by CommentOrReplyDialog_ViewBinding from R.id.editText and set back to null by its
     * unbind.
     */
    @BindView(R.id.editText)
    EditText editText;

    /**
     * Id of the item being commented on; it is sent as artId in each request and stays null until
     * setArtId is called.
     */
    private String artId;

    @Override
    protected int layoutId() {
        return R.layout.dialog_comment_or_reply;
    }

    public void setArtId(String artId) {
        this.artId = artId;
    }

    public CommentOrReplyDialog(Activity activityContext) {
        super(activityContext);
    }

    @Override
    protected void initData() {
        // Clearing FLAG_ALT_FOCUSABLE_IM lets this dialog window take the soft keyboard, so the
        // showSoftInput call below can open it.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();

        // The keyboard request runs 50 ms later on UIHandler instead of immediately, after the
        // focus request above.
        UIHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(editText,0);
            }
        },50);
    }

    @OnClick({R.id.iv_close, R.id.submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.submit://评论

                // Logged-out users are sent to the quick logon screen; the dialog stays open and
                // nothing is sent.
                if (!AccountManager.isLogin()){
                    Intent intent = new Intent(getContext(), QuickLogonActivity.class);
                    getContext().startActivity(intent);
                    return;
                }

                String content = editText.getText().toString();

                // isEmpty only rejects null or zero-length text, so a comment made only of spaces
                // still passes and is posted.
                if (TextUtils.isEmpty(content)){
                    ToastUtil.showToastShort(getActivityContext(),"评论内容不能为空~");
                    return;
                }

                // The request is JSON encrypted before sending, and the response is decrypted. The
                // timestamp is in milliseconds.
                JSONObject jsonObject = new JSONObject();
                // A JSONException here is only printed, and the request still goes out with
                // whatever fields were put before it.
                try {
                    jsonObject.put("content", content);
                    jsonObject.put("artId", artId);
                    jsonObject.put("reqEncrypt", 1);
                    jsonObject.put("resEncrypt", 1);
                    jsonObject.put("timestamp", System.currentTimeMillis());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String data = jsonObject.toString();
                LogUtils.i("加密之前数据："+data);
                // des in ENCRYPT_MODE turns the JSON text into the string that is passed to
                // addComment.
                String aesData = AesSignUtils.des(data, Cipher.ENCRYPT_MODE);
                LogUtils.i("加密串："+aesData);

                ProgressSubscriber subscriber = new ProgressSubscriber<ResultBean<String>>(new SubscriberOnNextListener<ResultBean<String>>() {
                    @Override
                    public void onNext(ResultBean<String> t) {
                        if (!t.isSuccess()){
                            if (isShowing()) {
                                // The comment was not posted; the server says why.
                                ToastUtil.showToastShort(getActivityContext(), t.message);
                                return;
                            }
                        }
                        // The reply's data is decrypted with the same helper in DECRYPT_MODE and
                        // only logged; nothing else reads it.
                        String des = AesSignUtils.des(t.data, Cipher.DECRYPT_MODE);
                        LogUtils.i("addComment:" + des);

                        // ManCommentDialog keeps and reshows one instance of this dialog, so
                        // clearing the text here makes the next opening start empty.
                        editText.setText("");

                        dismiss();

                        // Runs after dismiss; ManCommentDialog uses it to reload the first page of
                        // comments.
                        if (callBack != null){
                            callBack.onRefreshData();
                        }

                    }

                    @Override
                    public void onError(int code, String errorMsg) {

                    }
                },getActivityContext());
                // Sends the encrypted string; the reply arrives in the subscriber built above.
                RetrofitUtil.getInstance().addComment(aesData,subscriber);
                break;
        }
    }
    
    /**
     * Optional listener that is told after a comment is posted; it may stay null.
     */
    private CallBack callBack;

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Implemented by the screen that lists comments, so that it can reload after a new one is
     * added.
     */
    public interface CallBack{
        void onRefreshData();
    }

}
