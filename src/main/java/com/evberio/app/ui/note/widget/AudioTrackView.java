/*
 * Keeps a bounded queue of recent levels and draws it as a strip of round-capped vertical bars.
 * addAmplitude appends a level, drops the oldest entries beyond what fits across the current
 * width, and redraws. clear empties the strip. onDraw walks the queue from newest to oldest,
 * moving from right to left.
 */
package com.evberio.app.ui.note.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.core.util.SizeUtils;
import com.evberio.app.R;

import java.util.LinkedList;

/**
 * 录音波形：the latest loudness levels (1 to 8, as RecordingService reports them) as bars from right
 * to left, the newest on the right, each as high as its level allows.
 */
public class AudioTrackView extends View {

    private static final int MAX_LEVEL = 8;

    private final LinkedList<Integer> levels = new LinkedList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int barWidth;
    private final int barGap;

    public AudioTrackView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        barWidth = SizeUtils.dp2px(3);
        barGap = SizeUtils.dp2px(2);
        paint.setColor(getResources().getColor(R.color.colorPrimary));
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(barWidth);
    }

    public void addAmplitude(int level) {
        levels.addLast(Math.min(level, MAX_LEVEL));
        // Keeps one more bar than fits. For example, at density 2 a bar takes 6 + 4 = 10 px, so a
        // 300 px wide view keeps 31 levels. Before layout the width is 0, so only the newest level
        // is kept.
        int max = getWidth() / (barWidth + barGap) + 1;
        while (levels.size() > max) {
            levels.removeFirst();
        }
        invalidate();
    }

    public void clear() {
        levels.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float x = getWidth() - barWidth / 2f;
        for (int i = levels.size() - 1; i >= 0 && x > 0; i--) {
            // The half-height is level/8 of half the view height, less half the bar width, because
            // the round caps add that much at each end. It never goes below 1 px. For example,
            // height 100, level 4 and bar width 6 give 50 * 4 / 8 - 3 = 22.
            float half = Math.max(1, getHeight() / 2f * levels.get(i) / MAX_LEVEL - barWidth / 2f);
            canvas.drawLine(x, centerY - half, x, centerY + half, paint);
            x -= barWidth + barGap;
        }
    }
}
