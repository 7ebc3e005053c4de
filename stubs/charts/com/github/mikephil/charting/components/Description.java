// Stand-in for MPAndroidChart's chart description text (the chart library is not served by any registry).
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    private String text = "Description Label";

    public String getText() { return text; }

    public void setText(String text) { this.text = text; }
}
