/*
 * Stand-in for the channel SDK's billing side, not a real channel: no order is placed and no
 * money moves. pay() answers onSinglePayResult 15 (unpaid) on the main looper. Only test code
 * may call setAnswerPaidForTest(true) to make it answer 14 (paid).
 */
package com.obdavex.luobo.channel;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.obdavex.luobo.plugin.ChanneListener;
import com.obdavex.luobo.plugin.IPayChannel;

public class LocalPayChannel implements IPayChannel {

    private static boolean answerPaid = false;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ChanneListener listener;

    /** For test code only: true makes every order answer paid (14), false unpaid (15). */
    public static void setAnswerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    @Override
    public void init(Activity activity) {
    }

    @Override
    public void setListener(ChanneListener listener) {
        this.listener = listener;
    }

    @Override
    public void pay(final String productId, String productName, String productDesc, String roleId, String roleName,
                    int roleLevel, int almighty, String extraInfo, String payExt) {
        final int code = answerPaid ? 14 : 15;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSinglePayResult(code, productId);
            }
        });
    }
}
