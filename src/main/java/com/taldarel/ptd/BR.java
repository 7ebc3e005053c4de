/*
 * Integer ids for bindable variables; the setVariable methods match viewModel against 2.
 */
package com.taldarel.ptd;

public class BR {
  public static final int _all = 0;

  public static final int timerViewModel = 1;

  public static final int viewModel = 2;
}
