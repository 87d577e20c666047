// Stand-in for the MPAndroidChart chart library (served by no registry here): pie chart data (x labels plus one pie data set).
package com.github.mikephil.charting.data;

import java.util.ArrayList;

public class PieData {
	private final ArrayList<String> xVals;
	private final PieDataSet dataSet;

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public PieData(ArrayList xVals, PieDataSet dataSet) {
		this.xVals = xVals == null ? new ArrayList<String>() : (ArrayList<String>) xVals;
		this.dataSet = dataSet;
	}

	public ArrayList<String> getXVals() { return xVals; }
	public PieDataSet getDataSet() { return dataSet; }
}
