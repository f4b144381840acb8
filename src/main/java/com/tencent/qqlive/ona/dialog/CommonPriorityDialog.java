/*
 * AlertDialog that arbitrates between nonzero-priority dialogs through the shared static
 * showingDialogs list. A dialog is refused while any listed dialog has a higher priority; when
 * shown, it dismisses listed dialogs of lower priority and adds itself. PriorityDismissListener,
 * installed in the constructor, removes the dialog from the list on dismiss and then forwards to
 * the listener given to setOnDismissListener. Priority 0 skips the list entirely.
 */
package com.tencent.qqlive.ona.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.tencent.qqlive.ona.utils.AppLog;

import java.util.ArrayList;
import java.util.List;

public class CommonPriorityDialog extends AlertDialog implements DialogInterface{

    private int priority = 0;
    
    public static final List<CommonPriorityDialog> showingDialogs= new ArrayList<CommonPriorityDialog>();
    
    protected CommonPriorityDialog(Context context) {
        super(context);
        // Field initializers run before this body, so dismissListener is already set here; calling
        // super directly keeps it from being diverted into userDismissListener by the override
        // below.
        super.setOnDismissListener(dismissListener);
    }
    
    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        userDismissListener = listener;
    }
    
    public void setPriority(int priority){
        this.priority = priority;
    }
    
    @Override
    public void show() {
        try{
            if(priority == 0){
                super.show();
            } else{
                if(showingDialogs != null) {
                    boolean show = true;
                    if(showingDialogs.size() > 0){
                        for(CommonPriorityDialog showingDialog: showingDialogs){
                            AppLog.info("CommonPriorityDialog", "I showingDialog priority="+showingDialog.priority+";this priority="+priority);
                            // Example: with listed priorities 3 and 1, a new priority 2 is refused
                            // because of 3, while a new priority 5 passes and dismisses both;
                            // equal priorities neither block nor dismiss each other.
                            if (priority < showingDialog.priority) {
                                   AppLog.info("CommonPriorityDialog", "not show showingDialog");
                                  show = false;
                                  break;
                            }
                        }
                        
                        if(show){
                            for(CommonPriorityDialog showingDialog: showingDialogs){
                                AppLog.info("CommonPriorityDialog", "II showingDialog priority="+showingDialog.priority+";this priority="+priority);
                                if (priority > showingDialog.priority) {
                                    AppLog.info("CommonPriorityDialog", "dismiss showingDialog");
                                    showingDialog.dismiss();
                                }
                            }
                        }
                    }
                    
                    if(show){
                        showingDialogs.add(this);
                        super.show();
                    }
                }
            }
        } catch(Exception e){
            // On any exception the dialog is taken back out of the list, so a failed show does not
            // keep blocking lower-priority dialogs.
            showingDialogs.remove(this);
            AppLog.info("CommonPriorityDialog", e.toString());
        }
    }
    
    DialogInterface.OnDismissListener userDismissListener;
    DialogInterface.OnDismissListener dismissListener = new PriorityDismissListener(this);
}
