// Stand-in for the particle effects library's ScaleModifier (Leonids, obfuscated as c.g.a.f.c_2), which is not served.
package c.g.a.f;

public class c_2 {
  final float initialValue;
  final float finalValue;
  final long startMillis;
  final long endMillis;

  /** ScaleModifier(initialValue, finalValue, startMillis, endMillis). */
  public c_2(float initialValue, float finalValue, long startMillis, long endMillis) {
    this.initialValue = initialValue;
    this.finalValue = finalValue;
    this.startMillis = startMillis;
    this.endMillis = endMillis;
  }
}
