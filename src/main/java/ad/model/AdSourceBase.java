/*
 * Abstract description of one ad source that holds its id, class name and network firm id, while
 * subclasses supply the request parameters and accept a format.
 */
package ad.model;

import java.util.Map;

public abstract class AdSourceBase {
    protected String adSourceId;
    protected String className;
    protected int networkFirmId;

    public String getAdSourceId() { return adSourceId; }

    public String getClassName() { return className; }

    public int getNetworkFirmId() { return networkFirmId; }

    public void setAdSourceId(String adSourceId) {
        this.adSourceId = adSourceId;
    }

    public abstract Map<String, Object> getRequestParamMap();
    public abstract void setFormat(String format);


}
