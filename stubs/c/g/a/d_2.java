// Stand-in for the particle effects library's ParticleSystem (Leonids, obfuscated as c.g.a.d_2), which is not served.
// It holds what the caller configures; nothing is emitted, so nothing is drawn.
package c.g.a;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class d_2 {
  final Activity activity;
  final int maxParticles;
  final int drawableRes;
  final long timeToLive;
  float speedMinX, speedMaxX, speedMinY, speedMaxY;
  float acceleration;
  int accelerationAngle;
  int minRotation, maxRotation;
  float rotationSpeed;
  long fadeOutMillis;
  final List<Object> modifiers = new ArrayList<Object>();

  /** ParticleSystem(activity, maxParticles, drawableResId, timeToLive). */
  public d_2(Activity activity, int maxParticles, int drawableRes, long timeToLive) {
    this.activity = activity;
    this.maxParticles = maxParticles;
    this.drawableRes = drawableRes;
    this.timeToLive = timeToLive;
  }

  /** setSpeedByComponentsRange(speedMinX, speedMaxX, speedMinY, speedMaxY). */
  public d_2 a(float speedMinX, float speedMaxX, float speedMinY, float speedMaxY) {
    this.speedMinX = speedMinX;
    this.speedMaxX = speedMaxX;
    this.speedMinY = speedMinY;
    this.speedMaxY = speedMaxY;
    return this;
  }

  /** setAcceleration(value, angle). */
  public d_2 a(float acceleration, int angle) {
    this.acceleration = acceleration;
    this.accelerationAngle = angle;
    return this;
  }

  /** setInitialRotationRange(minAngle, maxAngle). */
  public d_2 a(int minAngle, int maxAngle) {
    this.minRotation = minAngle;
    this.maxRotation = maxAngle;
    return this;
  }

  /** setRotationSpeed(degreesPerSecond). */
  public d_2 b(float rotationSpeed) {
    this.rotationSpeed = rotationSpeed;
    return this;
  }

  /** setFadeOut(milliseconds). */
  public d_2 a(long fadeOutMillis) {
    this.fadeOutMillis = fadeOutMillis;
    return this;
  }

  /** addModifier(AlphaModifier). */
  public d_2 a(c.g.a.f.a_2 modifier) {
    modifiers.add(modifier);
    return this;
  }

  /** addModifier(ScaleModifier). */
  public d_2 a(c.g.a.f.c_2 modifier) {
    modifiers.add(modifier);
    return this;
  }
}
