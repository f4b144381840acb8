/*
 * Central state for Unicom subscription validation, kept as one lazily built instance. Validation
 * runs as a chain of passes on the main looper. scheduleValidate posts a single pending message,
 * and ValidateHandler calls validateSubscription2. Each pass fetches the IP activity, the phone
 * number or the order state, and the callbacks of those requests schedule the next pass with a
 * raised attempt count. The current record is cached per IMSI and persisted in shared preferences
 * as a string under the IMSI key.
 */
package com.tencent.qqlive.ona.unicom;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.base.WeakRefList;
import com.tencent.qqlive.ona.net.NetworkUtils;
import com.tencent.qqlive.ona.protocol.ProtocolSender;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.ServerTimeUtils;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.Calendar;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class UnicomManager {
    static final String LOG_TAG = "UnicomManager";

    // 获取服务器时间失败时延时重新启动验证的时间
    static final long RETRY_DELAY = 1500L;

    /**
     * Message code for validation passes. scheduleValidate removes any pending message with this
     * code before posting a new one.
     */
    static final int MSG_VALIDATE = 0x72BA;
    /**
     * Passes with attempt counts 0 through 10 run, so a chain has at most eleven passes. A pass
     * with count 11 returns at once.
     */
    private static final int MAX_VALIDATE_TIMES = 10;

    /**
     * volatile, so that the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile UnicomManager instance;

    private final boolean enabled = true;
    private boolean initialized;

    private Handler handler;

    private String lastImsi = null;

    /**
     * Set once a remote IP check has succeeded. It blocks further IP checks until a reset pass or
     * an IMSI change clears it.
     */
    boolean remoteChecked;
    /**
     * Set once an order query has succeeded. SubscriptionCheckCallback skips the query while it is
     * set.
     */
    boolean subscribeChecked;
    /**
     * Cached record for the last seen IMSI. getCurrentRecord drops and reloads it whenever the
     * IMSI differs, so read it through that method.
     */
    SubscriptionState currentRecord;

    private final long dayMillis = DateUtils.DAY_IN_MILLIS;

    private WeakRefList<UnicomResultCallback> subscriptionListeners = new WeakRefList<UnicomResultCallback>();
    private WeakRefList<OnReportListener> userInfoListeners = new WeakRefList<OnReportListener>();
    WeakRefList<OnFinishedListener> validatedListeners = new WeakRefList<OnFinishedListener>();

    public static UnicomManager getInstance() {
        if (instance == null) {
            synchronized (UnicomManager.class) {
                if (instance == null) {
                    instance = new UnicomManager();
                }
            }
        }
        return instance;
    }

    private UnicomManager() {
        // Validation messages are handled on the main looper, so every pass and every validated
        // notification run on the main thread.
        handler = new ValidateHandler(this, Looper.getMainLooper());
    }

    /**
     * Returns 1 when the stored record marks the IP active, -1 when it marks it inactive, and 0
     * with no record. With Unicom disabled the result is forced to -1 unless it is 1 and the
     * subscription is active. The result <= 0 test is evaluated first, so a null record is never
     * dereferenced.
     */
    public int checkLocalUnicomIp() {
        SubscriptionState record = getCurrentRecord();
        int result = 0;
        if (record != null) {
            result = record.unicomActive ? 1 : -1;
        }
        if (!UnicomUtils.isUnicomEnabled() && (result <= 0 || !record.isActive())) {
            result = -1;
        }
        AppLog.info(LOG_TAG, "checkLocalUnicomIP=" + result);
        return result;
    }

    public void checkRemoteUnicomIp(Context context, final OnDataListener<Boolean> callback) {
        AppLog.info(LOG_TAG, "checkRemoteUnicomIP()");
        // Wi-Fi or no network reports code -800 at once without sending a request.
        if (NetworkUtils.isWifi() || !NetworkUtils.isNetworkAvailable()) {
            AppLog.error(LOG_TAG, "checkRemoteUnicomIP.fail: Mobile Network Unavailable!");
            if(callback != null) callback.onData(-800, false);
            return;
        }
        UnicomIpChecker requester = new UnicomIpChecker();
        ProtocolSender.getInstance().sendRequest(
                requester.getUrl(), new IpCheckResponse(this, requester, callback));
    }

    /**
     * getImsi may clear the cache on an IMSI change. A record keyed to another IMSI is then
     * dropped and reloaded from preferences. It stays null when nothing is stored or the IMSI is
     * empty.
     */
    SubscriptionState getCurrentRecord() {
        String imsi = getImsi();
        if (TextUtils.isEmpty(imsi)) {
            currentRecord = null;
        } else {
            if (currentRecord != null && !currentRecord.key.equals(imsi)) {
                currentRecord = null;
            }
            if (currentRecord == null) {
                String recordStr = UnicomUtils.getPrefs().getString(imsi, null);
                if (!TextUtils.isEmpty(recordStr)) {
                    currentRecord = SubscriptionState.parse(imsi, recordStr);
                }
            }
        }
        return currentRecord;
    }

    void updateRecordState(boolean active) {
        // Called for its side effects: it refreshes lastImsi and the cached record before a new
        // record is keyed by lastImsi.
        getCurrentRecord();
        if (currentRecord == null) {
            currentRecord = new SubscriptionState(lastImsi);
        }
        currentRecord.unicomActive = active;
        saveRecord(currentRecord);
    }

    void saveRecord(SubscriptionState record) {
        SharedPreferences.Editor editor = UnicomUtils.getPrefs().edit();
        editor.putString(record.key, record.toString());
        // apply updates the in-memory preferences at once and writes to disk asynchronously, so a
        // following getString sees the new value.
        editor.apply();
    }

    void saveSubscriptionDate2(final String mob, final boolean smsMob, final OrderInfo sub)
            throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        AppLog.info(LOG_TAG, String.format("saveSubscriptionDate(mob=%s, smsMob=%b, sub=[%s], curr=[%s])",
                mob, smsMob,
                sub, currentRecord));
        // With no cached record, a new one is created, marked active, given the number and saved
        // first. This gives the server-time callback below a record to merge into.
        boolean unset = currentRecord == null;
        if (unset) {
            AppLog.error(LOG_TAG, String.format("CurrentIMSIRecord is null"));
            currentRecord = new SubscriptionState(lastImsi);
            currentRecord.unicomActive = true;
            currentRecord.setMob(mob, smsMob);
            saveRecord(currentRecord);
        }
        long minTimeBySubscription;
        // Picks the time used to order state changes: the order time for status 0, the cancel time
        // for status 1, and 0 for any other status.
        switch (sub.status) {
            case 0:
                minTimeBySubscription = sub.orderTime;
                break;
            case 1:
                minTimeBySubscription = sub.cancelTime;
                break;
            default:
                minTimeBySubscription = 0;
                break;
        }

        final SubscriptionState record = currentRecord;
        ServerTimeUtils.fetchServerTime(new SubscriptionSaveCallback(this, smsMob, unset, record,
                minTimeBySubscription, sub));
    }

    final void notifySubscriptionStatus2() {
        // currentRecord must be set before this runs. Numbers are passed only for an active
        // record, while the log shows the stored values either way.
        boolean valid = currentRecord.isActive();
        String userMob = null;
        String userPhone = null;
        if (valid) {
            userMob = currentRecord.mob;
            userPhone = currentRecord.encryptedMob;
        }
        AppLog.info(LOG_TAG, String.format(
                "notifySubscriptionStatus(valid=%b, userMob=%s, userPhone=%s, callbacks.size=%d)",
                valid, currentRecord.mob, currentRecord.encryptedMob,
                subscriptionListeners.size()));
        subscriptionListeners.forEach(new SubscriptionStatusNotifier(this, valid, userMob, userPhone));
    }

    void saveUserMob2(final String userMob, final boolean smsMob)
            throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        AppLog.info(LOG_TAG, String.format("saveUserMob(mob=%s, fromSMS=%b)", userMob, smsMob));
        if (currentRecord == null) {
            currentRecord = new SubscriptionState(lastImsi);
            currentRecord.unicomActive = true;
        }
        currentRecord.setMob(userMob, smsMob);
        // A number from SMS needs a check time, so the save waits for server time.
        // UserMobSaveCallback saves the record whether or not that fetch succeeds.
        if (smsMob) {
            final SubscriptionState record = currentRecord;
            ServerTimeUtils.fetchServerTime(new UserMobSaveCallback(this, record));
        } else {
            saveRecord(currentRecord);
        }
    }

    public boolean isValidNow() {
        return isValid(true);
    }

    /**
     * True only when a record exists and is active and, if needUnicom3g is set, the device is on a
     * Unicom 3G network.
     */
    public boolean isValid(boolean needUnicom3g) {
        SubscriptionState record = getCurrentRecord();
        return record != null
                && record.isActive()
                && (!needUnicom3g || UnicomUtils.isUnicom3gNetwork(QQLiveApplication.getAppContext()));
    }

    public String getLocalUserPhoneNumber() {
        SubscriptionState record = getCurrentRecord();
        String result = null;
        if (record != null) {
            result = record.encryptedMob;
        }
        AppLog.info(LOG_TAG, "getLocalUserPhoneNumber=" + result);
        return result;
    }

    public String getLocalUserMob() {
        SubscriptionState record = getCurrentRecord();
        String result = null;
        if (record != null) {
            result = record.mob;
        }
        AppLog.info(LOG_TAG, "getLocalUserMob=" + result);
        return result;
    }

    public int getLocalSubscribeState() {
        SubscriptionState record = getCurrentRecord();
        // 3 is returned when no record exists.
        int result = 3;
        if (record != null) {
            result = record.status;
        }
        AppLog.info(LOG_TAG, "getLocalSubscribeState=" + result);
        return result;
    }

    public void getRemoteUserMob2(Context context, final OnDataListener<String> callback) {
        AppLog.info(LOG_TAG, "getRemoteUserMob()");
        if (NetworkUtils.isWifi() || !NetworkUtils.isNetworkAvailable()) {
            AppLog.error(LOG_TAG, "getRemoteUserMob.fail: Mobile Network Unavailable!");
            if(callback != null) callback.onData(-800, null);
            return;
        }
        NetNumberRetriever requester = new NetNumberRetriever();
        ProtocolSender.getInstance().sendRequest(
                requester.buildRequestUrl(), new UserMobResponse(this, requester, callback));
    }

    /**
     * Unlike the other remote calls, this one sends its request without checking for Wi-Fi or
     * network availability.
     */
    final void getRemoteSubscription2(Context context, final String userMob, final boolean smsMob,
            final OnDataListener<OrderInfo> callback) {
        AppLog.info(LOG_TAG, String.format("getRemoteSubscription(userMob=%s)", userMob));
        UnicomOrderChecker requester = new UnicomOrderChecker(userMob);
        ProtocolSender.getInstance()
                .sendRequest(requester.getUrl(), new SubscriptionResponse(this, requester, userMob,
                        smsMob, callback));
    }

    /**
     * Besides returning the IMSI, this tracks IMSI changes. The comparison ignores case, and two
     * empty values count as equal.
     */
    public String getImsi() {
        TelephonyManager telMgr = (TelephonyManager) QQLiveApplication.getAppContext().getSystemService(
                Context.TELEPHONY_SERVICE);
        String IMSI = telMgr != null ? telMgr.getSubscriberId() : null;
        AppLog.info(LOG_TAG, String.format("getIMSI: lastIMSI=%s currentIMSI=%s", lastImsi, IMSI));

        boolean empty = TextUtils.isEmpty(IMSI);
        boolean lastEmpty = TextUtils.isEmpty(lastImsi);
        if (empty && lastEmpty || !empty && IMSI.equalsIgnoreCase(lastImsi)) {
            // do nothing
        } else {
            // Any change resets both checked flags and the cached record. A new pass is scheduled
            // only when switching from one non-empty IMSI to another, not when an IMSI first
            // appears or disappears.
            lastImsi = IMSI;
            remoteChecked = false;
            subscribeChecked = false;
            currentRecord = null;
            if (!lastEmpty && !empty) {
                scheduleValidate(0, true, 0L);
            }
        }
        return IMSI;
    }

    public void init2() {
        // Later calls return here, so the receiver is registered only once.
        if (initialized) {
            return;
        }
        initialized = true;

        Context context = QQLiveApplication.getAppContext();

        SharedPreferences prefs = UnicomUtils.getPrefs();

        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        AppLog.info(LOG_TAG,
                String.format("init(unicomEnabledState=%d)", UnicomUtils.getUnicomEnableState()));
        NetworkChangeReceiver receiver = new NetworkChangeReceiver(this,
                connectivityManager, context);

        // Off Unicom 3G, a pass starts now. On Unicom 3G, starting one is left to
        // NetworkChangeReceiver, which is registered below for connectivity broadcasts.
        if (!UnicomUtils.isUnicom3gNetwork(context)) {
            AppLog.info(LOG_TAG, "Start validateSubscription() for non-3gnet");
            scheduleValidate(0, true, 0L);
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(receiver, intentFilter);
    }

    /**
     * Only one pass is ever pending, because a new call replaces any queued one; the latest count,
     * reset flag and delay win. The attempt count travels in arg1 and the reset flag in arg2.
     */
    void scheduleValidate(int times, boolean reset, long delay) {
        AppLog.info(LOG_TAG, String.format("schedule validateSubscription(times=%d); delay=%d", times, delay));
        handler.removeMessages(MSG_VALIDATE);
        Message msg = handler.obtainMessage(MSG_VALIDATE, times, reset ? 1 : 0);
        handler.sendMessageDelayed(msg, delay);
    }

    /**
     * One validation pass. For an active record it first expires an SMS-derived number by the
     * configured day count. It then fetches the number if none is stored, or otherwise starts the
     * order check. For an inactive or missing record it runs the remote IP check instead.
     */
    void validateSubscription2(final int times) {
        AppLog.info(LOG_TAG, String.format("validateSubscription(times=%d)", times));
        if (times > MAX_VALIDATE_TIMES) {
            return;
        }
        SubscriptionState record = getCurrentRecord();
        if (record != null && record.unicomActive) {
            if (!TextUtils.isEmpty(record.mob) && record.userSet) {
                int days = UnicomUtils.getSmsExpireDays();
                // A negative day count turns SMS expiry off.
                if (days >= 0) {
                    long now = ServerTimeUtils.getServerTimeMillis();
                    // 0 means server time is not yet known. The pass retries after RETRY_DELAY
                    // with the count raised and skips the user info notice.
                    if (now == 0) {
                        scheduleValidate(times + 1, false, RETRY_DELAY);
                        return;
                    }
                    // The first pass after an SMS number is stored only records the check time.
                    // Expiry is judged from that time on later passes.
                    if (record.checkTime == 0l) {
                        record.setCheckTime(now);
                        saveRecord(record);
                    } else if ((days == 0)) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeInMillis(now);
                        int month = calendar.get(Calendar.MONTH);
                        int year = calendar.get(Calendar.YEAR);
                        calendar.setTimeInMillis(record.checkTime);
                        int month2 = calendar.get(Calendar.MONTH);
                        int year2 = calendar.get(Calendar.YEAR);
                        if (month != month2 || year != year2) {
                            AppLog.info(LOG_TAG,
                                    String.format("UserMob got from SMS expired in different month. Now=%d-%d, mobTime=%d-%d",
                                            year, month,
                                            year2, month2));
                            try {
                                // Clearing the number makes the branch below fetch it from the
                                // network in this same pass.
                                record.setMob(null, false);
                                saveRecord(record);
                            } catch (Exception e) {
                                // ignored
                            }
                        }
                    } else if ((now - record.checkTime) > days * 24 * 60 * 60 * 1000L) {
                        AppLog.info(LOG_TAG,
                                String.format("UserMob got from SMS expired after %d days. Now=%d, mobTime=%d",
                                        days, now, record.checkTime));
                        try {
                            record.setMob(null, false);
                            saveRecord(record);
                        } catch (Exception e) {
                            // ignored
                        }
                    }
                }
            }

            if (TextUtils.isEmpty(record.mob)) {
                getRemoteUserMob2(QQLiveApplication.getAppContext(),
                        new UserMobValidateCallback(this, times));
            } else {
                ServerTimeUtils.fetchServerTime(new SubscriptionCheckCallback(this, record, times));
            }
        } else if (!remoteChecked && (record == null || UnicomUtils.isUnicomEnabled())) {
            checkRemoteUnicomIp(QQLiveApplication.getAppContext(), new LocalIpCheckCallback(this, times));
        }
        notifyUserInfo();
    }

    final void notifyUserInfo() {
        userInfoListeners.forEach(new UserInfoNotifier(this));
    }

    final void notifyValidated() {
        // The notice is posted rather than called, so listeners run after the current work on the
        // main thread.
        handler.post(new ValidatedNotifier(this));
    }

    /**
     * Marks the hollywood status as -1 and saves it, then starts a fresh reset pass at once and
     * notifies validated listeners.
     */
    public void reset() {
        SubscriptionState current = getCurrentRecord();
        if (current != null) {
            current.hollywoodStatus = -1;
            saveRecord(current);
        }
        scheduleValidate(0, true, 0L);
        notifyValidated();
    }
}
