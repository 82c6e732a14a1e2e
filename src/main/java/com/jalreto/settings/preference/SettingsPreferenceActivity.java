/*
 * Builds the settings UI as two screens under the root. "Development" has checkboxes for logging
 * flags and a list for picking the API base URL. "about" has disabled rows showing version,
 * channel and local IP. Each checkbox is bound to an AppConfig option, which the preference's
 * click saves. The checkbox's listener mirrors the same change into a Logger flag, so stored
 * option and runtime flag move together.
 */
package com.jalreto.settings.preference;

import com.jalreto.assets.AppConfig;
import com.jalreto.util.AppUtils;
import com.jalreto.util.NetworkUtils;

/**
 * 配置入口Activity
 *
 */
public class SettingsPreferenceActivity extends ZLPreferenceActivity {
    /**
     * "Preferences" is the root resource key; every screen, title and entry label below is looked
     * up beneath it.
     */
    public SettingsPreferenceActivity() {
        super("Preferences");
    }

    @Override
    protected final void buildPreferences() {
        // Called before the api list below reads its option and values from AppConfig.
        AppConfig.init();
        {
            // createScreen attaches the new screen to the root screen, so this depends on onCreate
            // having created the root before the init task runs buildPreferences.
            final ZLPreferenceScreen screen = createScreen("Development");

            {
                // Each checkbox reads its title from screen.resource under its key. For example,
                // "debug" gives the title, and its "summaryOn" and "summaryOff" children give the
                // summaries.
                final SettingsCheckBoxPreference pref = new SettingsCheckBoxPreference(this, AppConfig.debugOption, screen.resource, "debug");
                pref.setOnPreferenceChangeListener(new DebugListener(this));
                screen.addPreference(pref);
            }
            {
                final SettingsCheckBoxPreference pref = new SettingsCheckBoxPreference(this, AppConfig.dbDebugOption, screen.resource, "dbDebug");
                pref.setOnPreferenceChangeListener(new DbDebugListener(this));
                screen.addPreference(pref);
            }
            {
                final SettingsCheckBoxPreference pref = new SettingsCheckBoxPreference(this, AppConfig.verboseOption, screen.resource, "verbose");
                pref.setOnPreferenceChangeListener(new VerboseListener(this));
                screen.addPreference(pref);
            }
            {
                // The showToast checkbox drives Logger.showToast through ToastListener.
                final SettingsCheckBoxPreference pref = new SettingsCheckBoxPreference(this, AppConfig.showToastOption, screen.resource, "showToast");
                pref.setOnPreferenceChangeListener(new ToastListener(this));
                screen.addPreference(pref);
            }
            {
                // The traceView checkbox drives Logger.traceView through TraceViewListener.
                final SettingsCheckBoxPreference pref = new SettingsCheckBoxPreference(this, AppConfig.traceViewOption, screen.resource, "traceView");
                pref.setOnPreferenceChangeListener(new TraceViewListener(this));
                screen.addPreference(pref);
            }
            {
                // The list values are the URLs from AppConfig.getApiUrls. A chosen URL is stored
                // in the api option by SettingsListPreference and passed to ApiUrls.setBaseUrl by
                // ApiListener.
                final SettingsListPreference pref = new SettingsListPreference(this, screen.resource, "api", AppConfig.getApiSettings(), AppConfig.getApiUrls());
                pref.setOnPreferenceChangeListener(new ApiListener(this));
                screen.addPreference(pref);
            }

        }

        {
            final ZLPreferenceScreen screen = createScreen("about");
            // Row titles come from children of the "about" resource. The summaries are computed
            // once, when the screen is built, and do not refresh while it stays open.
            screen.addPreference(new InfoPreference(this, screen.resource.getResource("version").getValue(), AppUtils.getVersionName(this)));
            screen.addPreference(new InfoPreference(this, screen.resource.getResource("channel").getValue(), AppUtils.getMetaData(this, "UMENG_CHANNEL")));
            screen.addPreference(new InfoPreference(this, screen.resource.getResource("ip").getValue(), NetworkUtils.getLocalIpAddress()));
        }
    }
}
