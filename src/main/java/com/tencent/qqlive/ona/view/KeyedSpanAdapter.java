package com.tencent.qqlive.ona.view;

/**
 * define the data provider with key-value pair
 * @see SpanTextView
 */
public abstract class KeyedSpanAdapter extends SpanTextAdapter {
    /**
     * i runs from 0 to getCount() - 1. getKey(i) and getValue(i) describe the same entry.
     */
    public abstract String getKey(int i);
    public abstract Object getValue(int i);
}
