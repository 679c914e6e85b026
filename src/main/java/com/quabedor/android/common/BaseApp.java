/*
 * Keeps the running Application in a static field set in onCreate; getApplication returns null
 * before that.
 */
package com.quabedor.android.common;

import android.app.Application;

public class BaseApp extends Application {

   private static BaseApp sApp;

   public boolean isLaunching = true;
   public boolean isFCNSRegistrationDone = false;

   @Override
   public void onCreate() {
      super.onCreate();
      sApp = this;
   }

   public static BaseApp getApplication() {
      return sApp;
   }

}
