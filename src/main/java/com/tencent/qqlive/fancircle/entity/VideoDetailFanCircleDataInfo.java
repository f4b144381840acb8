/*
 * Serializable type with no fields beyond its serialVersionUID.
 */
package com.tencent.qqlive.fancircle.entity;

import java.io.Serializable;

/**
 * 视频详情页 - 粉丝经的DataInfo
 */
public class VideoDetailFanCircleDataInfo implements Serializable
{

    private static final long serialVersionUID = 1L;
}
