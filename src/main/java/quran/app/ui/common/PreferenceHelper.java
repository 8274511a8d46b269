/*
 * Caches one helper that wraps the default shared preferences of the application context.
 */
package quran.app.ui.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's shared preferences, one helper per application.
 */
public class PreferenceHelper {
    private static PreferenceHelper instance;

    public final Context context;
    public final SharedPreferences preferences;

    private PreferenceHelper(Context context) {
        this.context = context;
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static synchronized PreferenceHelper getInstance(Context context) {
        Context application = context.getApplicationContext();
        // The helper is rebuilt whenever the caller's application context is not the cached one.
        // synchronized keeps two threads from building it at the same time.
        if (instance == null || instance.context != application) {
            instance = new PreferenceHelper(application);
        }
        return instance;
    }
}
