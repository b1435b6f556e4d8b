/*
 * Base class for reports; ToSdkLogger puts channel in the banner around the text that getReport
 * returns.
 */
package app.wechat.tosdk.report;

public abstract class ReportBase {
    public String channel;

    public abstract String getReport();
}
