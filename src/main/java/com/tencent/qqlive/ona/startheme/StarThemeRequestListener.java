/*
 * An image-load listener tied to the manager whose requestCompleted callback has no body, so
 * completed loads cause nothing.
 */
package com.tencent.qqlive.ona.startheme;

import com.tencent.qqlive.ona.image.ImageLoadListenerAdapter;
import com.tencent.qqlive.ona.image.ImageResult;

class StarThemeRequestListener extends ImageLoadListenerAdapter{
    final StarThemeManager manager;

    StarThemeRequestListener(StarThemeManager manager){
        this.manager=manager;
    }
    
    @Override
    public void requestCompleted(ImageResult arg0) {
    }

}
