package com.tencent.qqlive.ona.usercenter.activity;

import com.tencent.qqlive.services.download.DownloadService;
import com.tencent.qqlive.ona.activity.StartApp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.qqlive.ona.player.VideoDefinition;
import com.tencent.qqlive.ona.usercenter.UserCenterManager.SettingManager;
import com.tencent.tvoem.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** Settings changed on the settings screen are kept and shown again when it opens anew. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Test
    public void skipSwitchIsKeptAcrossScreens() {
        StartApp.bindService(DownloadService.class);
        boolean before = SettingManager.getSkipState();
        SettingActivity first = Robolectric.buildActivity(SettingActivity.class, new Intent()).setup().get();
        first.findViewById(R.id.check_skip).performClick();
        first.finish();

        SettingActivity again = Robolectric.buildActivity(SettingActivity.class, new Intent()).setup().get();
        assertEquals(!before, SettingManager.getSkipState());
        assertEquals(before ? 1 : 2, again.findViewById(R.id.check_skip).getBackground().getLevel());
    }

    /** The download definition picked from the settings is read back from the preference file after a restart. */
    @Test
    public void downloadDefinitionIsReadBackAfterRestart() throws Exception {
        StartApp.bindService(DownloadService.class);
        String hd = VideoDefinition.HD.getName();
        SettingActivity first = Robolectric.buildActivity(SettingActivity.class, new Intent()).setup().get();
        assertNotEquals(hd, ((TextView) first.findViewById(R.id.definitionKind)).getText().toString());
        Screens.assertShown(first.findViewById(R.id.layout_definition_choice));
        first.findViewById(R.id.layout_definition_choice).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SettingDefinitionActivity choice = Robolectric.buildActivity(SettingDefinitionActivity.class, next).setup().get();
        ListView list = (ListView) choice.findViewById(R.id.list_definition_choice);
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        choice.finish();
        first.finish();

        // A new process reads the preferences from their file: the in-memory copies are dropped.
        ReflectionHelpers.setStaticField(Class.forName("android.app.ContextImpl"), "sSharedPrefsCache", null);
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class, new Intent()).setup().get();
        assertEquals(hd, ((TextView) again.findViewById(R.id.definitionKind)).getText().toString());
    }
}
