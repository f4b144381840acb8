package com.tencent.moduleupdate;

import android.content.Context;

import com.tencent.qqlive.mediaplayer.utils.LogUtil;

/**
 * 模块升级事件上报,randomReport为n(n>1)时按1/n抽样
 */
public class ModuleStatReporter implements StatReporter {
    private static final ModuleStatReporter instance = new ModuleStatReporter();
    private LocalConfigManager config;
    private Context context;
    private int randomReport = 0;

    public static ModuleStatReporter getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    public void setConfigManager(LocalConfigManager config) {
        this.config = config;
    }

    public void setRandomReport(int randomReport) {
        this.randomReport = randomReport;
    }

    @Override
    public void report(int code, int level, int step, int result, String oldVersion, String newVersion, String module, int extra) {
        if (randomReport > 1 && (int) (Math.random() * randomReport) != 0) {
            return;
        }
        String guid = config == null ? "" : config.getClientInfo().getGuid();
        LogUtil.printTag("ModuleStatReporter.java", 0, 40, "ModuleUpdate", "report code:" + code + " level:" + level + " step:" + step
                + " result:" + result + " module:" + module + " " + oldVersion + "->" + newVersion + " guid:" + guid);
    }

    public void reportEvent(int code, int level, int step, int result, String oldVersion, String newVersion, String module, int extra) {
        report(code, level, step, result, oldVersion, newVersion, module, extra);
    }
}
