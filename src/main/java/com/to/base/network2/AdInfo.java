/*
 * Holds the descriptive fields of one ad as public strings and flattens them into a key-value map
 * whose keys match the field names.
 */
package com.to.base.network2;

import java.util.HashMap;
import java.util.Map;

/**
 * 定制广告信息
 */

public class AdInfo {

    public String adPlaceId;
    public String adScene;
    public String adSceneId;
    public String adSource;
    public String adType;
    public String appName;
    public String description;
    public String packageName;
    public String source;
    public String title;
    public String picUrl;
    public String pageUrl;

    /**
     * Builds a new HashMap on every call with all twelve keys present. Unset fields go in as null
     * values rather than being left out, so callers always see every key.
     */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("adPlaceId", adPlaceId);
        map.put("adScene", adScene);
        map.put("adSceneId", adSceneId);
        map.put("adSource", adSource);
        map.put("adType", adType);
        map.put("appName", appName);
        map.put("description", description);
        map.put("packageName", packageName);
        map.put("source", source);
        map.put("title", title);
        map.put("picUrl",picUrl);
        map.put("pageUrl",pageUrl);
        return map;
    }

}
