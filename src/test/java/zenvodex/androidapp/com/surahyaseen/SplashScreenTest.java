/*
 * Robolectric tests of the launcher's splash activity. It shows one of the short_ahadith strings
 * and the bism sign, then after six seconds starts MainActivity and finishes. Hold stops it from
 * leaving for at least 29 seconds and turns into Resume, which starts a three-second wait. Back is
 * ignored, and pausing cancels the timer so that resuming starts six seconds afresh. Each deadline
 * is checked by advancing the main looper just short of it and then just past it.
 */
package zenvodex.androidapp.com.surahyaseen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.Arrays;

/** Job 1: the app's start from its launcher. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    /**
     * The launcher activity is resolved from the manifest instead of being named, so the first
     * test proves SplashScreen is what the launcher opens; the cast is unchecked because
     * Class.forName returns a raw type.
     */
    @SuppressWarnings("unchecked")
    static ActivityController<? extends Activity> launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        return Robolectric.buildActivity(cls, launcher).setup();
    }

    @Test
    public void launcherShowsAHadithThenOpensTheSurahScreen() throws Exception {
        Activity splash = launch().get();
        assertTrue(splash instanceof SplashScreen);
        String shown = ((TextView) splash.findViewById(R.id.splashText)).getText().toString();
        assertTrue(Arrays.asList(splash.getResources().getStringArray(R.array.short_ahadith)).contains(shown));
        assertEquals("\uFDFD", ((TextView) splash.findViewById(R.id.splashBism)).getText().toString());

        // 5900 ms then 200 ms brackets the 6000 ms deadline: nothing starts before it,
        // MainActivity starts after it.
        ShadowLooper.idleMainLooper(5900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The surah screen that it opens starts with its list of ayahs.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The opened screen's list holds one row per ayat_text string.
        assertEquals(splash.getResources().getStringArray(R.array.ayat_text).length, main.ayahListView.getAdapter().getCount());
    }

    @Test
    public void holdWaitsThirtySecondsResumeThreeAndBackIsIgnored() {
        ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class).setup();
        SplashScreen splash = controller.get();
        Button hold = splash.holdButton;
        hold.performClick();
        assertEquals("Resume", hold.getText().toString());
        // Back is ignored while held.
        splash.onBackPressed();
        ShadowLooper.idleMainLooper(29, TimeUnit.SECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        hold.performClick();
        assertEquals("Hold", hold.getText().toString());
        // After Resume the wait is three seconds, checked as 2900 ms then 200 ms.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingCancelsAndReturningRestartsAtSixSeconds() {
        ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class).setup();
        SplashScreen splash = controller.get();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        controller.pause();
        // Ten paused seconds pass the original six-second mark without starting anything, so
        // pausing cancelled the timer.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        controller.resume();
        // After resume the full six seconds apply again, not the two that remained.
        ShadowLooper.idleMainLooper(5900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
