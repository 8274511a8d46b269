/*
 * Robolectric tests drive the MusicPlayer activity and myPlayService together through one shared
 * service instance, which setUp creates and registers as the binder that bindService hands back.
 * Every buffering-state broadcast is recorded into a list so that the tests can read it.
 * Robolectric only records startService calls, so runStartedService takes the next recorded start
 * that carries an audio link and passes it to that same service's onStartCommand. A test therefore
 * builds the activity and idles before calling it. Helpers register fake media durations with
 * ShadowMediaPlayer, and local also creates the empty file that makes an entry count as
 * downloaded.
 */
package zenvodex.androidapp.com.surahyaseen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zenvodex.androidapp.com.surahyaseen.MainActivityTest.icon;
import static zenvodex.androidapp.com.surahyaseen.MainActivityTest.idle;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Jobs 18 to 21: the player and its service. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    Application app;
    myPlayService service;
    /**
     * Each vbuffering value the service broadcasts, in arrival order, with -1 for a broadcast that
     * lacks the extra; the service test reads its first and last elements.
     */
    List<Integer> buffering = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Android's part: the service that bindService reaches.
        service = Robolectric.buildService(myPlayService.class).create().get();
        // Because the binder comes from this same instance, the player's connection receives
        // exactly the service the tests inspect, which the identity check in the first test relies
        // on.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, myPlayService.class), service.onBind(null));
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                buffering.add(intent.getIntExtra("vbuffering", -1));
            }
        }, new IntentFilter(MusicPlayer.BROADCAST_BUFFER));
    }

    /**
     * The index is the 0-based position in the named list; the assertions show that index 1 of
     * "lectures" is titled "Lecture 2".
     */
    static Intent entry(String type, int index) {
        return new Intent(RuntimeEnvironment.getApplication(), MusicPlayer.class)
                .putExtra("zenvodex.androidapp.com.surahyaseen.message_key", index).putExtra("array_type", type);
    }

    /** A local audio file of the given length for the entry's name. */
    File local(String name, int ms) throws IOException {
        // The player looks for a downloaded entry as its title plus ".mp3" in the files directory;
        // the first test confirms this exact path reaches the service.
        File f = new File(app.getFilesDir(), name + ".mp3");
        // The file stays empty because playback only consults the MediaInfo registered for its
        // path; an existing file is left as it is.
        f.createNewFile();
        media(f.getPath(), ms);
        return f;
    }

    void media(String link, int ms) {
        // MediaInfo takes the duration in milliseconds and a preparation delay of 0, so preparing
        // this source reports that length at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(link)), new ShadowMediaPlayer.MediaInfo(ms, 0));
    }

    /** Android's part: runs the start that the player asked for. */
    Intent runStartedService() {
        // Starts without "sentAudioLink" are skipped. The player must have asked for a start
        // carrying a link, otherwise the queue runs out and the loop fails on a null intent.
        Intent started = shadowOf(app).getNextStartedService();
        while (!started.hasExtra("sentAudioLink")) {
            started = shadowOf(app).getNextStartedService();
        }
        // Flags 0 and start id 1 are passed, and the same intent the player built is used, so its
        // extras are the ones the service reads.
        service.onStartCommand(started, 0, 1);
        idle(10);
        return started;
    }

    MusicPlayer playLocal(String type, int index, String name) throws IOException {
        // 65000 ms is the length the progress assertions expect, shown as "00:01:05".
        local(name, 65000);
        MusicPlayer player = Robolectric.buildActivity(MusicPlayer.class, entry(type, index)).setup().get();
        idle(10);
        runStartedService();
        return player;
    }

    @Test
    public void localEntryPlaysThroughTheBoundServiceWithNotificationAndProgress() throws IOException {
        // A local file exists, so the player plays at once instead of offering stream or download.
        MusicPlayer player = playLocal("lectures", 1, "Lecture 2");
        assertTrue(player.serviceBound);
        assertTrue(player.playService == service);
        assertEquals(app.getFilesDir() + "/Lecture 2.mp3", service.audioLink);
        assertTrue(service.mediaPlayer.isPlaying());
        assertTrue(player.playing);
        assertEquals(R.drawable.pause, icon(player.pauseButton));

        // The notification is looked up under the id the service posts it with; its title and text
        // name the running entry.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(3083);
        assertEquals("Dars In Progress", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Lecture 2", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // A tap on the notification opens the player on the entry playing.
        MusicPlayer opened = Robolectric.buildActivity(MusicPlayer.class, shadowOf(notification.contentIntent).getSavedIntent()).setup().get();
        assertEquals("Lecture 2", ((TextView) opened.findViewById(R.id.mmusictext)).getText().toString());

        // One second of playback moves the current-time text to "00:00:01", while the maximum
        // equals the 65000 ms duration.
        idle(1000);
        assertEquals(65000, player.progressBar.getMax());
        assertEquals("00:01:05", ((TextView) player.findViewById(R.id.totalD)).getText().toString());
        assertEquals("00:00:01", ((TextView) player.findViewById(R.id.currD)).getText().toString());
    }

    /**
     * With no local file the player shows an offer dialog. Its header is "Lecture " plus index+1,
     * and its size line is built by concatenation, so index 1 gives "Size: " + 2 + "0 MB" = "Size:
     * 20 MB".
     */
    MusicPlayer offer(int index) {
        MusicPlayer player = Robolectric.buildActivity(MusicPlayer.class, entry("lectures", index)).setup().get();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("Lecture " + (index + 1), ((TextView) offer.findViewById(R.id.darsheader)).getText().toString());
        assertEquals("Size: " + (index + 1) + "0 MB", ((TextView) offer.findViewById(R.id.popheader)).getText().toString());
        return player;
    }

    @Test
    public void withoutALocalFileStreamPlaysTheAddressThroughTheService() {
        // The media is registered under the percent-encoded address. The start intent carries a
        // literal space, so the service must encode it before setDataSource, as the two assertions
        // below compare.
        media("https://audio.example/lectures/Lecture%202.mp3", 65000);
        MusicPlayer player = offer(1);
        // The first option streams.
        ShadowDialog.getLatestDialog().findViewById(R.id.first_option).performClick();
        idle(10);
        Intent started = runStartedService();
        assertEquals("https://audio.example/lectures/Lecture 2.mp3", started.getStringExtra("sentAudioLink"));
        assertEquals("https://audio.example/lectures/Lecture%202.mp3", service.audioLink);
        assertTrue(service.mediaPlayer.isPlaying());
        assertTrue(player.playing);

        offer(0);
        // The third option only dismisses the offer.
        ShadowDialog.getLatestDialog().findViewById(R.id.third_option).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Polls up to 500 times, sleeping 10 ms of real time and idling between checks, about five
     * seconds in all. The real sleep lets the download's background thread advance, and the idle
     * delivers its posted progress; the final assert fails the test if the condition never holds.
     */
    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(10);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void downloadSavesTheFileThenPlaysItAndCancelDeletesIt() throws Exception {
        // Fifty thousand zero bytes; only the length is checked, against the saved file.
        byte[] body = new byte[50000];
        CountDownLatch release = new CountDownLatch(1);
        // Port 0 lets the system pick a free loopback port, read back when the base address is
        // built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            if (exchange.getRequestURI().getPath().contains("drop")) {
                // The connection is lost after the first kilobyte.
                exchange.sendResponseHeaders(200, 0);
                exchange.getResponseBody().write(body, 0, 1000);
                exchange.getResponseBody().flush();
                throw new IOException("connection lost");
            }
            // A fixed length of 50000 lets the client compute progress up to 100.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body, 0, 1000);
                out.flush();
                // After the first kilobyte, the "slow" path waits up to five seconds on the latch,
                // so the partial file exists while cancel is pressed.
                if (exchange.getRequestURI().getPath().contains("slow")) {
                    release.await(5, TimeUnit.SECONDS);
                }
                out.write(body, 1000, body.length - 1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            File saved = new File(app.getFilesDir(), "Lecture 2.mp3");
            // The saved path is registered before downloading, so the file can be prepared and
            // played once it is written.
            media(saved.getPath(), 65000);
            MusicPlayer player = offer(1);
            // The entry's address is replaced with the local server before the download option is
            // chosen.
            player.streams[1] = base + "Lecture 2.mp3";
            ShadowDialog.getLatestDialog().findViewById(R.id.second_option).performClick();
            assertEquals("Downloading...", shadowOf(player.progressDialog).getTitle());
            // Completion is seen through the downloading flag, which must clear whether the
            // transfer succeeds or fails.
            waitFor(() -> !player.downloading);
            assertEquals(body.length, saved.length());
            assertEquals(100, player.progressDialog.getProgress());
            assertFalse(player.progressDialog.isShowing());
            runStartedService();
            assertEquals(saved.getPath(), service.audioLink);
            assertTrue(service.mediaPlayer.isPlaying());

            // A transfer that breaks off keeps no file, and the choice is offered again.
            MusicPlayer dropped = offer(0);
            dropped.streams[0] = base + "drop";
            ShadowDialog.getLatestDialog().findViewById(R.id.second_option).performClick();
            waitFor(() -> !dropped.downloading);
            // A broken transfer leaves no file, and the offer dialog appears again for the same
            // entry.
            assertFalse(new File(app.getFilesDir(), "Lecture 1.mp3").exists());
            assertEquals("Lecture 1", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.darsheader)).getText().toString());

            MusicPlayer cancelled = offer(2);
            cancelled.streams[2] = base + "slow";
            ShadowDialog.getLatestDialog().findViewById(R.id.second_option).performClick();
            File partial = new File(app.getFilesDir(), "Lecture 3.mp3");
            waitFor(partial::exists);
            // The progress dialog's positive button cancels the transfer. The partial file is
            // deleted and the activity finishes.
            cancelled.progressDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle(10);
            assertFalse(partial.exists());
            assertTrue(cancelled.isFinishing());
        } finally {
            // Releasing the latch lets a still-blocked "slow" handler finish before the server
            // stops.
            release.countDown();
            server.stop(0);
        }
    }

    @Test
    public void withoutANetworkANoticeClosesThePlayer() {
        // A null active network means no connectivity. Since no local file exists, the player
        // shows the notice instead of the offer.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MusicPlayer player = Robolectric.buildActivity(MusicPlayer.class, entry("lectures", 0)).setup().get();
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Mobile Network Not Available", shadowOf(notice).getTitle());
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        assertTrue(player.isFinishing());
    }

    @Test
    public void pauseResumeSeekRepeatAndStopReachTheService() throws IOException {
        local("Lecture 2", 65000);
        // Only create runs, so the binding has not completed yet and playService is still null.
        ActivityController<MusicPlayer> controller = Robolectric.buildActivity(MusicPlayer.class, entry("lectures", 1)).create();
        MusicPlayer player = controller.get();
        // Taps before the connection hands over the service change nothing.
        assertNull(player.playService);
        player.pauseButton.performClick();
        shadowOf(player).clickMenuItem(R.id.repeat);
        // The flag keeps its initial true, and the repeat tap set no looping, as the check after
        // the service starts confirms.
        assertTrue(player.playing);
        controller.start().resume();
        idle(10);
        runStartedService();
        assertFalse(service.mediaPlayer.isLooping());
        player.pauseButton.performClick();
        idle(10);
        assertFalse(service.mediaPlayer.isPlaying());
        assertEquals(R.drawable.play, icon(player.pauseButton));
        player.pauseButton.performClick();
        idle(10);
        assertTrue(service.mediaPlayer.isPlaying());
        assertTrue(player.playing);

        idle(1000);
        // setProgress alone is not treated as a user action. The listener is called with fromUser
        // true, as a drag would, and the seek position is then checked within 100 ms.
        player.progressBar.setProgress(30000);
        shadowOf(player.progressBar).getOnSeekBarChangeListener().onProgressChanged(player.progressBar, 30000, true);
        idle(10);
        assertEquals(30000, service.mediaPlayer.getCurrentPosition(), 100);

        // Repeat toggles looping on the service's player on each tap.
        shadowOf(player).clickMenuItem(R.id.repeat);
        assertTrue(service.mediaPlayer.isLooping());
        shadowOf(player).clickMenuItem(R.id.repeat);
        assertFalse(service.mediaPlayer.isLooping());

        shadowOf(player).clickMenuItem(R.id.show_text);
        assertEquals(MainActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Dars is Playing", ShadowToast.getTextOfLatestToast());

        // Stop unbinds, resets progress and icon, stops the service and saves the entry's index 1
        // under last_played_dars.
        player.stopButton.performClick();
        assertFalse(player.serviceBound);
        assertFalse(player.playing);
        assertEquals(0, player.progressBar.getProgress());
        assertEquals(R.drawable.play, icon(player.pauseButton));
        assertEquals(myPlayService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("last_played_dars", -1));
    }

    @Test
    public void nextAndPreviousStopAtTheEndsAndThePlaylistPlaysATappedEntry() throws IOException {
        local("Lecture 1", 65000);
        // Index 2 is the last of the three lectures, so next only shows a toast; "Lecture 1" was
        // made local first so the playlist tap below plays without an offer.
        MusicPlayer player = playLocal("lectures", 2, "Lecture 3");
        player.nextButton.performClick();
        assertEquals("Last Dars", ShadowToast.getTextOfLatestToast());
        player.prevButton.performClick();
        assertEquals(1, player.currentIndex);
        assertEquals("Lecture 2", ((TextView) player.findViewById(R.id.mmusictext)).getText().toString());

        shadowOf(player).clickMenuItem(R.id.ic_playlist);
        ListView playlist = player.playlist;
        assertEquals(android.view.View.VISIBLE, playlist.getVisibility());
        assertEquals(3, playlist.getAdapter().getCount());
        // Tapping position 0 moves to index 0 and starts the local file; a later prev at that
        // index only shows "First Dars".
        playlist.performItemClick(null, 0, 0);
        idle(10);
        runStartedService();
        assertEquals(0, player.currentIndex);
        assertEquals(app.getFilesDir() + "/Lecture 1.mp3", service.audioLink);
        player.prevButton.performClick();
        assertEquals("First Dars", ShadowToast.getTextOfLatestToast());
        // While the playlist is showing, back hides it instead of leaving.
        player.onBackPressed();
        assertEquals(android.view.View.GONE, playlist.getVisibility());
    }

    @Test
    public void muteSavesTheVolumeAndTheSecondPressRestoresIt() throws IOException {
        local("Lecture 2", 65000);
        ActivityController<MusicPlayer> controller = Robolectric.buildActivity(MusicPlayer.class, entry("lectures", 1)).setup();
        MusicPlayer player = controller.get();
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // After setup the music stream stands at half its maximum, using integer division.
        assertEquals(max / 2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        player.volumeBar.setProgress(3);
        // Mute saves the bar's value of 3 and sets the stream to 0.
        player.volumeButton.performClick();
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.ic_action_mute, icon(player.volumeButton));
        // Leaving the screen while muted keeps the volume saved before muting.
        controller.pause().resume();
        player.volumeButton.performClick();
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(3, player.volumeBar.getProgress());
        assertEquals(R.drawable.ic_action_volume, icon(player.volumeButton));
    }

    @Test
    public void backAsksWhilePlayingOtherwiseSavesAndCloses() throws IOException {
        MusicPlayer player = playLocal("lectures", 1, "Lecture 2");
        // While playing, back asks before closing, and the activity finishes only after the
        // positive answer.
        player.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Dars in Progress..", shadowOf(ask).getTitle());
        assertFalse(player.isFinishing());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        assertTrue(player.isFinishing());

        local("Reciter 6", 65000);
        MusicPlayer idlePlayer = Robolectric.buildActivity(MusicPlayer.class, entry("recitations", 0)).setup().get();
        // Once stopped, back closes at once and saves currentIndex, set here to 5.
        idlePlayer.stopPlaying();
        idlePlayer.currentIndex = 5;
        idlePlayer.onBackPressed();
        assertTrue(idlePlayer.isFinishing());
        assertEquals(5, PreferenceManager.getDefaultSharedPreferences(app).getInt("last_played_dars", -1));
        // Play last (job 20) now opens that recitation.
        MusicPlayer last = Robolectric.buildActivity(MusicPlayer.class, new Intent(app, MusicPlayer.class)
                .putExtra("zenvodex.androidapp.com.surahyaseen.message_key_fab", 1)).setup().get();
        assertEquals("recitations", last.suraType);
        assertEquals("Reciter 6", ((TextView) last.findViewById(R.id.mmusictext)).getText().toString());
    }

    @Test
    public void playLastOnAFirstUseOpensRecitationSeventeen() throws IOException {
        local("Reciter 17", 65000);
        // With no saved entry, this start opens recitations index 16, titled "Reciter 17", and
        // plays it because its file exists.
        MusicPlayer player = Robolectric.buildActivity(MusicPlayer.class, new Intent(app, MusicPlayer.class)
                .putExtra("zenvodex.androidapp.com.surahyaseen.message_key_fab", 1)).setup().get();
        idle(10);
        runStartedService();
        assertEquals(16, player.currentIndex);
        assertEquals(app.getFilesDir() + "/Reciter 17.mp3", service.audioLink);
        assertEquals("Reciter 17", service.title);
    }

    @Test
    public void rotationRelaysTheScreenAndKeepsThePlayState() throws IOException {
        local("Lecture 2", 65000);
        // Both files are local, so next plays "Lecture 3" without an offer.
        local("Lecture 3", 65000);
        ActivityController<MusicPlayer> controller = Robolectric.buildActivity(MusicPlayer.class, entry("lectures", 1)).setup();
        idle(10);
        runStartedService();
        controller.get().nextButton.performClick();
        RuntimeEnvironment.setQualifiers("+land");
        Configuration land = new Configuration(app.getResources().getConfiguration());
        // The controller recreates the activity, so get() afterwards returns the new instance.
        // That instance must rebuild the landscape layout and restore the pause icon, the title
        // and the selected playlist row 2.
        controller.configurationChange(land);
        MusicPlayer player = controller.get();
        assertEquals(android.widget.LinearLayout.HORIZONTAL,
                ((android.widget.LinearLayout) player.playlist.getParent()).getOrientation());
        assertEquals(R.drawable.pause, icon(player.pauseButton));
        assertEquals("Lecture 3", ((TextView) player.findViewById(R.id.mmusictext)).getText().toString());
        assertEquals(2, player.adapter.selectedPosition);
    }

    @Test
    public void serviceReportsBufferingStatesAndEndsWithTheAudio() throws Exception {
        local("With Translation 2", 2500);
        // The extras mirror those the player sends: link, index and list type.
        Intent start = new Intent(app, myPlayService.class).putExtra("sentAudioLink", app.getFilesDir() + "/With Translation 2.mp3")
                .putExtra("sentAudioNum", 1).putExtra("sentAudioArray", "withtranslations");
        List<Intent> progress = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                progress.add(new Intent(intent));
            }
        }, new IntentFilter("exercise.com.servieplayermusic.seekprogress"));
        // The track is 2500 ms long, so its end falls between the third and fourth one-second
        // ticks.
        service.onStartCommand(start, 0, 1);
        idle(10);
        // 1 before the asynchronous prepare; the prepared state's 0 is followed at once by playing, 4.
        assertEquals(Integer.valueOf(1), buffering.get(0));
        assertEquals(Integer.valueOf(4), buffering.get(buffering.size() - 1));
        assertTrue(service.mediaPlayer.isPlaying());
        assertEquals("With Translation 2", service.title);

        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // A ringing call pauses playback and reports state 3; returning to idle resumes it.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        idle(10);
        assertFalse(service.mediaPlayer.isPlaying());
        assertEquals(Integer.valueOf(3), buffering.get(buffering.size() - 1));
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        idle(10);
        assertTrue(service.mediaPlayer.isPlaying());

        // Plug then unplug: only the unplug state 0 pauses.
        service.headsetReceiver.onReceive(app, new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        service.headsetReceiver.onReceive(app, new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        assertFalse(service.mediaPlayer.isPlaying());
        service.resumePlayback();

        // After one second the progress broadcast reports "0"; after three seconds in all the 2500
        // ms track has ended, reports "1" and the service stops itself.
        idle(1000);
        assertEquals("0", progress.get(0).getStringExtra("song_ended"));
        idle(2000);
        assertEquals("1", progress.get(progress.size() - 1).getStringExtra("song_ended"));
        assertTrue(shadowOf(service).isStoppedBySelf());

        // A track whose end falls on a progress tick, then another: only the first one ended.
        local("With Translation 1", 1000);
        // A 1000 ms track ends exactly on a progress tick. The static songEnded is then 1, and the
        // next start's first report is back to "0".
        service.onStartCommand(new Intent(start).putExtra("sentAudioLink", app.getFilesDir() + "/With Translation 1.mp3"), 0, 2);
        idle(1000);
        assertEquals(1, myPlayService.songEnded);
        service.onStartCommand(start, 0, 3);
        idle(1000);
        assertEquals("0", progress.get(progress.size() - 1).getStringExtra("song_ended"));
        // Each start leaves one call listener.
        Method listeners = ShadowTelephonyManager.class.getDeclaredMethod("getListenersForFlags", int.class);
        listeners.setAccessible(true);
        int count = 0;
        for (Object listener : (Iterable<?>) listeners.invoke(shadowOf(phone), PhoneStateListener.LISTEN_CALL_STATE)) {
            count++;
        }
        assertEquals(1, count);
        idle(2000);

        NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(shadowOf(notices).getNotification(3083));
        // Destroying the service removes the notification, releases the media player to END and
        // reports state 2 last.
        service.onDestroy();
        idle(10);
        assertNull(shadowOf(notices).getNotification(3083));
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(service.mediaPlayer).getState());
        assertEquals(Integer.valueOf(2), buffering.get(buffering.size() - 1));
    }
}
