/*
 * Runs the fan-circle requests of one screen through a shared support LoaderManager. The
 * introduction loads under loader id 1, joining under id 2, and the paged list of the user's
 * circles under id 3. Each loader is kept in a field and handed over by its callbacks object.
 * Parameters are stored first by setApplyParams, setApplyMessage and setPage, and are read when
 * the request starts. A request that needs login while logged out records a state through setState
 * and asks for a login refresh. retryPendingAction reruns that request later, and notifyResult
 * turns the state into a handler message.
 */
package com.tencent.qqlive.fancircle.post;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.fancircle.baseloader.LoaderListener;
import com.tencent.qqlive.fancircle.entity.BarInfoPO;
import com.tencent.qqlive.fancircle.entity.FanCircleIntroductionPO;
import com.tencent.qqlive.fancircle.entity.JoinOrQuitCirclePO;
import com.tencent.qqlive.fancircle.entity.MyCircleListPO;
import com.tencent.qqlive.fancircle.helper.PictureUtil;
import com.tencent.qqlive.fancircle.helper.PostUtils;
import com.tencent.qqlive.fancircle.helper.TaskLauncher;
import com.tencent.qqlive.fancircle.image.util.ImageFetcher;
import com.tencent.qqlive.fancircle.loader.IntroductionLoader;
import com.tencent.qqlive.fancircle.loader.JoinCircleLoader;
import com.tencent.qqlive.fancircle.loader.MyCircleListLoader;

import java.util.ArrayList;

/**
 * 大家e互动数据相关，和ui所有的方面的所有操作
 * 
 *
 */
public class CircleDataManager extends BaseCirclePresenter {
	private static final String TAG = CircleDataManager.class.getSimpleName();

	/**
	 * Receives the result messages and runs the posted cache reads.
	 */
	Context context;
	Handler handler;
	String starId;
	private ImageFetcher imageFetcher;
	/**
	 * Read by joinCircle for the request and by notifyResult, where 1 picks message 260 and any
	 * other value picks 262.
	 */
	int applyType;
	String applyMessage = "";
	private boolean loadingStarted = false;

	IntroductionLoader introductionLoader;
	JoinCircleLoader joinLoader;
	protected android.support.v4.app.LoaderManager.LoaderCallbacks<FanCircleIntroductionPO> introductionCallbacks = new IntroductionLoaderCallbacks(
			CircleDataManager.this);
	protected android.support.v4.app.LoaderManager.LoaderCallbacks<JoinOrQuitCirclePO> joinCallbacks = new JoinQuitLoaderCallbacks(
			CircleDataManager.this);

	MyCircleListLoader myCircleLoader;
	private int page = 0;
	int retryCount = 0;
	private ArrayList<BarInfoPO> barInfos = null;
	protected android.support.v4.app.LoaderManager.LoaderCallbacks<MyCircleListPO> myCircleCallbacks = new MyCircleListLoaderCallbacks(
			CircleDataManager.this);
	private android.support.v4.app.LoaderManager loaderManager;

	/**
	 * 构造器
	 */
	public CircleDataManager(Context context, ImageFetcher images, Handler handler,
			 android.support.v4.app.LoaderManager loaderManager) {
		this.context = context;
		this.imageFetcher = images;
		this.handler = handler;
		this.loaderManager = loaderManager;
	}

	/**
	 * 设置参数
	 * 
	 * @param star
	 *            需要参加的明星id
	 * @param type
	 *            是否需要验证，1：允许直接参加，2：需要验证 加入圈子
	 */
	public void setApplyParams(String star,int type) {
		starId =  star ;
		applyType = type;
	}

	/**
	 * 加载圈子简介
	 */
	public void loadIntroduction() {
		// The first call builds the loader, which needs the context to implement LoaderListener.
		// Later calls destroy id 1 so that initLoader asks introductionCallbacks for the loader
		// again instead of keeping the old finished one.
		if (introductionLoader == null) {
			introductionLoader = new IntroductionLoader(context, (LoaderListener) context);
		} else {
			loaderManager.destroyLoader(1);
		}
		// Set on every call, so a star id changed by setApplyParams since the last load is used.
		introductionLoader.setStarId(starId);
		loaderManager.initLoader(1, null,
				introductionCallbacks);
	}

