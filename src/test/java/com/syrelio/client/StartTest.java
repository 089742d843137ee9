package com.syrelio.client;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class StartTest extends AppTest {
    @Test
    public void freshDeviceGoesToSignIn() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadow.getNextStartedActivity()) != null);
        assertEquals(AuthActivity.class.getName(), next[0].getComponent().getClassName());
    }
}
