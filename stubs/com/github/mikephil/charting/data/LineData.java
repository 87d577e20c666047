// Stand-in for the MPAndroidChart chart library (served by no registry here): line chart data (x labels plus line data sets).
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class LineData {
	private final ArrayList<String> xVals;
	private final ArrayList<LineDataSet> dataSets;

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public LineData(ArrayList xVals, ArrayList dataSets) {
		this.xVals = xVals == null ? new ArrayList<String>() : (ArrayList<String>) xVals;
		this.dataSets = dataSets == null ? new ArrayList<LineDataSet>() : (ArrayList<LineDataSet>) dataSets;
	}

	public ArrayList<String> getXVals() { return xVals; }
	public ArrayList<LineDataSet> getDataSets() { return dataSets; }

	/** Largest entry value over all non-empty data sets, or 0 when there is none. */
	public float getYMax() {
		float max = 0f;
		boolean found = false;
		for (int i = 0; i < dataSets.size(); i++) {
			LineDataSet set = dataSets.get(i);
			if (!set.getEntries().isEmpty() && (!found || set.getYMax() > max)) {
				max = set.getYMax();
				found = true;
			}
		}
		return max;
	}
}
