/*
 * Supplies the square screen's ExpandableListView with groups built from one FanCricleSquarePO.
 * setData turns the response into an ordered list of FanItem groups; each group reports its child
 * count, one view type for all its children, and its child objects. Group and child views come
 * from ItemViewFactory and are bound through holders kept in the view tags, except header groups,
 * whose titles use a shared GroupTitleHolder. Rows for hidden or missing groups become a one-pixel
 * empty view.
 */
package com.tencent.qqlive.fancircle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;

import com.tencent.qqlive.component.login.LoginManager;
import com.tencent.qqlive.fancircle.entity.FanCricleSquarePO;
import com.tencent.qqlive.fancircle.entity.ThemePO;
import com.tencent.qqlive.fancircle.image.util.ImageFetcher;
import com.tencent.qqlive.fancircle.item.BarListItem;
import com.tencent.qqlive.fancircle.item.BarSectionItem;
import com.tencent.qqlive.fancircle.item.FanItem;
import com.tencent.qqlive.fancircle.item.FeedbackItem;
import com.tencent.qqlive.fancircle.item.ItemViewFactory;
import com.tencent.qqlive.fancircle.item.RecommendBarItem;
import com.tencent.qqlive.fancircle.item.ThemeListItem;
import com.tencent.tvoem.R;

import java.util.ArrayList;

public class SquareExpandableAdapter extends BaseExpandableListAdapter {
    private static final String TAG = SquareExpandableAdapter.class
            .getSimpleName();

    /**
     * Groups in display order; null until the first setData and after release.
     */
    private ArrayList<FanItem> items;
    private ArrayList<ThemePO> themes;
    private ImageFetcher imageFetcher;
    /**
     * Package-visible so CircleAddClickListener can start activities from it.
     */
    Context context;
    private LayoutInflater inflater;
    /**
     * Title holder shared by header groups; setData and release reset it, so the next header row
     * builds a new one.
     */
    private GroupTitleHolder headerHolder;

    public SquareExpandableAdapter(Context context,
                                   ImageFetcher imageFetcher) {
        this.context = context;
        this.imageFetcher = imageFetcher;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Builds groups in this order: one circle group, then hot posts, then recent hot bars, then
     * the footer, which is always added. A null argument keeps the old groups, and nothing is
     * refreshed here, so call refresh afterwards. For example a logged-out user with 4 recommended
     * bars, 3 posts and no hot bars gets 3 groups: recommended bars, posts, footer.
     */
    public void setData(FanCricleSquarePO circleSquarePO) {
        if (circleSquarePO != null) {
            if (items == null) {
                items = new ArrayList<FanItem>();
            } else {
                items.clear();
            }
            headerHolder = null;
            // 我的圈子
            String associatedTitle = context.getResources().getString(
                    R.string.fancircle_my_circle_static);
            // 登陆用户
            if (LoginManager.getInstance()
                    .isLoggedIn()
                    && circleSquarePO.getFollowedBars() != null
                    && circleSquarePO.getFollowedBars().size() > 0) {
                // Reached only for a logged-in user with followed bars; otherwise recommended bars
                // are used if there are any, and with neither no circle group is added.
                BarListItem barListItem = new BarListItem(
                        circleSquarePO.getFollowedBars(),
                        associatedTitle);
                // Both circle groups receive the response total, through setOffset here and
                // setIndex below.
                barListItem.setOffset(circleSquarePO.getTotal());
                items.add(barListItem);
            } else if (circleSquarePO.getRecommendBars() != null
                    && circleSquarePO.getRecommendBars().size() > 0) {
                RecommendBarItem recommendBar = new RecommendBarItem(
                        circleSquarePO.getRecommendBars(), associatedTitle);
                recommendBar.setIndex(circleSquarePO.getTotal());
                // The selected flag decides whether getGroupView adds the plus button, so
                // recommended bars get it only for a logged-in user.
                if (!LoginManager.getInstance().isLoggedIn()) {
                    recommendBar.setSelected(false);
                } else
                    recommendBar.setSelected(true);
                items.add(recommendBar);
            }
            // 热门帖子
            if (circleSquarePO.getThemes() != null
                    && circleSquarePO.getThemes().size() > 0) {
                String hotTitle = context.getResources().getString(
                        R.string.fancircle_hot_circle_topic_static);
                ThemeListItem themeList = new ThemeListItem(circleSquarePO
                        .getThemes(), hotTitle);
                items.add(themeList);
            }
            // 最近热门
            if (circleSquarePO.getHotBars() != null
                    && circleSquarePO.getHotBars().size() > 0) {

                // 最近热门
                String recentHotTile = context.getResources().getString(
                        R.string.fancircle_recent_hot_circle_static);
                BarSectionItem recentHot = new BarSectionItem(circleSquarePO
                        .getHotBars(), recentHotTile);
                // Recent hot bars and the footer are never selected, so their titles get no plus
                // button.
                recentHot.setSelected(false);
                items.add(recentHot);
            }
            // footer
            FeedbackItem footer = new FeedbackItem(circleSquarePO.getFeedback(), "");
            footer.setSelected(false);
            items.add(footer);

        }
    }

    /**
     * Empties the groups without refreshing the list.
     */
    public void clearItems() {
        if (items != null && items.size() > 0) {
            items.clear();
        }
    }

    /**
     * After this getGroupCount reports 0 until setData runs again.
     */
    public void release() {
        headerHolder = null;
        items = null;
    }

    public GroupTitleHolder getHeaderHolder() {
        return headerHolder;
    }

    public void refresh() {
        this.notifyDataSetChanged();
    }

    /**
     * Returns null for any position outside the list, and when items is null.
     */
    private FanItem getItemAt(int pos) {
        if (items != null && pos < items.size() && pos >= 0) {
            return items.get(pos);
        }
        return null;
    }

    @Override
    public int getGroupCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (items != null && groupPosition < items.size() && groupPosition >= 0) {
            return items.get(groupPosition).getItemCount();
        }
        return 0;
    }

