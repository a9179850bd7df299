/*
 * Draws a horizontal bar with fully rounded ends: a gray track across the whole view and a blue
 * fill covering progress/max of the width. The setters clamp their input and invalidate. onDraw
 * reuses one Paint and one RectF, so drawing creates no new objects.
 */
package com.miveren.qixin.ui.widget.roundcornerprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆角进度条：灰色底，已完成部分为蓝色
 */
public class RoundCornerProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float max = 100f;
    private float progress;

    public RoundCornerProgressBar(Context context) {
        super(context);
    }

    public RoundCornerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public float getMax() {
        return max;
    }

    public void setMax(float max) {
        // Zero or negative falls back to 100, which also keeps onDraw from dividing by zero.
        this.max = max > 0 ? max : 100f;
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        // Clamped to [0, max]; e.g. with max 100, 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0f, Math.min(progress, max));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Using half the height as the radius turns both short ends into semicircles.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(Color.rgb(221, 221, 221));
        canvas.drawRoundRect(rect, radius, radius, paint);
        // Only the right edge moves; e.g. a width of 200 and progress 30 of 100 gives 60.
        rect.right = getWidth() * progress / max;
        paint.setColor(Color.rgb(25, 118, 210));
        canvas.drawRoundRect(rect, radius, radius, paint);
    }
}
