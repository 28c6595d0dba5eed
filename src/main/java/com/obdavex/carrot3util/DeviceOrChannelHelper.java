package com.obdavex.carrot3util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.obdavex.carrot3.CarrotFantasy;

import java.util.HashMap;
import java.util.Map;

/**
 * Version, product and channel details the game shell needs. The version is read from the game
 * activity, which is set before the engine starts, so it is there for every native up-call.
 */
public class DeviceOrChannelHelper {

    /** Lower-cased channel name to that channel's rewarded video ad id. */
    public static Map<String, String> channelAdMap = new HashMap<>();

    /** Products with their own success message. Any other product uses the plain pay success. */
    private static final Map<String, Integer> productSuccessMap = new HashMap<>();

    static {
        channelAdMap.put("local", "local_reward_video");

        productSuccessMap.put("supervalu", CarrotConstants.CHANNEL_DO_PAY_SUPERVALU_SUCCESS_CALLBACK);
        productSuccessMap.put("limit_discount", CarrotConstants.CHANNEL_DO_PAY_LIMIT_DISCOUNT_SUCCESS_CALLBACK);
        productSuccessMap.put("act2021sp_key", CarrotConstants.CHANNEL_DO_PAY_ACT2021SP_KEY_SUCCESS_CALLBACK);
        productSuccessMap.put("special_dice_key", CarrotConstants.CHANNEL_DO_PAY_SPECIAL_DICE_KEY_SUCCESS_CALLBACK);
        productSuccessMap.put("act_watermelon", CarrotConstants.CHANNEL_DO_PAY_ACT_WATERMELON_SUCCESS_CALLBACK);
        productSuccessMap.put("act_10th_gift", CarrotConstants.CHANNEL_DO_PAY_ACT_10TH_GIFT_SUCCESS_CALLBACK);
        productSuccessMap.put("act_10th", CarrotConstants.CHANNEL_DO_PAY_ACT_10TH_SUCCESS_CALLBACK);
        productSuccessMap.put("act_cybertu_gift", CarrotConstants.CHANNEL_DO_PAY_ACT_CYBERTU_GIFT_SUCCESS_CALLBACK);
        productSuccessMap.put("act_cnhk_token", CarrotConstants.CHANNEL_DO_PAY_ACT_CNHK_TOKEN_SUCCESS_CALLBACK);
        productSuccessMap.put("act_cnhk_double", CarrotConstants.CHANNEL_DO_PAY_ACT_CNHK_DOUBLE_SUCCESS_CALLBACK);
        productSuccessMap.put("act_megabo", CarrotConstants.CHANNEL_DO_PAY_ACT_MEGABO_SUCCESS_CALLBACK);
        productSuccessMap.put("act_summmervip", CarrotConstants.CHANNEL_DO_PAY_ACT_SUMMMERVIP_SUCCESS_CALLBACK);
        productSuccessMap.put("act_sum_maxleve", CarrotConstants.CHANNEL_DO_PAY_ACT_SUM_MAXLEVE_SUCCESS_CALLBACK);
        productSuccessMap.put("act_gift_buy", CarrotConstants.CHANNEL_DO_PAY_ACT_GIFT_BUY_SUCCESS_CALLBACK);
    }

    /** The game's version name, "" when the package info cannot be read. */
    public static String versionName() {
        PackageInfo info = packageInfo();
        return info == null ? "" : info.versionName;
    }

    /** The game's version code as text, "" when the package info cannot be read. */
    public static String versionCode() {
        PackageInfo info = packageInfo();
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    private static PackageInfo packageInfo() {
        try {
            return CarrotFantasy.mContent.getPackageManager().getPackageInfo(CarrotFantasy.mContent.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The shareHelper message that reports a paid product to the game. */
    public static int getPaySuccessMessageWhatByProductId(String productId) {
        Integer what = productSuccessMap.get(productId);
        return what == null ? CarrotConstants.CHANNEL_DO_PAY_SUCCESS_CALLBACK : what;
    }
}
