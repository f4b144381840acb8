/*
 * Builds the tree of UI controllers for one player screen and returns its top node. create picks
 * one of three builders from the UIType. Live and every other non-HotSpot type share nearly the
 * same nested tree under a ViewGroupController container. HotSpot builds a flatter tree rooted at
 * the PlayerScreenController, with its layouts and child set chosen by isVertical. Every
 * controller in a tree receives the same Context, PlayerInfo and EventDispatcher plus its own view
 * id, and only the top node is handed the caller's rootView.
 */
package com.tencent.qqlive.ona.player.view.controller;

import android.content.Context;
import android.view.View;

import com.tencent.qqlive.ona.player.CompositeUIController;
import com.tencent.qqlive.ona.player.PlayerInfo;
import com.tencent.qqlive.ona.player.UIController;
import com.tencent.qqlive.ona.player.UIType;
import com.tencent.qqlive.ona.player.event.EventDispatcher;
import com.tencent.qqlive.ona.player.plugin.LiveTryPlayCoverPlugin;
import com.tencent.qqlive.ona.player.plugin.ShareEntryPlugin;
import com.tencent.tvoem.R;

/**
 * 播放器UI的控制工厂
 *
 */
public class PlayerControllerFactory {

    /**
     * 创建播放器UI对应的事件控制类
     *
     * @param context Activity
     * @param playerInfo PlayerInfo
     * @param eventProxy 事件
     * @param rootView rootView
     * @param playType 播放类型
     * @param isVertical 热点播放器是否使用竖屏布局
     * @return 返回对应页面的播放器
     */
    public static UIController create(Context context, PlayerInfo playerInfo, EventDispatcher eventProxy,
                                      View rootView, UIType playType, boolean isVertical) {
        UIController controller;
        // There are only two explicit cases: Live and HotSpot. Every other UIType falls to the vod
        // tree, so a new UIType gets the vod controllers unless a case is added here. Because this
        // is a switch on an enum, a null playType throws NullPointerException before any
        // controller is built.
        switch (playType) {
            case Live:
                controller = createLiveController(context, playerInfo, eventProxy, rootView);
                break;
            case HotSpot:
                // isVertical is read only on this path; the live and vod builders ignore it.
                controller = createHotSpotController(context, playerInfo, eventProxy, rootView, isVertical);
                break;
            default:
                controller = createVodController(context, playerInfo, eventProxy, rootView);
                break;
        }
        // The caller receives the top of the tree. That is a ViewGroupController for live and vod,
        // but the PlayerScreenController itself for HotSpot, so code that walks the result must
        // not assume one concrete type.
        return controller;
    }

