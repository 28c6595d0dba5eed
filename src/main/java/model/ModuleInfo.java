package model;

import java.util.ArrayList;

/**
 * A module shown by the debugger, with the steps it reports. The module key is its name, so
 * reports keyed "module-method" join the module's steps.
 */
public class ModuleInfo {
    private String name;
    private String version;
    private String desc;
    private ArrayList<StepInfo> steps;
    /**
     * No module sets callback steps, so this stays empty.
     */
    private ArrayList<StepInfo> callbackSteps = new ArrayList<StepInfo>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * The key of this module in ModuleRegistry and in its report keys: the name.
     */
    public String getModule() {
        return name;
    }

    public ArrayList<StepInfo> getSteps() {
        return steps;
    }

    public void setSteps(ArrayList<StepInfo> steps) {
        this.steps = steps;
    }

    public ArrayList<StepInfo> getCallbackSteps() {
        return callbackSteps;
    }
}
