/*
 * Adds ListView handling to the pull-to-refresh adapter base. Refresh rows (RefreshHeaderView) and
 * optional search tag views are attached to the list as header or footer views. The base's state
 * hooks are overridden to switch those rows between pull, release, refreshing, idle and retry
 * displays; headerState and footerState get 0, 1 and 2 for pull, release and refreshing. Most
 * attach paths add a view only while the list has no adapter, unless a CompatUtils API check
 * passes, and removal paths need the adapter to be set. Scroll restoring, the follow-up load check
 * and exposure reporting are deferred as runnables posted to the list or the handler.
 */
package com.tencent.qqlive.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.tencent.qqlive.ona.protocol.jce.IconTagText;
import com.tencent.qqlive.ona.utils.ActionListListener;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.CompatUtils;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.qqlive.views.headers.RefreshHeaderView;
import com.tencent.qqlive.views.headers.SearchHeadListener;
import com.tencent.qqlive.views.headers.SearchHeadView;
import com.tencent.tvoem.R;

import java.util.ArrayList;

public abstract class PullToRefreshHandleViewBase<T extends ListView> extends PullToRefreshAdapterViewBase<T>
{
  /**
   * Refresh row attached as a list header; it sits beside the base's own headerView, and only one
   * of the two is shown at a time.
   */
  protected RefreshHeaderView headerLayout;
  private SearchHeadView headerTagView;
  /**
   * Refresh row attached as a list footer; while it is null, footer refresh falls back to the base
   * behaviour.
   */
  protected RefreshHeaderView footerLayout;
  private SearchHeadView footerTagView;
  /**
   * Together with loadMoreListener2, this decides whether updatePopView posts an exposure report.
   */
  boolean loadMoreEnabled = false;
  ActionListListener loadMoreListener2;
  /**
   * resetSavedPosition restores -1, together with a saved offset of 0.
   */
  int savedPosition = -1;
  int savedOffset = 0;

  public PullToRefreshHandleViewBase(Context context, int mode)
  {
    super(context, mode);
  }

