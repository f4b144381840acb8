/*
 * Wraps a bottom-anchored two-button hint dialog with a title, content text and a checkbox, built
 * once in the constructor. Each button reports the checkbox state to an OppoHintListener and then
 * dismisses; back or an outside cancel reports onCancel instead. The constructor context must be
 * an Activity, because sizing, show and syncSystemUiVisibility all cast it.
 */
package com.tencent.qqlive.ona.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.tvoem.R;

public class OppoHintDialog implements DialogInterface.OnCancelListener, View.OnClickListener {
	private Dialog dialog;
	private Context context;
	private TextView titleView, leftButton, rightButton, contentView;
	private CheckBox checkBox;
	private OppoHintListener listener;

	public OppoHintDialog(Context mContext)
	{
		this.context = mContext;
		initDialog();
		configureWindow();
	}

	private void initDialog() {
		// The null check makes this a one-time build.
		if (null == dialog) {
			dialog = new Dialog(context, R.style.MMTheme_DataSheet_oppoDialog);
			LayoutInflater mInflater = LayoutInflater.from(context);
			View view = mInflater.inflate(R.layout.dialog_customer_hint_view, null);
			titleView = (TextView) view.findViewById(R.id.oppo_dialog_title);
			checkBox = (CheckBox) view.findViewById(R.id.oppo_dialog_check_box);
			contentView = (TextView) view.findViewById(R.id.oppo_dialog_content);
			leftButton = (TextView) view.findViewById(R.id.oppo_dialog_btn_left);
			rightButton = (TextView) view.findViewById(R.id.oppo_dialog_btn_right);
			leftButton.setOnClickListener(this);
			rightButton.setOnClickListener(this);
			dialog.setContentView(view);
			dialog.setOnCancelListener(this);
			int displayWidth = ((Activity)context).getWindowManager().getDefaultDisplay().getWidth();
			// Two equal buttons share the width left after 20dp margins on both sides and a 7dp
			// gap; 1080px at density 3 gives (1080-120-21)/2 = 469px each.
			int btnWidth = (displayWidth - DisplayUtils.dpToPxRounded(context, 20) * 2 - DisplayUtils.dpToPxRounded(context, 7)) / 2;
			leftButton.setWidth(btnWidth);
			rightButton.setWidth(btnWidth);
		}
	}
	
	private void configureWindow() {
		 WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		 params.x = 0;
         params.y = -1000;
         params.width = WindowManager.LayoutParams.MATCH_PARENT;
         params.height = WindowManager.LayoutParams.WRAP_CONTENT;
         params.gravity = Gravity.BOTTOM;
         // onWindowAttributesChanged pushes the edited attributes to the window: full width, wrap
         // height, bottom gravity.
         dialog.onWindowAttributesChanged(params);
	}

	public void show() {
		// Nothing happens once the activity is finishing; this if guards the whole try block.
		if(!((Activity)context).isFinishing()) 
		    try{
		    	// The window is marked not focusable and given the activity's system UI flags
		    	// before it is added, then made focusable again after show so the buttons receive
		    	// input; a dialog already showing only has its flags refreshed.
		    	dialog.getWindow().setFlags(
		    			WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
		    			WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
		    			);
		    	syncSystemUiVisibility();
                if (!dialog.isShowing()) {
                    dialog.show();
                }
                dialog.getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        );
		    }catch(Throwable e){
		    	// Any failure is printed and swallowed, so show never throws to the caller.
		    	e.printStackTrace();
		    }
	}
	
    private void syncSystemUiVisibility() {
        // Copies the activity decor's system UI visibility onto the dialog decor, only on KitKat
        // and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            final  int systemUiVisibility = ((Activity) context).getWindow().getDecorView()
                    .getSystemUiVisibility();
            dialog.getWindow().getDecorView().setSystemUiVisibility(
                    systemUiVisibility);
        }
    }

	public void setTexts(String title, String content, String leftButtonText, String rightButtonText){
		titleView.setText(title);
		contentView.setText(content);
		leftButton.setText(leftButtonText);
		rightButton.setText(rightButtonText);
	}
	
	public void setListener(OppoHintListener listener){
		this.listener = listener;
	}
	
	@Override
	public void onCancel (DialogInterface dialog){
		if(null != listener)
			listener.onCancel();
	}
	@Override
	public void onClick(View v) {
	    boolean isChecked = false;
	    // A missing checkbox counts as unchecked.
	    if(checkBox == null){
	        isChecked = false;
	    } else{
	        isChecked = checkBox.isChecked();
	    }
		switch (v.getId()) {
		case R.id.oppo_dialog_btn_left:
			if(null != listener)
				listener.onLeftClick(isChecked);
			// Dismiss rather than cancel after a button click, so onCancel is not reported for
			// button clicks.
			dialog.dismiss();
			break;
		case R.id.oppo_dialog_btn_right:
			if(null != listener)
				listener.onRightClick(isChecked);
			dialog.dismiss();
			break;

		default:
			break;
		}
	}
}
