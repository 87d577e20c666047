// Stand-in for the MPAndroidChart chart library (served by no registry here): a pie (ring) chart of one data set's values.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.utils.Legend;
import java.util.ArrayList;

public class PieChart extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Legend legend = new Legend();
	private PieData data;
	private String description = "";
	private String centerText = "";
	private float holeRadius = 50f;
	private float transparentCircleRadius = 55f;
	private float centerTextSize = 24f;
	private boolean drawXValues = true;
	private boolean usePercentValues;
	private float phase = 1f;

	public PieChart(Context context) { super(context); }
	public PieChart(Context context, AttributeSet attrs) { super(context, attrs); }
	public void setDescription(String description) { this.description = description == null ? "" : description; }

	/** Hole radius, in percent of the pie radius. */
	public void setHoleRadius(float percent) { holeRadius = percent; }

	/** Radius of the translucent ring around the hole, in percent of the pie radius. */
	public void setTransparentCircleRadius(float percent) { transparentCircleRadius = percent; }
	public void setCenterTextSize(float size) { centerTextSize = size; }
	public void setDrawXValues(boolean enabled) { drawXValues = enabled; }
	public void setUsePercentValues(boolean enabled) { usePercentValues = enabled; }

	public void setData(PieData data) {
		this.data = data;
		invalidate();
	}

	public Legend getLegend() { return legend; }

	public void setCenterText(String text) {
		centerText = text == null ? "" : text;
		invalidate();
	}

	/** Sweeps the slices in over the longer of the two durations. */
	public void animateXY(int xMillis, int yMillis) {
		// Both durations are folded into one phase that grows the slice sweeps over the longer of
		// the two, unlike MPAndroidChart, which starts separate X and Y animations, each with its
		// own duration.
		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(Math.max(0, Math.max(xMillis, yMillis)));
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				phase = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.start();
	}

	/**
	 * This view overrides no touch handling, so its slices can be neither rotated nor highlighted,
	 * unlike MPAndroidChart's PieChart, which can respond to touch.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setStyle(Paint.Style.FILL);
		paint.setPathEffect(null);
		paint.setTextAlign(Paint.Align.CENTER);
		if (data == null || data.getDataSet() == null) {
			paint.setColor(Color.GRAY);
			canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
			return;
		}
		PieDataSet set = data.getDataSet();
		ArrayList<Entry> entries = set.getEntries();
		ArrayList<String> xVals = data.getXVals();
		String[] names = new String[entries.size()];
		int[] colors = new int[entries.size()];
		for (int i = 0; i < entries.size(); i++) {
			int x = entries.get(i).getXIndex();
			names[i] = x >= 0 && x < xVals.size() ? String.valueOf(xVals.get(x)) : "";
			colors[i] = set.getColor(i);
		}
		float pad = 10f;
		float[] legendSize = legend.measure(paint, names);
		boolean legendRight = legend.getPosition() == Legend.LegendPosition.RIGHT_OF_CHART;
		float areaW = getWidth() - (legendRight ? legendSize[0] + 2 * pad : 0f);
		float areaH = getHeight() - (legendRight ? 0f : legendSize[1] + 2 * pad);
		float radius = Math.max(0f, Math.min(areaW, areaH) / 2f - pad);
		float cx = areaW / 2f;
		float cy = areaH / 2f;
		RectF box = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
		float sum = set.getYSum();
		float angle = 270f;
		float gap = set.getSliceSpace();
		for (int i = 0; i < entries.size() && sum > 0f; i++) {
			float sweep = Math.max(0f, entries.get(i).getVal()) / sum * 360f * phase;
			if (sweep > gap) {
				paint.setColor(colors[i]);
				canvas.drawArc(box, angle + gap / 2f, sweep - gap, true, paint);
			}
			angle += sweep;
		}
		paint.setColor(Color.WHITE);
		paint.setAlpha(100);
		canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100f, paint);
		paint.setAlpha(255);
		canvas.drawCircle(cx, cy, radius * holeRadius / 100f, paint);
		// slice texts, placed in the middle of the visible ring
		float textRadius = radius * (1f + Math.min(holeRadius, transparentCircleRadius) / 100f) / 2f;
		float textSize = Math.max(12f, radius / 8f);
		paint.setTextSize(textSize);
		angle = 270f;
		for (int i = 0; i < entries.size() && sum > 0f && (usePercentValues || drawXValues); i++) {
			float value = Math.max(0f, entries.get(i).getVal());
			float sweep = value / sum * 360f * phase;
			double mid = Math.toRadians(angle + sweep / 2f);
			float tx = cx + (float) Math.cos(mid) * textRadius;
			float ty = cy + (float) Math.sin(mid) * textRadius;
			angle += sweep;
			if (value <= 0f) {
				continue;
			}
			paint.setColor(Color.WHITE);
			if (usePercentValues) {
				canvas.drawText(String.format("%.1f %%", value / sum * 100f), tx, ty, paint);
			} else if (!drawXValues) {
				canvas.drawText(String.valueOf(Math.round(value)), tx, ty, paint);
			}
			if (drawXValues) {
				canvas.drawText(names[i], tx, ty + textSize, paint);
			}
		}
		if (centerText.length() > 0) {
			paint.setColor(Color.DKGRAY);
			paint.setTextSize(centerTextSize);
			canvas.drawText(centerText, cx, cy + centerTextSize / 3f, paint);
		}
		if (legendRight) {
			legend.draw(canvas, paint, colors, names, areaW + pad, (getHeight() - legendSize[1]) / 2f);
		} else {
			legend.draw(canvas, paint, colors, names, (getWidth() - legendSize[0]) / 2f, areaH + pad);
		}
		if (description.length() > 0) {
			paint.setColor(Color.DKGRAY);
			paint.setTextSize(textSize);
			paint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(description, getWidth() - pad, getHeight() - pad, paint);
		}
	}
}
