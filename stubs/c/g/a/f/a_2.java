// Stand-in for the particle effects library's AlphaModifier (Leonids, obfuscated as c.g.a.f.a_2), which is not served.
package c.g.a.f;

public class a_2 {
  final int initialValue;
  final int finalValue;
  final long startMillis;
  final long endMillis;

  /** AlphaModifier(initialValue, finalValue, startMillis, endMillis). */
  public a_2(int initialValue, int finalValue, long startMillis, long endMillis) {
    this.initialValue = initialValue;
    this.finalValue = finalValue;
    this.startMillis = startMillis;
    this.endMillis = endMillis;
  }
}
