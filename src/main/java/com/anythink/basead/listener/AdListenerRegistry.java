/*
 * Keeps one process-wide map from ad id strings to state listeners, so code that holds only an id
 * can find the callbacks for that ad. The single instance is created lazily through a holder class
 * on the first getInstance call.
 */
package com.anythink.basead.listener;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import ad.model.AdError2;

public class AdListenerRegistry {

   /**
    * 广告状态listener
    */
   public interface StateListener extends Serializable {
     
     void onStart();
     
      void onError(AdError2 error);

      void onResult(boolean granted);
     
      void onPause();

      void onResume();

      void onComplete();
     
      void onSkip();

      void onClose();
   }
   
 public static final String TAG = "b";
   private Map<String, StateListener> listeners;

   public static AdListenerRegistry getInstance() {
      return AdListenerRegistry.SingletonHolder.INSTANCE;
   }
   
   /**
    * A second listener added under the same id replaces the first.
    */
   public final void addListener(String adId, AdListenerRegistry.StateListener listener) {
      this.listeners.put(adId, listener);
   }
   
   /**
    * Returns null for an id that was never added or has been removed.
    */
   public final AdListenerRegistry.StateListener getListener(String adId) {
      return (AdListenerRegistry.StateListener)this.listeners.get(adId);
   }
   
   public final void removeListener(String adId) {
      this.listeners.remove(adId);
   }
   
   private AdListenerRegistry() {
      this.listeners = new HashMap(2);
   }

   private static final class SingletonHolder {
      private static final AdListenerRegistry INSTANCE = new AdListenerRegistry();
   }
}
