// Stand-in for MPAndroidChart's Description (the chart's corner caption; the stand-in has no text to draw).
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
