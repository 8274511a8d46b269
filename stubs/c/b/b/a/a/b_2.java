// Stand-in for the ad SDK's listener (c.b.b.a.a.b_2).
package c.b.b.a.a;

public abstract class b_2 {
    /** The ad was closed. */
    public abstract void a();
}
