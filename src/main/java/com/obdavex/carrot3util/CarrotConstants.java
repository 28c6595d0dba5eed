/*
 * Defines integer codes as compile-time constants, so Java copies each value into every class that
 * reads it, and a changed value takes effect only after those classes are recompiled. The codes
 * fall into separate sets: channel commands and their callbacks from 51 to 104, ad video positions
 * 1 to 17, three event codes 1 to 3, and a few single values. Numbers repeat between sets, so a
 * code means something only together with the set it is read from.
 */
package com.obdavex.carrot3util;

public class CarrotConstants {
	
	/** 渠道 使用常量 */
	public static final int CHANNLE_CALL_DELAY_TIME = 500;

	public static final int STR_SIGN = 30;
	/**
	 * Value 1 is also used by CHANNEL_AD_VIDEO_POS_MAIN and CHANNEL_AD_TIANTI_EVENT_START, so
	 * equality with this constant does not tell which set a value came from.
	 */
	public static final int RESULT_PERMS_REQUEST = 1;

	/**
	 * Commands and their callbacks are interleaved rather than grouped: exit is 51 with its
	 * callback at 53, while pay is 52 with callbacks at 54 and 55.
	 */
	public static final int CHANNEL_DO_EXIT = 51;
	public static final int CHANNEL_DO_EXIT_CALLBACK = 53;

	/**
	 * The values 70 to 72 are declared here but numerically come after the video callbacks 64 to
	 * 69, so a new code must be checked against the whole class, not only its neighbours.
	 */
	public static final int CHANNEL_DO_OFFICIAL_ALI_PAY = 70;
	public static final int CHANNEL_DO_OFFICIAL_WECHAT_PAY = 71;
	public static final int CHANNEL_DO_OFFICIAL_WECHAT_CHECK = 72;

	public static final int CHANNEL_DO_PAY = 52;
	public static final int CHANNEL_DO_PAY_SUCCESS_CALLBACK = 54;
	public static final int CHANNEL_DO_PAY_FAILED_CALLBACK = 55;
	public static final int CHANNEL_DO_LOGIN = 56;
	public static final int CHANNEL_DO_REAL_PAY = 57;

	public static final int CHANNEL_DO_SHARE = 58;
	public static final int CHANNEL_DO_TIPS = 59;

	public static final int CHANNEL_DO_PAUSE = 60;
	public static final int CHANNEL_DO_CHECK_LOST_PAY = 61;

	public static final int CHANNEL_PLAY_AD_VIDEO = 63;

	/**
	 * Takes 62, the gap between CHANNEL_DO_CHECK_LOST_PAY (61) and CHANNEL_PLAY_AD_VIDEO (63),
	 * even though it is declared after both.
	 */
	public static final int GO_SETTING_REQUEST_ANDROID_PERMISSION = 62;

	/**  与native约定好的信息 */
	public static final int CHANNEL_AD_VIDEO_POS_MAIN = 1;
	public static final int CHANNEL_AD_VIDEO_POS_EGG = 2;
	public static final int CHANNEL_AD_VIDEO_POS_PHYSICAL = 3;
	public static final int CHANNEL_AD_VIDEO_POS_REVIVE = 4;
	public static final int CHANNEL_AD_VIDEO_POS_CANDY = 5;
	public static final int CHANNEL_AD_VIDEO_POS_FREE_GOLD= 6;
	public static final int CHANNEL_AD_VIDEO_POS_FREE_STONE = 7;
	public static final int CHANNEL_AD_VIDEO_POS_RESULT_PASS= 8;
	public static final int CHANNEL_AD_VIDEO_POS_RESULT_FRIENDLY = 9;
	public static final int CHANNEL_AD_VIDEO_POS_LEVELSELECT = 10;
	public static final int CHANNEL_AD_VIDEO_POS_GAMEPROP = 11;

	/**
	 * Share positions continue the same sequence at 12 to 17 instead of starting a new one, so
	 * every position from 1 to 17 is distinct.
	 */
	public static final int CHANNEL_AD_VIDEO_POS_SHARE_ROLE_TOP =12;
	public static final int CHANNEL_AD_VIDEO_POS_SHARE_NEW_IMAGE =13;
	public static final int CHANNEL_AD_VIDEO_POS_SHARE_IMAGE_TOP = 14;
	public static final int CHANNEL_AD_VIDEO_POS_SHARE_PASS = 15;
	public static final int CHANNEL_AD_VIDEO_POS_SHARE_FRIEND = 16;
	public static final int CHANNEL_AD_VIDEO_POS_SHARE_THEME = 17;

	/**
	 * Event codes restart at 1 and overlap positions 1 to 3.
	 */
	public static final int CHANNEL_AD_TIANTI_EVENT_START = 1;
	public static final int CHANNEL_AD_TIANTI_EVENT_FINISH = 2;
	public static final int CHANNEL_AD_TIANTI_EVENT_FAILED = 3;
	public static final int CHANNEL_PLAY_VIDEO_SUCCESS_CALLBACK = 64;
	public static final int CHANNEL_PLAY_VIDEO_FAILED_CALLBACK = 65;

