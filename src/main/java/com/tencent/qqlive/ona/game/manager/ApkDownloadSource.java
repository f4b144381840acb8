/*
 * Enumerates download origins. Each has a numeric code, a label returned by toString, and a
 * boolean flag that is set only for GAME_CENTER.
 */
package com.tencent.qqlive.ona.game.manager;

public enum ApkDownloadSource {
    COMMON_APK(1, "Common", false),
    GAME_CENTER(2, "Game", true),
    VIDEO_DETAIL(3, "VideoDetail", false);

    private final int code;
    private final String label;
    private final boolean flagged;

    private ApkDownloadSource(int code, String label, boolean flagged) {
        this.code = code;
        this.label = label;
        this.flagged = flagged;
    }

    public int getCode() {
        return code;
    }

    /**
     * Linear search over the constants; any unknown code, for example 0, falls back to COMMON_APK
     * rather than null.
     */
    public static ApkDownloadSource fromCode(int code) {
        ApkDownloadSource[] values = values();
        int length = values.length;

        for (int i = 0; i < length; i++) {
            ApkDownloadSource source = values[i];
            if (source.getCode() == code) {
                return source;
            }
        }

        return COMMON_APK;
    }

    public boolean isFlagged() {
        return this.flagged;
    }

    @Override
    public String toString() {
        return label;
    }
}
