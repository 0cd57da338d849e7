// Stand-in for Fabric (io.fabric.sdk.android.Fabric): the Fabric SDK is not served to this build.
package d.a.a.a;

public class c_2 {
  /** Whether the SDK runs in debug mode: Fabric is never set up as debuggable by this app. */
  public static boolean h() {
    return false;
  }
}
