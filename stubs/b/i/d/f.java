// Stand-in for the support library's notification action helpers (b.i.d.f).
package b.i.d;

import android.app.Notification;
import android.os.Bundle;
import android.util.SparseArray;

import java.util.List;

public class f {
    /** Adds the action to the builder and returns its extras. */
    public static Bundle a(Notification.Builder builder, e action) {
        builder.addAction(action.icon, action.title, action.intent);
        return a(action);
    }

    /** The action as a bundle. */
    public static Bundle a(e action) {
        Bundle bundle = new Bundle(action.extras);
        bundle.putInt("icon", action.icon);
        bundle.putCharSequence("title", action.title);
        bundle.putParcelable("actionIntent", action.intent);
        return bundle;
    }

    /** The non-null extras by position, or null when there are none. */
    public static SparseArray<Bundle> a(List<Bundle> extras) {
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
}
