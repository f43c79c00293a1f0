/*
 * Wraps a single shared Android MediaPlayer that plays audio from a URL, a content Uri or an app
 * asset, and reports progress, pause, completion and preparation to one OnProgressListener. Each
 * play method resets the player, sets the source and prepares asynchronously; the prepared proxy
 * then records the mode and notifies listeners, and the caller starts playback. While playing, a
 * single-thread scheduler posts a progress tick to the Handler's thread once per second. A mode
 * field tracks the last state this class set, and the completion wrapper reads it.
 */
package com.seltavex.topeducation.audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

import com.blankj.utilcode.util.LogUtils;

import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * One instance serves the whole app through getInstance; release() clears it so the next call
 * builds a fresh player and scheduler.
 */
public class AudioPlayerPlus {
    private static AudioPlayerPlus sAudioPlayer;
    private final Context mContext;
    private MediaPlayer mPlayer;
    private OnPreparedListener mOnPreparedListenerProxy;
    private MediaPlayer.OnCompletionListener mOnCompleteListener;
    /**
     * Holds one of the PlayerStatus constants; only setMode, setDataSource and the prepared proxy
     * change it.
     */
    private int MEDIA_PLAYER_MODE;
    public static boolean sIsRecordStopMusic = false;

    /**
     * The prepared proxy is registered once here, so later setOnPreparedListener calls only swap
     * its target.
     */
    private AudioPlayerPlus(Context context) {
        mContext = context;
        mPlayer = new MediaPlayer();
        mOnPreparedListenerProxy = new OnPreparedListener();
        mPlayer.setOnPreparedListener(mOnPreparedListenerProxy);
    }

    private class PlayerStatus {
        private static final int MODE_IDLE = 0;
        private static final int MODE_INITIALIZED = 1;
        private static final int MODE_PREPARED = 2;
        private static final int MODE_STARTED = 3;
        private static final int MODE_PAUSED = 4;
        private static final int MODE_STOPPED = 5;
    }


    private ScheduledExecutorService mExecutorService = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture mScheduleFuture;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the instance, so
     * progress callbacks run on that thread.
     */
    private Handler mHandler = new Handler();

