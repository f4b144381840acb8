/*
 * Lists the device's storage volumes by calling StorageManager's getVolumeList through reflection.
 * Each entry's isRemovable and getPath results are copied into a new StorageVolume. The method is
 * looked up once in the constructor and invoked on every listVolumes call, and reflection failures
 * surface as the declared checked exceptions.
 */
package com.tencent.qqlive.ona.offlinecache.downloadmanager;

import android.content.Context;
import android.os.storage.StorageManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class StorageVolumeLister extends StorageVolume {
    private Context context;
    private StorageManager storageManager;
    private Method getVolumeListMethod;

    /**
     * With a null context nothing is looked up, so listVolumes needs an instance built with a
     * non-null context.
     */
    public StorageVolumeLister(Context context) throws NoSuchMethodException {
        this.context = context;
        if (this.context != null) {
            this.storageManager = (StorageManager) context.getSystemService("storage");
            // Hidden API, reached through reflection
            this.getVolumeListMethod = this.storageManager.getClass().getMethod("getVolumeList", new Class[0]);
        }
    }

    public List<StorageVolume> listVolumes() throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        List<StorageVolume> list = new ArrayList();
        // A null array from the platform gives null rather than an empty list, so callers need to
        // check for both.
        Object[] volumes = (Object[]) this.getVolumeListMethod.invoke(this.storageManager, new Object[0]);
        if (volumes == null) {
            return null;
        }
        for (Object volume : volumes) {
            StorageVolume storageVolume = new StorageVolume();
            // Both methods are resolved on each entry's own runtime class, since the volume type
            // is reached only through reflection.
            Method isRemovableMethod = volume.getClass().getMethod("isRemovable", new Class[0]);
            Method getPathMethod = volume.getClass().getMethod("getPath", new Class[0]);
            storageVolume.setRemovable(((Boolean) isRemovableMethod.invoke(volume, new Object[0])).booleanValue());
            storageVolume.setPath((String) getPathMethod.invoke(volume, new Object[0]));
            list.add(storageVolume);
        }
        return list;
    }
}
