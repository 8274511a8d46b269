// Stand-in for the support library's notification action (b.i.d.e).
package b.i.d;

import android.app.PendingIntent;
import android.os.Bundle;

public class e {
    public int icon;
    public CharSequence title;
    public PendingIntent intent;
    public final Bundle extras = new Bundle();
}
