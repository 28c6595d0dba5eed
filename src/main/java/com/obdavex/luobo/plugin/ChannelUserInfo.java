package com.obdavex.luobo.plugin;

/**
 * The user a channel login gives back.
 */
public class ChannelUserInfo {
    public String openid;
    public String token;
    public String nickname;
    public String headimgurl;
}
