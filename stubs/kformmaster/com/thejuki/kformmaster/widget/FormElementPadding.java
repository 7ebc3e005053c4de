// Stand-in for KFormMaster's element padding, in dp (the form library is not served by any registry).
package com.thejuki.kformmaster.widget;

public class FormElementPadding {
    public final int left, top, right, bottom;

    public FormElementPadding(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
