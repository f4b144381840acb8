/*
 * Coordinates app self-upgrade around the library's upgrade manager. skipUpdate starts a check,
 * the check and download listeners write results and flags back into this object, and checkUpgrade
 * later shows the stored result as a dialog. Those listeners share the package-private fields and
 * lock on this instance, which also guards the synchronized entry points. Both entry points call
 * initUpgrader first, so the library is set up before use. At most one upgrade dialog is tracked:
 * showing a new one dismisses the old, and the dismiss listener clears the field.
 */
package com.tencent.qqlive.ona.upgrade;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;

import com.oppo.upgrade.DownloadListener2;
import com.oppo.upgrade.UpgradeListener;
import com.oppo.upgrade.model.UpgradeInfo;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.dialog.CommonPriorityDialog;
import com.tencent.qqlive.ona.dialog.CustomDialogBuilder;
import com.tencent.qqlive.ona.offlinecache.downloadmanager.StorageUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class UpgradeManager {

    private static UpgradeManager INSTANCE = new UpgradeManager();

    public static UpgradeManager getInstance() {
        return INSTANCE;
    }

    // Only access in synchronized block
    com.oppo.upgrade.UpgradeManager upgrader;
    NotificationManager notificationManager;
    Notification.Builder notificationBuilder;


    UpgradeInfo upgradeInfo;
    boolean checking;
    /**
     * Volatile so isUpdateReady can read it without taking the lock.
     */
    volatile boolean hasPendingUpdate;
    boolean downloading;

    private File apkDir;

    /**
     * Weak, so a stored activity can still be garbage-collected after it is destroyed;
     * showUpgradeDialog gives up if it is gone.
     */
    private WeakReference<Activity> activityRef;

    CommonPriorityDialog dialog;

    /**
     * Dismisses only a dialog that is still showing, but always drops the reference so the next
     * show starts fresh.
     */
    public void dismissDialog(){
        if(dialog != null){
            if(dialog.isShowing()){
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    private void showUpgradeDialog() {
        // Requires activityRef to be set first; checkUpgrade assigns it right before calling.
        Activity activity = activityRef.get();
        UpgradeInfo info = upgradeInfo;
        if(activity == null || info == null || upgrader == null){
            return;
        }

        dismissDialog();

        // The body combines the version name, the byte count formatted by StorageUtils.formatSize,
        // and the upgrade comment.
        String message = String.format("版本号: %s    大小: %s\n%s", info.versionName, StorageUtils.formatSize(info.apkFileSize), info.upgradeComment);
        // status 2 gets a non-cancelable dialog with only the update button
        if(info.upgradeFlag == 2){
            CustomDialogBuilder dialogBuilder= new CustomDialogBuilder(activity);
            dialogBuilder.setTitle("检测到新版本").setMessage(message).setCancelable(false)
                    .setButton(DialogInterface.BUTTON_POSITIVE, "立即更新", new UpgradeConfirmListener(this));
            dialog = dialogBuilder.create();
        }else{
            // Any flag other than 2 that reaches here, such as 3 when isSensenceUpdated is false,
            // gets a ConfirmDialog with confirm and cancel buttons. cancelOnBack false leaves
            // back-key handling to the base dialog.
            dialog = new ConfirmDialog(activity, "检测到新版本",
                    message, "立即更新", "暂不更新", false, new UpgradeDialogCallback(this));
        }
        dialog.setPriority(4);
        // Attached to each new dialog, so a dismissal by button or otherwise clears the dialog
        // field.
        dialog.setOnDismissListener(new UpgradeDialogDismissListener(this));
        dialog.show();

    }


    /**
     * Only shows the result of the last check and never starts one. Returns early when
     * info.upgradeFlag is 1, or when it is 3 and isSensenceUpdated is true.
     */
    public synchronized void checkUpgrade(Activity activity, boolean isSensenceUpdated) {
        // Initializes first so upgrader is non-null for showUpgradeDialog. The info read here is
        // whatever the last check stored; skipUpdate clears it when a new check starts.
        initUpgrader(activity);
        UpgradeInfo info = this.upgradeInfo;
        if (info == null) {
            return;
        }
        if(info.upgradeFlag == 1){
            return;
        }
        if(isSensenceUpdated && (info.upgradeFlag == 3)){
            return;
        }
        // Stored before showing, because showUpgradeDialog reads the activity only through this
        // reference.
        activityRef = new WeakReference<>(activity);
        showUpgradeDialog();


    }


    /**
     * Starts a new upgrade check, passing type 0 to the library when isActiveUpdate is true and 1
     * otherwise, with the cache directory as the APK location. A call made while checking is true
     * returns without starting another; UpgradeCheckListener clears the flag on its callbacks.
     */
    public synchronized void skipUpdate(boolean isActiveUpdate, Activity activity) {
        initUpgrader(activity);

        if(checking){
            return;
        }
        checking = true;
        // Clears the previous result first, so checkUpgrade and isUpdateReady report nothing until
        // the new result arrives.
        upgradeInfo = null;
        hasPendingUpdate = false;
        upgrader.start(isActiveUpdate ? 0 : 1, apkDir);
    }

    public boolean isUpdateReady(){
        return hasPendingUpdate;
    }

    private void initUpgrader(Activity activity) {


        // Fetches the library singleton with the application context and registers this object's
        // listeners once. upgrader is assigned last, so a non-null upgrader means apkDir and
        // notificationManager are already set.
        if (upgrader == null) {
            com.oppo.upgrade.UpgradeManager upgrader = com.oppo.upgrade.UpgradeManager.getInstance(QQLiveApplication.getAppContext());
            upgrader.setUpgradeListener(upgradeListener);
            upgrader.setDownloadListener(downloadListener);
            apkDir = new File(com.tencent.qqlive.ona.utils.StorageUtils.getCacheDirPath("app_upgrade"));
            notificationManager = (NotificationManager) QQLiveApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
            this.upgrader = upgrader;
        }

    }

    private List<UpdateStateListener> listeners = new ArrayList<>();

    /**
     * Built at field initialization with this instance, so both library listeners exist before
     * initUpgrader registers them.
     */
    private UpgradeListener upgradeListener = new UpgradeCheckListener(this);
    private DownloadListener2 downloadListener = new DownloadProgressListener(this);

    public void addListener(UpdateStateListener listener){
        if(listeners == null){
            listeners = new ArrayList<>();
        }
        if(!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * remove compares with equals; removing a listener that was never added changes nothing.
     */
    public void removeListener(UpdateStateListener listener){
        if(listeners != null && listeners.size()>0) {
            listeners.remove(listener);
        }
    }

    public void notifyListeners(boolean isUpdate){
        // Iterates from the end, so a listener that removes itself inside onStateChanged does not
        // cause the next one to be skipped.
        for (int i=listeners.size()-1; i>=0; i--) {
            listeners.get(i).onStateChanged(isUpdate);
        }
    }

}
