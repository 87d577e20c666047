// Stand-in for the MPAndroidChart chart library (served by no registry here): settings of the x axis' labels (position, text size).
package com.github.mikephil.charting.utils;

public class XLabels extends LabelBase {
	/** Where the x axis labels go. */
	public enum XLabelPosition {
		TOP, BOTTOM
	}

	private XLabelPosition position = XLabelPosition.BOTTOM;

	public void setPosition(XLabelPosition position) {
		if (position != null) {
			this.position = position;
		}
	}

	public XLabelPosition getPosition() { return position; }
}
