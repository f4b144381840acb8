// Stand-in for the patch tool of the upgrade SDK (outside code, not served by any registry): the
// binary patcher that builds the new apk from the installed one and a downloaded patch. This
// stand-in has no patcher: it makes no file and returns null, the tool's answer for a patch it
// can't apply, so the caller takes its failure path.
package com.nearme.patchtool;

import android.content.Context;

import java.io.File;

public class PatchApplier {

    public static File applyPatch(Context context, File newApk, File patch) {
        return null;
    }
}
