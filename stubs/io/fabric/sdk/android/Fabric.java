// Stand-in for Fabric: the Fabric SDK is not served to this build.
package io.fabric.sdk.android;

public class Fabric {
  /** Whether the SDK runs in debug mode: Fabric is never set up as debuggable by this app. */
  public static boolean isDebuggable() {
    return false;
  }
}
