// Stand-in for the obfuscated chart library: one data entry (a value at an x index).
package com.gb.phil.charting.a;

public class l {
	private final float value;
	private final int xIndex;

	public l(float value, int xIndex) {
		this.value = value;
		this.xIndex = xIndex;
	}

	public float getVal() { return value; }
	public int getXIndex() { return xIndex; }
}
