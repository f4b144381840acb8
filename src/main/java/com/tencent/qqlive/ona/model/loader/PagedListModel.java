/*
 * Loads a list page by page and preloads the page after the one shown. A refresh, tracked by
 * firstRequestId, replaces dataList. A next-page request, tracked by nextRequestId, either appends
 * to dataList and notifies, or, while isBackgroundRequest is set, fills pendingDataList and the
 * background fields without notifying. loadNextPage then serves pendingDataList at once and starts
 * the following preload. State changes happen under the instance lock, and onResult tells the two
 * kinds of reply apart by id.
 */
package com.tencent.qqlive.ona.model.loader;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.ResultCallback;
import com.tencent.qqlive.ona.utils.AppLog;

import java.util.ArrayList;

/**
 * 用作数据加载、分页加载功能的基类。
 *
 * @param <DataType> dataList中数据对象的类型
 */
public abstract class PagedListModel<DataType> extends DelayedLoadModel implements ResultCallback{
    /**
     * Paging state for dataList. backgroundHasNextPage and backgroundAttachInfo hold the same for
     * pendingDataList until loadNextPage adopts them.
     */
    public boolean hasNextPage = true;
    protected boolean backgroundHasNextPage = false;
    public String attachInfo = "";
    protected String backgroundAttachInfo = "";
    /**
     * -1 means no refresh is in flight; refreshIfNeeded tests this.
     */
    public int firstRequestId = -1;
    /**
     * -1 means no next-page request is in flight; requestNextPage reuses a set id rather than
     * sending again.
     */
    protected int nextRequestId = -1;
    /**
     * True while the in-flight next-page request is a preload, whose result goes to
     * pendingDataList without notifying.
     */
    protected boolean isBackgroundRequest = false;
    public ArrayList<DataType> dataList = new ArrayList<DataType>();
    public ArrayList<DataType> pendingDataList = new ArrayList<DataType>();
   /**
    * When false, no preload is started after a page loads.
    */
   protected boolean backgroundPreload = true;
   /**
    * Set once a reply whose package error code is 0 reaches onLoadSuccessProcessData, even if
    * parsing then yields null.
    */
   public boolean hasLoaded = false;

    /**
     * 刷新数据，如果数据已经存在刷新任务，则忽略本次刷新；刷新结果通过回调{@link LoadFinishListener#onLoadFinish(DelayedLoadModel, int, boolean, boolean)}通知。
     */
    public void refreshIfNeeded(){
        synchronized (this) {
            // A refresh already in flight is left alone, whereas refreshDataFromNetwork would
            // cancel it.
            if(firstRequestId == -1) {
                refreshDataFromNetwork();
            }
        }
    }

    /**
     * 加载下一页，优先使用后台预加载的数据；加载结果通过回调{@link LoadFinishListener#onLoadFinish(DelayedLoadModel, int, boolean, boolean)}通知。
     */
    public void loadNextPage(){
        AppLog.debug("BasePreGetNextPageModel", "getNextPageData,"+this);
        synchronized (this) {
            // Example: page 1 holds 20 items and page 2 was preloaded with 20 more. This call
            // makes dataList 40 and notifies at once with the preloaded hasNext. If more pages
            // remain, it starts preloading page 3.
            if(!pendingDataList.isEmpty()){
                dataList.addAll(pendingDataList);
                pendingDataList.clear();
                hasNextPage = backgroundHasNextPage;
                attachInfo  = backgroundAttachInfo;
                notifyLoadFinish(this, 0, false, hasNextPage);
                AppLog.debug("BasePreGetNextPageModel", "getNextPageData return mem data,"+this);
                if(backgroundHasNextPage && backgroundPreload) {
                    requestNextPage();
                    // Set only after requestNextPage, whose own check of this flag would otherwise
                    // return without sending.
                    isBackgroundRequest = true;
                    AppLog.debug("BasePreGetNextPageModel", "getNextPageData bg request,"+this);
                }
            } else {
                if (hasNextPage) {
                    // Clearing the flag first turns an in-flight preload into the foreground
                    // request: requestNextPage returns its id, and its result will be appended and
                    // reported.
                    isBackgroundRequest = false;
                    requestNextPage();
                    AppLog.debug("BasePreGetNextPageModel", "getNextPageData request,"+this);
                } else {
                    // With no more pages, listeners still get a callback, with hasNextPage false.
                    notifyLoadFinish(this, 0, false, hasNextPage);
                    AppLog.debug("BasePreGetNextPageModel", "getNextPageData end,"+this);
                }
            }
        }
    }

     /**
      * 是否有下一页
      */
     public boolean hasMorePages(){
         synchronized (this) {
             return hasNextPage;
         }
     }