	/**
	 * 设置申请信息
	 * 
	 * @param ercle
	 *            加入圈子时，额外填写的信息
	 */
	public void setApplyMessage(String ercle) {
		applyMessage = ercle;
	}

	/**
	 * 加入圈子
	 */
	public void joinCircle() {
		// Logged out: state 259 is kept so retryPendingAction can call joinCircle again once login
		// is done.
		if (!PostUtils.isLoggedIn()) {
			setState(259);
			LoginManager.getInstance().checkRefreshLogin2();
		} else {
			// Until joinLoader exists, the request is started through the LoaderManager under id
			// 2. After that, each join refreshes the star id, type, message and login cookie on
			// the same loader and calls loadData on it directly.
			if (joinLoader == null) {
				loaderManager.initLoader(2,
						null, joinCallbacks);
			} else {
				joinLoader.setRequestParams(starId,applyType,applyMessage);
				joinLoader.setCookie(PictureUtil.buildLoginCookie());
				joinLoader.loadData();
			}
		}
	}

	/**
	 * 设置页面
	 * 
	 * @param index
	 *            页码
	 */
	public void setPage(int index) {
		page = index;
	}

	/**
	 * 加载我的圈子列表
	 */
	public void loadMyCircles() {
		// Logged out: state 262 lets retryPendingAction rerun this load after login.
		if (!PostUtils.isLoggedIn()) {
			setState(262);
			LoginManager.getInstance().checkRefreshLogin2();
		} else {
			if (myCircleLoader == null) {
				myCircleLoader = new MyCircleListLoader(context, (LoaderListener) context);
			} else {
				loaderManager.destroyLoader(3);
			}
			// The page from setPage and a cookie built from the current login are applied on each
			// call, so a retry after login carries the new session.
			myCircleLoader.setPage(page);
			myCircleLoader.setCookie(PictureUtil.buildLoginCookie());
			loaderManager.initLoader(3,
					null, myCircleCallbacks);
		}
	}

	/**
	 * 缓存数据
	 * @param po
	 * 			缓存被序列化的对像
	 * 
	 * @param key
	 * 			关键字
	 */
	public void saveCache(Object po, String key) {
		// Stores po under key through TaskLauncher; loadCacheAsync reads with the same key.
		TaskLauncher.saveObject(po, key);
	}

	/**
	 * 异步加载缓存
	 * @param key
	 * 			关键字
	 */
	public void loadCacheAsync(String key) {
		// The read begins only when the handler runs the task, never within this call.
		handler.post(new CacheLoadTask(this, key));
	}

	@Override
	public boolean onSendIntercept(View container, String content) {
		// Returns false for any view and content.
		return false;
	}

	@Override
	public void onAddRequested(int type) {
		
	}

	/**
	 * Reruns the action that was blocked by login; other states do nothing. The state is cleared
	 * first, so the login's later events don't rerun it again; a rerun still logged out sets it anew.
	 */
	public void retryPendingAction() {
		int pending = state;
		state = 0;
		switch (pending) {
		case 259:
			joinCircle();
			break;
		case 262:
			loadMyCircles();
			break;
		}
	}

	/**
	 * 通知结果改变
	 */
	public void notifyResult() {
		// Maps the state to a message: 259 gives 260 when applyType is 1 and 262 otherwise, and
		// 262 gives 257. For example, state 259 with applyType 2 sends 262.
		Message msg = handler.obtainMessage();
		switch (state) {
		case 259:
			if (applyType == 1) {
				msg.what = 260;
			} else {
				msg.what = 262;
			}
			break;
		case 262:
			msg.what = 257;
			break;
		}
		msg.sendToTarget();
	}
}
