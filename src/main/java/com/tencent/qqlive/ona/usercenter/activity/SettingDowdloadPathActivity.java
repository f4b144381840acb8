/*
 * Lets the user choose where downloads are stored. onCreate takes the storage manager from the
 * DownloadModel singleton and registers a DirectorySwitchListener as the model's event listener;
 * onDestroy clears that listener. setupList shows the manager's volumes with the current label
 * marked, and row clicks go to DownloadPathItemClickListener. Both the title-bar return button and
 * the back key return the current storage description under "kind" with result code 0 and finish.
 */
package com.tencent.qqlive.ona.usercenter.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.offlinecache.callback.DownloadModel;
import com.tencent.qqlive.ona.offlinecache.callback.VideoDirectoryCallback;
import com.tencent.qqlive.ona.offlinecache.downloadmanager.DownloadStorageManager;
import com.tencent.qqlive.ona.offlinecache.downloadmanager.StorageVolume;
import com.tencent.qqlive.ona.usercenter.adapter.DownloadPathAdapter;
import com.tencent.tvoem.R;

import java.util.List;

/**
 * 下载路径选择界面
 */
public class SettingDowdloadPathActivity extends CommonActivity implements View.OnClickListener {
	private final String logTag="SettingDowdloadPathActivity";
	private Button backButton6;
	private ListView pathListView;
	private List<StorageVolume> paths;
	DownloadStorageManager storageManager;
	DownloadModel offlineManager;
	DownloadPathAdapter pathAdapter;
	/**
	 * Bound to the main looper, so anything posted to it runs on the UI thread whatever thread
	 * posts it.
	 */
	Handler handler=new Handler(Looper.getMainLooper());
	AlertDialog dialog;
	/**
	 * Created once with this activity; the same instance is registered in onCreate and replaced
	 * with null in onDestroy.
	 */
	private VideoDirectoryCallback storageListener=new DirectorySwitchListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_setting_downloadpath);
		offlineManager=DownloadModel.getInstance();
		// Registration and storage manager lookup both depend on the model being available.
		if(offlineManager!=null){
			storageManager=offlineManager.getStorageManager();
			offlineManager.setEventListener(storageListener);
		}
		setupList();
		setupTitleBar();
	}

	@Override
	protected void onDestroy() {
		if(offlineManager!=null){
			// Resets the model's listener before destruction, pairing with the registration in
			// onCreate.
			offlineManager.setEventListener(null);
		}
		super.onDestroy();
	}

	private void setupList() {
		pathListView = (ListView) findViewById(R.id.list_download_paths);
		paths=storageManager.getVolumes();
		
		// The current label lets the adapter mark the volume that is currently in use.
		pathAdapter =new DownloadPathAdapter(SettingDowdloadPathActivity.this, paths,storageManager.getCurrentLabel());
		pathListView.setAdapter(pathAdapter);
		// 列表点击事件
		pathListView.setOnItemClickListener(new DownloadPathItemClickListener(this));
	}
	
	/**
	 * 初始化标题栏
	 */
	private void setupTitleBar() {
		// 标题栏
		TextView titleText = (TextView) findViewById(R.id.titlebar_name);
		titleText.setText(getString(R.string.download_path));
		// 返回按钮
		backButton6 = (Button) findViewById(R.id.titlebar_return);
		backButton6.setOnClickListener(this);
	}

	/*
	 * 返回键监听
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.titlebar_return:
			Intent intent = getIntent();
			Bundle bundle = new Bundle();
			// The description is read at exit, so a switch made from the list is reflected in the
			// result.
			bundle.putString("kind", storageManager.getCurrentDescription());
			intent.putExtras(bundle);
			setResult(0, intent);
			finish();// 结束当前页面
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Finishes on key-down only; super still receives the event afterwards.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			Intent intent = getIntent();
			Bundle bundle = new Bundle();
			bundle.putString("kind", storageManager.getCurrentDescription());
			intent.putExtras(bundle);
			setResult(0, intent);
			finish();// 结束当前页面
		}
		return super.dispatchKeyEvent(event);
	}
	

	
}
