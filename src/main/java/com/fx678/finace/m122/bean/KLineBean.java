package com.fx678.finace.m122.bean;

/**
 * One bar of a chart: its time (Unix seconds), prices and volume. angle/improvedValue hold the two
 * FXBS values that TechnicalIndicators.calcBullBear carries from bar to bar.
 */
public class KLineBean {
    public long dateUnix;
    public float open;
    public float close;
    public float high;
    public float low;
    public float vol;
    private float angle;
    private float improvedValue;

    public float getAngle() {
        return angle;
    }

    public void setAngle(float angle) {
        this.angle = angle;
    }

    public float getImprovedValue() {
        return improvedValue;
    }

    public void setImprovedValue(float improvedValue) {
        this.improvedValue = improvedValue;
    }
}
