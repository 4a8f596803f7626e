/*
 * Drives the bound RecordingService and mirrors its state in the sheet. The service reports start,
 * failure and loudness through recordingListener, while the hold button and clicks call
 * beginRecording, finishRecording and cancelRecording. updateViews derives the controls from
 * recording and recordedPath. On OK the file goes to the view model in two steps: requestCallback
 * yields an uploadUrl, then requestText yields the picture path. The service is bound in onCreate,
 * or earlier through prepareEmbedded, and unbound by release. onDestroy calls release only in
 * dialog mode, so an embedded host must call it.
 */
package com.evberio.app.ui.note.widget;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.core.util.ToastUtils;
import com.core.util.Utils;
import com.evberio.app.R;
import com.evberio.app.databinding.DialogRecordingBinding;
import com.evberio.app.ui.note.viewmodel.RecordingDialogViewModel;
import com.evberio.app.ui.print.RecordingService;

import java.util.Locale;

/**
 * 录音弹窗：records a voice message (hold the button, or beginRecording), and on OK uploads it and
 * makes the QR code picture that plays it, whose path goes to the result listener. Shown at the
 * bottom as a dialog, or, with setDialogMode(false), embedded in a page as a child fragment.
 */
public class RecordingDialog extends DialogFragment implements View.OnClickListener {

    public interface IProgressListener {
        void onProgressStart();

        void onProgressEnd();
    }

    public interface IRecordingStateListener {
        void onRecordingStart();

        void onRecordingStop();
    }

    public interface IResultListener {
        /**
         * @param path 二维码图片路径，生成失败为 null
         */
        void onResult(String path);
    }

    /**
     * The application context is kept rather than the activity, so the service binding does not
     * hold on to an activity that may be destroyed first.
     */
    private final Context context;
    private DialogRecordingBinding binding;
    private RecordingDialogViewModel viewModel;
    private RecordingService service;
    /**
     * True while a bindService call has succeeded and has not been undone. It stops a second bind,
     * and it lets release unbind only once.
     */
    private boolean bound;
    private boolean dialogMode = true;
    private boolean autoDismiss = true;
    private int backgroundRes = R.drawable.bg_white_top_corner_10;
    /**
     * recording is true from beginRecording until finish or cancel. recordedPath is non-null only
     * after a finished take, and cancel or a new start sets it back to null. Together these two
     * fields decide everything updateViews shows.
     */
    private boolean recording;
    private String recordedPath;
    /**
     * elapsedRealtime is used because it does not jump when the wall clock is changed.
     */
    private long startTime;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IProgressListener progressListener;
    private IRecordingStateListener recordingStateListener;
    private IResultListener resultListener;

    /**
     * The system recreates the recorder through this constructor.
     */
    public RecordingDialog() {
        this.context = Utils.getApp();
    }

    public RecordingDialog(AppCompatActivity activity) {
        this.context = activity.getApplicationContext();
    }

    private final Runnable timeTicker = new Runnable() {
        @Override
        public void run() {
            // The time is computed from startTime instead of being counted per tick, so a late
            // tick does not make it drift. For example, 75 s shows as 01:15. The runnable posts
            // itself again every second until it is removed.
            long seconds = (SystemClock.elapsedRealtime() - startTime) / 1000;
            if (binding != null) {
                binding.tvRecordingTime.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
            }
            handler.postDelayed(this, 1000);
        }
    };

