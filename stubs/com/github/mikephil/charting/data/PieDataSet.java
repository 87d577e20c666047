// Stand-in for the MPAndroidChart chart library (served by no registry here): a pie data set (slice values, colours, gap).
package com.github.mikephil.charting.data;

import android.graphics.Color;
import java.util.ArrayList;

public class PieDataSet {
	private final ArrayList<Entry> entries;
	private final String label;
	private float sliceSpace = 0f;
	private int[] colors = new int[] { Color.rgb(140, 234, 255) };

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public PieDataSet(ArrayList yVals, String label) {
		this.entries = yVals == null ? new ArrayList<Entry>() : (ArrayList<Entry>) yVals;
		this.label = label == null ? "" : label;
	}

	/** Gap between slices, in degrees. */
	public void setSliceSpace(float degrees) { sliceSpace = Math.max(0f, degrees); }

	public void setColors(int[] colors) {
		if (colors != null && colors.length > 0) {
			this.colors = colors.clone();
		}
	}

	public ArrayList<Entry> getEntries() { return entries; }
	public String getLabel() { return label; }
	public float getSliceSpace() { return sliceSpace; }

	/** Colour of slice i; the colours repeat when there are more slices than colours. */
	public int getColor(int i) { return colors[i % colors.length]; }

	public float getYSum() {
		float sum = 0f;
		for (int i = 0; i < entries.size(); i++) {
			sum += Math.max(0f, entries.get(i).getVal());
		}
		return sum;
	}
}
