/*
 * Keeps one registry per kind of player event and passes each event on to every listener
 * registered for it. Each registry is an ArrayList that is created the first time a non-null
 * listener is added, so a null field means nothing of that kind was ever registered. The add
 * methods skip null and duplicate listeners, the delete methods remove one listener, and the
 * isHava/isHave queries report whether a registry holds anyone. The player side calls the on*
 * methods, which loop over the matching list in registration order and pass their arguments
 * through unchanged. release() empties every list that exists but leaves the fields set, so later
 * dispatches run over empty lists.
 */
package com.tencent.qqlive.mediaplayer.logic;

import android.graphics.Bitmap;

import com.tencent.qqlive.mediaplayer.api.TVK_IMediaPlayer;
import com.tencent.qqlive.mediaplayer.api.TVK_NetVideoInfo;
import com.tencent.qqlive.mediaplayer.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no locks: registration, removal and dispatch all touch plain ArrayLists, so callers must
 * keep them on one thread. A listener that adds or removes a listener of its own kind while it is
 * being notified changes the list under the running for-each, and the ArrayList iterator then
 * throws ConcurrentModificationException.
 */
public class ListenerManager {

	/**
	 * Passed as the first argument of LogUtil.printTag, together with TAG, by the two dispatchers
	 * that log: onCompletion and onPermissionTimeout.
	 */
	private static final String FILE_NAME = "ListenerManager.java";
	private static final String TAG = "MediaPlayerMgr";

	/**
	 * Every list field below starts null and is only assigned inside its add method. Each
	 * dispatcher, delete method and query must therefore null-check the field first, which they
	 * all do.
	 */
	private List<TVK_IMediaPlayer.OnPreAdListener> mOnPreAdListenerList;
	private List<TVK_IMediaPlayer.OnMidAdListener> mOnMidAdListenerList;
	private List<TVK_IMediaPlayer.OnPostrollAdListener> mOnPostrollAdListenerList;
	private List<TVK_IMediaPlayer.OnVideoPreparingListener> mOnVideoPreparingListenerList;
	private List<TVK_IMediaPlayer.OnVideoPreparedListener> mOnVideoPreparedListenerList;
	private List<TVK_IMediaPlayer.OnNetVideoInfoListener> mOnNetVideoInfoListenerList;
	private List<TVK_IMediaPlayer.OnCompletionListener> mOnCompletionListenerList;
	private List<TVK_IMediaPlayer.OnPermissionTimeoutListener> mOnPermissionTimeoutListenerList;
	private List<TVK_IMediaPlayer.OnSeekCompleteListener> mOnSeekCompleteListenerList;
	private List<TVK_IMediaPlayer.OnGetVideoPlayUrlListener> mOnGetVideoPlayUrlListenerList;
	private List<TVK_IMediaPlayer.OnCaptureImageListener> mOnCaptureImageListenerList;
	private List<TVK_IMediaPlayer.OnErrorListener> mOnErrorListenerList;
	private List<TVK_IMediaPlayer.OnInfoListener> mOnInfoListenerList;
	private List<TVK_IMediaPlayer.OnAdClickedListener> mOnAdClickedListenerList;
	private List<TVK_IMediaPlayer.OnLogoPositonlistener> mOnLogoPositonlistenerList;
	private List<TVK_IMediaPlayer.OnVideoSizeChangedListener> mOnVideoSizeChangedListenerList;
	private List<TVK_IMediaPlayer.OnExternalSubtitleInfoListener> mOnExternalSubtitleInfoListenerList;

	/**
	 * Rejects null first, so no list ever holds a null element and dispatch loops never call
	 * through a null reference. Then it creates the list on demand and appends the listener.
	 */
	public void addOnPreAdListener(final TVK_IMediaPlayer.OnPreAdListener onPreAdListener) {
		if (onPreAdListener == null) {
			return;
		}
		if (mOnPreAdListenerList == null) {
			mOnPreAdListenerList = new ArrayList<>();
		}
		// contains() compares with equals(), so registering the same object twice leaves one
		// entry. It also keeps that entry at its first position, so notification order is the
		// order of first registration.
		if (!mOnPreAdListenerList.contains(onPreAdListener)) {
			mOnPreAdListenerList.add(onPreAdListener);
		}
	}

	/**
	 * Returns false both when the list was never created and after release() or deletes have
	 * emptied it. Example: add one listener, then deleteOnPreAdListener it, and this returns
	 * false.
	 */
	public boolean isHavaOnPreAdListener() {
		return (mOnPreAdListenerList != null) && !mOnPreAdListenerList.isEmpty();
	}

	/**
	 * Does nothing when no pre-ad listener was ever added. Otherwise it calls onPreAdPreparing on
	 * each listener in list order with the same player reference.
	 */
	public void onPreAdPreparing(final TVK_IMediaPlayer mp) {
		if (mOnPreAdListenerList == null) {
			return;
		}
		for (TVK_IMediaPlayer.OnPreAdListener onPreAdListener : mOnPreAdListenerList) {
			onPreAdListener.onPreAdPreparing(mp);
		}
	}