    /**
     * Cancels any earlier task first so only one repeating tick exists; the first tick comes after
     * 100 ms, then every 1000 ms. After release() shuts the scheduler down, nothing is scheduled.
     */
    private void scheduleSeekBarUpdate() {
        stopProgressUpdate();
        if (!mExecutorService.isShutdown()) {
            mScheduleFuture = mExecutorService.scheduleAtFixedRate(
                    mUpdateProgressTask, 100, 1000, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Runs on the scheduler thread and only hands off to the Handler, so onProgress receives
     * position and duration in milliseconds on the Handler's thread.
     */
    private Runnable mUpdateProgressTask = new Runnable() {
        @Override
        public void run() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (onProgressListener != null && mPlayer != null) {
                        onProgressListener.onProgress(mPlayer.getCurrentPosition(), mPlayer.getDuration());
                    }
                }
            });
        }
    };

    /**
     * Keeps the application context, not the caller's, so the long-lived singleton does not hold
     * the passed context.
     */
    public static AudioPlayerPlus getInstance(Context context) {
        if (sAudioPlayer == null) {
            sAudioPlayer = new AudioPlayerPlus(context.getApplicationContext());
        }
        return sAudioPlayer;
    }

    public boolean isPlaying() {
        return mPlayer != null ? mPlayer.isPlaying() : false;
    }

    /**
     * stop() runs first but only acts while playing; reset() then returns the player to idle from
     * any state. Errors from setting the source are logged and swallowed, so the listeners below
     * are still installed.
     */
    public void play(String url) {
        stop();
        try {
            mPlayer.reset();
            mPlayer.setDataSource(url);
            mPlayer.prepareAsync();
        } catch (IllegalArgumentException | SecurityException
                | IllegalStateException | IOException e) {
            LogUtils.i("==========" + e);
        }

        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                LogUtils.i("==========" + extra);
                return false;
            }
        });

        // Replaces any listener given to setOnCompletionListener, so that wrapper is bypassed
        // after this call.
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (onProgressListener != null) {
                    onProgressListener.onComplete();
                }
                stopProgressUpdate();
            }
        });
    }

    /**
     * Unlike play(String), this does not call stop() before reset().
     */
    public void play(Uri uri) {
        try {
            mPlayer.reset();
            mPlayer.setDataSource(mContext, uri);
            mPlayer.prepareAsync();
        } catch (IllegalArgumentException | SecurityException
                | IllegalStateException | IOException e) {
            LogUtils.i("==========" + e);
        }

        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                LogUtils.i("==========" + extra);
                return false;
            }
        });

        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (onProgressListener != null) {
                    onProgressListener.onComplete();
                }
                stopProgressUpdate();
            }
        });
    }

    /**
     *
     * @param url assets 中的音频路径
     */
    public void playAsset(String url) {
        AssetFileDescriptor fileDescriptor;

        try {
            // Asset paths are relative to the assets folder, for example "audio/a.mp3"; compressed
            // assets cannot be opened with openFd and end in the IOException branch.
            fileDescriptor = mContext.getAssets().openFd(url);
            mPlayer.reset();
            mPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
            // The player no longer needs the descriptor once setDataSource returns, so it is
            // closed before preparing.
            fileDescriptor.close();
            mPlayer.prepareAsync();
        } catch (IOException e) {
            LogUtils.e("没有找到这个文件");
            e.printStackTrace();
        }
    }

    private float playRate;

    /**
     * Below Android M the rate is only stored and playback speed is unchanged.
     */
    public void setPlayRate(float playRate) {
        this.playRate = playRate;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                if (mPlayer.isPlaying()) {
                    setPlayerRate(playRate);
                } else {
                    // Setting a nonzero speed starts a prepared or paused player, so pause()
                    // follows to keep a stopped-looking player paused.
                    setPlayerRate(playRate);//一定要支持先设置后暂停
                    mPlayer.pause();
                }
            } catch (IllegalStateException exception) {
                LogUtils.i("==========" + exception);
            }
        }
    }


    /**
     * Maps the requested rate to a different speed: 2 becomes 1.5, 1.5 becomes 1.2, 1.0 and 0.0
     * pass through, and any other value changes nothing. Requires Android M or later.
     */
    public void setPlayerRate(float rate) {
        if (rate == 2f) {
            mPlayer.setPlaybackParams(mPlayer.getPlaybackParams().setSpeed(1.5f));
        } else if (rate == 1.5) {
            mPlayer.setPlaybackParams(mPlayer.getPlaybackParams().setSpeed(1.2f));
        } else if (rate == 1.0f) {
            mPlayer.setPlaybackParams(mPlayer.getPlaybackParams().setSpeed(1.0f));
        } else if (rate == 0.0f) {
            mPlayer.setPlaybackParams(mPlayer.getPlaybackParams().setSpeed(0.0f));
        }
    }


    /**
     * The time is in milliseconds.
     */
    public void seekTo(int time) {
        if (mPlayer != null) {
            mPlayer.seekTo(time);
        }
    }

    /**
     * Restarts playback and progress ticks like start(), but leaves the mode unchanged.
     */
    public void resume() {
        if (mPlayer != null) {
            mPlayer.start();
            scheduleSeekBarUpdate();
        }
    }

    /**
     * Cancels ticks and drops pending Handler posts before releasing the player, so no queued tick
     * reads a released player. The scheduler cannot be restarted, which is why the singleton is
     * cleared too.
     */
    public void release() {
        stopProgressUpdate();
        mExecutorService.shutdown();
        mHandler.removeCallbacksAndMessages(null);
        if (mPlayer != null) {
            try {
                // stop() throws IllegalStateException in some states, such as idle, so the failure
                // is logged and release continues.
                mPlayer.stop();
            } catch (IllegalStateException e) {
                LogUtils.i("==========" + e);
            }
            mPlayer.release();
            mPlayer = null;
            sAudioPlayer = null;
        }
    }

    private void setMode(int mode) {
        this.MEDIA_PLAYER_MODE = mode;
    }

    /**
     * Returns true only when the player is not playing and the last recorded mode was started or
     * paused; for example, after start() and natural end, mode is STARTED and isPlaying is false,
     * giving true.
     */
    private boolean checkCompletionStatus() {
        if (!mPlayer.isPlaying()) {
            switch (MEDIA_PLAYER_MODE) {
                case PlayerStatus.MODE_STARTED:
                case PlayerStatus.MODE_PAUSED:
                    return true;
            }
        }
        return false;
    }

    public int getDuration() {
        return mPlayer.getDuration();
    }

    public int getCurrentPosition() {
        return mPlayer.getCurrentPosition();
    }

    public void start() {
        mPlayer.start();
        setMode(PlayerStatus.MODE_STARTED);
        scheduleSeekBarUpdate();
    }

    /**
     * Does nothing unless the player is actually playing, so onPause fires only on a real pause.
     */
    public void pause() {
        if (mPlayer != null && isPlaying()) {
            mPlayer.pause();
            setMode(PlayerStatus.MODE_PAUSED);
            stopProgressUpdate();
            if (onProgressListener != null) {
                onProgressListener.onPause();
            }
        }
    }

    /**
     * A paused player is not stopped, since isPlaying() is false then.
     */
    public void stop() {
        if (mPlayer != null && isPlaying()) {
            mPlayer.stop();
            setMode(PlayerStatus.MODE_STOPPED);
        }
    }

    public void prepare() throws IOException {
        mPlayer.prepare();
        setMode(PlayerStatus.MODE_PREPARED);
    }

    public void reset() {
        mPlayer.reset();
        setMode(PlayerStatus.MODE_IDLE);
    }

    public void setDataSource(String path) throws IOException {
        mPlayer.setDataSource(path);
        MEDIA_PLAYER_MODE = PlayerStatus.MODE_INITIALIZED;
    }

    /**
     * Leaves the mode unchanged; the prepared proxy sets PREPARED when preparation ends.
     */
    public void prepareAsync() {
        mPlayer.prepareAsync();
    }

    private void stopProgressUpdate() {
        if (mScheduleFuture != null) {
            // Passing false lets a tick already running finish; a post it queued may still reach
            // the listener once.
            mScheduleFuture.cancel(false);
        }
    }


    /**
     * Sets the mode to PREPARED before calling the user target and then onPrepared on the progress
     * listener.
     */
    private class OnPreparedListener implements MediaPlayer.OnPreparedListener {

        private MediaPlayer.OnPreparedListener mTarget;

        void setTarget(MediaPlayer.OnPreparedListener target) {
            this.mTarget = target;
        }


        @Override
        public void onPrepared(MediaPlayer mp) {
            AudioPlayerPlus.this.setMode(PlayerStatus.MODE_PREPARED);
            if (mTarget != null) {
                mTarget.onPrepared(mp);
            }
            if (onProgressListener != null) {
                onProgressListener.onPrepared();
            }
        }
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        mOnPreparedListenerProxy.setTarget(l);
    }

    private class OnCompleteListener implements MediaPlayer.OnCompletionListener {

        private final MediaPlayer.OnCompletionListener mTarget;

        public OnCompleteListener(MediaPlayer.OnCompletionListener target) {
            this.mTarget = target;
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            if (mTarget != null) {
                // Forwards completion only when checkCompletionStatus accepts the recorded mode,
                // so completions after stop or reset are dropped.
                if (AudioPlayerPlus.this.checkCompletionStatus()) {
                    mTarget.onCompletion(mp);
                }
            }
        }
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        this.mOnCompleteListener = new OnCompleteListener(l);
        this.mPlayer.setOnCompletionListener(this.mOnCompleteListener);
    }

    OnProgressListener onProgressListener;

    public void setOnProgressListener(OnProgressListener onProgressListener) {
        this.onProgressListener = onProgressListener;
    }

    public interface OnProgressListener {
        void onProgress(long current, long total);

        void onPause();

        void onComplete();

        void onPrepared();
    }
}
