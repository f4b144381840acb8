/*
 * Span provider for one text and a keyword list. Each keyword's word is a key and the keyword
 * object is its value. A span click runs that keyword's action through the bar's action listener
 * and reports a user event tagged with the action URL.
 */
package com.tencent.qqlive.ona.view;

import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.protocol.jce.HyperlinksKeyWord;
import com.tencent.qqlive.ona.utils.CommonUtils;

import java.util.ArrayList;

/**
 * 将一段文本（字符串）进行关键词拆分，并将拆分结果给予HyperlinksKeyWord.Action里定义的事件动作。
 *
 */
class KeywordSpanAdapter extends KeyedSpanAdapter {

    private String text;
    private ArrayList<HyperlinksKeyWord> keywords;
    final PersonalizedBarView2 bar;
    
    public KeywordSpanAdapter(PersonalizedBarView2 bar, String text, ArrayList keywords) {
        this.bar = bar;
        this.text = text;
        this.keywords = keywords;
    }
    @Override
    public String getKey(int i) {
        return keywords.get(i).word;
    }
    @Override
    public Object getValue(int i) {
        return getKeyword(i);
    }

    public HyperlinksKeyWord getKeyword(int i) {
        return keywords.get(i);
    }
    
    @Override
    public String getText() {
        return text;
    }

    @Override
    public int getCount() {
        // A null or empty keyword list counts as zero spans rather than failing.
        return CommonUtils.isEmpty(keywords) ? 0 : keywords.size();
    }

    @Override
    public void OnSpanClick(String text, Object value) {
        if (bar.actionListener != null && value != null) {
            // The value is cast to HyperlinksKeyWord, so it has to be one returned by getValue.
            // The listener gets a null view and a null item here, unlike the item click handlers.
            HyperlinksKeyWord keyword = (HyperlinksKeyWord) value;
            bar.actionListener.onActionClick(keyword.action, null, null);
            MTAReport.reportUserEvent("personalized_go2", "action", keyword.action.url);
        }
    }
    
}
