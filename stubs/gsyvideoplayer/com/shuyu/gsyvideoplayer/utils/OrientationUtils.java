// Stand-in for the GSYVideoPlayer library (the native video decoder can't run here): a small
// replacement written from the app's callers. Turns the activity to landscape and back for a player.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class OrientationUtils {
    private Activity mActivity;
    private GSYBaseVideoPlayer mVideoPlayer;
    private boolean mEnable = true;
    private boolean mIsPause;
    private int mIsLand;

    public OrientationUtils(Activity activity, GSYBaseVideoPlayer player) {
        this(activity, player, null);
    }

    public OrientationUtils(Activity activity, GSYBaseVideoPlayer player, OrientationOption option) {
        mActivity = activity;
        mVideoPlayer = player;
    }

    /** Toggles between landscape and portrait, as a tap on the fullscreen button does. */
    public void resolveByClick() {
        if (mActivity == null) return;
        if (mIsLand == 0) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            mIsLand = 1;
        } else {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mIsLand = 0;
        }
    }

    /** Back to portrait; returns the delay (ms) the caller may wait before leaving fullscreen. */
    public int backToProtVideo() {
        if (mIsLand > 0 && mActivity != null) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mIsLand = 0;
            return 500;
        }
        return 0;
    }

    public void releaseListener() {
        mActivity = null;
        mVideoPlayer = null;
    }

    public boolean isEnable() { return mEnable; }

    public void setEnable(boolean enable) { mEnable = enable; }

    public int getIsLand() { return mIsLand; }

    public void setIsLand(int isLand) { mIsLand = isLand; }

    public void setIsPause(boolean isPause) { mIsPause = isPause; }
}
