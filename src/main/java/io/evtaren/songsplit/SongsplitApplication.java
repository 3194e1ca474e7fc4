/*
 * Sets up ACRA once per process, before any activity starts, with a dialog that shows the app's
 * own text.
 */
package io.evtaren.songsplit;

import android.app.Application;
import android.content.Context;

import org.acra.ACRA;
import org.acra.config.CoreConfigurationBuilder;
import org.acra.config.DialogConfigurationBuilder;

/**
 * Initialises ACRA, so that the errors the app hands to it are shown in ACRA's dialog.
 */
public class SongsplitApplication extends Application
{
    @Override
    protected void attachBaseContext(Context base)
    {
        super.attachBaseContext(base);
        // getString works here only because super.attachBaseContext has already attached the base
        // context.
        ACRA.init(this, new CoreConfigurationBuilder()
                .withBuildConfigClass(BuildConfig.class)
                .withPluginConfigurations(new DialogConfigurationBuilder()
                        .withText(getString(R.string.acra_dialog_text))
                        .build()));
    }
}
