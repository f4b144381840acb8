/*
 * Shows the user's followed videos in a pull-to-refresh list and lets them select and delete
 * entries. onCreate registers with the shared VideoAttentModel and the login manager, reads the
 * model's current items and asks it for network data; onDestroy removes both listeners. Each read
 * of the model turns its items into AttentItem wrappers and posts them to the main handler. While
 * edit mode is on, a reload is only flagged in pendingReload and is replayed when edit mode ends.
 * Deletion removes the selected wrappers from attentItems in place and submits the matching
 * VideoAttentItem list to the model.
 */
package com.tencent.qqlive.ona.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.qqlive.component.login.LoginListener;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.LoginSource;
import com.tencent.qqlive.ona.adapter.AttentionAdapter;
import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.logreport.MTAReport;
import com.tencent.qqlive.ona.model.VideoAttentModel;
import com.tencent.qqlive.ona.model.VideoAttentOptionListener;
import com.tencent.qqlive.ona.protocol.jce.VideoAttentItem;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.ona.utils.ToastUtils;
import com.tencent.qqlive.views.LoadingStateListener;
import com.tencent.qqlive.views.PullToRefreshSimpleListView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的关注的activity
 */
public class AttentActivity extends CommonActivity implements View.OnClickListener, LoginListener, LoadingStateListener{
	private LinearLayout emptyView;
	private Handler handler;
	private Button titleReturnButton;
	private TextView loginTextView;
	private TextView loginTipView;
	private RelativeLayout loginLayout;
	private Button deleteButton;
	private Button cancelButton;
	private TextView choiceRemoveCountView;
	VideoAttentModel dataManager;
	/**
	 * Backing list handed to the adapter by setItems; removeSelected removes entries from it in
	 * place and then notifies the adapter, and the selection helpers walk it.
	 */
	ArrayList<AttentItem> attentItems;
	private LinearLayout editLayout;       //编辑控件
	private LinearLayout choiceAllLayout;
	private LinearLayout cancelChoiceAllLayout;
	private LinearLayout choiceRemoveLayout;
	private RelativeLayout contentLayout;
	
	private PullToRefreshSimpleListView refreshListView; // 我关注的下拉刷新列表
	private ListView listView;
	private AttentionAdapter adapter;
	private AdapterView.OnItemClickListener itemClickListener = new AttentItemClickListener(this);
	/**
	 * Created as field initializers so they exist before initViews and registerModelListener use
	 * them; onDestroy must pass this same modelListener instance to removeListener.
	 */
	private VideoAttentOptionListener modelListener = new AttentOptionListener(this);
	
