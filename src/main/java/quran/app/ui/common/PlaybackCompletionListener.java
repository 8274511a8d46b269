package quran.app.ui.common;

import android.media.MediaPlayer;
import android.os.Process;

import zenvodex.androidapp.com.surahyaseen.MainActivity;
import zenvodex.androidapp.com.surahyaseen.R;

/**
 * When an ayah ends, the next one plays; after the last one playback stops with the play icon
 * shown.
 */
public class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    public final MainActivity activity;

    public PlaybackCompletionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.playbackPosition = 0;
        if (activity.currentAyah + 1 < activity.ayahItems.size()) {
            activity.playAyah(activity.currentAyah + 1);
        } else {
            activity.playButton.setImageResource(R.drawable.play);
        }
    }

    /** Ends the app's process. */
    public static void exitApp() {
        Process.killProcess(Process.myPid());
    }
}
