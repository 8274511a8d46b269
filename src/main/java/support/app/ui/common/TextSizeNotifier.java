package support.app.ui.common;

import android.content.Context;
import android.content.Intent;

/**
 * Tells the app that the information text size changed, as a broadcast within the app.
 */
public class TextSizeNotifier {
    public static final String ACTION_TEXT_SIZE_CHANGED = "support.app.ui.common.TEXT_SIZE_CHANGED";

    public static void notifyChange(Context context) {
        context.sendBroadcast(new Intent(ACTION_TEXT_SIZE_CHANGED).setPackage(context.getPackageName()));
    }
}
