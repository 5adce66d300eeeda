/*
 * Holds the stats preferences and a lazily built stream that reads the advertising id. The stream
 * stores the id under "gaid" and sets personalized ads from the limit-ad-tracking flag. All state
 * is static and set up when the class loads, so BaseApplication.getInstance() must already be
 * usable the first time this class is touched.
 */
package com.ss.android.framework.statistic;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.i18n.business.framework.legacy.service.tracking.EventMarker;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.ss.android.application.app.core.BaseApplication;
import com.ss.android.application.article.buzzad.AdServiceLocator;
import com.ss.android.network.threadpool.NetworkThreads;
import com.ss.android.utils.app.LazySingleton;

import rx.Observable;
import rx.Subscriber;

public class AdIdStore implements EventMarker {
   public static final String TAG = "a";
   public static SharedPreferences statsPrefs;
   public static Boolean requesting;
   public static LazySingleton<Observable<String>> gaidCache;

   static {
      requesting = false;
      // The preferences are opened once, when the class loads.
      statsPrefs = BaseApplication.getInstance().getSharedPreferences("applog_stats", Context.MODE_PRIVATE);
      // Fetches the advertising id once and replays it to every later subscriber
      gaidCache = new LazySingleton<Observable<String>>() {
         @Override
         public Observable<String> create() {
            return Observable.create(new Observable.OnSubscribe<String>() {
               @Override
               public void call(Subscriber<? super String> subscriber) {
                  try {
                     // subscribeOn moves this blocking lookup onto NetworkThreads.SCHEDULER
                     // instead of the subscribing thread.
                     AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(BaseApplication.getInstance());
                     if (adInfo != null) {
                        String gaid = adInfo.getId();
                        Boolean limitAdTracking = adInfo.isLimitAdTrackingEnabled();
                        SharedPreferences.Editor editor = AdIdStore.statsPrefs.edit();
                        editor.putString("gaid", gaid);
                        editor.apply();
                        // Personalized ads are turned on exactly when ad tracking is not limited:
                        // a limit flag of true stores false.
                        AdServiceLocator.INSTANCE.getAdSettings().getAdTracking().setPersonalizedAdsEnabled(Boolean.valueOf(!limitAdTracking.booleanValue()));
                        subscriber.onNext(gaid);
                        subscriber.onCompleted();
                        return;
                     }
                  } catch (Exception e) {
                     e.printStackTrace();
                  }

                  // A null info or a caught exception ends here. Subscribers then get an empty
                  // string instead of an error, and no "gaid" is written.
                  subscriber.onNext("");
                  subscriber.onCompleted();
               }
            }).subscribeOn(NetworkThreads.SCHEDULER);
         }
      };
   }

}
