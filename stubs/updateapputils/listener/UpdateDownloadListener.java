// Stand-in for the UpdateAppUtils library (no app-update download here), written from the app's
// callers. Progress of the APK download.
package listener;

public interface UpdateDownloadListener {
    void onStart();

    void onDownload(int progress);

    void onFinish();

    void onError(Throwable e);
}
