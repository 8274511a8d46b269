// Stand-in for the two static helpers the app calls under this support-library name.
package android.support.v4.media.session;

import android.app.Notification;
import android.content.Context;
import android.os.Bundle;

public class MediaSessionCompat {
    /** The ad SDK's start-up: nothing to start here. */
    public static void b(Context context, String applicationId) {
    }

    /** The notification's extras. */
    public static Bundle a(Notification notification) {
        return notification.extras;
    }
}