     /**
      * 数据列表,会根据加载结果的不同而改变，注意对该列表的访问需要做好线程同步，最好在{@link LoadFinishListener#onLoadFinish(DelayedLoadModel, int, boolean, boolean)}的回调中处理。
      * @return 数据对象列表
      */
     public ArrayList<DataType> getDataList() {
         synchronized (this) {
             AppLog.debug("BasePreGetNextPageModel", "getDataList:" + dataList.size());
             // The live list is returned, so callers see later changes made under this lock.
             return dataList;
         }
     }

     /**
      * 清除内部数据，可以在onLoadFinish回调之后调用该方法。
      */
     public void clearData() {
         synchronized (this) {
             dataList.clear();
             pendingDataList.clear();
             // With hasNextPage false, loadNextPage only notifies until the next refresh.
             // In-flight requests and their ids are kept.
             hasNextPage = false;
             backgroundHasNextPage = false;
             attachInfo = "";
             backgroundAttachInfo = "";
         }
     }
	
	/**
	 * 取消进行中的请求，直接走网络刷新数据
	 */
	public synchronized int refreshDataFromNetwork(){
		AppLog.debug("BasePreGetNextPageModel", "refreshDataFromNetWrok,"+this);
		// Both in-flight requests are cancelled and the preload is dropped, so only the new
		// refresh can fill dataList.
		if(firstRequestId != -1){
            ProtocolManager.getInstance().cancel(firstRequestId);
            firstRequestId = -1;
		}
		if(nextRequestId != -1) {
            ProtocolManager.getInstance().cancel(nextRequestId);
            nextRequestId = -1;
            isBackgroundRequest = false;
		}
        pendingDataList.clear();
		firstRequestId = sendRefreshRequest();
		return firstRequestId;
	}

    protected synchronized int requestNextPage(){
		// A preload in flight is adopted instead of being sent again. Clearing the flag makes its
		// result count as foreground.
		if(isBackgroundRequest) {
            isBackgroundRequest = false;
            return nextRequestId;
		}

        if(nextRequestId != -1) {
            return nextRequestId;
        }
        nextRequestId = sendNextPageRequest();
		return nextRequestId;
	}

    /**
     * 处理加载返回的结果。
     *
     * @param requestId 请求ID
     * @param errCode 网络加载错误码
     * @param request 请求对象
     * @param response 返回对象
     */
	@Override
	public void onResult(int requestId, int errCode, JceStruct request, JceStruct response) {
		boolean isFirstPageRequest = false;
		synchronized (this) {
			// Any reply whose id is not the current refresh id is treated as the next-page reply.
			if (requestId == firstRequestId) {
				firstRequestId = -1;
				isFirstPageRequest = true;
			} else {
				nextRequestId = -1;
			}

			if(errCode == 0 && response != null) {
				// 服务端正确返回
				int errCodeInPackage = parseErrCode(response);
				if(errCodeInPackage == 0){
					// Preload paging info goes to the background fields, so the shown paging state
					// stays as it is until loadNextPage.
					if(isBackgroundRequest){
						backgroundAttachInfo = parseAttachInfo(response);
						backgroundHasNextPage = parseHasNext(response);
					} else {
						attachInfo = parseAttachInfo(response);
						hasNextPage = parseHasNext(response);
					}
					AppLog.debug("BasePreGetNextPageModel", "2 onProtocoRequestFinish,errCode:"+errCodeInPackage+",isFirst:"+isFirstPageRequest+",isBg:"+isBackgroundRequest+",mHasNextPage:"+hasNextPage+",mBackgroundHasNextPage:"+backgroundHasNextPage+","+this);
					onLoadSuccessProcessData(response, isFirstPageRequest, errCodeInPackage);
				} else {
					// 服务端返回错误，直接用应用层包里面的错误码直接回调
					if(isFirstPageRequest) {
                        notifyLoadFinish(this, errCodeInPackage, isFirstPageRequest, hasNextPage);
                        AppLog.debug("BasePreGetNextPageModel", "3 onProtocoRequestFinish refresh,errCode:"+errCodeInPackage+","+this);
                    } else {
                        AppLog.debug("BasePreGetNextPageModel", "4 onProtocoRequestFinish nextPage,errCode:"+errCodeInPackage+",isBg:"+isBackgroundRequest+","+this);
						// A failed preload is dropped without a callback. The next loadNextPage
						// finds pendingDataList empty and requests again if hasNextPage is set.
						if(!isBackgroundRequest) {
							// Source is this model, as in every other callback.
							notifyLoadFinish(this, errCodeInPackage, isFirstPageRequest, hasNextPage);
						}
                        isBackgroundRequest = false;
					}
				}
			} else {
				// 服务端没有返回，用网络加载错误码回调
				if(isFirstPageRequest) {
                    // On a network failure, hasNextPage is reported as true.
                    notifyLoadFinish(this, errCode, isFirstPageRequest, true);
                    AppLog.debug("BasePreGetNextPageModel", "0 onProtocoRequestFinish refresh,errCode:"+errCode+","+this);
                } else {
                    AppLog.debug("BasePreGetNextPageModel", "1 onProtocoRequestFinish nextPage,errCode:"+errCode+",isBg:"+isBackgroundRequest+","+this);
					if(!isBackgroundRequest){
						notifyLoadFinish(this, errCode, isFirstPageRequest, true);
					}
                    isBackgroundRequest = false;
				}
			}
		}
	}

