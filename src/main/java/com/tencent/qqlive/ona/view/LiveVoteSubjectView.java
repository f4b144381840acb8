/*
 * Renders the first subject of a comment's poll: a title with a participant count and a closed
 * state, an option list, a status flag icon, an optional lottery entry and, outside mode 3, an
 * up-vote bar. SetData must run first. It stores the wrapper, comment and vote info in fields,
 * picks the flag icon and styles the view for the mode, then calls fillDataToView. That method
 * resets visibility and drives setMultiSelectView and setUpView. vote later writes the user's
 * picks into the same subject object, redraws the list as voted and raises counts locally.
 */
package com.tencent.qqlive.ona.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.tencent.qqlive.ona.comment.CommentDataItem;
import com.tencent.qqlive.ona.live.model.LiveCommentListModel;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.onaview.IONAView;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.CommentItem;
import com.tencent.qqlive.ona.protocol.jce.LiveVoteInfo;
import com.tencent.qqlive.ona.protocol.jce.LiveVoteOptionInfo;
import com.tencent.qqlive.ona.protocol.jce.LiveVoteSubject;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.utils.FormatUtils;
import com.tencent.qqlive.ona.utils.ItemActionListener;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

public class LiveVoteSubjectView extends RelativeLayout
  implements IONAView
{
  private static final int DEFAULT_SHOW_ITEMS = 4;
  private static final int SELECT_SINGLE = 1;
  private static final int VOTE_UNFINISH = 0;
  /**
   * Comment being shown; setUpView falls back to itemWrapper's comment when this is null.
   */
  CommentItem commentItem;
  CommentDataItem itemWrapper;
  private TXImageView lotteryIcon;
  private View lotteryLayout;
  private TextView lotteryTV;
  ActionClickListener mActionListener;
  private View mCommentBtn;
  ItemActionListener mCommentEventListener;
  private View mCommentOptVote;
  private ImageView mFlagIcon;
  private ImageView mFlagIconFromOut;
  private MultiSelectListView mListView;
  private TextView mMoreTxt;
  private View mMoreView;
  private UIStyle mStyle;
  private TextView mSubTitleTxt;
  private View mTitleLayout;
  private TextView mTitleTxt;
  private TextView mVoteBtn;
  private View mVoteLayout;
  private View mVoteSplitUpComment;
  ActionAnimView upAnimationView;
  private View upCommentLayout;
  private ImageView upImg;
  private TextView upNumTxt;
  /**
   * Set only by SetData and read without a null check in fillDataToView, setMultiSelectView and
   * vote, so those need a successful SetData first.
   */
  private LiveVoteInfo voteInfo;
  private LiveVoteSubject voteSubject;
  /**
   * Display mode from SetData; 3 switches to the expanded layout with unlimited options, a vote
   * button and no up-vote bar, and any other value gives the compact list.
   */
  private int viewMode = 0;
  /**
   * Collects status words as branches run; the debug view that could show it is hidden in
   * setMultiSelectView.
   */
  private String debugText = "";
  private View.OnClickListener showCommentBoardClick = new CommentItemClickListener(this);
  private View.OnClickListener showDetailPopPanelClick = new CommentMoreClickListener(this);

  public LiveVoteSubjectView(Context context)
  {
    super(context);
    init(context, null);
  }

  public LiveVoteSubjectView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    init(context, attrs);
  }

  /**
   * Every optional part is hidden first, so a reused view keeps
   * nothing from the previous item. A null subject or one without options returns before this
   * reset, leaving the old content on screen.
   */
  private void fillDataToView(LiveVoteSubject subject)
  {
    if ((subject == null) || (CommonUtils.isEmpty(subject.options)))
      return;
    this.mMoreView.setVisibility(View.GONE);
    this.mVoteBtn.setVisibility(View.GONE);
    this.mMoreTxt.setVisibility(View.GONE);
    this.mFlagIcon.setVisibility(View.GONE);
    this.upCommentLayout.setVisibility(View.GONE);
    this.mVoteSplitUpComment.setVisibility(View.GONE);
    this.lotteryLayout.setVisibility(View.GONE);
    this.mCommentBtn.setVisibility(View.GONE);
    this.debugText = "";
    // The theme is read only here, so setThemeStyle must be called before SetData to take effect.
    if (this.mStyle != null)
    {
      // -1 is opaque white as an ARGB int.
      this.mTitleTxt.setTextColor(-1);
      if (!TextUtils.isEmpty(this.mStyle.fontColor))
      {
        // Gives a pill-shaped fill in the theme color. The same drawable instance goes on both the
        // vote button and the lottery layout. Color.parseColor throws on a malformed color string.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(100.0F);
        drawable.setColor(Color.parseColor(this.mStyle.fontColor));
        this.mVoteBtn.setBackgroundDrawable(drawable);
        this.lotteryLayout.setBackgroundDrawable(drawable);
      }
    }
    if (TextUtils.isEmpty(subject.title))
    {
      this.mTitleLayout.setVisibility(View.GONE);
    }
    else
    {
      this.mTitleLayout.setVisibility(View.VISIBLE);
      this.mTitleTxt.setText(subject.title);
      String subTitle = "";
      // A count above zero gives the participation phrase plus a kind word: dataType 2 picks the
      // first word, any other value the second. A finished vote appends a comma if needed, then
      // the kind word and the closed suffix. Count 0 on an open vote leaves the subtitle empty, so
      // it is hidden.
      if (subject.voteCount > 0)
      {
        String countText = "已有" + FormatUtils.formatCount(subject.voteCount) + "人参与";
        subTitle = countText + (subject.dataType == 2 ? "竞猜" : "投票");
      }
      if (this.voteInfo.isFinish != 0)
      {
        if (!TextUtils.isEmpty(subTitle))
          subTitle = subTitle + "，";
        subTitle = subTitle + (subject.dataType == 2 ? "竞猜" : "投票") + "已截止";
      }
      this.debugText += (subject.dataType == 2 ? "竞猜" : "投票");
      if (!TextUtils.isEmpty(subTitle))
      {
        this.mSubTitleTxt.setVisibility(View.VISIBLE);
        this.mSubTitleTxt.setText(subTitle);
      }
      else
      {
        this.mSubTitleTxt.setVisibility(View.GONE);
      }
      // Unit 0 is pixels; 30 and 26 are the fallbacks handed to the styled lookup for the two
      // levels.
      if (this.itemWrapper.getLevel() == 1)
        this.mTitleTxt.setTextSize(0, DisplayUtils.getStyledDimensionPixelSize(new int[] { R.attr.fontSize_15 }, 30));
      else
        this.mTitleTxt.setTextSize(0, DisplayUtils.getStyledDimensionPixelSize(new int[] { R.attr.fontSize_13 }, 26));
    }
    this.mListView.setVisibility(View.VISIBLE);
    this.mListView.setClickListener(this.viewMode, this.showDetailPopPanelClick);
    // The select limit is 1 for optionType 1. With no positive selectMax it is effectively
    // unlimited (Integer.MAX_VALUE); otherwise it equals selectMax. For example, selectMax 3
    // allows three picks.
    if (subject.optionType == 1)
      this.mListView.setSelectCount(1);
    else if (subject.selectMax <= 0)
      this.mListView.setSelectCount(2147483647);
    else
      this.mListView.setSelectCount(subject.selectMax);
    if (this.viewMode == 3)
    {
      this.mListView.setMaxOptions(2147483647);
    }
    else
    {
      // Outside mode 3 only four rows are shown. With six options the more text reads with 6 - 4 =
      // 2.
      this.mListView.setMaxOptions(4);
      int size = subject.options.size();
      if (size > 4)
      {
        this.mCommentOptVote.setVisibility(View.VISIBLE);
        this.mMoreTxt.setVisibility(View.VISIBLE);
        this.mMoreTxt.setText(getResources().getString(R.string.more_options_num, new Object[] { Integer.valueOf(size - 4) }));
      }
    }
    this.mListView.setIndex(subject.dataType);
    setMultiSelectView(subject);
    // The vote button appears only in mode 3, on an open vote the user has not answered yet.
    if ((this.voteInfo.isFinish == 0) && (CommonUtils.isEmpty(subject.voteOptionIds)) && (this.viewMode == 3))
    {
      this.mVoteBtn.setVisibility(View.VISIBLE);
      this.mVoteBtn.setOnClickListener(new VoteClickListener(this, subject));
    }
    // setUpView runs after the list is bound and can hide mCommentOptVote again.
    setUpView();
    // Mode 3 routes title taps to the comment board listener; other modes route them to the detail
    // panel listener.
    if (this.viewMode != 3)
      this.mTitleLayout.setOnClickListener(this.showDetailPopPanelClick);
    else
      this.mTitleLayout.setOnClickListener(this.showCommentBoardClick);
    this.mCommentBtn.setOnClickListener(this.showCommentBoardClick);
  }

  private void init(Context context, AttributeSet attrs)
  {
    // Inflates into this layout and caches every child reference; both constructors go through
    // here, so the fields are set before any SetData.
    View view = LayoutInflater.from(context).inflate(R.layout.ona_single_vote_subject_layout, this);
    this.mTitleLayout = view.findViewById(R.id.group_title_layout);
    this.mFlagIcon = ((ImageView)view.findViewById(R.id.result_icon_vote));
    this.mMoreView = view.findViewById(R.id.group_more);
    this.mTitleTxt = ((TextView)view.findViewById(R.id.group_title));
    this.mSubTitleTxt = ((TextView)view.findViewById(R.id.group_subtitle));
    this.mListView = ((MultiSelectListView)view.findViewById(R.id.unroll_listview));
    this.mVoteLayout = view.findViewById(R.id.vote_opt_layout);
    this.mCommentOptVote = view.findViewById(R.id.comment_opt);
    this.mCommentBtn = this.mCommentOptVote.findViewById(R.id.comment_vote_btn);
    this.upCommentLayout = this.mCommentOptVote.findViewById(R.id.img_up_layout);
    this.upImg = ((ImageView)this.mCommentOptVote.findViewById(R.id.img_up));
    this.upNumTxt = ((TextView)this.mCommentOptVote.findViewById(R.id.up_count));
    this.upAnimationView = ((ActionAnimView)this.mCommentOptVote.findViewById(R.id.voice_animation));
    this.mVoteSplitUpComment = this.mCommentOptVote.findViewById(R.id.vote_split_up_comment);
    this.mMoreTxt = ((TextView)this.mCommentOptVote.findViewById(R.id.item_more));
    this.mVoteBtn = ((TextView)view.findViewById(R.id.vote_btn));
    this.lotteryLayout = view.findViewById(R.id.lottery_layout);
    this.lotteryIcon = ((TXImageView)view.findViewById(R.id.lottery_icon));
    this.lotteryTV = ((TextView)view.findViewById(R.id.lottery_txt));
    // Children may draw outside this view's bounds and padding.
    setClipChildren(false);
    setClipToPadding(false);
    setFocusable(true);
  }

  // True only when the selected options are exactly the answer options.
  private boolean isAllAnswer(ArrayList<String> selected, ArrayList<String> answers)
  {
    if ((!CommonUtils.isEmpty(selected)) && (!CommonUtils.isEmpty(answers)) && (selected.size() == answers.size()))
    {
      Iterator<String> iterator = answers.iterator();
      while (iterator.hasNext())
      {
        if (!selected.contains(iterator.next()))
          return false;
      }
      return true;
    }
    return false;
  }

  /**
   * Binds the option list and the status flag for the subject's current state. It is called on
   * each fill and again after vote. It relies on mFlagIconFromOut set by SetData.
   */
  private void setMultiSelectView(LiveVoteSubject subject)
  {
    this.mListView.setEditable((this.voteInfo.isFinish != 0) || (!CommonUtils.isEmpty(subject.voteOptionIds)));
    // The answer branch applies only when dataType is 2 and answer ids exist. There are four
    // outcomes. Not answered and finished shows the reveal icon. Not answered and open hides the
    // flag. Every answer matched shows the right icon. Anything else shows the wrong icon.
    if ((!CommonUtils.isEmpty(subject.voteResultOptionIds)) && (subject.dataType == 2))
    {
      if (CommonUtils.isEmpty(subject.voteOptionIds))
      {
        if (this.voteInfo.isFinish != 0)
        {
          this.debugText += ";有答案、没参与、已结束 [已揭晓]";
          this.mFlagIconFromOut.setVisibility(View.VISIBLE);
          this.mFlagIconFromOut.setImageResource(R.drawable.icon_status_jiexiao);
        }
        else
        {
          this.debugText += ";有答案、没参与、未结束 [不显示]";
          this.mFlagIconFromOut.setVisibility(View.GONE);
        }
      }
      else if (isAllAnswer(subject.voteOptionIds, subject.voteResultOptionIds))
      {
        this.mFlagIconFromOut.setVisibility(View.VISIBLE);
        this.mFlagIconFromOut.setImageResource(R.drawable.icon_status_right);
        this.debugText += ";有答案、全猜对 [猜对]";
        // The lottery entry needs mode 3 plus a lottery action with a non-empty URL. It falls back
        // to a string resource when the lottery title is empty.
        if ((this.viewMode == 3) && (this.commentItem.lotteryInfo != null) && (this.commentItem.lotteryInfo.action != null) && (!TextUtils.isEmpty(this.commentItem.lotteryInfo.action.url)))
        {
          this.debugText += ";详情页[抽奖]";
          this.lotteryLayout.setVisibility(View.VISIBLE);
          this.lotteryIcon.setImageUrl(this.commentItem.lotteryInfo.iconUrl, ScalingUtils.ScaleType.CENTER_CROP, R.drawable.icon_gift_big);
          this.lotteryTV.setText(TextUtils.isEmpty(this.commentItem.lotteryInfo.title) ? getResources().getString(R.string.congratulate_lottery_right_now) : this.commentItem.lotteryInfo.title);
          this.lotteryLayout.setOnClickListener(new VoteActionClickListener(this));
        }
      }
      else
      {
        this.debugText += ";有答案、 没猜对 [猜错]";
        this.mFlagIconFromOut.setVisibility(View.VISIBLE);
        this.mFlagIconFromOut.setImageResource(R.drawable.icon_status_wrong);
      }
    }
    else if (!CommonUtils.isEmpty(subject.voteOptionIds))
    {
      this.debugText += ";无答案，参与 ";
      this.mFlagIconFromOut.setVisibility(View.VISIBLE);
      if (subject.dataType == 2)
        this.mFlagIconFromOut.setImageResource(R.drawable.icon_status_guess);
      else
        this.mFlagIconFromOut.setImageResource(R.drawable.icon_status_vote);
    }
    else
    {
      this.debugText += ";无答案，未参与 ";
      this.mFlagIconFromOut.setVisibility(View.GONE);
    }
    // The select type is chosen by precedence. A finished vote gives 3, an answered subject 2, an
    // unanswered one in mode 3 gives 1, and anything else 0. A finished vote wins even when the
    // user voted.
    if (this.voteInfo.isFinish != 0)
    {
      this.debugText += ";VOTE_FINISH ";
      this.mListView.setSelectType(3);
      this.mListView.setData(subject.options, subject.voteOptionIds, subject.voteResultOptionIds);
    }
    else if (!CommonUtils.isEmpty(subject.voteOptionIds))
    {
      this.debugText += ";MODE_DONE ";
      this.mListView.setSelectType(2);
      this.mListView.setData(subject.options, subject.voteOptionIds, subject.voteResultOptionIds);
    }
    else if (this.viewMode == 3)
    {
      this.debugText += ";MODE_DOING ";
      // Multi-select in mode 3 rebinds with a fresh copy of the picks already made in the list.
      // Unsubmitted choices survive the redraw, because the subject's own vote ids are empty here.
      if (this.mListView.isMultiSelect())
      {
        ArrayList<String> selected = new ArrayList<String>();
        if (this.mListView.getSelectedOptions() != null)
          selected.addAll(this.mListView.getSelectedOptions());
        this.mListView.setSelectType(1);
        this.mListView.setData(subject.options, selected, subject.voteResultOptionIds);
      }
      else
      {
        this.mListView.setSelectType(1);
        this.mListView.setData(subject.options, subject.voteOptionIds, subject.voteResultOptionIds);
      }
    }
    else
    {
      this.debugText += ";MODE_UNDONE ";
      this.mListView.setSelectType(0);
      this.mListView.setData(subject.options, subject.voteOptionIds, subject.voteResultOptionIds);
    }
    findViewById(R.id.vote_debug_tv).setVisibility(View.GONE);
    // In mode 3 a single-select view opens the comment board on a tap anywhere; a multi-select
    // view clears its own click listener.
    if (this.viewMode == 3)
    {
      if (this.mListView.isMultiSelect())
        setOnClickListener(null);
      else
        setOnClickListener(this.showCommentBoardClick);
    }
  }

  /**
   * Shows the comment and up-vote bar only for a level-1 item outside mode 3 whose comment
   * showType is not 2. Otherwise the whole bar stays hidden.
   */
  private void setUpView()
  {
    if ((this.commentItem == null) && (this.itemWrapper != null))
      this.commentItem = this.itemWrapper.getCommentItem();
    this.mCommentOptVote.setVisibility(View.GONE);
    if ((this.commentItem == null) || (this.itemWrapper == null) || (this.viewMode == 3) || (this.itemWrapper.getLevel() != 1) || (this.commentItem.showType == 2))
      return;
    this.mCommentBtn.setVisibility(View.VISIBLE);
    this.upCommentLayout.setVisibility(View.VISIBLE);
    this.mCommentOptVote.setVisibility(View.VISIBLE);
    // The up-vote listener is attached only when the item's sub index is 0, so canUpVote is always
    // true when passed to the listener.
    boolean canUpVote = this.itemWrapper.getSubIndex() == 0;
    int upCount = this.commentItem.upCount;
    // A zero or negative count shows no number rather than 0.
    if (upCount > 0)
      this.upNumTxt.setText(FormatUtils.formatCount(upCount));
    else
      this.upNumTxt.setText("");
    // Up-voted items get white text and icon; others get the dimmed color and grey icon.
    if (this.itemWrapper.isUp())
    {
      this.upNumTxt.setTextColor(getContext().getResources().getColor(R.color.white));
      this.upImg.setBackgroundResource(R.drawable.icon_comment_up_white);
    }
    else
    {
      this.upNumTxt.setTextColor(getContext().getResources().getColor(R.color.white_20));
      this.upImg.setBackgroundResource(R.drawable.icon_comment_up_grey);
    }
    if (canUpVote)
      this.upCommentLayout.setOnClickListener(new UpVoteClickListener(this, canUpVote));
    else
      this.upCommentLayout.setOnClickListener(null);
    this.mVoteSplitUpComment.setVisibility(View.VISIBLE);
  }

  /**
   * Applies a local vote to the subject without a server round trip. The total grows by the number
   * of picks, and each picked option grows by one. A percent is only ever raised, never lowered.
   * Example: total 9 and one pick gives 10, option 3 becomes 4, and its percent is 40 (truncated).
   */
  private void updateVotedCount(LiveVoteSubject subject, ArrayList<String> selected)
  {
    if ((subject == null) || (CommonUtils.isEmpty(subject.options)) || (CommonUtils.isEmpty(selected)))
      return;
    subject.voteCount += selected.size();
    Iterator<LiveVoteOptionInfo> iterator = subject.options.iterator();
    while (iterator.hasNext())
    {
      LiveVoteOptionInfo option = iterator.next();
      if ((option != null) && (!TextUtils.isEmpty(option.optionId)) && (selected.contains(option.optionId)))
      {
        option.voteCount += 1;
        // The guard keeps a percent from exceeding 100 when option counts run ahead of the total.
        if (option.voteCount <= subject.voteCount)
        {
          int percent = (int)((double)option.voteCount / subject.voteCount * 100.0D);
          if (percent > option.percent)
            option.percent = percent;
        }
      }
    }
  }

  @Override
  public void SetData(Object data)
  {
    SetData((CommentDataItem)data, 0, null, true);
  }

  public void SetData(Object data, int mode)
  {
    SetData((CommentDataItem)data, mode, null, true);
  }

  /**
   * Returns early on a null item or comment, a missing vote id or an empty subject list. In those
   * cases the previous content stays on screen. Only the first subject of the list is shown. A
   * caller-supplied flag icon replaces the built-in one for all status icons.
   */
  public void SetData(CommentDataItem item, int mode, ImageView flagIcon, boolean rounded)
  {
    if ((item == null) || (item.getCommentItem() == null))
      return;
    if (flagIcon != null)
      this.mFlagIconFromOut = flagIcon;
    else
      this.mFlagIconFromOut = this.mFlagIcon;
    this.itemWrapper = item;
    this.commentItem = item.getCommentItem();
    if ((this.commentItem.voteInfo == null) || (TextUtils.isEmpty(this.commentItem.voteInfo.voteId)) || (CommonUtils.isEmpty(this.commentItem.voteInfo.subjectList)))
      return;
    this.voteInfo = this.commentItem.voteInfo;
    LiveVoteSubject subject = this.voteInfo.subjectList.get(0);
    if (subject == null)
      return;
    this.voteSubject = subject;
    this.viewMode = mode;
    // Mode 3 lets the title wrap without a line limit; other modes keep it to one line.
    if (this.viewMode == 3)
    {
      this.mTitleTxt.setMaxLines(2147483647);
      this.mTitleTxt.setSingleLine(false);
    }
    else
    {
      this.mTitleTxt.setMaxLines(1);
      this.mTitleTxt.setSingleLine(true);
    }
    if (this.viewMode == 3)
    {
      this.mVoteLayout.setBackgroundResource(R.drawable.bg_vote);
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.mTitleLayout.getLayoutParams();
      // Margins are changed on the existing params object; 110 and 50 are the fallbacks handed to
      // the styled lookup.
      if (layoutParams != null)
      {
        layoutParams.leftMargin = DisplayUtils.getStyledDimensionPixelSize(new int[] { R.attr.spacedp_55 }, 110);
        layoutParams.rightMargin = DisplayUtils.getStyledDimensionPixelSize(new int[] { R.attr.spacedp_25 }, 50);
      }
    }
    else if (rounded)
    {
      this.mVoteLayout.setBackgroundResource(R.drawable.bg_vote_round);
    }
    else
    {
      this.mVoteLayout.setBackgroundResource(R.drawable.bg_line_top);
    }
    fillDataToView(this.voteSubject);
  }

  /**
   * Needs at least one pick, otherwise it shows a toast and leaves the subject untouched. The
   * picks replace the subject's vote ids, are sorted, and are reported to the comment listener
   * with the vote id.
   */
  final void vote(LiveVoteSubject subject)
  {
    ArrayList<String> selected = this.mListView.getSelectedValues();
    if (CommonUtils.isEmpty(selected))
    {
      ToastUtils.showToast("还没有任何选择", 0);
      return;
    }
    if (subject.voteOptionIds == null)
      subject.voteOptionIds = new ArrayList<String>();
    subject.voteOptionIds.clear();
    subject.voteOptionIds.addAll(selected);
    LiveCommentListModel.sortVoteOptions(subject);
    if ((this.mCommentEventListener != null) && (this.voteInfo != null))
      this.mCommentEventListener.onTextItemAction(this.voteInfo.voteId, this.itemWrapper);
    // Redrawing after the ids are stored moves the list into the voted state, since the vote ids
    // are no longer empty.
    setMultiSelectView(subject);
    // Counts are raised after the redraw, and the button is hidden so the same picks cannot be
    // sent twice from this view.
    updateVotedCount(subject, subject.voteOptionIds);
    this.mListView.setSelectedOptions(subject.voteOptionIds);
    this.mVoteBtn.setVisibility(View.GONE);
  }

  /**
   * These interface methods return fixed zero, null or false values, and setConfig ignores its
   * map.
   */
  @Override
  public int getPlayerViewDimension(int type)
  {
    return 0;
  }

  @Override
  public int getPlayerViewExposureArea(int left, int top, int bottom)
  {
    return 0;
  }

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
  public boolean launchVideoPlayer(int left, int top, int bottom)
  {
    return false;
  }

  @Override
  public void setConfig(Map<String, String> config)
  {
  }

  public void setCommentEventListener(ItemActionListener listener)
  {
    this.mCommentEventListener = listener;
  }

  public void setMainTVStyle(float size)
  {
    // Unit 1 is scaled pixels, unlike the pixel sizes set in fillDataToView. A later fill at level
    // 1 or 2 overwrites this size.
    this.mTitleTxt.setTextSize(1, size);
  }

  @Override
  public void setOnActionListener(ActionClickListener listener)
  {
    // Also forwarded to the option list so its rows report actions through the same listener.
    this.mActionListener = listener;
    if (this.mListView != null)
      this.mListView.setActionListener(listener);
  }

  @Override
  public void setThemeStyle(UIStyle style)
  {
    this.mStyle = style;
  }

  /**
   * fillDataToView hides the more arrow, so this must be called after SetData for the arrow to
   * stay visible.
   */
  public void showMoreArrow()
  {
    this.mMoreView.setVisibility(View.VISIBLE);
    if (this.viewMode != 3)
      this.mTitleLayout.setOnClickListener(this.showDetailPopPanelClick);
  }

  public void updateOptionSelected(ArrayList<String> selected)
  {
    // Only the list's selection changes; the subject's stored vote ids are left as they were.
    this.mListView.setSelectedOptions(selected);
  }
}