	/**
	 * Passes duration through untouched to each listener; no unit or range is checked here.
	 */
	public void onPreAdPrepared(final TVK_IMediaPlayer mp, final long duration) {
		if (mOnPreAdListenerList == null) {
			return;
		}
		for (TVK_IMediaPlayer.OnPreAdListener onPreAdListener : mOnPreAdListenerList) {
			onPreAdListener.onPreAdPrepared(mp, duration);
		}
	}

	/**
	 * The contains() check is redundant with remove(Object), which also returns quietly when the
	 * object is absent. It is harmless either way, and a null argument just finds nothing because
	 * add never stores null. remove(Object) drops only the first equal entry, which is enough
	 * because add prevents duplicates.
	 */
	public void deleteOnPreAdListener(final TVK_IMediaPlayer.OnPreAdListener onPreAdListener) {
		if ((mOnPreAdListenerList != null) && mOnPreAdListenerList.contains(onPreAdListener)) {
			mOnPreAdListenerList.remove(onPreAdListener);
		}
	}

	/**
	 * Same lazy-create, skip-null and skip-duplicate rules as addOnPreAdListener. The mid-ad
	 * registry has no has-listener query.
	 */
	public void addOnMidAdListener(final TVK_IMediaPlayer.OnMidAdListener onMidAdListener) {
		if (onMidAdListener == null) {
			return;
		}
		if (mOnMidAdListenerList == null) {
			mOnMidAdListenerList = new ArrayList<>();
		}
		if (!mOnMidAdListenerList.contains(onMidAdListener)) {
			mOnMidAdListenerList.add(onMidAdListener);
		}
	}

	/**
	 * Forwards both long values to each mid-ad listener in the same argument order, without any
	 * check.
	 */
	public void onMidAdStartCountdown(final TVK_IMediaPlayer mp, final long mAdDuration, final long mAdTotal) {
		if (mOnMidAdListenerList == null) {
			return;
		}
		for (TVK_IMediaPlayer.OnMidAdListener onMidAdListener : mOnMidAdListenerList) {
			onMidAdListener.onMidAdStartCountdown(mp, mAdDuration, mAdTotal);
		}
	}

	/**
	 * The manager method is spelled onMidAdCountDown, but the listener callback it drives is
	 * onMidAdCountdown. Callers use this name; implementers use the interface's.
	 */
	public void onMidAdCountDown(final TVK_IMediaPlayer mp, final long seconds) {
		if (mOnMidAdListenerList == null) {
			return;
		}
		for (TVK_IMediaPlayer.OnMidAdListener onMidAdListener : mOnMidAdListenerList) {
			onMidAdListener.onMidAdCountdown(mp, seconds);
		}
	}

	/**
	 * Each listener gets the same duration value.
	 */
	public void onMidAdEndCountdown(final TVK_IMediaPlayer mp, final long duration) {
		if (mOnMidAdListenerList == null) {
			return;
		}
		for (TVK_IMediaPlayer.OnMidAdListener onMidAdListener : mOnMidAdListenerList) {
			onMidAdListener.onMidAdEndCountdown(mp, duration);
		}
	}

	/**
	 * Sends the mid-ad completion signal to each listener in registration order.
	 */
	public void onMidAdPlayCompleted(final TVK_IMediaPlayer mp) {
		if (mOnMidAdListenerList == null) {
			return;
		}
		for (TVK_IMediaPlayer.OnMidAdListener onMidAdListener : mOnMidAdListenerList) {
			onMidAdListener.onMidAdPlayCompleted(mp);
		}
	}

	/**
	 * Removing the last mid-ad listener leaves an empty list rather than null, so later dispatches
	 * loop zero times.
	 */
	public void deleteOnMidAdListener(final TVK_IMediaPlayer.OnMidAdListener onMidAdListener) {
		if ((mOnMidAdListenerList != null) && mOnMidAdListenerList.contains(onMidAdListener)) {
			mOnMidAdListenerList.remove(onMidAdListener);
		}
	}

	/**
	 * Postroll registry follows the same add rules; the list exists from the first successful add
	 * onward.
	 */
	public void addOnPostrollAdListener(final TVK_IMediaPlayer.OnPostrollAdListener onPostrollAdListener) {
		if (onPostrollAdListener == null) {
			return;
		}
		if (mOnPostrollAdListenerList == null) {
			mOnPostrollAdListenerList = new ArrayList<>();
		}
		if (!mOnPostrollAdListenerList.contains(onPostrollAdListener)) {
			mOnPostrollAdListenerList.add(onPostrollAdListener);
		}
	}

	/**
	 * True only when at least one postroll listener is registered right now; false for a
	 * never-created or emptied list.
	 */
	public boolean isHavaOnPostrollAdListener() {
		return (mOnPostrollAdListenerList != null) && !mOnPostrollAdListenerList.isEmpty();
	}

	/**
	 * The listener callback is onPostrollAdPreparing; it goes to each entry in order.
	 */
	public void onPostrollAdPreparing(final TVK_IMediaPlayer mp) {
		if (mOnPostrollAdListenerList == null) {
			return;
		}
		for (TVK_IMediaPlayer.OnPostrollAdListener onPostrollAdListener : mOnPostrollAdListenerList) {
			onPostrollAdListener.onPostrollAdPreparing(mp);
		}
	}

