// Stand-in for the GSYVideoPlayer library (the native video decoder can't run here): a small
// replacement written from the app's callers. A view that keeps the url, title and play state,
// shows the thumb, the title and the start/back/fullscreen buttons, opens and leaves a window
// fullscreen, and reports the callbacks the app listens to. The url goes to Android's MediaPlayer
// (through GSYVideoManager); "prepared" and playing follow its own prepared callback.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

public class GSYBaseVideoPlayer extends FrameLayout {
    private static final String FULLSCREEN_TAG = "gsy_window_fullscreen";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected String mUrl = "";
    protected String mTitle = "";
    protected boolean mCache;
    protected boolean mLooping;
    protected boolean mIfCurrentIsFullscreen;
    protected String mPlayTag = "";
    protected int mPlayPosition = -22;
    protected int mCurrentState = GSYVideoPlayer.CURRENT_STATE_NORMAL;
    protected VideoAllCallBack mVideoAllCallBack;

    protected View mThumbImageView;
    protected ViewGroup mThumbImageViewLayout;
    protected ViewGroup mTopContainer;
    protected ViewGroup mBottomContainer;
    protected ImageView mBackButton;
    protected ImageView mStartButton;
    protected ImageView mFullscreenButton;
    protected TextView mTitleTextView;

