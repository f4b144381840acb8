/*
 * Feeds a SpanTextView with the description text and one span per keyword. Position i gives that
 * keyword's word as key and the whole HyperlinksKeyWord as value. A span click hands the keyword's
 * action to the activity's onActionClick, with no view and no extra data.
 */
package com.tencent.qqlive.ona.game.activity;

import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.ona.protocol.jce.HyperlinksKeyWord;
import com.tencent.qqlive.ona.view.KeyedSpanAdapter;

import java.util.ArrayList;

class GiftKeyWordSpanAdapter extends KeyedSpanAdapter
{
  final GameGiftPackDetailActivity activity;
  private String description = "";
  private ArrayList<HyperlinksKeyWord> keyWords;

  public GiftKeyWordSpanAdapter(GameGiftPackDetailActivity activity, String description, ArrayList keyWords)
  {
    this.activity = activity;
    this.description = description;
    this.keyWords = keyWords;
  }

  @Override
  public String getKey(int position) {
    return this.keyWords.get(position).word;
  }

  @Override
  public Object getValue(int position)
  {
    return getKeyWord(position);
  }

  public HyperlinksKeyWord getKeyWord(int position) {
    return this.keyWords.get(position);
  }

  @Override
  public String getText() {
    return this.description;
  }

  @Override
  public int getCount()
  {
    // A null or empty keyword list counts as zero spans.
    return (CollectionUtils.isEmpty(this.keyWords)) ? 0 : this.keyWords.size();
  }

  @Override
  public void OnSpanClick(String key, Object value)
  {
    // Null values are skipped; any other value must be a HyperlinksKeyWord or the cast fails.
    if (value != null) {
      HyperlinksKeyWord keyWord = (HyperlinksKeyWord)value;
      this.activity.onActionClick(keyWord.action, null, null);
    }
  }
}
