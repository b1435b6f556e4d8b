/*
 * Collects feedback text, a contact entry, a type chosen in a spinner and picked screenshots, then
 * posts them through NetworkHelper.postReport. A picked image is resolved to a file path on a
 * background pool, re-encoded as JPEG into the OBB directory or the external storage root, and
 * size-checked. It is then stored in mScreenshots under its local path, with that path as a
 * placeholder value, shown through the adapter on the main thread, and uploaded. Upload success
 * replaces the value with the returned result, failure removes the entry, and both delete the
 * local copy. mScreenshots is shared by the pool, the upload callbacks and the UI thread, so every
 * access locks the map.
 */
package com.lanlevio.cleaner.v.a;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanlevio.cleaner.R;
import com.lanlevio.cleaner.view.adapter.ScreenshotAdapter;
import com.lanlevio.cleaner.v.widget.CommonHeaderView;
import com.jaeger.library.StatusBarUtil;
import com.lib.common.base.BaseActivity;
import com.lib.common.thread.ThreadFactoryBuilder;
import com.lib.common.utils.ClickLimiter;
import com.lib.common.utils.FileUtils;
import com.to.base.common.MachineUtils;
import com.lib.common.utils.StatusBarUtils;
import com.lib.common.utils.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.to.base.network2.Callback2;
import com.to.tosdk.NetworkHelper;

import app.withdraw.widget.CosUploadHelper;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 反馈页面
 */
public class FeedbackActivity extends BaseActivity implements ScreenshotAdapter.ScreenshotListener {

  /**
   * Matched in onActivityResult to recognize the gallery result.
   */
  private static final int REQUEST_CODE_PICK_IMAGE = 999;
  /**
   * Upper bound on feedback characters: 500 passes, 501 is rejected.
   */
  private static final int MAX_TEXT_LENGTH = 500;
  /**
   * 2 MiB, that is 2,097,152 bytes; a re-encoded screenshot of this size or more is deleted and
   * rejected, since the check uses >=.
   */
  private static final long MAX_SCREENSHOT_SIZE = 1024 * 1024 * 2;

  @BindView(R.id.tool_bar)
  CommonHeaderView mHeaderView;
  @BindView(R.id.et_problem)
  TextView mEtProblem;
  @BindView(R.id.et_contact_details)
  TextView mEtContactDetails;
  @BindView(R.id.tv_screenshot)
  TextView mTvScreenshot;
  @BindView(R.id.spinner)
  Spinner mSpinner;
  @BindView(R.id.recycler_view)
  RecyclerView mRecyclerView;

  private ScreenshotAdapter mScreenshotAdapter;
  /**
   * Maps each local JPEG path either to itself while its upload is pending or to the upload
   * result; guarded by synchronizing on the map itself.
   */
  private ArrayMap<String, String> mScreenshots = new ArrayMap<>();
  /**
   * Zero-based spinner position; submitFeedback sends it plus one.
   */
  private int mSelectedFeedbackType;
  /**
   * Created lazily on the first pick and shut down in onDestroy; deleteFileAsync does nothing
   * while it is null.
   */
  private ExecutorService mCopyExecutor;
  /**
   * Carries adapter and label updates from the copy pool back to the UI thread.
   */
  private Handler mMainHandler = new Handler(Looper.getMainLooper());

  public static void start(final Activity activity) {
    Intent intent = new Intent(activity, FeedbackActivity.class);
    activity.startActivity(intent);
  }

  @Override
  protected boolean isStatusBarEnabled() {
    return false;
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_feedback;
  }

