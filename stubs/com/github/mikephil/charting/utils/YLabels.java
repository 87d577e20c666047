// Stand-in for the MPAndroidChart chart library (served by no registry here): settings of the y axis' labels (text size).
package com.github.mikephil.charting.utils;

public class YLabels extends LabelBase {
}
