/*
 * Debug screen with four tools: server environment, log switch, channel override and an analytics
 * event test. onCreate loads the layout and initViews wires each section in turn. The log and
 * channel tools write their new value to the "sp_name_debug" preferences and end the process two
 * seconds later. Server switching is handed to DebugServerDialog, which uses the same preference
 * file. Every click handler also reports the click to SensorsDataAutoTrackHelper, on each return
 * path.
 */
package app.debug;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.to.base.common.LogUtils;
import com.to.base.common.SharedPrefsWrapper;
import com.lib.common.utils.ToastUtils;
import com.to.base.network2.SdkApi;
import com.to.tosdk.R;

import app.lottery.WithdrawBaseActivity;
import app.umeng.UmengAgent;

public class DebugActivity extends WithdrawBaseActivity {

    private void setupUmengEventTest() {
        // Sends the demo music event through UmengAgent and tells the user to check the local log
        // and the Umeng console for the result.
        findViewById(R.id.umeng_on_event_object_btn).setOnClickListener(view -> {
            UmengAgent.sendMusicEventDemo(DebugActivity.this);
            ToastUtils.show("在本地日志和友盟后台查看上报结果");
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    private void setupLogSwitch() {
        TextView logText=findViewById(R.id.log_tv);
        // Shows the current state when the screen opens ("开" is on, "关" is off), so the label is
        // right before any click.
        String txt = "日志开关："+ (LogUtils.isEnabled() ? "开" : "关");
        logText.setText(txt);
        // Each click flips the current state. The change is applied now with LogUtils.setEnabled
        // and also stored as a log type before the process exits.
        findViewById(R.id.log_btn).setOnClickListener(view -> {
            boolean enabled=!LogUtils.isEnabled();
            // stored log type: 1 when logging gets enabled, 2 when it gets disabled
            int logType=enabled?1:2;
            SharedPrefsWrapper.getInstance("sp_name_debug").setInt("sp_key_debug_log_type",logType);
            LogUtils.setEnabled(enabled);
            String switchText = "日志开关："+ (enabled ? "开" : "关");
            logText.setText(switchText);
            ToastUtils.show(switchText+",2秒后自动既出");
            exitAppDelayed();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    private void initViews() {
        // The order only sets which section is wired first; the sections share no state.
        setupServerTypeView();
        setupLogSwitch();
        setupChannelReset();
        setupUmengEventTest();
    }

    private void setupServerTypeView() {
        TextView serverTypeTv=findViewById(R.id.server_type_tv);
        String serverText;
        // Turns SdkApi.envType into a label: 1 is the test server, 2 the gray server, 3 the
        // release server, and any other value "unknown".
        switch (SdkApi.envType){
            case 1:
                serverText="测试服";
                break;
            case 2:
                serverText="灰度服";
                break;
            case 3:
                serverText="正式服";
                break;
            default:
                serverText="未知";
                break;
        }
        serverText="当前服务器为【"+serverText+"】";
        serverTypeTv.setText(serverText);
        // Switching is done in DebugServerDialog; this screen only shows the current value and
        // opens the dialog.
        findViewById(R.id.server_type_btn).setOnClickListener(view->{
           DebugServerDialog.show(this);
           SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    /**
     * Posts to the decor view, so the exit runs on the main thread after 2000 ms and leaves time
     * for the toast. System.exit(0) ends the whole process, not only this activity.
     */
    private void exitAppDelayed() {
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                System.exit(0);
            }
        },2000);
    }

    private void setupChannelReset() {
        EditText channelEt=findViewById(R.id.channel_et);
        // The current channel is shown as the hint only when it is non-empty, so the field itself
        // starts blank.
        if (!TextUtils.isEmpty(SdkApi.channel)){
            channelEt.setHint(SdkApi.channel);
        }
        findViewById(R.id.channel_btn).setOnClickListener(view -> {
            String reChannel=channelEt.getText().toString();
            // Empty input is rejected with a toast and nothing is stored.
            if (TextUtils.isEmpty(reChannel)){
                ToastUtils.show("重置渠道不能为空！输入重置渠道");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // Entering the current channel again is also rejected, so only a real change is stored
            // and triggers the exit.
            if (reChannel.equals(SdkApi.channel)){
                ToastUtils.show("重置渠道与当前渠道一样！");
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // The override is written with setString under "sp_key_debug_channel" and the process
            // exits two seconds later.
            SharedPrefsWrapper.getInstance("sp_name_debug").setString("sp_key_debug_channel",reChannel);
            ToastUtils.show("渠道已重置,2秒后自动退出");
            exitAppDelayed();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.to_activity_debug);
        initViews();
    }

    /**
     * Opens the debug screen from any activity; it takes no extras.
     */
    public static void launch(Activity activity){
        activity.startActivity(new Intent(activity, DebugActivity.class));
    }
}
