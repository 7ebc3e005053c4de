// Stand-in for MPAndroidChart's pie slice value (the chart library is not served by any registry).
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {
    public PieEntry(float value) {
        super(0f, value);
    }

    public float getValue() { return getY(); }
}
