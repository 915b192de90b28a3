/*
 * Serializable holder for app upgrade data: version numbers, a URL, remarks, a platform string and
 * a forced-upgrade flag, each reached through a plain getter and setter.
 */
package com.galdaro.sns.common.base.bean;

import java.io.Serializable;

public class UpgradeVersionBean implements Serializable {
    /**
     * A fixed serialVersionUID keeps streams written by one build of this class readable by
     * another, as long as the fields stay compatible.
     */
    private static final long serialVersionUID = -2944833668386048361L;

    /**
     * Plain fields with no checks. Numbers default to 0 and strings to null until a setter runs.
     */
    private int currentVersion;
    private int id;
    private String mobileSystem;
    private int preVersion;
    private String remark;
    private String url;
    private int versionCode;
    private String versionName;
    /**
     * A boolean, so it reads as false unless it is set.
     */
    private boolean forceUpgrade;//强制升级

    public int getCurrentVersion() {
        return this.currentVersion;
    }

    public int getId() {
        return this.id;
    }

    public String getMobileSystem() {
        return this.mobileSystem;
    }

    public int getPreVersion() {
        return this.preVersion;
    }

    public String getRemark() {
        return this.remark;
    }

    public String getUrl() {
        return this.url;
    }

    public int getVersionCode() {
        return this.versionCode;
    }

    public String getVersionName() {
        return this.versionName;
    }

    public boolean isForceUpgrade() {
        return this.forceUpgrade;
    }

    public void setCurrentVersion(int currentVersion) {
        this.currentVersion = currentVersion;
    }

    public void setForceUpgrade(boolean forceUpgrade) {
        this.forceUpgrade = forceUpgrade;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMobileSystem(String mobileSystem) {
        this.mobileSystem = mobileSystem;
    }

    public void setPreVersion(int preVersion) {
        this.preVersion = preVersion;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }


}
