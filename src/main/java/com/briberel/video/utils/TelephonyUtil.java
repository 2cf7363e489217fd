/*
 * Keeps a stack of PhoneStateListener wrappers, one per initPhoneListener call, each registered
 * with the system TelephonyManager for call state. uninitPhoneListener pops the newest and
 * unregisters it, so unregistering goes in reverse order of registering.
 */
package com.briberel.video.utils;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.common.baselib.utils.CommonUtils;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Tells listeners when a phone call rings, is taken and ends. A screen opened over another adds
 * its own listener, and uninitPhoneListener drops the one added last, so the screen below keeps its.
 */
public class TelephonyUtil {
    private static final TelephonyUtil INSTANCE = new TelephonyUtil();
    /**
     * The head is the listener added last; push and poll both work at the head.
     */
    private final Deque<PhoneStateListener> phoneStateListeners = new ArrayDeque<>();

    public static TelephonyUtil getInstance() {
        return INSTANCE;
    }

    private TelephonyManager telephonyManager() {
        // Looked up from the application context on each call rather than kept.
        return (TelephonyManager) CommonUtils.getApp().getSystemService(Context.TELEPHONY_SERVICE);
    }

    public void initPhoneListener(OnTelephoneListener listener) {
        PhoneStateListener phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String phoneNumber) {
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    listener.onRinging();
                } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    listener.onOffhook();
                } else {
                    // CALL_STATE_IDLE, the only other call state, ends up here.
                    listener.onIdle();
                }
            }
        };
        phoneStateListeners.push(phoneStateListener);
        telephonyManager().listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    public void uninitPhoneListener() {
        // poll gives null on an empty stack, so an extra uninit does nothing.
        PhoneStateListener phoneStateListener = phoneStateListeners.poll();
        if (phoneStateListener != null) {
            // LISTEN_NONE stops the system's callbacks to that listener.
            telephonyManager().listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    public interface OnTelephoneListener {
        void onRinging();

        void onOffhook();

        void onIdle();
    }
}