	/**
	 * Forwards duration to each postroll listener without checks.
	 */
	public void onPostrollAdPrepared(final TVK_IMediaPlayer mp, final long duration) {
		if (mOnPostrollAdListenerList == null) {
			return;
		}
		for (TVK_IMediaPlayer.OnPostrollAdListener onPostrollAdListener : mOnPostrollAdListenerList) {
			onPostrollAdListener.onPostrollAdPrepared(mp, duration);
		}
	}

	/**
	 * A listener that was never added, or null, leaves the list unchanged.
	 */
	public void deleteOnPostrollAdListener(final TVK_IMediaPlayer.OnPostrollAdListener onPostrollAdListener) {
		if ((mOnPostrollAdListenerList != null) && mOnPostrollAdListenerList.contains(onPostrollAdListener)) {
			mOnPostrollAdListenerList.remove(onPostrollAdListener);
		}
	}

	/**
	 * One registry serves every ad-click callback below. A single OnAdClickedListener object
	 * receives return, skip, full-screen, exit-full-screen, warner-tip and landing-view-closed
	 * events.
	 */
	public void addOnAdClickedListener(final TVK_IMediaPlayer.OnAdClickedListener onAdClickedListener) {
		if (onAdClickedListener == null) {
			return;
		}
		if (mOnAdClickedListenerList == null) {
			mOnAdClickedListenerList = new ArrayList<>();
		}
		if (!mOnAdClickedListenerList.contains(onAdClickedListener)) {
			mOnAdClickedListenerList.add(onAdClickedListener);
		}
	}

	/**
	 * Reports the return click to each ad-click listener.
	 */
	public void onAdReturnClick(final TVK_IMediaPlayer mp) {
		if (mOnAdClickedListenerList == null) {
			return;
		}
		for (TVK_IMediaPlayer.OnAdClickedListener onAdClickedListener : mOnAdClickedListenerList) {
			onAdClickedListener.onAdReturnClick(mp);
		}
	}

	/**
	 * toEpisode is passed through as received; this class does not act on it.
	 */
	public void onAdSkipClick(final TVK_IMediaPlayer mp, final boolean toEpisode) {
		if (mOnAdClickedListenerList == null) {
			return;
		}
		for (TVK_IMediaPlayer.OnAdClickedListener onAdClickedListener : mOnAdClickedListenerList) {
			onAdClickedListener.onAdSkipClick(mp, toEpisode);
		}
	}

	/**
	 * Same fan-out as onAdReturnClick, for the full-screen click.
	 */
	public void onAdFullScreenClick(final TVK_IMediaPlayer mp) {
		if (mOnAdClickedListenerList == null) {
			return;
		}
		for (TVK_IMediaPlayer.OnAdClickedListener onAdClickedListener : mOnAdClickedListenerList) {
			onAdClickedListener.onAdFullScreenClick(mp);
		}
	}

	/**
	 * Fans out the exit-full-screen click.
	 */
	public void onAdExitFullScreenClick(final TVK_IMediaPlayer mp) {
		if (mOnAdClickedListenerList == null) {
			return;
		}
		for (TVK_IMediaPlayer.OnAdClickedListener onAdClickedListener : mOnAdClickedListenerList) {
			onAdClickedListener.onAdExitFullScreenClick(mp);
		}
	}

	/**
	 * Fans out the warner tip click to each ad-click listener.
	 */
	public void onAdWarnerTipClick(final TVK_IMediaPlayer mp) {
		if (mOnAdClickedListenerList == null) {
			return;
		}
		for (TVK_IMediaPlayer.OnAdClickedListener onAdClickedListener : mOnAdClickedListenerList) {
			onAdClickedListener.onAdWarnerTipClick(mp);
		}
	}

	/**
	 * Shares the ad-click registry, so removing an ad-click listener also stops this callback for
	 * it.
	 */
	public void onLandingViewClosed(final TVK_IMediaPlayer mp) {
		if (mOnAdClickedListenerList == null) {
			return;
		}
		for (TVK_IMediaPlayer.OnAdClickedListener onAdClickedListener : mOnAdClickedListenerList) {
			onAdClickedListener.onLandingViewClosed(mp);
		}
	}

	/**
	 * Removes the listener from every ad-click callback at once, since they share one list.
	 */
	public void deleteOnAdClickedListener(final TVK_IMediaPlayer.OnAdClickedListener onAdClickedListener) {
		if ((mOnAdClickedListenerList != null) && mOnAdClickedListenerList.contains(onAdClickedListener)) {
			mOnAdClickedListenerList.remove(onAdClickedListener);
		}
	}

	/**
	 * Video-preparing listeners are kept apart from video-prepared ones, so a listener wanting
	 * both must be added through both methods.
	 */
	public void addOnVideoPreparingListener(final TVK_IMediaPlayer.OnVideoPreparingListener onVideoPreparingListener) {
		if (onVideoPreparingListener == null) {
			return;
		}
		if (mOnVideoPreparingListenerList == null) {
			mOnVideoPreparingListenerList = new ArrayList<>();
		}
		if (!mOnVideoPreparingListenerList.contains(onVideoPreparingListener)) {
			mOnVideoPreparingListenerList.add(onVideoPreparingListener);
		}

	}

