/*
 * Holds drawing and layout settings for bullets. At construction, the default fields are read from
 * AppConfig keys with built-in fallbacks, and applyDefaults copies them into the live fields
 * through the setters. The setters for margin top, row space, comment space and text size convert
 * dip values to pixels using the screen density; the other setters store values unchanged. Density
 * and screen sides are captured from DeviceUtils when the object is built.
 */
package com.tencent.qqlive.ona.player.plugin.bullet.schedule;

import android.graphics.Color;

import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.utils.AppUtils;
import com.tencent.qqlive.ona.utils.CompatUtils;
import com.tencent.qqlive.ona.utils.DeviceUtils;

public class BulletStyleConfig
{
	/**
	 * applyDefaults does not use this value, so marginTop always starts from defaultMarginTop.
	 * Callers read this public field directly.
	 */
	public int defaultMarginTopWithHeader = AppConfig.getConfig("BULLET_DEFAULT_MARGIN_TOP_HAS", 50);
	public int defaultMarginTop = AppConfig.getConfig("BULLET_DEFAULT_MARGIN_TOP", 12);
	protected int defaultRows = AppConfig.getConfig("BULLET_DEFAULT_ROWS", 3);
	protected int defaultRowSpace = AppConfig.getConfig("BULLET_DEFAULT_DEFAULT_ROW_SPACE", 12);
	protected int defaultCommentSpace = AppConfig.getConfig("BULLET_DEFAULT_COMMENT_SPACE", 5);
	protected int defaultMoveTime = AppConfig.getConfig("BULLET_DEFAULT_MOVE_TIME", 8);
	protected int defaultAlpha = AppConfig.getConfig("BULLET_DEFAULT_ALPHA", 255);
	protected int defaultTextSize = AppConfig.getConfig("BULLET_DEFAULT_TEXT_SIZE", 18);
	/**
	 * Config integers become flags by comparison with 1, so any other value, such as 2 or 0, means
	 * false.
	 */
	protected boolean defaultPraiseEnabled = AppConfig.getConfig("BULLET_DEFAULT_PRAISE_ENABLE", 1) == 1;
	/**
	 * Color.rgb packs an opaque colour with alpha 255.
	 */
	protected int defaultPraisedColor = AppConfig.getConfig("BULLET_DEFAULT_PRAISED_COLOR", Color.rgb(255, 139, 0));
	protected int defaultBorderWidth = AppConfig.getConfig("BULLET_DEFAULT_BORDER_WIDTH", 4);
	protected int defaultUnderLineHeight = AppConfig.getConfig("BULLET_DEFAULT_UNDER_LINE_HEIGHT", 4);
	protected boolean defaultHasShadow = AppConfig.getConfig("BULLET_DEFAULT_HAS_SHADOW", 0) == 1;
	protected boolean defaultHasStroke = AppConfig.getConfig("BULLET_DEFAULT_HAS_STROKE", 1) == 1;
	protected boolean defaultHasAntiAlias = AppConfig.getConfig("BULLET_DEFAULT_HAS_ANTI_ALIAS", 0) == 1;

	/**
	 * The constructor replaces this with the value of the _H key, fallback 60, when
	 * CompatUtils.isApi16() is true.
	 */
	protected int defaultMaxFrameLength = AppConfig.getConfig("BULLET_DEFAULT_MAX_FRAME_L", 40);

	/**
	 * Captured once during construction, so a later density change does not affect dip conversions
	 * made by this object.
	 */
	private final float density = DeviceUtils.density;
	private final int screenMaxSide = DeviceUtils.longSide;
	private final int screenMinSide = DeviceUtils.shortSide;

	protected int rows;
	protected int marginTop;
	protected int rowSpace;
	protected int commentSpace;
	protected int moveTime;
	protected int maxFrameLength;
	protected int alpha;
	protected int praisedColor;
	protected boolean praiseEnabled;
	protected float textSize;

	protected int underLineHeight;
	protected int borderWidth;
	protected boolean hasShadow;
	protected boolean hasStroke;
	protected boolean hasAntiAlias;

	public BulletStyleConfig()
	{
		// These values are overwritten by applyDefaults at the end of the constructor, which
		// applies the config-backed defaults instead.
		this.hasShadow = false;
		this.hasStroke = true;
		this.hasAntiAlias = false;

		if (CompatUtils.isApi16())
		{
			// Must run before applyDefaults so that maxFrameLength picks up the _H value.
			this.defaultMaxFrameLength = AppConfig.getConfig("BULLET_DEFAULT_MAX_FRAME_H", 60);
		}

		applyDefaults();
	}

