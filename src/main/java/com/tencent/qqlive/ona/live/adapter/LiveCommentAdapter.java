/*
 * Supplies comment rows to a ListView from one of two models: a LiveCommentListModel from
 * LiveModelCache when built for a live room, or a CommentDetailsModel when built from a comment
 * id. The model calls back onLoadFinish, which rebuilds the comments list, redraws and reports to
 * the load listener; getView binds each row to one of four view classes chosen by getItemViewType.
 * Both constructors register the adapter with their model, so release unregisters it.
 */
package com.tencent.qqlive.ona.live.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.qqlive.ona.comment.CommentDataItem;
import com.tencent.qqlive.ona.comment.RichTypeUtils;
import com.tencent.qqlive.ona.live.LiveModelCache;
import com.tencent.qqlive.ona.live.model.CommentDetailsModel;
import com.tencent.qqlive.ona.live.model.LiveCommentListModel;
import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.protocol.jce.CommentItem;
import com.tencent.qqlive.ona.protocol.jce.InteractionInfo;
import com.tencent.qqlive.ona.protocol.jce.LiveVoteInfo;
import com.tencent.qqlive.ona.protocol.jce.LiveVoteSubject;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.utils.ItemActionListener;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.PlaybackListener;
import com.tencent.qqlive.ona.view.CommentChartSelfItemView;
import com.tencent.qqlive.ona.view.CommentChartUserItemView;
import com.tencent.qqlive.ona.view.CommentRichItemView;
import com.tencent.qqlive.ona.view.CommentVoteItemView;
import com.tencent.qqlive.ona.view.FeatureGate;

import java.util.ArrayList;

public class LiveCommentAdapter extends BaseAdapter implements LoadFinishListener {

	private Context context;
	private LiveCommentListModel listModel;
	private CommentDetailsModel detailsModel;

	private String liveId;

	private ArrayList<CommentDataItem> comments = new ArrayList<CommentDataItem>();
	private UIStyle themeStyle;
	private ActionClickListener actionListener = null;
	private ItemActionListener commentCallback = null;
    private PlaybackListener loadListener = null;
    private FeatureGate itemListener = null;

    /**
     * Selects how onLoadFinish fills rows: modes 1, 2, 3 and 7 flush the model's pending comments,
     * and any other value copies its full data list.
     */
    private int listMode = 1;

	/**
	 * Base row type and the mode passed to each view's bind: 1 for live comments, 2 for chat, 3
	 * for a comment's details.
	 */
	private int viewType;

	private CommentItem headItem = null;

	public LiveCommentAdapter(Context context, String liveId, int commentType, String dataKey) {
		this.context = context;
		this.liveId = liveId;
		detailsModel = null;
		// commentType 1 selects the Live list; any other value selects Chat.
		listModel = LiveModelCache.getCommentListModel(liveId,
				commentType == 1 ? LiveCommentListModel.Type.Live : LiveCommentListModel.Type.Chat, dataKey, null);
		listModel.addListener(this);
		viewType = commentType == 1 ? 1
				: 2;
	}

	/**
	 * Detail mode: a new CommentDetailsModel is made for this adapter and liveId stays null, so
	 * rows receive null in setAdTag.
	 */
	public LiveCommentAdapter(Context context, String commentId, String dataKey) {
		this.context = context;
		listModel = null;
		detailsModel = new CommentDetailsModel(commentId, "", dataKey);
		detailsModel.addListener(this);
		viewType = 3;
	}

	public void setThemeStyle(UIStyle themeStyle) {
		this.themeStyle = themeStyle;
	}

	/**
	 * The mode is stored as given, but 10001 reaches the model as scene 1; e.g. setListMode(10001)
	 * refreshes scene 1, and the next onLoadFinish copies the full data list because 10001 is not
	 * a pending mode.
	 */
	public void setListMode(int listMode) {
		this.listMode = listMode;
		if (listModel != null) {
			listModel.refreshWithScene(listMode == 10001 ? 1 : listMode);
		}
	}

	/**
	 * Stores the mode and hands the unread time and mode to pollNewComments; results come back
	 * through onLoadFinish.
	 */
	public void setListModeAndPoll(String firstUnreadCommentTime, int listMode) {
		this.listMode = listMode;
		if (listModel != null) {
			listModel.pollNewComments(firstUnreadCommentTime, listMode);
		}
	}

	public void setListScene(int listMode) {
		this.listMode = listMode;
		if (listModel != null) {
			listModel.setSceneAndRefresh(listMode);
		}
	}

	public void refresh() {
		if (listModel != null) {
			listModel.refreshIfNeeded();
		} else if (detailsModel != null) {
			detailsModel.refreshIfNeeded();
		}
	}

