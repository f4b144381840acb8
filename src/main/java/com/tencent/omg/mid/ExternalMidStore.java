package com.tencent.omg.mid;

import android.Manifest;
import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * mid kept in a file of the external storage, shared by the apps of the device
 */
class ExternalMidStore extends MidStore {
    public ExternalMidStore(Context context) {
        super(context);
    }

    private File file() {
        return new File(Environment.getExternalStorageDirectory(), ".omg" + File.separator + ".mid" + getKey());
    }

    @Override
    protected void writeRaw(String value) {
        synchronized (this) {
            MidUtils.log("write mid to external storage");
            File f = file();
            f.getParentFile().mkdirs();
            try {
                FileOutputStream out = new FileOutputStream(f);
                try {
                    out.write(value.getBytes("utf-8"));
                } finally {
                    out.close();
                }
            } catch (IOException e) {
                MidUtils.log("write mid failed " + e);
            }
        }
    }

    @Override
    protected boolean isAvailable() {
        return MidUtils.hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    @Override
    protected String readRaw() {
        synchronized (this) {
            MidUtils.log("read mid from external storage");
            File f = file();
            if (!f.isFile())
                return null;
            try {
                FileInputStream in = new FileInputStream(f);
                byte[] data = new byte[(int) f.length()];
                int n;
                try {
                    n = in.read(data);
                } finally {
                    in.close();
                }
                return n < 0 ? null : new String(data, 0, n, "utf-8");
            } catch (IOException e) {
                return null;
            }
        }
    }
}
