/*
 * Tracks version state for one module: the module given at construction, the current and latest
 * version names, whether a newer version exists, the update stage and the download progress. Every
 * field except the module is written only through its setter and read back unchanged, so callers
 * must keep the fields consistent with each other. The names start empty, the status IDLE and the
 * progress zero.
 */
package com.eldetix.eldetix_sdk.Component.pilot;

public class VersionManager {
    private ModuleID mModule = null;
    private String mCurrentVersionName = "";
    private boolean mNewAvailable = false;
    private String mLatestVersionName = "";
    private VersionUpdatingStatus mUpdatingStatus = VersionUpdatingStatus.IDLE;
    private int mDownloadProgress = 0;

    public VersionManager(ModuleID module) {
        mModule = module;
    }

    public ModuleID getModule() {
        return mModule;
    }

    /**
     * Returns the same field as getCurrentVersionName.
     */
    public String getVersionName() {
        return mCurrentVersionName;
    }

    public String getCurrentVersionName() {
        return mCurrentVersionName;
    }
    public void setCurrentVersionName(String currentVersionName) {
        this.mCurrentVersionName = currentVersionName;
    }

    public boolean isNewAvailable() {
        return mNewAvailable;
    }
    public void setNewAvailable(boolean newAvailable) {
        this.mNewAvailable = newAvailable;
    }

    public String getLatestVersionName() {
        return mLatestVersionName;
    }
    public void setLatestVersionName(String latestVersionName) {
        this.mLatestVersionName = latestVersionName;
    }

    public VersionUpdatingStatus getUpdatingStatus() {
        return mUpdatingStatus;
    }
    public void setUpdatingStatus(VersionUpdatingStatus status) {
        mUpdatingStatus = status;
    }

    public int getDownloadProgress() {
        return mDownloadProgress;
    }
    public void setDownloadProgress(int progress) {
        mDownloadProgress = progress;
    }
}
