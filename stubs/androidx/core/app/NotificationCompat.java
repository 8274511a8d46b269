// Stand-in for the support library's notification action.
package androidx.core.app;

import android.app.PendingIntent;
import android.os.Bundle;

public class NotificationCompat {
    public static class Action {
        public int icon;
        public CharSequence title;
        public PendingIntent actionIntent;
        public final Bundle mExtras = new Bundle();
    }
}