    /**
     * 直播播放页
     */
    public static UIController createLiveController(Context context, PlayerInfo playerInfo,
                                                    EventDispatcher eventProxy, View rootView) {
        // The three locals are reused as the tree grows. uiController first holds the animation
        // layer and is later reassigned to the control layer, so each child added after that
        // reassignment hangs under the control layer, not the animation layer.
        ViewGroupController root;
        CompositeUIController uiController;
        CompositeUIController playerView;

        // The outer container is inflated from its own layout and is the only node in this tree
        // given rootView. Its two direct children are the title-hide bar and the animation layer.
        root = new ViewGroupController(context, playerInfo, eventProxy, R.id.player_container_view, R.layout.ona_layout_player_container_view);
        root.setRootView(rootView);
        //标题
        root.addChildController(new PlayerTitleHideController(context, playerInfo, eventProxy, R.id.player_title_hide));
        //动画控制
        uiController = new PlayerAnimationController(context, playerInfo, eventProxy, R.id.player_animation_view, R.layout.ona_layout_player_animation_view);
        // The nesting so far is container, then animation layer. Next comes the screen controller,
        // inflated from the vod player layout even on this live path.
        root.addChildController(uiController);
        //控制所有界面
        playerView = new PlayerScreenController(context, playerInfo, eventProxy, R.id.qqlive_player_view,
                R.layout.ona_layout_player_view_vod);
        // The gesture, tip, mask and ad-text controllers below attach to playerView, the screen
        // layer, not to the animation layer.
        uiController.addChildController(playerView);
        //事件处理
        playerView.addChildController(new PlayerGestureController(context, playerInfo, eventProxy, R.id.player_listen_gesture));
        //事件提示
        playerView.addChildController(new PlayerGestureTipsController(context, playerInfo, eventProxy, R.id.player_gesture));
        // The two tip controllers, the tip image and the mask each take a separate view id within
        // the screen layer.
        playerView.addChildController(new PlayerUnresidentTipsController(context, playerInfo, eventProxy, R.id.un_resident_tips));
        playerView.addChildController(new PlayerResidentTipsController(context, playerInfo, eventProxy, R.id.tips));
        playerView.addChildController(new PlayerTipImageController(context, playerInfo, eventProxy, R.id.player_background));
        playerView.addChildController(new PlayerDlnaMaskController(context, playerInfo, eventProxy, R.id.top_mask_view));
        //中插广告提示
        playerView.addChildController(new TextTipsController(context, playerInfo, eventProxy, R.id.middle_insert_ad_tip));
        // uiController is reassigned here. From this line on it is the control layer, inflated
        // from the vod controller layout. The animation controller stays reachable only through
        // the tree, as the parent of playerView.
        uiController = new PlayerControllerController(context, playerInfo, eventProxy, R.id.player_controller_view, R.layout.ona_layout_player_controller_view_vod);
        playerView.addChildController(uiController);
        // This try-play cover plugin is the only difference from createVodController. It is added
        // to playerView after the control layer, and the two builders otherwise add the same
        // controllers with the same ids in the same order, so a change to one usually belongs in
        // the other too.
        playerView.addChildController(new LiveTryPlayCoverPlugin(context, playerInfo, eventProxy, R.id.simple_cover));
        //底部列表选择界面
        uiController.addChildController(new SelectionListController(context, playerInfo, eventProxy, R.id.player_selection_list_view));
        // The list and grid selection controllers are both attached to the control layer, each
        // bound to its own id.
        uiController.addChildController(new SelectionGridController(context, playerInfo, eventProxy, R.id.player_selection_grid));
        uiController.addChildController(new MoreViewController(context, playerInfo, eventProxy, R.id.lwplayer_more)); // 更多控制板
        // The landscape definition entry sits at definition_stub. A separate portrait entry
        // follows on the next line.
        uiController.addChildController(new DefinitionViewController(context, playerInfo, eventProxy, R.id.definition_stub)); // 清晰度切换入口
        // The portrait definition entry exists in the live and vod trees only; the horizontal
        // HotSpot tree adds just the landscape one and the vertical HotSpot tree adds neither.
        uiController.addChildController(new PortraitDefinitionViewController(context, playerInfo, eventProxy, R.id.definition_portrait_stub));
        // The share entry plugin and the share panel controller bind different ids,
        // video_cut_share_panel and share_panel_stub, but both are children of the control layer.
        uiController.addChildController(new ShareEntryPlugin(context, playerInfo, eventProxy, R.id.video_cut_share_panel)); // 分享控制板
        uiController.addChildController(new SharePanelController(context, playerInfo, eventProxy, R.id.share_panel_stub));
        uiController.addChildController(new GiftListViewController(context, playerInfo, eventProxy, R.id.player_gift_list)); // 礼物
        //点播播放界面的左下右下隐藏
        uiController.addChildController(new PlayerHideController(context, playerInfo, eventProxy, R.id.player_hide_view));
        //横向隐藏
        uiController.addChildController(new HideViewController(context, playerInfo, eventProxy, R.id.player_hide_large));
        //横向中间
        uiController.addChildController(new CenterViewController(context, playerInfo, eventProxy, R.id.player_center_large));
        //横向标题
        uiController.addChildController(new VideoShotCutController(context, playerInfo, eventProxy, R.id.player_title_large)); // 视频快捷入口： 播放下一个，选集，清晰度
        //竖向横向背景
        uiController.addChildController(new ShowTypeLayoutController(context, playerInfo, eventProxy, R.id.player_background_view));
        //横竖向底部icon
        uiController.addChildController(new MiniPlayerBottomController(context, playerInfo, eventProxy, R.id.player_action_layout_stub));
        //小窗口标题
        CompositeUIController titleController = new TitleController(context, playerInfo, eventProxy, R.id.player_title_small, R.layout.ona_layout_player_smallwindow_smalltitle_view);
        // The small-window title is itself a composite. The three controllers on the next lines
        // are added to it, not to the control layer, so they are one level deeper than their
        // neighbours.
        uiController.addChildController(titleController);
        titleController.addChildController(new PlayerTipsController(context, playerInfo, eventProxy, R.id.unicom_icon)); // 小窗口标题：联通标签
        // This uses the same middle_insert_ad_tip id as the TextTipsController on the screen
        // layer. Here it is a child of the title controller rather than of playerView.
        titleController.addChildController(new MidAdCountController(context, playerInfo, eventProxy, R.id.middle_insert_ad_tip)); // 小窗口标题：中插magic区
        // This VIP button is the only controller in this file constructed with a ShowType, fixed
        // to Small.
        titleController.addChildController(new VipButtonController(context, playerInfo, eventProxy, R.id.open_vip, PlayerControllerController.ShowType.Small));
        //小窗口中间
        uiController.addChildController(new PlayerCenterController(context, playerInfo, eventProxy, R.id.player_small_center_view));
        //横向播放条
        uiController.addChildController(new BottomController(context, playerInfo, eventProxy, R.id.lw_player_bottom_large)); // 横屏：操作按钮和进度条
        //竖向播放条 不包含进度条
        uiController.addChildController(new SmallPlayerBottomController(context, playerInfo, eventProxy, R.id.swplayer_bottom_small));
        // The DLNA player view controller is the last child of the control layer. Neither HotSpot
        // branch adds it.
        uiController.addChildController(new PlayerDlnaController(context, playerInfo, eventProxy, R.id.dlna_player_view));//dlna play view
        // The container is returned, not playerView, because the title-hide bar and the animation
        // layer sit above the screen controller.
        return root;
    }