    /** The copy shown in window fullscreen, and for that copy the player it came from. */
    protected GSYBaseVideoPlayer mFullPlayer;
    protected GSYBaseVideoPlayer mSmallPlayer;

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    protected void init(Context context) {
        setBackgroundColor(Color.BLACK);
        mThumbImageViewLayout = new FrameLayout(context);
        addView(mThumbImageViewLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout top = new LinearLayout(context);
        top.setGravity(Gravity.CENTER_VERTICAL);
        mTopContainer = top;
        mBackButton = new ImageView(context);
        mBackButton.setImageResource(android.R.drawable.ic_menu_revert);
        top.addView(mBackButton);
        mTitleTextView = new TextView(context);
        mTitleTextView.setTextColor(Color.WHITE);
        top.addView(mTitleTextView);
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        mStartButton = new ImageView(context);
        addView(mStartButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setGravity(Gravity.END);
        mBottomContainer = bottom;
        mFullscreenButton = new ImageView(context);
        mFullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        bottom.addView(mFullscreenButton);
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        mStartButton.setOnClickListener(v -> clickStartIcon());
        mFullscreenButton.setOnClickListener(v -> {
            if (mIfCurrentIsFullscreen) clearWindowFullscreen(getContext());
            else startWindowFullscreen(getContext(), true, true);
        });
        mBackButton.setOnClickListener(v -> {
            if (mIfCurrentIsFullscreen) clearWindowFullscreen(getContext());
        });
        setOnClickListener(v -> {
            if (mVideoAllCallBack != null) mVideoAllCallBack.onClickBlank(mUrl, mTitle, this);
        });
        mStartButton.setImageResource(android.R.drawable.ic_media_play);
    }

    /** What GSYVideoOptionBuilder.build sets. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url == null ? "" : url;
        // The cache flag is stored but nothing here reads it, so every url streams directly. In
        // the library, cacheWithPlay routes playback through its proxy cache.
        mCache = cacheWithPlay;
        mTitle = title == null ? "" : title;
        mTitleTextView.setText(mTitle);
        setStateAndUi(GSYVideoPlayer.CURRENT_STATE_NORMAL);
        return true;
    }

    public void setLooping(boolean looping) { mLooping = looping; }

    public void setPlayTag(String playTag) { mPlayTag = playTag == null ? "" : playTag; }

    public void setPlayPosition(int playPosition) { mPlayPosition = playPosition; }

    public void setVideoAllCallBack(VideoAllCallBack callBack) { mVideoAllCallBack = callBack; }

    public void setThumbImageView(View view) {
        if (view == null) return;
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        mThumbImageViewLayout.removeAllViews();
        mThumbImageView = view;
        mThumbImageViewLayout.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public View getThumbImageView() { return mThumbImageView; }

    public ViewGroup getThumbImageViewLayout() { return mThumbImageViewLayout; }

    public TextView getTitleTextView() { return mTitleTextView; }

    public ImageView getBackButton() { return mBackButton; }

    public ImageView getFullscreenButton() { return mFullscreenButton; }

    public View getStartButton() { return mStartButton; }

    public int getCurrentState() { return mCurrentState; }

    public boolean isIfCurrentIsFullscreen() { return mIfCurrentIsFullscreen; }

    public boolean isInPlayingState() {
        return mCurrentState >= 0 && mCurrentState != GSYVideoPlayer.CURRENT_STATE_NORMAL
                && mCurrentState != GSYVideoPlayer.CURRENT_STATE_AUTO_COMPLETE
                && mCurrentState != GSYVideoPlayer.CURRENT_STATE_ERROR;
    }

    /** The player on screen: the fullscreen copy while there is one. */
    public GSYBaseVideoPlayer getCurrentPlayer() { return mFullPlayer != null ? mFullPlayer : this; }

    /** Starts: this player becomes the one playing (the one before stops), then it is prepared. */
    public void startPlayLogic() {
        GSYVideoManager manager = GSYVideoManager.instance();
        manager.setListener(this);
        manager.setPlayTag(mPlayTag);
        manager.setPlayPosition(mPlayPosition);
        if (TextUtils.isEmpty(mUrl)) {
            setStateAndUi(GSYVideoPlayer.CURRENT_STATE_ERROR);
            return;
        }
        setStateAndUi(GSYVideoPlayer.CURRENT_STATE_PREPAREING);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onStartPrepared(mUrl, mTitle, this);
        // This MediaPlayer is never given a surface or display, so only sound plays and no frames
        // are drawn. The library renders the video into a TextureView or SurfaceView that it adds
        // to the player.
        MediaPlayer player = manager.newMediaPlayer();
        player.setLooping(mLooping);
        player.setOnPreparedListener(mp -> MAIN.post(() -> {
            if (mCurrentState != GSYVideoPlayer.CURRENT_STATE_PREPAREING || manager.getMediaPlayer() != mp) return;
            mp.start();
            setStateAndUi(GSYVideoPlayer.CURRENT_STATE_PLAYING);
            if (mVideoAllCallBack != null) mVideoAllCallBack.onPrepared(mUrl, mTitle, this);
        }));
        player.setOnCompletionListener(mp -> MAIN.post(() -> {
            if (manager.getMediaPlayer() != mp) return;
            setStateAndUi(GSYVideoPlayer.CURRENT_STATE_AUTO_COMPLETE);
            if (mVideoAllCallBack != null) mVideoAllCallBack.onComplete(mUrl, mTitle, this);
        }));
        player.setOnErrorListener((mp, what, extra) -> {
            MAIN.post(() -> setStateAndUi(GSYVideoPlayer.CURRENT_STATE_ERROR));
            return true;
        });
        try {
            player.setDataSource(mUrl);
            player.prepareAsync();
        } catch (Exception e) {
            setStateAndUi(GSYVideoPlayer.CURRENT_STATE_ERROR);
        }
    }

    protected void clickStartIcon() {
        if (mCurrentState == GSYVideoPlayer.CURRENT_STATE_PLAYING) {
            onVideoPause();
            if (mVideoAllCallBack != null) mVideoAllCallBack.onClickStop(mUrl, mTitle, this);
        } else if (mCurrentState == GSYVideoPlayer.CURRENT_STATE_PAUSE) {
            onVideoResume();
            if (mVideoAllCallBack != null) mVideoAllCallBack.onClickResume(mUrl, mTitle, this);
        } else {
            startPlayLogic();
        }
    }

    public void onVideoPause() {
        if (mFullPlayer != null) mFullPlayer.onVideoPause();
        if (mCurrentState == GSYVideoPlayer.CURRENT_STATE_PLAYING || mCurrentState == GSYVideoPlayer.CURRENT_STATE_PREPAREING) {
            MediaPlayer player = GSYVideoManager.instance().getMediaPlayer();
            if (mCurrentState == GSYVideoPlayer.CURRENT_STATE_PLAYING && player != null && GSYVideoManager.instance().listener() == this) player.pause();
            setStateAndUi(GSYVideoPlayer.CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() { onVideoResume(true); }

    /**
     * Here seek is only handed on to the fullscreen copy. A resume continues from wherever the
     * MediaPlayer paused. The library instead seeks to the saved position before starting when
     * seek is true.
     */
    public void onVideoResume(boolean seek) {
        if (mFullPlayer != null) mFullPlayer.onVideoResume(seek);
        if (mCurrentState == GSYVideoPlayer.CURRENT_STATE_PAUSE) {
            MediaPlayer player = GSYVideoManager.instance().getMediaPlayer();
            if (player == null || GSYVideoManager.instance().listener() != this) {
                startPlayLogic();
                return;
            }
            player.start();
            setStateAndUi(GSYVideoPlayer.CURRENT_STATE_PLAYING);
        }
    }

    /** Another player started or all were released: back to the normal state. */
    public void onCompletion() {
        setStateAndUi(GSYVideoPlayer.CURRENT_STATE_NORMAL);
    }

    public void release() {
        GSYVideoManager manager = GSYVideoManager.instance();
        if (manager.listener() == this || (mSmallPlayer != null && manager.listener() == mSmallPlayer)) {
            manager.setListener(null);
            manager.releaseMediaPlayer();
        }
        setStateAndUi(GSYVideoPlayer.CURRENT_STATE_NORMAL);
    }

    /** Every state change passes here (subclasses may follow it); the start icon shows the state. */
    protected void setStateAndUi(int state) {
        mCurrentState = state;
        mStartButton.setImageResource(state == GSYVideoPlayer.CURRENT_STATE_PLAYING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    /** Shows a copy of this player over the whole activity; the copy keeps url, title and state. */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = findActivity(context);
        if (activity == null) return null;
        clearWindowFullscreen(activity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        GSYBaseVideoPlayer full;
        try {
            full = getClass().getConstructor(Context.class).newInstance(activity);
        } catch (ReflectiveOperationException e) {
            full = new GSYBaseVideoPlayer(activity);
        }
        full.setTag(FULLSCREEN_TAG);
        full.setUp(mUrl, mCache, mTitle);
        full.mLooping = mLooping;
        full.mPlayTag = mPlayTag;
        full.mPlayPosition = mPlayPosition;
        full.mVideoAllCallBack = mVideoAllCallBack;
        full.mIfCurrentIsFullscreen = true;
        full.mSmallPlayer = this;
        full.setStateAndUi(mCurrentState);
        mFullPlayer = full;
        // The actionBar argument is ignored here. The library hides the support action bar when it
        // is true. The status bar is hidden only through FLAG_FULLSCREEN, and
        // clearWindowFullscreen clears that flag again.
        if (statusBar) activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        content.addView(full, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (mVideoAllCallBack != null) mVideoAllCallBack.onEnterFullscreen(mUrl, mTitle, full);
        return full;
    }

    /** Removes the window fullscreen copy from the activity of context; true when there was one. */
    public static boolean clearWindowFullscreen(Context context) {
        Activity activity = findActivity(context);
        if (activity == null) return false;
        ViewGroup content = activity.findViewById(android.R.id.content);
        View view = content == null ? null : content.findViewWithTag(FULLSCREEN_TAG);
        if (!(view instanceof GSYBaseVideoPlayer)) return false;
        GSYBaseVideoPlayer full = (GSYBaseVideoPlayer) view;
        content.removeView(full);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        GSYBaseVideoPlayer small = full.mSmallPlayer;
        if (small != null) {
            small.mFullPlayer = null;
            small.setStateAndUi(full.mCurrentState);
        }
        if (full.mVideoAllCallBack != null) full.mVideoAllCallBack.onQuitFullscreen(full.mUrl, full.mTitle, small);
        return true;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
