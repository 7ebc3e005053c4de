// Stand-in for MPAndroidChart's legend: the data sets' labels in their colours (the chart library is not served by any registry).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
