/*
 * Pages a circle video-select list from the server through the PagedListModel request and parse
 * hooks. Each response's uiData becomes view item holders, and the latest coverDataMap is kept for
 * getCoverList lookups. A successful first page is serialised to a cache path derived from the
 * user id, and the static loadFromCache reads such a file back as a trimmed response. Loading runs
 * on the thread pool and starts from onRefresh only while no data is held.
 */
package com.tencent.qqlive.ona.channel2;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.common.CollectionUtils;
import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.ona.manager.CachePaths;
import com.tencent.qqlive.ona.model.loader.PagedListModel;
import com.tencent.qqlive.ona.onaview.ONAViewTools;
import com.tencent.qqlive.ona.protocol.ProtocolManager;
import com.tencent.qqlive.ona.protocol.ProtocolPackage;
import com.tencent.qqlive.ona.protocol.jce.CircleGetVideoSelectListRequest;
import com.tencent.qqlive.ona.protocol.jce.CircleGetVideoSelectListResponse;
import com.tencent.qqlive.ona.protocol.jce.CoverDataList;
import com.tencent.qqlive.ona.protocol.jce.CoverItemData;
import com.tencent.qqlive.ona.protocol.jce.TempletLine;
import com.tencent.qqlive.ona.thread.ThreadPoolManager;
import com.tencent.qqlive.ona.utils.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CircleVideoSelectModel extends PagedListModel<ONAViewTools.ItemHolder> {
    boolean cacheEnabled = true;
    String cacheKey = null;
    public Map<String, CoverDataList> coverDataMap;
    private HashMap<String, String> typeMap = new HashMap<>();

    /**
     * The cache path is fixed at construction from the user id logged in at that moment.
     */
    public CircleVideoSelectModel() {
        this.hasNextPage = false;
        this.cacheKey = CachePaths.getSelectVideoModelPath(LoginManager.getInstance().getVuserId());
    }

    public void loadData() {
        // Hands this model to a DataRefreshTask on the shared thread pool instead of loading on
        // the caller's thread.
        ThreadPoolManager.getInstance().execute(new DataRefreshTask(this));
    }

    @Override
    public void onRefresh() {
        if (this.dataList.isEmpty()) {
            loadData();
        }
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    @Override
    protected int sendRefreshRequest() {
        this.firstRequestId = ProtocolManager.nextRequestId();
        CircleGetVideoSelectListRequest request = new CircleGetVideoSelectListRequest();
        ProtocolManager.getInstance().send(this.firstRequestId, request, this);
        return this.firstRequestId;
    }

    @Override
    protected int sendNextPageRequest() {
        this.nextRequestId = ProtocolManager.nextRequestId();
        // Sends the stored attachInfo as paging context; this class's parseAttachInfo yields a
        // response's pageContext.
        CircleGetVideoSelectListRequest request = new CircleGetVideoSelectListRequest(0, this.attachInfo);
        ProtocolManager.getInstance().send(this.nextRequestId, request, this);
        return this.nextRequestId;
    }

    @Override
    protected int parseErrCode(JceStruct jceStruct) {
        if (jceStruct == null) {
            return -862;
        }
        CircleGetVideoSelectListResponse response = (CircleGetVideoSelectListResponse) jceStruct;
        // A null struct maps to -862. Code 102 counts as success when uiData is present: 102 with
        // uiData gives 0, and 102 without uiData gives 102. Code 0 gives 0 even without uiData,
        // and any other code is returned as is.
        return ((response.errCode != 0 && 102 != response.errCode) || response.uiData == null) ? response.errCode : 0;
    }

    @Override
    protected String parseAttachInfo(JceStruct jceStruct) {
        return jceStruct == null ? "" : ((CircleGetVideoSelectListResponse) jceStruct).pageContext;
    }

    @Override
    protected boolean parseHasNext(JceStruct jceStruct) {
        if (jceStruct == null) {
            return false;
        }
        return ((CircleGetVideoSelectListResponse) jceStruct).hasNextPage;
    }

    @Override
    protected ArrayList<ONAViewTools.ItemHolder> parseDataList(JceStruct jceStruct, boolean isFirstPage) {
        if (jceStruct == null) {
            return null;
        }
        CircleGetVideoSelectListResponse response = (CircleGetVideoSelectListResponse) jceStruct;
        ArrayList<ONAViewTools.ItemHolder> items = ONAViewTools.processResponse(response.uiData, this.typeMap, !isFirstPage);
        // Each parsed page replaces the map, so getCoverList sees only the latest page's entries.
        this.coverDataMap = response.coverDataMap;
        return items;
    }

    /**
     * Synchronized on the class, so concurrent cache reads run one at a time. It never returns
     * null: a missing or empty file leaves a freshly constructed response, and a decoding error is
     * printed and keeps whatever was read. Trimming runs only when uiData is present.
     */
    public static synchronized CircleGetVideoSelectListResponse loadFromCache(String path) {
        int count = 0;
        CircleGetVideoSelectListResponse response = new CircleGetVideoSelectListResponse();
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        if (FileUtil.readFileToStream(path, outputStream) && outputStream.size() > 0) {
            try {
                JceInputStream inputStream = new JceInputStream(outputStream.toByteArray());
                inputStream.setServerEncoding("utf-8");
                response.readFrom(inputStream);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    outputStream.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
        if (response != null && response.uiData != null) {
            // A cached response counts as a success whatever code it was saved with.
            response.errCode = 0;
            response.coverDataMap = response.coverDataMap;
            ArrayList<TempletLine> lines = new ArrayList<>();
            TempletLine separatorLine = null;
            // The first line whose holder has view type 11 is kept to be interleaved below; lines
            // without item data are skipped.
            for (TempletLine line : response.uiData) {
                if (line.item == null || line.item.data == null) {
                    continue;
                }
                ONAViewTools.ItemHolder holder = ONAViewTools.builderItemHolder(line.item.itemType, line.item.data);
                if (holder != null && holder.viewType == 11) {
                    separatorLine = line;
                    break;
                }
            }
            // keeps the first three lines of view type 2, each followed by the separator line if one exists
            for (TempletLine line : response.uiData) {
                if (line.item != null && line.item.data != null) {
                    ONAViewTools.ItemHolder holder = ONAViewTools.builderItemHolder(line.item.itemType, line.item.data);
                    if (holder != null && holder.viewType == 2 && ++count < 4) {
                        lines.add(line);
                        if (separatorLine != null) {
                            lines.add(separatorLine);
                        }
                    }
                }
            }
            response.uiData = lines;
            return response;
        }
        return response;
    }

    @Override
    protected void onLoadSuccessProcessData(JceStruct jceStruct, boolean isFirstPage, int i) {
        super.onLoadSuccessProcessData(jceStruct, isFirstPage, i);
        // Only first pages with non-empty uiData are written, so an empty refresh or a later page
        // never overwrites the cache file.
        if (isFirstPage && this.cacheEnabled) {
            CircleGetVideoSelectListResponse response = (CircleGetVideoSelectListResponse) jceStruct;
            if (response != null && response.uiData != null && !response.uiData.isEmpty()) {
                FileUtil.writeFile(ProtocolPackage.jceStructToUTF8Byte(response), this.cacheKey);
            }
        }
    }

    public ArrayList<CoverItemData> getCoverList(String key) {
        CoverDataList coverDataList;
        // Returns null, not an empty list, when the map, the entry or its coverList is empty.
        if (!CollectionUtils.isEmpty(this.coverDataMap) && (coverDataList = this.coverDataMap.get(key)) != null && !CollectionUtils.isEmpty(coverDataList.coverList)) {
            return coverDataList.coverList;
        }
        return null;
    }
}
