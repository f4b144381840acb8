package com.tencent.qqlive.ona.offlinecache.downloadmanager;

/**
 * Holder for one storage volume. removable picks the internal or external wording of
 * DownloadStartTask's warnings. StorageVolumeLister fills only path and removable.
 */
public class StorageVolume {
    private String description;
    private String label;
    private String path;
    private boolean removable;
    private long totalSize;

    public String getLabel() {
        return this.label;
    }

    public void setLabel(String str) {
        this.label = str;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String str) {
        this.description = str;
    }

    public boolean isRemovable() {
        return this.removable;
    }

    public void setRemovable(boolean z) {
        this.removable = z;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String str) {
        this.path = str;
    }

    public long getTotalSize() {
        return this.totalSize;
    }

    public void setTotalSize(long j) {
        this.totalSize = j;
    }
}
