/*
 * AlertDialog that shows an optional title above a ListView bound to a caller-supplied adapter,
 * sized 300dp wide and centered. The adapter must be set before the first show, because bindViews
 * runs only from onCreate. The owner activity comes from the context. dismiss needs a live owner
 * to do anything, and back is swallowed unless the dialog was built as cancelable.
 */
package com.tencent.qqlive.ona.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.tvoem.R;

public class ListDialog extends AlertDialog{
    private String title;
    private boolean cancelable = false;
    private Context context;
    private BaseAdapter adapter;

    public ListDialog(Context context, String title) {
        super(context);
        this.context = context;
        this.title = title;
        // A non-Activity context leaves no owner activity, and then dismiss() below returns
        // without closing the dialog.
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
    }
    
    /***
     * 构造函数
     * 
     * @param title
     *            自定义标题
     * @param cancelable
     *            是否可以取消
     */
    public ListDialog(Context context, String title, boolean cancelable) {
        this(context, title);
        this.cancelable = cancelable;
    }
    
    public void setAdapter(BaseAdapter adapter){
        this.adapter = adapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ona_list_dialog);
        
        Window win = getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        float density = context.getResources().getDisplayMetrics().density;
        // Width is 300dp scaled by screen density; at density 2.0 that is 600px.
        params.width = (int)(300 * density);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        win.setAttributes(params);

        bindViews();
    }

    private void bindViews() {
        TextView titleTxt = (TextView) findViewById(R.id.dialog_title);
        // A null or empty title hides the title view rather than leaving a blank row.
        if (!TextUtils.isEmpty(title)) {
            titleTxt.setVisibility(View.VISIBLE);
            titleTxt.setText(title);
        } else {
            titleTxt.setVisibility(View.GONE);
        }
        ListView listView  = (ListView) findViewById(R.id.dialog_list);
        if(adapter != null){
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }
    
    @Override
    public void dismiss() {
        // Skipped when the owner is missing or finishing, or the dialog is not showing, so a
        // second dismiss, or one after the activity closes, does nothing.
        if (getOwnerActivity() == null || getOwnerActivity().isFinishing() || !isShowing()) {
            return;
        }
        super.dismiss();
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is consumed on key-up, where the platform would cancel, so a non-cancelable dialog
        // stays open.
        if (!cancelable && keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }
}
