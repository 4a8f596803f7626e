/*
 * Records mono AAC audio from the microphone into a millisecond-named file under a "SoundRecorder"
 * folder of the music cache directory, and reports progress to one IRecordingListener. Clients
 * bind to it and call getService on the returned binder. startRecording builds the output path,
 * releases any earlier recorder, then configures and starts a MediaRecorder. It starts two loops:
 * a 5 ms timer that waits for the file to gain bytes and then reports onRecordingStarted on the
 * main thread, and a Handler loop that reports amplitude levels. stopRecorder and stopAndReset end
 * both loops and release the recorder; the recording flag is shared with the timer callback under
 * lock.
 */
package com.evberio.app.ui.print;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;

import com.core.util.CoreUtil;
import com.core.util.FileUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class RecordingService extends Service {

    private static final String TAG = "RecordingService";
    /**
     * Delay in milliseconds between amplitude reports; it is static, so a change applies to every
     * instance.
     */
    public static int amplitudeIntervalMs = 100;
    String outputPath = null;
    /**
     * Set by startTimers and cleared by every stopTimers call; the main-thread callback reads it
     * under lock, so onRecordingStarted fires at most once per startTimers call.
     */
    boolean recording;
    IRecordingListener listener;
    private MediaRecorder recorder = null;
    private TimerTask timerTask;
    private Timer timer;
    final Object lock = new Object();
    private RecordingBinder binder = new RecordingBinder();
    /**
     * Divisor for getMaxAmplitude before the decibel step; integer division means raw values below
     * 1200 give a ratio of 0 or 1 and a level of 1.
     */
    private int amplitudeScale = 600;

    public RecordingService() {

    }

    /**
     * Also runs from the main-thread callback while that callback already holds lock, which works
     * because Java monitors are reentrant. It leaves outputPath untouched.
     */
    final void stopTimers() {
        synchronized (lock) {
            recording = false;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * 开始计时器
     */
    @SuppressLint("CheckResult")
    private void startTimers() {
        // Cancels any earlier timer first so two pollers never run side by side.
        stopTimers();
        recording = true;
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // outputPath can be nulled by clearOutputPath between ticks, so a missing path
                // just skips the tick.
                if (outputPath != null) {
                    File f = new File(outputPath);
                    // A non-empty output file is the only signal used to decide that the recorder
                    // has begun writing audio.
                    if (f.exists() && f.length() > 0) {
                        // 已经开始录音
                        Observable.just(1)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(integer -> {
                                    // Several ticks can queue this callback before the first one
                                    // runs; the first clears recording through stopTimers, so the
                                    // later ones skip the listener.
                                    synchronized (lock) {
                                        if (recording) {
                                            if (listener != null) {
                                                listener.onRecordingStarted();
                                            }
                                        }
                                        stopTimers();
                                    }
                                });

                    }
                }
            }
        };
        // Runs at once and then every 5 ms until the started check stops it.
        timer.schedule(timerTask, 0, 5);
    }

    private final Handler handler = new Handler();
    private Runnable amplitudeRunnable = () -> {
        pollAmplitude();
    };

    /**
     * 定时更新录音波形
     */
    private void pollAmplitude() {
        // The result is always at least 1 while a recorder exists, so the listener never gets zero
        // or a negative value.
        int amp = 0;
        if (recorder != null) {
            int ratio = 0;
            try {
                // If the recorder is in the wrong state, ratio stays 0 and the level falls back to
                // 1.
                ratio = recorder.getMaxAmplitude() / amplitudeScale;
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            if (ratio > 1) {
                // Example: raw 6000 / 600 = 10, 20 * log10(10) = 20 dB, 20 / 4 = level 5; raw 1200
                // gives ratio 2, about 6 dB, which floors to level 1.
                int db = (int) (20 * Math.log10(ratio));
                amp = db / 4;
                if (amp <= 0) {
                    amp = 1;
                }
            } else {
                amp = 1;
            }

            if (listener != null) {
                listener.onAmplitudeChanged(amp);
            }
            // The loop reschedules itself only while recorder is non-null; stopRecorder removes
            // the pending post to end it.
            handler.postDelayed(amplitudeRunnable, amplitudeIntervalMs);
        }
    }

    /**
     * Nulls the path before releasing the recorder, so getOutputPath returns null afterwards.
     */
    public void stopAndReset() {
        clearOutputPath();
        stopRecorder();
    }


    public void clearOutputPath() {
        stopTimers();
        outputPath = null;
    }

    public String getOutputPath() {
        return outputPath;
    }


    /**
     * Two calls within the same millisecond produce the same path. The directory is created if
     * absent.
     */
    public void createOutputFile() {
        final File dir = new File(CoreUtil.getCacheDirectory(Environment.DIRECTORY_MUSIC), "SoundRecorder");
        FileUtils.createOrExistsDir(dir);
        final String timestamp = System.currentTimeMillis() + ".mp3";
        outputPath = dir.getPath() + "/" + timestamp;
    }

    public void setListener(IRecordingListener listener) {
        this.listener = listener;
    }

    public void startRecording() {

        createOutputFile();
        // stopRecorder keeps the new outputPath, so the recorder set up below writes to the path
        // just built.
        stopRecorder();

        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
        recorder.setOutputFile(outputPath);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setAudioChannels(1);
        recorder.setAudioSamplingRate(44100);
        recorder.setAudioEncodingBitRate(192000);

        try {
            recorder.prepare();
            recorder.start();
            startTimers();
        } catch (Exception e) {
            recorder.release();
            recorder = null;
            if (listener != null) {
                listener.onRecordingFailed();
            }
        }

        // Starts the amplitude loop right away; it only continues if the recorder survived the
        // start.
        pollAmplitude();
    }

    public void stopRecorder() {
        stopTimers();
        handler.removeCallbacks(amplitudeRunnable);
        if (recorder != null) {
            try {
                // stop can throw, for example when no audio was captured; release still runs in
                // finally so the recorder is never leaked.
                recorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                recorder.release();
                recorder = null;
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        if (recorder != null) {
            stopRecorder();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to recreate the service after it is killed, without redelivering the
        // last intent.
        return START_STICKY;
    }

    public interface IRecordingListener {
        void onRecordingStarted();

        void onRecordingFailed();

        void onAmplitudeChanged(int amp);
    }

    /**
     * Hands bound clients the service instance itself so they can call its methods directly.
     */
    public class RecordingBinder extends Binder {
        public RecordingService getService() {
            return RecordingService.this;
        }
    }
}
