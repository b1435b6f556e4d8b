package app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import com.anythink.china.common.short__2;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Runs a permission request only when the intent's type extra equals PERMISSION_REQUEST_TYPE. Any
 * other intent finishes at once.
 */
public class PermissionRequestActivity extends Activity {
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_PERMISSION_LIST = "permission_list";
    public static final String EXTRA_REQUEST_CODE = "request_code";
    public static final int PERMISSION_REQUEST_TYPE = 1000;
    /**
     * Keyed by request code. An entry is removed when the result for its code arrives, and its
     * callback hears that result.
     */
    public static final ConcurrentHashMap<Integer, short__2.continue__2> pendingCallbacks = new ConcurrentHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent.getIntExtra(EXTRA_TYPE, 0) == PERMISSION_REQUEST_TYPE) {
            // A missing request code extra defaults to 0.
            ActivityCompat.requestPermissions(this, intent.getStringArrayExtra(EXTRA_PERMISSION_LIST), intent.getIntExtra(EXTRA_REQUEST_CODE, 0));
            return;
        }
        finish();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Drop the pending entry for this request code and pass the result on to it
        short__2.continue__2 callback = pendingCallbacks.get(requestCode);
        if (callback != null) {
            pendingCallbacks.remove(requestCode);
            callback.onRequestPermissionsResult(permissions, grantResults);
        }
        // The activity closes after every result, whether or not a callback was pending.
        finish();
    }
}
