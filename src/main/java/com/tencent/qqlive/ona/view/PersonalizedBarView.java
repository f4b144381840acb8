/*
 * Shows a horizontal bar of three toggles (want, watched and dislike) for one
 * PersonalizeVideoItem. SetData hands the item to bindItem. bindItem sets each icon's image and
 * selected state from the item and from the shared VideoAttentModel, and attaches a fresh click
 * listener per button that holds this view and the item. The IONAView methods other than SetData
 * are empty stubs, and the ActionClickListener given to setOnActionListener is discarded; the
 * callback is stored separately through setBarListener.
 */
package com.tencent.qqlive.ona.view;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.qqlive.ona.manager.ActionClickListener;
import com.tencent.qqlive.ona.model.VideoAttentModel;
import com.tencent.qqlive.ona.onaview.IONAView;
import com.tencent.qqlive.ona.protocol.jce.Action;
import com.tencent.qqlive.ona.protocol.jce.PersonalizeVideoItem;
import com.tencent.qqlive.ona.protocol.jce.UIStyle;
import com.tencent.qqlive.ona.utils.AKeyValue;
import com.tencent.qqlive.ona.utils.PersonalizeVideoCallback;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.Map;

public class PersonalizedBarView extends LinearLayout implements IONAView {
    
    PersonalizeVideoCallback barListener;
    ImageView wantIcon;
    ImageView watchedIcon;
    ImageView dislikeIcon;
    private View wantLayout;
    private View watchedLayout;
    private View dislikeLayout;
    
    /**
     * The size argument is ignored.
     */
    public PersonalizedBarView(Context context, Point size) {
        super(context);
        initViews(context, null);
    }
    
    public PersonalizedBarView(Context context, AttributeSet set) {
        super(context, set);
        initViews(context, set);
    }
    
    private void initViews(Context context, AttributeSet set) {
        setOrientation(LinearLayout.HORIZONTAL);
        View contentView = LayoutInflater.from(context).inflate(R.layout.personalized_nav_view, this);
        wantLayout = contentView.findViewById(R.id.layout_want);
        wantIcon = (ImageView) contentView.findViewById(R.id.want);
        watchedLayout = contentView.findViewById(R.id.layout_watched);
        watchedIcon = (ImageView) contentView.findViewById(R.id.watched);
        dislikeLayout = contentView.findViewById(R.id.layout_dislike);
        dislikeIcon = (ImageView) contentView.findViewById(R.id.dislike);
    }
    
    @Override
    public void setOnActionListener(ActionClickListener listener) {
    }
    
    public void setBarListener(PersonalizeVideoCallback listener) {
        barListener = listener;
    }

    @Override
    public ArrayList<Action> getActionList() {
        return null;
    }

    @Override
    public void setThemeStyle(UIStyle style) {
    }

    @Override
    public void setConfig(Map<String, String> config) {
    }

    @Override
    public boolean launchVideoPlayer(int videoSource, int launchMode, int lastPlayPosition) {
        return false;
    }

    @Override
    public int getPlayerViewExposureArea(int offset, int topMargin, int screenHeight) {
        return 0;
    }

    @Override
    public int getPlayerViewDimension(int mode) {
        return 0;
    }

    @Override
    public ArrayList<AKeyValue> getPosterExposureReport() {
        return null;
    }

    @Override
    public void SetData(Object object) {
        // Anything that is not a PersonalizeVideoItem, including null, is ignored and the views
        // keep their previous state.
        if (object != null && object instanceof PersonalizeVideoItem) {
            PersonalizeVideoItem item = (PersonalizeVideoItem) object;
            bindItem(item);
        }
    }
    
    private void bindItem(PersonalizeVideoItem item) {
        
        // The want state comes from the attention model singleton rather than the item, so it
        // reflects the follow state at bind time.
        if (VideoAttentModel.getInstance().isAttention(item.attentItem)) {
            wantIcon.setImageResource(R.drawable.per_want_selected);
            wantIcon.setSelected(true);
        } else {
            wantIcon.setImageResource(R.drawable.per_want_normal);
            wantIcon.setSelected(false);
        }
        // Listeners are recreated on each bind so they always carry the current item.
        wantLayout.setOnClickListener(new PersonalizedWantClickListener(this, item));
        // Only the value 1 counts as watched; any other value shows the normal icon.
        boolean isWatched = item.watched == 1;
        if (isWatched) {
            watchedIcon.setImageResource(R.drawable.per_watched_selected);
            watchedIcon.setSelected(true);
        } else {
            watchedIcon.setImageResource(R.drawable.per_watched_normal);
            watchedIcon.setSelected(false);
        }
        watchedLayout.setOnClickListener(new PersonalizedWatchedClickListener(this, item));
        // Dislike is always reset to unselected on bind, whatever the item holds.
        dislikeIcon.setImageResource(R.drawable.per_no_feel_normal);
        dislikeIcon.setSelected(false);
        dislikeLayout.setOnClickListener(new PersonalizedBarClickListener(this, item));
    }
}
