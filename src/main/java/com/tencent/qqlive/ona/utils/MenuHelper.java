/*
 * Inflates and handles the main options menu; choosing the exit item broadcasts a close request,
 * and every item click reports as handled.
 */
package com.tencent.qqlive.ona.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import com.tencent.tvoem.R;

public class MenuHelper {
	public static boolean inflateMainMenu(Activity activity, Menu menu) {
		activity.getMenuInflater().inflate(R.menu.main_menu, menu);
		return true;
	}

	public static boolean prepareMainMenu(Activity activity, Menu menu) {
		return true;
	}
	
	
	public static boolean handleMenuItemClick(Activity activity, MenuItem item) {
		switch (item.getItemId()) {

		case R.id.menu_exit:
			Intent intent = new Intent("com.tencent.qqlive.close.HomeActivity");
            // Only dynamically registered receivers that hold the named permission receive this
            // broadcast.
            intent.setFlags(Intent.FLAG_RECEIVER_REGISTERED_ONLY);
            activity.sendBroadcast(intent, "com.tencent.qqlive.permisson.SEND_ACTION");
			break;

		default:
			break;
		}
		return true;
	}

}
