/*
 * Runnable that clears the layout's ignoreTouch flag, so touch handling starts again when it runs.
 */
package com.tencent.qqlive.ona.view;

/**
 * Re-enables touch handling
 * 
 * @see SlideOutRelativeLayout#ignoreTouch
 */
class SlideOutResetTask implements Runnable {

    final SlideOutRelativeLayout layout;
    
    SlideOutResetTask(SlideOutRelativeLayout layout) {
        this.layout = layout;
    }
    
    @Override
    public void run() {
        layout.ignoreTouch = false;
    }

}
