// Stand-in for the Umeng social share SDK's platform enum (an outside library that can't be had).
// It is a stand-in, not the library: each platform names the app that takes the share and its display name.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    /**
     * Only two platforms here, where Umeng's enum also lists others such as SINA and QQ.
     */
    WEIXIN("com.tencent.mm", "微信"),
    WEIXIN_CIRCLE("com.tencent.mm", "朋友圈");

    private final String packageName;
    private final String displayName;

    SHARE_MEDIA(String packageName, String displayName) {
        this.packageName = packageName;
        this.displayName = displayName;
    }

    /** Package of the platform's app, which receives the share intent. */
    public String getPackageName() {
        return packageName;
    }

    /** Name shown in the platform picker. */
    public String getDisplayName() {
        return displayName;
    }
}
