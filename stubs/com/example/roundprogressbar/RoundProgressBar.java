// Stand-in for the RoundProgressBar widget: a ring that fills clockwise from the top with the
// progress, with an optional label and the percentage drawn in the centre.
package com.example.roundprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class RoundProgressBar extends View {
    private static final int MAX = 100;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    private int progress;
    private String text;
    private int progressColor = 0xFF3A7BD5;
    private int ringColor = 0xFFDDDDDD;
    private int textColor = 0xFF333333;
    private float textSize;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                context.getResources().getDisplayMetrics());
        ringPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public synchronized void setProgress(int value) {
        progress = Math.max(0, Math.min(MAX, value));
        invalidate();
    }

    public synchronized int getProgress() {
        return progress;
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setCricleProgressColor(int color) {
        progressColor = color;
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    /** Text size in pixels. */
    public void setTextSize(float px) {
        textSize = px;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + w / 2f;
        float cy = getPaddingTop() + h / 2f;
        float outer = Math.min(w, h) / 2f;
        if (outer <= 0) {
            return;
        }
        float stroke = outer / 10f;
        float radius = outer - stroke / 2f;
        ringPaint.setStrokeWidth(stroke);

        ringPaint.setColor(ringColor);
        canvas.drawCircle(cx, cy, radius, ringPaint);

        ringPaint.setColor(progressColor);
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(oval, -90, 360f * getProgress() / MAX, false, ringPaint);

        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        String percent = getProgress() + "%";
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        if (text != null && text.length() > 0) {
            // Two lines: the label above the centre, the percentage below it.
            canvas.drawText(text, cx, cy - fm.descent, textPaint);
            canvas.drawText(percent, cx, cy - fm.ascent, textPaint);
        } else {
            canvas.drawText(percent, cx, cy + lineHeight / 2f - fm.descent, textPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int def = (int) (120 * getResources().getDisplayMetrics().density + 0.5f);
        setMeasuredDimension(resolveSize(def, widthMeasureSpec), resolveSize(def, heightMeasureSpec));
    }
}
