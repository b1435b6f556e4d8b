package app.wechat.tosdk.report;

import com.to.base.common.DebugLog;

public class ToSdkLogger {
    private static final String TAG = "ToSdkChecking";
    private static boolean enabled = DebugLog.isEnabled();

    public static void log(ReportBase reportBase) {
        if (!enabled) {
            return;
        }

        printReport(reportBase);
    }

    private static void printReport(ReportBase reportBase) {
        StringBuilder sb = new StringBuilder();
        sb.append(String.format("\n********************************** "+"TOSDK"+"【%s】"+"Checking"+" *************************************\n", reportBase.channel))
                .append(reportBase.getReport())
                .append(String.format("\n********************************** "+"TOSDK"+"【%s】"+"Checking"+" *************************************", reportBase.channel));

        DebugLog.info(TAG, sb);
    }
}
