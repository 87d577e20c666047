// Stand-in for the obfuscated chart library: where the x axis labels go.
package com.gb.phil.charting.e;

public enum p {
	TOP, BOTTOM
}
