/*
 * Shows an image through a single Matrix. The scale type is MATRIX, so every zoom or pan is a
 * change to matrix followed by setImageMatrix. onMeasure fits and centres the image once per view
 * size and drawable, and resets saveScale to 1. The pinch and drag listeners are handed this view
 * and share its package-visible fields (mode, matrix, saveScale, last, start). After moving the
 * matrix they rely on fixTrans, which bounds the translation using origWidth and origHeight times
 * saveScale. startDrag and endDrag turn a parent's touch interception off and on around a drag.
 */
package com.daltavia.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image view that fits its image and lets the user pinch to zoom (ImageScaleListener) and drag
 * the zoomed image (ImageTouchListener), never past the image's edges.
 */
public class TouchImageView extends ImageView {
  // 0 idle, 1 dragging, 2 zooming
  int mode = 0;
  // Zoom relative to the fitted image, kept between minScale and maxScale.
  float saveScale = 1f;
  /**
   * A zoom of 1 is the fitted size, so the image can never be shown smaller than it fits.
   */
  float minScale = 1f;
  float maxScale = 3f;
  // Size of the fitted image at zoom 1, and of the view.
  float origWidth, origHeight;
  /**
   * These come from the measure spec sizes, not from getMeasuredWidth, so under AT_MOST or
   * UNSPECIFIED they can differ from the size the view actually gets.
   */
  int viewWidth, viewHeight;
  /**
   * The same instance was handed to setImageMatrix in the constructor, but setImageMatrix is still
   * called after each change.
   */
  Matrix matrix = new Matrix();
  /**
   * Scratch array for getValues; the entries are read by Matrix index such as MTRANS_X.
   */
  float[] matrixValues = new float[9];
  ScaleGestureDetector scaleDetector;
  // Last and first touch point of the current gesture.
  PointF last = new PointF();
  PointF start = new PointF();
  // What the image was last fitted to, so that a layout pass that changes neither keeps the zoom.
  private int fittedWidth, fittedHeight;
  /**
   * Compared by reference, so setting a new drawable triggers a refit even if its size is the
   * same.
   */
  private Drawable fittedDrawable;

  public TouchImageView(Context context) {
    this(context, null);
  }

  public TouchImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Without being clickable, the view would not be sent the rest of a touch gesture after
    // ACTION_DOWN.
    setClickable(true);
    scaleDetector = new ScaleGestureDetector(context, new ImageScaleListener(this));
    setImageMatrix(matrix);
    setScaleType(ScaleType.MATRIX);
    setOnTouchListener(new ImageTouchListener(this));
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Must run first: super.onMeasure sets the measured dimensions, and the View contract requires
    // them.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    viewWidth = MeasureSpec.getSize(widthMeasureSpec);
    viewHeight = MeasureSpec.getSize(heightMeasureSpec);
    Drawable drawable = getDrawable();
    // A drawable without an intrinsic size, or a view of size 0, would give a zero or infinite fit
    // scale, so such a pass leaves the matrix untouched.
    if(drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
        || viewWidth == 0 || viewHeight == 0) {
      return;
    }
    // Layout passes that change neither the size nor the drawable return here. Without this check,
    // every relayout would undo the user's zoom.
    if(viewWidth == fittedWidth && viewHeight == fittedHeight && drawable == fittedDrawable) {
      return;
    }
    fittedWidth = viewWidth;
    fittedHeight = viewHeight;
    fittedDrawable = drawable;

    // Fit the whole image in the view, keeping its aspect ratio, and centre it.
    float scale = Math.min((float) viewWidth / drawable.getIntrinsicWidth(),
        (float) viewHeight / drawable.getIntrinsicHeight());
    // Example: a 1000×500 image in a 480×800 view gives scale min(0.48, 1.6) = 0.48. The fitted
    // image is then 480×240, shifted by (0, 280) to centre it.
    origWidth = scale * drawable.getIntrinsicWidth();
    origHeight = scale * drawable.getIntrinsicHeight();
    saveScale = 1f;
    matrix.setScale(scale, scale);
    matrix.postTranslate((viewWidth - origWidth) / 2, (viewHeight - origHeight) / 2);
    // The centred fit is already within the bounds, so this changes nothing here. It does keep
    // matrixValues in step with the matrix.
    fixTrans();
    setImageMatrix(matrix);
  }

  /**
   * Moves the image back inside its bounds after a zoom or drag. Leaves the matrix values before
   * the correction in matrixValues.
   */
  void fixTrans() {
    matrix.getValues(matrixValues);
    // The content size assumes the matrix scale equals the fit scale times saveScale. The
    // listeners must keep that true when they zoom.
    float fixTransX = getFixTrans(matrixValues[Matrix.MTRANS_X], viewWidth, origWidth * saveScale);
    float fixTransY = getFixTrans(matrixValues[Matrix.MTRANS_Y], viewHeight, origHeight * saveScale);
    if(fixTransX != 0 || fixTransY != 0) {
      matrix.postTranslate(fixTransX, fixTransY);
    }
  }

  /**
   * The shift that brings trans back into range along one axis: content smaller than the view
   * stays inside it, larger content keeps the view covered. 0 when trans is already in range.
   */
  float getFixTrans(float trans, float viewSize, float contentSize) {
    float minTrans, maxTrans;
    // Example with a 480 view: at zoom 2 the 960-wide content may sit in [-480, 0]. A trans of 50
    // returns -50 and a trans of -600 returns 120. A 240-wide image in an 800 view may sit in [0,
    // 560].
    if(contentSize <= viewSize) {
      minTrans = 0;
      maxTrans = viewSize - contentSize;
    } else {
      minTrans = viewSize - contentSize;
      maxTrans = 0;
    }
    if(trans < minTrans) {
      return minTrans - trans;
    }
    if(trans > maxTrans) {
      return maxTrans - trans;
    }
    return 0;
  }

  /**
   * A drag moves the image along an axis only where it is larger than the view.
   */
  float getFixDragTrans(float delta, float viewSize, float contentSize) {
    // If the content fits along this axis, the drag is ignored there. fixTrans then keeps the
    // content inside the view.
    return contentSize <= viewSize ? 0 : delta;
  }

  /**
   * While the image is being dragged, a scrolling parent (e.g. a pager) must not take the touch.
   */
  void startDrag() {
    // The parent is null while the view is detached, and there is no one to tell then.
    if(getParent() != null) {
      getParent().requestDisallowInterceptTouchEvent(true);
    }
  }

  /**
   * At the image's edge, or when the finger is up, the parent may scroll again.
   */
  void endDrag() {
    if(getParent() != null) {
      getParent().requestDisallowInterceptTouchEvent(false);
    }
  }
}
