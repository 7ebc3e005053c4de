// Stand-in for MPAndroidChart's line data set (the chart library is not served by any registry).
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;

import java.util.Collections;
import java.util.List;

public class LineDataSet extends DataSet<Entry> {
    private List<Integer> circleColors = Collections.singletonList(Color.rgb(140, 234, 255));
    private float circleRadius = 8f;
    private boolean drawCircleHole = true;
    private YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    public int getCircleColor(int index) { return circleColors.get(index % circleColors.size()); }

    public void setCircleColors(List<Integer> circleColors) { this.circleColors = circleColors; }

    public float getCircleRadius() { return circleRadius; }

    /**
     * Any radius is taken here, while the library ignores radii below 1 and logs an error.
     */
    public void setCircleRadius(float circleRadius) { this.circleRadius = circleRadius; }

    public boolean isDrawCircleHoleEnabled() { return drawCircleHole; }

    public void setDrawCircleHole(boolean drawCircleHole) { this.drawCircleHole = drawCircleHole; }

    public YAxis.AxisDependency getAxisDependency() { return axisDependency; }

    public void setAxisDependency(YAxis.AxisDependency axisDependency) { this.axisDependency = axisDependency; }
}
