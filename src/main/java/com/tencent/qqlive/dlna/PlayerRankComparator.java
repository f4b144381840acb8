/*
 * Orders VideoDefinition entries by ascending level for sorting clarity lists.
 */
package com.tencent.qqlive.dlna;

import com.tencent.qqlive.ona.player.VideoDefinition;

import java.util.Comparator;

/**
 * Comparator for rank sort of VideoDefinition list.
 */
class PlayerRankComparator implements Comparator<VideoDefinition> {

    final DlnaPlayController control;

    PlayerRankComparator(DlnaPlayController control) {
        this.control = control;
    }

    @Override
    public int compare(VideoDefinition lhs, VideoDefinition rhs) {
        return compareByIndex(lhs, rhs);
    }

    public int compareByIndex(VideoDefinition lhs, VideoDefinition rhs) {
        // Subtraction gives an ascending order. For example, levels 2 and 5 give -3, so level 2
        // sorts first.
        return lhs.getLevel() - rhs.getLevel();
    }
}
