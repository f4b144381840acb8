/*
 * List adapter for circle notification messages, backed by a DelayedLoadModel chosen by mode: the
 * shared feed model from CircleManager for mode 1, otherwise a new CircleMsgListModel. The adapter
 * registers itself as that model's load listener, and callers start loads through reloadMessages,
 * refreshData or loadMore. Load results go to an optional LoadResultListener. notifyDataSetChanged
 * copies the model's current list into a local snapshot, which getView renders. When the model is
 * a CircleMsgUnReadModel, one extra row after the messages shows a watch-all entry, and clicking
 * it swaps in a CircleMsgListModel; callers should call unregister when finished so the model
 * drops this listener.
 */
package com.tencent.qqlive.ona.circle.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qqlive.ona.adapter.LoadResultListener;
import com.tencent.qqlive.ona.circle.model.CircleManager;
import com.tencent.qqlive.ona.circle.model.CircleMsgListModel;
import com.tencent.qqlive.ona.circle.model.CircleMsgUnReadModel;
import com.tencent.qqlive.ona.manager.ActionManager;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.protocol.jce.CircleNotifyMessage;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.tvoem.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 圈子新消息适配器。
 */
public class CircleNewMsgAdapter extends BaseAdapter implements View.OnClickListener, LoadFinishListener {

	private Context context = null;
	private DelayedLoadModel model = null;
	private LoadResultListener listener = null;


	/**
	 * Selects the backing model in the constructor: 1 means the shared feed model, and any other
	 * value means a new CircleMsgListModel.
	 */
	private int mode = 1;
	/**
	 * Local snapshot that getView renders; only notifyDataSetChanged replaces it, and only when
	 * the model returns a non-empty list.
	 */
	private List<CircleNotifyMessage> messages = new ArrayList<CircleNotifyMessage>();
	private ArrayList<Serializable> feedList = new ArrayList<Serializable>();

	/**
	 * The listener is registered here, so loads can finish before setListener is called; such
	 * results are dropped because listener is still null.
	 */
	public CircleNewMsgAdapter(Context context, int mode) {

		this.context = context;
		this.mode = mode;

		if(1 == this.mode) {
			//使用全局的消息model
			this.model = CircleManager.getInstance().getFeedManager();
		}else {
			//使用新建的消息列表model
			this.model = new CircleMsgListModel();
		}

		this.model.addListener(this);

	}

	/**
	 * Detaches this adapter from whichever model it holds now, including one swapped in by the
	 * watch-all click.
	 */
	public void unregister() {

		if(null != this.model) {
			this.model.removeListener(this);
		}

	}

	@Override
	public int getCount() {

		// In unread mode the count is one more than the messages: 3 unread messages give 4 rows,
		// and the last row, at position 3, is the watch-all entry.
		if(this.model instanceof CircleMsgUnReadModel) {
			return this.messages.size() + 1;//加一个“查看全部消息”的item
		}else {
			return this.messages.size();
		}
	}

