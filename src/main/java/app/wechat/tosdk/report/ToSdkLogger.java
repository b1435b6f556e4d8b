/*
 * Prints a report between two banner lines that name its channel, using LogUtils.info with the tag
 * ToSdkChecking. Nothing is printed when logging was off at class load.
 */
package app.wechat.tosdk.report;

import com.to.base.common.LogUtils;

public class ToSdkLogger {
    private static final String TAG = "ToSdkChecking";
    /**
     * Read once when the class loads, so later changes to LogUtils.isEnabled do not switch this
     * logger on or off.
     */
    private static boolean enabled = LogUtils.isEnabled();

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

        LogUtils.info(TAG, sb);
    }
}
