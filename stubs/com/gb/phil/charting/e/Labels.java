// Stand-in for the obfuscated chart library: settings of an axis' labels (position, text size).
package com.gb.phil.charting.e;

public class Labels {
	private p position = p.BOTTOM;
	private float textSize = 20f;

	public void a(p position) {
		if (position != null) {
			this.position = position;
		}
	}

	public void a(float textSize) { this.textSize = textSize; }
	public p getPosition() { return position; }
	public float getTextSize() { return textSize; }
}
