package com.fx678.finace.m122.bean;

/**
 * One bar of a chart: its time (Unix seconds), prices and volume. angel/devil hold the two FXBS
 * values that TechnicalIndicators.calcBullBear carries from bar to bar.
 */
public class KLineBean {
    public long dateUnix;
    public float open;
    public float close;
    public float high;
    public float low;
    public float vol;
    private float angel;
    private float devil;

    public float getAngel() {
        return angel;
    }

    public void setAngel(float angel) {
        this.angel = angel;
    }

    public float getDevil() {
        return devil;
    }

    public void setDevil(float devil) {
        this.devil = devil;
    }
}
