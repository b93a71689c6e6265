package com.dalroren.app;

import android.content.Intent;
import android.widget.LinearLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /** The launcher loads the channels from the stand-in and opens HomeActivity with a button per channel. */
    @Test
    public void launcherOpensHomeWithAButtonPerChannel() throws Exception {
        Intent next = AppRun.launch(new Intent());
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        HomeActivity home = org.robolectric.Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        int channels = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")),
                StandardCharsets.UTF_8)).getJSONArray("channels").length();
        LinearLayout buttons = (LinearLayout) home.findViewById(R.id.ll_horz_scv);
        AppRun.waitFor(() -> buttons.getChildCount() == channels, 10000);
    }
}
