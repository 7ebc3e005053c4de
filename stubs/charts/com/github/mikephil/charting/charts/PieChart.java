// Stand-in for MPAndroidChart's pie chart: slices by value in the data set's colours, with a hole (the chart library is not served by any registry).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;

public class PieChart extends Chart<PieData> {
    private boolean usePercentValues;
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private boolean drawEntryLabels = true;
    private float holeRadius = 50f;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setUsePercentValues(boolean usePercentValues) { this.usePercentValues = usePercentValues; }

    public boolean isDrawHoleEnabled() { return drawHole; }

    public void setDrawHoleEnabled(boolean drawHole) { this.drawHole = drawHole; }

    public void setHoleColor(int holeColor) { this.holeColor = holeColor; }

    /** Entry labels: the entries the app makes carry none. */
    public void setDrawEntryLabels(boolean drawEntryLabels) { this.drawEntryLabels = drawEntryLabels; }

    /** In percent of the pie's radius. */
    public float getHoleRadius() { return holeRadius; }

    public void setHoleRadius(float holeRadius) { this.holeRadius = holeRadius; }

    @Override
    protected void drawData(Canvas canvas, PieData data) {
        PieDataSet set = data.getDataSet();
        float total = 0;
        for (PieEntry entry : set.getEntries()) total += entry.getValue();
        float radius = Math.min(getWidth(), getHeight()) / 2f - 4 * dp;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        ValueFormatter formatter = new ValueFormatter();
        float angle = 270f;
        for (int i = 0; total > 0 && i < set.getEntries().size(); i++) {
            float value = set.getEntries().get(i).getValue();
            float sweep = value / total * 360f;
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle, sweep, true, paint);
            if (set.isDrawValuesEnabled() && value > 0) {
                double middle = Math.toRadians(angle + sweep / 2);
                float r = drawHole ? radius * (1 + holeRadius / 100f) / 2 : radius * 0.6f;
                // Slice values are always drawn in white here, while the library's data sets
                // default to black value text.
                paint.setColor(Color.WHITE);
                paint.setTextAlign(Paint.Align.CENTER);
                // The stub adds " %" itself. The library's usePercentValues only turns values into
                // percentages and leaves the sign to a formatter such as its PercentFormatter.
                String text = usePercentValues ? formatter.getFormattedValue(value / total * 100f) + " %" : formatter.getFormattedValue(value);
                canvas.drawText(text, cx + r * (float) Math.cos(middle), cy + r * (float) Math.sin(middle), paint);
            }
            angle += sweep;
        }
        if (drawHole) {
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, radius * holeRadius / 100f, paint);
        }
    }
}
