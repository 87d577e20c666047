// Stand-in for the obfuscated chart library: pie chart data (x labels plus one pie data set).
package com.gb.phil.charting.a;

import java.util.ArrayList;

public class p {
	private final ArrayList<String> xVals;
	private final q dataSet;

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public p(ArrayList xVals, q dataSet) {
		this.xVals = xVals == null ? new ArrayList<String>() : (ArrayList<String>) xVals;
		this.dataSet = dataSet;
	}

	public ArrayList<String> getXVals() { return xVals; }
	public q getDataSet() { return dataSet; }
}
