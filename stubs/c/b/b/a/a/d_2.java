// Stand-in for the ad SDK's request (c.b.b.a.a.d_2) and its builder.
package c.b.b.a.a;

public class d_2 {
    /** The request's settings. */
    public static class Settings {
        /** The request agent. */
        public String n;
    }

    public final String requestAgent;

    public d_2(Settings settings) {
        requestAgent = settings.n;
    }

    public static class a_2 {
        public final Settings a = new Settings();

        /** Builds the request. */
        public d_2 a() {
            return new d_2(a);
        }
    }
}
