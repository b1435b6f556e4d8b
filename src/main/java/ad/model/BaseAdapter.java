/*
 * Abstract adapter for a loaded ad that exposes its detail and network info map, accepts tracking
 * info, and releases its resources on destroy.
 */
package ad.model;

import com.anythink.core.common.short$static;

import java.util.Map;

public abstract class BaseAdapter {

    public abstract short$static getDetail();
    public abstract void destroy();
    public abstract void setTrackingInfo(short$static unitGroupInfo);
    public abstract void setNetworkInfoMap(Map<String, Object> map);
    public abstract Map<String, Object> getNetworkInfoMap();
}
