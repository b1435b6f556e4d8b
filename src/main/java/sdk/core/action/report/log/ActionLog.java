/*
 * Builds the text of one attribution result for ToSdkLogger. getReport writes the ACTION channel
 * header, then SUCCESS or FAIL, then the error message only on failure, then the config's own text
 * when a config is present.
 */
package sdk.core.action.report.log;

import sdk.core.action.ActionConfig;

import app.wechat.tosdk.report.ReportBase;

public class ActionLog extends ReportBase {

    public boolean success;
    public String errorMsg;
    public ActionConfig config;

    public ActionLog(ActionConfig config) {
        this.channel = "ACTION";
        this.config = config;
    }

    @Override
    public String getReport() {
        StringBuilder msg = new StringBuilder();
        msg.append("【").append(channel).append("】").append("\n");
        msg.append("Status：").append(success ? "SUCCESS" : "FAIL").append("\n");
        if (!success) {
            msg.append("errorMsg：").append(errorMsg).append("\n");
        }
        // A null config only leaves out the trailing config block; the status lines are still
        // written.
        if (config != null) {
            msg.append(config.toString());
        }
        return msg.toString();
    }

}
