// Stand-in for the obfuscated chart library: a line data set (entries plus line styling).
package com.gb.phil.charting.a;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import java.util.ArrayList;

public class n {
	private final ArrayList<l> entries;
	private final String label;
	private float lineWidth = 1f;
	private float circleRadius = 4f;
	private int color = Color.rgb(140, 234, 255);
	private int circleColor = Color.rgb(140, 234, 255);
	private DashPathEffect dash;

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public n(ArrayList yVals, String label) {
		this.entries = yVals == null ? new ArrayList<l>() : (ArrayList<l>) yVals;
		this.label = label == null ? "" : label;
	}

	public void b(float width) { lineWidth = width; }
	public void a(float radius) { circleRadius = radius; }
	public void c(int color) { this.color = color; }
	public void f(int color) { circleColor = color; }

	public void a(float lineLength, float spaceLength, float phase) {
		dash = new DashPathEffect(new float[] { lineLength, spaceLength }, phase);
	}

	public ArrayList<l> getEntries() { return entries; }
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
