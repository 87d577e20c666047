// Stand-in for the obfuscated chart library: line chart data (x labels plus line data sets).
package com.gb.phil.charting.a;

import java.util.ArrayList;

public class m {
	private final ArrayList<String> xVals;
	private final ArrayList<n> dataSets;

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public m(ArrayList xVals, ArrayList dataSets) {
		this.xVals = xVals == null ? new ArrayList<String>() : (ArrayList<String>) xVals;
		this.dataSets = dataSets == null ? new ArrayList<n>() : (ArrayList<n>) dataSets;
	}

	public ArrayList<String> getXVals() { return xVals; }
	public ArrayList<n> getDataSets() { return dataSets; }

	/** Largest entry value over all non-empty data sets, or 0 when there is none. */
	public float getYMax() {
		float max = 0f;
		boolean found = false;
		for (int i = 0; i < dataSets.size(); i++) {
			n set = dataSets.get(i);
			if (!set.getEntries().isEmpty() && (!found || set.getYMax() > max)) {
				max = set.getYMax();
				found = true;
			}
		}
		return max;
	}
}
