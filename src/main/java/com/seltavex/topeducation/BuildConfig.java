package com.seltavex.topeducation;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.seltavex.topeducation";
    public static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";
    public static final boolean BUGLY_ENABLE = true;
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String DOMAIN = "http://app.sample-host.example/";
    public static final String RONG_APP_KEY = "YOUR_RONG_APP_KEY";
    public static final String U_MENG_ID = "";
    public static final int VERSION_CODE = 67;
    public static final String VERSION_NAME = "3.2.3";
}
