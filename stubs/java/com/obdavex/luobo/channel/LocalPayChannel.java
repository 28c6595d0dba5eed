/*
 * Stand-in for the channel SDK's billing side, not a real channel: no order is placed and no
 * money moves. pay() always answers onSinglePayResult 15 (unpaid) on the main looper.
 */
package com.obdavex.luobo.channel;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.obdavex.luobo.plugin.ChanneListener;
import com.obdavex.luobo.plugin.IPayChannel;

public class LocalPayChannel implements IPayChannel {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ChanneListener listener;

    @Override
    public void init(Activity activity) {
    }

    @Override
    public void setListener(ChanneListener listener) {
        this.listener = listener;
    }

    @Override
    public void pay(final String productId, String productName, String productDesc, String roleId, String roleName,
                    int roleLevel, int price, String extraInfo, String payExt) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSinglePayResult(15, productId);
            }
        });
    }
}
