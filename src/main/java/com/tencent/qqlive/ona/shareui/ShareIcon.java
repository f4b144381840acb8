/*
 * Value object for one share target: a fixed id, an image resource, a display name and a sort
 * order that only changes through setOrder.
 */
package com.tencent.qqlive.ona.shareui;

public class ShareIcon {
    private final int id;
    private int imageResId;
    private String name;
    private int order = 1000;    //默认排序1000

    public ShareIcon(int id, int imageResId, String name) {
        this.id = id;
        this.imageResId = imageResId;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public int getImageResId() {
        return imageResId;
    }

    public String getName() {
        return name;
    }
    
    /**
     * Order is the only field with a setter; id is final, and image and name are fixed once
     * constructed.
     */
    public void setOrder(int order) {
        this.order = order;
    }
    
    public int getOrder() {
        return order;
    }

    @Override
    public String toString() {
        return "ShareIcon:\tid:" + id + ",name:" + name + ",img:" + imageResId;
    }
}