	/**
	 * Calls onVideoPreparing on each listener; nothing is called if the list was never created.
	 */
	public void onVideoPreparing(final TVK_IMediaPlayer mp) {
		if (mOnVideoPreparingListenerList == null) {
			return;
		}
		for (TVK_IMediaPlayer.OnVideoPreparingListener onVideoPreparingListener : mOnVideoPreparingListenerList) {
			onVideoPreparingListener.onVideoPreparing(mp);
		}
	}

	/**
	 * Removal matches by equals(), like the contains() check in add.
	 */
	public void deleteOnVideoPreparingListener(final TVK_IMediaPlayer.OnVideoPreparingListener onVideoPreparingListener) {
		if ((mOnVideoPreparingListenerList != null) && mOnVideoPreparingListenerList.contains(onVideoPreparingListener)) {
			mOnVideoPreparingListenerList.remove(onVideoPreparingListener);
		}
	}

	/**
	 * Same rules as the other add methods: null is ignored and an equal listener already present
	 * is not appended again.
	 */
	public void addOnVideoPreparedListener(final TVK_IMediaPlayer.OnVideoPreparedListener onVideoPreparedListener) {
		if (onVideoPreparedListener == null) {
			return;
		}
		if (mOnVideoPreparedListenerList == null) {
			mOnVideoPreparedListenerList = new ArrayList<>();
		}
		if (!mOnVideoPreparedListenerList.contains(onVideoPreparedListener)) {
			mOnVideoPreparedListenerList.add(onVideoPreparedListener);
		}
	}

	/**
	 * Spelled isHave here, while the ad queries above use isHava; both follow the same
	 * not-null-and-not-empty test.
	 */
	public boolean isHaveOnVideoPreparedListener() {
		return (mOnVideoPreparedListenerList != null) && !mOnVideoPreparedListenerList.isEmpty();
	}

	/**
	 * Notifies each video-prepared listener in registration order.
	 */
	public void onVideoPrepared(final TVK_IMediaPlayer mp) {
		if (mOnVideoPreparedListenerList == null) {
			return;
		}
		for (TVK_IMediaPlayer.OnVideoPreparedListener onVideoPreparedListener : mOnVideoPreparedListenerList) {
			onVideoPreparedListener.onVideoPrepared(mp);
		}
	}

	/**
	 * After this, isHaveOnVideoPreparedListener returns false if it was the only entry.
	 */
	public void deleteOnVideoPreparedListener(final TVK_IMediaPlayer.OnVideoPreparedListener onVideoPreparedListener) {
		if ((mOnVideoPreparedListenerList != null) && mOnVideoPreparedListenerList.contains(onVideoPreparedListener)) {
			mOnVideoPreparedListenerList.remove(onVideoPreparedListener);
		}
	}

	/**
	 * Net video info listeners are kept in their own list.
	 */
	public void addOnNetVideoInfoListener(final TVK_IMediaPlayer.OnNetVideoInfoListener onNetVideoInfoListener) {
		if (onNetVideoInfoListener == null) {
			return;
		}
		if (mOnNetVideoInfoListenerList == null) {
			mOnNetVideoInfoListenerList = new ArrayList<>();
		}
		if (!mOnNetVideoInfoListenerList.contains(onNetVideoInfoListener)) {
			mOnNetVideoInfoListenerList.add(onNetVideoInfoListener);
		}
	}

	/**
	 * The same netVideoInfo object reference is passed to every listener; this method neither
	 * copies nor checks it.
	 */
	public void onNetVideoInfo(final TVK_IMediaPlayer mp, final TVK_NetVideoInfo netVideoInfo) {
		if (mOnNetVideoInfoListenerList == null) {
			return;
		}
		for (TVK_IMediaPlayer.OnNetVideoInfoListener onNetVideoInfoListener : mOnNetVideoInfoListenerList) {
			onNetVideoInfoListener.onNetVideoInfo(mp, netVideoInfo);
		}
	}

	/**
	 * Removes the given net-info listener if present.
	 */
	public void deleteOnNetVideoInfoListener(final TVK_IMediaPlayer.OnNetVideoInfoListener onNetVideoInfoListener) {
		if ((mOnNetVideoInfoListenerList != null) && mOnNetVideoInfoListenerList.contains(onNetVideoInfoListener)) {
			mOnNetVideoInfoListenerList.remove(onNetVideoInfoListener);
		}
	}

	/**
	 * Completion listeners are kept in their own list, separate from the others.
	 */
	public void addOnCompletionListener(final TVK_IMediaPlayer.OnCompletionListener onCompletionListener) {
		if (onCompletionListener == null) {
			return;
		}
		if (mOnCompletionListenerList == null) {
			mOnCompletionListenerList = new ArrayList<>();
		}
		if (!mOnCompletionListenerList.contains(onCompletionListener)) {
			mOnCompletionListenerList.add(onCompletionListener);
		}
	}

