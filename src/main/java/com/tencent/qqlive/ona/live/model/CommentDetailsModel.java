/*
 * Loads the replies of one original comment by reusing the live comment list machinery, but with
 * its own request, command and response parsing. buildRequest adds originCommentId to the usual
 * key, page context, filter and page flag. The parse methods read the details response so that the
 * parent can page with pageContext and hasNextPage.
 */
package com.tencent.qqlive.ona.live.model;

import com.qq.taf.jce.JceStruct;
import com.tencent.qqlive.ona.comment.CommentCacheHelper;
import com.tencent.qqlive.ona.manager.TaskResponse;
import com.tencent.qqlive.ona.protocol.jce.CommentItem;
import com.tencent.qqlive.ona.protocol.jce.GetCommentDetailsRequest;
import com.tencent.qqlive.ona.protocol.jce.GetCommentDetailsResponse;

import java.util.List;

public class CommentDetailsModel extends LiveCommentListModel {
    private String originCommentId;

    public CommentDetailsModel(String commentKey, String filterKey, String originCommentId) {
        super(LiveCommentListModel.Type.CommentDetails, commentKey, filterKey);
        this.originCommentId = originCommentId;
        // These overwrite the parent's defaults of 2 and true. With ascending false,
        // accumulateReplyCounts puts each group's total on its top-level comment instead of on its
        // last reply.
        maxCount = 3;
        ascending = false;
    }

    @Override
    protected JceStruct buildRequest(int pageFlag) {
        GetCommentDetailsRequest request = new GetCommentDetailsRequest();
        request.originCommentId = originCommentId;
        request.commentKey = commentKey;
        request.pageContext = attachInfo;
        request.filterKey = filterKey;
        request.pageFlag = pageFlag;
        return request;
    }

    @Override
    protected int getRequestCommand() {
        return 59640;
    }

    @Override
    protected List<CommentItem> extractCommentList(JceStruct response) {
        return ((GetCommentDetailsResponse) response).commentList;
    }

    @Override
    protected synchronized void syncQueueData() {
        // Queued local tasks are merged into dataList for this thread, scoped by both commentKey
        // and originCommentId.
        List<TaskResponse> tasks = taskQueue.getTasksByProcKey("CommentModel");
        CommentCacheHelper.applyResponses(commentKey, originCommentId, dataList, tasks, maxCount, isDescending);
    }

    @Override
    protected int parseErrCode(JceStruct response) {
        // A null response gives one fixed negative code, and a nonzero server errCode is passed
        // through. An errCode of 0 with a null commentList gives a second fixed code, so 0 is
        // returned only when the list is present.
        int errCode;
        if (response == null) {
            errCode = -862;
        } else {
            GetCommentDetailsResponse commentResponse = (GetCommentDetailsResponse) response;
            errCode = -865;
            if (commentResponse.errCode != 0) {
                errCode = commentResponse.errCode;
            } else if (commentResponse.commentList != null) {
                errCode = 0;
            }
        }
        return errCode;
    }

    @Override
    protected String parseAttachInfo(JceStruct response) {
        return response == null ? "" : ((GetCommentDetailsResponse) response).pageContext;
    }

    @Override
    protected boolean parseHasNext(JceStruct response) {
        return response == null ? false : ((GetCommentDetailsResponse) response).hasNextPage;
    }

}
