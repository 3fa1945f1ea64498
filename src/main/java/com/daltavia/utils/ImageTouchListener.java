/*
 * Handles one-finger panning and click detection for a TouchImageView, sharing state fields with
 * the view. On down it records the start and last points and sets mode 1; on a move in mode 1 it
 * translates the matrix by the adjusted delta; on up it resets mode and may click. Every event
 * first goes to the view's scaleDetector, and every event ends by applying the matrix and
 * invalidating the view.
 */
package com.daltavia.utils;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

class ImageTouchListener implements View.OnTouchListener {
  final TouchImageView view;
  ImageTouchListener(TouchImageView v) {
    view = v;
  }

  @Override
  public boolean onTouch(View v, MotionEvent rawEvent) {
    // Let the ScaleGestureDetector inspect all events.
    view.scaleDetector.onTouchEvent(rawEvent);

    PointF curr = new PointF(rawEvent.getX(), rawEvent.getY());

    switch (rawEvent.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // start stays fixed for the whole touch so the click distance can be measured at release,
        // while last advances on each move so deltas are per step.
        view.last.set(curr);
        view.start.set(view.last);
        view.mode = 1;
        view.startDrag();
        break;
      case MotionEvent.ACTION_MOVE:
        // Mode 2 from a pinch, or mode 0 after a pointer lifts, suppresses panning.
        if(view.mode == 1) {
          float deltaX = curr.x - view.last.x;
          float deltaY = curr.y - view.last.y;
          // The shifts go through getFixDragTrans with the view size and the scaled content size
          // (original size times saveScale), and fixTrans runs after the translation.
          float fixTransX = view.getFixDragTrans(deltaX, view.viewWidth, view.origWidth * view.saveScale);
          float fixTransY = view.getFixDragTrans(deltaY, view.viewHeight, view.origHeight * view.saveScale);
          view.matrix.postTranslate(fixTransX, fixTransY);
          view.fixTrans();
          view.last.set(curr.x, curr.y);

          // Horizontal correction plus this step's shift; zero means the drag is over
          float transX = view.matrixValues[Matrix.MTRANS_X];
          // The int cast truncates toward zero, so any sum strictly between -1 and 1 counts as
          // zero. startDrag or endDrag is therefore called on every move step, not only at the
          // edges of a touch.
          if((int) (view.getFixTrans(
                  transX,
                  view.viewWidth,
                  view.origWidth * view.saveScale) + fixTransX) == 0) {
            view.endDrag();
          }
          else {
            view.startDrag();
          }
        }
        break;
      case MotionEvent.ACTION_UP:
        view.mode = 0;
        // A touch that barely moved counts as a click
        int dragDeltaX = (int) Math.abs(curr.x-view.start.x);
        int dragDeltaY = (int) Math.abs(curr.y-view.start.y);
        // The threshold is under 3 pixels on both axes. A 2 by 2 move clicks, while a 3 by 0 move
        // does not.
        if(dragDeltaX < 3 && dragDeltaY < 3) {
          view.performClick();
        }
        // endDrag runs on every release, whether or not a click was performed.
        view.endDrag();
        break;
      // Lifting one of several fingers stops panning until the next down, so moves of the
      // remaining finger are ignored.
      case MotionEvent.ACTION_POINTER_UP:
        view.mode = 0;
        break;
    }

    view.setImageMatrix(view.matrix);
    view.invalidate();
    // Returning true consumes every event, so this listener keeps receiving the rest of the
    // gesture.
    return true;
  }
}