    /**
     * Builds the same tree as createLiveController minus the try-play cover plugin. The layers are
     * container, title-hide bar, animation layer, screen controller, control layer and
     * small-window title composite, with the same ids and the same vod layouts.
     */
    public static UIController createVodController(Context context, PlayerInfo playerInfo, EventDispatcher eventProxy, View rootView) {
        ViewGroupController root;
        CompositeUIController uiController;
        CompositeUIController playerView;

        // As in the live builder, rootView goes only to the outer container.
        root = new ViewGroupController(context, playerInfo, eventProxy, R.id.player_container_view, R.layout.ona_layout_player_container_view);
        root.setRootView(rootView);
        root.addChildController(new PlayerTitleHideController(context, playerInfo, eventProxy, R.id.player_title_hide));
        uiController = new PlayerAnimationController(context, playerInfo, eventProxy, R.id.player_animation_view, R.layout.ona_layout_player_animation_view);
        root.addChildController(uiController);
        playerView = new PlayerScreenController(context, playerInfo, eventProxy, R.id.qqlive_player_view,
                R.layout.ona_layout_player_view_vod);
        uiController.addChildController(playerView);
        playerView.addChildController(new PlayerGestureController(context, playerInfo, eventProxy, R.id.player_listen_gesture));
        playerView.addChildController(new PlayerGestureTipsController(context, playerInfo, eventProxy, R.id.player_gesture));
        playerView.addChildController(new PlayerUnresidentTipsController(context, playerInfo, eventProxy, R.id.un_resident_tips));
        playerView.addChildController(new PlayerResidentTipsController(context, playerInfo, eventProxy, R.id.tips));
        playerView.addChildController(new PlayerTipImageController(context, playerInfo, eventProxy, R.id.player_background));
        playerView.addChildController(new PlayerDlnaMaskController(context, playerInfo, eventProxy, R.id.top_mask_view));
        //中插广告提示
        playerView.addChildController(new TextTipsController(context, playerInfo, eventProxy, R.id.middle_insert_ad_tip));
        // The reassignment works as in the live builder: controllers added from here on belong to
        // the control layer.
        uiController = new PlayerControllerController(context, playerInfo, eventProxy, R.id.player_controller_view, R.layout.ona_layout_player_controller_view_vod);
        // Nothing further is added to playerView after the control layer, whereas the live tree
        // adds its cover plugin at this point.
        playerView.addChildController(uiController);
        //底部列表选择界面
        uiController.addChildController(new SelectionListController(context, playerInfo, eventProxy, R.id.player_selection_list_view));
        uiController.addChildController(new SelectionGridController(context, playerInfo, eventProxy, R.id.player_selection_grid));
        uiController.addChildController(new MoreViewController(context, playerInfo, eventProxy, R.id.lwplayer_more)); // 更多控制板
        uiController.addChildController(new DefinitionViewController(context, playerInfo, eventProxy, R.id.definition_stub)); // 清晰度切换入口
        uiController.addChildController(new PortraitDefinitionViewController(context, playerInfo, eventProxy, R.id.definition_portrait_stub));
        uiController.addChildController(new ShareEntryPlugin(context, playerInfo, eventProxy, R.id.video_cut_share_panel)); // 分享控制板
        uiController.addChildController(new SharePanelController(context, playerInfo, eventProxy, R.id.share_panel_stub));
        uiController.addChildController(new GiftListViewController(context, playerInfo, eventProxy, R.id.player_gift_list)); // 礼物
        //点播播放界面的左下右下隐藏
        uiController.addChildController(new PlayerHideController(context, playerInfo, eventProxy, R.id.player_hide_view));
        //横向隐藏
        uiController.addChildController(new HideViewController(context, playerInfo, eventProxy, R.id.player_hide_large));
        //横向中间
        uiController.addChildController(new CenterViewController(context, playerInfo, eventProxy, R.id.player_center_large));
        //横向标题
        uiController.addChildController(new VideoShotCutController(context, playerInfo, eventProxy, R.id.player_title_large)); // 视频快捷入口： 播放下一个，选集，清晰度
        //竖向横向背景
        uiController.addChildController(new ShowTypeLayoutController(context, playerInfo, eventProxy, R.id.player_background_view));
        //横竖向底部icon
        uiController.addChildController(new MiniPlayerBottomController(context, playerInfo, eventProxy, R.id.player_action_layout_stub));
        //小窗口标题
        CompositeUIController titleController = new TitleController(context, playerInfo, eventProxy, R.id.player_title_small, R.layout.ona_layout_player_smallwindow_smalltitle_view);
        // The title composite gets the same three children, in the same order, as in the live
        // tree.
        uiController.addChildController(titleController);
        titleController.addChildController(new PlayerTipsController(context, playerInfo, eventProxy, R.id.unicom_icon)); // 小窗口标题：联通标签
        titleController.addChildController(new MidAdCountController(context, playerInfo, eventProxy, R.id.middle_insert_ad_tip)); // 小窗口标题：中插magic区
        titleController.addChildController(new VipButtonController(context, playerInfo, eventProxy, R.id.open_vip, PlayerControllerController.ShowType.Small));
        //小窗口中间
        uiController.addChildController(new PlayerCenterController(context, playerInfo, eventProxy, R.id.player_small_center_view));
        //横向播放条
        uiController.addChildController(new BottomController(context, playerInfo, eventProxy, R.id.lw_player_bottom_large)); // 横屏：操作按钮和进度条
        //竖向播放条 不包含进度条
        uiController.addChildController(new SmallPlayerBottomController(context, playerInfo, eventProxy, R.id.swplayer_bottom_small));
        uiController.addChildController(new PlayerDlnaController(context, playerInfo, eventProxy, R.id.dlna_player_view));//dlna play view
        // The container is returned, so live and vod callers get the same node type.
        return root;
    }

