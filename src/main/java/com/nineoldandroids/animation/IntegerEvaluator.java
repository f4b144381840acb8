/*
 * Linearly interpolates between two integers and truncates toward zero: fraction 0.5 from 10 to 15
 * gives 12.5, which becomes 12.
 */
package com.nineoldandroids.animation;

public class IntegerEvaluator implements TypeEvaluator<Integer> {
    @Override
    public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
        int start = startValue;
        return (int) (start + fraction * (endValue - start));
    }
}
