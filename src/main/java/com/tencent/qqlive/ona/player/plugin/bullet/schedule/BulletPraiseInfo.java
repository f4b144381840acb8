package com.tencent.qqlive.ona.player.plugin.bullet.schedule;

/**
 * A tap on a bullet: where it was tapped, the comment's id and the bullet's extra data.
 */
public class BulletPraiseInfo {
    public final float posX;
    public final float posY;
    public final long commentId;
    public final Object tag;

    public BulletPraiseInfo(float posX, float posY, long commentId, Object tag) {
        this.posX = posX;
        this.posY = posY;
        this.commentId = commentId;
        this.tag = tag;
    }
}
