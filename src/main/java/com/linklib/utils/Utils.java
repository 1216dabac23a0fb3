/*
 * Wrappers over Handler sends and view focus that the worker code uses to reach screens.
 */
package com.linklib.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import utils.ViewUtils;

/**
 * Message helpers; a null handler (a screen already torn down) drops the message.
 */
public final class Utils {

    public static void sendMsg(Handler h, int what) {
        sendMsg(h, what, 0L);
    }

    /**
     * The delay counts from now on the handler's clock; zero queues the message behind those
     * already due.
     */
    public static void sendMsg(Handler h, int what, long delayMs) {
        if (h != null) {
            h.sendEmptyMessageDelayed(what, delayMs);
        }
    }

    public static void sendMsg(Handler h, Bundle data, int what) {
        if (h != null) {
            // obtainMessage takes a pooled Message already targeted at h, so sendToTarget needs no
            // handler argument.
            Message msg = h.obtainMessage(what);
            msg.setData(data);
            msg.sendToTarget();
        }
    }

    public static void changeViewFocus(View v, boolean focusable, boolean request) {
        ViewUtils.setFocus(v, focusable, request);
    }
}