	public void loadMore() {
		if (listModel != null) {
			listModel.loadNextPage();
		} else if (detailsModel != null) {
			detailsModel.loadNextPage();
		}
	}

	/**
	 * Empties only the local rows; the model keeps its data and the next onLoadFinish refills
	 * them.
	 */
	public void clear() {
		comments.clear();
		notifyDataSetChanged();
	}

	public void release() {
		if (listModel != null) {
			listModel.removeListener(this);
		}
		if (detailsModel != null) {
			detailsModel.removeListener(this);
		}
	}

	public void setActionListener(ActionClickListener listener) {
		this.actionListener = listener;
	}

	public void setCommentCallback(ItemActionListener callback) {
		this.commentCallback = callback;
	}

	public void setLoadListener(PlaybackListener listener) {
		this.loadListener = listener;
	}

    public void setItemListener(FeatureGate listener) {
        this.itemListener = listener;
    }

	@Override
	public int getCount() {
		return CommonUtils.isEmpty(comments) ? 0 : comments.size();
	}

	@Override
	public Object getItem(int position) {
		return getComment(position);
	}

	/**
	 * Null for an empty list or a position outside 0..size-1, so callers must handle null.
	 */
	public CommentDataItem getComment(int position) {
		return !CommonUtils.isEmpty(comments) && position >= 0 && position < comments.size() ? comments.get(position)
				: null;
	}
	
	@Override
	public int getViewTypeCount() {
		// getItemViewType only returns 1, 2, 3, 12 or 21, each below this count as ListView
		// requires.
		return 30;
	}
	
	@Override
	public int getItemViewType(int position) {
	    CommentDataItem item = getComment(position);
	    if(item != null && item.getCommentItem() != null) { 
		    // The chat check comes first: in chat mode a comment with commentFlag 1 gets type 12
		    // even if its richType carries flag 8 or 4; otherwise either flag gives 21.
		    if(this.viewType == 2 && item.getCommentItem().commentFlag == 1) {
		        return this.viewType + 10;
            } else if(RichTypeUtils.hasFlag(item.getCommentItem().richType, 8) || RichTypeUtils.hasFlag(item.getCommentItem().richType, 4)) {
                return 21;
            }
	    }
        return this.viewType;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    int type = getItemViewType(position);
		// ListView hands back a convertView of the same type, so the casts below match the class
		// createItemView built for that type.
		View itemView = convertView == null ? createItemView(type) : convertView;
		if (itemView != null) {
			CommentDataItem item = getComment(position);
			CommentVoteItemView use;
			if (type == 2) {
				use = (CommentChartUserItemView) itemView;
			} else if (type == 12) {
                use = (CommentChartSelfItemView) itemView;
			} else if (type == 21) {
			    use = (CommentVoteItemView) itemView;
			} else {
				use = (CommentRichItemView) itemView;
			}
	        use.setAdTag(liveId);
			use.setThemeStyle(themeStyle);
			use.setCommentEventListener(commentCallback);
			use.setOnActionListener(actionListener);
            use.setItemListener(itemListener);
	        use.bind(item, viewType);
		}
		return itemView;
	}

	/**
	 * Must stay in step with the casts in getView: 2, 12 and 21 get their own classes, every other
	 * type a rich item view.
	 */
	private CommentVoteItemView createItemView(int type) {
		CommentVoteItemView view;
		if(type == 2) {
            view = new CommentChartUserItemView(context);
		} else if (type == 12) {
		    view = new CommentChartSelfItemView(context);
		} else if(type == 21) {
		    view = new CommentVoteItemView(context);
		} else {
		    view = new CommentRichItemView(context);
		}
		return view;
	}

	@Override
	public void onLoadFinish(DelayedLoadModel model, int errCode, boolean isReload, boolean hasNextPage) {
		// The vote and interaction records are reset on every load, even a failed one.
		lastVoteComment = null;
		lastInteractionComment = null;
		// On error the previous rows stay, but the list is still notified and the listener still
		// told.
		if (errCode == 0) {
			comments.clear();
			if (listModel != null) {
				// Pending modes take rows from flushPendingComments, peeking the head comment
				// before the flush; other modes copy getDataList.
				if (listMode != 1
						&& listMode != 2
						&& listMode != 3
						&& listMode != 7) {
					if (!CommonUtils.isEmpty(listModel.getDataList())) {
						comments.addAll(listModel.getDataList());
					}
				} else {
					headItem = listModel.peekPendingComment();
					ArrayList<CommentDataItem> list = listModel.flushPendingComments();
					if (!CommonUtils.isEmpty(list)) {
						comments.addAll(list);
					}
				}
			} else if (detailsModel != null) {
				if (!CommonUtils.isEmpty(detailsModel.getDataList())) {
					comments.addAll(detailsModel.getDataList());
				}
			}
		}
		notifyDataSetChanged();
		if (this.loadListener != null) {
			// The last argument tells the listener whether no rows are shown.
			this.loadListener.onPlaybackStateChanged(errCode, isReload, hasNextPage, CommonUtils.isEmpty(comments));
		}

	}

