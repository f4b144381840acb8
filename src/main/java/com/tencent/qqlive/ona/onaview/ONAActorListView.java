/*
 * Renders up to two titled rows of actor tags from an ONAActorList, using the director and actor
 * slots of the inflated layout. SetData stores the list and calls fillDataToView, which fills the
 * slots in order from usable groups and hides any slots left over. setThemeStyle stores the style
 * and refills when data is already present, so theme and data may arrive in either order. A tapped
 * tag comes back through onClick, which hands the actor's action to the listener set by
 * setOnActionListener.
 */
package com.tencent.qqlive.ona.onaview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.ActorInfo;
import com.tencent.qqlive.ona.protocol.jce.ActorList;
import com.tencent.qqlive.ona.protocol.jce.ONAActorList;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.DisplayUtils;
import com.tencent.qqlive.ona.view.TagItem;
import com.tencent.qqlive.ona.view.ItemClickListener;
import com.tencent.qqlive.ona.view.TagListView;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ONAActorListView extends LinearLayout implements IONAView, ItemClickListener {
    private ActionClickListener mActionListener;
    /**
     * Last object accepted by SetData, always an ONAActorList when non-null; its identity decides
     * whether a refill is skipped, and it is passed as the data argument on clicks.
     */
    private Object structHolder;
    /**
     * Index 0 is the director slot and index 1 the actor slot; the three arrays share these
     * indexes, so a group placed in slot i uses the container, title and tag list at i.
     */
    private SparseArray<View> mSparseViewArray = new SparseArray<View>(2);
    private SparseArray<TextView> mSparseTextViewArray = new SparseArray<TextView>(2);
    private SparseArray<TagListView> mSparseTagViewArray = new SparseArray<TagListView>(2);

    private UIStyle mStyle;

    public ONAActorListView(Context context) {
        super(context);
        init(context, null);
    }

    public ONAActorListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        setOrientation(LinearLayout.VERTICAL);

        View v = LayoutInflater.from(context).inflate(R.layout.ona_layout_actors_with_directors, this);

        // Left, top and right get the same padding; the bottom gets none.
        int px_30 = DisplayUtils.getStyledDimensionPixelSize(new int[]{R.attr.spacedp_15}, 30);
        setPadding(px_30, px_30, px_30, 0);
        mSparseViewArray.put(0, v.findViewById(R.id.layout_director));
        mSparseViewArray.put(1, v.findViewById(R.id.layout_actor));
        mSparseTextViewArray.put(0, (TextView) v.findViewById(R.id.director));
        mSparseTextViewArray.put(1, (TextView) v.findViewById(R.id.mainTextActor));
        mSparseTagViewArray.put(0, (TagListView) v.findViewById(R.id.textViewDirector));
        mSparseTagViewArray.put(1, (TagListView) v.findViewById(R.id.textViewActors));
    }

    @Override
    public void setThemeStyle(UIStyle uiStyle) {
        this.mStyle = uiStyle;
        // Refill so a theme that arrives after the data still recolours the tags; a theme set
        // first is picked up by the later SetData.
        if(null != structHolder){
            fillDataToView((ONAActorList)structHolder);
        }
    }

    @Override
    public void setOnActionListener(ActionClickListener listener) {
        this.mActionListener = listener;
    }

    @Override
    public ArrayList<Action> getActionList() {
        ONAActorList actorList = (ONAActorList) structHolder;
        // Returns null rather than an empty list when there is no data or no groups.
        if (null == actorList || CommonUtils.isEmpty(actorList.actorLists)) {
            return null;
        }

        ArrayList<Action> actions = new ArrayList<Action>();
        for (ActorList actorInfoList : actorList.actorLists) {
            if (CommonUtils.isEmpty(actorInfoList.actorInfoList)) {
                continue;
            }

            for (ActorInfo info : actorInfoList.actorInfoList) {
                // Only actors with both an id and an action contribute; null entries are skipped.
                if (null == info || TextUtils.isEmpty(info.actorId) || null == info.action) {
                    continue;
                }
            actions.add(info.action);
            }
        }
        // An empty result also becomes null, so callers see a single "nothing" value.
        return CommonUtils.isEmpty(actions) ? null : actions;
    }

    @Override
    public void SetData(Object object) {

        // Skips the refill only when the very same object is bound again; a different object with
        // equal content is drawn again.
        if (object == null || !(object instanceof ONAActorList) || object == structHolder) {
            return;
        }
        structHolder = object;
        fillDataToView((ONAActorList) structHolder);
    }

    private void fillDataToView(ONAActorList actorList) {

        // view_index counts filled slots, not source groups: for groups [empty, directors, actors,
        // extra], directors go to slot 0, actors to slot 1, and the loop stops before extra.
        int view_index = 0;

        if (!CommonUtils.isEmpty(actorList.actorLists)) {
            final int count = actorList.actorLists.size();
            for (int i = 0; i < count && view_index < 2; ++i) {
                ActorList item = actorList.actorLists.get(i);
                if (null == item || CommonUtils.isEmpty(item.actorInfoList)) {
                    continue;
                }

                List<TagItem> tags = getTagsFromList(item.actorInfoList);
                // A group whose actors all lack names yields no tags and does not use up a slot.
                if (CommonUtils.isEmpty(tags)) {
                    continue;
                }

                View v = mSparseViewArray.get(view_index);
                v.setVisibility(View.VISIBLE);

                TextView tv = mSparseTextViewArray.get(view_index);
                if (!TextUtils.isEmpty(item.title)) {
                    tv.setVisibility(View.VISIBLE);
                    tv.setText(item.title);
                } else {
                    // INVISIBLE rather than GONE keeps the title's space in the layout.
                    tv.setVisibility(View.INVISIBLE);
                }

                TagListView tagView = mSparseTagViewArray.get(view_index);
                // Colours change only when the theme gives a colour string; Color.parseColor
                // throws IllegalArgumentException on a malformed one.
                if(null != mStyle && !TextUtils.isEmpty(mStyle.themeColor)){
                    tagView.setColors(getResources().getColor(R.color.briefbrightgrey), Color.parseColor(mStyle.themeColor));
                }
                // Tag clicks return to onClick, which acts only when the clicked object is an
                // ActorInfo, as passed in the last TagItem argument.
                tagView.setListener(this);
                tagView.setTags(tags);
                view_index++;
            }
        }

        // Hides unfilled slots: one usable group hides slot 1, none hides both. A refill with
        // fewer groups therefore collapses slots shown earlier.
        for (; view_index < 2; ++view_index) {
            mSparseViewArray.get(view_index).setVisibility(View.GONE);
        }
    }

    private List<TagItem> getTagsFromList(ArrayList<ActorInfo> actors) {
        List<TagItem> tags = new ArrayList<TagItem>();
        // Actors without a name get no tag; the tag's URL is null when the actor has no action.
        for (ActorInfo actor : actors) {
            if (!TextUtils.isEmpty(actor.actorName)) {
                tags.add(new TagItem(actor.actorId, actor.action != null ? actor.action.url : null, actor.actorName, actor));
            }
        }
        return tags;
    }

    @Override
    public void setConfig(Map<String, String> configMap) {
    }

    @Override
    public boolean launchVideoPlayer(int posterIndex, int playerWidth, int playerHeight) {
        return false;
    }

    @Override
    public void onClick(Object obj) {
        // Ignores anything but an ActorInfo; the whole ONAActorList is passed as the data, with no
        // view.
        if(null == obj || !(obj instanceof ActorInfo)) {
            return;
        }

        ActorInfo info = (ActorInfo) obj;
        if(null == info.action || null == mActionListener) {
            return;
        }

        mActionListener.onActionClick(info.action, null, structHolder);
    }

	@Override
	public ArrayList<AKeyValue> getPosterExposureReport() {
		return null;
	}

    @Override
    public int getPlayerViewExposureArea(int top, int bottom, int screenHeight) {
        return 0;
    }

	@Override
	public int getPlayerViewDimension(int playerWidth) {
		return 0;
	}
}
