// Stand-in for the obfuscated chart library: a chart legend (a colour mark and label per item).
package com.gb.phil.charting.e;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class e {
	private float textSize = 20f;
	private g position = g.BELOW_CHART_CENTER;
	private f form = f.SQUARE;

	public void e(float textSize) { this.textSize = textSize; }

	public void a(g position) {
		if (position != null) {
			this.position = position;
		}
	}

	public void a(f form) {
		if (form != null) {
			this.form = form;
		}
	}

	public float getTextSize() { return textSize; }
	public g getPosition() { return position; }
	public f getForm() { return form; }

	/** Width and height of the legend block: one row, or one column when right of the chart. */
	public float[] measure(Paint paint, String[] labels) {
		paint.setTextSize(textSize);
		float w = 0f;
		float h = 0f;
		for (int i = 0; i < labels.length; i++) {
			float item = textSize * 1.5f + paint.measureText(labels[i]);
			if (position == g.RIGHT_OF_CHART) {
				w = Math.max(w, item);
				h += textSize * 1.5f;
			} else {
				w += item + (i > 0 ? textSize : 0f);
				h = textSize * 1.5f;
			}
		}
		return new float[] { w, h };
	}

	/** Draws the legend block with its top-left corner at (left, top). */
	public void draw(Canvas canvas, Paint paint, int[] colors, String[] labels, float left, float top) {
		paint.setTextSize(textSize);
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setStyle(Paint.Style.FILL);
		paint.setPathEffect(null);
		float x = left;
		float y = top;
		float half = textSize / 2f;
		for (int i = 0; i < labels.length; i++) {
			float cy = y + textSize * 0.75f;
			paint.setColor(colors[i]);
			if (form == f.CIRCLE) {
				canvas.drawCircle(x + half, cy, half, paint);
			} else {
				canvas.drawRect(x, cy - half, x + textSize, cy + half, paint);
			}
			paint.setColor(Color.DKGRAY);
			canvas.drawText(labels[i], x + textSize * 1.5f, cy + textSize / 3f, paint);
			if (position == g.RIGHT_OF_CHART) {
				y += textSize * 1.5f;
			} else {
				x += textSize * 2.5f + paint.measureText(labels[i]);
			}
		}
	}
}
