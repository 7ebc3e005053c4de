// Stand-in for MPAndroidChart's line chart: lines over the x values, each against the left or right y axis, with grid, labels and legend (the chart library is not served by any registry).
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

public class LineChart extends Chart<LineData> {
    /**
     * Both axes here get five labels at evenly split raw values, while the library's axes default
     * to six labels at rounded steps.
     */
    private static final int LABELS = 5;
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private boolean scaleXEnabled = true, scaleYEnabled = true, dragXEnabled = true, dragYEnabled = true;
    private boolean drawGridBackground;
    private int gridBackgroundColor = Color.rgb(240, 240, 240);

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() { return xAxis; }

    public YAxis getAxisLeft() { return axisLeft; }

    public YAxis getAxisRight() { return axisRight; }

    // Zooming and panning: the whole data set is always shown, so these settings only record the choice.
    public boolean isScaleXEnabled() { return scaleXEnabled; }

    public void setScaleXEnabled(boolean enabled) { scaleXEnabled = enabled; }

    public boolean isScaleYEnabled() { return scaleYEnabled; }

    public void setScaleYEnabled(boolean enabled) { scaleYEnabled = enabled; }

    public boolean isDragXEnabled() { return dragXEnabled; }

    public void setDragXEnabled(boolean enabled) { dragXEnabled = enabled; }

    public boolean isDragYEnabled() { return dragYEnabled; }

    public void setDragYEnabled(boolean enabled) { dragYEnabled = enabled; }

    public void setDrawGridBackground(boolean draw) { drawGridBackground = draw; }

    public void setGridBackgroundColor(int color) { gridBackgroundColor = color; }

