package model;

/**
 * One step of a debug module: its method name (e.g. "doInit") and a short description shown
 * beside it.
 */
public class StepInfo {
    private String name;
    private String desc;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
