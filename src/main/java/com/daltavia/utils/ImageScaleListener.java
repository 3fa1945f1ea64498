/*
 * Handles pinch gestures for a TouchImageView by multiplying its saveScale by each gesture step's
 * factor, clamped to the range minScale to maxScale, and applying the same factor to the view's
 * matrix. It sets the owner's mode to 2 when a pinch begins and runs the owner's fixTrans after
 * every scale step.
 */
package com.daltavia.utils;

import android.view.ScaleGestureDetector;

class ImageScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
  final TouchImageView view;

  ImageScaleListener(TouchImageView owner) {
    super();
    view = owner;
  }

  @Override
  public boolean onScaleBegin(ScaleGestureDetector detector) {
    view.mode = 2;
    return true;
  }

  @Override
  public boolean onScale(ScaleGestureDetector detector) {
    float mScaleFactor = detector.getScaleFactor();
    float origScale = view.saveScale;
    view.saveScale *= mScaleFactor;
    if(view.saveScale > view.maxScale) {
      view.saveScale = view.maxScale;
      // When the scale is clamped, the factor is recomputed so the matrix scales only by the
      // remaining room. For example, saveScale 2.5, maxScale 3 and a step factor of 1.5 give 3 /
      // 2.5 = 1.2.
      mScaleFactor = view.maxScale / origScale;
    } else if(view.saveScale < view.minScale) {
      view.saveScale = view.minScale;
      mScaleFactor = view.minScale / origScale;
    }

    // Scale around the view centre while the content fits the view, else around the gesture focus
    if(view.origWidth * view.saveScale <= view.viewWidth || view.origHeight * view.saveScale <= view.viewHeight)
      view.matrix.postScale(mScaleFactor, mScaleFactor, view.viewWidth / 2, view.viewHeight / 2);
    else
      view.matrix.postScale(mScaleFactor, mScaleFactor, detector.getFocusX(), detector.getFocusY());

    view.fixTrans();
    return true;
  }
}
