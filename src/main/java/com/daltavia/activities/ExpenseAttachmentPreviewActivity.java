/*
 * Full-screen, zoomable view of one expense attachment: the caller passes a thumbnail URL in the
 * "url" extra, and the screen loads the medium-size copy into a TouchImageView. The up button
 * simply finishes the activity.
 */
package com.daltavia.activities;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.androidquery.AQuery;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.calbebex.delux.sales.R;
import com.daltavia.utils.TouchImageView;

public class ExpenseAttachmentPreviewActivity extends SherlockActivity {

    Context context;
    TouchImageView imagePreview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expense_attachment_preview);
        context = getApplicationContext();

        imagePreview = (TouchImageView) findViewById(R.id.expenseAttachmentImagePreview);

        Bundle bundle = getIntent().getExtras();
        // The "url" extra must be present; every "thumb/" becomes "medium/", so .../thumb/a.jpg
        // loads .../medium/a.jpg.
        String previewUrl = bundle.getString("url").replace("thumb/", "medium/");
        Log.i("salesv3", "URL : " + previewUrl);
        // The progress bar is looked up in this screen and set before the load, so it hides when
        // the image arrives.
        new AQuery(this).id(imagePreview).progress(R.id.expenseAttachmentProgressbar).image(previewUrl,
                true, true, 0, R.drawable.no_image, null, -1);
        
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Attachment");
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            finish();
        return super.onOptionsItemSelected(item);
    }
}
