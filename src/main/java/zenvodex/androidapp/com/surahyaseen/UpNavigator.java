package zenvodex.androidapp.com.surahyaseen;

import android.app.Activity;

/**
 * Up from a screen returns to the screen below it.
 */
public class UpNavigator {
    public static void navigateUp(Activity activity) {
        activity.finish();
    }
}
