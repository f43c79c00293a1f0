/*
 * Holds app-wide constants: the server base URLs, string keys for guide and first-launch flags,
 * integer message codes, image-processing query suffixes, network timeouts, a page size and the
 * page names DISCOVER, UPLOAD, RECORDS and SCORE. No constant here is computed, so a change here
 * is a plain edit of a literal value.
 */
package com.seltavex.zjyclapphoto.app;

public class AppConstant {

    public static final String H5_URL = "http://app.example/wxshare/#/";

    public static final String NEW_GUIDE_CLAP_HANDLER = "new_guide_clap_handler";
    public static final String NEW_GUIDE_CLAP_CAMERA = "new_guide_clap_camera";
    public static final String NEW_GUIDE_CLAP_CROP = "new_guide_clap_camera_crop";
    public static final String NEW_GUIDE_ONE_PAGE = "new_guide_one_page";
    public static final String NEW_GUIDE_TWO_PAGE = "new_guide_two_page";
    public static final String NEW_GUIDE_THREE_PAGE = "new_guide_three_page";

    public static final String IS_FIRST_ENTER_APP = "is_first_enter_app";//开启应用帮助
    public static final String IS_GUIDE_ENTER_APP = "is_first_guide_app";//开启应用帮助

    //域名
    public static final String DOMAIN = "http://app.example/";

    public static final boolean RELEASE_EV = true;

    public static final String SAVE_DIR_NAME = "zjy_cache";

    /**
     * The codes 11111000 to 11111007 form one numbered series. LOGOUT_LIMIT and LOGOUT_DROP_LINE
     * use seven-digit values outside that series, and all of these values are distinct from each
     * other.
     */
    public static final int USER_INFO_UPDATE = 11111001;

    public static final int IMAGE_EDIT_MOSAIC = 11111002;

    public static final int PUBLISH_EXAM_SUCCESS = 11111003;

    public static final int DEL_EXAM_SUCCESS = 11111004;

    //退出账号
    public static final int LOGOUT_LIMIT = 1111401;

    //断线下线
    public static final int LOGOUT_DROP_LINE = 1111701;

    public static final int EXAM_INFO_UPDATE = 11111005;

    //发布战报
    public static final int PUBLISH_HELP_SUCCESS = 11111006;

    public static final int PUSH_MSG = 11111007;


    /**
     * 缩略图裁切规则
     */
    public static final String Thumbnail_Image = "?x-oss-process=image/resize,m_lfit,h_2000,w_1000";

    public static final String Image_Quality = "?x-oss-process=image/format,jpg/quality,q_80";

    public static final int SELECT_PUBLISH_OPEN_PRIVATE = 11111000;
    public static final String TOKEN = "token";

    public static final String USER_ID = "userId";

    /**
     * The three timeouts carry no unit here; the code that uses them sets the unit.
     */
    public static final int READ_TIMEOUT = 60;
    public static final int WRITE_TIMEOUT = 60;
    public static final int CONNECT_TIMEOUT = 60;

    public static final Float SIZE_WIDTH = 375f;

    public static final int FAST_CLICK_DELAY_TIME = 500;
    /**
     * 网络
     */
    public static final String NETWORK = "network";
    /**
     * Page size of 10 items per request.
     */
    public static final int MAXPERPAGE = 10;

    public static final String PAGE_CLICK_DISCOVER ="DISCOVER";
    public static final String PAGE_CLICK_UPLOAD ="UPLOAD";
    public static final String PAGE_CLICK_RECORDS ="RECORDS";
    public static final String PAGE_CLICK_SCORE ="SCORE";


}
