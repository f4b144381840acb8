package com.tencent.moduleupdate;

import com.tencent.qqlive.mediaplayer.utils.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 模块下载线程:取出CGI线程放入的更新信息,下载到 filePath + 模块名_版本 目录,校验MD5后写入配置
 */
public class ModuleWorker implements Runnable {
    public final Object downloadLock = new Object();
    private final LocalConfigManager config;
    private final UpdateQueue taskQueue;
    private Thread thread;

    public ModuleWorker(LocalConfigManager config, UpdateQueue taskQueue) {
        this.config = config;
        this.taskQueue = taskQueue;
    }

    public void start() throws InterruptedException {
        thread = new Thread(this, "ModuleWorker");
        thread.start();
    }

    @Override
    public void run() {
        while (true) {
            UpdateInfo info;
            synchronized (downloadLock) {
                while (taskQueue.getTasks().isEmpty()) {
                    try {
                        downloadLock.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                info = taskQueue.getTasks().remove(0);
            }
            int code = download(info);
            ModuleStatReporter.getInstance().report(0x5000, 2, 5, code, "", info.getVersion(), info.getName(), 0);
        }
    }

    private int download(UpdateInfo info) {
        String dir = config.getClientInfo().getFilePath() + info.getName() + "_" + info.getVersion();
        File dirFile = new File(dir);
        dirFile.mkdirs();
        String url = info.getUrl();
        File file = new File(dirFile, url.substring(url.lastIndexOf('/') + 1));
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            try {
                InputStream in = conn.getInputStream();
                try {
                    OutputStream out = new FileOutputStream(file);
                    try {
                        copy(in, out);
                    } finally {
                        out.close();
                    }
                } finally {
                    in.close();
                }
            } finally {
                conn.disconnect();
            }
            if (!info.getMd5().equalsIgnoreCase(md5(file))) {
                LogUtil.printTag("ModuleWorker.java", 0, 40, "ModuleUpdate", "md5 mismatch: " + file);
                file.delete();
                return 1;
            }
            if (file.getName().endsWith(".zip")) {
                ZipInputStream zin = new ZipInputStream(new FileInputStream(file));
                try {
                    for (ZipEntry e = zin.getNextEntry(); e != null; e = zin.getNextEntry()) {
                        if (!e.isDirectory()) {
                            OutputStream eout = new FileOutputStream(new File(dirFile, new File(e.getName()).getName()));
                            try {
                                copy(zin, eout);
                            } finally {
                                eout.close();
                            }
                        }
                    }
                } finally {
                    zin.close();
                }
                file.delete();
            }
            return config.updateModuleInfo(info.getName(), 0, info.getVersion(), dir);
        } catch (Throwable e) {
            LogUtil.printTag("ModuleWorker.java", 0, 40, "ModuleUpdate", "download failed: " + e);
            return 2;
        }
    }

    private static void copy(InputStream in, OutputStream out) throws Exception {
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        out.close();
    }

    private static String md5(File file) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        InputStream in = new FileInputStream(file);
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            digest.update(buf, 0, n);
        }
        in.close();
        StringBuilder sb = new StringBuilder();
        for (byte b : digest.digest()) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
