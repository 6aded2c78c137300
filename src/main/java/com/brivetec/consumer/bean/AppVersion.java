/*
 * Serializable value holding the reported version string, download URL and file name. Being
 * Serializable lets it travel as an intent extra. Its version string is what ApkInstaller compares
 * against the installed version name and the downloaded package.
 */
package com.brivetec.consumer.bean;

import java.io.Serializable;

/**
 * Latest app version as the API server reports it. Passed to UpdateService as the "appVersion"
 * extra, which downloads url into download/apkName.
 */
public class AppVersion implements Serializable {

    /**
     * A fixed serial id keeps instances serialized earlier readable as long as field changes stay
     * compatible.
     */
    private static final long serialVersionUID = -2406582135361254781L;
    private String version;
    private String url;
    private String apkName;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getApkName() {
        return apkName;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    @Override
    public String toString() {
        return "AppVersion [version=" + version + ", url=" + url + ", apkName=" + apkName + "]";
    }
}
