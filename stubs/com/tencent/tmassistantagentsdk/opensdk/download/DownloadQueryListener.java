// Stand-in for the app-store agent SDK's query callback (tmassistant agent SDK).
package com.tencent.tmassistantagentsdk.opensdk.download;

import java.util.List;

public interface DownloadQueryListener {
    void onResult(List result);
}
