// Stand-in for the UpdateAppUtils library, written from the app's callers. The update dialog: the
// custom layout (or a plain one) with the title, content and the two buttons. "Update" downloads
// apkUrl to apkSavePath/apkSaveName.apk, telling the download listener; installing is the device's part.
package update;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import listener.UpdateDownloadListener;

/**
 * Shows the update dialog and, on Update, downloads apkUrl on a plain background thread. Unlike
 * the library's own activity, this stub shows no download notification, so notifyImgRes is never
 * read. It also stops once the file is written, without installing the APK.
 */
public class UpdateAppActivity extends Activity {
    private UpdateAppUtils utils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(android.R.style.Theme_DeviceDefault_Light_Dialog);
        super.onCreate(savedInstanceState);
        utils = UpdateAppUtils.getInstance();
        Integer layoutId = utils.uiConfig.getCustomLayoutId();
        View view;
        if ("CUSTOM".equals(utils.uiConfig.getUiType()) && layoutId != null && layoutId != 0) {
            view = LayoutInflater.from(this).inflate(layoutId, null, false);
        } else {
            view = plainLayout();
        }
        setContentView(view);
        setText(view, "tv_update_title", utils.updateTitle);
        setText(view, "tv_update_content", utils.updateContent);
        TextView sure = setText(view, "btn_update_sure", utils.uiConfig.getUpdateBtnText());
        TextView cancel = setText(view, "btn_update_cancel", utils.uiConfig.getCancelBtnText());
        boolean force = utils.updateConfig.getForce();
        setFinishOnTouchOutside(!force);
        if (cancel != null) {
            cancel.setVisibility(force ? View.GONE : View.VISIBLE);
            cancel.setOnClickListener(v -> {
                if (utils.cancelBtnClickListener != null) utils.cancelBtnClickListener.onClick();
                finish();
            });
        }
        if (sure != null) sure.setOnClickListener(v -> download());
        if (utils.onInitUiListener != null) utils.onInitUiListener.onInitUpdateUi(view, utils.updateConfig, utils.uiConfig);
    }

    private void download() {
        if (utils.updateBtnClickListener != null && utils.updateBtnClickListener.onClick()) return;
        UpdateDownloadListener l = utils.updateDownloadListener;
        if (l != null) l.onStart();
        File dir = new File(utils.updateConfig.getApkSavePath());
        File apk = new File(dir, utils.updateConfig.getApkSaveName() + ".apk");
        new Thread(() -> {
            try {
                dir.mkdirs();
                java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(utils.apkUrl).openConnection();
                int total = c.getContentLength(), done = 0;
                try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) > 0; done += n) {
                        out.write(buf, 0, n);
                        if (l != null && total > 0) l.onDownload(100 * (done + n) / total);
                    }
                }
                runOnUiThread(() -> {
                    if (l != null) l.onFinish();
                    if (!utils.updateConfig.getForce()) finish();
                });
            } catch (Exception e) {
                runOnUiThread(() -> {
                    if (l != null) l.onError(e);
                    Toast.makeText(this, "下载失败", Toast.LENGTH_SHORT).show();
                });
            }
        }).start();
    }

    @Override
    public void onBackPressed() {
        if (!utils.updateConfig.getForce()) super.onBackPressed();
    }

    private TextView setText(View root, String idName, String text) {
        int id = getResources().getIdentifier(idName, "id", getPackageName());
        View v = id == 0 ? null : root.findViewById(id);
        if (!(v instanceof TextView)) v = root.findViewWithTag(idName);
        if (!(v instanceof TextView)) return null;
        ((TextView) v).setText(text);
        return (TextView) v;
    }

    private View plainLayout() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        String[] tags = {"tv_update_title", "tv_update_content", "btn_update_sure", "btn_update_cancel"};
        for (String tag : tags) {
            TextView v = tag.startsWith("btn") ? new Button(this) : new TextView(this);
            v.setTag(tag);
            root.addView(v);
        }
        return root;
    }
}
