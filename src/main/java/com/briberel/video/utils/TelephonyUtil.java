package com.briberel.video.utils;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.common.baselib.utils.CommonUtils;

/**
 * Tells one listener when a phone call rings, is taken and ends.
 */
public class TelephonyUtil {
    private static final TelephonyUtil INSTANCE = new TelephonyUtil();
    private PhoneStateListener phoneStateListener;

    public static TelephonyUtil getInstance() {
        return INSTANCE;
    }

    private TelephonyManager telephonyManager() {
        return (TelephonyManager) CommonUtils.getApp().getSystemService(Context.TELEPHONY_SERVICE);
    }

    public void initPhoneListener(OnTelephoneListener listener) {
        uninitPhoneListener();
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String phoneNumber) {
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    listener.onRinging();
                } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    listener.onOffhook();
                } else {
                    listener.onIdle();
                }
            }
        };
        telephonyManager().listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    public void uninitPhoneListener() {
        if (phoneStateListener != null) {
            telephonyManager().listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            phoneStateListener = null;
        }
    }

    public interface OnTelephoneListener {
        void onRinging();

        void onOffhook();

        void onIdle();
    }
}
