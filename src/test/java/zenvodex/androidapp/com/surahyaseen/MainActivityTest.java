/*
 * Robolectric tests of the surah screen: rows and translations, the list/text toggle, text size,
 * go-to, playback and its audio download queue, network and call interruptions, settings, drawer,
 * options menu, back-to-exit and the rate prompt. Static helpers build the activity, read rows,
 * press dialog buttons, grant the storage permission and fake audio files. Within a test, every
 * instance shares the default preferences, so many tests check that a state written by one
 * instance is read back by a fresh one from start(). Looper time is advanced by hand with idle, so
 * posted tasks and media completion run only when a test idles.
 */
package zenvodex.androidapp.com.surahyaseen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Jobs 2 to 10: the surah screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The same default preferences the app reads and writes, taken from the test application.
     */
    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Each call builds a new MainActivity through create, start and resume, which is how tests
     * check that saved state comes back.
     */
    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Runs the main-looper tasks that fall due within the next ms milliseconds of fake time.
     * Nothing posted runs until a test calls this.
     */
    static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    static List<String> row(MainActivity a, int position) {
        // An AyahAdapter row is a LinearLayout of three TextViews, so the result lists the ayah
        // and then both translations.
        ViewGroup row = (ViewGroup) a.ayahListView.getAdapter().getView(position, null, a.ayahListView);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            texts.add(((TextView) row.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // A click may post work to the looper, so the helper idles briefly before the caller
        // checks the results.
        idle(10);
    }

    /**
     * Compares drawables by the resource id they were loaded from, so a test can tell the play
     * icon from the pause icon.
     */
    static int icon(ImageButton button) {
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    /** Grants the storage permission as the user would. */
    static void grant(MainActivity a) {
        // Request code 300 with a result of 0, which is PackageManager.PERMISSION_GRANTED, as if
        // the user allowed the request.
        a.onRequestPermissionsResult(300, a.requiredPermissions, new int[]{0});
    }

    /** Puts an audio file of the given length at the ayah's path. */
    static File audio(MainActivity a, int ayah, int ms) throws IOException {
        // The file itself is empty. addMediaInfo gives its path a duration of ms, so the shadow
        // player reports completion after that much looper time.
        File f = new File(a.localAudioPaths.get(ayah));
        f.getParentFile().mkdirs();
        f.createNewFile();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(a.getApplicationContext(), Uri.parse(f.getPath())),
                new ShadowMediaPlayer.MediaInfo(ms, 0));
        return f;
    }

    @Test
    public void readsRowsWithDefaultTranslationsAndTogglesTheTextBlockAcrossRestarts() {
        MainActivity a = start();
        assertEquals(Arrays.asList("Ayah 1 (sample text)", "Sahih International: ayah 1", "Urdu: ayah 1"), row(a, 0));
        assertEquals("\ufdfd", a.bismillahText.getText().toString());
        assertEquals(View.GONE, a.translationText.getVisibility());

        // The toggle replaces the ayah list with one text block of all ayahs, each followed by its
        // number in brackets.
        a.toggleFab.performClick();
        assertEquals(View.VISIBLE, a.translationText.getVisibility());
        assertEquals(View.GONE, a.ayahListView.getVisibility());
        assertTrue(a.translationText.getText().toString().startsWith("Ayah 1 (sample text)  (1)  Ayah 2 (sample text)  (2)  "));

        // A fresh instance opens in text mode, so the mode is saved. In that mode the translation
        // picker button is hidden.
        MainActivity b = start();
        assertEquals(View.VISIBLE, b.translationText.getVisibility());
        assertEquals(View.GONE, b.translationFab.getVisibility());
        b.toggleFab.performClick();
        assertEquals(View.VISIBLE, b.ayahListView.getVisibility());
        // Toggling back is saved as well: the next instance opens with the list.
        assertEquals(View.VISIBLE, start().ayahListView.getVisibility());
    }

    static void pickTranslation(MainActivity a, int group, int child) {
        // In the picker dialog, group 0 sets the first translation line and group 1 the second.
        // Each group offers 41 translations.
        a.translationFab.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ExpandableListView list = dialog.findViewById(R.id.lvExp_trans);
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        assertEquals(41, list.getExpandableListAdapter().getChildrenCount(group));
        list.expandGroup(group);
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), child);
        dialog.findViewById(R.id.ok_trans).performClick();
    }

    @Test
    public void translationPicksChangeTheirOwnLineAndSurviveARestart() {
        MainActivity a = start();
        // Child 4 of group 0 is Shakir. Only the second text of the row changes, and a toast names
        // the choice.
        pickTranslation(a, 0, 4);
        assertEquals("1st Translation has been changed to : Shakir", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Ayah 1 (sample text)", "Shakir: ayah 1", "Urdu: ayah 1"), row(a, 0));
        pickTranslation(a, 1, 0);
        // Child 0 of group 1 replaces only the third line, and a fresh instance keeps both picks.
        assertEquals(Arrays.asList("Ayah 2 (sample text)", "Shakir: ayah 2", "Dr. Ghali: ayah 2"), row(a, 1));
        assertEquals(Arrays.asList("Ayah 3 (sample text)", "Shakir: ayah 3", "Dr. Ghali: ayah 3"), row(start(), 2));
    }

    @Test
    public void textSizeMenuStepsHoldRepeatsAndTheSizeIsRestored() {
        MainActivity a = start();
        // The ayah list starts at 60 px, which AyahAdapter applies as raw pixels.
        assertEquals(60f, a.listTextSize, 0f);
        shadowOf(a).clickMenuItem(R.id.main_inc_font_size);
        // The size is saved as the float's string form, so 60 + 1 is written as "61.0".
        assertEquals("61.0", prefs().getString("listview_textsize", null));
        shadowOf(a).clickMenuItem(R.id.main_dec_font_size);
        shadowOf(a).clickMenuItem(R.id.main_dec_font_size);
        // 61 - 1 - 1 = 59, and a new instance reads 59 back.
        assertEquals(59f, start().listTextSize, 0f);

        Toolbar toolbar = a.findViewById(R.id.toolbar);
        View grow = toolbar.getMenu().findItem(R.id.main_inc_font_size).getActionView();
        // A long click starts repeated one-pixel steps. Ten 1 ms idles let the repeats run before
        // the finger lifts.
        grow.performLongClick();
        for (int i = 0; i < 10; i++) {
            idle(1);
        }
        grow.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        float held = a.listTextSize;
        // At least ten steps above 59 are expected, without fixing an exact count.
        assertTrue(held >= 59f + 10);
        idle(20);
        // After the release, 20 more ms must not change the size.
        assertEquals(held, a.listTextSize, 0f);

        a.toggleFab.performClick();
        float px = a.translationText.getTextSize();
        shadowOf(a).clickMenuItem(R.id.main_inc_font_size);
        // In text mode the same menu item grows the text block by 1 px, and a new instance
        // restores that size.
        assertEquals(px + 1, start().translationText.getTextSize(), 0.01f);
    }

    static void goTo(MainActivity a, int ayah) {
        a.gotoButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The picker's maximum is the surah's seven ayahs, and its values are one-based.
        assertEquals(7, a.ayahNumberPicker.getMaxValue());
        a.ayahNumberPicker.setValue(ayah);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        idle(10);
    }

    @Test
    public void goToSelectsTheAyahAndHidesTheHeaderPastRowFour() throws IOException {
        MainActivity a = start();
        goTo(a, 5);
        // Ayah 5 is row 4: the adapter highlights it and the list scrolls it to the top.
        assertEquals(4, ((quran.app.ui.common.AyahAdapter) a.ayahListView.getAdapter()).selectedPosition);
        assertEquals(4, a.ayahListView.getFirstVisiblePosition());
        // Past row four, the toggle button and the bismillah header hide and line1view shows.
        // Going back to ayah 1 reverses all three.
        assertEquals(View.GONE, a.toggleFab.getVisibility());
        assertEquals(View.GONE, a.bismillahText.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.line1view).getVisibility());
        goTo(a, 1);
        assertEquals(View.VISIBLE, a.toggleFab.getVisibility());
        assertEquals(View.VISIBLE, a.bismillahText.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.line1view).getVisibility());
        // Play starts the ayah that Go picked.
        grant(a);
        audio(a, 2, 1000);
        goTo(a, 3);
        a.playButton.performClick();
        // Ayah 3 picked with Go becomes index 2, which is saved as previous_played_ayat when Play
        // starts it.
        assertEquals(2, prefs().getInt("previous_played_ayat", -1));
    }

    @Test
    public void playsAnAyahPausesStopsAndMovesOnToTheNextAtItsEnd() throws IOException {
        MainActivity a = start();
        // The first launch asks for permissions, which Robolectric records as a started activity
        // with this action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(a).getNextStartedActivity().getAction());
        audio(a, 0, 3000);
        audio(a, 1, 3000);
        a.playButton.performClick();
        // Before the permission is granted, Play starts nothing. Granting it starts ayah 0 once
        // the looper idles.
        assertFalse(a.mediaPlayer.isPlaying());
        grant(a);
        idle(10);
        assertTrue(a.mediaPlayer.isPlaying());
        assertEquals(R.drawable.pause, icon(a.playButton));
        assertEquals(0, prefs().getInt("previous_played_ayat", -1));

        // Play toggles between pause and resume, swapping the icon each time.
        a.playButton.performClick();
        assertFalse(a.mediaPlayer.isPlaying());
        assertEquals(R.drawable.play, icon(a.playButton));
        a.playButton.performClick();
        assertTrue(a.mediaPlayer.isPlaying());
        assertEquals(R.drawable.pause, icon(a.playButton));

        // Ayah 0 lasts 3000 ms, so after 3100 ms the completion listener has moved on and ayah 1
        // is playing.
        idle(3100);
        assertEquals(1, a.currentAyah);
        assertTrue(a.mediaPlayer.isPlaying());
        a.stopButton.performClick();
        assertFalse(a.mediaPlayer.isPlaying());
        assertEquals(R.drawable.play, icon(a.playButton));
        // Stop halts playback, shows the play icon and resets the resume position to 0.
        assertEquals(0, a.playbackPosition);
    }

    @Test
    public void lastAyahEndsPlaybackWithThePlayIcon() throws IOException {
        MainActivity a = start();
        grant(a);
        int last = a.ayahItems.size() - 1;
        audio(a, last, 1000);
        // On the last ayah the completion listener finds no next index, so it only sets the play
        // icon and nothing more plays.
        a.playAyah(last);
        idle(1100);
        assertEquals(last, a.currentAyah);
        assertFalse(a.mediaPlayer.isPlaying());
        assertEquals(R.drawable.play, icon(a.playButton));
    }

    @Test
    public void missingAudioIsDownloadedOneFileAtATimeThenPlayed() throws IOException {
        MainActivity a = start();
        grant(a);
        a.playButton.performClick();
        // No local file exists, so Play opens the Preparing Audio dialog and starts downloading.
        assertEquals("Preparing Audio", shadowOf(a.preparingDialog).getTitle());
        // The negative button is Hide: it closes the dialog while the downloads continue.
        press(a.preparingDialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(a.preparingDialog.isShowing());

        org.robolectric.shadows.ShadowDownloadManager downloads = shadowOf(a.downloadManager);
        for (int ayah = 0; ayah <= 5; ayah++) {
            // Requests go out one at a time. Each file is asked for only after the one before it
            // completes, and just one id is pending.
            assertEquals(ayah + 1, downloads.getRequestCount());
            assertEquals(1, a.downloadIds.size());
            DownloadManager.Request request = downloads.getRequest(a.currentDownloadId);
            assertEquals(Uri.parse(a.remoteAudioUrls.get(ayah)), shadowOf(request).getUri());
            File part = new File(shadowOf(request).getDestination().getPath());
            // Each download is written to the local path plus .download, not to the final path.
            assertEquals(a.localAudioPaths.get(ayah) + ".download", part.getPath());
            part.getParentFile().mkdirs();
            part.createNewFile();
            // audio() also creates the final file to register its duration. The file is deleted
            // again so only the partial file is left, as after a real download.
            audio(a, ayah, 3000);
            new File(a.localAudioPaths.get(ayah)).delete();
            shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
            assertFalse(a.mediaPlayer.isPlaying());
            // The app learns that a download finished from the DOWNLOAD_COMPLETE broadcast
            // carrying its id.
            a.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, a.currentDownloadId));
            idle(10);
            assertTrue(new File(a.localAudioPaths.get(ayah)).exists());
            // After a successful download, the partial file has become the final file.
            assertFalse(part.exists());
        }
        // Six files were fetched, from the played ayah to five ahead; then the ayah plays.
        assertEquals(6, downloads.getRequestCount());
        assertTrue(a.mediaPlayer.isPlaying());
        assertEquals(0, a.currentAyah);

        // A failed download is not asked for again, and the wait closes.
        a.playAyah(6);
        // Ayah 6 has no file, so playing it shows the wait dialog and requests it as the seventh
        // download.
        assertTrue(a.preparingDialog.isShowing());
        shadowOf(downloads.getRequest(a.currentDownloadId)).setStatus(DownloadManager.STATUS_FAILED);
        a.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, a.currentDownloadId));
        idle(10);
        // A failed status leaves the count at 7, so no retry is queued, and the dialog closes.
        assertEquals(7, downloads.getRequestCount());
        assertFalse(a.preparingDialog.isShowing());
    }

    @Test
    public void lookAheadReachesFiveAyahsAndDropsStalePartialFiles() throws IOException {
        MainActivity a = start();
        // Files for ayahs 0 to 5 exist, and ayah 6 has only a stale partial file.
        for (int ayah = 0; ayah < 6; ayah++) {
            audio(a, ayah, 1000);
        }
        File stale = new File(a.localAudioPaths.get(6) + ".download");
        stale.createNewFile();
        a.queueAudioDownloads(0);
        // From ayah 0 the look-ahead covers ayahs 0 to 5, which are all present, so nothing is
        // requested.
        assertEquals(0, shadowOf(a.downloadManager).getRequestCount());
        a.queueAudioDownloads(1);
        // From ayah 1 the window reaches ayah 6. This call deletes the stale partial file without
        // requesting it, and the next call requests it.
        assertFalse(stale.exists());
        assertEquals(0, shadowOf(a.downloadManager).getRequestCount());
        a.queueAudioDownloads(1);
        assertEquals(1, shadowOf(a.downloadManager).getRequestCount());
        assertEquals(Uri.parse(a.remoteAudioUrls.get(6)), shadowOf(shadowOf(a.downloadManager).getRequest(a.currentDownloadId)).getUri());
    }

    @Test
    public void withoutANetworkTheWarningShowsOnce() {
        MainActivity a = start();
        grant(a);
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        a.playButton.performClick();
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Mobile Network Not Available", shadowOf(warning).getTitle());
        // The warning takes the place of the download path: no Preparing dialog is built and
        // nothing is requested.
        assertNull(a.preparingDialog);
        assertEquals(0, shadowOf(a.downloadManager).getRequestCount());
        press(warning, DialogInterface.BUTTON_POSITIVE);
        a.playButton.performClick();
        // After the warning is dismissed, a second Play shows no new dialog, so the warning
        // appears only once.
        assertTrue(warning == ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void headsetUnplugAndCallsPauseAndTheCallsEndResumes() throws IOException {
        MainActivity a = start();
        grant(a);
        audio(a, 0, 60000);
        a.playAyah(0);
        idle(10);
        TelephonyManager phone = (TelephonyManager) a.getSystemService(Context.TELEPHONY_SERVICE);
        // A ringing call pauses playback, and the return to the idle call state resumes it.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(a.mediaPlayer.isPlaying());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(a.mediaPlayer.isPlaying());

        // Headset state 1 (plugged in) leaves playback alone. State 0 (unplugged) pauses it and
        // shows the play icon.
        a.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        idle(10);
        assertTrue(a.mediaPlayer.isPlaying());
        a.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        idle(10);
        assertFalse(a.mediaPlayer.isPlaying());
        assertEquals(R.drawable.play, icon(a.playButton));
    }

    @Test
    public void settingsChangeTheReciterAndTheScreenFlag() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = controller.get();
        // The default reciter's files are stored under q01, and keep-screen-on is on by default.
        assertTrue(a.localAudioPaths.get(0).endsWith("/system/q01/036001.mp3"));
        assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        a.settingsButton.performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        ListPreference qari = (ListPreference) settings.findPreference("qari");
        assertEquals(11, qari.getEntries().length);
        assertEquals("Mishary Rashid Alafasy", qari.getValue());
        qari.setValue("Abdul Basit Murattal");
        ((CheckBoxPreference) settings.findPreference("screen_on")).setChecked(false);
        // The activity reads the preferences again on its way back to the foreground. The screen
        // flag clears, and both the local paths (now q03) and the remote URLs follow the new
        // reciter.
        controller.pause().stop().restart().start().resume();
        assertEquals(0, a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        assertTrue(a.localAudioPaths.get(0).endsWith("/system/q03/036001.mp3"));
        assertEquals("https://recitations.example/quran/recitations/verses/32/AbdulBasetMurattal/036001.mp3", a.remoteAudioUrls.get(0));
        // There is one local path for each ayah row.
        assertEquals(a.ayahItems.size(), a.localAudioPaths.size());
    }

    @Test
    public void drawerButtonOpensTheDrawerAndEachEntryOpensItsScreen() {
        MainActivity a = start();
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        ViewGroup nav = a.findViewById(R.id.nav_view);
        String[][] targets = {{"informationContent", "text_type", "nav_verse"}, {"ListViewContent", "intent_type", "recitations"},
                {"ListViewContent", "intent_type", "translation"}, {"ListViewContent", "intent_type", "benefits"},
                {"ListViewContent", "intent_type", "nav_ahadith"}, {"ListViewContent", "intent_type", "tafseeribnkathir"},
                {"ListViewContent", "intent_type", "lectures"}};
        assertEquals(targets.length, nav.getChildCount());
        for (int i = 0; i < targets.length; i++) {
            // Clicking each ImageButton in the toolbar reaches the drawer toggle, and the next
            // assertion checks that the drawer opened.
            for (int c = 0; c < toolbar.getChildCount(); c++) {
                if (toolbar.getChildAt(c) instanceof ImageButton) {
                    toolbar.getChildAt(c).performClick();
                }
            }
            assertTrue(a.drawerLayout.isDrawerOpen(android.view.Gravity.START));
            // Each of the seven drawer entries starts its screen with its own extra and closes the
            // drawer.
            nav.getChildAt(i).performClick();
            Intent intent = shadowOf(a).getNextStartedActivity();
            assertEquals(getClass().getPackage().getName() + "." + targets[i][0], intent.getComponent().getClassName());
            assertEquals(targets[i][2], intent.getStringExtra(targets[i][1]));
            assertFalse(a.drawerLayout.isDrawerOpen(android.view.Gravity.START));
        }
    }

    @Test
    public void optionsMenuEntriesSendTheirIntents() {
        MainActivity a = start();
        // Drops the intents recorded at startup, such as the permission request, so each menu
        // click is matched to its own intent.
        shadowOf(a).clearNextStartedActivities();
        shadowOf(a).clickMenuItem(R.id.about_us_id);
        assertEquals("about_us", shadowOf(a).getNextStartedActivity().getStringExtra("text_type"));
        shadowOf(a).clickMenuItem(R.id.quran_kareem_id);
        Intent link = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.example.apps.qurankareem", link.getDataString());
        shadowOf(a).clickMenuItem(R.id.other_apps_id);
        assertEquals(Intent.ACTION_VIEW, shadowOf(a).getNextStartedActivity().getAction());

        // While no app resolves a mailto SENDTO intent, Contact us starts nothing. Once one is
        // registered, it sends the mail intent with the subject.
        shadowOf(a).clickMenuItem(R.id.contact_us_id);
        assertNull(shadowOf(a).getNextStartedActivity());
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        android.content.pm.ResolveInfo mailer = new android.content.pm.ResolveInfo();
        mailer.activityInfo = new android.content.pm.ActivityInfo();
        mailer.activityInfo.packageName = "mail.example";
        mailer.activityInfo.name = "Compose";
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(mail, mailer);
        shadowOf(a).clickMenuItem(R.id.contact_us_id);
        assertEquals("Support Central - Surah Yaseen", shadowOf(a).getNextStartedActivity().getStringExtra(Intent.EXTRA_SUBJECT));

        // Rate us opens the market details URI for this app's package.
        shadowOf(a).clickMenuItem(R.id.rate_us_id);
        assertEquals("market://details?id=" + a.getPackageName(), shadowOf(a).getNextStartedActivity().getDataString());
        shadowOf(a).clickMenuItem(R.id.share_app_id);
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Shared via Surah Yaseen App."));

        // Through the interstitial's callback first, then directly.
        for (int i = 0; i < 2; i++) {
            // The first tap goes through the interstitial's callback and the second directly. Both
            // start the player with message_key_fab set to 1.
            shadowOf(a).clickMenuItem(R.id.play_last_dars);
            Intent player = shadowOf(a).getNextStartedActivity();
            assertEquals(MusicPlayer.class.getName(), player.getComponent().getClassName());
            assertEquals(1, player.getIntExtra("zenvodex.androidapp.com.surahyaseen.message_key_fab", 0));
        }
    }

    @Test
    public void backToastsThenExitsAndClosesAnOpenDrawerFirst() {
        MainActivity a = start();
        // The first back press shows a toast and no rate dialog.
        a.onBackPressed();
        assertEquals("Tap again to exit", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // After 2100 ms of looper time, a back press with the drawer open only closes the drawer,
        // and the process stays alive.
        idle(2100);
        a.drawerLayout.openDrawer(android.view.Gravity.START);
        a.onBackPressed();
        assertFalse(a.drawerLayout.isDrawerOpen(android.view.Gravity.START));
        assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
        a.onBackPressed();
        // Two presses in a row end the process, which ShadowProcess records.
        a.onBackPressed();
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    static AlertDialog rateDialogAfter(int launches, boolean rateFlag) {
        // Stores one less than the wanted count, assuming the launch made by start() adds one, and
        // sets the rate flag. reset drops earlier dialogs, so only this run's dialog can be
        // returned.
        prefs().edit().putInt("pref_launch_count", launches - 1).putBoolean("pref_app_rate", rateFlag).commit();
        ShadowAlertDialog.reset();
        MainActivity a = start();
        a.onBackPressed();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void rateDialogComesAfterSevenLaunchesOrFifteenAfterRateNow() {
        // With the flag true, the prompt waits until after seven launches: 7 shows nothing and 8
        // shows it.
        assertNull(rateDialogAfter(7, true));
        AlertDialog later = rateDialogAfter(8, true);
        assertEquals("Rate App", shadowOf(later).getTitle());
        // Neutral (later) removes the launch count and keeps the flag, so the seven-launch wait
        // starts again.
        press(later, DialogInterface.BUTTON_NEUTRAL);
        assertFalse(prefs().contains("pref_launch_count"));
        assertTrue(prefs().getBoolean("pref_app_rate", false));

        AlertDialog now = rateDialogAfter(8, true);
        // Positive (rate now) clears the flag. After that the prompt waits until after fifteen
        // launches: 15 shows nothing and 16 shows it.
        press(now, DialogInterface.BUTTON_POSITIVE);
        assertFalse(prefs().getBoolean("pref_app_rate", true));
        assertNull(rateDialogAfter(15, false));
        assertNotNull(rateDialogAfter(16, false));
    }
}
