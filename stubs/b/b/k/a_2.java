// Stand-in for AppCompat's action bar base (b.b.k.a_2).
package b.b.k;

public abstract class a_2 {
    /** Sets the shown title. */
    public abstract void a(CharSequence title);

    /** Called on the bar that is being replaced; these bars hold nothing to release. */
    public void f() {
    }
}
