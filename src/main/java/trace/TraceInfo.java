/*
 * Mutable holder for one tracking event. TraceReporter.buildParams turns its project, id, desc,
 * level, extra, project version, open id and player id into request parameters. Every getter
 * returns its field through StringUtils.nullToEmpty rather than returning the raw value.
 */
package trace;

import app.device.StringUtils;

import java.util.HashMap;

/**
 * 日志数据
 */
public class TraceInfo {

    private String id;
    private String desc;
    /**
     * Sent as the "level" parameter; no set of allowed values is checked here.
     */
    private String level;
    /**
     * Sent as a single string value under "extra".
     */
    private String extra;

    private String project;
    private String projectVersion;

    private String tag;

    /**
     * Sent as "open_id" and "player_id", alongside the app and channel ids that buildParams takes
     * from GameConfig.
     */
    private String openId;
    private String playerId;

    private HashMap<String,String> customParams;

    public String getProject(){
        return StringUtils.nullToEmpty(project);
    }
    public void setProject(String project){
        this.project=project;
    }

    public String getProjectVersion(){
        return StringUtils.nullToEmpty(projectVersion);
    }
    public void setProjectVersion(String version){
        this.projectVersion=version;
    }

    public String getOpenId() {
        return StringUtils.nullToEmpty(openId);
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getPlayerId() {
        return StringUtils.nullToEmpty(playerId);
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public String getId(){
        return StringUtils.nullToEmpty(id);
    }
    public void setId(String id){
        this.id=id;
    }

    public String getDesc(){
        return StringUtils.nullToEmpty(desc);
    }
    public void setDesc(String desc){
        this.desc=desc;
    }

    public String getLevel(){
        return StringUtils.nullToEmpty(level);
    }
    public void setLevel(String level){
        this.level=level;
    }

    public String getExtra(){
        return StringUtils.nullToEmpty(extra);
    }
    public void setExtra(String extra){
        this.extra=extra;
    }
}