	/**
	 * Unlike most dispatchers, this checks for an empty list and returns before logging. The log
	 * line below is written only when at least one listener will be called.
	 */
	public void onCompletion(final TVK_IMediaPlayer mp) {
		if (mOnCompletionListenerList == null) {
			return;
		}
		if (mOnCompletionListenerList.size() <= 0) {
			return;
		}
		// The logged text is the same literal that onPermissionTimeout writes.
		LogUtil.printTag(FILE_NAME, 0, 40, TAG, "onPermissionTimeout()");
		for (TVK_IMediaPlayer.OnCompletionListener onCompletionListener : mOnCompletionListenerList) {
			onCompletionListener.onCompletion(mp);
		}
	}

	/**
	 * Removes one completion listener if it is registered.
	 */
	public void deleteOnCompletionListener(final TVK_IMediaPlayer.OnCompletionListener onCompletionListener) {
		if ((mOnCompletionListenerList != null) && mOnCompletionListenerList.contains(onCompletionListener)) {
			mOnCompletionListenerList.remove(onCompletionListener);
		}
	}

	/**
	 * Registers a permission-timeout listener under the usual null and duplicate rules.
	 */
	public void addOnPermissionTimeoutListener(
			final TVK_IMediaPlayer.OnPermissionTimeoutListener onPermissionTimeoutListener) {
		if (onPermissionTimeoutListener == null) {
			return;
		}
		if (mOnPermissionTimeoutListenerList == null) {
			mOnPermissionTimeoutListenerList = new ArrayList<>();
		}
		if (!mOnPermissionTimeoutListenerList.contains(onPermissionTimeoutListener)) {
			mOnPermissionTimeoutListenerList.add(onPermissionTimeoutListener);
		}
	}

	/**
	 * The return value tells the caller whether anyone was notified. It is false for a
	 * never-created list and for an empty one, and true once every registered listener has been
	 * called. Example: after release() the list is empty, so this returns false without logging.
	 */
	public boolean onPermissionTimeout(final TVK_IMediaPlayer mp) {
		if (mOnPermissionTimeoutListenerList == null) {
			return false;
		}
		// size() <= 0 is the same as isEmpty() here, because a list size is never negative.
		if (mOnPermissionTimeoutListenerList.size() <= 0) {
			return false;
		}
		LogUtil.printTag(FILE_NAME, 0, 40, TAG, "onPermissionTimeout()");
		for (TVK_IMediaPlayer.OnPermissionTimeoutListener onPermissionTimeoutListener : mOnPermissionTimeoutListenerList) {
			onPermissionTimeoutListener.onPermissionTimeout(mp);
		}
		// Reached only after the loop, so true means at least one listener received
		// onPermissionTimeout.
		return true;
	}

	/**
	 * Removes a permission-timeout listener if present.
	 */
	public void deleteOnPermissionTimeoutListener(
			final TVK_IMediaPlayer.OnPermissionTimeoutListener onPermissionTimeoutListener) {
		if ((mOnPermissionTimeoutListenerList != null) && mOnPermissionTimeoutListenerList
				.contains(onPermissionTimeoutListener)) {
			mOnPermissionTimeoutListenerList.remove(onPermissionTimeoutListener);
		}
	}

	/**
	 * Seek-complete listeners are kept in their own registry.
	 */
	public void addOnSeekCompleteListener(final TVK_IMediaPlayer.OnSeekCompleteListener onSeekCompleteListener) {
		if (onSeekCompleteListener == null) {
			return;
		}
		if (mOnSeekCompleteListenerList == null) {
			mOnSeekCompleteListenerList = new ArrayList<>();
		}
		if (!mOnSeekCompleteListenerList.contains(onSeekCompleteListener)) {
			mOnSeekCompleteListenerList.add(onSeekCompleteListener);
		}
	}

	/**
	 * Notifies each seek-complete listener; nothing happens if none was ever added.
	 */
	public void onSeekComplete(final TVK_IMediaPlayer mp) {
		if (mOnSeekCompleteListenerList == null) {
			return;
		}
		for (TVK_IMediaPlayer.OnSeekCompleteListener onSeekCompleteListener : mOnSeekCompleteListenerList) {
			onSeekCompleteListener.onSeekComplete(mp);
		}
	}

	/**
	 * Removes one seek-complete listener if it is in the list.
	 */
	public void deleteOnSeekCompleteListener(final TVK_IMediaPlayer.OnSeekCompleteListener onSeekCompleteListener) {
		if ((mOnSeekCompleteListenerList != null) && mOnSeekCompleteListenerList.contains(onSeekCompleteListener)) {
			mOnSeekCompleteListenerList.remove(onSeekCompleteListener);
		}
	}

