// Stand-in for the UpdateAppUtils library (no app-update download here), written from the app's
// callers. A tap on a button of the update dialog.
package listener;

public interface OnBtnClickListener {
    boolean onClick();
}
