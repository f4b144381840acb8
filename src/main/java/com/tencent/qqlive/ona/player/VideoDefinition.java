/*
 * Models the five video definition levels the player offers and converts between the player SDK's
 * definition keys and numeric codes. Five shared prototypes in VALUES are ordered by level 0 to 4.
 * fromKey and fromCode never return a prototype itself; they return a clone carrying the chosen
 * key, and withDetails also sets a server name and VIP flag on its clone. Equality and hashing use
 * the level alone. fillDefinitions reads SDK video info, builds the available list deduplicated by
 * level, and picks the current definition on a PlayerInfo.
 */
package com.tencent.qqlive.ona.player;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.qqlive.mediaplayer.api.TVK_NetVideoInfo;
import com.tencent.qqlive.ona.appconfig.AppConfig;
import com.tencent.qqlive.ona.base.QQLiveApplication;
import com.tencent.tvoem.R;

import java.util.ArrayList;
import java.util.List;

public class VideoDefinition implements Cloneable {
    /**
     * Each prototype pairs its keys with codes at the same index. HD is the only one with two, so
     * key "mp4" maps to code 2 and "hd" to 5. Labels come from AppConfig with built-in defaults
     * and may be replaced in the static block below.
     */
    public static final VideoDefinition MSD = new VideoDefinition(0, new String[] { "msd" }, new int[] { 0 },
            AppConfig.getConfig("Player_Definition_MSD", "\u6d41\u7545"),
            AppConfig.getConfig("Player_Definition_MSD_Long", "\u6d41\u7545 180P"));// 流畅
    public static final VideoDefinition SD = new VideoDefinition(1, new String[] { "sd" }, new int[] { 1 },
            AppConfig.getConfig("Player_Definition_SD", "\u6807\u6e05"),
            AppConfig.getConfig("Player_Definition_SD_Long", "\u6807\u6e05  270P"));// 标清
    public static final VideoDefinition HD = new VideoDefinition(2, new String[] { "mp4", "hd" }, new int[] { 2, 5 },
            AppConfig.getConfig("Player_Definition_HD", "\u9ad8\u6e05"),
            AppConfig.getConfig("Player_Definition_HD_Long", "\u9ad8\u6e05  480P"));// 高清
    public static final VideoDefinition SHD = new VideoDefinition(3, new String[] { "shd" }, new int[] { 3 },
            AppConfig.getConfig("Player_Definition_SHD", "\u8d85\u6e05"),
            AppConfig.getConfig("Player_Definition_SHD_Long", "\u8d85\u6e05  720P"));// 超清
    public static final VideoDefinition BD = new VideoDefinition(4, new String[] { "fhd" }, new int[] { 4 },
            AppConfig.getConfig("Player_Definition_BD", "\u84dd\u5149"),
            AppConfig.getConfig("Player_Definition_BD_Long", "\u84dd\u5149  1080P"));// 蓝光
    /**
     * The index of each entry equals its level. values() returns this array itself, so writing
     * into it changes every lookup.
     */
    public static final VideoDefinition[] VALUES = new VideoDefinition[5];

    static {
        VALUES[0] = MSD;
        VALUES[1] = SD;
        VALUES[2] = HD;
        VALUES[3] = SHD;
        VALUES[4] = BD;

        // Resource strings replace the AppConfig labels only when the application context exists
        // at class load; otherwise the AppConfig values stay.
        Context context = QQLiveApplication.getAppContext();
        if (context != null) {
            MSD.setShortName(context.getString(R.string.definition_msd_abbr));
            SD.setShortName(context.getString(R.string.definition_sd_abbr));
            HD.setShortName(context.getString(R.string.definition_hd_abbr));
            SHD.setShortName(context.getString(R.string.definition_shd_abbr));
            BD.setShortName(context.getString(R.string.definition_bd_abbr));

            MSD.setName(context.getString(R.string.definition_msd));
            SD.setName(context.getString(R.string.definition_sd));
            HD.setName(context.getString(R.string.definition_hd));
            SHD.setName(context.getString(R.string.definition_shd));
            BD.setName(context.getString(R.string.definition_bd));
        }
    }

    private String shortName;
    private String name;
    private final int level;
    private boolean vip;
    /**
     * keys and codes are parallel arrays of equal length, and getCode and fromCode rely on that
     * index pairing. Object.clone is shallow, so a clone shares these arrays with its prototype.
     */
    private final String[] keys;
    private final int[] codes;
    /**
     * The key a clone was made for. It is null on the prototypes; getKey reports null as an empty
     * string, and getCode then falls back to the first code.
     */
    private String key;

    public static VideoDefinition[] values() {
        return VALUES;
    }

