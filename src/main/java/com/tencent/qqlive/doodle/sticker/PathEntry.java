/*
 * Holds one finished brush stroke: its owner, its path, and a painted-versus-erased flag.
 */
package com.tencent.qqlive.doodle.sticker;

import android.graphics.Path;

class PathEntry {
    final PathBrushTool owner;
    Path path;
    boolean drawn;

    PathEntry(PathBrushTool owner) {
        this.owner = owner;
    }
}
