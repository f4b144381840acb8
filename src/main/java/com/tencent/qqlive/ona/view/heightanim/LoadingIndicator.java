package com.tencent.qqlive.ona.view.heightanim;

/**
 * Process-wide touch state shared by the views that hold a gesture (the player, its controller,
 * the emoticon panel) and the scrolling parents that would otherwise take it (pull-to-refresh,
 * pagers, slide-out layouts). Used on the main thread only.
 */
public final class LoadingIndicator {
    /** A panel or the player controller holds the touch. */
    private static boolean showing;
    /** A finger is down on the player. */
    private static boolean touching;
    /** The player controller is on screen. */
    private static boolean controllerShown;

    private LoadingIndicator() {
    }

    public static void show() {
        showing = true;
    }

    public static void hide() {
        showing = false;
    }

    /** True while a panel holds the touch, or a finger is on the shown player controller. */
    public static boolean isShowing() {
        return showing || (controllerShown && touching);
    }

    /** True while parents must leave the gesture alone. */
    public static boolean isBlockingTouch() {
        return showing || touching;
    }

    public static void onTouchDown() {
        touching = true;
    }

    public static void onTouchUp() {
        touching = false;
    }

    public static void onTouchStart() {
        onTouchDown();
    }

    public static void onTouchEnd() {
        onTouchUp();
    }

    public static void onControllerShown() {
        controllerShown = true;
    }

    public static void onControllerHidden() {
        controllerShown = false;
    }

    /** A new gesture starts: what the last one held is dropped. */
    public static void resetState() {
        showing = false;
        touching = false;
    }

    /** A new screen starts: everything is dropped. */
    public static void reset() {
        resetState();
        controllerShown = false;
    }
}
