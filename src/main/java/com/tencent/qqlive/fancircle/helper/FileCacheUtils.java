/*
 * Serializes objects to files in the app cache directory under "QQLive/fancircle/" and deletes
 * files or directories from disk. saveObject and loadObject both resolve the file name through
 * getCacheFilePath and swallow every exception, reporting failure as false or null. Path deletion
 * is dispatched by deletePath to either deleteSingleFile or the recursive deleteDirectory. Most
 * methods are static synchronized on the class, so saves, loads and deletions do not run at the
 * same time; deleteFilesBySuffix is not synchronized.
 */
package com.tencent.qqlive.fancircle.helper;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqlive.ona.base.QQLiveApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class FileCacheUtils {

    /**
     * 删除缓存的文件
     */
    public static synchronized boolean deletePath(String path) {
        // Any exception, such as a null path, is caught and reported as false. A path that does
        // not exist also gives false.
        boolean bPathDeleted = false;

        try {
            File file = new File(path);
            if (file.exists()) {
                if (file.isFile()) {
                    bPathDeleted = deleteSingleFile(path);
                } else {
                    bPathDeleted = deleteDirectory(path);
                }
            }
        } catch (Exception e) {}

        return bPathDeleted;
    }

    /**
     * 删除缓存目录下的指定后缀名称的所有文件
     */
    public static void deleteFilesBySuffix(String path, String fileExt) {
        File file = new File(path);
        // list() returns null when the path is not a directory or cannot be read, in which case
        // nothing happens. Matching uses a case-sensitive endsWith, and failed deletions are
        // ignored.
        String fileNameList[] = file.list();
        if (fileNameList == null) {
            return;
        }

        for (String fileName : fileNameList) {
            if (fileName.endsWith(fileExt)) {
                new File(path, fileName).delete();
            }
        }
    }

    /**
     * 缓存一个对象，写入文件
     */
    public static synchronized boolean saveObject(Object object, String fileName) {
        boolean bSaveSuccess = false;
        // The file name is appended to the cache directory path, so it should be a plain name.
        String filePath = getCacheFilePath(QQLiveApplication.getAppContext(), fileName);
        if (TextUtils.isEmpty(filePath)) {
            return bSaveSuccess;
        }
        FileOutputStream FOS = null;
        ObjectOutputStream OOS = null;
        try {
            File file = new File(filePath);
            // Any previous copy is removed before writing. A write that fails partway can leave a
            // partial file, and the method then reports false.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            FOS = new FileOutputStream(filePath);
            OOS = new ObjectOutputStream(FOS);
            // Throws when the object graph is not Serializable; the catch turns that into a false
            // result.
            OOS.writeObject(object);
            OOS.close();
            FOS.close();
            bSaveSuccess = true;
        } catch (Exception e1) {

        } finally {
            // Closing again here is harmless after the normal close and releases the streams when
            // the write failed midway.
            if (FOS != null) {
                try {
                    FOS.close();
                } catch (IOException e) {
                }
            }
            if (OOS != null) {
                try {
                    OOS.close();
                } catch (IOException e) {
                }
            }
        }
        return bSaveSuccess;
    }

    /**
     * 加载一个对象，从文件读入
     */
    public static synchronized Object loadObject(String fileName) {
        // Returns null when the file is missing, unreadable, or holds a class that cannot be
        // deserialized. Callers must cast the result themselves.
        Object object = null;
        String filePath = getCacheFilePath(QQLiveApplication.getAppContext(), fileName);
        FileInputStream FIS = null;
        ObjectInputStream OIS = null;
        try {
            File file = new File(filePath);
            if (file.exists()) {
                FIS = new FileInputStream(file);
                OIS = new ObjectInputStream(FIS);
                object = OIS.readObject();
                OIS.close();
                FIS.close();
            }
        } catch (Exception e) {
        } finally {
            if (FIS != null) {
                try {
                    FIS.close();
                } catch (IOException e) {
                }
            }
            if (OIS != null) {
                try {
                    OIS.close();
                } catch (IOException e) {
                }
            }
        }
        return object;
    }

    /**
     * 删除单个文件
     */
    private static synchronized boolean deleteSingleFile(String filePath) {
        boolean bDeleted = false;

        File file = new File(filePath);
        if (file.isFile() && file.exists()) {
            bDeleted = file.delete();
        }
        return bDeleted;
    }

    /**
     * 删除目录，如果目录下有文件，也一并删除
     */
    public static synchronized boolean deleteDirectory(String dirPath) {
        // A trailing separator is added so that paths written with and without one refer to the
        // same directory.
        if (!dirPath.endsWith(File.separator)) {
            dirPath = dirPath + File.separator;
        }
        File dirFile = new File(dirPath);

        boolean bPathDeleted = false;
        // 路径存在且为目录
        if (dirFile.exists() && dirFile.isDirectory()) {
            // Starts true so that an empty directory goes straight to deleting the directory
            // itself.
            bPathDeleted = true;
            // 遍历目录内的所有文件，并删除
            File[] files = dirFile.listFiles();
            // Subdirectories are removed by recursion. The loop stops at the first failure,
            // leaving the remaining entries and the directory in place, and returns false.
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) {
                    bPathDeleted = deleteSingleFile(files[i].getAbsolutePath());
                    if (!bPathDeleted) {
                        break;
                    }
                } else {
                    bPathDeleted = deleteDirectory(files[i].getAbsolutePath());
                    if (!bPathDeleted) {
                        break;
                    }
                }
            }
        }
        // A missing path or a non-directory also ends here with false.
        if (!bPathDeleted) {
            return false;
        }

        // 删除当前目录下的所有子目录后，删除当前目录
        bPathDeleted = dirFile.delete();

        return bPathDeleted;
    }

    /**
     * 获取缓存路径
     */
    public static String getCacheDirPath(Context context) {
        // Gives "<cacheDir>/QQLive/fancircle/" with a trailing separator. If mkdirs fails the
        // error is only logged, and the path is still returned, so a later write can fail instead.
        String filePath = context.getCacheDir().getAbsolutePath();
        filePath = filePath + File.separator + "QQLive" + File.separator + "fancircle" + File.separator;
        File file = new File(filePath);
        if (!file.exists() && !file.mkdirs()) {
            try {
                throw new IOException("创建目录失败！");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return filePath;
    }

    /**
     * 获取缓存路径
     */
    public static String getCacheFilePath(Context context, String fileName) {
        return getCacheDirPath(context) + fileName;
    }
}
