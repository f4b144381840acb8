/*
 * Holds two shared style configs, created when the class loads, and picks one by bullet type. Type
 * 10 gets the BulletSceneConfig instance and every other type gets the default. Because both are
 * single shared objects, a setter call affects every caller.
 */
package com.tencent.qqlive.ona.player.plugin.bullet.schedule;

public class BulletConfigs {
	private static BulletStyleConfig defaultConfig = new BulletStyleConfig();
	private static BulletSceneConfig alternateConfig = new BulletSceneConfig();

	public static BulletStyleConfig getDefaultConfig()
	{
		return defaultConfig;
	}

	public static BulletStyleConfig getConfigForType(int type)
	{
		BulletStyleConfig config;
		switch (type)
		{
		case 10:
			config = alternateConfig;
			break;
		default:
			config = defaultConfig;
		}

		return config;
	}
}
