/*
 * WeChat report whose text is a channel header, a status line reading SUCCESS or FAIL from
 * configSuccess, and the detail lines that ToSdkChecker collected.
 */
package app.wechat.tosdk.report;

public class WechatReport extends ReportBase {
    public boolean configSuccess;
    public String detail;

    public WechatReport() {
        channel = "WECHAT";
    }

    @Override
    public String getReport() {
        StringBuilder sb = new StringBuilder();
        sb.append("【").append(channel).append("】").append("\n");
        sb.append("config status：").append(configSuccess ? "SUCCESS" : "FAIL").append("\n");
        sb.append(detail);
        return sb.toString();
    }
}
