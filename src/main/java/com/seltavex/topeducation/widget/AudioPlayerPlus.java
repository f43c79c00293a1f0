/*
 * Wraps one MediaPlayer in a lazily created process-wide instance and tracks a mode value
 * alongside the player's own state. start, pause, stop, prepare, reset, setDataSource and the
 * prepared callback each update that mode. The completion callback is forwarded only when the mode
 * says playback was started or paused. play resets and prepares asynchronously, and the caller's
 * prepared listener, reached through a proxy, is where playback can begin. release destroys the
 * player and clears the shared instance, so the next getInstance builds a new one.
 */
package com.seltavex.topeducation.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;

import com.blankj.utilcode.util.LogUtils;

import java.io.IOException;

public class AudioPlayerPlus {
    public static boolean sIsRecordStopMusic;
    /**
     * Created by getInstance and cleared by release.
     */
    private static AudioPlayerPlus sAudioPlayer;
    private final Context mContext;
    /**
     * Holds one of the PlayerStatus constants. Its default 0 equals MODE_IDLE.
     */
    private int MEDIA_PLAYER_MODE;
    private MediaPlayer mPlayer;
    private OnPreparedListener mOnPreparedListenerProxy;
    private OnCompleteListener mOnCompleteListener;
    private float playRate;


    /**
     * The proxy is installed once. setOnPreparedListener later swaps only its target and never
     * touches the player's listener.
     */
    private AudioPlayerPlus(Context context) {
        mContext = context;
        mPlayer = new MediaPlayer();
        mOnPreparedListenerProxy = new OnPreparedListener();
        mPlayer.setOnPreparedListener(mOnPreparedListenerProxy);
    }

    /**
     * 获取该类的单例实现
     *
     * @param context
     * @return
     */
    public static AudioPlayerPlus getInstance(Context context) {
        // Stores the application context, so the shared instance does not keep the caller's own
        // context alive.
        if (sAudioPlayer == null) {
            sAudioPlayer = new AudioPlayerPlus(context.getApplicationContext());
        }
        return sAudioPlayer;
    }

    /**
     * 播放音频资源的时候是否在播放
     *
     * @return
     */
    public boolean isPlaying() {
        if (mPlayer != null) {
            return mPlayer.isPlaying();
        }
        return false;
    }

