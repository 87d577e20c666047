// Stand-in for the MPAndroidChart chart library (served by no registry here): what the x and y axis labels share (text size).
package com.github.mikephil.charting.utils;

public abstract class LabelBase {
	private float textSize = 20f;

	public void setTextSize(float textSize) { this.textSize = textSize; }
	public float getTextSize() { return textSize; }
}
