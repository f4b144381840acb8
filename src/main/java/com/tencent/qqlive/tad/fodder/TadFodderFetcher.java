/*
 * Downloads one ad asset on whatever thread runs it. The type picks the path: an image is fetched
 * whole if its file is missing, while video and h5 assets resume with an HTTP Range request from
 * the byte offset held in a TadFodderItem. While bytes are written, the item's progress, size and
 * time are saved to the database, so a later fetcher can resume where this one stopped. A
 * TadRequestListener is told about the start, success or failure for reporting.
 */
package com.tencent.qqlive.tad.fodder;

import com.tencent.ads.utility.AppEnv;
import com.tencent.qqlive.tad.http.TadRequestListener;
import com.tencent.qqlive.tad.utils.TLog;
import com.tencent.qqlive.tad.utils.TadUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class TadFodderFetcher implements Runnable {

    private TadFodderItem item;
    private String        url;
    private int           start;
    private String        path;
    private int           type;

    public TadFodderFetcher(TadFodderItem item, String filePath, int type) {
        this.item  = item;
        this.url   = item.url;
        // The resume offset comes from the saved progress. A negative value makes fetchFodder give
        // up.
        this.start = item.progress;
        this.path  = filePath;
        this.type  = type;
    }

    /**
     * Leaves item null. fetchFodder and saveFile read item, so this constructor suits only the
     * image type.
     */
    public TadFodderFetcher(String url, String filePath, int type) {
        this.url   = url;
        this.path  = filePath;
        this.type  = type;
    }

    @Override
    public void run() {
        switch (type) {
        case TadFodderManager.TYPE_IMAGE:
            fetchImage();
            break;
        case TadFodderManager.TYPE_VIDEO:
            fetchFodder("vi");
            break;
        // Type 2 is handled like video but reported as "h5"; unlike video, it is not gated on
        // AppEnv.canDownload() while saving.
        case 2:
            fetchFodder("h5");
            break;
        default:
            break;
        }
    }

    private void fetchImage() {
        if (!TadUtil.isFileExist(path)) {
            TadRequestListener requestListener = new TadRequestListener("im");
            if (requestListener != null) {
                requestListener.onStart();
            }
            InputStream inputStream = TadUtil.fetchUrl(url);
            if (inputStream != null) {
                if (requestListener != null) {
                    requestListener.onReceived();
                }
                TadImageManager.get().saveInputStreamToFile(inputStream, path);
            } else {
                if (requestListener != null) {
                    requestListener.onFailed();
                }
            }
        }
    }

    private void fetchFodder(String typeName) {
        // An item whose saved progress already equals its known size is complete, so no request is
        // made.
        if (item.fileSize > 0 && item.fileSize == item.progress) {
            return;
        }
        if (start < 0) {
            return;
        }
        URL requestUrl = null;
        try {
            requestUrl = new URL(url);
        } catch (Throwable e) {
            return;
        }

        TadRequestListener requestListener = new TadRequestListener(typeName);
        InputStream inputStream = null;
        HttpURLConnection uc = null;
        try {
            long startRequestTime = System.currentTimeMillis();
            uc = (HttpURLConnection) requestUrl.openConnection();
            uc.setInstanceFollowRedirects(true);
            uc.setRequestMethod("GET");
            uc.setConnectTimeout(10 * 1000);
            uc.setReadTimeout(10 * 1000);
            // Asks for everything from the saved offset. For example, progress 4096 sends
            // "bytes=4096-" and a 206 reply is appended at byte 4096.
            uc.addRequestProperty("Range", "bytes=" + start + "-");
            uc.setRequestProperty("Connection", "Keep-Alive");
            uc.connect();

            int statusCode = uc.getResponseCode();

            // Any status from 0 to 399 is treated as success and its body is saved.
            if (statusCode >= 0 && statusCode < 400) {
                // A 200 reply carries the whole body, so writing starts again from the beginning.
                if (statusCode == HttpURLConnection.HTTP_OK && start > 0) {
                    start = 0;
                    item.progress = 0;
                }
                inputStream = uc.getInputStream();
                saveFile(inputStream);
                long interval = System.currentTimeMillis() - startRequestTime;
                // Adds this request's duration to the item's time and persists it, so the total
                // covers every resumed attempt.
                item.updateTime(interval);
                // Success is reported only when the whole file is present. A video download
                // stopped partway reports nothing.
                if (item.progress == item.fileSize) {
                    requestListener.onReceived(item.time);
                }
            } else {
                requestListener.onFailed();
                inputStream = null;
            }
        } catch (IOException e) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e1) {
                }
            }
            return;
        } catch (Throwable e) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e1) {
                }
            }
            throw e;
        } finally {
            if (uc != null) {
                uc.disconnect();
            }
        }

        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
            }
        }
    }

    private void saveFile(InputStream inputStream) {
        RandomAccessFile file = null;
        try {
            // Opened in "rwd" mode, so each write reaches the storage device before write returns.
            file = new RandomAccessFile(path, "rwd");
        } catch (FileNotFoundException e) {
            return;
        }

        boolean coutinueInCondition = false;
        byte[] buffer = new byte[1024];
        int length = 0;
        try {
            // Writing resumes at start, which is 0 after a 200 reply and the saved offset after a
            // ranged reply.
            file.seek(start);
            // 视频下载只在允许下载时继续
            coutinueInCondition = type == TadFodderManager.TYPE_VIDEO;
            // Image and h5 downloads read until end of stream. Video downloads also stop as soon
            // as AppEnv.canDownload() returns false.
            while (!coutinueInCondition || (coutinueInCondition && AppEnv.canDownload())) {
                length = inputStream.read(buffer, 0, buffer.length);
                if (length == -1)
                    break;
                file.write(buffer, 0, length);
                item.progress += length;
                // Progress is saved to the database after every chunk of at most 1024 bytes, so an
                // interrupted download keeps what it wrote.
                item.updateProgress();
            }
            // When the server size was never recorded, the byte count at end of stream becomes the
            // file size. A download stopped by AppEnv.canDownload() never reaches end of stream,
            // so its size stays 0.
            if (length == -1 && item.fileSize == 0) {
                item.fileSize = item.progress;
                item.update();
            }
            TLog.d("Progress: " + item.progress);
        } catch (Throwable ex) {
        } finally {
            if (file != null) {
                try {
                    file.close();
                } catch (IOException e) {
                }
            }
        }

    }

}