    /**
     * 处理加载返回成功的结果。
     * 具体处理包括设置是否有下一页标识、解析返回结果并保存到内部数据列表中、运行后台预加载。
     *
     * @param response 返回对象
     * @param isFirstPageRequest 是否为加载第一页
     * @param errCode 加载错误码
     */
    protected void onLoadSuccessProcessData(JceStruct response, boolean isFirstPageRequest, int errCode) {
        if (response != null) {
            hasLoaded = true;
            ArrayList<DataType> list = parseDataList(response, isFirstPageRequest);
            // A null list means the reply could not be parsed; -865 is reported whatever the kind
            // of request.
            if (list == null) {
                notifyLoadFinish(this, -865, isFirstPageRequest, hasNextPage);
            } else {
                if (isFirstPageRequest) {
                    // An empty first page, unless isEmptyPageAllowed, keeps the old dataList and
                    // ends paging. Otherwise the old data and any preload are replaced.
                    if (list.isEmpty() && !isEmptyPageAllowed()) {
                        hasNextPage = false;
                    } else {
                        dataList.clear();
                        pendingDataList.clear();
                        dataList.addAll(list);
                    }

                    notifyLoadFinish(this, errCode, isFirstPageRequest, hasNextPage);
                    // The preload starts after listeners are notified.
                    if(hasNextPage && backgroundPreload) {
                        AppLog.debug("BasePreGetNextPageModel", "5 onLoadSuccessProcessData nextPage,errCode:"+errCode+",isFirstPageRequest:"+isFirstPageRequest+","+this);
                        requestNextPage();
                        isBackgroundRequest = true;
                    }
                } else {
                    // Preloaded items wait in pendingDataList with no notification.
                    if (isBackgroundRequest) {
                        pendingDataList.addAll(list);
                        isBackgroundRequest = false;
                    } else {
                        dataList.addAll(list);
                        // An empty next page ends paging even if the reply said there was a next
                        // page.
                        if (list.isEmpty()){
                            hasNextPage = false;
                        }

                        AppLog.debug("BasePreGetNextPageModel", "6 onLoadSuccessProcessData errCode:"+errCode+",isFirstPageRequest:"+isFirstPageRequest+",mHasNextPage:"+hasNextPage+","+this);
                        notifyLoadFinish(this, errCode, isFirstPageRequest, hasNextPage);
                        if(hasNextPage && backgroundPreload) {
                            AppLog.debug("BasePreGetNextPageModel", "7 onLoadSuccessProcessData nextPage,errCode:"+errCode+",isFirstPageRequest:"+isFirstPageRequest+","+this);
                            requestNextPage();
                            isBackgroundRequest = true;
                        }
                    }
                }
            }
        }
    }

    /**
     * 加载第一页的时候，是否允许返回空数据
     */
    protected boolean isEmptyPageAllowed(){
        // Override to return true to let an empty first page replace the data.
        return false;
    }


    /******************************************************************************
     * 子类实现
     ******************************************************************************/

    /**
     * 从返回结果中解析出列表数据。
     *
     * @param response 返回对象
     * @param isFirstPageRequest 是否为加载第一页的结果
     * @return 列表数据，如果为空表示返回结果无法解析
     */
    protected abstract ArrayList<DataType> parseDataList(JceStruct response, boolean isFirstPageRequest);

    /**
     * 从返回结果中解析出错误码。
     *
     * @param response 返回对象
     * @return 返回结果中包含的错误码
     */
    protected abstract int parseErrCode(JceStruct response);

    /**
     * 从返回结果中解析出翻页信息。
     *
     * @param response 返回对象
     * @return 翻页信息
     */
    protected abstract String parseAttachInfo(JceStruct response);

    /**
     * 从返回结果中解析是否还有下一页。
     *
     * @param response 返回对象
     * @return true表示有下一页；false表示没有
     */
    protected abstract boolean parseHasNext(JceStruct response);

    /**
     * 发送刷新（重新加载第一页）请求。
     *
     * @return 请求ID
     */
    protected abstract int sendRefreshRequest();

    /**
     * 发送加载下一页请求。
     *
     * @return 请求ID
     */
    protected abstract int sendNextPageRequest();

}
