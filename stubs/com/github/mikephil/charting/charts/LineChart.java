// Stand-in for the MPAndroidChart chart library (served by no registry here): a line chart that plots its data sets.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Legend;
import com.github.mikephil.charting.utils.XLabels;
import com.github.mikephil.charting.utils.YLabels;
import java.util.ArrayList;

public class LineChart extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final XLabels xLabels = new XLabels();
	private final YLabels yLabels = new YLabels();
	private final Legend legend = new Legend();
	private LineData data;
	private String description = "";
	private boolean drawGridBackground = true;
	private boolean drawYValues = true;
	private boolean drawVerticalGrid = true;
	/**
	 * The highlight, touch, drag and scale flags are only stored and never read, so this chart
	 * does not respond to touches at all, unlike MPAndroidChart's LineChart, which can pan,
	 * pinch-zoom and highlight a tapped value when these options are on.
	 */
	private boolean highlightEnabled = true;
	private boolean touchEnabled = true;
	private boolean dragEnabled = true;
	private boolean scaleEnabled = true;
	private boolean fixedRange;
	private float fixedMin;
	private float fixedMax;
	private float phase = 1f;

	public LineChart(Context context) { super(context); }
	public LineChart(Context context, AttributeSet attrs) { super(context, attrs); }
	public void setDrawGridBackground(boolean enabled) { drawGridBackground = enabled; }
	public void setDrawYValues(boolean enabled) { drawYValues = enabled; }
	public void setHighlightEnabled(boolean enabled) { highlightEnabled = enabled; }
	public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }
	public void setDragEnabled(boolean enabled) { dragEnabled = enabled; }
	public void setScaleEnabled(boolean enabled) { scaleEnabled = enabled; }
	public void setDrawVerticalGrid(boolean enabled) { drawVerticalGrid = enabled; }
	public XLabels getXLabels() { return xLabels; }
	public YLabels getYLabels() { return yLabels; }
	public void setDescription(String description) { this.description = description == null ? "" : description; }

	public void setData(LineData data) {
		this.data = data;
		invalidate();
	}

	public Legend getLegend() { return legend; }

	/** Reveals the lines from left to right over the given time. */
	public void animateX(int durationMillis) {
		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(Math.max(0, durationMillis));
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				phase = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		animator.start();
	}

	/** Fixes the y axis range. */
	public void setYRange(float min, float max, boolean invalidate) {
		fixedRange = true;
		fixedMin = min;
		fixedMax = max;
		if (invalidate) {
			invalidate();
		}
	}

	/** The fixed maximum if one was set, else the largest entry value (0 with no data). */
	public float getYChartMax() {
		if (fixedRange) {
			return fixedMax;
		}
		return data == null ? 0f : data.getYMax();
	}

	public float getYChartMin() { return fixedRange ? fixedMin : 0f; }

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.setPathEffect(null);
		paint.setStyle(Paint.Style.FILL);
		if (data == null) {
			paint.setColor(Color.GRAY);
			paint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
			return;
		}
		ArrayList<LineDataSet> sets = data.getDataSets();
		String[] names = new String[sets.size()];
		int[] colors = new int[sets.size()];
		for (int i = 0; i < sets.size(); i++) {
			names[i] = sets.get(i).getLabel();
			colors[i] = sets.get(i).getColor();
		}
		float[] legendSize = legend.measure(paint, names);
		float yMin = getYChartMin();
		float yMax = getYChartMax();
		if (yMax <= yMin) {
			yMax = yMin + 1f;
		}
		float pad = 10f;
		float xTs = xLabels.getTextSize();
		float yTs = yLabels.getTextSize();
		paint.setTextSize(yTs);
		String[] ticks = new String[5];
		float tickWidth = 0f;
		for (int i = 0; i < ticks.length; i++) {
			float v = yMin + (yMax - yMin) * i / 4f;
			ticks[i] = yMax - yMin >= 4f ? String.valueOf(Math.round(v)) : String.format("%.1f", v);
			tickWidth = Math.max(tickWidth, paint.measureText(ticks[i]));
		}
		boolean labelsOnTop = xLabels.getPosition() == XLabels.XLabelPosition.TOP;
		float left = pad + tickWidth + pad;
		float right = getWidth() - pad;
		float top = pad + (labelsOnTop ? xTs + pad : yTs / 2f);
		float bottom = getHeight() - pad - legendSize[1] - pad - (labelsOnTop ? 0f : xTs + pad);
		if (drawGridBackground) {
			paint.setColor(Color.rgb(240, 240, 240));
			canvas.drawRect(left, top, right, bottom, paint);
		}
		int xCount = Math.max(data.getXVals().size(), 1);
		float xStep = (right - left) / Math.max(xCount - 1, 1);
		float yScale = (bottom - top) / (yMax - yMin);
		// y labels and horizontal grid lines
		paint.setStrokeWidth(1f);
		for (int i = 0; i < ticks.length; i++) {
			float y = bottom - (bottom - top) * i / 4f;
			paint.setColor(Color.LTGRAY);
			canvas.drawLine(left, y, right, y, paint);
			paint.setColor(Color.DKGRAY);
			paint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(ticks[i], left - pad, y + yTs / 3f, paint);
		}
		// x labels and optional vertical grid lines
		paint.setTextSize(xTs);
		paint.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < data.getXVals().size(); i++) {
			float x = left + i * xStep;
			if (drawVerticalGrid) {
				paint.setColor(Color.LTGRAY);
				canvas.drawLine(x, top, x, bottom, paint);
			}
			paint.setColor(Color.DKGRAY);
			float y = labelsOnTop ? top - pad : bottom + pad + xTs;
			canvas.drawText(String.valueOf(data.getXVals().get(i)), x, y, paint);
		}
		// axes
		paint.setColor(Color.DKGRAY);
		paint.setStrokeWidth(2f);
		canvas.drawLine(left, top, left, bottom, paint);
		canvas.drawLine(left, bottom, right, bottom, paint);
		// data sets, revealed up to the animation phase
		float lastX = phase * (xCount - 1);
		for (int s = 0; s < sets.size(); s++) {
			LineDataSet set = sets.get(s);
			Path path = new Path();
			ArrayList<float[]> points = new ArrayList<float[]>();
			for (int i = 0; i < set.getEntries().size(); i++) {
				Entry entry = set.getEntries().get(i);
				if (entry.getXIndex() > lastX) {
					continue;
				}
				float x = left + entry.getXIndex() * xStep;
				float y = bottom - (entry.getVal() - yMin) * yScale;
				if (points.isEmpty()) {
					path.moveTo(x, y);
				} else {
					path.lineTo(x, y);
				}
				points.add(new float[] { x, y, entry.getVal() });
			}
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(set.getColor());
			paint.setStrokeWidth(set.getLineWidth());
			paint.setPathEffect(set.getDash());
			canvas.drawPath(path, paint);
			paint.setPathEffect(null);
			paint.setStyle(Paint.Style.FILL);
			for (int i = 0; i < points.size(); i++) {
				float[] pt = points.get(i);
				paint.setColor(set.getCircleColor());
				canvas.drawCircle(pt[0], pt[1], set.getCircleRadius(), paint);
				if (drawYValues) {
					paint.setColor(Color.DKGRAY);
					paint.setTextSize(yTs);
					canvas.drawText(String.valueOf(Math.round(pt[2])), pt[0], pt[1] - set.getCircleRadius() - 4f, paint);
				}
			}
		}
		legend.draw(canvas, paint, colors, names, (getWidth() - legendSize[0]) / 2f, getHeight() - pad - legendSize[1]);
		if (description.length() > 0) {
			paint.setColor(Color.DKGRAY);
			paint.setTextSize(xTs);
			paint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(description, right, bottom - pad, paint);
		}
	}
}
