/*
 * Starts background file-cache work by creating a new save, load or delete-by-suffix task object
 * for each call and calling execute() on it. Overloads without a callback pass null and the token
 * -1; otherwise the given callback and token are handed to the task unchanged.
 */
package com.tencent.qqlive.fancircle.helper;

public class TaskLauncher {

    public static void saveObject(Object object, String fileName) {
        saveObject(object, fileName, null, -1);
    }

    public static void saveObject(Object object, String fileName, ResultCallback callback, int token) {
        SaveObjectTask task = new SaveObjectTask(object, fileName, token, callback);
        task.execute();
    }

    public static void loadObject(String fileName, ResultCallback callback) {
        loadObject(fileName, callback, -1);
    }

    public static void loadObject(String fileName, ResultCallback callback, int token) {
        LoadObjectTask task = new LoadObjectTask(fileName, token, callback);
        task.execute();
    }

    public static void deleteFilesBySuffix(String filePath, String fileSuffix) {
        deleteFilesBySuffix(filePath, fileSuffix, null, -1);
    }

    public static void deleteFilesBySuffix(String filePath, String fileSuffix, ResultCallback callback, int token) {
        DeleteFilesTask task = new DeleteFilesTask(filePath, fileSuffix, token, callback);
        task.execute();
    }
}
