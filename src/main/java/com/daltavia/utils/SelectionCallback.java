/*
 * A one-method listener interface with no state of its own.
 */
package com.daltavia.utils;

/**
 * Told by MultiSpinner when its dialog closes. checkedItems holds one state per item, in the order
 * the items were given to setItems.
 */
public interface SelectionCallback {
  void onSelectionChanged(boolean[] checkedItems);
}
