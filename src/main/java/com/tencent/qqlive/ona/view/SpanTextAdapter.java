package com.tencent.qqlive.ona.view;

/**
 * define the default data provider
 * @see SpanTextView
 */
public abstract class SpanTextAdapter {
    /**
     * KeywordSpanAdapter expects value to be the HyperlinksKeyWord returned by getValue.
     */
    public abstract void OnSpanClick(String text, Object value);
    public abstract String getText();
    public abstract int getCount();
}
