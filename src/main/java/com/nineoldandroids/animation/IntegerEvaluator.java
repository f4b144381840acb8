package com.nineoldandroids.animation;

public class IntegerEvaluator implements TypeEvaluator<Integer> {
}
