/*
 * Stand-in for MPAndroidChart 2.2.5 com.github.mikephil.charting.components.Legend (library not
 * served).
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
