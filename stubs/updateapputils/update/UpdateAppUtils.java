// Stand-in for the UpdateAppUtils library (no app-update download here), written from the app's
// callers. Collects the update's title, content and configs and shows the update dialog
// (UpdateAppActivity). Its context comes from init(context), else from the running application.
package update;

import android.content.Context;
import android.content.Intent;

import listener.OnBtnClickListener;
import listener.OnInitUiListener;
import listener.UpdateDownloadListener;
import model.UiConfig;
import model.UpdateConfig;

public class UpdateAppUtils {
    private static UpdateAppUtils sInstance;
    private static Context sContext;

    String apkUrl = "";
    String updateTitle = "";
    String updateContent = "";
    UiConfig uiConfig = new UiConfig();
    UpdateConfig updateConfig = new UpdateConfig();
    OnInitUiListener onInitUiListener;
    OnBtnClickListener cancelBtnClickListener;
    OnBtnClickListener updateBtnClickListener;
    UpdateDownloadListener updateDownloadListener;

    public static synchronized UpdateAppUtils getInstance() {
        if (sInstance == null) sInstance = new UpdateAppUtils();
        return sInstance;
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public UpdateAppUtils apkUrl(String apkUrl) { this.apkUrl = apkUrl; return this; }

    public UpdateAppUtils updateTitle(String title) { this.updateTitle = title; return this; }

    public UpdateAppUtils updateContent(String content) { this.updateContent = content; return this; }

    public UpdateAppUtils uiConfig(UiConfig uiConfig) { this.uiConfig = uiConfig; return this; }

    public UpdateAppUtils updateConfig(UpdateConfig updateConfig) { this.updateConfig = updateConfig; return this; }

    public UpdateAppUtils setOnInitUiListener(OnInitUiListener listener) { this.onInitUiListener = listener; return this; }

    public UpdateAppUtils setCancelBtnClickListener(OnBtnClickListener listener) { this.cancelBtnClickListener = listener; return this; }

    public UpdateAppUtils setUpdateBtnClickListener(OnBtnClickListener listener) { this.updateBtnClickListener = listener; return this; }

    public UpdateAppUtils setUpdateDownloadListener(UpdateDownloadListener listener) { this.updateDownloadListener = listener; return this; }

    /** Shows the update dialog. */
    public void update() {
        Context context = sContext != null ? sContext : runningApplication();
        if (context == null) return;
        context.startActivity(new Intent(context, UpdateAppActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private static Context runningApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
