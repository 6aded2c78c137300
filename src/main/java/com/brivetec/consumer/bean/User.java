/*
 * Serializable holder of a single read-state flag, false until set, with a plain getter and setter
 * and no other behaviour.
 */
package com.brivetec.consumer.bean;

import java.io.Serializable;

/**
 * Cached user state. MainTabsActivity.refreshBadges shows the discover badge while
 * officialDynamicReadedFlag is true.
 */
public class User implements Serializable {

    private static final long serialVersionUID = -3470915386276409126L;
    private boolean officialDynamicReadedFlag;

    public boolean isOfficialDynamicReadedFlag() {
        return officialDynamicReadedFlag;
    }

    public void setOfficialDynamicReadedFlag(boolean officialDynamicReadedFlag) {
        this.officialDynamicReadedFlag = officialDynamicReadedFlag;
    }
}
