/*
 * Wraps one MediaPlayer for playing audio from a URL. It reports position and duration in seconds
 * and fires optional click-style callbacks on play, pause and release. The constructor creates the
 * player, a source is loaded with prepareSource or prepareSourceAsync, and then play, pause, seek
 * and rewind act on it. release() frees the player and nulls the field, after which the
 * null-checked calls do nothing. The LiveData constructor also starts a one-second poll that posts
 * the current second while playing; the poll and release() lock on this object, and release()
 * disposes the poll.
 */
package com.evberio.app.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.lifecycle.MutableLiveData;

import com.core.rxjava.RxManager;
import com.core.util.ObjectUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class VoicePlayerUtils implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {

    /**
     * 播放器
     */
    public MediaPlayer mediaPlayer;

    /**
     * 是否连接中
     */
    private boolean preparing = false;

    /**
     * 是否准备好
     */
    private boolean prepared = false;

    /**
     * seekBar
     */
    private SeekBar seekBar;

    /**
     * 当前播放位置
     */
    private TextView currentTimeView;

    /**
     * 最长时间
     */
    private TextView durationView;

    /**
     * 播放监听
     */
    private View.OnClickListener playListener;

    /**
     * 暂停监听
     */
    private View.OnClickListener pauseListener;

    /**
     * 结束监听
     */
    private View.OnClickListener stopListener;

    /**
     * rxjava回收器
     */
    private RxManager rxManager;

    /**
     * 播放完成回调
     */
    private OnCompletionListener completionListener;

    public int getCurrentPosition() {
        if (ObjectUtils.isNotEmpty(mediaPlayer)) {
            // Milliseconds are truncated to whole seconds; for example, 2500 ms reports 2.
            return mediaPlayer.getCurrentPosition() / 1000;
        }
        return 0;
    }

    public int getDurationSeconds() {
        if (ObjectUtils.isNotEmpty(mediaPlayer)) {
            return mediaPlayer.getDuration() / 1000;
        }
        return 0;
    }

    public boolean isPlaying() {
        if (ObjectUtils.isNotEmpty(mediaPlayer)) {
            return mediaPlayer.isPlaying();
        }
        return false;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public void pause() {
        if (ObjectUtils.isNotEmpty(mediaPlayer)) {
            mediaPlayer.pause();
            if (ObjectUtils.isNotEmpty(pauseListener)) {
                // Listeners are called with a null view, so implementations cannot rely on the
                // argument.
                pauseListener.onClick(null);
            }
        }
    }

    public void play() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            if (ObjectUtils.isNotEmpty(playListener)) {
                playListener.onClick(null);
            }
        }
    }

    /**
     * 准备播放源
     *
     * @param url
     */
    public void prepareSource(String url) {
        try {
            preparing = false;
            // reset() returns the player to idle so setDataSource can be called after an earlier
            // source. prepare() blocks until ready, and a failure only prints the trace, so the
            // caller gets no signal.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 异步准备
     *
     * @param url
     * @param listener
     */
    public void prepareSourceAsync(String url, MediaPlayer.OnPreparedListener listener) {
        try {
            preparing = false;
            prepared = false;
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            if (ObjectUtils.isNotEmpty(listener)) {
                // A non-null listener takes this object's place as the prepared callback, so
                // onPrepared below does not run and prepared stays false in that case.
                mediaPlayer.setOnPreparedListener(listener);
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void rewind() {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(0);
        }
    }

    public void seekToSecond(int second) {
        if (ObjectUtils.isNotEmpty(mediaPlayer)) {
            // Seconds are converted to milliseconds; for example, second 90 seeks to 90000 ms.
            mediaPlayer.seekTo(second * 1000);
        }
    }

    public void setCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setPauseListener(View.OnClickListener listener) {
        pauseListener = listener;
    }

    public void setPlayListener(View.OnClickListener listener) {
        playListener = listener;
    }

    public void setStopListener(View.OnClickListener listener) {
        stopListener = listener;
    }

    /**
     * 播放完成
     *
     * @param mediaPlayer
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // MediaPlayer calls this at the end of playback because the constructor registers this
        // object as its completion listener.
        if (completionListener != null) {
            completionListener.onCompletion();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
    }

    /**
     * 构造函数
     */
    public VoicePlayerUtils() {
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnPreparedListener(this);
        } catch (Exception e) {
            // If construction throws, the error is only logged and mediaPlayer may be null, which
            // the null checks in most methods tolerate.
            Log.e("mediaPlayer", "error", e);
        }
    }

    /**
     * Synchronized so the polling callback never reads the player between its release and the
     * nulling of the field.
     */
    public synchronized void release() {
        if (mediaPlayer != null) {
            try {
                // stop() throws IllegalStateException in states such as idle; catching it lets the
                // release still go ahead.
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                Log.e("mediaPlayer", "stop", e);
            }
            mediaPlayer.release();
            // Nulling the field makes a second release() do nothing.
            mediaPlayer = null;
            if (ObjectUtils.isNotEmpty(stopListener)) {
                stopListener.onClick(null);
            }
            if (ObjectUtils.isNotEmpty(rxManager)) {
                // Disposes the one-second poll added in the LiveData constructor.
                rxManager.clear();
            }
        }
    }

    /**
     * 构造函数
     */
    public VoicePlayerUtils(MutableLiveData<Integer> liveData) {
        // Chains to the no-argument constructor so the player exists before polling starts.
        this();
        rxManager = new RxManager();
        // 定时查询进度
        Observable
                .interval(1, TimeUnit.SECONDS)
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Keeping the Disposable lets release() stop the interval.
                        rxManager.add(d);
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Interval ticks run on RxJava's computation thread, which is why
                        // postValue is used. The lock is the same one release() holds.
                        synchronized (VoicePlayerUtils.this) {
                            if (ObjectUtils.isNotEmpty(mediaPlayer)) {
                                if (isPlaying()) {
                                    // Posts only while playing, so paused or stopped periods leave
                                    // the LiveData unchanged.
                                    liveData.postValue(getCurrentPosition());
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 播放完成回调
     */
    public interface OnCompletionListener {

        void onCompletion();

    }

}
