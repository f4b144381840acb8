/*
 * Keeps a marker (lastFeedId, lastFeedTime) of the newest feed the list has shown, so a freshly
 * fetched list can be checked for newer content, and posts listener notifications to the main
 * thread. refresh takes the marker from the inherited dataList, and hasNewFeeds compares a
 * candidate list's head against it, so refresh must run after dataList is updated for later checks
 * to mean anything. With skipOwnFeeds set, both pick the first feed whose actor is not the
 * logged-in user. Adding, removing and notifying listeners all synchronize on the listener list.
 */
package com.tencent.qqlive.ona.circle.model;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.circle.PrimaryFeedHolder;
import com.tencent.qqlive.ona.circle.util.CircleUserUtils;
import com.tencent.qqlive.ona.protocol.jce.CirclePrimaryFeed;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class BaseFeedList extends CircleFeedBaseModel {
    /**
     * Registered listeners; add, remove and notify each hold this list's own monitor while
     * touching it.
     */
    ArrayList<FeedListener> listeners2 = new ArrayList();
    protected String lastFeedId = null;
    /**
     * Stays -1 until a positive feed time is recorded; under sortByTime, hasNewFeeds treats a
     * non-positive value as having no time baseline.
     */
    protected long lastFeedTime = -1;
    protected boolean loading = false;
    protected boolean sortByTime = true;
    protected boolean skipOwnFeeds = true;     ///跳过自己的好友圈
    protected boolean requireLogin = true;

    /**
     * Bound to the main looper, so posted notification tasks run on the UI thread whichever thread
     * calls notifyListeners.
     */
    protected Handler mainHandler5 = new Handler(Looper.getMainLooper());

    public boolean isLoading() {
        return this.loading;
    }

    /**
     * Clears the loading flag, posts a notification when isHead is true, then moves the marker to
     * the current head feed. If vuserId is empty under skipOwnFeeds, or the list is null or empty,
     * no head is found and the marker stays as it was.
     */
    public void refresh(boolean isHead) {
        this.loading = false;
        if (isHead) {
            notifyListeners();
        }
        String firstFeedId = null;
        long firstFeedTime = -1;
        if(skipOwnFeeds) {
            String vuserId = LoginManager.getInstance().getVuserId();
            if ((!TextUtils.isEmpty(vuserId)) && (dataList != null) && (dataList.size() > 0)) {
                for (PrimaryFeedHolder info : dataList) {
                    CirclePrimaryFeed itr=info.getPrimaryFeed();
                    if(itr != null){
                        // Feeds with no actor, or by the logged-in user, are passed over; the
                        // first other feed becomes the head.
                        if ((itr.user != null) && (!vuserId.equals(itr.user.actorId))) {
                            firstFeedId = itr.feedId;
                            firstFeedTime = itr.time;
                            break;
                        }
                    }
                }
            }
        }else if ((dataList != null) && (dataList.size() > 0)) {
            if ((dataList.get(0) != null) && (dataList.get(0).getPrimaryFeed() != null)) {
                firstFeedId = ((PrimaryFeedHolder)dataList.get(0)).getPrimaryFeed().feedId;
                firstFeedTime = ((PrimaryFeedHolder)dataList.get(0)).getPrimaryFeed().time;
            }
        }
        // Under time sorting the marker only moves forward: with lastFeedTime 100, a head at 90 is
        // ignored and one at 120 is taken. Starting from -1, any head time passes.
        if ((!TextUtils.isEmpty(firstFeedId)) && ((!this.sortByTime) || (firstFeedTime >= this.lastFeedTime))) {
            this.lastFeedId = firstFeedId;
            // A zero or negative head time still updates the id but leaves the previous time in
            // place.
            if ((this.sortByTime) && (firstFeedTime > 0)) {
                this.lastFeedTime = firstFeedTime;
            }
        }
    }

    /**
     * Returns true when feedList's head differs from the recorded marker and, under time sorting,
     * is strictly newer than it.
     */
    protected boolean hasNewFeeds(ArrayList<PrimaryFeedHolder> feedList) {
        boolean result = false;
        // A list whose first feed is by the current user never counts as new; a null first entry
        // or a missing feed does not block the check.
        if ((feedList != null) && (feedList.size() > 0) && ((feedList.get(0) == null) || (feedList.get(0).getPrimaryFeed() == null) || (!CircleUserUtils.isCurrentUser(feedList.get(0).getPrimaryFeed().user)))) {
            // No marker recorded yet, so any qualifying non-empty list is reported as new.
            if (TextUtils.isEmpty(this.lastFeedId)) {
                result = true;
            } else {
                String firstFeedId = null;
                long firstFeedTime = -1;
                ///过滤自己的好友圈
                if(skipOwnFeeds) {
                    String vuserId = LoginManager.getInstance().getVuserId();
                    if ((!TextUtils.isEmpty(vuserId))) {
                        for (PrimaryFeedHolder info : feedList) {
                            CirclePrimaryFeed itr=info.getPrimaryFeed();
                            if(itr != null) {
                                if ((itr.user != null) && (!vuserId.equals(itr.user.actorId))) {
                                    firstFeedId = itr.feedId;
                                    firstFeedTime = itr.time;
                                    break;
                                }
                            }
                        }
                    }
                }else if ((feedList != null) && (feedList.size() > 0)) {
                    if ((feedList.get(0) != null) && (feedList.get(0).getPrimaryFeed() != null)) {
                        firstFeedId = feedList.get(0).getPrimaryFeed().feedId;
                        firstFeedTime = feedList.get(0).getPrimaryFeed().time;
                    }
                }

                // Example with sortByTime: marker id A at time 100 and head B at 150 gives true;
                // head B at 100, or head A at any time, gives false. If lastFeedTime never became
                // positive, the result is false even for a different id.
                if ((!TextUtils.isEmpty(firstFeedId)) && (  (!this.lastFeedId.equals(firstFeedId)) && ((!this.sortByTime) || ((this.lastFeedTime > 0) && (this.lastFeedTime < firstFeedTime))))) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Returns the first entry's feed without skipping own feeds; null when dataList is null or
     * empty.
     */
    public CirclePrimaryFeed getFirstFeed(){
        CirclePrimaryFeed temp=null;
        if ((dataList != null) && (dataList.size() > 0)) {
            temp=dataList.get(0).getPrimaryFeed();
        }
        return temp;
    }

    /**
     * Null listeners and ones already registered (by equals) are ignored.
     */
    public void addListener(FeedListener listener) {
        if (listener != null) {
            synchronized (this.listeners2) {
                if (!this.listeners2.contains(listener)) {
                    this.listeners2.add(listener);
                }
            }
        }
    }

    /**
     * Also prunes any null entries before removing the given listener.
     */
    public void removeListener(FeedListener listener) {
        if (listener != null) {
            synchronized (this.listeners2) {
                for (Iterator<FeedListener> iterator = this.listeners2.iterator(); iterator.hasNext(); ) {
                    FeedListener holderListener = (FeedListener)iterator.next();
                    if (holderListener == null) {
                        iterator.remove();
                    }
                }
                this.listeners2.remove(listener);
            }
        }
    }

    /**
     * The lock is held only while posting; the task runs later on the main thread, not inside this
     * call.
     */
    protected void notifyListeners() {
        synchronized (this.listeners2) {
            this.mainHandler5.post(new ListenerNotifyTask(this));
        }
    }
}
