// Stand-in for the GSYVideoPlayer library (the native video decoder can't run here): a small
// replacement written from the app's callers. Keeps the one player that plays at a time, its list
// tag and position, and the mute flag; pauses, resumes and releases it. The playing is handed to
// Android's MediaPlayer (one at a time, as the library's manager keeps one).
package com.shuyu.gsyvideoplayer;

import android.content.Context;
import android.media.MediaPlayer;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class GSYVideoManager {
    private static GSYVideoManager sInstance;

    private GSYBaseVideoPlayer mListener;
    private boolean mNeedMute;
    private String mPlayTag = "";
    private int mPlayPosition = -22;
    private MediaPlayer mMediaPlayer;

    public static synchronized GSYVideoManager instance() {
        if (sInstance == null) sInstance = new GSYVideoManager();
        return sInstance;
    }

    /** The player now playing, or null. */
    public GSYBaseVideoPlayer listener() { return mListener; }

    /** Makes player the one that plays; the one before goes back to its normal (stopped) state. */
    public void setListener(GSYBaseVideoPlayer player) {
        if (mListener != null && mListener != player) mListener.onCompletion();
        mListener = player;
    }

    /** The platform player of the video now playing, or null. */
    public MediaPlayer getMediaPlayer() { return mMediaPlayer; }

    /** A fresh platform player for the next video; the one before is released. */
    public MediaPlayer newMediaPlayer() {
        releaseMediaPlayer();
        mMediaPlayer = new MediaPlayer();
        return mMediaPlayer;
    }

    public void releaseMediaPlayer() {
        if (mMediaPlayer != null) mMediaPlayer.release();
        mMediaPlayer = null;
    }

    public boolean isNeedMute() { return mNeedMute; }

    public void setNeedMute(boolean needMute) { mNeedMute = needMute; }

    public String getPlayTag() { return mPlayTag; }

    public void setPlayTag(String playTag) { mPlayTag = playTag; }

    public int getPlayPosition() { return mPlayPosition; }

    public void setPlayPosition(int playPosition) { mPlayPosition = playPosition; }

    public static void onPause() {
        GSYBaseVideoPlayer player = instance().mListener;
        if (player != null) player.onVideoPause();
    }

    public static void onResume() {
        onResume(true);
    }

    public static void onResume(boolean seek) {
        GSYBaseVideoPlayer player = instance().mListener;
        if (player != null) player.onVideoResume(seek);
    }

    public static void releaseAllVideos() {
        GSYVideoManager manager = instance();
        GSYBaseVideoPlayer player = manager.mListener;
        manager.mListener = null;
        manager.mPlayTag = "";
        manager.mPlayPosition = -22;
        manager.releaseMediaPlayer();
        if (player != null) player.onCompletion();
    }

    /** Leaves the window fullscreen of the activity of context; true when there was one. */
    public static boolean backFromWindowFull(Context context) {
        return GSYBaseVideoPlayer.clearWindowFullscreen(context);
    }
}
