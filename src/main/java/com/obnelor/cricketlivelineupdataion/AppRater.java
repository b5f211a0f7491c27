/*
 * Counts app launches in a private preference file and, from the third launch on, shows a dialog
 * asking the user to rate the app in the store. app_launched updates the counters and hands its
 * editor to showRateDialog. The dialog's buttons write the opt-out flag through that same editor,
 * after the launch counts have already been committed. Once the opt-out flag is set, app_launched
 * returns at once and the counters stop changing.
 */
package com.obnelor.cricketlivelineupdataion;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

public class AppRater {
    private final static String APP_TITLE = "Cricket Live Line";
    private final static String APP_PACKAGE_NAME = "com.obnelor.cricketlivelineupdataion";
    /**
     * With 0 days the date check passes on every launch, so only the launch count decides when the
     * dialog appears.
     */
    private final static int DAYS_UNTIL_PROMPT = 0;//Min number of days
    /**
     * Compared with >=, so the third launch and every later one prompt until the user opts out.
     */
    private final static int LAUNCH_UNTIL_PROMPT = 3;//Min number of launches

    public static void app_launched (Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences("rate_app", Context.MODE_PRIVATE);
        // Set by "Rate Now" or "No, Thanks"; "Later" leaves it unset, so the prompt returns on the
        // next launch.
        if (prefs.getBoolean("dontshowagain", false)) { return ; }

        SharedPreferences.Editor editor = prefs.edit();

        // Increment launch counter
        long launch_count = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launch_count);

        // Get date of first launch
        Long date_firstLaunch = prefs.getLong("date_first_launch", 0);
        // 0 is the default for a missing key, so only the first call stores the current time.
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_first_launch", date_firstLaunch);
        }

        // Wait at least n days before opening
        if (launch_count >= LAUNCH_UNTIL_PROMPT) {
            if (System.currentTimeMillis() >= date_firstLaunch +
                    (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
                showRateDialog(mContext, editor);
            }
        }

        // Commits the new count and first-launch time before any button is pressed; the dialog is
        // only shown here, not waited on.
        editor.commit();
    }

    public static void showRateDialog (final Context mContext, final SharedPreferences.Editor editor) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        builder.setMessage("If you enjoy using Cricket Live Line, please take a moment to rate this app. Thank you for your support!")
                .setTitle("Rate Cricket Live Line")
                .setIcon(mContext.getApplicationInfo().icon)
                .setCancelable(false)
                .setPositiveButton("Rate Now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        editor.putBoolean("dontshowagain", true);
                        editor.commit();
                        try {
                            // Opens the store page through a market URI; with no app to handle it
                            // the catch below shows a toast, and the opt-out flag is already saved
                            // by then.
                            mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + APP_PACKAGE_NAME)));

                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(mContext, "Playstore not found!", Toast.LENGTH_LONG).show();
                        }

                        dialog.dismiss();
                    }
                })
                .setNeutralButton("Later", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(mContext, "Thanks for using Cricket Live Line", Toast.LENGTH_LONG).show();
                        dialog.dismiss();
                    }
                })
                .

                    setNegativeButton("No, Thanks", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (editor != null) {
                                editor.putBoolean("dontshowagain", true);
                                editor.commit();
                            }
                            Toast.makeText(mContext, "Thanks for using Cricket Live Line", Toast.LENGTH_LONG).show();
                            dialog.dismiss();
                        }
                    });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
