// Stand-in for the ad SDK's interstitial (c.b.b.a.a.i); no network. A loaded request makes it ready; showing it
// closes it at once, calls the listener and leaves it not ready until the next request.
package c.b.b.a.a;

import android.content.Context;

public class i {
    public final Context context;
    public String adUnitId;
    public b_2 listener;
    public boolean loaded;

    public i(Context context) {
        this.context = context;
    }

    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Loads a request. */
    public void a(d_2 request) {
        loaded = true;
    }

    public void a(b_2 listener) {
        this.listener = listener;
    }

    /** True when an ad is ready to show. */
    public boolean a() {
        return loaded;
    }

    /** Shows the ad, which closes at once. */
    public void b() {
        if (loaded) {
            loaded = false;
            if (listener != null) {
                listener.a();
            }
        }
    }
}
