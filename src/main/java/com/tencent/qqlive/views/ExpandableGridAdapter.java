/*
 * Adapter for an expandable list in which each group's single child row holds several equal-width
 * cells, one per view id in that group's entry of childIds. The first time a child row is inflated
 * while the size cache is empty, a cell size is computed for every group from the screen width,
 * that row's horizontal padding and the spacing. Rows are recycled only for the group they were
 * built for. Subclasses fill cells through bindGroupItemView, called once when a row is created,
 * and bindChildItemView, called on every bind. Group headers are blank views.
 */
package com.tencent.qqlive.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.tencent.qqlive.ona.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public abstract class ExpandableGridAdapter extends BaseExpandableListAdapter{

    protected LayoutInflater inflater;
    public Context context;
    
    protected int screenWidth = 0;
    /**
     * Cached cell size per group index. Changing the ids or layouts empties it, so the next
     * inflated row measures every group again.
     */
    protected Map<Integer,ExpandableItemSize> childSizes = new HashMap<Integer,ExpandableItemSize>();
    protected int childHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    protected int spacing = 0;
    /**
     * Group whose cached height the other groups copy. -1 means none.
     */
    protected int selectedGroup = -1;
    
    /**
     * One array per group. Its length is that group's cell count, and each id finds one cell
     * inside the group's layout.
     */
    protected List<int[]> childIds = new ArrayList<int[]>();
    /**
     * Layout resource for each group's row, indexed like childIds.
     */
    protected List<Integer> childLayouts = new ArrayList<Integer>();
    
    /**
     * Maps each created row view to the group it was built for. Weak keys keep this map from
     * holding views the list has dropped.
     */
    private final Map<View,Integer> childViewGroups = new WeakHashMap<View,Integer>();
    
    protected ExpandablePadding padding;
    
    /**
     * Width-based height is width * heightRatio / heightDivisor. Both stay 1 here, so that mode
     * gives square cells.
     */
    private int heightRatio = 1;
    private int heightDivisor = 1;
    
    public ExpandableGridAdapter(Context c){
        context = c;
        inflater = LayoutInflater.from(c);
        
        screenWidth = c.getResources().getDisplayMetrics().widthPixels;
    }
    
    public void setChildIds(List<int[]> ids){
        childIds = ids;
        // Cell counts may have changed, so cached sizes are discarded.
        childSizes.clear();
    }
    
    public void setChildLayouts(List<Integer> lr){
        childLayouts = lr;
        childSizes.clear();
    }
    
    /**
     * 指定高度行数以及间距
     * @param h 可以指定为高度，也可以指定ViewGroup.LayoutParams.MATCH_PARENT，或少数情况用WRAP_CONTENT；0按宽度比例计算，1与宽度相同
     */
    public void setChildHeight(int h, int space){
        childHeight = h;
        spacing = space;
        // Clears the height source group, so later measurements follow this height rule until
        // setSelectedGroup is called.
        selectedGroup = -1;
    }
    
    public void setSelectedGroup(int pos){
        selectedGroup = pos;
    }

    protected int getChildCountForGroup(int groupPosition){
        if(CollectionUtils.isEmpty(childIds) || groupPosition < 0 || groupPosition >= childIds.size()){
            // An empty id list or an out-of-range group counts as one cell, which keeps the width
            // division below from dividing by zero.
            return 1;
        }
        
        return childIds.get(groupPosition).length;
    }
    
    public ExpandableItemSize createChildSize(View convertView, int groupPosition){
        ExpandableItemSize childSize = new ExpandableItemSize(this);
        
        int childCount = getChildCountForGroup(groupPosition);
        
        int scontrol = convertView.getPaddingLeft() + convertView.getPaddingRight();
        int all = scontrol + (spacing * (childCount - 1));
        // Width is the screen width minus horizontal padding and the gaps between cells, split
        // evenly. For example, a 1080 screen, 20+20 padding, spacing 10 and 3 cells give (1080 -
        // 60) / 3 = 340.
        childSize.width = (screenWidth - all)/childCount;
        
        // If the selected group is valid and already measured, its height is copied so all groups
        // share one row height.
        if(selectedGroup >= 0 && selectedGroup < getGroupCount() && childSizes.get(selectedGroup) != null ){
            childSize.height = childSizes.get(selectedGroup).height;
        }
        else
        
        if(childHeight == 0){
            childSize.height = childSize.width * heightRatio/heightDivisor;
        }
        else if(childHeight == 1){
            childSize.height = childSize.width;
        }
        else{
            childSize.height = childHeight;
        }
        
        return childSize;
    }
    
    public void bindGroupItemView(View view, int pos){
        
    }
    
    public void bindChildItemView(View view, int groupPos, int pos, int itemPos){
        
    }
    
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        
        // Groups show nothing: a new empty View is returned on every call.
        return new View(context);
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
            final boolean isLastChild, View convertView, final ViewGroup parent) {
        ExpandableViewHolder holder;
        int childCount = getChildCountForGroup(groupPosition);
        int groupCount = getGroupCount();
        // A recycled row built for another group may have a different layout and cell count, so it
        // is dropped and a new one is inflated.
        if(convertView != null && !Integer.valueOf(groupPosition).equals(childViewGroups.get(convertView))){
            convertView = null;
        }
        if(convertView == null){
            // Inflated without a parent. The cell layout params are set from the cached size
            // below.
            convertView = inflater.inflate(childLayouts.get(groupPosition), null);
            
            ExpandableItemSize childSize;
            // The padding of this first inflated row is used to measure every group.
            if(CollectionUtils.isEmpty(childSizes)){
                // the selected group is measured first so the others can reuse its height
                if(selectedGroup >= 0 && selectedGroup < groupCount){
                    // The selected group is measured first so that createChildSize can copy its
                    // height for the others.
                    childSize = createChildSize(convertView, selectedGroup);
                    childSizes.put(selectedGroup, childSize);
                }
                for(int i = 0; i<groupCount; i++){
                    if(i == selectedGroup){
                        continue;
                    }
                    childSize = createChildSize(convertView, i); 
                    childSizes.put(i, childSize);
                }
            }
            
            holder = new ExpandableViewHolder(this);
            holder.views = new View[childCount];
            for(int i = 0; i < childCount; i++){
                // Ids that the layout lacks give null cells. These are skipped for sizing but
                // still passed to bindChildItemView.
                holder.views[i] = convertView.findViewById(childIds.get(groupPosition)[i]);
                if(holder.views[i] != null){
                    ViewGroup.LayoutParams lp = holder.views[i].getLayoutParams();
                    lp.width = childSizes.get(groupPosition).width;
                    lp.height = childSizes.get(groupPosition).height;
                    holder.views[i].setLayoutParams(lp);
                    
                    // Runs only when the row is created, not when a recycled row is rebound.
                    bindGroupItemView(holder.views[i], groupPosition);
                }
            }
            convertView.setTag(holder);
            // Records the group so that a later reuse of this view can be checked at the top of
            // this method.
            childViewGroups.put(convertView, groupPosition);
        }
        else{
            holder = (ExpandableViewHolder)convertView.getTag();
        }
        if(padding != null){
            // Padding is applied on every bind, so a padding changed later also reaches recycled
            // rows.
            convertView.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        }
        for(int i = 0; i < childCount; i++){
            // Called on every bind, with the cell index as itemPos.
            bindChildItemView(holder.views[i], groupPosition, childPosition, i);
        }
        
        return convertView;
    }

    @Override
    public int getGroupCount() {
        if(CollectionUtils.isEmpty(childIds)){
            // With no ids there are no groups, so the list shows nothing.
            return 0;
        }
        return childIds.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

}
