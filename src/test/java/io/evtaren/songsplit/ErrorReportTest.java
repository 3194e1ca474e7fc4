/*
 * Checks that a failure while MainActivity starts reaches ACRA, as SongsplitApplication sets it
 * up, and that ACRA opens its CrashReportDialog as the next activity.
 */
package io.evtaren.songsplit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import java.io.File;
import java.util.List;

import org.acra.dialog.CrashReportDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ErrorReportTest {

  @Test
  public void anErrorHandedToAcraOpensItsDialog() throws Exception {
    SongsplitStart.prepareDevice(List.of());
    Application application = RuntimeEnvironment.getApplication();
    // The sample song cannot be copied into a data folder that does not exist.
    application.getApplicationInfo().dataDir = new File(application.getCacheDir(), "missing").getPath();
    // setup drives the activity through create, start and resume, where the song list is loaded.
    Robolectric.buildActivity(MainActivity.class).setup();

    // The looper is run until an activity start is recorded; peek leaves that start in place for
    // getNextStartedActivity to take.
    SongsplitStart.idleUntil(() -> shadowOf(application).peekNextStartedActivity() != null);
    Intent started = shadowOf(application).getNextStartedActivity();
    assertEquals(CrashReportDialog.class.getName(), started.getComponent().getClassName());
  }
}
