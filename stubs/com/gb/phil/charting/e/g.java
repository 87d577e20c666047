// Stand-in for the obfuscated chart library: where the legend goes.
package com.gb.phil.charting.e;

public enum g {
	BELOW_CHART_CENTER, RIGHT_OF_CHART
}