    /**
     * 根据文件路径播放音频
     *
     * @param filePath 音频文件路径
     */
    public void play(String filePath) {
        // Stops current playback first. Exceptions from reset, setDataSource or prepareAsync are
        // only logged, leaving the player unprepared. Playback does not start here; it waits for
        // the prepared callback.
        stop();

        try {
            mPlayer.reset();
            mPlayer.setDataSource(filePath);
            mPlayer.prepareAsync();
        } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
            LogUtils.i("=========="+e);
        }
        // Replaced on every play call. Returning false tells MediaPlayer the error was not
        // handled, so the completion listener also fires, where checkCompletionStatus filters it.
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int code) {
                LogUtils.i("=========="+code);;
                return false;
            }
        });
    }

    //设置播放倍速
    public void setPlayRate(float rate) {
        // PlaybackParams needs API 23; on older versions the rate is stored but not applied.
        // Setting a non-zero speed can start a player that was not playing, so pause follows to
        // keep it stopped. That pause does not update the mode.
        playRate = rate ;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                if (mPlayer.isPlaying()){
                    setPlayerRate(playRate);
                }else {
                    setPlayerRate(playRate);
                    mPlayer.pause();
                }
            }catch (IllegalStateException e){
                LogUtils.i("=========="+e);;
            }
        }
    }

    public void setPlayerRate(float rate) {

        // Requested rates are mapped: 2 → 1.5, 1.5 → 1.2, 1 → 1.0, 0 → 0. These values compare
        // exactly as floats. Any other rate leaves the speed unchanged.
        if (rate == 2) {
            mPlayer.setPlaybackParams(mPlayer.getPlaybackParams().setSpeed(1.5f));
        } else if (rate == 1.5) {
            mPlayer.setPlaybackParams(mPlayer.getPlaybackParams().setSpeed(1.2f));
        } else if (rate == 1) {
            mPlayer.setPlaybackParams(mPlayer.getPlaybackParams().setSpeed(1.0f));
        } else if (rate == 0) {
            mPlayer.setPlaybackParams(mPlayer.getPlaybackParams().setSpeed(0.0f));
        }
    }

    /**
     * 播放音频资源的时候跳转到特定进度
     *
     * @param pos 位置
     */
    public void seekTo(int pos) {
        if (mPlayer != null) {
            mPlayer.seekTo(pos);
        }
    }

    /**
     * 恢复暂停的音频
     */
    public void resume() {
        if (mPlayer != null) {
            mPlayer.start();
        }
    }

    /**
     * 释放掉播放资源
     */
    public void release() {
        // stop throws IllegalStateException outside the started, paused or prepared states. It is
        // caught so release still runs.
        if (mPlayer != null) {
            try {
                mPlayer.stop();
            } catch (IllegalStateException e) {
                LogUtils.i("=========="+e);
            }
            mPlayer.release();
            mPlayer = null;
            // After this, only the null-checked methods tolerate this object. A fresh player comes
            // from getInstance.
            sAudioPlayer = null;
        }
    }

    private void setMode(int mode) {
        MEDIA_PLAYER_MODE = mode;
    }

    /**
     * True when the player has stopped producing sound while the mode still says started or
     * paused, which is the expected state when a track ends.
     */
    private boolean checkCompletionStatus() {
        if (!mPlayer.isPlaying() && (MEDIA_PLAYER_MODE == PlayerStatus.MODE_STARTED || MEDIA_PLAYER_MODE == PlayerStatus.MODE_PAUSED)) {
            return true;
        }
        return false;
    }

    /**
     * 获取多媒体文件资源的时长
     * @return
     */
    public int getDuration() {
        return mPlayer.getDuration();
    }

    /**
     * 多媒体文件资源播放的时候获取的当前进度
     * @return
     */
    public int getCurrentPosition() {
        return mPlayer.getCurrentPosition();
    }

    /**
     * 开始播放多媒体文件
     */
    public void start() {
        // MediaPlayer throws IllegalStateException if the player is not prepared. The mode is set
        // only after start succeeds.
        mPlayer.start();
        setMode(PlayerStatus.MODE_STARTED);
    }

    /**
     * 暂停播放多媒体文件
     */
    public void pause() {
        // Does nothing unless audio is playing, so the mode changes to paused only from an actual
        // playback.
        if (mPlayer != null && isPlaying()) {
            mPlayer.pause();
            setMode(PlayerStatus.MODE_PAUSED);
        }
    }

    /**
     * 停止播放多媒体文件
     */
    public void stop() {
        // Same guard as pause. A prepared but unstarted player is not stopped here.
        if (mPlayer != null && isPlaying()) {
            mPlayer.stop();
            setMode(PlayerStatus.MODE_STOPPED);

        }
    }

    /**
     * 同步准备多媒体文件资源，该操作会阻塞调用线程
     * @throws IOException
     */
    public void prepare() throws IOException {
        mPlayer.prepare();
        setMode(PlayerStatus.MODE_PREPARED);
    }

    /**
     * 重置mediaplayer的状态机
     */
    public void reset() {
        mPlayer.reset();
        setMode(PlayerStatus.MODE_IDLE);
    }

    /**
     * 设置多媒体文件资源的数据源
     * @param path
     * @throws IOException
     */
    public void setDataSource(String path) throws IOException {
        mPlayer.setDataSource(path);
        // Equivalent to setMode(MODE_INITIALIZED).
        MEDIA_PLAYER_MODE = PlayerStatus.MODE_INITIALIZED;
    }


    /**
     * 异步准备多媒体文件资源
     */
    public void prepareAsync() {
        // Leaves the mode unchanged; the proxy sets MODE_PREPARED when preparation finishes.
        mPlayer.prepareAsync();
    }

    /**
     * 监听多媒体文件资源准备就绪
     * @param listener
     */
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        mOnPreparedListenerProxy.setTarget(listener);
    }

    /**
     * 监听多媒体文件资源播放完毕
     * @param listener
     */
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        // A new wrapper replaces any earlier one, so only the latest listener is called.
        mOnCompleteListener = new OnCompleteListener(listener);
        mPlayer.setOnCompletionListener(mOnCompleteListener);
    }

    private class OnPreparedListener implements MediaPlayer.OnPreparedListener {

        private MediaPlayer.OnPreparedListener mTarget;

        void setTarget(MediaPlayer.OnPreparedListener target) {
            mTarget = target;
        }

        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            setMode(PlayerStatus.MODE_PREPARED);
            if (mTarget != null) {
                mTarget.onPrepared(mediaPlayer);
            }
        }
    }

    private class OnCompleteListener implements MediaPlayer.OnCompletionListener {

        private final MediaPlayer.OnCompletionListener mTarget;

        /**
         * Instantiates a new On complete listener.
         *
         * @param listener the listener
         */
        public OnCompleteListener(MediaPlayer.OnCompletionListener listener) {
            mTarget = listener;
        }

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Completions arriving after stop, or after an error before start, are suppressed
            // because the mode is then stopped, idle, initialized or prepared.
            if (mTarget != null && checkCompletionStatus()) {
                mTarget.onCompletion(mediaPlayer);
            }
        }
    }

    private class PlayerStatus {

        private static final int MODE_IDLE = 0;
        private static final int MODE_INITIALIZED = 1;
        private static final int MODE_PREPARED = 2;
        private static final int MODE_STARTED = 3;
        private static final int MODE_PAUSED = 4;
        private static final int MODE_STOPPED = 5;
    }
}