    public VideoDefinition(int level, String[] keys, int[] codes, String shortName, String name) {
        this.level = level;
        this.keys = keys;
        this.codes = codes;
        this.shortName = shortName;
        this.name = name;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public String getShortName() {
        return shortName;
    }

    public String[] getKeys() {
        return keys;
    }

    public int[] getCodes() {
        return codes;
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return key == null ? "" : key;
    }

    public String getLabel() {
        return name;
    }

    public void setName(String newName) {
        this.name = newName;
    }

    public void setShortName(String newShortName) {
        this.shortName = newShortName;
    }

    /**
     * Finds the index of the current key in keys and returns the code at that index; with no key
     * or an unknown one it falls back to the first code. Example: HD keyed "hd" gives 5, and HD
     * with no key gives 2.
     */
    public int getCode() {
        if (!TextUtils.isEmpty(this.key)) {
            for (int i = 0; i < keys.length; i++) {
                if (key.equals(keys[i])) {
                    return codes[i];
                }
            }
        }
        return codes[0];
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Scans levels from low to high and returns a clone set to the first matching key. A null or
     * unknown key matches nothing and yields MSD keyed "msd".
     */
    public static VideoDefinition fromKey(String key) {
        VideoDefinition[] values = values();
        for (VideoDefinition definition : values) {
            for (String k : definition.keys) {
                if (k.equals(key)) {
                    return withKey(definition, k);
                }
            }
        }
        return withKey(MSD, MSD.keys[0]);
    }

    /**
     * Returns a copy so the shared prototype's key is left untouched; the catch branch would leave
     * the result null.
     */
    public static VideoDefinition withKey(VideoDefinition instance, String key) {
        VideoDefinition definition = null;
        try {
            definition = (VideoDefinition) instance.clone();
            definition.setKey(key);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return definition;
    }

    /**
     * Like withKey, but also overrides the name and VIP flag on the copy, so a server-supplied
     * label never reaches the prototypes.
     */
    public static VideoDefinition withDetails(VideoDefinition instance, String key, String name, boolean isVip) {
        VideoDefinition definition = null;
        try {
            definition = (VideoDefinition) instance.clone();
            definition.setKey(key);
            definition.setName(name);
            definition.setVip(isVip);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return definition;
    }

    /**
     * Depends only on level, matching equals: 31 + level, e.g. 33 for HD.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + level;
        return result;
    }

    /**
     * Two definitions are equal when their levels match, whatever their key, name or VIP flag;
     * e.g. HD keyed "mp4" equals HD keyed "hd".
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        VideoDefinition other = (VideoDefinition) obj;
        if (level != other.level)
            return false;
        return true;
    }

    /**
     * Searches each level's codes and clones the matching level with the key at the same index, so
     * code 5 gives HD keyed "hd" and code 2 gives HD keyed "mp4"; an unknown code gives MSD keyed
     * "msd".
     */
    public static VideoDefinition fromCode(int code) {
        VideoDefinition[] values = values();
        for (VideoDefinition definition : values) {
            for (int i=0; i<definition.codes.length; i++) {
                int c = definition.codes[i];
                if (code == c) {
                    VideoDefinition result = null;
                    try {
                        result = (VideoDefinition) definition.clone();
                        result.setKey(definition.keys[i]);
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                    }
                    return result;
                }
            }
        }
        return withKey(MSD, MSD.keys[0]);
    }

    /**
     * Compares by level only; a null argument always counts as reached.
     */
    public boolean isAtLeast(VideoDefinition definition) {
        return definition == null || level >= definition.level;
    }

	/**
	 * Rebuilds info's definition list from the SDK data, keeping the server's order, names and VIP
	 * flags (isVip() == 1 means VIP).
	 */
	public static void fillDefinitions(TVK_NetVideoInfo videoInfo, PlayerInfo info) {
		List<TVK_NetVideoInfo.DefnInfo> definitionList = videoInfo.getDefinitionList();
		List<VideoDefinition> qvDefinitionList = new ArrayList<VideoDefinition>();
		if (definitionList != null && definitionList.size() > 0) {
			int len = definitionList.size();
			for (int i = 0; i < len; i++) {
				TVK_NetVideoInfo.DefnInfo defnInfo = definitionList.get(i);
				for (VideoDefinition definition : values()) {
					for (String key : definition.keys) {
						if (key.equals(defnInfo.getmDefn())) {
                            VideoDefinition qvDefinition = withDetails(definition, key, defnInfo.getmDefnName(),
                                    defnInfo.isVip() == 1);
                            // contains uses level-only equals, so when the server lists both "mp4"
                            // and "hd", only the first one seen is kept.
                            if (!qvDefinitionList.contains(qvDefinition) && qvDefinition != null) {
                                qvDefinitionList.add(qvDefinition);
                            }
                        }
					}
				}
			}
		}
		// The current definition is set only when its level is in the new list. It is set as a
		// withKey clone, so it carries the prototype's name and a false VIP flag rather than the
		// server's values.
		TVK_NetVideoInfo.DefnInfo curDefnInfo = videoInfo.getCurDefinition();
		for (VideoDefinition curDefinition : values()) {
			for (String key : curDefinition.keys) {
				if (key.equals(curDefnInfo.getmDefn())) {
                    VideoDefinition qvDefinition = withKey(curDefinition, key);
                    if (qvDefinitionList.contains(qvDefinition) && qvDefinition != null) {
						info.setCurrentDefinition(qvDefinition);
					}
				}
			}
		}

		// Falls back to MSD only when info has no current definition at all; a value already set
		// on info is kept when the new current one is not listed.
		if (info.getCurrentDefinition() == null) {
			info.setCurrentDefinition(VideoDefinition.withKey(VideoDefinition.MSD, VideoDefinition.MSD.keys[0]));
		}
		// Set last, even when empty, so info's list always reflects this call's SDK data.
		info.setDefinitionList(qvDefinitionList);
	}
}
