package com.tencent.qqlive.ona.view;

import java.util.Map;

/**
 * define the data provider with map
 * @see SpanTextView
 */
public abstract class MapSpanAdapter extends SpanTextAdapter {
    /**
     * Subclasses supply extra key-value data. lookup returns the value for one key.
     */
    public abstract Map<String, String> getExtras();
    public abstract String lookup(String key);
    
    private String name;
    public void setName(String name) {
        this.name = name;
    }   
}
