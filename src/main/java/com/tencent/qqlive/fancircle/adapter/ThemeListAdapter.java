/*
 * Feeds a ListView with rows for ThemePO items. The view type is taken from each item's status:
 * statuses 1 and 4 get ThemeItemHolder cards, statuses 2 and 3 get MyReplyHolder rows, and
 * anything else gets an empty View. getView creates a row only when the ListView has none to
 * reuse, then binds through the holder stored in the view's tag. The adapter also sits behind
 * every card as its ThemeActionListener, and receives ThemeListener callbacks after a resend.
 */
package com.tencent.qqlive.fancircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.tencent.qqlive.fancircle.entity.ThemePO;
import com.tencent.qqlive.fancircle.helper.PostUtils;
import com.tencent.qqlive.fancircle.helper.ThemeListener;
import com.tencent.qqlive.fancircle.image.util.ImageFetcher;

import java.util.ArrayList;

/**
 * Adapter over two lists: themes, filled by addThemes and read by getItem, and allThemes. The
 * delete, resend and update callbacks change themes, and allThemes when it is set.
 */
public class ThemeListAdapter extends BaseAdapter implements ThemeActionListener, ThemeListener {

	private static final String TAG = ThemeListAdapter.class.getSimpleName();

	private LayoutInflater inflater;

	private Context context;

	private ImageFetcher imageFetcher;

	private ArrayList<ThemePO> themes;

	/**
	 * Never assigned in this class. While it is null the callbacks change only themes.
	 */
	private ArrayList<ThemePO> allThemes;

	public ThemeListAdapter(Context context, ImageFetcher imageFetcher) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.imageFetcher = imageFetcher;
		themes = new ArrayList<ThemePO>();
	}

	/**
	 * A null or empty argument adds nothing but still notifies the list. If clearThemes has set
	 * the list to null, a new list is created here.
	 */
	public void addThemes(ArrayList<ThemePO> themes) {

		if (themes != null && themes.size() > 0) {
			if (this.themes == null) {
				this.themes = new ArrayList<ThemePO>();
			}
			this.themes.addAll(themes);
		}
		notifyDataSetChanged();
	}

	public ArrayList<ThemePO> getThemes() {
		return themes;
	}

	/**
	 * Empties themes and then refills it from allThemes. While allThemes is null or empty, themes
	 * is left empty.
	 */
	public void restoreThemes() {

		if (themes != null) {
			themes.clear();
		}
		if (this.allThemes != null && this.allThemes.size() > 0) {
			themes.addAll(allThemes);
		}
	}

	/**
	 * After this call, getItem returns null until addThemes creates a new list.
	 */
	public void clearThemes() {
		themes = null;
	}

	@Override
	public int getCount() {
		int count = 0;
		if (this.allThemes != null && this.allThemes.size() > 0) {
			count += this.allThemes.size();
		}
		if (themes != null) {
			count += themes.size();
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// A null list yields null for any position, which getItemType maps to the empty view type.
		return themes != null ? themes.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returns the item's status when it is 1, 2, 3 or 4. A null item or any other status gives 0.
	 */
	private int getItemType(int position) {
		ThemePO theme = (ThemePO) getItem(position);
		int type = 0;
		if (theme == null) {

		} else if (theme.getStatus() == 1) {
			type = 1;
		} else if (theme.getStatus() == 2) {
			type = 2;
		} else if (theme.getStatus() == 3) {
			type = 3;
		} else if (theme.getStatus() == 4) {
			type = 4;
		}
		return type;
	}

    @Override
    public int getItemViewType(int position) {
        return this.getItemType(position);
    }

    // view types range from 0 to 4
    @Override
	public int getViewTypeCount() {
		// Every value that getItemViewType returns must be below this count, or the ListView's
		// recycler fails.
		return 5;
	}

	/**
	 * The holder is created once per view and fixed to that view's type. Because the ListView only
	 * hands back a view of the same type for reuse, the status set here stays correct.
	 */
	private View createItemView(int position, View convertView, ViewGroup parent) {

		int type = getItemViewType(position);
		View infoView = null;
		if (type == 1 ||type == 4 ) {
			ThemeItemHolder holder = new ThemeItemHolder(this.context, imageFetcher);
            holder.setStatus(type);
			// The position is passed as createView's type argument, which the holders shown here
			// do not use.
			infoView = holder.createView(inflater, position, parent);
			infoView.setTag(holder);
		} else if (type == 2||type==3) {
			MyReplyHolder holder = new MyReplyHolder(this.context, imageFetcher);
			infoView = holder.createView(inflater, position, parent);
			infoView.setTag(holder);
		} else {
			// Type 0 gets a bare View with no tag, so getView binds nothing for it.
			infoView = new View(this.context);
		}

		return infoView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Views are created only when there is none to reuse. A reused view keeps its holder in
		// the tag and is bound again below.
		if (convertView == null) {
			convertView = createItemView(position, convertView, parent);
		}
		Object holderItem = convertView.getTag();
		if (holderItem != null && holderItem instanceof ThemeItemHolder) {
			ThemeItemHolder holder = ((ThemeItemHolder) holderItem);

			// The listener is set on every bind, so that each card sends delete and resend taps
			// back to this adapter.
			holder.setActionListener(this);
			holder.bindData(imageFetcher, position, getItem(position), parent);
			// Only the first row hides its top separator.
			holder.setSeparatorVisible((position == 0));
		} else if (holderItem != null && holderItem instanceof MyReplyHolder) {
			MyReplyHolder holder = (MyReplyHolder) holderItem;
			holder.bindData(imageFetcher, position, getItem(position), parent);
			holder.setSeparatorVisible((position == 0));
		}
		return convertView;
	}

	@Override
	public void onDeleteTheme(ThemePO po) {
		// The item is removed from both lists. ArrayList.remove drops the first element equal to
		// po, and the list is then refreshed.
		if (this.allThemes != null) {
			this.allThemes.remove(po);
		}
		if (themes != null) {
			themes.remove(po);
		}
		notifyDataSetChanged();
	}

	@Override
	public void onResendTheme(ThemePO po) {
		// Republishes with this adapter as the ThemeListener, then drops the item from
		// both lists.
		PostUtils.publishPost(this.context, po, this, 2);
		if (this.allThemes != null) {
			this.allThemes.remove(po);
		}
		if (themes != null) {
			themes.remove(po);
		}
		notifyDataSetChanged();

	}

	@Override
	public void onThemeUpdated(int type, ThemePO po) {
		// The item from the callback is appended to the end of both lists. The newest item
		// therefore shows last, and the list is refreshed.
		if (this.allThemes != null) {
			this.allThemes.add(po);
		}
		if (themes != null) {
			themes.add(po);
		}
		notifyDataSetChanged();
	}

	@Override
	public void onThemeSelected(ThemePO po) {
	}

}