	/**
	 * One listener object receives both the success and the failure callbacks for the play URL.
	 */
	public void addOnGetVideoPlayUrlListener(
			final TVK_IMediaPlayer.OnGetVideoPlayUrlListener onGetVideoPlayUrlListener) {
		if (onGetVideoPlayUrlListener == null) {
			return;
		}
		if (mOnGetVideoPlayUrlListenerList == null) {
			mOnGetVideoPlayUrlListenerList = new ArrayList<>();
		}
		if (!mOnGetVideoPlayUrlListenerList.contains(onGetVideoPlayUrlListener)) {
			mOnGetVideoPlayUrlListenerList.add(onGetVideoPlayUrlListener);
		}
	}

	/**
	 * Lets the caller find out whether anyone wants the play URL before delivering it.
	 */
	public boolean isHaveOnGetVideoPlayUrlListener() {
		return (mOnGetVideoPlayUrlListenerList != null) && !mOnGetVideoPlayUrlListenerList.isEmpty();
	}

	/**
	 * strURL is forwarded as given, including null; each listener gets the same string.
	 */
	public void onGetVideoPlayUrl(final TVK_IMediaPlayer mp, final String strURL) {
		if (mOnGetVideoPlayUrlListenerList == null) {
			return;
		}
		for (TVK_IMediaPlayer.OnGetVideoPlayUrlListener onGetVideoPlayUrlListener : mOnGetVideoPlayUrlListenerList) {
			onGetVideoPlayUrlListener.onGetVideoPlayUrl(mp, strURL);
		}
	}

	/**
	 * Failure carries only the player reference; no error detail is passed along.
	 */
	public void onGetVideoPlayUrlFailed(final TVK_IMediaPlayer mp) {
		if (mOnGetVideoPlayUrlListenerList == null) {
			return;
		}
		for (TVK_IMediaPlayer.OnGetVideoPlayUrlListener onGetVideoPlayUrlListener : mOnGetVideoPlayUrlListenerList) {
			onGetVideoPlayUrlListener.onGetVideoPlayUrlFailed(mp);
		}
	}

	/**
	 * Removing the listener stops both the success and the failure callbacks for it.
	 */
	public void deleteOnGetVideoPlayUrlListener(
			final TVK_IMediaPlayer.OnGetVideoPlayUrlListener onGetVideoPlayUrlListener) {
		if ((mOnGetVideoPlayUrlListenerList != null) && mOnGetVideoPlayUrlListenerList
				.contains(onGetVideoPlayUrlListener)) {
			mOnGetVideoPlayUrlListenerList.remove(onGetVideoPlayUrlListener);
		}
	}

	/**
	 * Capture listeners receive both the success and the failure results.
	 */
	public void addOnCaptureImageListener(final TVK_IMediaPlayer.OnCaptureImageListener onCaptureImageListener) {
		if (onCaptureImageListener == null) {
			return;
		}
		if (mOnCaptureImageListenerList == null) {
			mOnCaptureImageListenerList = new ArrayList<>();
		}
		if (!mOnCaptureImageListenerList.contains(onCaptureImageListener)) {
			mOnCaptureImageListenerList.add(onCaptureImageListener);
		}
	}

	/**
	 * True only while at least one capture listener is registered.
	 */
	public boolean isHaveOnCaptureImageListener() {
		return (mOnCaptureImageListenerList != null) && !mOnCaptureImageListenerList.isEmpty();
	}

	/**
	 * Every capture listener receives the same Bitmap instance. This class neither copies nor
	 * recycles it, so anything one listener does to it is seen by the listeners after it.
	 */
	public void onCaptureImageSucceed(final TVK_IMediaPlayer mp, final int currentPositon, final int vid,
			final int captureType, final Bitmap bitmap) {
		if (mOnCaptureImageListenerList == null) {
			return;
		}
		for (TVK_IMediaPlayer.OnCaptureImageListener onCaptureImageListener : mOnCaptureImageListenerList) {
			onCaptureImageListener.onCaptureImageSucceed(mp, currentPositon, vid, captureType, bitmap);
		}
	}

	/**
	 * The failure path drops vid and the bitmap and forwards only position and captureType.
	 */
	public void onCaptureImageFailed(final TVK_IMediaPlayer mp, final int currentPositon, final int captureType) {
		if (mOnCaptureImageListenerList == null) {
			return;
		}
		for (TVK_IMediaPlayer.OnCaptureImageListener onCaptureImageListener : mOnCaptureImageListenerList) {
			onCaptureImageListener.onCaptureImageFailed(mp, currentPositon, captureType);
		}
	}

	/**
	 * Removes one capture listener if present.
	 */
	public void deleteOnCaptureImageListener(
			final TVK_IMediaPlayer.OnCaptureImageListener onCaptureImageListener) {
		if ((mOnCaptureImageListenerList != null) && mOnCaptureImageListenerList
				.contains(onCaptureImageListener)) {
			mOnCaptureImageListenerList.remove(onCaptureImageListener);
		}
	}

	/**
	 * Error listeners are kept in their own list.
	 */
	public void addOnErrorListener(final TVK_IMediaPlayer.OnErrorListener onErrorListener) {
		if (onErrorListener == null) {
			return;
		}
		if (mOnErrorListenerList == null) {
			mOnErrorListenerList = new ArrayList<>();
		}
		if (!mOnErrorListenerList.contains(onErrorListener)) {
			mOnErrorListenerList.add(onErrorListener);
		}
	}

