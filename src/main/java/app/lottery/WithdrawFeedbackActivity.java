/*
 * Feedback form for the withdraw flow: the user picks a problem type, types a description and
 * contact details, and attaches images. Each picked image is re-encoded to JPEG on a background
 * pool, copied into the obb directory or the external storage root, shown in a horizontal list and
 * uploaded with CosUploadHelper. screenshotPaths maps each local copy to its upload URL and is
 * shared by pool threads, upload callbacks and the main thread under its own lock. Submitting
 * validates the fields and sends only finished uploads. Storage permission is requested before the
 * picker opens, and the picker reopens once it is granted.
 */
package app.lottery;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.to.base.common.DeviceUtils;
import com.lib.common.utils.FileUtils;
import com.to.base.common.MachineUtils;
import com.jaeger.library.StatusBarUtil;
import com.lib.common.utils.StatusBarUtils;
import com.lib.common.utils.ToastUtils;
import com.to.base.network2.Callback2;
import com.to.base.network2.SdkApi;
import com.to.tosdk.R;
import com.to.withdraw.dialog.WithdrawFeedbackSuccessDialog;
import sdk.lifecycle.ActivityStack;
import com.lib.common.thread.ThreadFactoryBuilder;
import app.user.UserInfoManager;
import app.withdraw.carousel.ScreenCaptureAdapter;
import app.withdraw.widget.CosUploadHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class WithdrawFeedbackActivity extends WithdrawBaseActivity implements View.OnClickListener, ScreenCaptureAdapter.ItemActionListener {

    /**
     * Request code checked in onActivityResult; only results with this code and RESULT_OK are
     * copied.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 2;
    /**
     * Request code for the storage permission prompt; a full grant under this code reopens the
     * picker.
     */
    private static final int REQUEST_CODE_PERMISSION = 999;
    /**
     * Upper bound on the raw description length, checked before trimming: 500 characters pass, 501
     * are refused.
     */
    private static final int MAX_PROBLEM_LENGTH = 500;

    private TextView problemInput;
    private TextView contactInput;
    private TextView captureCountText;

    /**
     * Zero-based spinner position; submitFeedback sends it plus one, so position 0 reaches the
     * server as "1".
     */
    private int selectedProblemType;

    /**
     * 2 MiB, which is 2,097,152 bytes; a re-encoded copy is rejected when its length is this value
     * or more.
     */
    private static final long MAX_FILE_SIZE = 1024 * 1024 * 2;
    private ScreenCaptureAdapter screenshotAdapter;
    /**
     * Key is the local copy path; the value is the same path while its upload is pending, then the
     * upload URL. Entries are dropped on upload error or delete. Every access locks on this map
     * because pool threads, upload callbacks and the main thread all touch it.
     */
    private ArrayMap<String, String> screenshotPaths = new ArrayMap<>();
    /**
     * Created on the first image pick and shut down in onDestroy; it also runs the deletion of
     * local copies.
     */
    private ExecutorService copyExecutor;
    /**
     * Carries adapter updates from pool threads to the main thread; pending posts are cleared in
     * onDestroy.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());


    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, WithdrawFeedbackActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.to_activity_withdraw_feedback);
        View titleBar = findViewById(R.id.fl_title);
        StatusBarUtil.void__8(this, 0, null);
        StatusBarUtils.adjustHeaderPadding(this, titleBar);

        Spinner spinner = findViewById(R.id.spinner);
        String[] stringArray = getResources().getStringArray(R.array.to_wd_feedback_type);

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.to_item_feedback_select, stringArray);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(arrayAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is stored before the hint is updated, because updateHintText reads
                // it.
                selectedProblemType = position;
                updateHintText();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinner.setPopupBackgroundResource(R.drawable.to_bg_feedback_input);

        problemInput = findViewById(R.id.et_problem);
        contactInput = findViewById(R.id.et_contact_details);
        captureCountText = findViewById(R.id.tv_screen_capture);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        screenshotAdapter = new ScreenCaptureAdapter(this, new ArrayList<String>());
        screenshotAdapter.setActionListener(this);
        recyclerView.setAdapter(screenshotAdapter);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
    }

    private void updateHintText() {
        // Spinner position 3 gets the alternative hint string; every other position gets the
        // default one.
        int hintRes = selectedProblemType == 3 ? R.string.to_wd_input_problem2 : R.string.to_wd_input_problem;
        EditText editText = findViewById(R.id.et_problem);
        editText.setHint(hintRes);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is nulled after shutdown, so deleteFileAsync skips deleting copies whose
        // uploads finish later.
        if (copyExecutor != null) {
            copyExecutor.shutdown();
            copyExecutor = null;
        }
        // Drops queued adapter updates so none run on a destroyed screen.
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any denied result leaves the picker closed; the user has to tap add again.
        if (REQUEST_CODE_PERMISSION == requestCode && allPermissionsGranted(grantResults)) {
            openImagePicker();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick under REQUEST_CODE_PICK_IMAGE with a result Intent is copied; a
        // cancelled pick does nothing.
        if (Activity.RESULT_OK == resultCode && REQUEST_CODE_PICK_IMAGE == requestCode && data != null) {
            Uri uri = data.getData();
            copyImageFromUri(uri);

        }
    }

    /**
     * Returns false at the first PERMISSION_DENIED entry; an empty array yields true.
     */
    private boolean allPermissionsGranted(int[] grantResults) {
        for(int grantResult : grantResults) {
            if(grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.btn_submit) {
            submitFeedback();
        }
        // The click is reported after it is handled, for both buttons and for any other view.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void submitFeedback() {
        // Returns early when DeviceUtils.isFastDoubleClick reports true, before any field check or
        // toast.
        if (DeviceUtils.isFastDoubleClick()) {
            return;
        }
        String problem = problemInput.getText().toString();
        String contact = contactInput.getText().toString();
        // Checks run in order and stop at the first failure, each with its own toast: blank
        // description, over-long description, blank contact, then no network.
        if (TextUtils.isEmpty(problem) || TextUtils.isEmpty(problem.trim())) {
            ToastUtils.showToast(R.string.to_wd_plz_input_feedback);
            return;
        }
        if (problem.length() > MAX_PROBLEM_LENGTH) {
            ToastUtils.showToast(R.string.to_wd_size_over_500);
            return;
        }
        if (TextUtils.isEmpty(contact) || TextUtils.isEmpty(contact.trim())) {
            ToastUtils.showToast(R.string.to_wd_plz_input_contact_details);
            return;
        }
        if (!MachineUtils.isNetworkAvailable(ActivityStack.getApplication())) {
            ToastUtils.showToast(R.string.to_wd_network_error);
            return;
        }
        // Example: spinner position 2 is sent as problem type "3".
        int problemType = selectedProblemType + 1;
        // A screenshot whose upload has not finished is left out, because its value is still its
        // local path.
        SdkApi.submitFeedback(UserInfoManager.getInstance().getUserId(),String.valueOf(problemType), contact, problem, joinScreenshotPaths(), new Callback2<String>(){
            @Override
            public void onSuccess2(int code, String msg) {
                // The success dialog is skipped when the activity is already finishing, so nothing
                // is shown on a closing screen.
                if (!isFinishing()) {
                    WithdrawFeedbackSuccessDialog.showDialog(getSupportFragmentManager());
                }
            }

            @Override
            public void onFailure3(int errCode, String msg) {
                // On failure the server's message is shown as-is and the form keeps its contents
                // for another try.
                ToastUtils.showToast(msg);
            }
        });
    }

    /**
     * Builds the comma-separated list sent with the feedback, in map order. Example: {a.jpg→a.jpg,
     * b.jpg→url1, c.jpg→url2} gives "url1,url2"; with no finished uploads it returns an empty
     * string.
     */
    private String joinScreenshotPaths() {
        StringBuilder builder = new StringBuilder();
        synchronized (screenshotPaths) {
            for (int i = 0; i < screenshotPaths.size(); i++) {
                String val = screenshotPaths.valueAt(i);
                if (val == null || val.equals(screenshotPaths.keyAt(i))) {
                    continue;
                }
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(val);
            }
        }
        return builder.toString();
    }

    private boolean hasStoragePermission() {
        // Before API 23 storage permission is granted at install time, so no runtime check is
        // made.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return permission == PackageManager.PERMISSION_GRANTED;
    }

    private void copyImageFromUri(Uri uri) {
        // Zero core threads and a SynchronousQueue mean each task runs on an idle thread or a new
        // one; idle threads end after 60 seconds.
        if (copyExecutor == null) {
            ThreadFactory mThreadFactory = new ThreadFactoryBuilder()
                    .setNameFormat("copy-pool-%d").build();
            copyExecutor = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
                    60L, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>(),
                    mThreadFactory)
            ;
        }
        copyExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String path = FileUtils.getRealPath(WithdrawFeedbackActivity.this, uri);
                    // A Uri that resolves to no file path is dropped without a toast.
                    if (TextUtils.isEmpty(path)) {
                        return;
                    }
                    File srcFile = new File(path);
                    File sdDir = Environment.getExternalStorageDirectory();
                    String sdPath = sdDir.getAbsolutePath();
                    // 如果有obb目录，则优先使用obb目录
                    String dirPath = getObbDir() !=null ? getObbDir().getAbsolutePath() : sdPath;
                    // The copy keeps only the source file name, so two images with the same name,
                    // even from different folders, count as duplicates.
                    String outPutPath = dirPath + File.separator + srcFile.getName();
                    boolean exists;
                    // The lookup is done under the lock because upload callbacks and onDelete
                    // change the map from other threads.
                    synchronized (screenshotPaths) {
                        exists = screenshotPaths.containsKey(outPutPath);
                    }
                    if (exists) {
                        ToastUtils.showToast(R.string.to_wd_screen_capture_exists);
                        return;
                    }
                    Bitmap bitmap = FileUtils.loadBitmap(path);
                    if (null == bitmap) {
                        ToastUtils.showToast(R.string.to_wd_screen_capture_format);
                        return;
                    }
                    // Re-encoding at JPEG quality 80 gives every attachment the same format, and
                    // the size limit is applied to this copy, not the source.
                    FileUtils.saveBitmapToFile(bitmap, outPutPath, 80, Bitmap.CompressFormat.JPEG);
                    File file = new File(outPutPath);
                    // An oversized copy is deleted at once so nothing is left on disk for a
                    // rejected image.
                    if (file.length() >= MAX_FILE_SIZE) {
                        FileUtils.deleteFileIfPresent(file);
                        ToastUtils.showToast(R.string.to_wd_screen_capture_size);
                        return;
                    }
                    synchronized (screenshotPaths) {
                        // Key and value both being the path marks the upload as pending;
                        // joinScreenshotPaths skips such entries.
                        screenshotPaths.put(outPutPath, outPutPath);
                    }
                    // The item is shown before the upload starts; the upload result only changes
                    // the map.
                    addScreenshotToAdapter(outPutPath);
                    uploadScreenshot(outPutPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void uploadScreenshot(final String path) {
        CosUploadHelper.uploadFile(this, path, new CosUploadHelper.UploadCallback() {
            @Override
            public void onSuccess(String url) {
                synchronized (screenshotPaths) {
                    // The containsKey check stops a screenshot deleted during its upload from
                    // being added back with its URL.
                    if (screenshotPaths.containsKey(path)) {
                        screenshotPaths.put(path,url);
                    }
                }
                // The local copy is deleted after a successful upload, and also after an error.
                deleteFileAsync(path);
            }

            @Override
            public void onError(int code, String msg) {
                synchronized (screenshotPaths) {
                    if (screenshotPaths.containsKey(path)) {
                        // A failed upload leaves the map, so it is never sent with the feedback.
                        screenshotPaths.remove(path);
                    }
                }
                deleteFileAsync(path);
            }

        });
    }

    private void deleteFileAsync(final String path) {
        // Without the pool, whether not yet created or already shut down, the file is left in
        // place.
        if (copyExecutor != null) {
            copyExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    FileUtils.deleteFileIfPresent(new File(path));
                }
            });
        }
    }

    private void addScreenshotToAdapter(final String path) {
        // Posted because this runs on a pool thread, while the adapter and the count text are
        // changed only on the main thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                screenshotAdapter.addItem(path);
                updateCaptureCount();
            }
        });
    }


    @Override
    public void onDelete(String uri) {
        synchronized (screenshotPaths) {
            // Removing the entry is enough to keep the screenshot out of the submission; a later
            // upload callback finds no key and leaves it removed.
            screenshotPaths.remove(uri);
        }
        updateCaptureCount();
    }

    @Override
    public void onAdd() {
        openImagePicker();
    }

    private void updateCaptureCount() {
        // The count comes from the adapter, not the map, and fills the first placeholder of the
        // format string, with 3 as the second.
        int count = screenshotAdapter.getItemSize();
        captureCountText.setText(getString(R.string.to_wd_screen_capture_current, count, 3));
    }


    private void openImagePicker() {
        // Without permission, the result arrives in onRequestPermissionsResult, which opens the
        // picker on a grant.
        if (hasStoragePermission()) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_PERMISSION);
        }
    }
}
