/*
 * Opens the attachment preview screen when an attachment image is tapped: the tapped view's tag
 * holds the attachment URL, which is passed as the "url" extra of an intent started from the
 * adapter's fragment.
 */
package com.daltavia.orders;

import android.content.Intent;
import android.view.View;

import com.daltavia.activities.ExpenseAttachmentPreviewActivity;

class AttachmentClickListener implements View.OnClickListener {

    final ExpenseAdapter adapter;
    AttachmentClickListener(ExpenseAdapter adapter)
    {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        String attachmentUrl = view.getTag().toString();

        Intent nextScreen = new Intent(
                adapter.fragment.getActivity(),
                ExpenseAttachmentPreviewActivity.class);

        nextScreen.putExtra("url", attachmentUrl);

        adapter.fragment.startActivity(nextScreen);
    }
}
