/*
 * Dialog for picking the server environment: test (1), gray (2) or release (3). onCreate checks
 * the radio button that matches SdkApi.envType. It attaches the change listener only after that,
 * so the preselection never triggers a switch. Picking a different button stores the type in the
 * "sp_name_debug" preferences, dismisses the dialog and, two seconds later, finishes the host
 * activity and ends the process.
 */
package app.debug;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.dialog.BaseDialog;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.to.base.common.SharedPrefsWrapper;
import com.lib.common.utils.ToastUtils;
import com.to.base.network2.SdkApi;
import com.to.tosdk.R;

public class DebugServerDialog extends BaseDialog {

    public DebugServerDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getWindowAnimations() {
        return R.style.CustomCenterDialogAnim;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.to_dialog_debug_server;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RadioButton rbTest=findViewById(R.id.rb_server_test);
        RadioButton rbGray=findViewById(R.id.rb_server_gray);
        RadioButton rbRelease=findViewById(R.id.rb_server_release);
        // An envType other than 1, 2 or 3 leaves no button checked, so any pick then counts as a
        // change.
        switch (SdkApi.envType){
            case 1:
                rbTest.setChecked(true);
                break;
            case 2:
                rbGray.setChecked(true);
                break;
            case 3:
                rbRelease.setChecked(true);
                break;
        }

        RadioGroup serverRg=findViewById(R.id.rg_server);
        // RadioGroup reports only changes, so tapping the button that is already checked does not
        // switch or exit.
        serverRg.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId==R.id.rb_server_test){
               switchServer(1);
            }else if (checkedId==R.id.rb_server_gray){
                switchServer(2);
            }else if (checkedId==R.id.rb_server_release){
                switchServer(3);
            }
            SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
        });
    }

    public static void show(Activity activity){
        new DebugServerDialog(activity).show();
    }

    /**
     * Writes with commitInt rather than the setInt used by DebugActivity. The dialog is dismissed
     * at once, while the posted runnable finishes the activity from getActivity and calls
     * System.exit(0) after 2000 ms.
     */
    private void switchServer(int serverType) {
        SharedPrefsWrapper.getInstance("sp_name_debug").commitInt("sp_key_debug_server_type",serverType);
        ToastUtils.show("服务器已切换，请重新打开App，2秒后自动退出");
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                getActivity().finish();
                System.exit(0);
            }
        },2000);
        dismiss();
    }

}
