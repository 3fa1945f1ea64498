/*
 * Groups the text views and layouts of one message row so they can be kept together with that row.
 */
package com.daltavia.adapters;

import android.widget.LinearLayout;
import android.widget.TextView;

class MessageRowHolder {

    TextView messageText;
    LinearLayout innerLayout;
    LinearLayout attachmentLayout;
    TextView dateText;

    /**
     * Binds nothing. Every field stays null until assigned directly.
     */
    MessageRowHolder() {
    }
}