    /**
     * Every child of a group gets the group's view type, so the list recycles child rows only
     * between groups of the same type; getChildView handles types 0 to 4, matching the count of 5
     * below, and -1 marks a missing group.
     */
    @Override
    public int getChildType(int groupPosition, int childPosition) {
        FanItem item = getItemAt(groupPosition);
        if (item != null) {
            return item.getViewType();
        }
        return -1;
    }

    @Override
    public int getChildTypeCount() {
        return 5;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        FanItem item = getItemAt(groupPosition);
        if (item != null) {
            return item.getItem(childPosition);
        }
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Takes a view type, not a position: type 0 always uses the shared header title, and type 1
     * does so only while the user is logged in.
     */
    private boolean isHeaderPosition(int position) {
        return (position == 0 || (position == 1 && LoginManager.getInstance().isLoggedIn()));
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        FanItem item = getItemAt(groupPosition);
        if (item != null) {
            // A hidden group shows as a one-pixel empty row.
            if (item.isVisible()) {
                if (isHeaderPosition(item.getViewType())) {
                    View headerView = convertView;
                    // A new holder is made when none is cached or nothing was recycled, but
                    // createView runs on every call, so the header row is inflated again each time
                    // it is bound.
                    if (headerHolder == null || headerView == null) {
                        headerHolder = (GroupTitleHolder) new GroupTitleHolder(
                                context, imageFetcher);
                    }
                    headerView = headerHolder.createView(inflater,
                            groupPosition, parent);
                    headerHolder.setFailedPosts(themes);
                    headerHolder.bindData(imageFetcher, groupPosition, item,
                            parent);
                    convertView = headerView;
                } else {
                    View groupView = convertView;

                    // A recycled row without a tag, such as a one-pixel empty row, is rebuilt by
                    // ItemViewFactory as a group title.
                    if (groupView == null || groupView.getTag() == null) {
                        groupView = ItemViewFactory.createView(context, item,
                                imageFetcher, groupView, groupPosition, parent,
                                true);
                    }
                    Object obj = groupView.getTag();
                    if (obj != null && obj instanceof SquareGroupTitleHolder) {
                        SquareGroupTitleHolder groupHolder = (SquareGroupTitleHolder) obj;
                        String moreTxt = item.getName();
                        groupHolder.bindData(imageFetcher, groupPosition,
                                moreTxt, parent);

                        // 设置“+”
                        if (item.isSelected()) {
                            groupHolder.setRightTip(R.drawable.circle_add_pic,
                                    new CircleAddClickListener(this));
                        }

                        // An extra of -1 means no flag image.
                        if (item.getExtra() != -1)
                            groupHolder.setTitleFlagImage(item.getExtra());
                    }

                    convertView = groupView;
                }
            } else {

                convertView = createEmptyView();
            }
        }
        // A position with no group also gets the empty row, so the list never receives null.
        if (convertView == null) {
            convertView = createEmptyView();
        }
        return convertView;
    }

    /**
     * The row has no tag, so getGroupView rebuilds it when its slot later shows a visible group.
     */
    private View createEmptyView() {
        View emptyView = new View(context);

        android.widget.AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.FILL_PARENT, 1);

        emptyView.setLayoutParams(lp);
        return emptyView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        FanItem item = getItemAt(groupPosition);

        if (item != null) {
            // Each case inflates a row only when nothing was recycled, relying on the list to
            // recycle rows of the same child type; the holder is then found by its class in the
            // tag and given the child at that position.
            switch (getChildType(groupPosition, childPosition)) {
                case 0:
                    // 我的圈子
                    if (convertView == null) {
                        convertView = ItemViewFactory.createView(context, item,
                                imageFetcher, convertView, childPosition,
                                parent, false);
                    }
                    Object tag = convertView.getTag();
                    if (tag != null && tag instanceof SquareMyCircleItemView) {
                        SquareMyCircleItemView myCircleGroupView = (SquareMyCircleItemView) tag;
                        myCircleGroupView.bindData(imageFetcher, groupPosition,
                                item.getItem(childPosition), parent);
                    }
                    break;
                case 1:
                    // 推荐圈子
                    if (convertView == null) {
                        convertView = ItemViewFactory.createView(context, item,
                                imageFetcher, convertView, childPosition,
                                parent, false);
                    }
                    Object obj = convertView.getTag();
                    if (obj != null && obj instanceof RecommendCircleHolder) {
                        RecommendCircleHolder holder = (RecommendCircleHolder) obj;
                        holder.bindData(imageFetcher, groupPosition,
                                item.getItem(childPosition), parent);

                    }

                    break;
                case 2:
                    // 帖子
                    if (convertView == null) {
                        convertView = ItemViewFactory.createView(context, item,
                                imageFetcher, convertView, childPosition,
                                parent, false);
                    }
                    Object tag1 = convertView.getTag();
                    if (tag1 != null && tag1 instanceof ThemeItemHolder) {
                        ThemeItemHolder holder = (ThemeItemHolder) tag1;
                        holder.bindData(imageFetcher, groupPosition,
                                item.getItem(childPosition), parent);
                        // Post rows show a top separator on the group's first child and a bottom
                        // separator on its last.
                        holder.setSeparatorVisible(item
                                .isFirst(childPosition));
                        holder.setBottomSeparatorVisible(item
                                .isLast(childPosition));
                    }

                    break;
                case 3:
                    // 最近热门
                    if (convertView == null) {
                        convertView = ItemViewFactory.createView(context, item,
                                imageFetcher, convertView, childPosition,
                                parent, false);
                    }
                    Object tag2 = convertView.getTag();
                    if (tag2 != null && tag2 instanceof RecentHotHolder) {
                        ((RecentHotHolder) tag2).bindData(imageFetcher,
                                groupPosition, item.getItem(childPosition), parent);
                    }
                    break;
                case 4: {
                    if (convertView == null) {
                        convertView = ItemViewFactory.createView(context, item,
                                imageFetcher, convertView, childPosition,
                                parent, false);
                    }
                    Object tag3 = convertView.getTag();
                    if (tag3 != null && tag3 instanceof FooterItemHolder) {
                        FooterItemHolder footHolder = (FooterItemHolder) tag3;
                        // The footer holder gets the whole group item, not a child, since it reads
                        // the feedback from the FeedbackItem; this case then runs on into default,
                        // which only breaks.
                        footHolder.bindData(imageFetcher, groupPosition, item,
                                parent);
                    }
                }
                default:
                    break;

            }
        }
        return convertView;
    }

    /**
     * No child is selectable, so the list's own child click handling does not run for them; the
     * footer holder, for one, handles clicks with a listener on its row view.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
