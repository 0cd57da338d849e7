// Stand-in for the particle effects library's AlphaModifier (Leonids), which is not served.
package com.plattysoft.leonids.modifiers;

public class AlphaModifier {
  final int initialValue;
  final int finalValue;
  final long startMillis;
  final long endMillis;

  /**
   * The values are only stored, and nothing applies them.
   */
  public AlphaModifier(int initialValue, int finalValue, long startMillis, long endMillis) {
    this.initialValue = initialValue;
    this.finalValue = finalValue;
    this.startMillis = startMillis;
    this.endMillis = endMillis;
  }
}
