/*
 * Keeps a launch counter and an opt-out flag in one private preferences file: onStart raises the
 * counter and showRateDialogIfNeeded reads both values, shows nothing while opted out or below the
 * threshold, and otherwise shows a three-button dialog whose single listener writes the user's
 * answer back into the same file.
 */
package com.ixrovio.tagalogenglishdictionary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Counts the main screen's starts in its own preferences and, from the fifth start, asks the user
 * to rate the app until the user rates it or declines. "Later" starts the count again.
 */
public class RateThisApp
{
    private static final String PREFS = "RateThisApp";
    private static final String KEY_COUNT = "launch_count";
    private static final String KEY_OPT_OUT = "opt_out";
    /**
     * The counter starts at 0 and each onStart call adds one, so the fifth call stores 5, the
     * first value that is not below this threshold.
     */
    private static final int LAUNCH_TIMES = 5;

    public static void onStart(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // apply writes to disk later but updates the in-memory preferences at once, so a check
        // made right after this call already sees the new count.
        prefs.edit().putInt(KEY_COUNT, prefs.getInt(KEY_COUNT, 0) + 1).apply();
    }

    public static void showRateDialogIfNeeded(final Context context)
    {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Missing keys read as not opted out and a count of 0, so on a fresh install the method
        // returns here.
        if (prefs.getBoolean(KEY_OPT_OUT, false) || prefs.getInt(KEY_COUNT, 0) < LAUNCH_TIMES)
        {
            return;
        }
        // All three buttons share this listener, which uses which to tell them apart.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SharedPreferences.Editor editor = prefs.edit();
                if (which == DialogInterface.BUTTON_NEUTRAL)
                {
                    // "Later" leaves the opt-out flag unset, so the dialog shows again once five
                    // more onStart calls bring the count back to 5.
                    editor.putInt(KEY_COUNT, 0);
                }
                else
                {
                    if (which == DialogInterface.BUTTON_POSITIVE)
                    {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + context.getPackageName())));
                    }
                    // Rating and declining both set the flag, so every later check returns early
                    // however high the count grows.
                    editor.putBoolean(KEY_OPT_OUT, true);
                }
                // One apply saves whichever change the branch made.
                editor.apply();
            }
        };
        new AlertDialog.Builder(context)
                .setTitle("Rate this app")
                .setMessage("If you enjoy this app, please take a moment to rate it.")
                .setPositiveButton("Rate now", listener)
                .setNeutralButton("Later", listener)
                .setNegativeButton("No, thanks", listener)
                .show();
    }
}
