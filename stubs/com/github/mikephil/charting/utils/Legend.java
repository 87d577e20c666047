// Stand-in for the MPAndroidChart chart library (served by no registry here): a chart legend (a colour mark and label per item).
package com.github.mikephil.charting.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class Legend {
	/** Where the legend goes. */
	public enum LegendPosition {
		BELOW_CHART_CENTER, RIGHT_OF_CHART
	}

	/** The shape drawn beside each legend label. */
	public enum LegendForm {
		SQUARE, CIRCLE
	}

	private float textSize = 20f;
	private LegendPosition position = LegendPosition.BELOW_CHART_CENTER;
	private LegendForm form = LegendForm.SQUARE;

	public void setTextSize(float textSize) { this.textSize = textSize; }

	public void setPosition(LegendPosition position) {
		if (position != null) {
			this.position = position;
		}
	}

	public void setForm(LegendForm form) {
		if (form != null) {
			this.form = form;
		}
	}

	public float getTextSize() { return textSize; }
	public LegendPosition getPosition() { return position; }
	public LegendForm getForm() { return form; }

	/** Width and height of the legend block: one row, or one column when right of the chart. */
	public float[] measure(Paint paint, String[] labels) {
		paint.setTextSize(textSize);
		float w = 0f;
		float h = 0f;
		for (int i = 0; i < labels.length; i++) {
			float item = textSize * 1.5f + paint.measureText(labels[i]);
			if (position == LegendPosition.RIGHT_OF_CHART) {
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
			if (form == LegendForm.CIRCLE) {
				canvas.drawCircle(x + half, cy, half, paint);
			} else {
				canvas.drawRect(x, cy - half, x + textSize, cy + half, paint);
			}
			paint.setColor(Color.DKGRAY);
			canvas.drawText(labels[i], x + textSize * 1.5f, cy + textSize / 3f, paint);
			if (position == LegendPosition.RIGHT_OF_CHART) {
				y += textSize * 1.5f;
			} else {
				x += textSize * 2.5f + paint.measureText(labels[i]);
			}
		}
	}
}
