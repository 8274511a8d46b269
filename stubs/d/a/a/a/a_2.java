// Stand-in for an outside SDK's start-up (d.a.a.a.a_2) that the player service calls: nothing to start here.
package d.a.a.a;

import android.content.Context;

public class a_2 {
    public static void a(Context context) {
    }
}
