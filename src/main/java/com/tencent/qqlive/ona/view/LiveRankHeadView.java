/*
 * Shows an actor's avatar with a rank badge and coloured label for the top ranks, fed through
 * SetData with an ActorRankItem. Its IONAView methods other than SetData either return null, 0 or
 * false or do nothing. loadAvatar sets only the avatar.
 */
package com.tencent.qqlive.ona.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.onaview.IONAView;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.ActorRankItem;
import com.tencent.qqlive.ona.protocol.jce.MarkLabel;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.Map;

public class LiveRankHeadView extends FrameLayout
  implements IONAView
{
  private TXImageView avatarView;
  private MarkLabelView markLabelView;
  private TextView rankView;
  /**
   * Picks INVISIBLE over GONE when SetData hides the badge and label.
   */
  private boolean useInvisible = true;

  public LiveRankHeadView(Context context)
  {
    super(context);
    initView(context);
  }

  public LiveRankHeadView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    initView(context);
  }

  private void initView(Context context)
  {
    View root = LayoutInflater.from(context).inflate(R.layout.live_rank_head_view, this);
    this.avatarView = ((TXImageView)root.findViewById(R.id.rank_head_img));
    this.rankView = ((TextView)root.findViewById(R.id.rank_head_rank_img));
    this.markLabelView = ((MarkLabelView)root.findViewById(R.id.rank_head_marklabel));
  }

  /**
   * No actions, exposure reports or player support: these return null, 0 or false.
   */
  @Override
  public ArrayList<Action> getActionList()
  {
    return null;
  }

  @Override
  public ArrayList<AKeyValue> getPosterExposureReport()
  {
    return null;
  }

  @Override
  public int getPlayerViewDimension(int playerWidth)
  {
    return 0;
  }

  @Override
  public int getPlayerViewExposureArea(int top, int bottom, int screenHeight)
  {
    return 0;
  }

  @Override
  public boolean launchVideoPlayer(int posterIndex, int playerWidth, int playerHeight)
  {
    return false;
  }

  public void loadAvatar(ActorRankItem item)
  {
    // Loads the face image cropped to centre, with icon_user_avatar as the placeholder resource.
    if (item != null)
      this.avatarView.setImageUrl(item.actorinfo.faceImageUrl, ScalingUtils.ScaleType.CENTER_CROP, R.drawable.icon_user_avatar);
  }

  @Override
  public void setConfig(Map<String, String> configMap)
  {
  }

  @Override
  public void setOnActionListener(ActionClickListener listener)
  {
  }

  @Override
  public void setThemeStyle(UIStyle uiStyle)
  {
  }

  public void setUseInvisible(boolean useInvisible)
  {
    this.useInvisible = useInvisible;
  }

  @Override
  public void SetData(Object data)
  {
    // Null data or anything but an ActorRankItem is ignored, and the previous display stays.
    if ((data != null) && (data instanceof ActorRankItem))
    {
      ActorRankItem item = (ActorRankItem)data;
      // Without actorinfo the avatar keeps its last image.
      if (item.actorinfo != null)
        this.avatarView.setImageUrl(item.actorinfo.faceImageUrl, ScalingUtils.ScaleType.CENTER_CROP, R.drawable.icon_user_avatar);
      int rank = item.rankIndex;
      // Any rank up to 3, including 0 or negative values, shows the badge. For example rank 2
      // gives "第2名", rank_no2 and colour #ff7000, while a rank that is not 1 or 2 gets the third
      // drawable and colour.
      if (rank <= 3)
      {
        this.rankView.setText("第" + String.valueOf(rank) + "名");
        this.rankView.setBackgroundResource(rank == 1 ? R.drawable.rank_no1 : rank == 2 ? R.drawable.rank_no2 : R.drawable.rank_no3);
        this.rankView.setVisibility(View.VISIBLE);
        // A fresh MarkLabel with only bgColor set gives the label its colour through
        // setBackgroundBorder.
        MarkLabel markLabel = new MarkLabel();
        markLabel.bgColor = rank == 1 ? "#e42b18" : rank == 2 ? "#ff7000" : "#fdb800";
        this.markLabelView.setBackgroundBorder(markLabel);
        this.markLabelView.setVisibility(View.VISIBLE);
      }
      else
      {
        // Ranks past the top three hide the rank badge and the label
        this.rankView.setVisibility(this.useInvisible ? View.INVISIBLE : View.GONE);
        // View.INVISIBLE keeps the views' space. useInvisible is true by default.
        this.markLabelView.setVisibility(this.useInvisible ? View.INVISIBLE : View.GONE);
      }
    }
  }
}
