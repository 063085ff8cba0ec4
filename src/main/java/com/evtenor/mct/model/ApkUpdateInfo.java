/*
 * Data of a queryLatestVersion answer: the newest version code, what changed and where the apk is.
 */
package com.evtenor.mct.model;

public class ApkUpdateInfo {

    private String latestVersion;
    private String remark;
    private String downloadUrl;

    public String getLatestVersion() {
        return latestVersion;
    }

    public String getRemark() {
        return remark;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
