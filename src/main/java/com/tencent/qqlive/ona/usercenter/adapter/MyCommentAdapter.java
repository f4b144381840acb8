/*
 * Shows the user's own comments from a MyCommentListModel that it creates with caching enabled and
 * listens to. The load methods call the model directly, and each load finish is forwarded to an
 * optional LoadResultListener as an error code, an empty flag and a next-page flag. Rows change
 * only when notifyDataSetChanged copies the model's list into the adapter. unregister detaches the
 * adapter from the model.
 */
package com.tencent.qqlive.ona.usercenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils.ScaleType;
import com.tencent.qqlive.emoticon.EmoticonTextView;
import com.tencent.qqlive.ona.model.MyCommentListModel;
import com.tencent.qqlive.ona.model.loader.DelayedLoadModel;
import com.tencent.qqlive.ona.model.loader.LoadFinishListener;
import com.tencent.qqlive.ona.protocol.jce.MyCommentItem;
import com.tencent.qqlive.ona.view.TXImageView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.List;

public class MyCommentAdapter extends BaseAdapter implements LoadFinishListener {
	private MyCommentListModel dataModel;
	/**
	 * Adapter-side copy of the model's list, refilled only by notifyDataSetChanged.
	 */
	private List<MyCommentItem> comments = new ArrayList<MyCommentItem>();
	private LoadResultListener listener = null;
	private Context context;

	public MyCommentAdapter(Context c) {
		context = c;
		dataModel = new MyCommentListModel();
		if (dataModel != null) {
			dataModel.setCacheEnabled(true);
			dataModel.addListener(this);
		}
	}

	public void unregister() {
		if (dataModel != null) {
			dataModel.removeListener(this);
		}
	}

	@Override
	public int getCount() {
		return comments == null ? 0 : comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// inflateView sets a CommentViewHolder tag only on newly inflated views, so a reused view
		// keeps the holder it was given at inflation.
		View view = inflateView(convertView);
		bindView((CommentViewHolder)view.getTag(),position);
		return view;
	}

	private View inflateView(View convertView) {
		CommentViewHolder viewHolder = new CommentViewHolder(this);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.ona_layout_my_comment_item, null);
			viewHolder.picImage = (TXImageView) convertView.findViewById(R.id.comment_img);
			viewHolder.contentText = (EmoticonTextView) convertView.findViewById(R.id.content);
			viewHolder.upCountText = (TextView) convertView.findViewById(R.id.tv_up_count);
			viewHolder.upIcon = (ImageView) convertView.findViewById(R.id.img_up);
			viewHolder.replyCountText = (TextView) convertView.findViewById(R.id.tv_rep_count);
			viewHolder.replyIcon = (ImageView) convertView.findViewById(R.id.img_rep);
			convertView.setTag(viewHolder);
		}
		return convertView;
	}

	private void bindView(CommentViewHolder viewHolder, int position) {
		MyCommentItem item = comments.get(position);
		if (item != null) {
			String content = item.content;
			// Empty content clears the text so a recycled row shows nothing left over.
			if (!TextUtils.isEmpty(content)) {
				viewHolder.contentText.setText(content);
			} else {
				viewHolder.contentText.setText("");
			}
			int count = item.upNumber;
			// A count of zero or less hides both the number and its icon, and the reply count
			// below follows the same rule.
			if (count > 0) {
				viewHolder.upCountText.setText(String.valueOf(count));
				viewHolder.upCountText.setVisibility(View.VISIBLE);
				viewHolder.upIcon.setVisibility(View.VISIBLE);
			} else {
				viewHolder.upCountText.setVisibility(View.GONE);
				viewHolder.upIcon.setVisibility(View.GONE);
			}
			count = item.replyNumber;
			if (count > 0) {
				viewHolder.replyCountText.setText(String.valueOf(count));
				viewHolder.replyCountText.setVisibility(View.VISIBLE);
				viewHolder.replyIcon.setVisibility(View.VISIBLE);
			} else {
				viewHolder.replyCountText.setVisibility(View.GONE);
				viewHolder.replyIcon.setVisibility(View.GONE);
			}
			// Loads the image centre-cropped, with a transparent raw resource as the default.
			viewHolder.picImage.setImageUrl(item.voideImageUrl, ScaleType.CENTER_CROP, R.raw.default_bg_transparent, true);
		}
	}

	@Override
	public void notifyDataSetChanged() {
		// When the model's list is empty, the old rows stay and observers are not notified, so an
		// empty model does not clear the view.
		if (dataModel.getDataList().size() > 0) {
			comments.clear();
			comments.addAll(dataModel.getDataList());
			super.notifyDataSetChanged();
		}
	}

	public void loadFirstPage() {
		// Results come back through onLoadFinish.
		dataModel.loadAsync();
	}
	
	public void loadNextPage() {
		dataModel.refreshIfNeeded();
	}
	
	public void cancelLoad() {
		dataModel.loadNextPage();
	}

	public void setListener(LoadResultListener listener) {
		this.listener = listener;
	}

	@Override
	public void onLoadFinish(DelayedLoadModel model, int errCode,
			boolean isEmpty, boolean isHasNext) {
		// Only forwards the outcome; the rows change only when notifyDataSetChanged is called.
		if (listener != null) {
			listener.onLoadResult(errCode, isEmpty, isHasNext);
		}
	}
}
