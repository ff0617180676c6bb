/*
 * Holds the fields of an update offer: a version code, a forced-update flag, release notes and a
 * download address, filled through setters.
 */
package com.selvevex.selvevex.datatransfer.domain;

/**
 * The newest app version the backend offers.
 */
public class VersionInfo {

    /**
     * An int, so it compares numerically with another version code; when the backend leaves it
     * out, it reads 0.
     */
    private int versionCode;
    private boolean mustUpdate;
    private String description;
    private String downloadUrl;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public boolean isMustUpdate() {
        return mustUpdate;
    }

    public void setMustUpdate(boolean mustUpdate) {
        this.mustUpdate = mustUpdate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
