// Stand-in for the UpdateAppUtils library (no app-update download here), written from the app's
// callers. Lets the app fill its custom update layout.
package listener;

import android.view.View;

import model.UiConfig;
import model.UpdateConfig;

public interface OnInitUiListener {
    void onInitUpdateUi(View view, UpdateConfig updateConfig, UiConfig uiConfig);
}
