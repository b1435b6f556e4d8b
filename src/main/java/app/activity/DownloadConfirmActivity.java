/*
 * Shows a download confirmation dialog for the URL handed to start and runs the stored Runnable
 * only if the user presses the positive button. start writes the URL and callback into static
 * fields before launching the activity, and onCreate reads them from there rather than from intent
 * extras. The dialog cannot be cancelled, and the back key is swallowed, so one of the two buttons
 * must be pressed. Both buttons finish the activity, and onDestroy then clears the shared fields.
 */
package app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class DownloadConfirmActivity extends Activity {

    /**
     * Static so start can pass the URL without intent extras; if it is null when onCreate runs,
     * string concatenation puts the text null into the message.
     */
    public static String downloadUrl;

    /**
     * Shared by every instance, so a second start call before the first dialog is answered
     * replaces the callback the first dialog will run.
     */
    private static Runnable confirmAction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If building or showing the dialog throws, the activity finishes instead of staying open
        // with no dialog.
        try {
            AlertDialog dialog = new AlertDialog.Builder(this).setTitle("下载")
                    .setMessage("立即下载" + '"' + downloadUrl + '"' + '?')
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public final void onClick(DialogInterface dialog, int which) {
                            // start may be given a null nextTask, in which case confirming only
                            // closes the screen.
                            if (confirmAction != null) {
                                confirmAction.run();
                            }
                            DownloadConfirmActivity.this.finish();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public final void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            DownloadConfirmActivity.this.finish();
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }
                    }).setCancelable(false)
                    .create();
            dialog.show();
        } catch (Throwable e) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing both statics stops the callback and whatever it references from outliving this
        // screen.
        downloadUrl = null;
        confirmAction = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is swallowed so the dialog has to be answered
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public static void start(Context context, String url, Runnable nextTask) {
        DownloadConfirmActivity.downloadUrl = url;
        DownloadConfirmActivity.confirmAction = nextTask;
        Intent intent = new Intent(context, DownloadConfirmActivity.class);
        // Needed because the context may not be an Activity, and starting an activity from such a
        // context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
