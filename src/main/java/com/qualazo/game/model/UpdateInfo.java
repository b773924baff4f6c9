/*
 * Holds one update answer: version name and code, download URL, description text and a force value
 * kept as text. VersionUtils compares its versionCode with the installed code.
 */
package com.qualazo.game.model;

/**
 * 版本升级信息
 */
public class UpdateInfo {
    /**
     * Has a setter only, with no getter in this class.
     */
    private String versionName;
    private int versionCode;
    private String downloadUrl;
    private String updateInfo;
    private String force;

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }

    public String getForce() {
        return force;
    }

    public void setForce(String force) {
        this.force = force;
    }
}
