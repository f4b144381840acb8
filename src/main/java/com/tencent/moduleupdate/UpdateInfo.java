package com.tencent.moduleupdate;

/**
 * CGI返回的模块更新信息
 */
public class UpdateInfo {
    private String url;
    private String name;
    private String version;
    private String md5;
    private String ret;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }
}
