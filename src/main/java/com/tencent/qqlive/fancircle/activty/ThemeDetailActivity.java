/*
 * Shows one post and its replies in a pull-to-refresh list, with like, reply, share and filter
 * actions. onCreate reads the ids either from an actionUrl or from plain extras into
 * ThemeDetailLoader, builds the views and requests page one. Results come back through
 * ThemeDetailHandler to handleDataMessage, which fills the adapter, the pull states, the like and
 * reply counters and the optional circle header. isRefresh and cursor are shared between the load
 * triggers and handleDataMessage: a refresh starts from source id "0" and clears old rows when
 * data arrives, while pull-up continues from cursor.cursor. Picked or previewed photos return
 * through onNewIntent to the loader.
 */
package com.tencent.qqlive.fancircle.activty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.qqlive.component.login.LoginListener;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.RefreshTokenListener;
import com.tencent.qqlive.fancircle.adapter.ThemeDetailAdapter;
import com.tencent.qqlive.fancircle.adapter.ThemeDetailItemView;
import com.tencent.qqlive.fancircle.baseloader.LoaderListener;
import com.tencent.qqlive.fancircle.baseloader.RemoteDataLoader;
import com.tencent.qqlive.fancircle.entity.CursorPO;
import com.tencent.qqlive.fancircle.entity.Episode;
import com.tencent.qqlive.fancircle.entity.ThemeDetailListPO;
import com.tencent.qqlive.fancircle.entity.ThemePO;
import com.tencent.qqlive.fancircle.helper.PictureUtil;
import com.tencent.qqlive.fancircle.helper.PostUtils;
import com.tencent.qqlive.fancircle.post.ThemeDetailLoader;
import com.tencent.qqlive.ona.circle.ImageFrom;
import com.tencent.qqlive.ona.circle.SingleScreenShotInfo;
import com.tencent.qqlive.ona.circle.util.CommonCircleHelper;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.photo.activity.PhotoNavigator;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.JsonUtils;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.qqlive.views.CommonTipsView;
import com.tencent.qqlive.views.LoadingStateListener;
import com.tencent.qqlive.views.PullToRefreshSimpleListView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ThemeDetailActivity extends QQImageActivity implements View.OnClickListener, AbsListView.OnScrollListener,
       AdapterView.OnItemClickListener, LoaderListener,LoadingStateListener
{
    private static final String TAG = ThemeDetailActivity.class.getSimpleName();
    ThemeDetailAdapter adapter;
    CommonTipsView tipsView;
    
    private TextView titleView;
    private Button returnButton;
    PullToRefreshSimpleListView refreshListView;
    private ImageButton moreButton;
    private ImageButton shareButton;
    ListView contentList;
    
    private TextView commentCountView;
    private TextView upCountView;
    private LinearLayout upContainerView;
    private LinearLayout commentContainerView;
    private ImageView upIconView;
    
    private String starId;
    private String postId;
    private int listType;
    Context context;
    
    /**
     * Paging cursor from the last accepted response; onLoadStop continues from cursor.cursor only
     * while hasMore is true.
     */
    CursorPO cursor;
    private Episode episode;
    ThemeDetailListPO detailData;
    ThemeDetailHandler handler;
    ThemeDetailLoader loader;
    /**
     * True while page one is wanted. refreshData and onLoadStart set it, handleDataMessage clears
     * it once old rows are removed, and while it is set it blocks pull-up paging.
     */
    boolean isRefresh = true;
    private boolean fromCircle;
    private RelativeLayout circleHeaderView;
    private TextView circleNameView;
    private ImageView circleBannerView;
    private int actionType;
    /**
     * Whether the user already liked this post. onCreate seeds it from PostUtils' pending ids so a
     * reopened screen keeps the liked state, and onUpClicked sets it.
     */
    private boolean upClicked = false;
    private boolean locationMode = false;
    /**
     * Reply id to scroll to; it is only read from the extras when location_type is true.
     */
    String locationPostId;
    /**
     * Set once the circle header is added; onItemClick then skips two leading rows instead of one.
     */
    private boolean hasHeader = false;
    int headerCount = 0;
    // 要求登录
    LoginListener loginListener = new ThemeDetailLoginListener(this);
    /**
     * Added through PostUtils.addLoginListener in onCreate and removed from LoginManager in
     * onDestroy.
     */
    RefreshTokenListener loginStateListener = new ThemeDetailTokenListener(this);
    /**
     * Target row for the delayed scroll, computed in scrollToLocation.
     */
    int locationPosition = 0;
        
    
    @Override
    protected void onCreate(android.os.Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setSlideLayout(true);
        setContentView(R.layout.fancircle_theme_detail_layout);
        context = this;
        handler = new ThemeDetailHandler(this);
        // The loader must exist before parseIntent and initViews run, because both hand it data or
        // pass it to the adapter.
        loader = new ThemeDetailLoader(this, handler, imageFetcher, getSupportLoaderManager());
        if (!parseIntent(getIntent()))
        {
            ToastUtils.showToast("传入参数错误", 1);
            finish();
        }
        // initViews must run before bindClickListeners, which attaches click listeners to the views
        // found here.
        initViews();
        bindClickListeners();
        // Restores the liked state from the ids that onUpClicked recorded with
        // PostUtils.addPendingItem.
        upClicked = PostUtils.containsPendingItem(postId);
        loader.scheduleCache();
        refreshData();
        MTAReport.reportUserEvent("bo_fs_timeline_show");
        PostUtils.addLoginListener(loginStateListener);
    }

    @Override
    protected void onPause()
    {
        // Copies the adapter's current rows into detailData before caching it, so the cached
        // object carries the list the adapter holds.
        if (loader != null && (adapter != null && adapter.getThemes() != null)
            && (detailData != null))
        {
            detailData.setThemes(adapter.getThemes());
            loader.cacheThemeDetail(detailData);
        }
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }
    
    @Override
    protected void onDestroy()
    {
        // Unregisters both listeners from LoginManager so their callbacks stop reaching this
        // activity after it is destroyed.
        if (adapter != null)
        {
            adapter.releaseThemes();
        }
        if (loginStateListener != null)
        {
            LoginManager.getInstance().removeLoginListener(loginStateListener);
        }
        if(loginListener != null)
        {
            LoginManager.getInstance().removeLoginListener(loginListener);
        }
        super.onDestroy();
    }

    private void refreshData()
    {
        // Source id "0" asks for the first page, and isRefresh makes handleDataMessage clear the
        // old rows before adding the response. Unlike onLoadStart, this does not reset the request
        // type.
        this.isRefresh = true;
        loader.setSourceId("0");
        loader.loadMoreThemes();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        AppLog.debugOutput(TAG, "onNewIntent");
        if (null != intent)
        {
            Bundle bundle = intent.getExtras();
            if (null != bundle)
            {
                String exParam = bundle.getString("preview_photo_exparam");
                ArrayList<String> paths = bundle.getStringArrayList("PhotoConst.PHOTO_PATHS");
                // A missing list becomes empty, so updatePictures below is still called, just with
                // no pictures.
                if (null == paths)
                {
                    paths = new ArrayList<String>();
                }
                // Results from openGallery's preview carry "action_gallery" and are passed with
                // true. Any other non-empty exParam is an album pick, tagged ImageFrom.ALBUM and
                // passed with false. An empty exParam changes nothing.
                if (PictureUtil.allNotEmpty(exParam) && "action_gallery".equals(exParam))
                {
                    ArrayList<SingleScreenShotInfo> ssInfos = new ArrayList<SingleScreenShotInfo>();
                    if(null != paths){
                    	for (String picPath : paths)
                    	{
                    		SingleScreenShotInfo ssInfo = new SingleScreenShotInfo();
                    		ssInfo.setUrl(picPath);
                    		// In both branches, every picture gets Long.MAX_VALUE as its play
                    		// time.
                    		ssInfo.setPlayTime(Long.MAX_VALUE);
                    		ssInfos.add(ssInfo);
                    	}	                	
                    }
                    loader.updatePictures(ssInfos, true);
                }
                else if (!TextUtils.isEmpty(exParam))
                {
                    AppLog.info(TAG, "this is album result");
                    ArrayList<SingleScreenShotInfo> ssInfos = new ArrayList<SingleScreenShotInfo>();
                    if(null != paths)
                    {
                    	for (String picPath : paths)
                    	{
                    		SingleScreenShotInfo ssInfo = new SingleScreenShotInfo(picPath,ImageFrom.ALBUM);
                    		ssInfo.setPlayTime(Long.MAX_VALUE);
                    		ssInfos.add(ssInfo);
                    	}                		
                    }
                    loader.updatePictures(ssInfos, false);
                }
            }
        }
    }

    private boolean parseIntent(Intent intent)
    {
        // Returns false only for a null intent or for an actionUrl whose parameters cannot be
        // parsed. Every other intent is accepted, even if its ids are null.
        if (null != intent)
        {
            String url = getIntent().getStringExtra("actionUrl");
            String actionTarget = ActionManager.getActionTarget(url);
            // url方式拼接传递
            if (!TextUtils.isEmpty(url) && "ThemeDetailActivity".equals(actionTarget))
            {

                HashMap<String, String> paramsMap = ActionManager.getUrlParams(url);
                if (null == paramsMap)
                {
                    return false;
                }
                else
                {
                    starId = paramsMap.get("starid");
                    postId = paramsMap.get("postid");
                    // The URL route always uses newest-first order and sets fromCircle to false,
                    // so the circle header is shown. locationPostId is still unset on this path.
                    listType = com.tencent.qqlive.fancircle.loader.ThemeDetailLoader.MODE_NEWEST;
                    fromCircle = false;
                    loader.setThemeParams(starId, postId, "", locationPostId, listType);
                    return true;
                }
            }
            // Intent传递
            else
            {
                readIntentExtras();
                return true;
            }
        }
        return false;
    }

    // 从Intent的Extra取值
    private void readIntentExtras()
    {
        Intent intent = getIntent();
        // Location mode switches to MODE_OTHER and keeps the reply id that scrollToLocation later
        // looks for.
        locationMode = intent.getBooleanExtra("location_type", false);
        if (locationMode)
        {
            locationPostId = intent.getStringExtra("location_post_id");
            listType = com.tencent.qqlive.fancircle.loader.ThemeDetailLoader.MODE_OTHER;
        }
        else
        {
            listType = com.tencent.qqlive.fancircle.loader.ThemeDetailLoader.MODE_NEWEST;
        }
        this.starId = intent.getStringExtra("fancircle_starid");
        this.postId = intent.getStringExtra("fancircle_postid");
        // Defaults to true, so without this extra no circle header is inflated.
        fromCircle = intent.getBooleanExtra("from_circle", true);
        loader.setThemeParams(starId, postId, "", locationPostId, listType);
    }

    private void initViews()
    {
        refreshListView = (PullToRefreshSimpleListView) findViewById(R.id.theme_detail_list);
        refreshListView.resetSuppressed(!refreshListView.isSuppressed());
        contentList = (ListView) refreshListView.getContentView();
        refreshListView.setOnRefreshListener((LoadingStateListener) this);
        contentList.setOnItemClickListener(this);

        // The adapter receives the loader, which onCreate created before this call.
        adapter = new ThemeDetailAdapter(this, this.imageFetcher,loader);
        contentList.setAdapter(adapter);
        
        titleView = (TextView) this.findViewById(R.id.titlebar_name);
        titleView.setText(R.string.fancircle_theme_title_text);
        returnButton = (Button) this.findViewById(R.id.titlebar_return);
        moreButton = (ImageButton) this.findViewById(R.id.placeholder);
        moreButton.setVisibility(View.VISIBLE);
        moreButton.setImageResource(R.drawable.fancircle_btn_theme_more_selected);
        shareButton = (ImageButton)this.findViewById(R.id.share_button);
        shareButton.setImageResource(R.drawable.fancircle_theme_share);
        tipsView = (CommonTipsView) this.findViewById(R.id.tip_view);
        
        upCountView = (TextView) this.findViewById(R.id.up_view);
        upIconView = (ImageView) this.findViewById(R.id.up_icon);
        commentCountView = (TextView) this.findViewById(R.id.comment_view);
        upContainerView = (LinearLayout) this.findViewById(R.id.up_container_view);
        commentContainerView = (LinearLayout) this.findViewById(R.id.commented_container_view);
    }

    
    private void bindClickListeners()
    {
        tipsView.setOnClickListener(this);
        returnButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        upContainerView.setOnClickListener(this);
        commentContainerView.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }
    
    public void releaseMemory()
    {
        // Hands the adapter's current theme back as the activity result, including like and reply
        // counts changed on this screen. No result is set when no theme is loaded.
        ThemePO theme = adapter.getTheme();
        if(theme != null)
        {
            Intent intent = new Intent();
            intent.putExtra("fancircle_theme_info", theme);
            setResult(Activity.RESULT_OK, intent);
        }
    }
    
    @Override
    public void onSlideOut()
    {
        releaseMemory();
        super.onSlideOut();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tip_view:
            {
                tipsView.setLoading(true);
                refreshData();
                break;
            }
            case R.id.titlebar_return:
            {
                releaseMemory();
                finish();
                break;
            }
            case R.id.placeholder:
            {
                if (null != loader)
                {
                    MTAReport.reportUserEvent("bo_fs_timeline_cornerdots");
                    loader.showFilterPopup(v);
                }
                break;
            }
            case R.id.commented_container_view:
            {
                // actionType records which bottom action was tapped, 2 for reply here and 1 for
                // like below, before the login check.
                actionType = 2;
                MTAReport.reportUserEvent("bo_fs_timeline_bottomreply");

                if (null != loader)
                {
                    // checkLogin is given loginListener; when it returns false, no input opens
                    // now.
                    if (loader.checkLogin(loginListener))
                    {
                        loader.openReplyInput(true);
                    }
                }
                break;
            }
            case R.id.up_container_view:
            {
                actionType = 1;
                MTAReport.reportUserEvent("bo_fs_timeline_bottomup");
                if (null != loader)
                {
                    if(loader.checkLogin(loginListener))
                    {
                        onUpClicked();                        
                    }
                }
                break;
            }                
            case R.id.circle_view:
            {
                // circle_view belongs to the header, and updateCircleHeader attaches this listener
                // only after handleDataMessage has set detailData, so the star id is available
                // here.
                Intent intent = new Intent(this, FanCircleActivity.class);
                intent.putExtra("fancircle_starid", detailData.getTheme().getStarId());
                context.startActivity(intent);
                break;
            }
            case R.id.share_button:
            {
                if(loader != null)
                {
                	loader.showShareDialog();
                }
                MTAReport.reportUserEvent("bo_fs_timeline_share");
                break;
            }
            default:
                break;
        }
    }
    
    final void increaseCommentCount()
    { 
        // Treats the theme's createdAt value as the reply count: 9 becomes 10 and the text reads
        // "10回复". The new value is read from detailData's theme but written into the adapter's
        // theme.
        if ((null != detailData) && (null != detailData.getTheme()))
        {
            long total = detailData.getTheme().getCreatedAt () + 1;
            commentCountView.setText(JsonUtils.formatPlayCount(total) + "回复");
            if ((null != adapter) && (null != adapter.getTheme()))
            {
                adapter.getTheme().setCreatedAt(total);
                
            }
        }

    }
    
    void onChange(int type)
    {
        // Changes the shown like count: type 0 subtracts one and any other type adds one, so 10
        // becomes 9 or 11. In both cases the icon switches to the liked image and stops taking
        // clicks.
        if ((null != detailData) && (null != detailData.getTheme()))
        {
            long total = detailData.getTheme().getUpdateTime ();
            if (type == 0)
            {
                total -= 1;
            }
            else
            {
                total += 1;
            }
            upCountView.setText(JsonUtils.formatPlayCount(total) + context.getResources().getString(R.string.fancircle_theme_up_static));
            upIconView.setImageResource(R.drawable.fancircle_detail_zan_clicked);
            upIconView.setClickable(false);
            if (null != adapter)
            {
                adapter.getTheme().setUpdateTime(total);
                
            }            
        }        
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState)
    {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {
    }
    
    // 所属圈子的头部信息
    private void addCircleHeader()
    {
        // Only screens not opened from a circle get the header. Otherwise circleHeaderView stays
        // null and updateCircleHeader does nothing.
        if(!fromCircle)
        {
            View view = LayoutInflater.from(context).inflate(R.layout.fancircle_theme_detail_header, null);
            circleHeaderView = (RelativeLayout)view.findViewById(R.id.circle_view);
            circleBannerView = (ImageView)view.findViewById(R.id.circle_banner);
            circleNameView = (TextView)view.findViewById(R.id.circle_name);
            refreshListView.addListHeaderView(view);
            hasHeader = true;
        }
        
    }
    
    /**
     * The count is raised on screen before loader.upvote() is sent, e.g. 9 likes shows "10赞".
     * Ignored while a like or reply is pending, without loaded detail, or once already liked.
     */
    private void onUpClicked()
    {
        // Without a network only a toast appears, and no state or count changes.
        if(!NetworkUtils.isNetworkAvailable())
        {
            ToastUtils.showShort(context.getString(R.string.no_network_can_use));
        }
        else if(!loader.isUpPending() && !loader.isCommentPending() 
                && detailData != null && detailData.getTheme() != null && !upClicked)
        {
            upIconView.setImageResource(R.drawable.fancircle_detail_zan_clicked);
            Animation expand = AnimationUtils.loadAnimation(this, R.anim.fancircle_expand_animation);
            upIconView.setAnimation(expand);
            expand.start();
            long total = 1 + detailData.getTheme().getUpdateTime();
            upCountView.setText(JsonUtils.formatPlayCount(total) + "赞");
            if (null != adapter)
            {
                adapter.getTheme().setUpdateTime(total);
               
            }
            if (null != loader)
            {
                loader.upvote();
            }
            upIconView.setClickable(false);
            // upClicked and the PostUtils pending entry stop later clicks, and later screens for
            // the same postId, from liking again.
            upClicked = true;
            PostUtils.addPendingItem(postId);
        }
    }
    
    private void updateCircleHeader()
    {
        // The header is added lazily on the first data message; it stays null when fromCircle is
        // true.
        if(circleHeaderView == null)
        {
            addCircleHeader();
        }
        if(circleHeaderView != null)
        {
            // The cursor key supplies the banner image and the data key the circle name. The
            // header is hidden only when both are empty.
            if(TextUtils.isEmpty(detailData.getCursorKey()) && (TextUtils.isEmpty(detailData.getDataKey())))
            {
                circleHeaderView.setVisibility(View.GONE);
            }
            else
            {
                circleHeaderView.setVisibility(View.VISIBLE);
                if(!fromCircle)
                {
                    imageFetcher.loadImage(detailData.getCursorKey(), circleBannerView, PictureUtil.createImageOptions(R.drawable.fancircle_round_circle_default));
                    circleNameView.setText(detailData.getDataKey());
                    circleHeaderView.setOnClickListener(this);
                }
            }
        }
    }
    
    void showPhotoPicker(Message msg)
    {
        // The prompt states a limit of 6 pictures; msg.arg1 is passed to the picker unchanged.
        String promt = String.format(context.getResources().getString(R.string.can_not_select_more), 6);
        PhotoNavigator.launchPhotoList(this, getClass().getName(), getPackageName(), msg.arg1, promt, false);
    }
    
    void openGallery(ArrayList<String> photoPaths, int index)
    {
        // Each URL is first mapped to a local file path. The "action_gallery" tag makes
        // onNewIntent treat the returned result as a preview edit.
        ArrayList<String> localPaths = new ArrayList<String>();
        for(String url : photoPaths)
        {
            localPaths.add(CommonCircleHelper.getLocalFilePath(context, url));
        }
        PhotoNavigator.launchDeletePreview(this, this.getClass().getName(), this
                .getPackageName(), localPaths, "action_gallery", index);
    }

    // 返回false表示错误已处理，不再继续处理数据
    private boolean handleErrorCode(int code)
    {
        // Codes 47, 3, 75 and 12 show the deleted-theme toast and post ThemeDetailFinishRunnable
        // 100 ms later; on false, handleDataMessage stops.
        if (code == 47
                || code == 3
                || code == 75
                || code == 12)
        {
            ToastUtils.showShort(context.getString(R.string.fancircle_theme_deleted_failed));
            handler.postDelayed(new ThemeDetailFinishRunnable(this), 100L);
            return false;
        }
        else if(code == 100)
        {
            Message msg = handler.obtainMessage();
            msg.what = 257;
            msg.arg1 = code;
            msg.sendToTarget();
            return false;
        }
        else
        {
            return true;
        }
    }

    private void updateUpView(long count)
    {
        // When liked, the icon also stops taking clicks; the unliked branch leaves clickability as
        // it was.
        if(upClicked)
        {
            upIconView.setImageResource(R.drawable.fancircle_detail_zan_clicked);
            upIconView.setClickable(false);
        }
        else
        {
            upIconView.setImageResource(R.drawable.fancircle_detail_zan);
        }
        // A count of 0 or below shows only the label, while 12 shows the formatted 12 followed by
        // the label.
        if(count > 0)
        {
            upCountView.setText(JsonUtils.formatPlayCount(count) + this.context.getString(R.string.fancircle_theme_up_static));
        }
        else
        {
            upCountView.setText(this.context.getString(R.string.fancircle_theme_up_static));
        }
    }

    void handleDataMessage(Message msg)
    {
        // Anything in obj other than a ThemeDetailListPO ends both the header and the footer
        // refresh as failed.
        if (null != msg.obj && msg.obj instanceof ThemeDetailListPO)
        {
            detailData = (ThemeDetailListPO) msg.obj;
            // getTotal acts as a status code: the handled codes stop here, any other positive
            // value shows the data-error toast and fails the refresh, and only 0 or below
            // continues.
            if(!handleErrorCode(detailData.getTotal()))
            {
            	return;                
            }
            if (detailData.getTotal() > 0)
            {
                ToastUtils.showShort(context.getString(R.string.fancircle_data_error_tips));
                refreshListView.onFooterRefreshComplete(false, 0);
                refreshListView.stopRefresh(false, 0);
                return ;
            }
            cursor = detailData.getCursor();
            updateCircleHeader();
            // A message with arg1 1 never clears the list. Otherwise a pending refresh from either
            // isRefresh or the loader replaces the old rows with this page.
            if (msg.arg1 != 1 && (isRefresh || loader.isPendingRefresh()))
            {
                AppLog.verbose("------", "isRefresh is" + isRefresh);
                adapter.clearThemes();
                isRefresh = false;
                if(loader.isPendingRefresh())
                {
                    loader.setPendingRefresh(false);
                }
            }
            adapter.setDetail(detailData);
            
            // A null cursor counts as more pages available; only hasMore false turns off further
            // pulling.
            if(cursor != null && !cursor.hasMore)
            {
                AppLog.verbose("------", "can not pull");
                refreshListView.onFooterRefreshComplete(false, 0);
                refreshListView.stopRefresh(false, 0);
            }
            else
            {
                AppLog.verbose("------", "can  pull");
                refreshListView.onFooterRefreshComplete(true, 0);
                refreshListView.stopRefresh(true, 0);
            }
            loader.setCurrentTheme(detailData.getTheme());
            loader.setShareContent(detailData.getShareContent());
            if (detailData.getTheme() != null)
            {
                updateUpView(detailData.getTheme().getUpdateTime());
                if (detailData.getTheme().getCreatedAt() > 0)
                {
                    commentCountView.setText(JsonUtils.formatPlayCount(detailData.getTheme().getCreatedAt())
                            + context.getString(R.string.fancircle_theme_comment_static));
                }
                else
                {
                    commentCountView.setText(context.getString(R.string.fancircle_theme_comment_static));
                }
                
            }
            // The jump to the located reply is skipped for messages with arg1 1, just like the
            // clearing above.
            if(msg.arg1 != 1)
            {
                scrollToLocation();                 
            }
        }
        else
        {
            refreshListView.onFooterRefreshComplete(false, 0);
            refreshListView.stopRefresh(false, 0);
        }
        // Reached after an accepted page or a non-theme message; the two early returns above skip
        // this step.
        if(tipsView.isShown())
        {
            tipsView.setLoading(false);
        }
    }

    //跳到指定的回复
    private void scrollToLocation()
    {
        // Scrolls only in location mode with a target id: a reply at adapter index 3 gives
        // locationPosition 5. The scroll runnable runs after 200 ms and the select runnable after
        // 1300 ms.
        if (listType == com.tencent.qqlive.fancircle.loader.ThemeDetailLoader.MODE_OTHER && !TextUtils.isEmpty(locationPostId))
        {
            locationPosition = adapter.indexOfComm(locationPostId) +2;
            AppLog.error("------", "position is" + locationPosition);
            handler.postDelayed(new ThemeDetailScrollRunnable(this), 200L);
            handler.postDelayed(new ThemeDetailSelectRunnable(this), 1300L);
        }
    }
    
    final void highlightLocationComment(int delay)
    {
        // Walks the attached child views in order until the first missing one, looking for the
        // item whose themeId equals locationPostId, and animates that row's first child. Only the
        // first match is animated, and rows outside the attached views are not found.
        View view = null;
        int size = contentList.getCount();
        for(int i=0;i<size;i++)
        {
            view = contentList.getChildAt(i);
            if(view == null)
            {
                break;
            }
            else
            {
                Object object = view.getTag();
                if(object  == null || (!(object instanceof ThemeDetailItemView)))
                {
                    continue;
                }
                else
                {
                    ThemeDetailItemView item = (ThemeDetailItemView)object;
                    if(item.themeId.equals(locationPostId))
                    {
                        if(null != view && view instanceof ViewGroup)
                        {
                            view = ((ViewGroup)view).getChildAt(0);
                            if (null != view)
                            {
                                ((View)view).startAnimation(AnimationUtils.loadAnimation(context,
                                                                                         R.anim.location_comments_anim));
                            }                                
                        }
                        break;
                    }
                }
            }
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (episode != null)
        {
            episode.getEpisodeId();
        }
    }

    @Override
    public void onStart(RemoteDataLoader<?> loader)
    {
    }

    @Override
    public void onResult(RemoteDataLoader<?> loader, int errorCode, int detailCode, String errorinfo)
    {
        // Errors go to the handler as message 257 with the code in arg1; errorCode 0 is left to
        // the data message path.
        if (errorCode != 0)
        {
            Message msg = handler.obtainMessage(257);
            msg.arg1 = errorCode;
            msg.sendToTarget();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // One leading row without the circle header and two with it; taps on those rows only
        // report the event.
        int headOffset;    
        if(hasHeader)
        {
            headOffset = 2;
        }
        else
        {
            headOffset =1;
        }
        if(position >= headOffset && (adapter != null))
        {
           // The tapped theme always becomes the reply target first. The first row after the
           // headers (position 2 with a header, 1 without) opens the input with true, and later
           // rows pass false.
           ThemePO theme = (ThemePO)adapter.getItem(position - headOffset);
           loader.setReplyTarget(theme);
           if(hasHeader && position == 2)
           {
               loader.openReplyInput(true);
           }
           else if(position == 1)
           {
               loader.openReplyInput(true);
           }
           else if(!hasHeader && position ==0)
           {
               loader.openReplyInput(true);
           }
           else
           {
               loader.openReplyInput(false);
           }
        }
        MTAReport.reportUserEvent("bo_fs_timeline_content");
        
    }

    @Override
    public void onLoadStart()
    {
        // Pull-down works like refreshData but also resets the request type before loading page
        // one.
        isRefresh = true;
        loader.setSourceId("0");
        loader.resetRequestType();
        loader.loadMoreThemes();        
    }

    @Override
    public void onLoadStop()
    {
        // Pull-up continues from the last cursor only while the server reports more, and not while
        // a pull waits for page 1. Otherwise the footer is closed. The event is reported either way.
        if(cursor != null && cursor.hasMore && !isRefresh)
        {
            loader.setSourceId(cursor.cursor);
            loader.resetRequestType();
            loader.loadMoreThemes();
        }
        else
        {
            refreshListView.onFooterRefreshComplete(false, 0);
        }
        MTAReport.reportUserEvent("bo_fs_timeline_more");
    }

}
