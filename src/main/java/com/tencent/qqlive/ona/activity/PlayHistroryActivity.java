/*
 * Lists the user's play history by merging server watch records from WatchRecordModel with local
 * entries from PlayHistoryDatabase. Each entry is tagged with a time bucket, and the list is
 * sorted with PlayHistoryComparator. refreshHistory hands loading to a thread-pool runnable, and
 * onRecordsLoaded copies a built list into records, which the adapter and all selection helpers
 * share. The title delete button starts an edit mode in which items are checked, all selected or
 * cleared, and then removed from both stores. Refreshes requested during edit mode wait in
 * pendingRefresh until finishEditing leaves the mode.
 */
package com.tencent.qqlive.ona.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qqlive.component.login.LoginListener;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.LoginSource;
import com.tencent.qqlive.model.info.ItemInfo;
import com.tencent.qqlive.localdb.PlayHistoryDatabase;
import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.model.IntResultListener;
import com.tencent.qqlive.ona.model.WatchRecordModel;
import com.tencent.qqlive.ona.protocol.jce.WatchRecord;
import com.tencent.qqlive.ona.thread.ThreadPoolManager;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.ona.utils.PlayTimeUtils;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.qqlive.views.LoadingStateListener;
import com.tencent.qqlive.views.PullToRefreshSimpleListView;
import com.tencent.tvoem.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlayHistroryActivity extends CommonActivity implements View.OnClickListener, LoginListener, LoadingStateListener
{
    private LinearLayout choiceRemoveLayout;
    private Button deleteButton;
    private Button cancelButton;
    private TextView removeCountText;
    private LinearLayout editLayout;
    private LinearLayout choiceAllLayout;
    private LinearLayout cancelChoiceAllLayout;
    private RelativeLayout loginLayout;
    private TextView loginTipText;
    private TextView loginButton;
    private FrameLayout contentLayout;
    private PullToRefreshSimpleListView historyListView;
    
    private ListView listView;
    private LinearLayout emptyLayout;
    /**
     * This is a single list instance for the screen. onRecordsLoaded replaces its contents in
     * place, and selection, counting and deletion all walk it.
     */
    ArrayList<PlayHistoryItem> records;
    /**
     * Set when refreshHistory is called in edit mode. finishEditing clears it and refreshes once,
     * while enterEditMode clears it without refreshing.
     */
    private boolean pendingRefresh;
    /**
     * Holds the time of creation or of the last upload in onResume. Uploads are skipped within 500
     * ms of it.
     */
    private long openTime;
    
    private Button returnButton;
    
    /**
     * Added to WatchRecordModel in registerHistoryListener and removed in onDestroy.
     */
    private IntResultListener loginListener = new PlayHistoryCallback(this);
    AbsListView.OnScrollListener scrollListener = new PlayHistoryScrollListener(this);
    View.OnClickListener loginClickListener = new PlayHistoryClickListener(this);
    Handler handler;
    LinearLayout suspendTitleBar;
    TextView timelineTitle;
    com.tencent.qqlive.ona.adapter.PlayHistoryAdapter adapter;
    boolean editMode = false;
    private AdapterView.OnItemClickListener itemClickListener =
            new PlayHistoryItemClickListener(this);
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // Taken before super.onCreate. The first onResume follows right away, so it usually falls
        // within 500 ms and skips the upload.
        this.openTime = (System.currentTimeMillis());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_history);
        this.handler = new Handler();
        this.records = new ArrayList<PlayHistoryItem>();
        initViews();
        // Runs before any data exists, so clearSelection finds no records. Unlike finishEditing,
        // it does not touch the adapter, which is still null here.
        this.exitEditMode();
        registerHistoryListener();
        WatchRecordModel.getInstance().requestRecordList();
        LoginManager.getInstance().addLoginListener(this);
        MTAReport.reportUserEvent("my_playhistory_exposure");
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        if (!editMode)
        {
            long now = System.currentTimeMillis();
            // Example: opened at t and resumed at t+200 ms, there is no upload. Resumed 30 s
            // later, uploadPendingRecords(true) runs and openTime moves to that moment.
            if (now - openTime > 500)
            {
                openTime = now;
                WatchRecordModel.getInstance().uploadPendingRecords(true);
            }
            // The refresh runs on every resume outside edit mode, even when the upload was
            // skipped.
            refreshHistory();
        }
    }
    
    private void registerHistoryListener()
    {
        WatchRecordModel.getInstance().addListener(loginListener);
    }
    
    /**
     * 构建PlayHistoryItem列表, 元素可以是WatchRecord, 也可以是本地的ItemInfo
     */
    private ArrayList<PlayHistoryItem> buildItems(ArrayList<Object> mBuilders)
    {
        long today = 0;
        try
        {
            today = PlayTimeUtils.getTodayStartMillis();
        } catch (ParseException e)
        {
            AppLog.logException("PlayHistroryActivity", e);
            today = System.currentTimeMillis();
        }
        // Yesterday's start is exactly 24 hours before today's. If today's start cannot be parsed,
        // the current time is used, and the today bucket then holds only later times.
        long yestoday = today - 24 * 60 * 60 * 1000;
        long week = PlayTimeUtils.getWeekStartMillis();
        // The boundaries are turned into seconds, so uiDate and getTotal are compared as seconds.
        today = today / 1000;
        yestoday = yestoday / 1000;
        week = week / 1000;
        ArrayList<PlayHistoryItem> itemList = new ArrayList<PlayHistoryItem>();
        for (int i = 0; i < mBuilders.size(); i++)
        {
            PlayHistoryItem item = new PlayHistoryItem(this);
            Object obj = mBuilders.get(i);
            long time = 0;
            if (obj instanceof WatchRecord)
            {
                WatchRecord record = (WatchRecord)obj;
                time = record.uiDate;
                // uiDate is cast to int for the sort key.
                item.setSortTime((int)time);
                item.setWatchRecord(record);
            } else if (obj instanceof ItemInfo)
            {
                ItemInfo info = (ItemInfo)obj;
                // selected marks an item as local. deleteSelected uses it to send the item to the
                // database instead of the model.
                item.selected = true;
                item.setLocalItem(info);
                time = info.getTotal();
                item.setSortTime(info.getTotal());
            }
            // The comparisons are strict, so a time exactly at today's start falls in yestoday.
            // Example with today's start at 1,700,000,000 s: 1,700,000,500 is today, and
            // 1,699,950,000 is yestoday because it exceeds 1,699,913,600. An object of any other
            // type keeps time 0 and lands in more.
            if (time > today)// today
                item.setTitle("today");
            else if (time > yestoday)// yestoday
                item.setTitle("yestoday");
            else if (time > week)// in one week
                item.setTitle("week");
            else
                item.setTitle("more");
            itemList.add(item);
        }
        return itemList;
    }

    private ArrayList<PlayHistoryItem> mergeSorted(List<PlayHistoryItem> watchItemList, List<PlayHistoryItem> localItemList)
    {
        ArrayList<PlayHistoryItem> historys = new ArrayList<PlayHistoryItem>();
        historys.addAll(watchItemList);
        historys.addAll(localItemList);
        // Collections.sort is stable, so items the comparator ranks equal keep watch records ahead
        // of local entries.
        Collections.sort(historys, new PlayHistoryComparator(this));
        return historys;
    }
    
    final ArrayList<PlayHistoryItem> getMergedRecords()
    {
        List<WatchRecord> watchRecordList = WatchRecordModel.getInstance().getHotRecords();
        // Both sources are copied into Object lists only so they can share buildItems.
        ArrayList<Object> watchRecordObjList = new ArrayList<Object>(watchRecordList);
        ArrayList<PlayHistoryItem> watchItemList = buildItems(watchRecordObjList);
        List<ItemInfo> localItemList = PlayHistoryDatabase.getInstance().getHistoryList();
        ArrayList<Object> localItemObjList = new ArrayList<Object>(localItemList);
        ArrayList<PlayHistoryItem> localHistoryItems = buildItems(localItemObjList);
        return mergeSorted(watchItemList, localHistoryItems);
    }
    
    final void refreshHistory()
    {
        if (editMode)
        {
            pendingRefresh = true;
        } else
        {
            ThreadPoolManager.getInstance().execute(new PlayHistoryLoadRunnable(
                    this));
        }
    }
    
    @Override
    protected void onDestroy()
    {
        LoginManager.getInstance().removeLoginListener(this);
        WatchRecordModel.getInstance().removeListener(loginListener);
        super.onDestroy();
    }
    
    final void onRecordsLoaded(ArrayList<PlayHistoryItem> emptyList)
    {
        // The pull-to-refresh state is stopped first, so it ends even when emptyList is null. A
        // null list leaves records and the adapter untouched.
        this.historyListView.stopRefresh(false, 1);
        if (emptyList != null)
        {
            this.records.clear();
            this.records.addAll(emptyList);
            // The adapter is created once and reused, but setAdapter runs on every load.
            if (adapter == null)
            {
                adapter = new com.tencent.qqlive.ona.adapter.PlayHistoryAdapter(this);
            }
            this.adapter.setItems(this.records);
            this.listView.setAdapter(adapter);
            if(emptyList.size()>0)
            {
                showListView();
            }else {
                // showEmptyView hides the edit controls, and finishEditing then shows the delete
                // button again. The final hideEditControls is what leaves it hidden. finishEditing
                // may also run a deferred refresh.
                showEmptyView();
                this.finishEditing();
                this.hideEditControls();
            }
        }
    }
    
    private void showEmptyView()
    {
        this.contentLayout.setVisibility(View.GONE);
        this.emptyLayout.setVisibility(View.VISIBLE);
        this.hideEditControls();
    }
    private void showListView()
    {
        this.emptyLayout.setVisibility(View.GONE);
        this.contentLayout.setVisibility(View.VISIBLE);
        this.updateTitleButtons();
    }
    
    private void initViews()
    {
        contentLayout = (FrameLayout)this.findViewById(R.id.layout_content);
        historyListView = (PullToRefreshSimpleListView)this.findViewById(R.id.layout_history_list);
        historyListView.setOnRefreshListener(this);
        historyListView.setListScrollListener(scrollListener);
        listView = (ListView)historyListView.getContentView();
        listView.setOnItemClickListener(itemClickListener);
        emptyLayout = (LinearLayout)this.findViewById(R.id.emptyView);
        // The empty view stays hidden until the first load chooses between it and the list.
        emptyLayout.setVisibility(View.INVISIBLE);
        editLayout = (LinearLayout)this.findViewById(R.id.layout_history_edit);
        choiceAllLayout = (LinearLayout)this.findViewById(R.id.choice_all);
        choiceRemoveLayout = (LinearLayout)this.findViewById(R.id.choice_remove);
        choiceAllLayout.setOnClickListener(this);
        choiceRemoveLayout.setOnClickListener(this);
        cancelChoiceAllLayout = (LinearLayout)this.findViewById(R.id.cancel_choice_all);
        cancelChoiceAllLayout.setOnClickListener(this);
        suspendTitleBar = (LinearLayout)this.findViewById(R.id.suspend_title_bar);
        timelineTitle = (TextView)this.findViewById(R.id.timeline_group_title);
        TextView nameView = (TextView)this.findViewById(R.id.titlebar_name);
        nameView.setText(getString(R.string.watch_history));
        returnButton = (Button)this.findViewById(R.id.titlebar_return);
        returnButton.setOnClickListener(this);
        initTitleButtons();
        initLoginViews();
    }
    
    private void initLoginViews()
    {
        loginLayout = (RelativeLayout)this.findViewById(R.id.loginLayout);
        loginButton = (TextView)this.findViewById(R.id.login);
        loginButton.setOnClickListener(loginClickListener);
        loginTipText = (TextView)this.findViewById(R.id.logintip);
        loginLayout.setVisibility(View.GONE);
    }

    final void promptLogin()
    {
        // Acts only when the click is not a fast double click and the user is not logged in. The
        // click event is reported only when the login activity is started.
        if (!AppUtils.isFastDoubleClick() && !LoginManager.getInstance().isLoggedIn())
        {
            MTAReport.reportUserEvent("video_jce_usercenter_one_second_login_click", "where", "playhistory");
            LoginManager.getInstance().startLoginActivity(this, LoginSource.ATTENT);
        }
    }
    
    private void clearSelection()
    {
        if (records != null)
        {
            int c = records.size();
            for (int i=0; i<c; i++)
            {
                records.get(i).setChecked(false);
            }
        }
    }
    
    private void exitEditMode()
    {
        clearSelection();
        editMode = false;
        if (cancelButton != null)
            cancelButton.setVisibility(View.GONE);
        if (deleteButton != null)
            deleteButton.setVisibility(View.VISIBLE);
        if (editLayout != null)
            editLayout.setVisibility(View.GONE);
    }
    
    private void initTitleButtons()
    {
        deleteButton = (Button) findViewById(R.id.titlebar_delete);
        deleteButton.setOnClickListener(this);
        cancelButton = (Button) findViewById(R.id.titlebar_cancel);
        cancelButton.setOnClickListener(this);
        removeCountText = (TextView)findViewById(R.id.choice_remove_count);
    }
    
    private void enterEditMode()
    {
        if (editLayout != null)
            editLayout.setVisibility(View.VISIBLE);
        if (cancelButton != null)
            cancelButton.setVisibility(View.VISIBLE);
        if (deleteButton != null)
            deleteButton.setVisibility(View.GONE);
        editMode = true;
        // Edit mode starts with no deferred refresh.
        pendingRefresh = false;
        if (adapter != null)
        {
            adapter.setChoiceMode(editMode);
            adapter.notifyDataSetChanged();
        }
        updateRemoveCount();
    }
    
    private void finishEditing()
    {
        // The header mode goes back to 17 here, and the title delete button sets 1 before entering
        // edit mode.
        this.historyListView.setHeaderMode(17);
        if (editLayout != null)
            editLayout.setVisibility(View.GONE);
        if (cancelButton != null)
            cancelButton.setVisibility(View.GONE);
        if (deleteButton != null)
            deleteButton.setVisibility(View.VISIBLE);
        editMode = false;
        if (adapter != null)
        {
            adapter.setChoiceMode(editMode);
            adapter.notifyDataSetChanged();
        }
        // A refresh held back during editing runs once now. editMode is already false, so
        // refreshHistory does not defer it again.
        if (pendingRefresh)
        {
            pendingRefresh = false;
            refreshHistory();
        }
    }
    
    private void hideEditControls()
    {
        if (editLayout != null)
            editLayout.setVisibility(View.GONE);
        if (cancelButton != null)
            cancelButton.setVisibility(View.GONE);
        if (deleteButton != null)
            deleteButton.setVisibility(View.GONE);
    }
    
    /**
     * Requires initTitleButtons to have run, because neither button is null-checked here.
     */
    private void updateTitleButtons()
    {
        if (editMode)
        {
            cancelButton.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.GONE);
        }
        else
        {
            cancelButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.VISIBLE);
        }
    }
    
    // 返回选择项目的个数
    private int countSelected()
    {
        // Returns 0 when records is null or nothing is checked.
        int count = 0;
        if (records != null)
        {
            int c = records.size();
            for (int i=0; i<c; i++)
            {
                if (records.get(i).isChecked())
                    count++;
            }
        }
        return count;
    }
    
    final void updateRemoveCount()
    {
        // Runs only while the count label is visible; before the first load the records count is used.
        // When every item is checked, including 0 of 0, select-all is swapped for
        // cancel-select-all.
        if (removeCountText != null && removeCountText.getVisibility() == View.VISIBLE)
        {
            int count = countSelected();
            if (count == 0)
            {
                removeCountText.setText(getString(R.string.delete));
                removeCountText.setTextColor(getResources().getColor(R.color.orange_gray));
            }
            else
            {
                removeCountText.setText(getString(R.string.delete_count,count));
                removeCountText.setTextColor(getResources().getColor(R.color.orange));
            }
            if (count == (adapter != null ? adapter.getCount() : records.size()))
            {
                choiceAllLayout.setVisibility(View.GONE);
                cancelChoiceAllLayout.setVisibility(View.VISIBLE);
            }
            else
            {
                choiceAllLayout.setVisibility(View.VISIBLE);
                cancelChoiceAllLayout.setVisibility(View.GONE);
            }
        }
    }
    
    private void selectAll()
    {
        if (records != null)
        {
            int c = records.size();
            for (int i=0; i<c; i++)
            {
                records.get(i).setChecked(true);
            }
            if (adapter != null)
                adapter.notifyDataSetChanged();
            // The label uses the record count directly, since every record is now checked.
            removeCountText.setText(getString(R.string.delete_count, c));
            removeCountText.setTextColor(getResources().getColor(R.color.orange));
        }
    }
    
    private void deselectAll()
    {
        clearSelection();
        if (adapter != null)
            adapter.notifyDataSetChanged();
        removeCountText.setText(getString(R.string.delete));
        removeCountText.setTextColor(getResources().getColor(R.color.orange_gray));
    }

    private void deleteSelected()
    {
        int count = countSelected();
        if (count == 0)
        {
            ToastUtils.showToast(getResources().getString(R.string.select_delete_records), Toast.LENGTH_SHORT);
        }
        else
        {
            // Deleting all records takes a bulk path. finishEditing runs before showEmptyView, so
            // its showing of the delete button is undone. The model then gets a null list with
            // true, and the local table is cleared.
            if (count == records.size())
            {
                records.clear();
                finishEditing();
                showEmptyView();
                WatchRecordModel.getInstance().deleteRecords(null, true);
                PlayHistoryDatabase.getInstance().clearHistory();
            }
            else
            {
                ArrayList<WatchRecord> watchRecords = new ArrayList<WatchRecord>();
                ArrayList<ItemInfo> localItems = new ArrayList<ItemInfo>();
                int size = records.size();
                // The loop walks backwards so remove(i) never shifts an item not yet visited. With
                // [A,B,C] and B and C checked, i=2 removes C, i=1 removes B, and A stays. A
                // forward walk would skip C after removing B.
                for (int i = size - 1; i >= 0; i--)
                {
                    PlayHistoryItem mBuilder = records.get(i);
                    if (mBuilder.isChecked())
                    {
                        // selected is the local-entry mark set in buildItems.
                        if(mBuilder.selected)
                        {
                            localItems.add(mBuilder.getLocalItem());
                        }else {
                              watchRecords.add(mBuilder.getWatchRecord());
                        }
                        records.remove(i);
                    }
                }
                // Both stores are called even when one side's list is empty.
                WatchRecordModel.getInstance().deleteRecords(watchRecords, false);
                PlayHistoryDatabase.getInstance().deleteHistories(localItems);
                finishEditing();
            }
            if (adapter != null)
                adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.titlebar_return:
            finish();
            break;
        case R.id.choice_all:
            MTAReport.reportUserEvent("my_playhistory_all_click");
            // The select-all and cancel branches swap the two layouts themselves, because
            // selectAll and deselectAll change only the checks and the label.
            selectAll();
            if (cancelChoiceAllLayout != null)
                cancelChoiceAllLayout.setVisibility(View.VISIBLE);
            if (choiceAllLayout != null)
                choiceAllLayout.setVisibility(View.GONE);
            break;

        case R.id.cancel_choice_all:
            deselectAll();
            if (cancelChoiceAllLayout != null)
                cancelChoiceAllLayout.setVisibility(View.GONE);
            if (choiceAllLayout != null)
                choiceAllLayout.setVisibility(View.VISIBLE);
            break;


        case R.id.choice_remove:
            MTAReport.reportUserEvent("my_playhistory_delete_click");
            deleteSelected();
            break;
            
        case R.id.titlebar_delete:
            {
                this.historyListView.setHeaderMode(1);
                MTAReport.reportUserEvent("my_playhistory_edit_click");
                enterEditMode();
            }
            break;
        case R.id.titlebar_cancel:
            finishEditing();
            if (cancelChoiceAllLayout != null)
                cancelChoiceAllLayout.setVisibility(View.GONE);
            if (choiceAllLayout != null)
                choiceAllLayout.setVisibility(View.VISIBLE);
            // The selection is cleared after leaving edit mode, so re-entering starts with nothing
            // checked.
            clearSelection();
            break;
        default:
            break;
        }
    }

    /**
     * The login callbacks are required by LoginListener but do nothing here.
     */
    @Override
    public void onLoginFinish(boolean success, int error, int loginChannel,
            String openId) {
    }
    
    @Override
    public void onLogoutFinish(boolean success, int error, int loginChannel) {

    }

    @Override
    public void onLoginCancel(boolean isManual, int loginChannel) {

    }

    @Override
    public void onLoadStart()
    {
        // Pull-to-refresh asks the model for the record list again. stopRefresh is called from
        // onRecordsLoaded.
        WatchRecordModel.getInstance().requestRecordList();
    }

    @Override
    public void onLoadStop() {
    }
}
