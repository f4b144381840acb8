package com.tencent.moduleupdate;

import java.io.Serializable;

/**
 * 模块内单个文件的本地信息
 */
public class LocalFileInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String fileName;
    private String version;

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
