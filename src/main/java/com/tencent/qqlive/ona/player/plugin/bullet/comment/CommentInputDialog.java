/*
 * Builds a full-screen comment input dialog and sends its events to a CommentInputCallback. Helper
 * listeners each keep a reference to this object and use its package fields. The text watcher caps
 * input at maxLength. The send listener trims the text into pendingText and passes it to onSend.
 * The close and cancel listeners dismiss the dialog and call onDismiss. show must run before any
 * listener acts, because it creates the dialog and editText.
 */
package com.tencent.qqlive.ona.player.plugin.bullet.comment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.tvoem.R;

public class CommentInputDialog
{
    private Dialog dialog;
    EditText editText;
    private Button sendButton;
    private View.OnClickListener sendClickListener = new SendClickListener(this);
    private DialogInterface.OnCancelListener cancelListener = new CancelListener(this);
    private View.OnClickListener closeClickListener = new CloseClickListener(this);
    private TextWatcher textWatcher = new InputTextWatcher(this);
    String pendingText;
    CommentInputCallback callback;

    /**
     * Read once when the class loads, with a fallback of 25 characters. Config changes made later
     * are not seen by this class.
     */
    static final int maxLength = AppConfig.getConfig("BULLET_TEXT_MAX_LENGTH", 25);

    public CommentInputDialog(CommentInputCallback callback)
    {
        this.callback = callback;
    }

    private void createDialog(Context context)
    {
        dialog = new Dialog(context, R.style.BulletCustomDialogStyle);
        View view = View.inflate(context, R.layout.layout_write_comment, null);
        view.setOnClickListener(closeClickListener);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(cancelListener);
        this.editText = ((EditText)this.dialog.findViewById(R.id.edittext_content));
        this.editText.addTextChangedListener(this.textWatcher);
        this.sendButton = ((Button)this.dialog.findViewById(R.id.btn_send));
        this.sendButton.setOnClickListener(this.sendClickListener);
        Window window = this.dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // -1 is MATCH_PARENT, so the window fills the screen in both directions.
        lp.width = -1;
        lp.height = -1;
        window.setAttributes(lp);
        // adjust pan, keyboard always visible
        window.setSoftInputMode(37);
    }

    public void show()
    {
        if (this.callback != null)
        {
            // Each call builds a new Dialog and new views in the callback's activity and
            // overwrites the fields. If the callback is null, show does nothing.
            createDialog(this.callback.getDialogActivity());
            this.dialog.show();
        }
    }

    public void dismiss()
    {
        // Guards against a call made before show and against a second dismiss.
        if ((this.dialog != null) && (this.dialog.isShowing()))
        {
            this.dialog.dismiss();
        }
    }
}
