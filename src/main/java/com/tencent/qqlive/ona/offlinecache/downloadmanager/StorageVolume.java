/*
 * Plain mutable description of one storage volume: its label, description, path, whether it is
 * removable, and its total size. StorageVolumeLister fills only path and removable, and
 * DownloadStartTask reads isRemovable to choose the internal or external wording.
 */
package com.tencent.qqlive.ona.offlinecache.downloadmanager;

public class StorageVolume {
    private String description;
    private String label;
    private String path;
    private boolean removable;
    private long totalSize;

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isRemovable() {
        return this.removable;
    }

    public void setRemovable(boolean removable) {
        this.removable = removable;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getTotalSize() {
        return this.totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }
}