	/**
	 * Each provider gets a success and failed pair one apart: 66 and 67, 68 and 69, then 73 and
	 * 74, because the official payment codes already took 70 to 72.
	 */
	public static final int CHANNEL_PLAY_TOUTIAO_VIDEO_SUCCESS_CALLBACK = 66;
	public static final int CHANNEL_PLAY_TOUTIAO_VIDEO_FAILED_CALLBACK = 67;
	public static final int CHANNEL_PLAY_YUYOUMOB_VIDEO_SUCCESS_CALLBACK = 68;
	public static final int CHANNEL_PLAY_YUYOUMOB_VIDEO_FAILED_CALLBACK = 69;
	public static final int CHANNEL_PLAY_GDT_VIDEO_SUCCESS_CALLBACK = 73;
	public static final int CHANNEL_PLAY_GDT_VIDEO_FAILED_CALLBACK= 74;
	
	/**
	 * From 75 to 104 every purchase success code is odd and its failed code is the next even
	 * number, for example 99 and 100.
	 */
	public static final int CHANNEL_DO_PAY_SUPERVALU_SUCCESS_CALLBACK = 75;
	public static final int CHANNEL_DO_PAY_SUPERVALU_FAILED_CALLBACK = 76;
	public static final int CHANNEL_DO_PAY_LIMIT_DISCOUNT_SUCCESS_CALLBACK = 77;
	public static final int CHANNEL_DO_PAY_LIMIT_DISCOUNT_FAILED_CALLBACK = 78;
	public static final int CHANNEL_DO_PAY_ACT2021SP_KEY_SUCCESS_CALLBACK = 79;
	public static final int CHANNEL_DO_PAY_ACT2021SP_KEY_FAILED_CALLBACK = 80;
	public static final int CHANNEL_DO_PAY_SPECIAL_DICE_KEY_SUCCESS_CALLBACK = 81;
	public static final int CHANNEL_DO_PAY_SPECIAL_DICE_KEY_FAILED_CALLBACK =82;

	public static final int CHANNEL_DO_PAY_ACT_WATERMELON_SUCCESS_CALLBACK =  83;
	public static final int CHANNEL_DO_PAY_ACT_WATERMELON_FAILED_CALLBACK = 84;

	/**
	 * No constant takes 85 or 86; the sequence resumes at 87.
	 */
	public static final int CHANNEL_DO_PAY_ACT_10TH_GIFT_SUCCESS_CALLBACK = 87;

	public static final int CHANNEL_DO_PAY_ACT_10TH_GIFT_FAILED_CALLBACK = 88;

	public static final int CHANNEL_DO_PAY_ACT_10TH_SUCCESS_CALLBACK = 89;
	public static final int CHANNEL_DO_PAY_ACT_10TH_FAILED_CALLBACK = 90;

	public static final int CHANNEL_DO_PAY_ACT_CYBERTU_GIFT_SUCCESS_CALLBACK = 91;
	public static final int CHANNEL_DO_PAY_ACT_CYBERTU_GIFT_FAILED_CALLBACK = 92;

	/** 活动 **/
	public static final int CHANNEL_DO_PAY_ACT_CNHK_TOKEN_SUCCESS_CALLBACK = 93;
	public static final int CHANNEL_DO_PAY_ACT_CNHK_TOKEN_FAILED_CALLBACK = 94;
	public static final int CHANNEL_DO_PAY_ACT_CNHK_DOUBLE_SUCCESS_CALLBACK = 95;
	public static final int CHANNEL_DO_PAY_ACT_CNHK_DOUBLE_FAILED_CALLBACK = 96;

	public static final int CHANNEL_DO_PAY_ACT_MEGABO_SUCCESS_CALLBACK = 97;
	public static final int CHANNEL_DO_PAY_ACT_MEGABO_FAILED_CALLBACK = 98;

	public static final int CHANNEL_DO_PAY_ACT_SUMMMERVIP_SUCCESS_CALLBACK = 99;	//夏日VIP礼包
	public static final int CHANNEL_DO_PAY_ACT_SUMMMERVIP_FAILED_CALLBACK = 100;

	public static final int CHANNEL_DO_PAY_ACT_SUM_MAXLEVE_SUCCESS_CALLBACK = 101;	//夏日活动-第N关
	public static final int CHANNEL_DO_PAY_ACT_SUM_MAXLEVE_FAILED_CALLBACK = 102;

	/**
	 * 104 is the highest code in the class, so the next free pair starts at 105.
	 */
	public static final int CHANNEL_DO_PAY_ACT_GIFT_BUY_SUCCESS_CALLBACK = 103;
	public static final int CHANNEL_DO_PAY_ACT_GIFT_BUY_FAILED_CALLBACK = 104;

}