	/**
	 * Public so callers can read and set them; getVoteItem and getInteractionItem compare new
	 * finds against them by time.
	 */
	public CommentDataItem lastVoteComment;
	public CommentDataItem lastInteractionComment;

	/**
	 * Returns the model's earliest rich comment. Only when a vote is already recorded and the find
	 * is newer with a complete vote (voteId, a first subject with title and options, richType flag
	 * 8 or 4) does it become lastVoteComment; e.g. last at 100, a find at 120 is recorded, one at
	 * 90 is returned unrecorded.
	 */
	public CommentItem getVoteItem() {
		if (listModel != null) {
			CommentDataItem finded = listModel.findEarliestRichComment();
			if (lastVoteComment != null && lastVoteComment.getCommentItem() != null) {
				if (finded != null && finded.getCommentItem() != null) {
					if (finded.getCommentItem().time > lastVoteComment.getCommentItem().time) {
						CommentItem comment = finded.getCommentItem();
						if (comment.voteInfo != null) {
                            if(RichTypeUtils.hasFlag(comment.richType, 8) || RichTypeUtils.hasFlag(comment.richType, 4)) {
                                LiveVoteInfo info = comment.voteInfo;
                                if (!TextUtils.isEmpty(info.voteId) && !CommonUtils.isEmpty(info.subjectList)) {
                                    LiveVoteSubject subject = info.subjectList.get(0);
                                    if(subject != null && !CommonUtils.isEmpty(subject.options) && !TextUtils.isEmpty(subject.title)) {
                                        lastVoteComment = finded;
                                        return comment;
                                    }
                                }
                            }
						}
					}
				}
			}
			return finded == null ? null : finded.getCommentItem();
		}
		return null;
	}

	/**
	 * Same scheme as getVoteItem: the find replaces a recorded lastInteractionComment only if
	 * newer, with richType flag 4096 and non-null interInfo; either way its comment item, or null,
	 * is returned.
	 */
	public CommentItem getInteractionItem() {
		if (listModel != null) {
			CommentDataItem finded = listModel.findEarliestInteractiveComment();
			if (lastInteractionComment != null && lastInteractionComment.getCommentItem() != null) {
				if (finded != null && finded.getCommentItem() != null) {
					CommentItem item = finded.getCommentItem();
					InteractionInfo info = item.interInfo;
					if (item.time > lastInteractionComment.getCommentItem().time
							&& RichTypeUtils.hasFlag(item.richType, 4096) && info != null) {
						lastInteractionComment = finded;
						return item;
					}
				}
			}
			return finded == null ? null : finded.getCommentItem();
		}
		return null;
	}

	/**
	 * Prefers the id of the root comment the model resolves, then the item's own id; null if the
	 * item or its comment item is null.
	 */
	public String getCommentId(CommentDataItem item) {
		if (item != null && listModel != null) {
			CommentDataItem cur = listModel.getRootComment(item);
			if (cur != null && cur.getCommentItem() != null) {
				return cur.getCommentItem().commentId;
			}
		}
		return item != null && item.getCommentItem() != null ? item.getCommentItem().commentId : null;
	}

	/**
	 * Returns the model's parent comment when it has a comment item, otherwise the comment itself,
	 * or null.
	 */
	public CommentDataItem getNeighborComment(CommentDataItem comment) {
		if (comment != null && listModel != null) {
			CommentDataItem cur = listModel.getParentComment(comment);
			if (cur != null && cur.getCommentItem() != null) {
				return cur;
			}
		}
		return comment != null && comment.getCommentItem() != null ? comment : null;
	}

	public boolean hasMore() {
		return listModel != null && listModel.hasMorePages();
	}

	/**
	 * Rows are replaced only when the flush yields something; an empty flush keeps the current
	 * rows and skips the redraw.
	 */
	public void refreshComments() {
		if (listModel != null) {
			ArrayList<CommentDataItem> list = listModel.flushPendingComments();
			if (!CommonUtils.isEmpty(list)) {
				comments.clear();
				comments.addAll(list);
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * Null until a pending-mode load has run.
	 */
	public CommentItem getCommentHead() {
		return headItem;
	}

}
