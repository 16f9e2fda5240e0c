/*
 * Camera controls over one capture media: facing switch, torch and focus scale. Torch calls are
 * ignored, or report off, while the front camera is active.
 */
package com.melvalin;

public class MideLixConfig {
  VSMediaCapture media_;

  MideLixConfig(VSMedia media) {
    // Throws ClassCastException for any media that is not VSMediaCapture.
    media_ = (VSMediaCapture)media;
  }

  public boolean isUseFrontCamera() {
    return media_.isFrontFacing();
  }

  public void SwitchCamera(boolean bUseFrontCamera) {
    if (media_.isFrontFacing() == bUseFrontCamera) {
      return;
    }

    media_.switchFacing();
  }

  public boolean torch() {
    if (media_.isFrontFacing()) {
      return false;
    } else {
      return media_.torch();
    }
  }

  public void setTorch(boolean torch) {
    if (media_.isFrontFacing()) {
      return;
    } else {
      media_.setTorch(torch);
    }
  }

  public float focusScale() {
    return media_.focusScale();
  }

  public void setFocusScale(float scale) {
    media_.setFocusScale(scale);
  }
}
