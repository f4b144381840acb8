/*
 * A key/value row for the gift pack detail screen, inflated from a shared detail item layout with
 * its split line hidden. setDetail hides the key when it is empty. It renders the value as HTML,
 * or, when the activity has keywords, through a GiftKeyWordSpanAdapter that makes those keywords
 * clickable spans.
 */
package com.tencent.qqlive.ona.game.activity;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.ona.view.SpanTextView;
import com.tencent.tvoem.R;

public class GiftDetailItemView extends LinearLayout
{
  private TextView keyView;
  private SpanTextView valueView;
  final GameGiftPackDetailActivity activity;

  public GiftDetailItemView(GameGiftPackDetailActivity activity, Context context)
  {
    this(activity, context, null);
  }

  public GiftDetailItemView(GameGiftPackDetailActivity activity, Context context, AttributeSet attrs) {
    super(context, attrs);
    this.activity = activity;
    initView(context, attrs);
  }

  private void initView(Context context, AttributeSet attrs) {
    View categoryView = LayoutInflater.from(context).inflate(R.layout.ona_layout_star_detail_item, this);

    this.keyView = ((TextView)categoryView.findViewById(R.id.detail_key));
    this.valueView = ((SpanTextView)categoryView.findViewById(R.id.detail_value));
    // Link color and link support serve the keyword spans, while plain value text uses the child
    // text color set below.
    this.valueView.setForegroundColor(getResources().getColor(R.color.blue_hyperlink));
    this.valueView.setLinkEnabled(true);
    View splitLine = categoryView.findViewById(R.id.splite_line);
    splitLine.setVisibility(View.GONE);

    this.valueView.setTextColor(getResources().getColor(R.color.fg_child_text));
  }

  public void setDetail(String key, String value) {
    if (!(TextUtils.isEmpty(key))) {
      this.keyView.setVisibility(View.VISIBLE);
      this.keyView.setText(key);
    } else {
      this.keyView.setVisibility(View.GONE);
    }

    // The activity's keywords are read at each call, not at construction. With keywords present,
    // the value goes to the span adapter as raw text instead of through Html.fromHtml.
    if (CollectionUtils.isEmpty(this.activity.keywords))
      this.valueView.setText(Html.fromHtml(value));
    else
      this.valueView.setSpanProvider(new GiftKeyWordSpanAdapter(this.activity, value, this.activity.keywords));
  }
}
