// Stand-in for the particle effects library's ParticleSystem (Leonids), which is not served.
// It holds what the caller configures; nothing is emitted, so nothing is drawn.
package com.plattysoft.leonids;

import android.app.Activity;

import com.plattysoft.leonids.modifiers.AlphaModifier;
import com.plattysoft.leonids.modifiers.ScaleModifier;

import java.util.ArrayList;
import java.util.List;

public class ParticleSystem {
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

  /**
   * Unlike Leonids, this loads no drawable and builds no particle pool. There is no emit or
   * oneShot method, so the configured values are never read.
   */
  public ParticleSystem(Activity activity, int maxParticles, int drawableRes, long timeToLive) {
    this.activity = activity;
    this.maxParticles = maxParticles;
    this.drawableRes = drawableRes;
    this.timeToLive = timeToLive;
  }

  public ParticleSystem setSpeedByComponentsRange(float speedMinX, float speedMaxX, float speedMinY, float speedMaxY) {
    this.speedMinX = speedMinX;
    this.speedMaxX = speedMaxX;
    this.speedMinY = speedMinY;
    this.speedMaxY = speedMaxY;
    return this;
  }

  public ParticleSystem setAcceleration(float acceleration, int angle) {
    this.acceleration = acceleration;
    this.accelerationAngle = angle;
    return this;
  }

  public ParticleSystem setInitialRotationRange(int minAngle, int maxAngle) {
    this.minRotation = minAngle;
    this.maxRotation = maxAngle;
    return this;
  }

  public ParticleSystem setRotationSpeed(float rotationSpeed) {
    this.rotationSpeed = rotationSpeed;
    return this;
  }

  public ParticleSystem setFadeOut(long fadeOutMillis) {
    this.fadeOutMillis = fadeOutMillis;
    return this;
  }

  public ParticleSystem addModifier(AlphaModifier modifier) {
    modifiers.add(modifier);
    return this;
  }

  public ParticleSystem addModifier(ScaleModifier modifier) {
    modifiers.add(modifier);
    return this;
  }
}
