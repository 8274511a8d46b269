// Stand-in for the support library's notification action and extras helpers.
package androidx.core.app;

import android.app.Notification;
import android.os.Bundle;
import android.util.SparseArray;

import java.util.List;

public class NotificationCompatJellybean {
    /** Adds the action to the builder and returns its extras. */
    public static Bundle addAction(Notification.Builder builder, NotificationCompat.Action action) {
        builder.addAction(action.icon, action.title, action.actionIntent);
        return getBundleForAction(action);
    }

    /** The action as a bundle. */
    public static Bundle getBundleForAction(NotificationCompat.Action action) {
        Bundle bundle = new Bundle(action.mExtras);
        bundle.putInt("icon", action.icon);
        bundle.putCharSequence("title", action.title);
        bundle.putParcelable("actionIntent", action.actionIntent);
        return bundle;
    }

    /** The non-null extras by position, or null when there are none. */
    public static SparseArray<Bundle> buildActionExtrasMap(List<Bundle> extras) {
        SparseArray<Bundle> result = null;
        for (int i = 0; i < extras.size(); i++) {
            if (extras.get(i) != null) {
                if (result == null) {
                    result = new SparseArray<>();
                }
                result.put(i, extras.get(i));
            }
        }
        return result;
    }

    /** The notification's extras. */
    public static Bundle getExtras(Notification notification) {
        return notification.extras;
    }
}
