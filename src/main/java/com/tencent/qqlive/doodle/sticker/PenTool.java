/*
 * A tool built on DoodleSticker. The two-argument constructor defaults size to 30, and both
 * constructors pass true upward.
 */
package com.tencent.qqlive.doodle.sticker;

import android.graphics.Matrix;

import com.tencent.qqlive.doodle.ui.MasterDoodleActivity;

/**
 * 钢笔画笔
 *
 */
public class PenTool extends DoodleSticker {
	
	public PenTool(MasterDoodleActivity activity, Matrix matrix) {
		this(activity, matrix, 30);
	}
	
	public PenTool(MasterDoodleActivity activity, Matrix matrix, int size) {
		super(activity, matrix, size, true);
	}
}
