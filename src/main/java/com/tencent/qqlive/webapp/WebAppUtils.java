/*
 * Installs bundled web apps by copying a packaged archive from the app's assets into a private
 * directory, extracting it there, and reading each extracted package's info.json version file.
 * prepareWebApp is the entry point: it creates the web-app directory and decides whether to
 * reinstall. It then calls copyAssetWebApp to write the zip beside the extracted folders, and
 * installPackage to unzip it and delete the archive. Every path is built from getWebAppDir under
 * the app's files directory. The app version name kept in default shared preferences is shared
 * state, and a failed copy clears it so the next call tries again.
 */
package com.tencent.qqlive.webapp;

import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.qqlive.ona.protocol.jce.WebAppH5Version;
import com.tencent.qqlive.ona.utils.AppLog;
import com.tencent.qqlive.ona.utils.CommonUtils;
import com.tencent.qqlive.ona.utils.FileUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;

public class WebAppUtils {
	/**
	 * Any exception while querying the storage state is treated as not mounted.
	 */
	private static boolean isExternalStorageMounted() {
		try {
			return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Uses the external storage root when it is mounted and otherwise the app cache directory,
	 * with a trailing separator in both cases.
	 */
	public static String getBaseDir() {
		return isExternalStorageMounted() ? Environment.getExternalStorageDirectory() + File.separator : QQLiveApplication.getAppContext().getCacheDir().getAbsolutePath() + File.separator;
	}

	private static String getPrivateBaseDir() {
		return QQLiveApplication.getAppContext().getFilesDir().getAbsolutePath() + File.separator;
	}

	public static String getWebAppDir() {
		return getPrivateBaseDir() + "tencent/qqlive/.webapp/dirs/";
	}

	public static String getZipTmpDir() {
		return getPrivateBaseDir() + "tencent/qqlive/.webapp/zip_tmp_dirs/";
	}

	/**
	 * dir is appended straight after getWebAppDir's trailing slash, so "news" gives
	 * .../.webapp/dirs/news/index.html; null is returned when that file is absent.
	 */
	public static String getIndexPath(String dir) {
		File file = new File(getWebAppDir() + dir, "index.html");
		if (file.exists()) {
			return file.getAbsolutePath();
		}
		return null;
	}

	public static String getAppDir(String dir) {
		return getWebAppDir() + dir + "/";
	}

	/**
	 * Synchronized on the class together with installPackage, so a copy and an extraction never
	 * interleave. It returns "success" without copying when the file already exists, and on
	 * failure returns "copy error: " plus the stack trace, which prepareWebApp compares against
	 * "success".
	 */
	public synchronized static String copyAssetWebApp(String name){
	    String code = "success";
        File extractFile = new File(WebAppUtils.getWebAppDir(), name);
        if (!extractFile.exists()) {
            InputStream is = null;
            FileOutputStream os = null;
            try {
                is = QQLiveApplication.getAppContext().getAssets().open("webapp/" + name);

                // The web-app directory must already exist, which prepareWebApp ensures before
                // calling this.
                os = new FileOutputStream(extractFile, false);
                copyStream(is, os);
                os.flush();
            } catch (Throwable t) {
                t.printStackTrace();
                code = "copy error: " + Log.getStackTraceString(t);
            } finally {
                if (is != null) try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (os != null) try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return code;
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1; the caller owns both streams and must
	 * flush and close them.
	 */
	public static void copyStream(InputStream is, OutputStream os) throws IOException {
		byte[] buffer = new byte[1024];
		int length;
		while((length = is.read(buffer, 0, buffer.length)) != -1) {
			os.write(buffer, 0, length);
		}
	}

    public synchronized static void installPackage(String name) {
        // Extracts into getWebAppDir() itself, so the archive's own top-level folders decide the
        // installed layout.
        File zipFile = new File(getWebAppDir() + name);
        if (zipFile.exists()) {
            try {
                unzipFile(getWebAppDir() + name, getWebAppDir());
            } catch (Exception e) {
                AppLog.logException("WebAppUtils", e);
                // Strips the extension, so "news.zip" removes the folder "news"; index > 0 skips
                // names with no dot or starting with one.
                int index = name.lastIndexOf(".");
                if (index > 0) {
                    deleteRecursively(getWebAppDir() + name.substring(0, index));
                }
            } finally {
                // The zip is deleted whether or not extraction succeeded. A failed extraction
                // removes its partly written directory so that a later prepare installs again.
                if (zipFile != null && zipFile.exists()) {
                    zipFile.delete();
                }
            }
        }
    }

    /**
     * Flattens each entry's path onto destDir and writes the file. Any failure is wrapped in a
     * RuntimeException, and files already written are left in place.
     */
    public static void unzipFile(String zipPath, String destDir) {
        BufferedOutputStream out = null;
        FileOutputStream fos = null;
        ZipInputStream zipIn = null;
        BufferedInputStream in = null;
        FileInputStream fin = null;
        try {
            AppLog.verbose("WebAppUtils", "zipPath is:" + zipPath + ",destDir is:" + destDir);
            fin = new FileInputStream(zipPath);
            in = new BufferedInputStream(fin);
            zipIn = new ZipInputStream(in);
            ZipEntry zipEntry = null;
            while((zipEntry = zipIn.getNextEntry()) != null) {
                if(!zipEntry.isDirectory()) {
                    String fileName = zipEntry.getName();
                    AppLog.verbose("WebAppUtils", "fileName is:" + fileName);
                    String tmpDestDir = destDir;
                    int index = fileName.lastIndexOf(File.separatorChar);
                    // An empty entry name also throws, because -1 equals length - 1 there. The
                    // outer catch then stops the whole extraction and rethrows.
                    if(index == fileName.length() - 1) {
                        throw new IllegalArgumentException("file name must not be empty,fileName is:" + fileName);
                    }
                    if(index > 0) {
                        // For "app/js/main.js" the index is 6, so tmpDestDir becomes destDir +
                        // "/app/js" and fileName becomes "main.js". The doubled separator caused
                        // by destDir's trailing slash is collapsed by File.
                        tmpDestDir += fileName.substring(0, index).charAt(0) == File.separatorChar ? fileName.substring(0, index) : File.separatorChar + fileName.substring(0, index);
                        fileName = fileName.substring(index + 1, fileName.length());
                    } else if(index == 0) {
                        // An index of 0 means a name like "/main.js": the leading separator is
                        // dropped so the file lands directly in destDir.
                        fileName = fileName.substring(1, fileName.length());
                    }

                    File file = new File(tmpDestDir, fileName);
                    // skip entries that would be written outside the destination directory
                    if (!file.getCanonicalPath().startsWith(new File(destDir).getCanonicalPath() + File.separator)) {
                        continue;
                    }
                    if(!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    // If the file exists, createNewFile returns false and the FileOutputStream
                    // below truncates it anyway.
                    file.createNewFile();
                    byte[] bytes = new byte[2048];
                    fos = new FileOutputStream(file);
                    out = new BufferedOutputStream(fos, bytes.length);
                    int len;
                    // read returns -1 at the end of the current entry, not the whole archive, so
                    // each file receives only its own bytes.
                    while((len = zipIn.read(bytes, 0, bytes.length)) != -1) {
                        out.write(bytes, 0, len);
                    }
                    out.flush();
                    out.close();
                    fos.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            if (zipIn != null) try {
                zipIn.close();
            } catch (IOException e) {}
            if (in != null) try {
                in.close();
            } catch (IOException e) {}
            if (fin != null) try {
                fin.close();
            } catch (IOException e) {}
            if (fos != null) try {
                fos.close();
            } catch (IOException e) {}
            if (out != null) try {
                out.close();
            } catch (IOException e) {}
        }
    }

    public static byte[] readFileBytes(String path) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] content = null;
        // Returns null when FileUtil.readFileToStream reports failure, and otherwise the whole
        // content.
        if (bos != null && FileUtil.readFileToStream(path, bos)) {
            content = bos.toByteArray();
        }
        if (bos != null) try {
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return content;
    }

    /**
     * Deletes children before their directory, because File.delete fails on a non-empty directory.
     * A missing path does nothing, and failures are swallowed.
     */
    public static void deleteRecursively(String path) {
        File file = new File(path);
        if (file != null && file.exists()) {
            try {
                if (file.isFile()) {
                    file.delete();
                } else if (file.isDirectory()) {
                    File[] tempFiles = file.listFiles();
                    if(tempFiles == null || tempFiles.length == 0) {
                        file.delete();
                    } else {
                        for (int i = 0; i < tempFiles.length; i++) {
                            deleteRecursively(tempFiles[i].getAbsolutePath());
                        }
                        file.delete();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null for empty input or unparsable JSON. If "packageId" or "version" is missing,
     * getString throws after appInfo was created, so the caller gets an object whose unset fields
     * keep their defaults rather than null.
     */
    public static WebAppH5Version parseVersionInfo(String info){
        WebAppH5Version appInfo = null;
        if (!TextUtils.isEmpty(info)) {
            try {
                JSONObject json = new JSONObject(info);
                appInfo = new WebAppH5Version();
                appInfo.packageId = json.getString("packageId");
                appInfo.version = json.getString("version");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return appInfo;
    }

    /**
     * Reads getWebAppDir()/name/info.json and returns null when it is absent or reading fails;
     * bytes are decoded with the platform default charset.
     */
    public static WebAppH5Version readVersionInfo(String name) {
        File infoFile = new File(getWebAppDir() + name + File.separator + "info.json");
        if (infoFile != null && infoFile.exists()) {
            FileInputStream fis = null;
            ByteArrayOutputStream bos = null;
            try {
                fis = new FileInputStream(infoFile);
                byte[] bytes = new byte[1024];
                int count;
                bos = new ByteArrayOutputStream();
                while((count = fis.read(bytes)) != -1) {
                    bos.write(bytes, 0, count);
                }
                // The finally block still runs after this return, closing both streams.
                return parseVersionInfo(bos.toString());
            } catch (IOException e1) {
                e1.printStackTrace();
            } finally {
                if (fis != null) try {
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (bos != null) try {
                    bos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Returns null when the directory is missing or empty. Otherwise it returns a list that may be
     * empty or hold null entries from parseVersionInfo, and it skips children without info.json,
     * such as a leftover zip.
     */
    public static ArrayList<WebAppH5Version> listInstalledVersions() {
        File webapp = new File(getWebAppDir());
        if (webapp != null && webapp.exists()) {
            File[] children = webapp.listFiles();
            if (children != null && children.length > 0) {
                ArrayList<WebAppH5Version> apps = new ArrayList<WebAppH5Version>();
                for (File file : children) {
                    File infoFile = new File(file.getAbsolutePath() + File.separator + "info.json");
                    if (infoFile != null && infoFile.exists()) {
                        FileInputStream fis = null;
                        ByteArrayOutputStream bos = null;
                        try {
                            fis = new FileInputStream(infoFile);
                            byte[] bytes = new byte[1024];
                            int count;
                            bos = new ByteArrayOutputStream();
                            while((count = fis.read(bytes)) != -1) {
                                bos.write(bytes, 0, count);
                            }
                            apps.add(parseVersionInfo(bos.toString()));
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        } finally {
                            if (fis != null) try {
                                fis.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (bos != null) try {
                                bos.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                return apps;
            }
        }
        return null;
    }

    /**
     * Stores the current version name whenever it differs, so it reports true once per change. The
     * empty default makes a first run count as changed.
     */
    private static boolean isAppVersionChanged() {
        boolean result = false;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(QQLiveApplication.getAppContext());
        String version = prefs.getString("app_version_key", "");
        String currentVersion = CommonUtils.getVersionName();
        if (version == null || !version.equals(currentVersion)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("app_version_key", currentVersion);
            editor.commit();
            result = true;
        }
        return result;
    }

    public static void prepareWebApp(String packageName) {
        File webapp = new File(getWebAppDir());
        if (webapp != null && !webapp.exists()) {
            webapp.mkdirs();
        }
        // Listed before the zip check replaces webapp, so children always describe the whole
        // web-app directory.
        File[] children = webapp.listFiles();
        // true unless the extracted directory of a .zip package already exists
        boolean isEmpty = true;
        // Matches ".zip" anywhere in the name and takes the text before the last dot, so
        // "news.zip" checks for getWebAppDir()+"news". For other names isEmpty stays true, and the
        // install branch below is always taken.
        if (packageName.contains(".zip")) {
            String fileName = null;
            int index = packageName.lastIndexOf(".");
            if (index != -1) {
                fileName = packageName.substring(0, index);
            }
            if (!CommonUtils.isEmpty(fileName)) {
                webapp = new File(getWebAppDir() + fileName);
                isEmpty = !webapp.exists();
            }
        }

        // Because of short-circuiting, isAppVersionChanged runs and updates the stored version
        // only when the first three tests are false.
        if (null == children || children.length == 0 || isEmpty || isAppVersionChanged()) {
            if ("success".equals(copyAssetWebApp(packageName))) {
                installPackage(packageName);
            } else {
                // Removing the partial zip and the stored version makes the next call retry the
                // copy instead of treating this version as installed.
                new File(getWebAppDir(), packageName).delete();
                PreferenceManager.getDefaultSharedPreferences(QQLiveApplication.getAppContext()).edit().remove("app_version_key").commit();
            }
        }
    }

}
