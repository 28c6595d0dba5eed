/*
 * Reports to the ServiceManager singleton at two points chosen by the argument: 0 sends a
 * VersionInfo before login, and 1 sends a PlayerInfo after entering the game. The two checks are
 * separate ifs, so any other value reports nothing.
 */
package com.obdavex.carrot3util;

import app.model.PlayerInfo;
import app.model.VersionInfo;

import com.brivania.service.ServiceManager;

public class FYSdkHelper {
    // GM-------------------------------------------------------------------------------------------------------------
    public static void connectGM(int loadingOrAfterLogin) {
        //开始游戏的时候调用此方法
        if (loadingOrAfterLogin == 0) {
            // Name and code are joined with no separator, so name "1.2" and code 5 give "1.25".
            String value = DeviceOrChannelHelper.versionName() + DeviceOrChannelHelper.versionCode();
            VersionInfo versionInfo = new VersionInfo();
            versionInfo.setGameVersion(value);
            ServiceManager.getInstance().reportBeforeLogin(versionInfo);
        }
        //登入账号后调用此方法
        if (loadingOrAfterLogin == 1) {
            PlayerInfo playerInfo = new PlayerInfo();
            playerInfo.setGameVersion(DeviceOrChannelHelper.versionCode());
            // The same native player ID fills both the open ID and the player ID.
            playerInfo.setOpenId(ShareHelper.getPlayerID());
            playerInfo.setPlayerLevelVip("1");
            playerInfo.setPlayerLevel("1");
            playerInfo.setServerName("\u4fdd\u536b\u841d\u535c3--");
            playerInfo.setServerId("1");
            playerInfo.setPlayerId(ShareHelper.getPlayerID());
            playerInfo.setPlayerName("1");
            ServiceManager.getInstance().reportAfterEnterGame(playerInfo);
        }
    }
}
