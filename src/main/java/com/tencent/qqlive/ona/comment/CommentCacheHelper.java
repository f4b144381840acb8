/*
 * Builds the display list of comments from server CommentItem data and patches that list with the
 * results of locally sent requests. buildComments merges previously built items with fresh ones
 * and hands them to buildTree. buildTree orders them by time, merges duplicates, links replies
 * under CommentNode parents, optionally regroups showType 2 replies, sorts the roots and flattens
 * the tree depth-first. applyResponse matches a TaskResponse against the list and, by post type,
 * inserts a top-level comment or reply, marks a like or report, or updates vote subjects, changing
 * the list in place. Like and report flags are stored in CommentRecordStore, and buildTree reads
 * them back for each new node.
 */
package com.tencent.qqlive.ona.comment;

import android.text.TextUtils;

import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.component.login.account.AccountInfo;
import com.tencent.qqlive.ona.manager.TaskResponse;
import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.protocol.jce.CommentItem;
import com.tencent.qqlive.ona.protocol.jce.LivePostVoteRequest;
import com.tencent.qqlive.ona.protocol.jce.PostCommentRequest;
import com.tencent.qqlive.ona.protocol.jce.VideoImage;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.CompatUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentCacheHelper {
    /**
     * Sorts the caller's list in place by ascending time, so a parent is normally indexed before
     * its replies; a reply whose parent has not been seen by then is dropped. Nodes are kept in an
     * insertion-ordered map by commentId, and the result is the pre-order flattening of the sorted
     * roots.
     */
    private static List<CommentDataItem> buildTree(List<CommentItem> list, boolean reverse, int depth, boolean sortByType, boolean filterShowType) {
        Collections.sort(list, new CommentTimeComparator());
        Map<String, CommentNode> indexMap = new LinkedHashMap<String, CommentNode>();
        List<CommentNode> roots = new ArrayList<CommentNode>();
        List<CommentNode> showTypeReverse = new ArrayList<CommentNode>();

        int count = list.size();
        for (int i = 0; i < count; i++) {
            CommentItem item = list.get(i);
            // When CompatUtils.isApi16() is false, items with bit 8 or bit 4 of richType set are
            // left out; for example richType 12 is skipped and richType 1 is kept.
            if (!CompatUtils.isApi16() && (RichTypeUtils.hasFlag(item.richType, 8) || RichTypeUtils.hasFlag(item.richType, 4)))
                continue;

            // Without a commentId an item can be neither indexed nor found as a parent, so it is
            // dropped.
            if (TextUtils.isEmpty(item.commentId))
                continue;

            // A repeated commentId keeps the first node and folds the later item into its
            // CommentItem. Reply counts are taken only when the later oriReplyCount is larger,
            // upCount becomes the maximum, and time, voteInfo and lotteryInfo are copied as given.
            // The node is not moved in the tree.
            CommentNode node = indexMap.get(item.commentId);
            if (node != null) {
                CommentItem replacing = node.getDataItem().getCommentItem();
                AppLog.info("CommentProcessor", String.format("[%s", "old") + "] " + describe(replacing));
                AppLog.info("CommentProcessor", String.format("[%s", "new") + "] " + describe(item));

                if (replacing.oriReplyCount < item.oriReplyCount) {
                    replacing.oriReplyCount = item.oriReplyCount;
                    replacing.replyCount = item.replyCount;
                }

                replacing.time = item.time;
                replacing.upCount = Math.max(replacing.upCount, item.upCount);
                replacing.voteInfo = item.voteInfo;
                replacing.lotteryInfo = item.lotteryInfo;
            }
            else {
                CommentNode parent = null;
                ActorInfo parentUserInfo = null;
                // An empty or "0" parentId makes the item top-level; any other parentId must
                // already be indexed, otherwise the item is skipped.
                if (!TextUtils.isEmpty(item.parentId)) {
                    parent = indexMap.get(item.parentId);
                    if (parent == null)
                    {
                        if (!"0".equals(item.parentId))
                            continue;
                    }
                    else
                        parentUserInfo = parent.getDataItem().getCommentItem().userInfo;
                }

                node = new CommentNode();
                CommentDataItem data = new CommentDataItem();
                data.setCommentItem(item);
                node.setDataItem(data);
                indexMap.put(item.commentId, node);

                // Restores the like and report state stored locally; a locally liked comment whose
                // upCount is 0 or below is shown with 1. The node also records the author of the
                // comment it answers.
                CommentRecord record = CommentRecordStore.getInstance().getRecord(item.commentId);

                data.setUp(record.isUp);
                if (record.isUp) {
                    if (item.upCount <= 0)
                        item.upCount = 1;
                }
                data.setReported(record.isReported);

                if (parentUserInfo != null)
                    data.setActorInfo(parentUserInfo);

                if (parent != null) {
                    // With a positive depth, a reply to a node deeper than depth climbs to the
                    // nearest ancestor at level depth or above. For depth 2, a reply to a level-3
                    // comment is hung under that comment's level-2 parent and gets level 3, which
                    // flatten later clamps to 2.
                    if (depth > 0) {
                        // 超过最大层级时挂到上层祖先节点下
                        while (parent.getDataItem().getLevel() > depth) {
                            String ancestorSid = parent.getDataItem().getCommentItem().parentId;
                            if (TextUtils.isEmpty(ancestorSid) || "0".equals(ancestorSid))
                                break;
                            parent = indexMap.get(ancestorSid);
                        }
                    }

                    // Inserting at index 0 puts the newest reply first under each parent, since
                    // items arrive oldest first.
                    parent.getChildren().add(0, node);
                    data.setLevel(parent.getDataItem().getLevel() + 1);
                }
                else {
                    data.setLevel(1);
                    // With filterShowType, only showType 1 top-level items become roots. Other
                    // top-level items stay indexed so replies still attach to them, but that
                    // subtree is output only if reached through the regrouping below.
                    if (!filterShowType || item.showType == 1)
                        roots.add(node);
                }

                // Replies with showType 2 and an oriParentId are collected so they can be
                // regrouped once all nodes exist.
                if (filterShowType && item.showType == 2 && !TextUtils.isEmpty(item.oriParentId))
                    showTypeReverse.add(node);
            }
        }

        // Each collected reply whose oriParentId is indexed becomes a level-1 root. It is removed
        // from its current parent, which also receives the reply's own children. Its first child
        // becomes a level -2 copy of the oriParentId comment, holding that comment's children.
        if (filterShowType) {
            int countReverse = showTypeReverse.size();
            for (int i = 0; i < countReverse; i++) {
                CommentNode reverseNode = showTypeReverse.get(i);
                CommentNode reverseParent = indexMap.get(reverseNode.getDataItem().getCommentItem().oriParentId);
                if (reverseParent == null)
                    continue;

                CommentNode targetParent = indexMap.get(reverseNode.getDataItem().getCommentItem().parentId);
                if (targetParent != null) {
                    targetParent.getChildren().remove(reverseNode);
                    targetParent.getChildren().addAll(reverseNode.getChildren());
                }

                reverseNode.getDataItem().setLevel(1);
                // copy() is shallow, so the branch root shares the CommentItem of the comment it
                // copies.
                CommentDataItem branchRoot = reverseParent.getDataItem().copy();
                branchRoot.setLevel(-2);

                CommentNode branchRootNode = new CommentNode();
                branchRootNode.setDataItem(branchRoot);
                branchRootNode.getChildren().addAll(reverseParent.getChildren());

                reverseNode.getChildren().add(0, branchRootNode);
                roots.add(reverseNode);
            }
        }

        // Only the roots are sorted here; children keep the newest-first order from insertion.
        Collections.sort(roots, new CommentOrderComparator(sortByType, reverse));
        List<CommentDataItem> result = new ArrayList<CommentDataItem>(list.size());
        flatten(result, roots, depth);

        return result;
    }

    /**
     * Log line for duplicate merges; the first image URL and the POI name appear as null when
     * missing.
     */
    private static String describe(CommentItem item) {
        return String.format("commentId=%s time=%d oriReply=%d content=%s imageUrl=%s lbs=%s",
                item.commentId, item.time, item.oriReplyCount,
                item.content,
                item.imageList != null && item.imageList.size() > 0 ? item.imageList.get(0).imageUrl : null,
                item.lbsInfo != null ? item.lbsInfo.poiName : null);
    }

    /**
     * Writes nodes in pre-order, each node followed by its children. For a positive maxDepth it
     * lowers any deeper level to maxDepth on the item itself; level -2 and other values at or
     * below maxDepth are kept.
     */
    private static void flatten(List<CommentDataItem> result, List<CommentNode> roots, int maxDepth) {
        for (CommentNode node : roots) {
            CommentDataItem data = node.getDataItem();

            if (maxDepth > 0 && data.getLevel() > maxDepth)
                data.setLevel(maxDepth);

            result.add(data);
            flatten(result, node.getChildren(), maxDepth);
        }
    }

    /**
     * With no primaries this is buildTree on items alone. Otherwise each primary's CommentItem
     * gets the primary's oriReplyCount and is placed before items in the merged list.
     * Collections.sort is stable, so at equal time a primary is indexed first and a matching
     * server item is merged into it.
     */
    public static List<CommentDataItem> buildComments(List<CommentDataItem> primaries, List<CommentItem> items, boolean reverse, int depth, boolean sortByType, boolean filterShowType) {
        if (primaries == null || primaries.size() == 0)
            return buildTree(items, reverse, depth, sortByType, filterShowType);

        Map<String, CommentDataItem> stashMap = new HashMap<String, CommentDataItem>();

        List<CommentItem> mergedList = new ArrayList<CommentItem>(primaries.size() + items.size());
        for (CommentDataItem p : primaries) {
            CommentItem item = p.getCommentItem();
            item.oriReplyCount = p.oriReplyCount;
            mergedList.add(item);

            // Primaries are stashed by requestKey but looked up below by commentId; this matches
            // because buildPostedComment sets both to the response's tKey.
            if (!TextUtils.isEmpty(p.requestKey))
                stashMap.put(p.requestKey, p);
        }

        mergedList.addAll(items);
        List<CommentDataItem> newlyBuilt = buildTree(mergedList, reverse, depth, sortByType, filterShowType);

        // Restores the request bookkeeping that buildTree does not carry over: requestKey,
        // oriReplyCount and the subIndex and subCount pair. Pending is not copied back; like and
        // report come from CommentRecordStore inside buildTree.
        if (stashMap.size() > 0) {
            for (CommentDataItem newItem : newlyBuilt) {
                String sid = newItem.getCommentId();
                CommentDataItem stash = stashMap.get(sid);
                if (stash != null) {
                    newItem.requestKey = stash.requestKey;
                    newItem.oriReplyCount = stash.oriReplyCount;
                    newItem.setSubIndex(stash.getSubIndex());
                    newItem.setSubCount(stash.getSubCount());
                }
            }
        }

        return newlyBuilt;
    }

    /**
     * Applies the responses in list order against the same list; each call's change flag is
     * ignored.
     */
    public static void applyResponses(String commentKey, String commentScore, List<CommentDataItem> primaries, List<TaskResponse> responses, int depth, boolean reverse) {
        for (TaskResponse response : responses)
            applyResponse(response, commentKey, commentScore, primaries, depth, reverse);
    }

    /**
     * Builds a local CommentDataItem for a sent request, so it can be shown or applied before the
     * server returns it.
     */
    private static CommentDataItem buildPostedComment(TaskResponse response, PostCommentRequest postCommentRequest) {
        CommentItem src = new CommentItem();
        src.content = postCommentRequest.content;

        // Integer division by 1000, e.g. createTime 1234567 gives time 1234.
        src.time = response.createTime / 1000L;
        // For replies, likes and reports, the request's commentId names the target comment, which
        // the apply methods match against commentId.
        src.parentId = postCommentRequest.commentId;
        src.commentFlag = 1;
        src.lbsInfo = postCommentRequest.lbsInfo;

        String thumbImage = null;
        String originalImage = null;
        if (!TextUtils.isEmpty(postCommentRequest.imageUrl)) {
            // imageUrl is either a JSON array or a plain URL or path. For an array, the first
            // object's url is used with a trailing slash added; a plain value is used as is. A
            // parse error is logged and leaves no image.
            if (postCommentRequest.imageUrl.startsWith("[")) {
                try {
                    JSONArray array = new JSONArray(postCommentRequest.imageUrl);
                    if (array.length() > 0) {
                        JSONObject image = array.getJSONObject(0);
                        thumbImage = image.optString("url", null);

                        if (!TextUtils.isEmpty(thumbImage) && !thumbImage.endsWith("/"))
                            thumbImage += "/";
                    }
                }
                catch (Exception e) {
                    AppLog.error("CommentProcessor", e.toString());
                }
            }

            else
                thumbImage = postCommentRequest.imageUrl;

            if (thumbImage != null) {
                // A value starting with / gets a file: prefix, e.g. /sdcard/a.jpg becomes
                // file:/sdcard/a.jpg.
                if (thumbImage.startsWith("/"))
                    originalImage = "file:" + thumbImage;
                else
                    originalImage = thumbImage;

                VideoImage videoImage = new VideoImage();
                videoImage.imageUrl = originalImage;
                src.imageList = new ArrayList<VideoImage>(1);
                src.imageList.add(videoImage);
                src.richType = 1;
            }
        }

        src.commentId = response.tKey;

        CommentDataItem data = new CommentDataItem();
        data.setCommentItem(src);
        // subIndex carries the response's error value and subCount the postType; applyResponse
        // dispatches on subCount.
        data.setSubIndex(response.error);
        data.setSubCount(postCommentRequest.postType);
        data.requestKey = response.tKey;

        // Post type 2 marks the item liked and 3 marks it reported. Any other type is a new
        // comment, shown as pending with the logged-in user's id, nickname and head image as
        // author when available.
        switch (postCommentRequest.postType) {
            case 2:
                data.setUp(true);
                break;

            case 3:
                data.setReported(true);
                break;

            default:
                data.setPending(true);

                LoginManager loginManager = LoginManager.getInstance();
                if (loginManager.isLoggedIn()) {
                    AccountInfo account = loginManager.getLoginInfo();
                    if (account != null) {
                        ActorInfo userInfo = new ActorInfo();
                        userInfo.actorId = account.getSessionId();
                        userInfo.actorName = account.getNickName();
                        userInfo.faceImageUrl = account.getHeadImgUrl();
                        data.getCommentItem().userInfo = userInfo;
                    }
                }
                break;
        }

        return data;
    }

    /**
     * Returns true only when the list or a comment in it was changed. A post request must match
     * commentKey. When commentScore is non-empty, the request must also have a non-zero postType
     * and target commentScore, so top-level posts of type 0 are ignored. Vote requests skip these
     * checks, and unknown post types give false.
     */
    public static boolean applyResponse(TaskResponse response, String commentKey, String commentScore, List<CommentDataItem> comments, int depth, boolean reverse) {
        if (response.response instanceof PostCommentRequest) {
            PostCommentRequest postCommentRequest = (PostCommentRequest) response.response;

            CommentDataItem data = null;
            if (commentKey.equals(postCommentRequest.commentKey)
                    && (TextUtils.isEmpty(commentScore) || (postCommentRequest.postType != 0 && commentScore.equals(postCommentRequest.commentId))))
                data = buildPostedComment(response, postCommentRequest);

            if (data != null) {
                switch (data.getSubCount()) {
                    case 0:
                        return insertTopLevel(data, comments, reverse);

                    case 1:
                        return insertReply(data, comments, depth);

                    case 2:
                        return applyLike(data, comments);

                    case 3:
                        return applyReport(data, comments);

                    default:
                        break;
                }
            }
        }

        else if (response.response instanceof LivePostVoteRequest) {
            LivePostVoteRequest voteRequest = (LivePostVoteRequest) response.response;
            return applyVote(voteRequest, comments);
        }

        return false;
    }

    /**
     * Skips the insert if an item with the same requestKey is already present, so replaying a
     * response adds nothing. Otherwise the item goes at the edge of the type-0 run: before the
     * first type-0 item with reverse, after the last one without. For types [1, 0, 0], reverse
     * inserts at index 1 and non-reverse at 3. With no type-0 item it goes to the end when reverse
     * and to the front otherwise.
     */
    private static boolean insertTopLevel(CommentDataItem data, List<CommentDataItem> comments, boolean reverse) {
        boolean exists = false;
        int primaryStart = -1;
        int count = comments.size();
        if (reverse) {
            for (int i = 0; i < count; i++) {
                CommentDataItem item = comments.get(i);
                if (item.getCommentItem().type == 0 && primaryStart < 0)
                    primaryStart = i;

                if (data.requestKey.equals(item.requestKey)) {
                    exists = true;
                    break;
                }
            }
        }
        else {
            for (int i = count - 1; i >= 0; i--) {
                CommentDataItem item = comments.get(i);
                if (item.getCommentItem().type == 0 && primaryStart < 0)
                    primaryStart = i + 1;

                if (data.requestKey.equals(item.requestKey)) {
                    exists = true;
                    break;
                }
            }
        }

        if (!exists) {
            data.setLevel(1);
            data.getCommentItem().parentId = "0";

            if (primaryStart < 0)
                primaryStart = reverse ? count : 0;
            comments.add(primaryStart, data);
        }

        return !exists;
    }

    /**
     * Inserts only when the parent is in the list and no item has the same requestKey. The parent
     * is the last item whose commentId equals the reply's parentId. The reply is placed right
     * after it, so the newest reply comes first, as in buildTree, and it records the parent's
     * author as its actor info.
     */
    private static boolean insertReply(CommentDataItem data, List<CommentDataItem> comments, int depth) {
        boolean exists = false;
        boolean ok = false;
        int parentLevel = 0;
        ActorInfo parentUserInfo = null;
        int parentIndex = -1;

        int count = comments.size();
        for (int i = 0; i < count; i++) {
            CommentDataItem item = comments.get(i);
            if (data.requestKey.equals(item.requestKey))
                exists = true;

            if (item.getCommentItem().commentId.equals(data.getCommentItem().parentId)) {
                parentLevel = item.getLevel();
                parentUserInfo = item.getCommentItem().userInfo;
                parentIndex = i;
            }
        }

        if (!exists && parentIndex >= 0) {
            ok = true;

            int currentLevel = parentLevel + 1;
            // Clamped to a positive depth, e.g. parent level 3 with depth 3 gives 3, not 4.
            data.setLevel(depth <= 0 || currentLevel <= depth ? currentLevel : depth);
            data.setActorInfo(parentUserInfo);

            comments.add(parentIndex + 1, data);
        }

        return ok;
    }

    /**
     * Finds the first comment whose id is the liked target and stores the like even if it was
     * already liked. upCount rises by one only on the first like, and the return value says
     * whether that happened.
     */
    private static boolean applyLike(CommentDataItem data, List<CommentDataItem> comments) {
        for (CommentDataItem item : comments) {
            if (item.getCommentItem().commentId.equals(data.getCommentItem().parentId)) {
                CommentRecordStore.getInstance().markUp(item.getCommentItem().commentId);

                if (!item.isUp()) {
                    item.setUp(true);
                    item.getCommentItem().upCount = item.getCommentItem().upCount + 1;
                    return true;
                }
                else
                    return false;
            }
        }

        return false;
    }

    /**
     * Replaces the subject list of the first comment whose voteInfo has the request's voteId.
     */
    private static boolean applyVote(LivePostVoteRequest voteRequest, List<CommentDataItem> comments) {
        for (CommentDataItem item : comments) {
            CommentItem comment = item.getCommentItem();
            if (comment.voteInfo != null && voteRequest.voteId.equals(comment.voteInfo.voteId)) {
                comment.voteInfo.subjectList = voteRequest.voteSubjects;
                return true;
            }
        }

        return false;
    }

    /**
     * Stores and sets the report flag on the first matching comment, returning true even when it
     * was already reported.
     */
    private static boolean applyReport(CommentDataItem data, List<CommentDataItem> comments) {
        for (CommentDataItem item : comments) {
            if (item.getCommentItem().commentId.equals(data.getCommentItem().parentId)) {
                CommentRecordStore.getInstance().markReported(item.getCommentItem().commentId);
                item.setReported(true);
                return true;
            }
        }

        return false;
    }
}
