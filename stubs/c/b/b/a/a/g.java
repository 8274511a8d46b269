// Stand-in for the ad SDK's banner view (c.b.b.a.a.g); no network, it shows nothing.
package c.b.b.a.a;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class g extends FrameLayout {
    public d_2 request;

    public g(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads a request. */
    public void a(d_2 request) {
        this.request = request;
    }
}
