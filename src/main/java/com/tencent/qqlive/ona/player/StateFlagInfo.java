/*
 * An immutable pair of an enabled flag and a text, carried as the event data of code 10301 to
 * onStateFlagChanged.
 */
package com.tencent.qqlive.ona.player;

public class StateFlagInfo {
    private final boolean enabled;
    private final String text;

    public StateFlagInfo(boolean enabled, String text) {
        this.enabled = enabled;
        this.text = text;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public String getText() {
        return text;
    }
}