  public PullToRefreshHandleViewBase(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public PullToRefreshHandleViewBase(Context context)
  {
    super(context);
  }

  /**
   * Builds two SearchHeadView copies bound to the same filtered tags and title. One goes into
   * headerStub at the top of the list. The other, with padding and a shadow background, goes into
   * popStub.
   */
  public void setHeaderTags(String title, int style, ArrayList<IconTagText> tags, SearchHeadListener listener)
  {
    ArrayList<IconTagText> tagList = new ArrayList<>();
    // A null or empty tag list still yields an empty, non-null list, so bindData always receives a
    // list.
    if (!CommonUtils.isEmpty(tags))
    {
      int size = tags.size();
      for (int i = 0; i < size; ++i)
      {
        IconTagText itemText = tags.get(i);
        // Drops null entries and entries with empty text, so a list of three tags where one has
        // empty text binds only two.
        if ((itemText == null) || (TextUtils.isEmpty(itemText.text)))
          continue;
        tagList.add(itemText);
      }
    }
    setupSearchHeader();
    headerTagView = new SearchHeadView(context, style);
    headerTagView.bindData(tagList, title);
    headerTagView.setListener(listener);
    footerTagView = new SearchHeadView(context, style);
    footerTagView.bindData(tagList, title);
    footerTagView.setListener(listener);
    footerTagView.applyPadding();
    footerTagView.setBackgroundResource(R.drawable.bg_gray_shadow_8);
    canPullStart();
    popStub.setContentWithParams(footerTagView, footerTagView.createLayoutParams());
    // The stub is attached to the list first, and its content is set after that.
    addHeaderIfNeeded();
    headerStub.setContent(headerTagView);
  }

  /**
   * Either tag view may still be null if setHeaderTags has not run, so each one is checked on its
   * own.
   */
  public void scrollBack(boolean compact)
  {
    if (headerTagView != null)
      headerTagView.setSearchIcon(compact);
    if (footerTagView != null)
      footerTagView.setSearchIcon(compact);
  }

  /**
   * Returns nothing; it hides the footer and takes the search header stub out of the list.
   */
  public void isLastItemVisible()
  {
    hideFooter();
    removeHeaderViewIfAttached();
  }

  /**
   * The findViewById check on the stub's id keeps the stub from being added twice. The method
   * returns true whenever the preconditions hold, even if the stub was already in the list, and
   * refreshes the stub's state each time. Without API 14 it can only attach before an adapter is
   * set.
   */
  private boolean addHeaderIfNeeded()
  {
    boolean result = false;
    if ((this.contentView != null) && (this.headerStub != null) && ((CompatUtils.isApi14()) || (((ListView)this.contentView).getAdapter() == null)))
    {
      if (((ListView)this.contentView).findViewById(this.headerStub.getId()) == null)
        ((ListView)this.contentView).addHeaderView(this.headerStub);
      this.headerStub.updateState(this.contentView);
      result = true;
    }
    return result;
  }

  /**
   * Same rule as addHeaderIfNeeded but with the API 11 check. A view counts as already present
   * when the list holds any child with its id.
   */
  public boolean addHeaderViewIfAllowed(View resource)
  {
    boolean result = false;
    if ((this.contentView != null) && (resource != null) && ((CompatUtils.isApi11()) || (((ListView)this.contentView).getAdapter() == null)))
    {
      if (((ListView)this.contentView).findViewById(resource.getId()) == null)
        ((ListView)this.contentView).addHeaderView(resource);
      result = true;
    }
    return result;
  }

  private void removeHeaderViewIfAttached()
  {
    // Detaches the stub only on API 14 or later with an adapter set, at least one header, and the
    // stub found in the list. A failing removal is logged and not rethrown.
    if ((this.contentView != null) && (this.headerStub != null) && (CompatUtils.isApi14()) && (((ListView)this.contentView).getAdapter() != null) && (((ListView)this.contentView).getHeaderViewsCount() > 0) && (((ListView)this.contentView).findViewById(this.headerStub.getId()) != null))
    {
      try {
        ((ListView)this.contentView).removeHeaderView(this.headerStub);
      } catch (Exception e) {
        AppLog.error("PullToRefreshBase", e.toString());
      }
    }
  }

  /**
   * Gives -1 unless the search header is active and the stub exists and is matched. Then it gives
   * the header count when flag is true and 0 otherwise; for example, a matched stub with 2 headers
   * gives 2 or 0.
   */
  public int getHeaderOffset(boolean flag)
  {
    return isSearchHeaderActive() && this.headerStub != null && headerStub.isMatched() ? (flag?((ListView)this.contentView).getHeaderViewsCount():0) : -1;
  }

  @Override
  protected int getHeaderExtraMode()
  {
    // 0 means the stub is not in the list. 1 means the first visible position lies past the header
    // offset, and 2 means it does not. With an unmatched stub the offset is -1, so position 0
    // already gives 1. With a matched stub and 2 headers, position 2 gives 2.
    int result = 0;
    if ((this.contentView != null) && (this.headerStub != null) && (((ListView)this.contentView).findViewById(this.headerStub.getId()) != null))
      if (((ListView)this.contentView).getFirstVisiblePosition() > getHeaderOffset(true))
        result = 1;
      else
        result = 2;
    return result;
  }

  @Override
  public boolean canScrollFooter()
  {
    boolean result = false;
    // headerStub is dereferenced without a null check, so the stub must exist before this is
    // called.
    if (this.headerStub.isMatched())
    {
      // With 2 header views, a first visible position of 4 passes because 4 > 3.
      if (((ListView)this.contentView).getFirstVisiblePosition() > 1 + ((ListView)this.contentView).getHeaderViewsCount())
      {
        result = true;
      }
      else
      {
        View view = ((ListView)this.contentView).getChildAt(0);
        // At position 3 with the first child's top at -300 and a stub content height of 200, the
        // sum is -100 and the result is true. A list with no children also gives true.
        result = (view == null) || (view.getTop() + this.headerStub.getContentHeight() < 0);
      }
    }
    else
    {
      result = true;
    }
    return result;
  }

  @Override
  public void setPullEnabled(boolean enabled)
  {
    super.setPullEnabled(enabled);
    // setImageUrl gets defaultHeaderText while pulling is enabled and null otherwise, and this
    // runs after the base has applied the flag.
    if (this.headerLayout != null)
      if (this.pullEnabled)
        this.headerLayout.setImageUrl(this.defaultHeaderText);
      else
        this.headerLayout.setImageUrl((String) null);
  }

  @Override
  public void updateHeaderText(String text)
  {
    // After the base takes the new text, the header row is given defaultHeaderText again, but only
    // while pulling is enabled.
    super.updateHeaderText(text);
    if ((this.headerLayout != null) && (this.pullEnabled))
      this.headerLayout.setImageUrl(this.defaultHeaderText);
  }

  @Override
  protected void addHeaderView2(Context context, View header)
  {
    switch (this.headerMode)
    {
    // Mode 20 builds the row only when the list has no header views yet. The row starts hidden in
    // its refreshing display with headerState 2, and a click goes to HandleResetClickListener.
    case 20:
      if ((this.contentView != null) && (((ListView)this.contentView).getHeaderViewsCount() <= 0))
      {
        this.headerLayout = new RefreshHeaderView(context, 20, "", "", loadingLabel);
        this.headerLayout.setId(R.id.header_view);
        this.headerLayout.showRefreshing();
        this.headerState = 2;
        this.headerLayout.setVisibility(View.GONE);
        // Header rows are added to the list here only before an adapter is set; with an adapter
        // already present the row is built but not attached.
        if ((this.contentView != null) && (((ListView)this.contentView).getAdapter() == null))
          ((ListView)contentView).addHeaderView(headerLayout);
        this.headerLayout.setOnClickListener(new HandleResetClickListener(this));
      }
      else
      {
    	// The log and the toast (toast only when file logging is on) are the only effect when a
    	// header is already present.
    	AppLog.verbose("PullToRefreshBase", "HeaderView已经存在！");
    	if(AppLog.isFileLogEnabled()){
    		 ToastUtils.showToast("HeaderView已经存在！",0);
    	}
      }
      break;
    default:
      // Other modes let the base add its header first; a hidden mode-17 row is created only when a
      // header view was passed in.
      super.addHeaderView2(context, header);
      if (header != null)
      {
        this.headerLayout = new RefreshHeaderView(context, 17);
        this.headerLayout.setId(R.id.header_view);
        this.headerLayout.setVisibility(View.GONE);
        if ((this.contentView != null) && (((ListView)this.contentView).getAdapter() == null))
          ((ListView)contentView).addHeaderView(headerLayout);
      }
    }
  }

  @Override
  protected void removeRefreshHeaderView()
  {
    super.removeRefreshHeaderView();
    // The row is detached only while a view with the header_view id is in the list. The field is
    // cleared only after a successful removal and is kept when removal throws.
    if ((this.contentView != null) && (this.headerLayout != null) && (((ListView)this.contentView).findViewById(R.id.header_view) != null))
      try {
    	((ListView)this.contentView).removeHeaderView(this.headerLayout);
    	this.headerLayout = null;
	} catch (Exception e) {
		AppLog.error("PullToRefreshBase", "(remove Header) " + "mRefreshableView=" + this.contentView + ";mHeaderView=" + this.headerLayout);
	}
  }

  @Override
  protected void addFooterView2(Context context, View header)
  {
    switch (this.footerMode)
    {
    // Mode 33 uses only the base footer. Mode 34 builds a clickable row and records its measured
    // height in offsets.footerHeight. Mode 36 builds a hidden row in its refreshing display with
    // footerState 2. Any other mode adds nothing here.
    case 33:
      super.addFooterView2(context, header);
      break;
    case 34:
      this.footerLayout = new RefreshHeaderView(context, 33, this.footerLabel, this.headerLabel, this.loadingLabel);
      this.footerLayout.setId(R.id.footer_view);
      this.footerLayout.setOnClickListener(new HandleRefreshClickListener(this));
      measureView(this.footerLayout);
      this.offsets.footerHeight = this.footerLayout.getMeasuredHeight();
      // Like the headers, footers are added only while the list has no adapter.
      if ((this.contentView != null) && (((ListView)contentView).getAdapter() == null))
        ((ListView)contentView).addFooterView(footerLayout);
      break;
    case 36:
      this.footerLayout = new RefreshHeaderView(context, 36, "", context.getString(R.string.load_waiting), loadingLabel);
      this.footerLayout.setId(R.id.footer_view);
      this.footerLayout.showRefreshing();
      this.footerState = 2;
      this.footerLayout.setVisibility(View.GONE);
      if ((this.contentView != null) && (((ListView)this.contentView).getAdapter() == null))
        ((ListView)contentView).addFooterView(footerLayout);
    }
  }

  @Override
  protected void removeFooterView()
  {
    super.removeFooterView();
    // Unlike header removal, this also requires an adapter to be set before the footer row is
    // taken out and cleared.
    if ((this.contentView != null) && (this.footerLayout != null) && (((ListView)this.contentView).findViewById(R.id.footer_view) != null) && (((ListView)this.contentView).getAdapter() != null))
    {
      ((ListView)this.contentView).removeFooterView(this.footerLayout);
      this.footerLayout = null;
    }
  }

  @Override
  protected void showHeaderPull()
  {
    super.showHeaderPull();
    // The state moves to 0 only while the row is actually on screen, so a hidden row keeps its
    // previous state.
    if ((this.headerLayout != null) && (this.headerLayout.isShown()))
    {
      this.headerState = 0;
      this.headerLayout.showPullHint();
    }
  }

  @Override
  protected void showHeaderRelease()
  {
    super.showHeaderRelease();
    if ((this.headerLayout != null) && (this.headerLayout.isShown()))
    {
      this.headerState = 1;
      this.headerLayout.showReleaseHint();
    }
  }

  @Override
  protected void showFooterPull()
  {
    super.showFooterPull();
    if ((this.footerLayout != null) && (this.footerLayout.isShown()))
    {
      this.footerState = 0;
      // A mode-36 footer changes state but keeps its refreshing display, because it never shows
      // pull or release hints.
      if (this.footerMode != 36)
        this.footerLayout.showPullHint();
    }
  }

  @Override
  protected void showFooterRelease()
  {
    super.showFooterRelease();
    if ((this.footerLayout != null) && (this.footerLayout.isShown()))
    {
      this.footerState = 1;
      if (this.footerMode != 36)
        this.footerLayout.showReleaseHint();
    }
  }

  @Override
  protected void startFooterRefresh()
  {
    AppLog.verbose("PullToRefreshBase", "onFooterRefreshing");
    // With no footer row, the base handles the refresh. Otherwise modes 33, 34 and 36 hide the
    // base footer view, end any header refresh so only one refresh runs, and show the row as
    // refreshing. Other modes change nothing.
    if (this.footerLayout == null)
    {
      super.startFooterRefresh();
    }
    else
    {
      switch (this.footerMode)
      {
      case 34:
      case 36:
      case 33:
        if (this.footerView != null)
          this.footerView.setVisibility(View.GONE);
        if (isHeaderRefreshing())
          finishHeaderRefresh();
        this.footerLayout.showRefreshing();
        this.footerLayout.setVisibility(View.VISIBLE);
        break;
      }
    }
  }

  @Override
  protected void startHeaderRefresh()
  {
    // Mirrors startFooterRefresh for the header, and also stamps lastRefreshTime when the row
    // starts refreshing.
    if (this.headerLayout == null)
    {
      super.startHeaderRefresh();
    }
    else
    {
      if (this.headerView != null)
        this.headerView.setVisibility(View.GONE);
      if (isFooterRefreshing())
        finishFooterRefresh();
      this.lastRefreshTime = System.currentTimeMillis();
      this.headerLayout.showRefreshing();
      this.headerLayout.setVisibility(View.VISIBLE);
    }
  }

  @Override
  protected void updateHeaderView(boolean create, boolean layout)
  {
	AppLog.verbose("PullToRefreshBase", "onHeadrReset");
    super.updateHeaderView(create, layout);
    if (this.headerLayout != null)
    {
      // In mode 20, create false shows idle text, and create true with layout false shows retry.
      // With both true the display stays as it was. The row is visible only when the base has no
      // headerView.
      if (this.headerMode == 20)
      {
        if (!create)
          this.headerLayout.showIdleText();
        else if (!layout)
          this.headerLayout.showRetry();
        if (this.headerView != null)
          this.headerLayout.setVisibility(View.GONE);
        else
          this.headerLayout.setVisibility(View.VISIBLE);
      }
      else
      {
        // Other modes hide the row and pre-set its refreshing display for the next refresh.
        this.headerLayout.setVisibility(View.GONE);
        this.headerLayout.showRefreshing();
      }
    }
  }

  @Override
  protected void updateFooterView(boolean create, boolean layout)
  {
	AppLog.verbose("PullToRefreshBase", "onFooterReset");
    super.updateFooterView(create, layout);
    if (this.footerLayout != null)
    {
      // create false shows idle text, and create true with layout false shows retry. With both
      // true the row shows refreshing (except mode 36) and then checks whether another load is
      // needed.
      if (!create)
      {
        this.footerLayout.showIdleText();
      }
      else
      {
        if (!layout)
          this.footerLayout.showRetry();
        else
        {
          if (this.footerMode != 36)
            this.footerLayout.showRefreshing();
          // When a handler exists the check is deferred to LoadMoreCheckRunnable; the inline check
          // below runs only without a handler.
          if (this.handler != null)
            this.handler.post(new LoadMoreCheckRunnable(this));
          else if ((isFooterImmediate()) && (!isFooterRefreshing()) && (canAutoLoadBottom()) && (this.contentView != null) && (this.refreshListener != null) && (((ListView)this.contentView).getCount() > 0) && (canPullFooter()))
          {
            // the first page did not fill the screen, so load once more
            AppLog.error("PullToRefreshBase", "由于一次不够一屏而引起的一次额外加载！");
            // Starts the extra footer refresh and then calls onLoadStop on the same listener.
            triggerFooterRefresh();
            this.refreshListener.onLoadStop();
          }
        }
      }
      // As with the header, the row is visible only when the base has no footerView.
      if (this.footerView != null)
        this.footerLayout.setVisibility(View.GONE);
      else
        this.footerLayout.setVisibility(View.VISIBLE);
    }
  }

  public void setPullLabelText(String text)
  {
    // Null or empty text is ignored. The text is stored in loadingLabel, so footer and header rows
    // built later by addFooterView2 or addHeaderView2 pick it up.
    if (!TextUtils.isEmpty(text))
    {
      loadingLabel = text;
      if (footerView != null)
        footerView.setReleaseText(text);
      if (footerLayout != null)
        footerLayout.setReleaseText(text);
    }
  }

  @Override
  public void updateFooterText(String text)
  {
    super.updateFooterText(text);
  }

  @Override
  protected boolean canAutoLoadBottom()
  {
    // True only when the footer row is inside the list and an adapter is set; a row that was built
    // but not attached does not count.
    return (this.contentView != null) && (this.footerLayout != null) && (((ListView)this.contentView).findViewById(this.footerLayout.getId()) != null) && (((ListView)this.contentView).getAdapter() != null);
  }

  @Override
  protected boolean canAutoLoadTop()
  {
    // Same test as canAutoLoadBottom, applied to the header row.
    return (this.contentView != null) && (this.headerLayout != null) && (((ListView)this.contentView).findViewById(this.headerLayout.getId()) != null) && (((ListView)this.contentView).getAdapter() != null);
  }

  @Override
  protected void onResetLayout()
  {
    int pos = 0;
    if (this.contentView != null)
    {
      // getHeaderOffset(false) yields only 0 or -1, so after clamping the list is reset to
      // position 0 with a top offset of 0.
      pos = getHeaderOffset(false);
      if (pos < 0)
        pos = 0;
      ((ListView)this.contentView).scrollTo(0, 0);
      ((ListView)this.contentView).setSelectionFromTop(pos, 0);
    }
  }

  public int getListHeaderViewsCount()
  {
    return this.contentView != null ? ((ListView)this.contentView).getHeaderViewsCount() : 0;
  }

  public void scrollToPositionDelayed(int position, int offset)
  {
    if (this.contentView != null)
      ((ListView)this.contentView).postDelayed(new SelectionRestoreRunnable(this, position, offset), 500L);
  }

  public void setTranscriptMode2(int mode)
  {
    if (this.contentView != null)
      ((ListView)this.contentView).setTranscriptMode(mode);
  }

  public void addListHeaderView(View view)
  {
    if ((this.contentView != null) && (view != null))
      ((ListView)this.contentView).addHeaderView(view);
  }

  @Override
  protected void updateFooterStub()
  {
    super.updateFooterStub();
    // The first time, the footer stub is added only when no adapter is set. If the stub is already
    // in the list, its old children are removed so new content can be added.
    if ((this.footerEnabled) && (this.footerStub != null) && (this.contentView != null))
    {
      if (((ListView)this.contentView).findViewById(R.id.footer_stub) == null)
      {
        if (((ListView)this.contentView).getAdapter() == null)
          ((ListView)this.contentView).addFooterView(this.footerStub);
      }
      else
        this.footerStub.removeAllViews();
    }
  }

  public void addFooterContent(View view)
  {
    // Content is added only once the footer stub is inside the list. Orientation 17 gives full
    // width, zero height and weight 1; any other orientation gives zero width, full height and
    // weight 1.
    if ((view != null) && (this.contentView != null) && (this.footerStub != null) && (((ListView)this.contentView).findViewById(R.id.footer_stub) != null))
    {
      if (this.orientation == 17)
        this.footerStub.addView(view, new LinearLayout.LayoutParams(-1, 0, 1.0F));
      else
        this.footerStub.addView(view, new LinearLayout.LayoutParams(0, -1, 1.0F));
      this.footerStub.setVisibility(View.VISIBLE);
    }
  }

  public void setLoadMoreEnabled(boolean loadMoreEnabled)
  {
    this.loadMoreEnabled = loadMoreEnabled;
  }

  public final void setLoadMoreListener(ActionListListener loadMoreListener)
  {
    this.loadMoreListener2 = loadMoreListener;
  }

  public void resetSavedPosition()
  {
    this.savedPosition = -1;
    this.savedOffset = 0;
  }

  @Override
  public void updatePopView()
  {
    // An exposure report is posted only when load-more is enabled or a listener is set, and only
    // with a content view.
    if ((this.contentView != null) && ((this.loadMoreEnabled) || (this.loadMoreListener2 != null)))
      this.handler.post(new ExposureReportRunnable(this));
  }
}
