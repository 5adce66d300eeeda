/*
 * Computes an elastic curve: a sine of the given period, shifted by a quarter period and damped by
 * 2^(-10·input), plus 1. With a period of 0.4 it returns 0 at input 0 and about 1 at input 1.
 */
package com.ss.android.uilib.animation;

import android.view.animation.Interpolator;

/**
 * 弹性回弹插值器
 */
public final class ElasticOutInterpolator implements Interpolator {

    public float period = 0.4f;

    public ElasticOutInterpolator() {
    }

    public ElasticOutInterpolator(float period) {
        this.period = period;
    }

    @Override
    public float getInterpolation(float input) {
        double pow = Math.pow(2, -10 * input);
        float sPeriod = period / 4;
        float diffVal = input - sPeriod;
        return (float) (pow * Math.sin(2 * diffVal * Math.PI / period) + 1);
    }
}
