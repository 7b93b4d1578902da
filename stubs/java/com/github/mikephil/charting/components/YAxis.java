// Stand-in for MPAndroidChart's YAxis (left or right of the lines).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
