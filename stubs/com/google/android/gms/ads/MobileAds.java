// Stand-in for AdMob's MobileAds (pre-v20 API): AdMob is not served to this build and no ad network is reached.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

  /**
   * The empty body ignores both arguments.
   */
  public static void initialize(Context context, String applicationCode) {
  }
}