    private final RecordingService.IRecordingListener recordingListener = new RecordingService.IRecordingListener() {
        @Override
        public void onRecordingStarted() {
            // The clock starts when the service reports that the recorder is running, not when the
            // button is pressed. Removing the ticker before posting it keeps a single ticker alive
            // if a start is reported twice.
            startTime = SystemClock.elapsedRealtime();
            handler.removeCallbacks(timeTicker);
            handler.post(timeTicker);
        }

        @Override
        public void onRecordingFailed() {
            // A failed start is reset the same way as a discarded take.
            ToastUtils.showToast(R.string.recording_permission_hint);
            cancelRecording();
        }

        @Override
        public void onAmplitudeChanged(int amp) {
            if (binding != null) {
                binding.audioTrack.addAmplitude(amp);
            }
        }
    };

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // The binder is cast to RecordingService.RecordingBinder, so the bound service must be
            // RecordingService in this process.
            service = ((RecordingService.RecordingBinder) binder).getService();
            service.setListener(recordingListener);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only service is cleared here; bound stays true, so release still unbinds.
            service = null;
        }
    };

    public void setDialogMode(boolean dialogMode) {
        this.dialogMode = dialogMode;
    }

    /**
     * Whether the dialog closes once the QR code is made.
     */
    public void setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    public void setBackgroundRes(int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    public void setProgressListener(IProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setRecordingStateListener(IRecordingStateListener recordingStateListener) {
        this.recordingStateListener = recordingStateListener;
    }

    public void setOnResultListener(IResultListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * Binds the recording service ahead, so an embedded recorder can start at once.
     */
    public void prepareEmbedded() {
        if (!bound) {
            // If bindService returns false, bound stays false and a later call tries again.
            // BIND_AUTO_CREATE creates the service when it is not running.
            bound = context.bindService(new Intent(context, RecordingService.class), connection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * 开始录音
     */
    public void beginRecording() {
        // Nothing happens until the service is connected or while a take is running, so holding
        // the button early does nothing and a second press does not restart the take.
        if (service == null || recording) {
            return;
        }
        recordedPath = null;
        recording = true;
        service.startRecording();
        if (binding != null) {
            // Clears the waveform of the previous take.
            binding.audioTrack.clear();
        }
        updateViews();
        if (recordingStateListener != null) {
            recordingStateListener.onRecordingStart();
        }
    }

    private void finishRecording() {
        if (!recording) {
            return;
        }
        // Setting recordedPath here is what makes OK and the re-record option show through
        // updateViews.
        recording = false;
        recordedPath = service.getOutputPath();
        service.stopRecorder();
        handler.removeCallbacks(timeTicker);
        updateViews();
        if (recordingStateListener != null) {
            recordingStateListener.onRecordingStop();
        }
    }

    private void cancelRecording() {
        // wasRecording is captured so onRecordingStop fires only when a running take is cut short,
        // not when a finished take is discarded. Unlike finishRecording, this also resets the
        // service and the shown time.
        boolean wasRecording = recording;
        recording = false;
        recordedPath = null;
        if (service != null) {
            service.stopAndReset();
        }
        handler.removeCallbacks(timeTicker);
        if (binding != null) {
            binding.audioTrack.clear();
            binding.tvRecordingTime.setText(R.string.recording_zero_time);
        }
        updateViews();
        if (wasRecording && recordingStateListener != null) {
            recordingStateListener.onRecordingStop();
        }
    }

    /**
     * Uploads the recording; its URL becomes the QR code's content.
     */
    private void generate() {
        // Progress started here ends in one of the two observers in onCreateView: when the upload
        // step fails, or when the final path arrives.
        if (progressListener != null) {
            progressListener.onProgressStart();
        }
        viewModel.requestCallback(recordedPath);
    }

    public void release() {
        // After the first call, service is null and bound is false, so a second call only removes
        // the ticker.
        handler.removeCallbacks(timeTicker);
        if (service != null) {
            service.stopAndReset();
        }
        if (bound) {
            context.unbindService(connection);
            bound = false;
            service = null;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Made anew: DialogFragment has restored whether the recorder was shown as a dialog.
            dialogMode = getShowsDialog();
        }
        // This must be set before DialogFragment builds its dialog. With false, the fragment's
        // view is placed in the host's container like a plain fragment.
        setShowsDialog(dialogMode);
        // The view model is scoped to this fragment, so a request in flight survives a
        // configuration change.
        viewModel = new ViewModelProvider(this).get(RecordingDialogViewModel.class);
        // In dialog mode this is the bind; for a host that already called prepareEmbedded it does
        // nothing.
        prepareEmbedded();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DialogRecordingBinding.inflate(inflater, container, false);
        // The background is applied only here, so setBackgroundRes must be called before the view
        // is created.
        binding.container.setBackgroundResource(backgroundRes);
        binding.flClose.setOnClickListener(this);
        binding.flOk.setOnClickListener(this);
        binding.tvReRecording.setOnClickListener(this);
        binding.btRecording.setRecordingListener(new RecordingButton.IRecordingListener() {
            @Override
            public void onRecordingStart() {
                beginRecording();
            }

            @Override
            public void onRecordingFinish() {
                finishRecording();
            }

            @Override
            public void onRecordingCancel() {
                cancelRecording();
            }
        });
        // The observers follow the view lifecycle. A successful upload chains into requestText
        // with its uploadUrl; a failure ends the progress and shows the server's message.
        viewModel.getCallbackResult().observe(getViewLifecycleOwner(), value -> {
            if (value.isSuccess()) {
                viewModel.requestText((String) value.get("uploadUrl"));
            } else {
                if (progressListener != null) {
                    progressListener.onProgressEnd();
                }
                ToastUtils.showToast((String) value.get("message"));
            }
        });
        viewModel.getStringResult().observe(getViewLifecycleOwner(), path -> {
            if (progressListener != null) {
                progressListener.onProgressEnd();
            }
            if (resultListener != null) {
                resultListener.onResult(path);
            }
            // A null path, meaning the QR code was not made, leaves the recorder open to try
            // again. Only a real path closes it, and only when autoDismiss is set.
            if (path != null && autoDismiss) {
                dismiss();
            }
        });
        updateViews();
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is null when the recorder is embedded, so only dialog mode styles a window.
        // A transparent window lets the background's rounded top corners show, and the sheet sits
        // at the bottom at full width.
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Idle: hold to record. Recording: OK finishes. Recorded: OK makes the QR code, or record again.
     */
    private void updateViews() {
        // Service callbacks and clicks can arrive while no view exists.
        if (binding == null) {
            return;
        }
        binding.tvRecordingFunction.setText(recording ? R.string.recording_recording : R.string.recording_long_click);
        // OK shows while recording, to finish the take, and after a take, to generate the code.
        // INVISIBLE keeps each control's space so the layout does not shift.
        binding.flOk.setVisibility(recording || recordedPath != null ? View.VISIBLE : View.INVISIBLE);
        binding.tvReRecording.setVisibility(recordedPath != null ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.fl_ok) {
            // One tap both stops a running take and starts the upload. If nothing was recorded,
            // recordedPath stays null and nothing is sent.
            finishRecording();
            if (recordedPath != null) {
                generate();
            }
        } else if (id == R.id.tv_re_recording) {
            cancelRecording();
        } else if (id == R.id.fl_close) {
            cancelRecording();
            // When embedded, close only discards the take and leaves the fragment in place.
            if (dialogMode) {
                dismiss();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The ticker is removed and the binding dropped, so service callbacks arriving later reach
        // the null checks instead of a detached view.
        handler.removeCallbacks(timeTicker);
        binding = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // An embedded recorder's service is left bound here; its host releases it.
        if (dialogMode) {
            release();
        }
    }
}
