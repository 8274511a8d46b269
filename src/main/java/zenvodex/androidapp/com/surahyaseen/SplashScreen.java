/*
 * Shows a full-screen splash with the Bismillah glyph in an asset font and one randomly chosen
 * short hadith, then moves on to MainActivity. A delayed skipRunnable on handler makes the move:
 * if the interstitial is loaded it shows it, and the ad's listener opens MainActivity and finishes
 * the splash when the ad closes; otherwise it opens MainActivity and finishes at once. The hold
 * button, onPause and onResume each cancel that runnable and either repost it with their own delay
 * or leave it cancelled. onHold records whether the button is in its held state.
 */
package zenvodex.androidapp.com.surahyaseen;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Random;

public class SplashScreen extends AppCompatActivity {

    /**
     * The initial 100 is overwritten in onCreate by the length of short_ahadith before it is used.
     */
    public int hadithCount = 100;
    public int startOffset = 0;
    public Handler handler;
    public Runnable skipRunnable;
    public boolean onHold;
    public Button holdButton;
    public String adUnitId;
    public InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        adUnitId = getResources().getString(R.string.interstitial_ad_id);
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(adUnitId);
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        // The listener is attached before any show. show is called only later, from skipRunnable,
        // so closing the ad always leads to MainActivity.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Intent mainIntent = new Intent(SplashScreen.this,MainActivity.class);
                SplashScreen.this.startActivity(mainIntent);
                SplashScreen.this.finish();
            }
        });



        // false means the normal countdown. true means the user pressed Hold, or the activity is
        // paused.
        onHold = false;
        handler = new Handler();
        skipRunnable = new Runnable() {
            @Override
            public void run() {
                if(interstitialAd.isLoaded()){
                    interstitialAd.show();
                }
                else{
                    Intent mainIntent = new Intent(SplashScreen.this,MainActivity.class);
                    SplashScreen.this.startActivity(mainIntent);
                    SplashScreen.this.finish();
                }
            }
        };

        Random rand = new Random();
        // An empty short_ahadith array would make nextInt(0) throw IllegalArgumentException.
        hadithCount = getResources().getStringArray(R.array.short_ahadith).length;
        // With startOffset 0, hadithIndex is in 0 to hadithCount-1, a valid index below. A positive
        // startOffset could run past the end.
        int hadithIndex = startOffset + rand.nextInt(hadithCount);

        TextView splashText = (TextView)findViewById(R.id.splashText);

        TextView splashBismillah  = (TextView) findViewById(R.id.splashBism);
        Typeface myTypeFace = Typeface.createFromAsset(getAssets(),"converted.ttf");
        splashBismillah.setTypeface(myTypeFace);

        holdButton = (Button)findViewById(R.id.holdButton);
        splashBismillah.setText("\uFDFD");

        splashText.setText(getResources().getStringArray(R.array.short_ahadith)[hadithIndex]);
        splashText.setMovementMethod(new ScrollingMovementMethod());

        // onResume, which follows onCreate, cancels and reposts this runnable, so the first wait
        // the user sees is the 6000 ms set there.
        handler.postDelayed(skipRunnable,6000);
        holdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resume waits only 3000 ms, less than the first 6000. Hold does not stop the
                // move; it pushes it out to 30000 ms.
                if(onHold){
                    onHold = false;
                    handler.removeCallbacks(skipRunnable);
                    handler.postDelayed(skipRunnable,3000);
                    holdButton.setText("Hold");
                }
                else{
                    onHold = true;
                    handler.removeCallbacks(skipRunnable);
                    handler.postDelayed(skipRunnable,30000);
                    holdButton.setText("Resume");
                }
            }
        });
    }

    /**
     * Back is ignored, so the splash can only be left by skipRunnable or the AdListener.
     */
    @Override
    public void onBackPressed() {

    }
    @Override
    public void onPause() {
        super.onPause();
        // Pausing cancels any pending move so it cannot start MainActivity from the background.
        // onHold is set, but the button text is left unchanged.
        onHold = true;
        handler.removeCallbacks(skipRunnable);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Every resume, including the first one after onCreate, restarts the full 6000 ms wait and
        // resets the button to Hold.
        onHold = false;
        handler.removeCallbacks(skipRunnable);
        handler.postDelayed(skipRunnable,6000);
        holdButton.setText("Hold");
    }

}
