// Stand-in for AdMob's AdRequest and its Builder (pre-v20 API): AdMob is not served to this build.
package com.google.android.gms.ads;

public class AdRequest {

  public static class Builder {

    public AdRequest build() {
      return new AdRequest();
    }
  }
}
