/*
 * Scene variant of the bullet style config. Each default is read from AppConfig by key, with the
 * second argument used as the fallback. Rows and top margin use scene-specific keys, while every
 * other value uses the shared BULLET_DEFAULT keys. applyDefaults is called only after every field
 * has been assigned.
 */
package com.tencent.qqlive.ona.player.plugin.bullet.schedule;

import android.graphics.Color;

import com.tencent.qqlive.ona.appconfig.AppConfig;

public class BulletSceneConfig extends BulletStyleConfig
{
  public BulletSceneConfig()
  {
    this.defaultRows = AppConfig.getConfig("BULLET_SCENE_ROWS", 1);
    this.defaultMarginTop = AppConfig.getConfig("BULLET_SCENE_MARGIN_TOP", 12);
    this.defaultRowSpace = AppConfig.getConfig("BULLET_DEFAULT_DEFAULT_ROW_SPACE", 12);
    this.defaultCommentSpace = AppConfig.getConfig("BULLET_DEFAULT_COMMENT_SPACE", 5);
    this.defaultMoveTime = AppConfig.getConfig("BULLET_DEFAULT_MOVE_TIME", 8);
    this.defaultAlpha = AppConfig.getConfig("BULLET_DEFAULT_ALPHA", 255);
    this.defaultTextSize = AppConfig.getConfig("BULLET_DEFAULT_TEXT_SIZE", 18);
    // Flags are true only for a stored value of exactly 1, and any other number reads as false.
    this.defaultPraiseEnabled = AppConfig.getConfig("BULLET_DEFAULT_PRAISE_ENABLE", 1) == 1;
    this.defaultPraisedColor = AppConfig.getConfig("BULLET_DEFAULT_PRAISED_COLOR", Color.rgb(255, 139, 0));
    this.defaultBorderWidth = AppConfig.getConfig("BULLET_DEFAULT_BORDER_WIDTH", 4);
    this.defaultUnderLineHeight = AppConfig.getConfig("BULLET_DEFAULT_UNDER_LINE_HEIGHT", 4);
    this.defaultHasShadow = AppConfig.getConfig("BULLET_DEFAULT_HAS_SHADOW", 0) == 1;
    this.defaultHasStroke = AppConfig.getConfig("BULLET_DEFAULT_HAS_STROKE", 1) == 1;
    this.defaultHasAntiAlias = AppConfig.getConfig("BULLET_DEFAULT_HAS_ANTI_ALIAS", 0) == 1;
    this.defaultMaxFrameLength = AppConfig.getConfig("BULLET_DEFAULT_MAX_FRAME_L", 40);
    applyDefaults();
  }
}