	/**
	 * Always returns true. The result depends neither on whether any listener exists nor on what
	 * the listeners do, because the loop ignores their return values.
	 */
	public boolean onError(final TVK_IMediaPlayer mp, final int frameworkErr, final int implErr, final int extra,
			final String detailInfo, final Object object) {
		if (mOnErrorListenerList == null) {
			return true;
		}
		for (TVK_IMediaPlayer.OnErrorListener onErrorListener : mOnErrorListenerList) {
			onErrorListener.onError(mp, frameworkErr, implErr, extra, detailInfo, object);
		}
		// Also returned after the loop, so a caller cannot tell from this value how many listeners
		// ran.
		return true;
	}

	/**
	 * Removes an error listener if registered.
	 */
	public void deleteOnErrorListener(final TVK_IMediaPlayer.OnErrorListener onErrorListener) {
		if ((mOnErrorListenerList != null) && mOnErrorListenerList.contains(onErrorListener)) {
			mOnErrorListenerList.remove(onErrorListener);
		}
	}

	/**
	 * Info listeners are kept in their own registry.
	 */
	public void addOnInfoListener(final TVK_IMediaPlayer.OnInfoListener onInfoListener) {
		if (onInfoListener == null) {
			return;
		}
		if (mOnInfoListenerList == null) {
			mOnInfoListenerList = new ArrayList<>();
		}
		if (!mOnInfoListenerList.contains(onInfoListener)) {
			mOnInfoListenerList.add(onInfoListener);
		}
	}

	/**
	 * Same contract as onError: what and extra pass through unchanged, listener results are
	 * ignored, and the method returns true in every case, including when none are registered.
	 */
	public boolean onInfo(final TVK_IMediaPlayer mp, final int what, final Object extra) {
		if (mOnInfoListenerList == null) {
			return true;
		}
		for (TVK_IMediaPlayer.OnInfoListener onInfoListener : mOnInfoListenerList) {
			onInfoListener.onInfo(mp, what, extra);
		}
		return true;
	}

	/**
	 * Removes one info listener if it is in the list.
	 */
	public void deleteOnInfoListener(final TVK_IMediaPlayer.OnInfoListener onInfoListener) {
		if ((mOnInfoListenerList != null) && mOnInfoListenerList.contains(onInfoListener)) {
			mOnInfoListenerList.remove(onInfoListener);
		}
	}

	/**
	 * The Positonlistener spelling comes from the interface type and is kept in the method and
	 * field names.
	 */
	public void addOnLogoPositonlistener(final TVK_IMediaPlayer.OnLogoPositonlistener onLogoPositonlistener) {
		if (onLogoPositonlistener == null) {
			return;
		}
		if (mOnLogoPositonlistenerList == null) {
			mOnLogoPositonlistenerList = new ArrayList<>();
		}
		if (!mOnLogoPositonlistenerList.contains(onLogoPositonlistener)) {
			mOnLogoPositonlistenerList.add(onLogoPositonlistener);
		}
	}

	/**
	 * Passes the four edge values and the isShowing flag through to each listener; no rectangle
	 * check is made.
	 */
	public void onLogoPosition(final TVK_IMediaPlayer mp, final int left, final int top, final int right,
			final int bottom, final boolean isShowing) {
		if (mOnLogoPositonlistenerList == null) {
			return;
		}
		for (TVK_IMediaPlayer.OnLogoPositonlistener onLogoPositonlistener : mOnLogoPositonlistenerList) {
			onLogoPositonlistener.onLogoPosition(mp, left, top, right, bottom, isShowing);
		}
	}

	/**
	 * Uses the same registry as onLogoPosition but calls onOriginalLogoPosition, so a logo
	 * listener handles both position reports.
	 */
	public void onOriginalLogoPosition(final TVK_IMediaPlayer mp, final int left, final int top, final int right,
			final int bottom, final boolean isShowing) {
		if (mOnLogoPositonlistenerList == null) {
			return;
		}
		for (TVK_IMediaPlayer.OnLogoPositonlistener onLogoPositonlistener : mOnLogoPositonlistenerList) {
			onLogoPositonlistener.onOriginalLogoPosition(mp, left, top, right, bottom, isShowing);
		}
	}

	/**
	 * Removing the listener stops both logo callbacks for it.
	 */
	public void deleteOnLogoPositonlistener(final TVK_IMediaPlayer.OnLogoPositonlistener onLogoPositonlistener) {
		if ((mOnLogoPositonlistenerList != null) && mOnLogoPositonlistenerList.contains(onLogoPositonlistener)) {
			mOnLogoPositonlistenerList.remove(onLogoPositonlistener);
		}
	}

	/**
	 * Size-change listeners are kept in their own list.
	 */
	public void addOnVideoSizeChangedListener(
			final TVK_IMediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener) {
		if (onVideoSizeChangedListener == null) {
			return;
		}
		if (mOnVideoSizeChangedListenerList == null) {
			mOnVideoSizeChangedListenerList = new ArrayList<>();
		}
		if (!mOnVideoSizeChangedListenerList.contains(onVideoSizeChangedListener)) {
			mOnVideoSizeChangedListenerList.add(onVideoSizeChangedListener);
		}
	}

