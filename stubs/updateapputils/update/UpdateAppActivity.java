// Stand-in for the UpdateAppUtils library (no app-update download here), written from the app's
// callers. The update dialog: the custom layout (or a plain one) with the title, content and the
// two buttons. "Update" cannot download here: the download listener gets onError.
package update;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class UpdateAppActivity extends Activity {
    static final String NO_DOWNLOAD = "cannot download here";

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
        if (utils.updateDownloadListener != null) {
            utils.updateDownloadListener.onStart();
            utils.updateDownloadListener.onError(new UnsupportedOperationException(NO_DOWNLOAD));
        }
        Toast.makeText(this, NO_DOWNLOAD, Toast.LENGTH_SHORT).show();
        if (!utils.updateConfig.getForce()) finish();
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
