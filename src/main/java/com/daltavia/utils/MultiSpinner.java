/*
 * Replaces the spinner's own popup with an AlertDialog of check boxes over items. The boolean
 * array selected is shared with the dialog: check box clicks write into it through onClick, and
 * onDismiss turns it into the spinner's text and passes a copy to SelectionCallback. setItems must
 * be called before the first tap, because performClick reads items and selected.
 */
package com.daltavia.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

/**
 * A spinner that picks several items: a tap shows a dialog of check boxes, and on closing the
 * spinner shows the checked items joined by ", " (or the default text when none is checked) and
 * tells the callback.
 */
public class MultiSpinner extends Spinner implements DialogInterface.OnMultiChoiceClickListener,
    DialogInterface.OnDismissListener {
  List<String> items;
  boolean[] selected;
  String defaultText;
  SelectionCallback callback;

  public MultiSpinner(Context context) {
    super(context);
  }

  public MultiSpinner(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * checkedItem is the position checked at the start, -1 for none. callback may be null.
   */
  public void setItems(List<String> items, String defaultText, int checkedItem, SelectionCallback callback) {
    this.items = items;
    this.defaultText = defaultText;
    this.callback = callback;
    selected = new boolean[items.size()];
    // An out-of-range checkedItem, such as -1, leaves everything unchecked.
    if(checkedItem >= 0 && checkedItem < selected.length) {
      selected[checkedItem] = true;
    }
    showSelection();
  }

  @Override
  public boolean performClick() {
    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
    // The dialog's starting check marks are read from selected, so reopening it shows the previous
    // choice.
    builder.setMultiChoiceItems(items.toArray(new String[items.size()]), selected, this);
    // OK (no listener) and Back both dismiss the dialog; onDismiss then takes the choice.
    builder.setPositiveButton(android.R.string.ok, null);
    builder.setOnDismissListener(this);
    builder.show();
    return true;
  }

  @Override
  public void onClick(DialogInterface dialog, int which, boolean isChecked) {
    selected[which] = isChecked;
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    showSelection();
    if(callback != null) {
      // Passes a clone, so the callback can keep or change the array without touching the dialog's
      // state.
      callback.onSelectionChanged(selected.clone());
    }
  }

  // The spinner's only entry is the text of the current choice.
  private void showSelection() {
    List<String> checked = new ArrayList<String>();
    for(int i = 0; i < selected.length; i++) {
      if(selected[i]) {
        checked.add(items.get(i));
      }
    }
    String text = checked.isEmpty() ? defaultText : TextUtils.join(", ", checked);
    // A one-entry adapter makes the spinner show this text; for example, items A and C checked
    // give "A, C".
    setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, new String[] { text }));
  }
}