	View.OnClickListener loginClickListener = new AttentActivityClickListener(this);
	/**
	 * True between enterEditMode and exitEditMode; while it is true, loadAttentList defers instead
	 * of replacing the items the user is selecting.
	 */
	boolean editMode = false;
	// 编辑状态下需要刷新列表时标记，退出编辑时触发刷新
	private boolean pendingReload;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dataManager = VideoAttentModel.getInstance();
		setContentView(R.layout.activity_attention);
		// The handler must exist before loadAttentList, which posts its refresh task to it.
		handler = new Handler();
		attentItems = new ArrayList<AttentItem>();
		// initViews must run before anything that touches views, because showContentView and
		// updateEditButtons use the title buttons without null checks.
		initViews();
		resetEditState();
		// The listener is added before the first read, so model changes after that read also reach
		// the activity.
		registerModelListener();
		// Shows whatever the model already holds, then the next line asks it for network data.
		loadAttentList();
		dataManager.refreshNetworkData();
		LoginManager.getInstance().addLoginListener(this);
		MTAReport.reportUserEvent("my_follow_exposure");
	}
	
	@Override
	protected void onDestroy() {
		// Undoes both registrations made in onCreate, using the same modelListener instance that
		// was added.
		LoginManager.getInstance().removeLoginListener(this);
		VideoAttentModel.getInstance().removeListener(modelListener);
		super.onDestroy();
	}
	
	@Override
	public void finish() {
		super.finish();
		// Runs on every finish, including the title-bar return button in onClick.
		dataManager.clearUpdateTimes();
	}
	
	private void registerModelListener() {
		final VideoAttentModel model = VideoAttentModel.getInstance();
		model.addListener(modelListener);
	}
	
	/**
	 * Rebuilds wrappers from the model's current items and posts an AttentRefreshTask carrying
	 * them to the handler, so the list swap happens in a later main-thread message rather than
	 * inline.
	 */
	final void loadAttentList() {
		// In edit mode the reload is only recorded; exitEditMode calls this method again once
		// editMode is false.
		if (editMode) {
			pendingReload = true;
			return;
		}
		
		final VideoAttentModel model = VideoAttentModel.getInstance();
		final List<VideoAttentItem> list = model.getAttentItems();
		final ArrayList<AttentItem> items = new ArrayList<AttentItem>();
		for (int i = 0; i < list.size(); i++) {
			VideoAttentItem item = list.get(i);
			items.add(new AttentItem(this, item));
		}
		handler.post(new AttentRefreshTask(this, items));
	}
	
	/**
	 * Ends the pull-to-refresh state even for a null list; a null list leaves the current items
	 * untouched. Otherwise it copies the list into attentItems, reuses or creates the adapter, and
	 * shows the content view or the empty view by size.
	 */
	void showAttentList(ArrayList<AttentItem> list) {
		refreshListView.stopRefresh(false, 1);
		if (null != list) {
			attentItems.clear();
			attentItems.addAll(list);
			// 显示请求的数据
			if (adapter == null) {
				adapter = new AttentionAdapter(this);
			}
			adapter.setItems(attentItems);
			listView.setAdapter(adapter);
			if (list.size() > 0) {
				// 显示列表界面
				showContentView();
			} else {
				// 显示空数据界面
				showEmptyState();
			}
		}
	}
	
	/**
	 * Hides every edit control, the delete button included, so edit mode is not offered while the
	 * list is empty.
	 */
	private void showEmptyState() {
		contentLayout.setVisibility(View.GONE);
		emptyView.setVisibility(View.VISIBLE);
		hideEditViews();
	}
	
	/**
	 * Brings back the title button that showEmptyState hid, matching the current edit mode.
	 */
	private void showContentView() {
		emptyView.setVisibility(View.GONE);
		contentLayout.setVisibility(View.VISIBLE);
		updateEditButtons();
	}
	
	private void initViews() {
		contentLayout = (RelativeLayout)findViewById(R.id.layout_content);
		// 初始化视图
		refreshListView = (PullToRefreshSimpleListView) findViewById(R.id.attention_listview);
		// The activity, as a LoadingStateListener, is registered as the list's refresh listener.
		refreshListView.setOnRefreshListener(this);
		listView = (ListView) refreshListView.getContentView();
		listView.setOnItemClickListener(itemClickListener);
		emptyView = (LinearLayout) findViewById(R.id.emptyView);
		// Until the first showAttentList call, neither the empty view nor the content state is
		// shown.
		emptyView.setVisibility(View.INVISIBLE);
		editLayout = (LinearLayout) findViewById(R.id.layout_collect_edit_view);
		choiceAllLayout = (LinearLayout) findViewById(R.id.choice_all);
		choiceRemoveLayout = (LinearLayout) findViewById(R.id.choice_remove);
		choiceAllLayout.setOnClickListener(this);
		choiceRemoveLayout.setOnClickListener(this);
		cancelChoiceAllLayout = (LinearLayout) findViewById(R.id.cancel_choice_all);
		cancelChoiceAllLayout.setOnClickListener(this);
		TextView titleName = (TextView) findViewById(R.id.titlebar_name);
		titleName.setText(getString(R.string.my_kan_dan));
		titleReturnButton = (Button) findViewById(R.id.titlebar_return);
		titleReturnButton.setOnClickListener(this);
		initTitleButtons();
		//初始化登录提示视图
		initLoginViews();
	}
	
	private void initLoginViews() {
		loginLayout = (RelativeLayout) findViewById(R.id.loginLayout);
		loginTextView = (TextView)findViewById(R.id.login);
		loginTextView.setOnClickListener(loginClickListener);
		loginTipView = (TextView)findViewById(R.id.logintip);
		loginLayout.setVisibility(View.GONE);
	}
	
	
	/**
	 * 执行登录操作
	 */
	final void onLoginClick() {
		// Ignores rapid repeat taps and taps from an already logged-in user, then reports the
		// click and opens login with ATTENT as the source.
		if (AppUtils.isFastDoubleClick() || LoginManager.getInstance().isLoggedIn()) {
			return;
		}
		MTAReport.reportUserEvent("video_jce_usercenter_one_second_login_click", "where", "attent");
		LoginManager.getInstance().startLoginActivity(this, LoginSource.ATTENT);
	}
	

	//全不选
	private void clearSelection() {
		// Only clears the flags; callers must notify the adapter themselves.
		if (attentItems != null) {
			final int n = attentItems.size();
			for (int i = 0; i < n; ++i) {
				AttentItem c = attentItems.get(i);
				c.setSelected(false);
			}
		}
	}
	
	//恢复编辑状态
	private void resetEditState()
	{
		// Leaves edit mode without replaying a reload and without notifying the adapter; onCreate
		// calls it before any adapter exists.
		clearSelection();
		editMode = false;
		if (cancelButton != null) {
			cancelButton.setVisibility(View.GONE);
		}
		if (deleteButton != null) {
			deleteButton.setVisibility(View.VISIBLE);
		}
		if (editLayout != null) {
			editLayout.setVisibility(View.GONE);
		}
	}

	private void initTitleButtons() {
		deleteButton = (Button) findViewById(R.id.titlebar_delete);
		deleteButton.setOnClickListener(this);
		cancelButton = (Button) findViewById(R.id.titlebar_cancel);
		cancelButton.setOnClickListener(this);
		choiceRemoveCountView = (TextView)findViewById(R.id.choice_remove_count);
	}
	
	/**
	 * Shows the bottom edit bar and the cancel button, hides delete, and puts the adapter in
	 * choice mode. Clearing pendingReload means only loads requested during this edit session are
	 * replayed on exit.
	 */
	private void enterEditMode() {
		if(editLayout != null){
			editLayout.setVisibility(View.VISIBLE);
		}
		if (cancelButton != null) {
			cancelButton.setVisibility(View.VISIBLE);
		}
		if (deleteButton != null) {
			deleteButton.setVisibility(View.GONE);
		}
		editMode = true;
		pendingReload = false;
		if (adapter != null) {
			adapter.setChoiceMode(editMode);
			adapter.notifyDataSetChanged();
		}
		updateDeleteCount();
	}
	
	private void exitEditMode() {
		refreshListView.setHeaderMode(17);
		
		if(editLayout != null){
			editLayout.setVisibility(View.GONE);
		}
		if (cancelButton != null) {
			cancelButton.setVisibility(View.GONE);
		}
		if (deleteButton != null) {
			deleteButton.setVisibility(View.VISIBLE);
		}
		// editMode must be false before the deferred reload below, or loadAttentList would just
		// set pendingReload again.
		editMode = false;
		if (adapter != null) {
			adapter.setChoiceMode(editMode);
			adapter.notifyDataSetChanged();
		}
		if (pendingReload) {
			pendingReload = false;
			loadAttentList();
		}
	}
	
	/**
	 * Unlike exitEditMode, this also hides the delete button and leaves editMode unchanged.
	 */
	private void hideEditViews() {
		if(editLayout != null){
			editLayout.setVisibility(View.GONE);
		}
		if (cancelButton != null) {
			cancelButton.setVisibility(View.GONE);
		}
		if (deleteButton != null) {
			deleteButton.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Touches both buttons without null checks, so initTitleButtons must have run.
	 */
	private void updateEditButtons() {
		if (editMode) {
			cancelButton.setVisibility(View.VISIBLE);
			deleteButton.setVisibility(View.GONE);
		} else {
			cancelButton.setVisibility(View.GONE);
			deleteButton.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Linear scan of the selection flags; returns 0 for a null list.
	 */
	private int countSelected() {
		int count = 0;
		if (attentItems != null) {
			final int n = attentItems.size();
			for (int i = 0; i < n; ++i) {
				AttentItem c = attentItems.get(i);
				if (c.getSelected()) {
					count += 1;
				}
			}
		}
		return count;
	}
	/**
	 * Updates only while the count view is visible. With nothing selected it shows the plain
	 * delete text in orange_gray; otherwise it shows delete_count formatted with the count (3
	 * selected gives delete_count with 3) in orange.
	 */
	final void updateDeleteCount() {
		if (choiceRemoveCountView != null) {
			if (choiceRemoveCountView.getVisibility() == View.VISIBLE) {
				int n = countSelected();
				if (n == 0) {
					choiceRemoveCountView.setText(getString(R.string.delete));
					choiceRemoveCountView.setTextColor(getResources().getColor(R.color.orange_gray));
				} else {
					choiceRemoveCountView.setText(getString(R.string.delete_count, n));
					choiceRemoveCountView.setTextColor(getResources().getColor(R.color.orange));
				}
			}
		}
	}
	
	/**
	 * Writes the label from the list size instead of recounting, since every item is now selected;
	 * unlike updateDeleteCount it does not check the view's visibility.
	 */
	private void selectAll() {
		if (attentItems != null) {
			final int n = attentItems.size();
			for (int i = 0; i < n; ++i) {
				AttentItem c = attentItems.get(i);
				c.setSelected(true);
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			
			choiceRemoveCountView.setText(getString(R.string.delete_count, n));
			choiceRemoveCountView.setTextColor(getResources().getColor(R.color.orange));
		}
	}
	
	private void cancelSelectAll() {
		clearSelection();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		choiceRemoveCountView.setText(getString(R.string.delete));
		choiceRemoveCountView.setTextColor(getResources().getColor(R.color.orange_gray));
	}
		
	/**
	 * With nothing selected it shows a toast and stays in edit mode.
	 */
	private void removeSelected() {
		final int count = countSelected();
		if(count == 0){
			ToastUtils.showToast(getResources().getString(R.string.select_follow_records),Toast.LENGTH_SHORT);
			return;
		}
		final ArrayList<VideoAttentItem> removeList = new ArrayList<VideoAttentItem>(count);
		final int n = attentItems.size();
		// Walks backwards so that removing index i does not shift items not yet visited; with A,
		// B, C and A, C selected, C goes at i=2 and A at i=0, giving removeList C, A.
		for(int i = n - 1; i >= 0; --i) {
			final AttentItem c = attentItems.get(i);
			if (c.getSelected()) {
				removeList.add(c.attentItem);
				attentItems.remove(i);
			}
		}
		// 提交删除网络请求
		final VideoAttentModel dm = VideoAttentModel.getInstance();
		// The wrappers are already removed from the local list before this request is made.
		dm.submitAttentionRequest(removeList, false);
		// Leaving edit mode here may replay a reload deferred during the session.
		exitEditMode();
		if (cancelChoiceAllLayout != null) {
			cancelChoiceAllLayout.setVisibility(View.GONE);
		}
		if (choiceAllLayout != null) {
			choiceAllLayout.setVisibility(View.VISIBLE);
		}
		// Equal sizes mean every item was removed (for example 4 of 4), so the empty state is
		// shown.
		if (removeList.size() == n) {
			showEmptyState();
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
	/**
	 * 单击事件
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.titlebar_return:
			finish();
			break;
		// Select all swaps the bottom toggle to its cancel form; cancel_choice_all swaps it back.
		case R.id.choice_all:
			MTAReport.reportUserEvent("my_follow_all_click");
			selectAll();
			if (cancelChoiceAllLayout != null) {
				cancelChoiceAllLayout.setVisibility(View.VISIBLE);
			}
			if (choiceAllLayout != null) {
				choiceAllLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.cancel_choice_all:
			cancelSelectAll();
			if (cancelChoiceAllLayout != null) {
				cancelChoiceAllLayout.setVisibility(View.GONE);
			}
			if (choiceAllLayout != null) {
				choiceAllLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.choice_remove:
			MTAReport.reportUserEvent("my_follow_delete_click");
			removeSelected();
			break;
		case R.id.titlebar_delete:
		    refreshListView.setHeaderMode(1);
			MTAReport.reportUserEvent("my_follow_edit_click");
			enterEditMode();
			break;
		// Cancel leaves edit mode, restores the select-all toggle and clears every selection flag.
		case R.id.titlebar_cancel:
			exitEditMode();
			if (cancelChoiceAllLayout != null) {
				cancelChoiceAllLayout.setVisibility(View.GONE);
			}
			if (choiceAllLayout != null) {
				choiceAllLayout.setVisibility(View.VISIBLE);
			}
			clearSelection();
			break;
		default:
			break;
		}
	}

	/**
	 * Login and logout results are not acted on by this screen.
	 */
	@Override
	public void onLoginFinish(boolean isSuccess, int errorcode, int ticketType, String reason) {
	}

	@Override
	public void onLoginCancel(boolean ticketType, int loginType) {
	}

	/**
	 * Asks the shared model for network data and leaves the list as it is.
	 */
	@Override
	public void onLoadStart() {
		VideoAttentModel.getInstance().refreshNetworkData();
	}
	
	@Override
	public void onLoadStop() {
	}

	@Override
	public void onLogoutFinish(boolean isSuccess, int error, int loginType) {
	}

}
