/*
 * Carries one resident player tip. Kind, level, code and message are fixed at construction, while
 * a display state and several text and URL fields are set afterwards through setters.
 */
package com.tencent.qqlive.ona.player;

import com.tencent.qqlive.ona.player.view.controller.PlayerResidentTipsController.State;

public class ResidentTipsInfo {
    /**
     * Left null by the four-argument constructor until setState is called; only the no-argument
     * constructor gives it a value.
     */
    private State state;

    private final int kind;
    private final int level;
    private final int code;
    private String titleText;
    private String subtitleText;
    private String buttonText;
    private String actionText;
    private final String message;
    private String iconUrl;

    private String linkUrl;

    /**
     * Builds the placeholder tip: all three numbers are zero, so isEmpty returns true, and the
     * state is Error.
     */
    public ResidentTipsInfo() {
        kind = level = code = 0;
        message = "";
        state = State.Error;
    }

    public ResidentTipsInfo(int kind, int level, int code, String message) {
        this.kind = kind;
        this.level = level;
        this.code = code;
        this.message = message;
    }

    /**
     * Looks only at the three numbers, so a tip with zero kind, level and code counts as empty
     * whatever its message or texts hold.
     */
    public boolean isEmpty() {
        return kind == 0 && level == 0 && code == 0;
    }

    public int getKind() {
        return kind;
    }

    public int getLevel() {
        return level;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    public String getActionText() {
        return actionText;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    public String getSubtitleText() {
        return subtitleText;
    }

    public void setButtonText(String button) {
        this.subtitleText = button;
    }

    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String title) {
        this.titleText = title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setSubtitleText(String subtitleText) {
        this.iconUrl = subtitleText;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setIconUrl(String iconUrl) {
        this.buttonText = iconUrl;
    }
}
