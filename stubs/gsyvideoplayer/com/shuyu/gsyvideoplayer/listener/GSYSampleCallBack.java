// Stand-in for the GSYVideoPlayer library (the native video decoder can't run here): a small
// replacement written from the app's callers. Empty callback the app overrides in part.
package com.shuyu.gsyvideoplayer.listener;

public class GSYSampleCallBack implements VideoAllCallBack {
    @Override public void onStartPrepared(String url, Object... objects) { }
    @Override public void onPrepared(String url, Object... objects) { }
    @Override public void onClickStop(String url, Object... objects) { }
    @Override public void onClickResume(String url, Object... objects) { }
    @Override public void onComplete(String url, Object... objects) { }
    @Override public void onEnterFullscreen(String url, Object... objects) { }
    @Override public void onQuitFullscreen(String url, Object... objects) { }
    @Override public void onClickBlank(String url, Object... objects) { }
}
