// Stand-in for the particle effects library's ScaleModifier (Leonids), which is not served.
package com.plattysoft.leonids.modifiers;

public class ScaleModifier {
  final float initialValue;
  final float finalValue;
  final long startMillis;
  final long endMillis;

  /**
   * The values are only stored, and no particle is ever scaled.
   */
  public ScaleModifier(float initialValue, float finalValue, long startMillis, long endMillis) {
    this.initialValue = initialValue;
    this.finalValue = finalValue;
    this.startMillis = startMillis;
    this.endMillis = endMillis;
  }
}
