/*
 * A lazily created singleton that signs the user out. It blanks the stored token and profile
 * values, clears the whole SpUtil store, and then posts a MessageEvent with code 102 on the
 * default EventBus.
 */
package com.seltavex.topeducation.widget;

import com.seltavex.topeducation.base.activity.BaseEmptyActivity;
import com.seltavex.topeducation.utils.SpUtil;

import org.greenrobot.eventbus.EventBus;

public class LoginHelper {

    private static LoginHelper instance;

    public static synchronized LoginHelper getInstance() {
        if (instance == null) {
            instance = new LoginHelper();
        }
        return instance;
    }

    public <T extends BaseEmptyActivity> void logout(T activity) {
        // The cache is cleared before the event is posted, so subscribers that read SpUtil in
        // response find the values gone.
        clearCache();
        EventBus.getDefault().post(new MessageEvent(102));

    }

    public void logout() {
        clearCache();
        EventBus.getDefault().post(new MessageEvent(102));

    }


    private void clearCache(){
        SpUtil.putString("token", "");
        SpUtil.putString("user_portrait", "");
        SpUtil.putString("user_id", "");
        SpUtil.putString("user_name", "");
        SpUtil.putString("user_unitName", "");
        SpUtil.clearSp();
    }
}
