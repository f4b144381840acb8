package com.tencent.qqlive.ona.usercenter.UserCenterManager;

import static org.junit.Assert.assertEquals;

import com.tencent.qqlive.ona.player.VideoDefinition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The definitions chosen in the settings are kept in the app's preferences and read back.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingManagerTest {

    @Test
    public void definitionsAreReadBackFromPreferences() {
        SettingManager.setPlayerDefinition(VideoDefinition.SHD);
        SettingManager.setDownloadDefinition(VideoDefinition.HD);
        assertEquals(VideoDefinition.SHD, SettingManager.getPlayerDefinition());
        assertEquals(VideoDefinition.HD, SettingManager.getDownloadDefinition());
    }
}
