package quran.app.ui.common;

import android.content.DialogInterface;

import zenvodex.androidapp.com.surahyaseen.MainActivity;

/**
 * "Hide" on the "Preparing Audio" dialog: closes the dialog while the download goes on.
 */
public class HideDialogListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;

    public HideDialogListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
