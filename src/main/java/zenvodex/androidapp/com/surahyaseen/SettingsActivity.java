package zenvodex.androidapp.com.surahyaseen;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings: the reciter ("qari") and keep-screen-on ("screen_on"), saved to the default shared
 * preferences that MainActivity reads.
 */
public class SettingsActivity extends PreferenceActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
