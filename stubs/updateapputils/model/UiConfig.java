// Stand-in for the UpdateAppUtils library (no app-update download here), written from the app's
// callers. How the update dialog looks.
package model;

public class UiConfig {
    private String uiType = "SIMPLE";
    private Integer customLayoutId;
    private String cancelBtnText = "Cancel";
    private String updateBtnText = "Update";

    public String getUiType() { return uiType; }

    public void setUiType(String uiType) { this.uiType = uiType; }

    public Integer getCustomLayoutId() { return customLayoutId; }

    public void setCustomLayoutId(Integer customLayoutId) { this.customLayoutId = customLayoutId; }

    public String getCancelBtnText() { return cancelBtnText; }

    public void setCancelBtnText(String cancelBtnText) { this.cancelBtnText = cancelBtnText; }

    public String getUpdateBtnText() { return updateBtnText; }

    public void setUpdateBtnText(String updateBtnText) { this.updateBtnText = updateBtnText; }
}
