// Stand-in for the MPAndroidChart chart library (served by no registry here): a line data set (entries plus line styling).
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import java.util.ArrayList;

/**
 * Keeps one line's entries and styling as plain fields for chart code to read back.
 */
public class LineDataSet {
	private final ArrayList<Entry> entries;
	private final String label;
	private float lineWidth = 1f;
	private float circleRadius = 4f;
	private int color = Color.rgb(140, 234, 255);
	private int circleColor = Color.rgb(140, 234, 255);
	private DashPathEffect dash;

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public LineDataSet(ArrayList yVals, String label) {
		this.entries = yVals == null ? new ArrayList<Entry>() : (ArrayList<Entry>) yVals;
		this.label = label == null ? "" : label;
	}

	/**
	 * Stored as given, with no clamping or dp conversion, unlike the library.
	 */
	public void setLineWidth(float width) { lineWidth = width; }
	public void setCircleSize(float radius) { circleRadius = radius; }
	public void setColor(int color) { this.color = color; }
	public void setCircleColor(int color) { circleColor = color; }

	public void enableDashedLine(float lineLength, float spaceLength, float phase) {
		dash = new DashPathEffect(new float[] { lineLength, spaceLength }, phase);
	}

	public ArrayList<Entry> getEntries() { return entries; }
	public String getLabel() { return label; }
	public float getLineWidth() { return lineWidth; }
	public float getCircleRadius() { return circleRadius; }
	public int getColor() { return color; }
	public int getCircleColor() { return circleColor; }
	public DashPathEffect getDash() { return dash; }

	/** Largest entry value, or 0 when there are no entries. */
	public float getYMax() {
		float max = 0f;
		for (int i = 0; i < entries.size(); i++) {
			if (i == 0 || entries.get(i).getVal() > max) {
				max = entries.get(i).getVal();
			}
		}
		return max;
	}
}
