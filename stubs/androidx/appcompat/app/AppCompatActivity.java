// Stand-in for AppCompat's activity: the same base as b.b.k.k.
package androidx.appcompat.app;

import b.b.k.k;

public class AppCompatActivity extends k {
}
