/*
 * Reports game lifecycle stages to a debugging console and a trace service, and opens a
 * customer-service activity that carries the player's context. Bridge calls arrive in
 * dispatchBridgeCall as a method name plus JSON; it builds the matching info object and hands it
 * to one of four report methods. The three stage reports (before login, before entering, after
 * entering) each validate their required fields and log failure or success through reportEvent and
 * reportLog. They then send a trace record and launch FYServiceActivity with ids, device data and
 * a signature. reportDoInit stores appId and channelId on the shared singleton, and later launches
 * prefer those values over GameConfig, so doInit should come first.
 */
package com.brivania.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.device.DeviceInfo;
import app.device.JsonUtils;
import app.device.LogUtils;
import app.device.Md5Utils;
import app.device.StringUtils;
import app.device.TimeUtils;

import app.config.GameConfig;
import app.config.ServerConfig;
import app.state.BackButtonController;
import app.state.LegacyCallback;

import app.model.ApiResult;
import app.model.GameRoleInfo;
import app.model.LoginInfo;
import app.model.PlayerInfo;
import app.model.SdkInfo;
import app.model.VersionInfo;

import model.ModuleInfo;
import model.ReportInfo;
import model.ServiceInfo;
import model.StepInfo;

import com.brivania.core.base.AppHolder;
import com.brivania.debuger.DebugManager;
import com.brivania.service.activity.FYServiceActivity;
import com.brivania.service.widget.ResourceLookup;

