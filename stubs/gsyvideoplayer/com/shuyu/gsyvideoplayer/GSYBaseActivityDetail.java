// Stand-in for the GSYVideoPlayer library (the native video decoder can't run here): a small
// replacement written from the app's callers. An activity with one detail player: builds it from
// the subclass's options, rotates for fullscreen, pauses/resumes/releases it with the activity.
package com.shuyu.gsyvideoplayer;

import androidx.appcompat.app.AppCompatActivity;

import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public abstract class GSYBaseActivityDetail<T extends GSYBaseVideoPlayer> extends AppCompatActivity implements VideoAllCallBack {
    protected boolean isPlay;
    protected boolean isPause;
    protected OrientationUtils orientationUtils;

    public abstract T getGSYVideoPlayer();

    public abstract GSYVideoOptionBuilder getGSYVideoOptionBuilder();

    public abstract void clickForFullScreen();

    public abstract boolean getDetailOrientationRotateAuto();

    public void initVideo() {
        orientationUtils = new OrientationUtils(this, getGSYVideoPlayer());
        orientationUtils.setEnable(false);
        if (getGSYVideoPlayer().getFullscreenButton() != null) {
            getGSYVideoPlayer().getFullscreenButton().setOnClickListener(v -> {
                showFull();
                clickForFullScreen();
            });
        }
    }

    public void initVideoBuilderMode() {
        initVideo();
        getGSYVideoOptionBuilder().setVideoAllCallBack(this).build(getGSYVideoPlayer());
    }

    public void showFull() {
        if (orientationUtils.getIsLand() != 1) orientationUtils.resolveByClick();
        // The action bar and status bar are always hidden here. The library's activity passes
        // hideActionBarWhenFull() and hideStatusBarWhenFull() instead, and subclasses can override
        // those.
        getGSYVideoPlayer().startWindowFullscreen(this, true, true);
    }

    @Override
    public void onBackPressed() {
        if (orientationUtils != null) orientationUtils.backToProtVideo();
        if (GSYVideoManager.backFromWindowFull(this)) return;
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getGSYVideoPlayer().getCurrentPlayer().onVideoPause();
        if (orientationUtils != null) orientationUtils.setIsPause(true);
        isPause = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        getGSYVideoPlayer().getCurrentPlayer().onVideoResume();
        if (orientationUtils != null) orientationUtils.setIsPause(false);
        isPause = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isPlay) getGSYVideoPlayer().getCurrentPlayer().release();
        if (orientationUtils != null) orientationUtils.releaseListener();
    }

    @Override public void onStartPrepared(String url, Object... objects) { }

    @Override
    public void onPrepared(String url, Object... objects) {
        if (orientationUtils != null) orientationUtils.setEnable(getDetailOrientationRotateAuto());
        isPlay = true;
    }

    @Override public void onClickStop(String url, Object... objects) { }

    @Override public void onClickResume(String url, Object... objects) { }

    @Override public void onComplete(String url, Object... objects) { }

    @Override public void onEnterFullscreen(String url, Object... objects) { }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
        if (orientationUtils != null) orientationUtils.backToProtVideo();
    }

    @Override public void onClickBlank(String url, Object... objects) { }
}