	@Override
	public Object getItem(int position) {

		CircleNotifyMessage notifyMessage = null;
		// Maps the position to index position - 1: position 2 returns messages.get(1), and a
		// shifted index at or past the size returns null.
		int actualPosition = position - 1;
		if(actualPosition < this.messages.size()) {
			notifyMessage = this.messages.get(actualPosition);
		}
		return notifyMessage;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		NewMsgViewHolder holder = null;
		// Rows are inflated once and then reused; the holder caches the child lookups and is
		// stored as the row's tag, and the watch-all listener only needs setting at inflation
		// because it is this adapter.
		if(null == convertView) {
			holder = new NewMsgViewHolder(this);
			convertView = LayoutInflater.from(this.context).inflate(R.layout.item_listview_circle_new_msg, null);
			holder.msgDevidImage = convertView.findViewById(R.id.msg_devid_image);
			holder.messageRootLayout = convertView.findViewById(R.id.message_root_layout);
			holder.watchAllMessage = convertView.findViewById(R.id.watch_all_message);
			holder.watchAllMessage.setOnClickListener(this);
			holder.userImage = (TXImageView) convertView.findViewById(R.id.user_image);
			holder.msgImage = (TXImageView) convertView.findViewById(R.id.msg_image);
			holder.msgLike = (ImageView) convertView.findViewById(R.id.msg_like);
			holder.userName = (TextView) convertView.findViewById(R.id.user_name);
			holder.msgContent = (TextView) convertView.findViewById(R.id.msg_content);
			holder.msgTime = (TextView) convertView.findViewById(R.id.msg_time);
			holder.feedContent = (TextView) convertView.findViewById(R.id.feed_content);
			convertView.setTag(holder);
		}else {
			holder = (NewMsgViewHolder) convertView.getTag();
		}

		if(this.model instanceof CircleMsgUnReadModel) {
			// The row at index messages.size() is the extra watch-all row, so the message layout
			// and divider are hidden and only the entry is shown.
			if( position == this.messages.size() ) {
				holder.messageRootLayout.setVisibility(View.GONE);
				holder.watchAllMessage.setVisibility(View.VISIBLE);
				holder.msgDevidImage.setVisibility(View.GONE);
			}else {
				holder.messageRootLayout.setVisibility(View.VISIBLE);
				holder.watchAllMessage.setVisibility(View.GONE);
				holder.msgDevidImage.setVisibility(View.VISIBLE);
				CircleNotifyMessage info = this.messages.get(position);
				if(info != null) {
					// Kept on the holder so onClick can run this action when it is clicked through
					// a view tagged with this holder.
					holder.action = info.action;
					// A message without a commentFeed leaves the recycled row's texts and images
					// as they were; only the visibilities set just above change.
					if(info.commentFeed != null) {
						// Types 12 and 13 show only the avatar, the name and the root content as
						// HTML; time, like icon, feed text and image are all hidden.
						if(info.type == 12 || info.type == 13) {

							ActorInfo actor = info.commentFeed.userInfo;
							holder.userImage.setImageUrl(info.commentFeed.userInfo.faceImageUrl, R.drawable.icon_user_avatar);
							holder.userName.setText(actor.actorName);
							if(!TextUtils.isEmpty(info.rootContent)) {
								holder.msgContent.setText(Html.fromHtml(info.rootContent));
								holder.msgContent.setVisibility(View.VISIBLE);
							}else {
								holder.msgContent.setVisibility(View.GONE);
							}
							holder.msgTime.setVisibility(View.GONE);
							holder.msgLike.setVisibility(View.GONE);
							holder.feedContent.setVisibility(View.GONE);
							holder.msgImage.setVisibility(View.GONE);

						}else {


							ActorInfo actor = info.commentFeed.userInfo;
							holder.userImage.setImageUrl(info.commentFeed.userInfo.faceImageUrl, R.drawable.icon_user_avatar);
							holder.userName.setText(actor.actorName);

							// The right-hand preview uses the image URL if there is one, otherwise
							// the root content as plain text, and hides both when neither is
							// present.
							if(!TextUtils.isEmpty(info.imageUrl)) {
								holder.msgImage.setImageUrl(info.imageUrl, R.drawable.pic_bkd_default);
								holder.msgImage.setVisibility(View.VISIBLE);
								holder.feedContent.setVisibility(View.GONE);
							}else if(!TextUtils.isEmpty(info.rootContent)) {
								holder.msgImage.setVisibility(View.GONE);
								holder.feedContent.setVisibility(View.VISIBLE);
								holder.feedContent.setText(info.rootContent);
							}else {
								holder.msgImage.setVisibility(View.GONE);
								holder.feedContent.setVisibility(View.GONE);
							}

							// A time of zero or less hides the time label instead of formatting
							// it.
							if(info.commentFeed.time > 0) {
								holder.msgTime.setText(AppUtils.changeTimeToDesc(info.commentFeed.time));
								holder.msgTime.setVisibility(View.VISIBLE);
							} else {
								holder.msgTime.setVisibility(View.GONE);
							}

							// Types 8 and 11 show the comment text as HTML. Type 9 shows only the
							// like icon, and type 10 shows the comment text and also hides the
							// preview chosen above. Any other type leaves content and like
							// visibility as the recycled row had them.
							switch(info.type) {
								case 8: case 11: {
									holder.msgContent.setText(Html.fromHtml(info.commentFeed.content));
									holder.msgContent.setVisibility(View.VISIBLE);
									holder.msgLike.setVisibility(View.GONE);
									break;
								}
								case 9: { //赞
									holder.msgLike.setVisibility(View.VISIBLE);
									holder.msgContent.setVisibility(View.GONE);
									break;
								}
								case 10: {
									holder.msgContent.setText(Html.fromHtml(info.commentFeed.content));
									holder.msgContent.setVisibility(View.VISIBLE);
									holder.msgLike.setVisibility(View.GONE);
									holder.msgImage.setVisibility(View.GONE);
									holder.feedContent.setVisibility(View.GONE);
									break;
								}
								default: {
									break;
								}
							}
						}
					}

				}

			}
		}else {
			// Outside unread mode every row is a message, and the rendering below matches the
			// unread branch's message rendering.
			holder.messageRootLayout.setVisibility(View.VISIBLE);
			holder.watchAllMessage.setVisibility(View.GONE);
			holder.msgDevidImage.setVisibility(View.VISIBLE);
			CircleNotifyMessage info = this.messages.get(position);
			if(info != null) {
				holder.action = info.action;
				if(info.commentFeed != null) {
					if( info.type == 12 || info.type == 13) {

						ActorInfo actor = info.commentFeed.userInfo;
						holder.userImage.setImageUrl(info.commentFeed.userInfo.faceImageUrl, R.drawable.icon_user_avatar);
						holder.userName.setText(actor.actorName);
						if(!TextUtils.isEmpty(info.rootContent)) {
							holder.msgContent.setText(Html.fromHtml(info.rootContent));
							holder.msgContent.setVisibility(View.VISIBLE);
						}else {
							holder.msgContent.setVisibility(View.GONE);
						}
						holder.msgTime.setVisibility(View.GONE);
						holder.msgLike.setVisibility(View.GONE);
						holder.feedContent.setVisibility(View.GONE);
						holder.msgImage.setVisibility(View.GONE);

					}else {

						ActorInfo actor = info.commentFeed.userInfo;
						holder.userImage.setImageUrl(info.commentFeed.userInfo.faceImageUrl, R.drawable.icon_user_avatar);
						holder.userName.setText(actor.actorName);

						if(!TextUtils.isEmpty(info.imageUrl)) {
							holder.msgImage.setImageUrl(info.imageUrl, R.drawable.pic_bkd_default);
							holder.msgImage.setVisibility(View.VISIBLE);
							holder.feedContent.setVisibility(View.GONE);
						}else if(!TextUtils.isEmpty(info.rootContent)) {
							holder.msgImage.setVisibility(View.GONE);
							holder.feedContent.setVisibility(View.VISIBLE);
							holder.feedContent.setText(info.rootContent);
						}else {
							holder.msgImage.setVisibility(View.GONE);
							holder.feedContent.setVisibility(View.GONE);
						}

						if(info.commentFeed.time > 0) {
							holder.msgTime.setText(AppUtils.changeTimeToDesc(info.commentFeed.time));
							holder.msgTime.setVisibility(View.VISIBLE);
						}else {
							holder.msgTime.setVisibility(View.GONE);
						}

						switch(info.type) {
							case 8: case 11: {
								holder.msgContent.setText(Html.fromHtml(info.commentFeed.content));
								holder.msgContent.setVisibility(View.VISIBLE);
								holder.msgLike.setVisibility(View.GONE);
								break;
							}
							case 9: { //赞
								holder.msgLike.setVisibility(View.VISIBLE);
								holder.msgContent.setVisibility(View.GONE);
								break;
							}
							case 10: {
								holder.msgContent.setText(Html.fromHtml(info.commentFeed.content));
								holder.msgContent.setVisibility(View.VISIBLE);
								holder.msgLike.setVisibility(View.GONE);
								holder.msgImage.setVisibility(View.GONE);
								holder.feedContent.setVisibility(View.GONE);
								break;
							}
							default: {
								break;
							}
						}
					}
				}

			}
		}

		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {

		// A model of neither type leaves this null, which is handled the same way as an empty
		// list.
		ArrayList<CircleNotifyMessage> circleNotifyMessages = null;
		if(this.model instanceof CircleMsgUnReadModel) {
			CircleMsgUnReadModel circleNewMsgModel = (CircleMsgUnReadModel) this.model;
			circleNotifyMessages = circleNewMsgModel.getUnReadMsgList();
		}else if(this.model instanceof CircleMsgListModel) {
			CircleMsgListModel circleMsgListModel = (CircleMsgListModel) this.model;
			circleNotifyMessages = circleMsgListModel.getDataList();
		}
		// An empty or null list leaves both messages and the view untouched, so the snapshot is
		// never cleared through this path.
		if(!CommonUtils.isEmpty(circleNotifyMessages)) {
			this.messages.clear();
			this.messages.addAll(circleNotifyMessages);
			super.notifyDataSetChanged();
		}

	}

	public void reloadMessages(){
		// Order matters: pending messages are read from the feed manager and passed to the message
		// manager and, when present, the preload manager before the current model loads;
		// clearMsgList on the feed manager runs last.
		ArrayList<CircleNotifyMessage> messageList= CircleManager.getInstance().getFeedManager().getUnReadMsgList();
		CircleManager.getInstance().getMessageManager().insertNotifyMessages(messageList);
		if (CircleManager.getInstance().getPreloadManager() != null) {
			CircleManager.getInstance().getPreloadManager().insertNotifyMessages(messageList);
		}

		// The unread model reloads its latest messages, while the full-list model first fills
		// itself from its cache.
		if(this.model instanceof CircleMsgUnReadModel) {
			CircleMsgUnReadModel circleNewMsgModel = (CircleMsgUnReadModel) this.model;
			circleNewMsgModel.loadLatestMessages();
		}else if(this.model instanceof CircleMsgListModel) {
			CircleMsgListModel circleMsgListModel = (CircleMsgListModel) this.model;
			circleMsgListModel.preloadFromCache();
		}

		CircleManager.getInstance().getFeedManager().clearMsgList();
	}

	public void refreshData() {
		// The unread model reloads the latest page, while the list model goes through
		// refreshIfNeeded.
		if(this.model instanceof CircleMsgUnReadModel) {
			CircleMsgUnReadModel circleNewMsgModel = (CircleMsgUnReadModel) this.model;
			circleNewMsgModel.loadLatestMessages();
		}else if(this.model instanceof CircleMsgListModel) {
			CircleMsgListModel circleMsgListModel = (CircleMsgListModel) this.model;
			circleMsgListModel.refreshIfNeeded();
		}
	}
	public void loadMore() {
		// Both known model types page forward with loadNextPage; any other model type makes this
		// call a no-op.
		if(this.model instanceof CircleMsgUnReadModel) {
			CircleMsgUnReadModel circleNewMsgModel = (CircleMsgUnReadModel) this.model;
			circleNewMsgModel.loadNextPage();
		}else if(this.model instanceof CircleMsgListModel) {
			CircleMsgListModel circleMsgListModel = (CircleMsgListModel) this.model;
			circleMsgListModel.loadNextPage();
		}
	}
	public void setListener(LoadResultListener listener) {
		this.listener = listener;
	}

	@Override
	public void onLoadFinish(DelayedLoadModel model, int errCode, boolean isSucc, boolean isFirstPageData) {

		if(this.listener != null) {
			// Results from an unread model are always passed on with isFirstPageData set to false,
			// whatever the model reported.
			if(model instanceof CircleMsgUnReadModel) {
				isFirstPageData = false;
			}
			this.listener.onResult(errCode, isSucc, isFirstPageData);
		}

	}

	@Override
	public void onClick(View v) {

		if(null == v) {
			return;
		}
		// The watch-all click replaces the model with a new CircleMsgListModel. The old model is
		// unhooked first so it stops calling back; then the new one is hooked and filled from
		// cache.
		if(v.getId() == R.id.watch_all_message) {
			//点击查看全部消息
			if(null != this.model) {
				this.model.removeListener(this);
			}
			this.model = new CircleMsgListModel();
			this.model.addListener(this);
			((CircleMsgListModel)this.model).preloadFromCache();
		}else {
			// Any other click runs the Action stored in a NewMsgViewHolder tag; views with other
			// tags, or holders without an action, are ignored.
			Object obj = v.getTag();
			if(obj != null && obj instanceof NewMsgViewHolder) {

				Action action = ((NewMsgViewHolder)obj).action;
				if(action != null) {
					ActionManager.doAction(action, this.context);
				}

			}
		}
	}
}
