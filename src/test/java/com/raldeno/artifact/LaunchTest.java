/*
 * Launches the splash screen, which always starts UserLoginService and then, after a delay, opens
 * either the guide or the home screen and finishes itself. A first launch in a test goes to the
 * guide, whose start button leads home; the second launch in the same test goes straight home. The
 * login test checks that the service stores a user and token without activating the user.
 */
package com.raldeno.artifact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.raldeno.artifact.allservce.UserLoginService;
import com.raldeno.artifact.base.ArtifactApplication;
import com.raldeno.artifact.main.activity.AppStartActivity;
import com.raldeno.artifact.main.activity.GuidePageActivity;
import com.raldeno.artifact.main.activity.MainSourceActivity;
import com.raldeno.artifact.utility.SignUtility;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class LaunchTest extends AppTestCase {

    private Intent launch() {
        AppStartActivity splash = start(AppStartActivity.class, null);
        Intent service = shadowOf(splash).getNextStartedService();
        assertEquals(UserLoginService.class.getName(), service.getComponent().getClassName());
        // Four seconds of looper time lets the splash screen's delayed navigation run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(splash.isFinishing());
        return nextStarted(splash);
    }

    @Test
    public void firstLaunchShowsGuideThenLaterLaunchesGoHome() {
        Intent first = launch();
        assertEquals(GuidePageActivity.class.getName(), first.getComponent().getClassName());
        GuidePageActivity guide = start(GuidePageActivity.class, first);
        guide.findViewById(R.id.btnStart).performClick();
        assertEquals(MainSourceActivity.class.getName(), nextStarted(guide).getComponent().getClassName());
        assertTrue(guide.isFinishing());

        // The state left by the first launch makes this second launch skip the guide.
        assertEquals(MainSourceActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void loginKeepsTheUserAndTokenButNeverActivates() throws Exception {
        // Services are not run automatically, so the login service is created directly.
        Robolectric.buildService(UserLoginService.class).create();
        // The token is set from an HTTP reply, so the test waits for it before reading the user.
        waitFor(() -> ArtifactApplication.getInstance().getToken() != null);
        assertNotNull(ArtifactApplication.getInstance().getSysUser());
        assertFalse(SignUtility.isSign());
    }
}