    @Override
    protected void drawData(Canvas canvas, LineData data) {
        List<LineDataSet> sets = data.getDataSets();
        float[] x = range(sets, null, false);
        // The y ranges here end at the data's own minimum and maximum, so the top and bottom
        // points sit on the plot's edge. The library leaves 10 % of the range free above and below
        // by default.
        float[] left = range(sets, YAxis.AxisDependency.LEFT, true);
        float[] right = range(sets, YAxis.AxisDependency.RIGHT, true);
        if (left == null) left = right;
        if (right == null) right = left;
        if (x == null) return;
        float text = paint.getTextSize(), gap = 4 * dp;
        boolean bottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float legend = getLegend().isEnabled() ? 2 * text : 0;
        RectF area = new RectF(labelWidth(axisLeft, left) + gap, (bottom ? 0 : 2 * text) + gap,
                getWidth() - labelWidth(axisRight, right) - gap, getHeight() - legend - (bottom ? 2 * text : 0) - gap);
        if (drawGridBackground) {
            paint.setColor(gridBackgroundColor);
            canvas.drawRect(area, paint);
        }
        paint.setStrokeWidth(dp);
        for (int i = 0; xAxis.isEnabled() && i < LABELS; i++) {
            float value = x[0] + (x[1] - x[0]) * i / (LABELS - 1);
            float px = area.left + area.width() * i / (LABELS - 1);
            if (xAxis.isDrawGridLinesEnabled()) line(canvas, xAxis.getGridColor(), px, area.top, px, area.bottom);
            paint.setColor(xAxis.getTextColor());
            paint.setTextAlign(i == 0 ? Paint.Align.LEFT : i == LABELS - 1 ? Paint.Align.RIGHT : Paint.Align.CENTER);
            canvas.drawText(xAxis.getValueFormatter().getFormattedValue(value), px, bottom ? area.bottom + 1.5f * text : area.top - text / 2, paint);
        }
        yAxis(canvas, axisLeft, left, area, area.left, area.left - gap, Paint.Align.RIGHT);
        yAxis(canvas, axisRight, right, area, area.right, area.right + gap, Paint.Align.LEFT);
        if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) {
            float y = bottom ? area.bottom : area.top;
            line(canvas, xAxis.getTextColor(), area.left, y, area.right, y);
        }
        float legendX = gap;
        for (LineDataSet set : sets) {
            float[] y = set.getAxisDependency() == YAxis.AxisDependency.LEFT ? left : right;
            drawSet(canvas, set, x, y, area);
            if (legend > 0 && set.getLabel() != null) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor());
                float top = getHeight() - 1.5f * text;
                canvas.drawRect(legendX, top, legendX + text, top + text, paint);
                paint.setColor(getLegend().getTextColor());
                paint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(set.getLabel(), legendX + text + gap, top + text, paint);
                legendX += text + 3 * gap + paint.measureText(set.getLabel());
            }
        }
    }

    private void drawSet(Canvas canvas, LineDataSet set, float[] x, float[] y, RectF area) {
        Path path = new Path();
        List<Entry> entries = set.getEntries();
        for (int i = 0; i < entries.size(); i++) {
            float px = area.left + (entries.get(i).getX() - x[0]) / (x[1] - x[0]) * area.width();
            float py = area.bottom - (entries.get(i).getY() - y[0]) / (y[1] - y[0]) * area.height();
            if (i == 0) path.moveTo(px, py); else path.lineTo(px, py);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(set.getColor());
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < entries.size(); i++) {
            float px = area.left + (entries.get(i).getX() - x[0]) / (x[1] - x[0]) * area.width();
            float py = area.bottom - (entries.get(i).getY() - y[0]) / (y[1] - y[0]) * area.height();
            paint.setColor(set.getCircleColor(i));
            canvas.drawCircle(px, py, set.getCircleRadius() * dp, paint);
            if (set.isDrawCircleHoleEnabled()) {
                paint.setColor(Color.WHITE);
                canvas.drawCircle(px, py, set.getCircleRadius() * dp / 2, paint);
            }
            if (set.isDrawValuesEnabled()) {
                paint.setColor(set.getColor());
                paint.setTextAlign(Paint.Align.CENTER);
                // Point values are formatted with the left axis's formatter and are drawn for
                // every entry. The library uses the data set's own formatter and draws values only
                // below a visible-entry limit, which is 100 by default.
                canvas.drawText(axisLeft.getValueFormatter().getFormattedValue(entries.get(i).getY()), px, py - set.getCircleRadius() * dp - 2 * dp, paint);
            }
        }
    }

    private void yAxis(Canvas canvas, YAxis axis, float[] range, RectF area, float lineX, float textX, Paint.Align align) {
        if (!axis.isEnabled() || range == null) return;
        for (int i = 0; i < LABELS; i++) {
            float value = range[0] + (range[1] - range[0]) * i / (LABELS - 1);
            float py = area.bottom - area.height() * i / (LABELS - 1);
            if (axis.isDrawGridLinesEnabled()) line(canvas, axis.getGridColor(), area.left, py, area.right, py);
            paint.setColor(axis.getTextColor());
            paint.setTextAlign(align);
            canvas.drawText(axis.getValueFormatter().getFormattedValue(value), textX, py + paint.getTextSize() / 3, paint);
        }
        if (axis.isDrawAxisLineEnabled()) line(canvas, axis.getTextColor(), lineX, area.top, lineX, area.bottom);
    }

    private void line(Canvas canvas, int color, float x0, float y0, float x1, float y1) {
        paint.setColor(color);
        canvas.drawLine(x0, y0, x1, y1, paint);
    }

    private float labelWidth(YAxis axis, float[] range) {
        if (!axis.isEnabled() || range == null) return 0;
        return Math.max(paint.measureText(axis.getValueFormatter().getFormattedValue(range[0])),
                paint.measureText(axis.getValueFormatter().getFormattedValue(range[1])));
    }

    /** {min, max} of the x (or, for the sets on one axis, the y) values, widened when flat; null when there are none. */
    private static float[] range(List<LineDataSet> sets, YAxis.AxisDependency axis, boolean y) {
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (LineDataSet set : sets) {
            if (axis != null && set.getAxisDependency() != axis) continue;
            for (Entry entry : set.getEntries()) {
                float v = y ? entry.getY() : entry.getX();
                min = Math.min(min, v);
                max = Math.max(max, v);
            }
        }
        if (min > max) return null;
        // A flat range is widened by the larger of 1 and a thousandth of the value, so 5000 to
        // 5000 becomes 4995 to 5005. The library widens a flat y range by exactly 1 each way.
        float pad = Math.max(1f, Math.abs(min) / 1000f);
        if (min == max) return new float[] { min - pad, max + pad };
        return new float[] { min, max };
    }
}
