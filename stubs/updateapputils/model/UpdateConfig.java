// Stand-in for the UpdateAppUtils library (no app-update download here), written from the app's
// callers. Where the APK would be saved, the notification icon, and whether the update is forced
// (the callers read it both as "force" and as "isForce").
package model;

public class UpdateConfig {
    private String apkSavePath = "";
    private String apkSaveName = "";
    private int notifyImgRes;
    private boolean force;

    public String getApkSavePath() { return apkSavePath; }

    public void setApkSavePath(String apkSavePath) { this.apkSavePath = apkSavePath; }

    public String getApkSaveName() { return apkSaveName; }

    public void setApkSaveName(String apkSaveName) { this.apkSaveName = apkSaveName; }

    public int getNotifyImgRes() { return notifyImgRes; }

    public void setNotifyImgRes(int notifyImgRes) { this.notifyImgRes = notifyImgRes; }

    public boolean getForce() { return force; }

    public boolean isForce() { return force; }

    public void setForce(boolean force) { this.force = force; }
}
