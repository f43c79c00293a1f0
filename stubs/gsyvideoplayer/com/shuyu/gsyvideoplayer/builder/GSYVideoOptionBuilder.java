// Stand-in for the GSYVideoPlayer library (the native video decoder can't run here): a small
// replacement written from the app's callers. Collects the options and sets them on a player.
package com.shuyu.gsyvideoplayer.builder;

import android.view.View;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class GSYVideoOptionBuilder {
    protected String mUrl;
    protected String mVideoTitle;
    protected boolean mCacheWithPlay;
    protected boolean mLooping;
    protected String mPlayTag = "";
    protected int mPlayPosition = -22;
    protected View mThumbImageView;
    protected VideoAllCallBack mVideoAllCallBack;
    // Options about gestures, rotation and animations: kept, nothing here acts on them.
    protected boolean mIsTouchWiget = true;
    protected boolean mRotateViewAuto = true;
    protected boolean mLockLand;
    protected boolean mShowFullAnimation = true;
    protected boolean mNeedLockFull;
    protected boolean mAutoFullWithSize;
    protected boolean mSetUpLazy;
    protected boolean mRotateWithSystem = true;
    protected float mSeekRatio = 1f;

    public GSYVideoOptionBuilder setUrl(String url) { mUrl = url; return this; }

    public GSYVideoOptionBuilder setVideoTitle(String videoTitle) { mVideoTitle = videoTitle; return this; }

    public GSYVideoOptionBuilder setCacheWithPlay(boolean cacheWithPlay) { mCacheWithPlay = cacheWithPlay; return this; }

    public GSYVideoOptionBuilder setLooping(boolean looping) { mLooping = looping; return this; }

    public GSYVideoOptionBuilder setPlayTag(String playTag) { mPlayTag = playTag; return this; }

    public GSYVideoOptionBuilder setPlayPosition(int playPosition) { mPlayPosition = playPosition; return this; }

    public GSYVideoOptionBuilder setThumbImageView(View view) { mThumbImageView = view; return this; }

    public GSYVideoOptionBuilder setVideoAllCallBack(VideoAllCallBack callBack) { mVideoAllCallBack = callBack; return this; }

    public GSYVideoOptionBuilder setIsTouchWiget(boolean isTouchWiget) { mIsTouchWiget = isTouchWiget; return this; }

    public GSYVideoOptionBuilder setRotateViewAuto(boolean rotateViewAuto) { mRotateViewAuto = rotateViewAuto; return this; }

    public GSYVideoOptionBuilder setLockLand(boolean lockLand) { mLockLand = lockLand; return this; }

    public GSYVideoOptionBuilder setShowFullAnimation(boolean showFullAnimation) { mShowFullAnimation = showFullAnimation; return this; }

    public GSYVideoOptionBuilder setNeedLockFull(boolean needLockFull) { mNeedLockFull = needLockFull; return this; }

    public GSYVideoOptionBuilder setAutoFullWithSize(boolean autoFullWithSize) { mAutoFullWithSize = autoFullWithSize; return this; }

    public GSYVideoOptionBuilder setSetUpLazy(boolean setUpLazy) { mSetUpLazy = setUpLazy; return this; }

    public GSYVideoOptionBuilder setRotateWithSystem(boolean rotateWithSystem) { mRotateWithSystem = rotateWithSystem; return this; }

    public GSYVideoOptionBuilder setSeekRatio(float seekRatio) { mSeekRatio = seekRatio; return this; }

    /**
     * Only the thumb, tag, position, looping, callback, url and title reach the player. The
     * library's build also passes the touch, rotation, lock, animation, auto-full and seek-ratio
     * options to the player, and it uses setUpLazy when that option is set.
     */
    public void build(GSYBaseVideoPlayer player) {
        if (mThumbImageView != null) player.setThumbImageView(mThumbImageView);
        player.setPlayTag(mPlayTag);
        player.setPlayPosition(mPlayPosition);
        player.setLooping(mLooping);
        player.setVideoAllCallBack(mVideoAllCallBack);
        player.setUp(mUrl, mCacheWithPlay, mVideoTitle);
    }
}