	/**
	 * width and height go to each listener unchanged; zero or negative values are not filtered.
	 */
	public void onVideoSizeChanged(final TVK_IMediaPlayer mp, final int width, final int height) {
		if (mOnVideoSizeChangedListenerList == null) {
			return;
		}
		for (TVK_IMediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener : mOnVideoSizeChangedListenerList) {
			onVideoSizeChangedListener.onVideoSizeChanged(mp, width, height);
		}
	}

	/**
	 * Removes a size-change listener if present.
	 */
	public void deleteOnVideoSizeChangedListener(
			final TVK_IMediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener) {
		if ((mOnVideoSizeChangedListenerList != null) && mOnVideoSizeChangedListenerList
				.contains(onVideoSizeChangedListener)) {
			mOnVideoSizeChangedListenerList.remove(onVideoSizeChangedListener);
		}
	}

	/**
	 * Registers a subtitle-info listener under the same null and duplicate rules.
	 */
	public void addOnExternalSubtitleInfoListener(
			final TVK_IMediaPlayer.OnExternalSubtitleInfoListener onExternalSubtitleInfoListener) {
		if (onExternalSubtitleInfoListener == null) {
			return;
		}
		if (mOnExternalSubtitleInfoListenerList == null) {
			mOnExternalSubtitleInfoListenerList = new ArrayList<>();
		}
		if (!mOnExternalSubtitleInfoListenerList.contains(onExternalSubtitleInfoListener)) {
			mOnExternalSubtitleInfoListenerList.add(onExternalSubtitleInfoListener);
		}
	}

	/**
	 * count is forwarded without checking it against hasExternalSubtitle, so listeners get
	 * whatever pair the caller sends.
	 */
	public void onExternalSubtitleInfo(final TVK_IMediaPlayer mp, final boolean hasExternalSubtitle,
			final int count) {
		if (mOnExternalSubtitleInfoListenerList == null) {
			return;
		}
		for (TVK_IMediaPlayer.OnExternalSubtitleInfoListener listener : mOnExternalSubtitleInfoListenerList) {
			// The listener interface spells its callback onExernalSubtilteInfo, and this call must
			// match that name.
			listener.onExernalSubtilteInfo(mp, hasExternalSubtitle, count);
		}
	}

	/**
	 * Removes a subtitle-info listener if it is registered.
	 */
	public void deleteOnExternalSubtitleInfoListener(
			final TVK_IMediaPlayer.OnExternalSubtitleInfoListener onExternalSubtitleInfoListener) {
		if ((mOnExternalSubtitleInfoListenerList != null) && mOnExternalSubtitleInfoListenerList
				.contains(onExternalSubtitleInfoListener)) {
			mOnExternalSubtitleInfoListenerList.remove(onExternalSubtitleInfoListener);
		}
	}

	/**
	 * Clears the lists instead of setting them to null. Add methods keep working afterwards
	 * without recreating lists, dispatchers loop zero times, and every has-listener query returns
	 * false until new listeners are added. Lists that were never created stay null and are
	 * skipped.
	 */
	public void release() {
		if (mOnPreAdListenerList != null) {
			mOnPreAdListenerList.clear();
		}
		if (mOnMidAdListenerList != null) {
			mOnMidAdListenerList.clear();
		}
		if (mOnPostrollAdListenerList != null) {
			mOnPostrollAdListenerList.clear();
		}
		if (mOnVideoPreparingListenerList != null) {
			mOnVideoPreparingListenerList.clear();
		}
		if (mOnVideoPreparedListenerList != null) {
			mOnVideoPreparedListenerList.clear();
		}
		if (mOnNetVideoInfoListenerList != null) {
			mOnNetVideoInfoListenerList.clear();
		}
		if (mOnCompletionListenerList != null) {
			mOnCompletionListenerList.clear();
		}
		if (mOnPermissionTimeoutListenerList != null) {
			mOnPermissionTimeoutListenerList.clear();
		}
		if (mOnSeekCompleteListenerList != null) {
			mOnSeekCompleteListenerList.clear();
		}
		if (mOnGetVideoPlayUrlListenerList != null) {
			mOnGetVideoPlayUrlListenerList.clear();
		}
		if (mOnCaptureImageListenerList != null) {
			mOnCaptureImageListenerList.clear();
		}
		if (mOnErrorListenerList != null) {
			mOnErrorListenerList.clear();
		}
		if (mOnInfoListenerList != null) {
			mOnInfoListenerList.clear();
		}
		if (mOnAdClickedListenerList != null) {
			mOnAdClickedListenerList.clear();
		}
		if (mOnLogoPositonlistenerList != null) {
			mOnLogoPositonlistenerList.clear();
		}
		if (mOnVideoSizeChangedListenerList != null) {
			mOnVideoSizeChangedListenerList.clear();
		}
		if (mOnExternalSubtitleInfoListenerList != null) {
			mOnExternalSubtitleInfoListenerList.clear();
		}
	}

}
