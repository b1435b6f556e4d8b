/*
 * Declares the operations shared by ad types: a readiness check, a load listener and extra
 * parameters.
 */
package com.anythink.basead.ad;

import com.anythink.basead.listener.AdLoadListener;

import java.util.Map;

public interface AdOperations {
    
   
    boolean isReady();

    void setLoadListener(AdLoadListener listener);
    
    void setExtras(Map<String, Object> extraMap);

}