    /**
     * Builds the HotSpot tree, which has no container, title-hide bar or animation layer, so the
     * screen controller is the root. isVertical picks the screen and control layouts and how many
     * controllers the control layer receives. The horizontal tree is a superset of the vertical
     * one.
     */
    public static UIController createHotSpotController(Context context, PlayerInfo playerInfo, EventDispatcher eventProxy, View rootView, boolean isVertical) {
        CompositeUIController uiController;
        CompositeUIController playerView;

        // Both orientations reuse the qqlive_player_view id; only the inflated screen layout
        // differs.
        if (isVertical) {
            playerView = new PlayerScreenController(context, playerInfo, eventProxy, R.id.qqlive_player_view,
                    R.layout.ona_layout_player_view_hotspot_vertical);
        } else {
            playerView = new PlayerScreenController(context, playerInfo, eventProxy, R.id.qqlive_player_view, R.layout.ona_layout_player_view_hotspot_horizontal);
        }
        // The screen controller takes rootView directly here because nothing sits above it.
        playerView.setRootView(rootView);
        // [热点右侧运营位区]
        playerView.addChildController(new PlayerRightBottomActionController(context, playerInfo, eventProxy, R.id.player_right_bottom_action_view));
        // The right-bottom action controller just above is found only in this tree. The gesture,
        // tip and mask controllers that follow match the live and vod screen layer.
        playerView.addChildController(new PlayerGestureController(context, playerInfo, eventProxy, R.id.player_listen_gesture));
        playerView.addChildController(new PlayerGestureTipsController(context, playerInfo, eventProxy, R.id.player_gesture));
        playerView.addChildController(new PlayerUnresidentTipsController(context, playerInfo, eventProxy, R.id.un_resident_tips));
        playerView.addChildController(new PlayerResidentTipsController(context, playerInfo, eventProxy, R.id.tips));
        playerView.addChildController(new PlayerTipImageController(context, playerInfo, eventProxy, R.id.player_background));
        playerView.addChildController(new PlayerDlnaMaskController(context, playerInfo, eventProxy, R.id.top_mask_view));
        // The cover plugin is added in both orientations and before the control layer, whereas the
        // live tree adds it after.
        playerView.addChildController(new LiveTryPlayCoverPlugin(context, playerInfo, eventProxy, R.id.simple_cover));
        // The screen-level ad tip text is added for horizontal only. Both orientations still get
        // MidAdCountController under the title composite.
        if (!isVertical) {
            //中插广告提示
            playerView.addChildController(new TextTipsController(context, playerInfo, eventProxy, R.id.middle_insert_ad_tip));
        }
        // The control layer keeps the player_controller_view id in both orientations; only its
        // layout changes with isVertical.
        if (isVertical) {
            uiController = new PlayerControllerController(context, playerInfo, eventProxy, R.id.player_controller_view, R.layout.ona_layout_player_controller_view_hotspot_vertical);
        } else {
            uiController = new PlayerControllerController(context, playerInfo, eventProxy, R.id.player_controller_view, R.layout.ona_layout_player_controller_view_hotspot_horizontal);
        }
        // Every controller added below, including the title composite, belongs to this control
        // layer.
        playerView.addChildController(uiController);
        // [播放暂停,退出全屏操作区]
        uiController.addChildController(new PlayerHideController(context, playerInfo, eventProxy, R.id.player_hide_view));
        // The vertical branch adds six controllers after the shared hide controller. The else
        // branch repeats those six in the same order and then adds eleven landscape controllers,
        // so the vertical tree has no selection, more, definition, share, gift or landscape bar
        // controllers.
        if (isVertical) {
            // [静音按钮]
            uiController.addChildController(new MuteController(context, playerInfo, eventProxy, R.id.player_small_mute));
            // [点播播放页面切换横竖屏显示的布局]
            uiController.addChildController(new ShowTypeLayoutController(context, playerInfo, eventProxy, R.id.player_background_view));
            // [播放页面 点击全屏 Tab切换]
            uiController.addChildController(new MiniPlayerBottomController(context, playerInfo, eventProxy, R.id.player_action_layout_stub));
            // [小窗口标题]
            CompositeUIController titleController = new TitleController(context, playerInfo, eventProxy, R.id.player_title_small,
                    R.layout.ona_layout_player_smallwindow_smalltitle_view);
            // The title composite gets the same three children as in the live and vod trees.
            uiController.addChildController(titleController);
            titleController.addChildController(new PlayerTipsController(context, playerInfo, eventProxy, R.id.unicom_icon)); // 小窗口标题：联通标签
            titleController.addChildController(new MidAdCountController(context, playerInfo, eventProxy, R.id.middle_insert_ad_tip)); // 小窗口标题：中插magic区
            titleController.addChildController(new VipButtonController(context, playerInfo, eventProxy, R.id.open_vip, PlayerControllerController.ShowType.Small));
            // [点播暂停操作区】
            uiController.addChildController(new PlayerCenterController(context, playerInfo, eventProxy, R.id.player_small_center_view));
            // [竖向播放条]
            uiController.addChildController(new SmallPlayerBottomController(context, playerInfo, eventProxy, R.id.swplayer_bottom_small));
        } else {
            // [静音按钮]
            uiController.addChildController(new MuteController(context, playerInfo, eventProxy, R.id.player_small_mute));
            // [点播播放页面切换横竖屏显示的布局]
            uiController.addChildController(new ShowTypeLayoutController(context, playerInfo, eventProxy, R.id.player_background_view));
            // [播放页面 点击全屏 Tab切换]
            uiController.addChildController(new MiniPlayerBottomController(context, playerInfo, eventProxy, R.id.player_action_layout_stub));
            // [小窗口标题]
            CompositeUIController titleController = new TitleController(context, playerInfo, eventProxy, R.id.player_title_small,
                    R.layout.ona_layout_player_smallwindow_smalltitle_view);
            // The horizontal title composite is built exactly like the vertical one.
            uiController.addChildController(titleController);
            titleController.addChildController(new PlayerTipsController(context, playerInfo, eventProxy, R.id.unicom_icon)); // 小窗口标题：联通标签
            titleController.addChildController(new MidAdCountController(context, playerInfo, eventProxy, R.id.middle_insert_ad_tip)); // 小窗口标题：中插magic区
            titleController.addChildController(new VipButtonController(context, playerInfo, eventProxy, R.id.open_vip, PlayerControllerController.ShowType.Small));
            // [点播暂停操作区】
            uiController.addChildController(new PlayerCenterController(context, playerInfo, eventProxy, R.id.player_small_center_view));
            // [竖向播放条]
            uiController.addChildController(new SmallPlayerBottomController(context, playerInfo, eventProxy, R.id.swplayer_bottom_small));
            // [底部选择列表区]
            uiController.addChildController(new SelectionListController(context, playerInfo, eventProxy, R.id.player_selection_list_view));
            // From the list controller just above onward, these controllers exist only in the
            // horizontal HotSpot tree.
            uiController.addChildController(new SelectionGridController(context, playerInfo, eventProxy, R.id.player_selection_grid));
            // [横向顶部上半栏按钮区]
            uiController.addChildController(new MoreViewController(context, playerInfo, eventProxy, R.id.lwplayer_more)); // 更多控制板
            // Only the landscape definition entry is added here; no
            // PortraitDefinitionViewController is created on the HotSpot path.
            uiController.addChildController(new DefinitionViewController(context, playerInfo, eventProxy, R.id.definition_stub)); // 清晰度切换入口
            // [分享按钮]
            uiController.addChildController(new ShareEntryPlugin(context, playerInfo, eventProxy, R.id.video_cut_share_panel)); // 分享控制板
            // [分享弹窗]
            uiController.addChildController(new SharePanelController(context, playerInfo, eventProxy, R.id.share_panel_stub));
            // [礼物]
            uiController.addChildController(new GiftListViewController(context, playerInfo, eventProxy, R.id.player_gift_list));
            //[横向上半栏退出全屏区（仅hot横屏拥有）]
            uiController.addChildController(new HideViewController(context, playerInfo, eventProxy, R.id.player_hide_large));
            // [横向中间的滑动暂停区（仅hot横屏拥有）]
            uiController.addChildController(new CenterViewController(context, playerInfo, eventProxy, R.id.player_center_large));
            // [视频快捷入口： 播放下一个，选集，清晰度（仅hot横屏拥有）]
            uiController.addChildController(new VideoShotCutController(context, playerInfo, eventProxy, R.id.player_title_large));
            // [横向播放条（仅hot横屏拥有）]
            uiController.addChildController(new BottomController(context, playerInfo, eventProxy, R.id.lw_player_bottom_large)); // 横屏：操作按钮和进度条
        }
        // The screen controller itself is returned. Neither HotSpot branch adds
        // PlayerDlnaController.
        return playerView;
    }
}
