/*
 * Collects app-wide constants in one class with no methods or instance state: integer codes,
 * string names and keys, network addresses, timeouts, and a pair of boxed size values. Every field
 * is static, so callers read them through the class name without creating an instance. Every field
 * except NETWORK is final. The final int, long and String fields with literal values are
 * compile-time constants, which Java copies into each class that reads them, so a changed value
 * takes effect only after those classes are recompiled.
 */
package com.seltavex.topeducation.app;

public class AppConstant {
    public static final String APP_KZ_DOWNLOAD_URL = "http://cdn.sample-cdn.example/cc/apk/园丁快诊.apk";
    /**
     * The integer codes in this class sit mostly in a run from 3000 to 3072, with 3038 unused.
     * Smaller groups cover 101–202, 1000–2202, 4000–4001, 5000, 6000–6004 and 7000–7006. No two of
     * these codes share a value, so a new code should take an unlisted number to keep comparisons
     * by value unambiguous.
     */
    public static final int ARTICLE_MANUAL_REFRESH = 3057;
    public static final int CATEGORY_DYNAMIC_ARTICLE_SYN = 3051;
    public static final int CATEGORY_DYNAMIC_CLICK_CNT_SYN = 3067;
    public static final int CATEGORY_DYNAMIC_HAVMAT_SYN = 3052;
    public static final int CATEGORY_DYNAMIC_QA_SYN = 3053;
    public static final int CATEGORY_DYNAMIC_VIDEO_SYN = 3050;
    public static final int CHAT_GROUP_ADD_DEL_SUCCESS = 3022;
    public static final int CHAT_GROUP_BROWSE_SUCCESS = 3023;
    public static final int CHAT_GROUP_CHOICE_SUCCESS = 3024;
    public static final int CHAT_GROUP_MODIFY_SUCCESS = 3017;
    public static final int CHAT_GROUP_MSG_DOT = 3025;
    public static final int CHAT_GROUP_MSG_DOT_DISMISS = 3030;
    public static final int CHAT_GROUP_NAME_MODIFY_SUCCESS = 3031;
    public static final int CIRCLE_DYNAMIC_DETAIL_SYN = 3029;
    public static final int CIRCLE_DYNAMIC_REPLY_SUCCESS = 3028;
    public static final int CIRCLE_DYNAMIC_UP_HOT_SUCCESS = 3033;
    public static final int CIRCLE_GOODS_DEL = 3040;
    public static final int CIRCLE_GOODS_STATUS_UPDATE = 3039;
    public static final int CIRCLE_GROUP_ADD_ADMIN_SUCCESS = 3020;
    public static final int CIRCLE_GROUP_DISBAND = 3026;
    public static final int CIRCLE_GROUP_INFO_MODIFY_SUCCESS = 3019;
    public static final int CIRCLE_GROUP_INFO_REFRESH = 3021;
    public static final int CIRCLE_HavMat_DEL_SUCCESS = 3047;
    public static final int CIRCLE_HavMat_DETAIL_SYN = 3042;
    public static final int CIRCLE_INFO_UPLOAD_SUCCESS = 3015;
    public static final int CIRCLE_MEMBER_USER_EXIT = 3037;
    public static final int CIRCLE_QA_ANSWER_DEL_SUCCESS = 3049;
    public static final int CIRCLE_QA_QUESTION_DEL_SUCCESS = 3048;
    public static final int CLUB_ACTIVITY_SYN = 3069;
    public static final int CLUB_DYNAMIC_DEL = 3072;
    public static final int CLUB_DYNAMIC_SYN = 3071;
    /**
     * CODE_SUCCESS is 0 and CODE_ERROR_NO_LOGIN is 401, and no other constant here uses either
     * number, so a result code can be compared against them without clashing.
     */
    public static final int CODE_ERROR_NO_LOGIN = 401;
    public static final int CODE_SUCCESS = 0;
    public static final int COLUMN_CUSTOM_LABEL_SUCCESS = 3012;
    public static final int COLUMN_UPDATE_SUCCESS = 3010;
    /**
     * CONNECT_TIMEOUT, READ_TIMEOUT and WRITE_TIMEOUT all hold 60. No unit is given here, so the
     * unit depends on the API that receives the number.
     */
    public static final int CONNECT_TIMEOUT = 60;
    public static final int DAILY_SHARE_SUCCESS = 3063;
    public static final int DEL_ARTICLE_SUCCESS = 3059;
    public static final int DEL_CIRCLE_DYNAMIC_SUCCESS = 3032;
    public static final int DEL_FRIEND_SUCCESS = 3027;
    public static final int DEL_News_ARTICLE_SUCCESS = 3060;
    public static final int DEL_VIDEO_SUCCESS = 3058;
    /**
     * DOMAIN and DOMAIN_PYTHON currently hold identical strings but are separate fields, so
     * editing one does not move the other. Both end in a slash, so a path joined by concatenation
     * should not start with another slash.
     */
    public static final String DOMAIN = "http://app.sample-host.example/";
    public static final String DOMAIN_PYTHON = "http://app.sample-host.example/";
    public static final int DOWNLOAD_PROGRESS_SYN = 3070;
    /**
     * This delay is an int, while SPLASH_DELAY_TIME below is a long, although both values fit in
     * an int.
     */
    public static final int FAST_CLICK_DELAY_TIME = 500;
    public static final int FILE_Generate_IMAGE = 5000;
    public static final int FRIEND_MODIFY_REMARK_SUCCESS = 4000;
    public static final int GOOD_COMMENT_PUSH_SUCCESS = 3068;
    public static final int GROUP_EXIT_SUCCESS = 3016;
    /**
     * Although it points at the same host as DOMAIN, this URL is its own literal, so changing
     * DOMAIN leaves it unchanged.
     */
    public static final String H5_URL = "http://app.sample-host.example/wxshare/#/";
    /**
     * The String constants from here on are names, not data. Renaming a field is harmless, but
     * editing its text changes the exact string every reader receives and compares against.
     */
    public static final String IDENTIFY = "user_identify";
    public static final String IS_CLICK_RULE_DIALOG_AGREE = "is_click_rule_dialog_agree";
    public static final String IS_FIRST_ENTER_APP = "is_first_enter_app";
    public static final String IS_GUIDE_ENTER_APP = "is_guide_enter_app";
    public static final String IS_GUIDE_HOME_CLASSIFY_DIALOG = "is_guide_home_classify_dialog";
    public static final String IS_GUIDE_HOME_HAVMAT_DIALOG = "is_guide_home_hav_mat_dialog";
    public static final String IS_GUIDE_HOTSPOT_PAGE = "is_guide_hotspot_page";
    public static final String IS_GUIDE_LOGIN_PAGE = "is_guide_login_page";
    public static final String IS_GUIDE_MINE_MSG_PAGE = "is_guide_mine_msg_page";
    public static final String IS_GUIDE_SELECT_ENTER_APP = "is_guide_select_enter_app";
    public static final String IS_GUIDE_WIKI_PAGE = "is_guide_wiki_page";
    public static final int JOIN_CIRCLE_SUCCESS = 3004;
    public static final int JOIN_FRIEND_SUCCESS = 3006;
    public static final int LOAD_RESOURCE_SUCCESS = 2201;
    public static final int LOGIN_SUCCESS = 101;
    public static final int LOGOUT = 102;
    /**
     * Holds a page size of 10. For example, 25 items split into pages of this size come out as 10,
     * 10 and 5.
     */
    public static final int MAXPERPAGE = 10;
    public static final int MINE_UNREAD_COUNT_SYN = 3054;
    public static final int MODIFY_MOBILE_SUCCESS = 3034;
    public static final int MODIFY_NEWS_REPLY_DEL_SUCCESS = 3035;
    public static final int MSG_CHAT_SEND_FRIEND_REQUEST = 3064;
    public static final int MSG_CIRCLE_MESSAGE = 3014;
    public static final int MSG_CONVERSATION_DISTURB_SYN = 3066;
    public static final int MSG_CONVERSATION_LIST_SYN = 3065;
    public static final int MSG_SEND_LISTENER = 3003;
    public static final int MSG_UNREAD_COUNT = 3011;
    public static final int MSG_UNREAD_COUNT_SYN = 3041;
    /**
     * As the one non-final field, NETWORK can be reassigned by any code, and readers see its
     * current value. It is also not a compile-time constant, so it is read at run time rather than
     * copied into other classes.
     */
    public static String NETWORK = "network";
    public static final String PACKAGE_KZ_NAME = "com.cc.gardenerquickdiagnosis";
    public static final String PACKAGE_ZJ_NAME = "com.seltavex.educlientjf";
    /**
     * Payment result codes are 6000, 6001, 6002 and 6004; no constant uses 6003.
     */
    public static final int PAY_CANCEL = 6002;
    public static final int PAY_FAIL = 6001;
    public static final int PAY_RES_SUCCESS = 6004;
    public static final int PAY_SUCCESS = 6000;
    public static final int PUBLISH_ARTICLE_SUCCESS = 7000;
    public static final int PUBLISH_AUDIO_SUCCESS = 7001;
    public static final int PUBLISH_CIRCLE_SUCCESS = 3001;
    public static final int PUBLISH_CLUB_DYNAMIC = 7006;
    public static final int PUBLISH_COMMENT_SUCCESS = 3000;
    public static final int PUBLISH_FILE_SUCCESS = 7003;
    public static final int PUBLISH_FRIEND_CIRCLE_DYNAMIC_SUCCESS = 3018;
    public static final int PUBLISH_HAVMAT_CIRCLE_DYNAMIC_SUCCESS = 3043;
    public static final int PUBLISH_PK_SUCCESS = 7004;
    public static final int PUBLISH_QA_ANSWER_CIRCLE_DYNAMIC_SUCCESS = 3045;
    public static final int PUBLISH_QA_ANSWER_DETAIL_CIRCLE_DYNAMIC_SUCCESS = 3046;
    public static final int PUBLISH_QA_CIRCLE_DYNAMIC_SUCCESS = 3044;
    public static final int PUBLISH_SAY_SUCCESS = 7005;
    public static final int PUBLISH_VIDEO_SUCCESS = 7002;
    public static final int PUBLISH_dynamic_SUCCESS = 3002;
    public static final int READ_TIMEOUT = 60;
    public static final int REFRESH_SYS_MSG = 3062;
    public static final int REFRESH_USER_INFORMATION = 202;
    public static final int REPORT_RES_SUCCESS = 3061;
    public static final int REQUEST_FRIEND_PUSH_SUCCESS = 3007;
    public static final int REQUEST_FRIEND_UNREAD_COUNT = 3008;
    public static final int REQUEST_FRIEND_UNREAD_COUNT_CLICK = 3009;
    public static final int Refresh_location_select = 1000;
    /**
     * Holds a single directory name with no separator, so it must be joined to a parent path
     * before use.
     */
    public static final String SAVE_DIR_NAME = "zjy_cache";
    public static final String SEARCH_HISTORY = "search_history";
    public static final int SEARCH_KEYWORD_CHANGE = 3055;
    public static final int SELECT_CITY_SUCCESS = 3005;
    public static final int SELECT_PUBLISH_CIRCLE_SUCCESS = 3013;
    public static final int SETTING_PASSWORD_SUCCESS = 3036;
    public static final int SHIED_OR_REPORT_SUCCESS = 3056;
    /**
     * This is the only long constant, so an int-typed parameter cannot take it without a cast.
     */
    public static final long SPLASH_DELAY_TIME = 1500;
    public static final int Switch_home_special_column = 2000;
    public static final String TOKEN = "token";
    public static final int UPDATE_LOAD_RESOURCE_SUCCESS = 2202;
    public static final String USERNAME = "user_name";
    public static final int USER_AUTH_COMMIT_SUCCESS = 4001;
    public static final String USER_ID = "user_id";
    public static final String USER_PORTRAIT = "user_portrait";
    public static final String USER_UNITNAME = "user_unitName";
    /**
     * The U_M_ values are distinct lowercase underscore names, so no two constants map to the same
     * string.
     */
    public static final String U_M_CIRCLE_CLICK = "circle_click";
    public static final String U_M_CIRCLE_MSG_CLICK = "circle_msg_click";
    public static final String U_M_FRIEND_CIRCLE_CLICK = "friend_circle_click";
    public static final String U_M_FRIEND_LAUNCH_CHAT = "friend_launch_chat";
    public static final String U_M_HOT_BAND_MORE_CLICK = "hot_band_more_click";
    public static final String U_M_LOGIN = "login_click";
    public static final String U_M_LOGIN_EXIT = "login_exit";
    public static final String U_M_LOGIN_WAY = "login_enter_way";
    public static final String U_M_NEWS_COLUMN_CLICK = "news_column_click";
    public static final String U_M_SEARCH_NEWS_CLICK = "search_news_click";
    public static final int WRITE_TIMEOUT = 60;
    public static final String WeiXin_APP_ID = "YOUR_WECHAT_APP_ID";
    public static final int X5_kernel_Install_success = 2001;
    /**
     * SIZE_WIDTH and SIZE_HEIGHT are boxed Float objects, not compile-time constants, so
     * comparisons should unbox them or use equals rather than ==. Their ratio, 375 / 677, is about
     * 0.554.
     */
    public static final Float SIZE_WIDTH = Float.valueOf(375.0f);
    public static final Float SIZE_HEIGHT = Float.valueOf(677.0f);
}