	/**
	 * Resets every live field from its default field. The dip setters convert from the unchanged
	 * dip defaults, so calling this twice gives the same pixel values.
	 */
	protected void applyDefaults()
	{
		setRows(this.defaultRows);
		setMoveTime(this.defaultMoveTime);
		setPraiseEnabled(this.defaultPraiseEnabled);
		setAlpha(this.defaultAlpha);
		setTextSize(this.defaultTextSize);
		setMarginTop(this.defaultMarginTop);
		setRowSpace(this.defaultRowSpace);
		setCommentSpace(this.defaultCommentSpace);
		setMaxFrameLength(this.defaultMaxFrameLength);
		setPraisedColor(this.defaultPraisedColor);
		setBorderWidth(this.defaultBorderWidth);
		setUnderLineHeight(this.defaultUnderLineHeight);
		setHasShadow(this.defaultHasShadow);
		setHasStroke(this.defaultHasStroke);
		setHasAntiAlias(this.defaultHasAntiAlias);
	}

	public int getRows()
	{
		return this.rows;
	}

	public void setRows(int rows)
	{
		this.rows = rows;
	}

	public int getMarginTop()
	{
		return this.marginTop;
	}

	/**
	 * Takes dip and stores pixels, and getMarginTop returns pixels. Passing a value that is
	 * already in pixels would scale it a second time.
	 */
	public void setMarginTop(int marginTop)
	{
		this.marginTop = AppUtils.dip2px(this.density, marginTop);
	}

	public void setRowSpace(int rowSpace)
	{
		this.rowSpace = AppUtils.dip2px(this.density, rowSpace);
	}

	public void setCommentSpace(int commentSpace)
	{
		this.commentSpace = AppUtils.dip2px(this.density, commentSpace);
	}

	public int getMoveTime()
	{
		return this.moveTime;
	}

	public void setMoveTime(int moveTime)
	{
		this.moveTime = moveTime;
	}

	public float getTextSize()
	{
		return this.textSize;
	}

	public void setTextSize(float textSize)
	{
		// textSize is stored in pixels, and CommentBulletBuilder uses it as each bullet's
		// fixedSpeed.
		this.textSize = AppUtils.dip2px(this.density, textSize);
	}

	/**
	 * Integer division rounds down. For example, a row space of 25 px gives 12.
	 * getHalfCommentSpace works the same way.
	 */
	public int getHalfRowSpace()
	{
		return this.rowSpace / 2;
	}

	public int getHalfCommentSpace()
	{
		return this.commentSpace / 2;
	}

	public boolean isPraiseEnabled()
	{
		return this.praiseEnabled;
	}

	public void setPraiseEnabled(boolean enable)
	{
		this.praiseEnabled = enable;
	}

	public int getMaxFrameLength()
	{
		return this.maxFrameLength;
	}

	public void setMaxFrameLength(int maxFrameLength)
	{
		this.maxFrameLength = maxFrameLength;
	}

	public int getAlpha()
	{
		return this.alpha;
	}

	public void setAlpha(int alpha)
	{
		this.alpha = alpha;
	}

	public int getPraisedColor()
	{
		return this.praisedColor;
	}

	public void setPraisedColor(int praisedColor)
	{
		this.praisedColor = praisedColor;
	}

	public int getScreenMaxSide()
	{
		return this.screenMaxSide;
	}

	public int getScreenMinSide()
	{
		return this.screenMinSide;
	}

	public int getUnderLineHeight()
	{
		return underLineHeight;
	}

	public void setUnderLineHeight(int underLineHeight)
	{
		this.underLineHeight = underLineHeight;
	}

	public int getBorderWidth()
	{
		return borderWidth;
	}

	public void setBorderWidth(int borderWidth)
	{
		this.borderWidth = borderWidth;
	}

	public boolean isHasShadow()
	{
		return hasShadow;
	}

	public void setHasShadow(boolean hasShadow)
	{
		this.hasShadow = hasShadow;
	}

	public boolean isHasStroke()
	{
		return hasStroke;
	}

	public void setHasStroke(boolean hasStroke)
	{
		this.hasStroke = hasStroke;
	}

	public boolean isHasAntiAlias()
	{
		return hasAntiAlias;
	}

	public void setHasAntiAlias(boolean hasAntiAlias)
	{
		this.hasAntiAlias = hasAntiAlias;
	}
}
