package registry;

import model.ModuleInfo;
import model.ReportInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The debugger's store: the registered modules and the call reports of their methods.
 */
public class ModuleRegistry {

    private static ModuleRegistry instance;

    /**
     * Modules in registration order.
     */
    private ArrayList<ModuleInfo> sdkList = new ArrayList<ModuleInfo>();
    /**
     * Modules by their getModule() key.
     */
    private Map<String, ModuleInfo> moduleMap = new HashMap<String, ModuleInfo>();
    /**
     * Reports by "module-method", newest first.
     */
    private Map<String, ArrayList<ReportInfo>> reports = new HashMap<String, ArrayList<ReportInfo>>();

    public static ModuleRegistry getInstance() {
        if (instance == null) {
            instance = new ModuleRegistry();
        }
        return instance;
    }

    public void register(ModuleInfo module) {
        sdkList.add(module);
        moduleMap.put(module.getModule(), module);
    }

    public void register(ReportInfo report) {
        String key = report.getModule() + "-" + report.getMethod();
        ArrayList<ReportInfo> list = reports.get(key);
        if (list == null) {
            list = new ArrayList<ReportInfo>();
            reports.put(key, list);
        }
        // The rows show element 0 as the latest call.
        list.add(0, report);
    }

    public ArrayList<ModuleInfo> getSdkList() {
        return sdkList;
    }

    public Map<String, ModuleInfo> getModuleMap() {
        return moduleMap;
    }

    public Map<String, ArrayList<ReportInfo>> getReports() {
        return reports;
    }
}