  @Override
  protected void initData(@Nullable Bundle savedInstanceState) {
    super.initData(savedInstanceState);
    StatusBarUtil.void__4(this, 0, 0);
    StatusBarUtil.final__7(this);
    StatusBarUtils.adjustHeaderPadding(this, mHeaderView);
    mHeaderView.setOnIconClickListener(new CommonHeaderView.OnIconClickListener() {
      @Override
      public void onLeftClick(View v) {
        finish();
      }
    });

    // Spinner positions index this array, and the stored position becomes the reported type.
    final String[] spinnerItems = getResources().getStringArray(R.array.feedback_type);
    ArrayAdapter arrayAdapter = new ArrayAdapter(this, R.layout.item_feedback_select,
        spinnerItems);
    arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    mSpinner.setAdapter(arrayAdapter);

    mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      @SensorsDataInstrumented
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Stays 0 until a selection arrives, which is later sent as type "1".
        mSelectedFeedbackType = position;
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {

      }
    });
    mSpinner.setPopupBackgroundResource(R.drawable.bg_feedback_input);

    mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,
        false));
    // The adapter starts empty, and this activity receives its add and remove callbacks.
    final ArrayList<String> list = new ArrayList<>();
    mScreenshotAdapter = new ScreenshotAdapter(this, list);
    mScreenshotAdapter.setListener(this);
    mRecyclerView.setAdapter(mScreenshotAdapter);

  }

  @OnClick(R.id.btn_submit)
  @SensorsDataInstrumented
  public void onClick(View view) {
    submitFeedback();
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // After shutdown, tasks already submitted still run but new ones are refused; nulling the
    // field makes later deleteFileAsync calls skip the pool.
    if (mCopyExecutor != null) {
      mCopyExecutor.shutdown();
      mCopyExecutor = null;
    }
    // Drops pending adapter updates posted from the copy pool so they do not run against the
    // finished screen.
    mMainHandler.removeCallbacksAndMessages(null);
  }

  @Override
  public void onAddClicked() {
    openImagePicker();
  }

  @Override
  public void onRemoved(String path) {
    // Once the entry is gone, a later upload callback for this path finds no key and stores
    // nothing.
    synchronized (mScreenshots) {
      mScreenshots.remove(path);
    }
    // The label is taken from the adapter's count, not from the map.
    updateScreenshotCount();
  }

  /**
   * Runs on the copy pool; the post moves the adapter and TextView work onto the main thread.
   */
  private void addScreenshotToList(final String path) {
    mMainHandler.post(new Runnable() {
      @Override
      public void run() {
        mScreenshotAdapter.addScreenshot(path);
        updateScreenshotCount();
      }
    });
  }

  private void updateScreenshotCount() {
    int screenshots = mScreenshotAdapter.getScreenshotCount();
    // Shows the adapter count against a fixed 3, for example 2 and 3.
    mTvScreenshot.setText(getString(R.string.screenshot_current, screenshots, 3));
  }

  private void openImagePicker() {
    // Write permission is requested on every pick; the picker opens only when it is granted, and a
    // denial does nothing.
    RxPermissions rxPermissions = new RxPermissions(this);

    addDisposable(rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        .subscribe(new Consumer<Boolean>() {
          @Override
          public void accept(Boolean aBoolean) throws Exception {
            if (aBoolean) {
              Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
              getAlbum.setType("image/*");
              startActivityForResult(getAlbum, REQUEST_CODE_PICK_IMAGE);
            }
          }
        }));
  }

  /**
   * The containsKey checks keep a screenshot removed in the meantime from coming back; the local
   * copy is deleted in either case.
   */
  private void processScreenshot(final String path) {
    CosUploadHelper.uploadFile(this, path, new CosUploadHelper.UploadCallback() {
      @Override
      public void onSuccess(String result) {
        synchronized (mScreenshots) {
          if (mScreenshots.containsKey(path)) {
            mScreenshots.put(path, result);
          }
        }
        deleteFileAsync(path);
      }

      @Override
      public void onError(int errorCode, String errorMsg) {
        synchronized (mScreenshots) {
          if (mScreenshots.containsKey(path)) {
            mScreenshots.remove(path);
          }
        }
        deleteFileAsync(path);
      }
    });
  }

  private void submitFeedback() {
    // Returns with no message when the click limiter is not ready.
    if (!ClickLimiter.getInstance().isReady()) {
      return;
    }
    String feedback = mEtProblem.getText().toString();
    String contact = mEtContactDetails.getText().toString();

    // The trim check also rejects whitespace-only input such as "   ".
    if (TextUtils.isEmpty(feedback) || TextUtils.isEmpty(feedback.trim())) {
      ToastUtils.showToast(R.string.plz_input_feedback);
      return;
    }
    // Length is measured on the untrimmed text, so surrounding spaces count toward 500.
    if (feedback.length() > MAX_TEXT_LENGTH) {
      ToastUtils.showToast(R.string.size_over_500);
      return;
    }
    if (TextUtils.isEmpty(contact) || TextUtils.isEmpty(contact.trim())) {
      ToastUtils.showToast(R.string.plz_input_contact_details);
      return;
    }
    boolean connected = MachineUtils.isNetworkConnected(this);

    if (!connected) {
      ToastUtils.showToast(R.string.network_error);
      return;
    }

    // Types are sent 1-based: spinner position 0 goes out as "1".
    int feedbackType = mSelectedFeedbackType + 1;
    // Screenshots still uploading are left out of the joined string, so an early submit sends
    // fewer of them.
    NetworkHelper.postReport(String.valueOf(feedbackType), contact, feedback,
        joinScreenshotPaths(), new Callback2<String>() {
          @Override
          public void onSuccess2(int code, String msg) {
            // On success the screen closes; on failure the callback's message is shown and the
            // form keeps its input.
            finish();
            ToastUtils.showToast(R.string.feedback_success);
          }

          @Override
          public void onFailure3(int code, String msg) {
            ToastUtils.showToast(msg);
          }
        });
  }

  /**
   * Comma-joined values in map order. For example, values "a" and "b" give "a,b", and no entries
   * give "". A screenshot whose upload has not finished still holds its local path and is left
   * out.
   */
  private String joinScreenshotPaths() {
    StringBuilder sb = new StringBuilder();
    synchronized (mScreenshots) {
      for (int i = 0; i < mScreenshots.size(); i++) {
        String value = mScreenshots.valueAt(i);
        // A null value is skipped the same way as a pending one.
        if (value == null || value.equals(mScreenshots.keyAt(i))) {
          continue;
        }
        if (sb.length() > 0) {
          sb.append(",");
        }
        sb.append(value);
      }
    }
    return sb.toString();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A cancelled picker, another request code or a missing Intent are all ignored.
    if (Activity.RESULT_OK == resultCode && REQUEST_CODE_PICK_IMAGE == requestCode && data != null) {
      Uri selectedImage = data.getData();
      copyPickedImage(selectedImage);
    }
  }

  private void copyPickedImage(final Uri resultUri) {
    if (mCopyExecutor == null) {
      // Core size 0 with a SynchronousQueue means each task reuses an idle thread or starts a new
      // one and never waits in a queue; idle threads end after 60 seconds.
      mCopyExecutor = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
          60L, TimeUnit.SECONDS,
          new SynchronousQueue<Runnable>(),
          new ThreadFactoryBuilder().setNameFormat("copy-pool-%d").build());
    }

    mCopyExecutor.execute(new Runnable() {
      @Override
      public void run() {
        try {
          String filePath;
          filePath = FileUtils.getRealPath(FeedbackActivity.this,
              resultUri);
          // A URI that cannot be resolved to a path is dropped without a message.
          if (TextUtils.isEmpty(filePath)) {
            return;
          }
          File pickedFile = new File(filePath);
          String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
          // The copy goes to the OBB directory, or to the external storage root when getObbDir
          // returns null.
          String path = getObbDir() != null ?
              getObbDir().getAbsolutePath()
              : sdPath;
          // Only the source file name is kept, so a second pick of a file with the same name is
          // rejected as a duplicate while the first is still listed.
          String filePathNew = path + File.separator + pickedFile.getName();
          boolean exists;
          synchronized (mScreenshots) {
            exists = mScreenshots.containsKey(filePathNew);
          }
          if (exists) {
            ToastUtils.showToast(R.string.screenshot_exists);
            return;
          }
          // A null decode result is reported as an unsupported format.
          Bitmap bitmap = FileUtils.loadBitmap(filePath);
          if (bitmap == null) {
            ToastUtils.showToast(R.string.screenshot_format);
            return;
          }
          // The re-encode uses JPEG quality 80, and size is measured after writing, so a large
          // source can still pass if compression shrinks it under 2 MiB.
          FileUtils.saveBitmapToFile(bitmap, filePathNew, 80,
              Bitmap.CompressFormat.JPEG);
          File file = new File(filePathNew);
          if (file.length() >= MAX_SCREENSHOT_SIZE) {
            FileUtils.deleteFileIfPresent(file);
            ToastUtils.showToast(R.string.screenshot_size);
            return;
          }
          synchronized (mScreenshots) {
            // A value equal to its key marks the upload as pending for joinScreenshotPaths.
            mScreenshots.put(filePathNew, filePathNew);
          }
          addScreenshotToList(filePathNew);
          processScreenshot(filePathNew);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  /**
   * Deletion reuses the copy pool; if the pool has not been created or was cleared in onDestroy,
   * the file stays on disk.
   */
  private void deleteFileAsync(final String path) {
    if (mCopyExecutor != null) {
      mCopyExecutor.execute(new Runnable() {
        @Override
        public void run() {
          FileUtils.deleteFileIfPresent(new File(path));
        }
      });
    }
  }
}
