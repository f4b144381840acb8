/*
 * Creates a FileChooserHelper in onCreate so that subclasses can hand it to their chrome clients.
 * Results for request code 10000 are routed back to it before the default handling.
 */
package com.tencent.qqlive.jsapi.acitvity;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.qqlive.ona.base.CommonActivity;

public class JSApiBaseActivity extends CommonActivity {

    protected FileChooserHelper resultHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resultHandler = new FileChooserHelper(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 10000:
                if (resultHandler != null) {
                    resultHandler.onFileChooserResult(resultCode, data);
                }
                break;
            default:
                break;
        }
        // Called for every request code, including 10000, so the parent still sees each result.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
