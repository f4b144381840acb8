/*
 * Lets the user choose the video definition used for downloads. onCreate picks one of two sets:
 * SD, HD, SHD and BD when the class `com.tencent.p2pproxy.DownloadFacade` can be loaded, the
 * offline facade is an instance of it and `p2p_download_type` is 2 to 4; otherwise MSD and HD.
 * setupList repeats the same test to build matching labels, marks the saved definition's row in a
 * DefinitionAdapter and hands row clicks to DefinitionItemClickListener. Leaving by the title-bar
 * return button or the back key returns the saved definition's name under "kind" with result code
 * 0.
 */
package com.tencent.qqlive.ona.usercenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.httpproxy.FacadeFactory;
import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.base.CommonActivity;
import com.tencent.qqlive.ona.player.VideoDefinition;
import com.tencent.qqlive.ona.usercenter.adapter.DefinitionAdapter;
import com.tencent.qqlive.ona.usercenter.UserCenterManager.SettingManager;
import com.tencent.tvoem.R;

/**
 * 画质选择界面
 */
public class SettingDefinitionActivity extends CommonActivity implements View.OnClickListener{
	DefinitionAdapter definitionAdapter;
	private Button backButton;// 返回按钮
	private ListView definitionListView;// 画质列表
	/**
	 * Always sized 4, but in the MSD/HD case slots 2 and 3 stay null. The index found in this
	 * array is passed with the label array in setupList, so both must list definitions in the same
	 * order.
	 */
	VideoDefinition[] definitions;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_definition_choice);
		definitions=new VideoDefinition[4];
		// When the key is not configured the default is 3, which lies in the 2..4 range, so the
		// four-entry set is chosen whenever the facade test passes.
		final int cacheFormat = AppConfig.getConfig("p2p_download_type", 3);
		Class<?> facadeClass = null;
		try {
			// Looked up by name; if the class is absent the exception is only printed, facadeClass
			// stays null and the two-entry set is used.
			facadeClass = Class.forName("com.tencent.p2pproxy.DownloadFacade");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		// 当前使用p2p下载SDK且配置的下载格式在2到4之间
		if (facadeClass != null && facadeClass.isInstance(FacadeFactory.selectOfflineType()) && (cacheFormat >= 2 && cacheFormat <= 4)) {
			definitions[0]=VideoDefinition.SD;
			definitions[1]=VideoDefinition.HD;
			definitions[2]=VideoDefinition.SHD;
			definitions[3]=VideoDefinition.BD;
			
		}else{
			definitions[0]=VideoDefinition.MSD;
			definitions[1]=VideoDefinition.HD;
		}
		// Must run after the array is filled, because setupList compares the saved definition
		// against it.
		setupList();
		setupTitleBar();
	}

	private void setupList() {
		definitionListView = (ListView) findViewById(R.id.list_definition_choice);
		String[] data =null;
		// Same test as in onCreate, computed again; if the two ever differ, the labels and the
		// definitions array no longer line up.
		final int cacheFormat = AppConfig.getConfig("p2p_download_type", 3);
		Class<?> facadeClass = null;
		try {
			facadeClass = Class.forName("com.tencent.p2pproxy.DownloadFacade");
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		// 当前使用p2p下载SDK且配置的下载格式在2到4之间
		if (facadeClass != null && facadeClass.isInstance(FacadeFactory.selectOfflineType()) && (cacheFormat >= 2 && cacheFormat <= 4)) {
			data = new String[] {
					VideoDefinition.SD.getLabel(), VideoDefinition.HD.getLabel(),
					VideoDefinition.SHD.getLabel(),VideoDefinition.BD.getLabel() + "  " + getString(R.string.cache_vip_only)};
		} else {
			data = new String[] {
					VideoDefinition.MSD.getLabel(), VideoDefinition.HD.getLabel() };
		}
		
		
		
		VideoDefinition info = SettingManager.getDownloadDefinition();
		// Stays -1 when the saved definition matches no slot, for example a saved SHD while only
		// MSD and HD are offered: slots 2 and 3 are null, equals returns false for them, and no
		// row is marked.
		int id = -1;
		if (info.equals(definitions[0]))
			id= 0;
		else if (info.equals(definitions[1]))
			id= 1;
		else if (info.equals(definitions[2]))
			id= 2;
		else if (info.equals(definitions[3]))
			id= 3;
		
		definitionAdapter = new DefinitionAdapter(SettingDefinitionActivity.this,
				data, id);
		definitionListView.setAdapter(definitionAdapter);
		// 列表点击事件
		definitionListView.setOnItemClickListener(new DefinitionItemClickListener(this));
	}

	/**
	 * 初始化标题栏
	 */
	private void setupTitleBar() {
		// 标题栏
		TextView titleText = (TextView) findViewById(R.id.titlebar_name);
		titleText.setText(getString(R.string.definition_choice));
		// 返回按钮
		backButton = (Button) findViewById(R.id.titlebar_return);
		backButton.setOnClickListener(this);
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
			// Read from SettingManager at exit, so a choice made through the list listener is what
			// the caller receives.
			bundle.putString("kind", SettingManager.getDownloadDefinition().getName());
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
		// Only the key-down half of the back press finishes the page; the event is still passed on
		// to super afterwards.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			Intent intent = getIntent();
			Bundle bundle = new Bundle();
			bundle.putString("kind", SettingManager.getDownloadDefinition().getName());
			intent.putExtras(bundle);
			setResult(0, intent);
			finish();// 结束当前页面
		}
		return super.dispatchKeyEvent(event);
	}
}
