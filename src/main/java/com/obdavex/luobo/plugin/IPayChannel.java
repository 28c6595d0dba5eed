package com.obdavex.luobo.plugin;

/**
 * The channel's billing side. The result comes back through ChanneListener.onSinglePayResult.
 */
public interface IPayChannel extends IPlugin {

    void pay(String productId, String productName, String productDesc, String roleId, String roleName,
             int roleLevel, int price, String extraInfo, String payExt);
}