import trace.TraceInfo;
import trace.TraceReporter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ServiceManager {

    /**
     * Returned by getSdkVersion and used as the module version at registration and in every trace
     * record.
     */
    public static final String VERSION = "3.3.18";
    public static final String BRIDGE_VERSION = "3.3.25";
    public static final String SERVICE_NAME = "FYService";

    private DebugManager debugManager;

    private String serverUrl;

    /**
     * Created lazily by getInstance. Its constructor registers with DebugManager, so registration
     * happens once, on first access.
     */
    private static ServiceManager instance;

    /**
     * Written only by reportDoInit. Null or empty makes each launch fall back to GameConfig's
     * appId.
     */
    private String appId;

    /**
     * Written only by reportDoInit. Null or empty makes each launch fall back to GameConfig's
     * channelId.
     */
    private String channelId;

    /**
     * Mirrored into ServerConfig by setDebugMode; inside this class only isDebugMode reads it.
     */
    private boolean debugMode;

    private Map<String, String> extras;

    /**
     * A fixed list of the service name, the AppHolder tag and the DebugManager name. It is passed
     * to buildLegacyInfo after every reportEvent.
     */
    private List<String> reportTargets;

    /**
     * Runs once, from getInstance. It announces the service name and version pair to DebugManager,
     * registers the lifecycle steps and then fills reportTargets. reportTargets is created after
     * registerModule, so registration must not call reportEvent.
     */
    private ServiceManager() {
        debugManager = DebugManager.getInstance();
        debugManager.addLegacyPair(getServiceName(), getSdkVersion());
        debugManager.setLegacyPair(getServiceName(), getSdkVersion());
        registerModule();
        reportTargets = new ArrayList<>();
        reportTargets.add(getServiceName());
        reportTargets.add(AppHolder.getInstance().getTag());
        reportTargets.add(DebugManager.getInstance().getName());
    }

    /**
     * Puts the same text into both token and message. Callers read getToken() as the error text
     * they report.
     */
    private ApiResult buildResult(int status, String message) {
        ApiResult result = new ApiResult();
        result.setStatus(status);
        result.setToken(message);
        result.setMessage(message);
        return result;
    }

    /**
     * The first call constructs the shared instance; later calls return that same object.
     */
    public static ServiceManager getInstance() {
        if (instance == null) {
            instance = new ServiceManager();
        }
        return instance;
    }

    /**
     * Sends a ServiceInfo record tagged with module and category "service" to DebugManager. It
     * then builds the legacy info string from reportTargets and passes it to removeLegacyPair and
     * clearLegacyPair, in that order. The info argument carries "success" or "false".
     */
    private void reportEvent(String method, String params, String message, String info) {
        ServiceInfo serviceInfo = new ServiceInfo();
        serviceInfo.setModule("service");
        serviceInfo.setCategory("service");
        serviceInfo.setMethod(method);
        serviceInfo.setDetail(params);
        serviceInfo.setMessage(message);
        serviceInfo.setResult(info);
        debugManager.reportLog(serviceInfo);
        String legacyInfo = debugManager.buildLegacyInfo(SERVICE_NAME, reportTargets);
        debugManager.removeLegacyPair(SERVICE_NAME, legacyInfo);
        debugManager.clearLegacyPair(SERVICE_NAME, legacyInfo);
    }

    /**
     * Writes to the debug log only. Bridge input errors use it, so they never reach DebugManager's
     * reports.
     */
    private void logMethodCall(String methodName, String message) {
        LogUtils.logDebug("#sdk:" + SERVICE_NAME + ">>method:" + methodName + ">>message:" + message);
    }

    /**
     * Runs alongside reportEvent but builds a timestamped ReportInfo for handleEvent. Here the
     * status carries the localized success or failure word, and the message also goes to the debug
     * log.
     */
    private void reportLog(String method, String params, String message, String result) {
        ReportInfo reportInfo = new ReportInfo();
        reportInfo.setModule("service");
        reportInfo.setCategory("service");
        reportInfo.setMethod(method);
        reportInfo.setErrorInfo(message);
        reportInfo.setStatus(result);
        reportInfo.setContent(params);
        reportInfo.setTime(TimeUtils.getDateTime());
        debugManager.handleEvent(reportInfo);
        LogUtils.logDebug("SDK:" + SERVICE_NAME + ">>service >>method:" + method + ">>message:" + message);
    }

    /**
     * Every launch dereferences this result, so a current activity must exist in AppHolder before
     * any stage report succeeds.
     */
    private Activity getCurrentActivity() {
        return AppHolder.getInstance().getCurrentActivity();
    }

    /**
     * Describes the module and its four steps to DebugManager. The step names are exactly the
     * method names that dispatchBridgeCall accepts.
     */
    private void registerModule() {
        ModuleInfo moduleInfo = new ModuleInfo();
        moduleInfo.setName("service");
        moduleInfo.setVersion(getSdkVersion());
        moduleInfo.setDesc("客服系统模块");

        ArrayList<StepInfo> steps = new ArrayList<>();
        StepInfo stepInfo = new StepInfo();
        stepInfo.setName("doInit");
        stepInfo.setDesc("初始化");
        steps.add(stepInfo);
        StepInfo loginStep = new StepInfo();
        loginStep.setName("beforeLogin");
        loginStep.setDesc("登录前");
        steps.add(loginStep);
        StepInfo enterStep = new StepInfo();
        enterStep.setName("beforeEnterGame");
        enterStep.setDesc("进入游戏前");
        steps.add(enterStep);
        StepInfo enterAfterStep = new StepInfo();
        enterAfterStep.setName("afterEnterGame");
        enterAfterStep.setDesc("进入游戏后");
        steps.add(enterAfterStep);
        moduleInfo.setSteps(steps);
        debugManager.registerLogCallback(moduleInfo);
    }

    /**
     * Old bridge call
     */
    @Deprecated
    public String legacyBridgeCall(String invocation, LegacyCallback result) {
        return "";
    }

    /**
     * An empty name, empty params or params that do not parse to a JSON object are only logged.
     * For a known name, fields are read with optString defaulting to "", so missing keys reach the
     * report method as empty strings and fail its checks there. Returns an empty string on every
     * path. Example: ("beforeLogin", {"gameVersion":"1.0"}) builds a VersionInfo with gameVersion
     * "1.0" and calls reportBeforeLogin.
     */
    public String dispatchBridgeCall(String methodName, String params) {
        String invokeResult = "";
        if (StringUtils.isEmpty(methodName)) {
            logMethodCall("bridgeCallFunc", "funcName 不能为空");
            return "";
        }
        if (StringUtils.isEmpty(params)) {
            logMethodCall("bridgeCallFunc", "funcName:" + methodName + ">>infoJson 不能为空");
            return "";
        }
        JSONObject infoJsonObj = JsonUtils.toJsonObject(params);
        if (infoJsonObj == null) {
            logMethodCall("bridgeCallFunc", "funcName:" + methodName + ">>infoJson 格式错误");
            return "";
        }
        if ("beforeLogin".equals(methodName)) {
            VersionInfo versionInfo = new VersionInfo();
            versionInfo.setGameVersion(infoJsonObj.optString("gameVersion", ""));
            this.reportBeforeLogin(versionInfo);
        } else if ("doInit".equals(methodName)) {
            SdkInfo initInfo = new SdkInfo();
            initInfo.setAppId(infoJsonObj.optString("appId", ""));
            initInfo.setChannelId(infoJsonObj.optString("channelId", ""));
            initInfo.setAppKey(infoJsonObj.optString("appKey", ""));
            this.reportDoInit(initInfo);
        } else if ("beforeEnterGame".equals(methodName)) {
            LoginInfo enterInfo = new LoginInfo();
            enterInfo.setGameVersion(infoJsonObj.optString("gameVersion", ""));
            enterInfo.setOpenId(infoJsonObj.optString("openId", ""));
            this.reportBeforeEnterGame(enterInfo);
        } else if ("afterEnterGame".equals(methodName)) {
            PlayerInfo enterAfterInfo = new PlayerInfo();
            enterAfterInfo.setGameVersion(infoJsonObj.optString("gameVersion", ""));
            enterAfterInfo.setOpenId(infoJsonObj.optString("openId", ""));
            enterAfterInfo.setServerId(infoJsonObj.optString("serverId", ""));
            enterAfterInfo.setServerName(infoJsonObj.optString("serverName", ""));
            enterAfterInfo.setPlayerId(infoJsonObj.optString("playerId", ""));
            enterAfterInfo.setPlayerName(infoJsonObj.optString("playerName", ""));
            enterAfterInfo.setPlayerLevel(infoJsonObj.optString("playerLevel", ""));
            enterAfterInfo.setPlayerLevelVip(infoJsonObj.optString("playerLevelVip", ""));
            this.reportAfterEnterGame(enterAfterInfo);
        } else {
            // An unknown name is only logged; nothing is reported to DebugManager or the trace
            // service.
            logMethodCall("bridgeCallFunc", "funcName 不存在:" + methodName);
        }
        return invokeResult;
    }

    /**
     * 上报进入游戏后的用户信息信息
     *
     * @param enterAfterInfo PlayerInfo对象
     *                  gameVersion 游戏版本号
     *                  openId 登录成功后的openId
     *                  serverId 区ID
     *                  serverName 区名
     *                  playerId 玩家ID
     *                  playerName 角色名
     *                  playerLevel 角色等级
     *                  playerLevelVip VIP等级
     */
    public void reportAfterEnterGame(PlayerInfo enterAfterInfo) {
        // Required fields are checked in a fixed order, and the first empty one ends the call, so
        // each call reports at most one missing field. A null argument is reported with empty
        // params because toJson cannot be called on it.
        if (enterAfterInfo == null) {
            ApiResult apiResult = buildResult(-1, "enterGameInfo不能为空");
            reportEvent("afterEnterGame", "", apiResult.getToken(), "false");
            reportLog("afterEnterGame", "", apiResult.getToken(), "失败");
            return;
        }
        String gameVersion = enterAfterInfo.getGameVersion();
        String openId = enterAfterInfo.getOpenId();
        String serverId = enterAfterInfo.getServerId();
        String serverName = enterAfterInfo.getServerName();
        String playerId = enterAfterInfo.getPlayerId();
        String playerName = enterAfterInfo.getPlayerName();
        String playerLevel = enterAfterInfo.getPlayerLevel();
        String playerLevelVip = enterAfterInfo.getPlayerLevelVip();
        if (StringUtils.isEmpty(gameVersion)) {
            ApiResult apiResult = buildResult(-1, "gameVerSion 不能为空");
            reportEvent("afterEnterGame", enterAfterInfo.toJson(), apiResult.getToken(), "false");
            reportLog("afterEnterGame", enterAfterInfo.toJson(), apiResult.getToken(), "失败");
            return;
        }
        if (StringUtils.isEmpty(openId)) {
            ApiResult apiResult = buildResult(-1, "openId 不能为空");
            reportEvent("afterEnterGame", enterAfterInfo.toJson(), apiResult.getToken(), "false");
            reportLog("afterEnterGame", enterAfterInfo.toJson(), apiResult.getToken(), "失败");
            return;
        }
        if (StringUtils.isEmpty(serverId)) {
            ApiResult apiResult = buildResult(-1, "serverId 不能为空");
            reportEvent("afterEnterGame", enterAfterInfo.toJson(), apiResult.getToken(), "false");
            reportLog("afterEnterGame", enterAfterInfo.toJson(), apiResult.getToken(), "失败");
            return;
        }
        if (StringUtils.isEmpty(serverName)) {
            ApiResult apiResult = buildResult(-1, "serverName 不能为空");
            reportEvent("afterEnterGame", enterAfterInfo.toJson(), apiResult.getToken(), "false");
            reportLog("afterEnterGame", enterAfterInfo.toJson(), apiResult.getToken(), "失败");
            return;
        }
        if (StringUtils.isEmpty(playerId)) {
            ApiResult apiResult = buildResult(-1, "playerId 不能为空");
            reportEvent("afterEnterGame", enterAfterInfo.toJson(), apiResult.getToken(), "false");
            reportLog("afterEnterGame", enterAfterInfo.toJson(), apiResult.getToken(), "失败");
            return;
        }
        if (StringUtils.isEmpty(playerName)) {
            ApiResult apiResult = buildResult(-1, "playerName 不能为空");
            reportEvent("afterEnterGame", enterAfterInfo.toJson(), apiResult.getToken(), "false");
            reportLog("afterEnterGame", enterAfterInfo.toJson(), apiResult.getToken(), "失败");
            return;
        }
        if (StringUtils.isEmpty(playerLevel)) {
            ApiResult apiResult = buildResult(-1, "playLevel 不能为空");
            reportEvent("afterEnterGame", enterAfterInfo.toJson(), apiResult.getToken(), "false");
            reportLog("afterEnterGame", enterAfterInfo.toJson(), apiResult.getToken(), "失败");
            return;
        }
        if (StringUtils.isEmpty(playerLevelVip)) {
            ApiResult apiResult = buildResult(-1, "vipLevel 不能为空");
            reportEvent("afterEnterGame", enterAfterInfo.toJson(), apiResult.getToken(), "false");
            reportLog("afterEnterGame", enterAfterInfo.toJson(), apiResult.getToken(), "失败");
            return;
        }
        // Success is logged before the trace and the launch, so a failing launch still leaves a
        // success record.
        reportEvent("afterEnterGame", enterAfterInfo.toJson(), "", "success");
        reportLog("afterEnterGame", enterAfterInfo.toJson(), "", "成功");
        TraceInfo traceInfo = new TraceInfo();
        // Trace ids 20001 to 20004 tell the four stages apart; only this stage also attaches the
        // player id.
        traceInfo.setId("20003");
        traceInfo.setProject("service");
        traceInfo.setProjectVersion(getSdkVersion());
        traceInfo.setDesc("after_enter_game");
        traceInfo.setLevel("1");
        traceInfo.setOpenId(enterAfterInfo.getOpenId());
        traceInfo.setPlayerId(playerId);
        TraceReporter.getInstance().report(traceInfo);

        Bundle bundle = new Bundle();
        // A value stored by reportDoInit wins; an empty one falls back to GameConfig. The same
        // choice is made for channel_id below.
        if (!StringUtils.isEmpty(appId)) {
            bundle.putString("app_id", appId);
        } else {
            bundle.putString("app_id", GameConfig.getInstance().appId);
        }
        if (!StringUtils.isEmpty(channelId)) {
            bundle.putString("channel_id", channelId);
        } else {
            bundle.putString("channel_id", GameConfig.getInstance().channelId);
        }
        // source marks the stage: "1" before login, "2" before entering the game, "3" after
        // entering. os is "2" in all three launches.
        bundle.putString("source", "3");
        bundle.putString("open_id", openId);
        bundle.putString("language", ResourceLookup.getLanguageCode());
        bundle.putString("game_version", gameVersion);
        bundle.putString("device_model", DeviceInfo.getDeviceModel());
        bundle.putString("os_version", DeviceInfo.getOsVersion());
        bundle.putString("os", "2");
        bundle.putString("server_id", serverId);
        bundle.putString("server_name", serverName);
        bundle.putString("player_id", playerId);
        bundle.putString("player_name", playerName);
        bundle.putString("player_lever", playerLevel);
        bundle.putString("player_lever_vip", playerLevelVip);
        // The signature is the MD5 of the open id followed by a fixed suffix, so it changes with
        // every open id.
        bundle.putString("sign", Md5Utils.md5(openId + "&YOUR_SIGN_KEY"));
        Intent intent = new Intent(this.getCurrentActivity(), FYServiceActivity.class);
        intent.putExtras(bundle);
        this.getCurrentActivity().startActivity(intent);
    }

    /**
     * 进入游戏前上报信息
     *
     * @param loginInfo LoginInfo 对象
     *                  gameVersion 游戏版本号
     *                  openId 登录成功后的openId
     */
    public void reportBeforeEnterGame(LoginInfo loginInfo) {
        // Follows the same check-then-report order as reportAfterEnterGame, but only gameVersion
        // and openId are required.
        if (loginInfo == null) {
            ApiResult apiResult = buildResult(-1, "enterGameInfo不能为空");
            reportEvent("beforeEnterGame", "", apiResult.getToken(), "false");
            reportLog("beforeEnterGame", "", apiResult.getToken(), "失败");
            return;
        }
        String gameVersion = loginInfo.getGameVersion();
        String openId = loginInfo.getOpenId();
        if (StringUtils.isEmpty(gameVersion)) {
            ApiResult apiResult = buildResult(-1, "gameVerSion 不能为空");
            reportEvent("beforeEnterGame", loginInfo.toJson(), apiResult.getToken(), "false");
            reportLog("beforeEnterGame", loginInfo.toJson(), apiResult.getToken(), "失败");
            return;
        }
        if (StringUtils.isEmpty(openId)) {
            ApiResult apiResult = buildResult(-1, "openId 不能为空");
            reportEvent("beforeEnterGame", loginInfo.toJson(), apiResult.getToken(), "false");
            reportLog("beforeEnterGame", loginInfo.toJson(), apiResult.getToken(), "失败");
            return;
        }
        reportEvent("beforeEnterGame", loginInfo.toJson(), "", "success");
        reportLog("beforeEnterGame", loginInfo.toJson(), "", "成功");
        TraceInfo traceInfo = new TraceInfo();
        traceInfo.setId("20002");
        traceInfo.setProject("service");
        traceInfo.setProjectVersion(getSdkVersion());
        traceInfo.setDesc("before_enter_game");
        traceInfo.setLevel("1");
        traceInfo.setOpenId(loginInfo.getOpenId());
        TraceReporter.getInstance().report(traceInfo);

        Bundle bundle = new Bundle();
        if (!StringUtils.isEmpty(appId)) {
            bundle.putString("app_id", appId);
        } else {
            bundle.putString("app_id", GameConfig.getInstance().appId);
        }
        if (!StringUtils.isEmpty(channelId)) {
            bundle.putString("channel_id", channelId);
        } else {
            bundle.putString("channel_id", GameConfig.getInstance().channelId);
        }
        bundle.putString("source", "2");
        bundle.putString("open_id", openId);
        bundle.putString("language", ResourceLookup.getLanguageCode());
        bundle.putString("game_version", gameVersion);
        bundle.putString("device_model", DeviceInfo.getDeviceModel());
        bundle.putString("os_version", DeviceInfo.getOsVersion());
        bundle.putString("os", "2");
        // Player fields do not exist yet at this stage. They are sent as empty strings so all
        // three launches carry the same set of keys.
        bundle.putString("server_id", "");
        bundle.putString("server_name", "");
        bundle.putString("player_id", "");
        bundle.putString("player_name", "");
        bundle.putString("player_lever", "");
        bundle.putString("player_lever_vip", "");
        bundle.putString("sign", Md5Utils.md5(openId + "&YOUR_SIGN_KEY"));
        Intent intent = new Intent(this.getCurrentActivity(), FYServiceActivity.class);
        intent.putExtras(bundle);
        this.getCurrentActivity().startActivity(intent);
    }

    /**
     * 登录之前上报的信息
     *
     * @param versionInfo VersionInfo 对象
     *                    gameVersion 游戏版本号
     */
    public void reportBeforeLogin(VersionInfo versionInfo) {
        // Only gameVersion is required. The trace carries no open id, since none exists before
        // login.
        if (versionInfo == null) {
            ApiResult apiResult = buildResult(-1, "enterGameInfo不能为空");
            reportEvent("beforeLogin", "", apiResult.getToken(), "false");
            reportLog("beforeLogin", "", apiResult.getToken(), "失败");
            return;
        }
        String gameVersion = versionInfo.getGameVersion();
        if (StringUtils.isEmpty(gameVersion)) {
            ApiResult apiResult = buildResult(-1, "gameVerSion 不能为空");
            reportEvent("beforeLogin", versionInfo.toJson(), apiResult.getToken(), "false");
            reportLog("beforeLogin", versionInfo.toJson(), apiResult.getToken(), "失败");
            return;
        }
        reportEvent("beforeLogin", versionInfo.toJson(), "", "success");
        reportLog("beforeLogin", versionInfo.toJson(), "", "成功");
        TraceInfo traceInfo = new TraceInfo();
        traceInfo.setId("20001");
        traceInfo.setProject("service");
        traceInfo.setProjectVersion(getSdkVersion());
        traceInfo.setDesc("before_login");
        traceInfo.setLevel("1");
        TraceReporter.getInstance().report(traceInfo);

        // The open id is empty before login, so the signature below hashes only the fixed suffix.
        String openId = "";
        Bundle bundle = new Bundle();
        if (!StringUtils.isEmpty(appId)) {
            bundle.putString("app_id", appId);
        } else {
            bundle.putString("app_id", GameConfig.getInstance().appId);
        }
        if (!StringUtils.isEmpty(channelId)) {
            bundle.putString("channel_id", channelId);
        } else {
            bundle.putString("channel_id", GameConfig.getInstance().channelId);
        }
        bundle.putString("source", "1");
        bundle.putString("open_id", openId);
        bundle.putString("language", ResourceLookup.getLanguageCode());
        bundle.putString("game_version", gameVersion);
        bundle.putString("device_model", DeviceInfo.getDeviceModel());
        bundle.putString("os_version", DeviceInfo.getOsVersion());
        bundle.putString("os", "2");
        bundle.putString("server_id", "");
        bundle.putString("server_name", "");
        bundle.putString("player_id", "");
        bundle.putString("player_name", "");
        bundle.putString("player_lever", "");
        bundle.putString("player_lever_vip", "");
        bundle.putString("sign", Md5Utils.md5(openId + "&YOUR_SIGN_KEY"));
        Intent intent = new Intent(this.getCurrentActivity(), FYServiceActivity.class);
        intent.putExtras(bundle);
        this.getCurrentActivity().startActivity(intent);
    }

    /**
     * Never rejects input. A null argument is replaced by an empty SdkInfo for logging and leaves
     * appId and channelId unchanged. A non-null one overwrites both, even with null values. No
     * activity is launched. The trace extra joins the stored pair with a comma, for example
     * "123,7", or "null,null" before anything has been stored.
     */
    public void reportDoInit(SdkInfo initInfo) {
        if (initInfo != null) {
            this.appId = initInfo.getAppId();
            this.channelId = initInfo.getChannelId();
        } else {
            initInfo = new SdkInfo();
        }
        reportEvent("doInit", initInfo.toJson(), "", "success");
        reportLog("doInit", initInfo.toJson(), "", "成功");
        TraceInfo traceInfo = new TraceInfo();
        traceInfo.setId("20004");
        traceInfo.setProject("service");
        traceInfo.setProjectVersion(getSdkVersion());
        traceInfo.setDesc("init");
        traceInfo.setLevel("1");
        traceInfo.setExtra(appId + "," + channelId);
        TraceReporter.getInstance().report(traceInfo);
    }

    @Deprecated
    public void legacyInit(SdkInfo legacyInfo, BackButtonController backButtonController) {

    }

    @Deprecated
    public void legacyEvent(GameRoleInfo legacyInfo) {

    }

    /**
     * Stores the map and hands it to ServerConfig; getExtras returns this same reference.
     */
    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
        ServerConfig.getInstance().setExtraParams(extras);
    }

    /**
     * ServerConfig receives the flag too, so code reading ServerConfig sees the change.
     */
    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
        ServerConfig.getInstance().setDebug(debugMode);
    }

    public boolean isDebugMode() {
        return this.debugMode;
    }

    public String getSdkVersion() {
        return VERSION;
    }

    public String getServiceName() {
        return SERVICE_NAME;
    }

    public Map<String, String> getExtras() {
        return this.extras;
    }
}
