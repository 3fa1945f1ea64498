/*
 * Screen for recording one expense. It lists expense types from the local database in a spinner,
 * takes a date, an amount and a note, and can attach one image taken by the camera or picked from
 * the gallery. onCreate fills the spinner and shows the form only when at least one expense type
 * exists, and the same flag hides the save action in onPrepareOptionsMenu. The save action checks
 * the fields in order, adds the current time to the date, converts it to a database format and
 * passes the activity to SaveExpenseTask. openImageIntent fixes the camera's output file before
 * the chooser opens, and onActivityResult reads that file back when the camera answers.
 */
package com.daltavia.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.format.Time;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.androidquery.AQuery;
import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.calbebex.afilechooser.utils.FileUtils;
import com.calbebex.delux.sales.R;
import com.daltavia.config.SalesApplication;
import com.daltavia.database.DatabaseTables;
import com.daltavia.filehelper.FileHelper;
import com.daltavia.utils.DateHelper;
import com.daltavia.utils.HelpScreen;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class ExpenseAddNewActivity extends SherlockActivity {

    Context context;
    DatabaseTables dbAdapter;
    Spinner categorySpinner;
    EditText dateEditText, amountEditText, noteEditText;
    ImageView imagePreview, removeAttachmentView;
    ActionBar actionBar;

    /**
     * staffId is loaded only when the save action runs, so file names built before a save use its
     * int default of 0.
     */
    int staffId, pendingId;
    // Server id of the chosen expense type, set by ExpenseItemSelectedListener.
    int expenseServerId;
    String date, note;
    double amount;
    /**
     * Captured once in onCreate; it gives today's date to the date field and the picker's starting
     * day.
     */
    Calendar calendar;
    String currentDate;

    boolean hasCategories;
    /**
     * attachmentPath is the local file shown in the preview, uploadPath is the file's place in the
     * expense folder, and attachmentFileName is the name under that folder; generatedFileName is
     * set only for gallery picks.
     */
    String attachmentPath, attachmentName, generatedFileName, uploadPath, attachmentFileName;
    /**
     * Both are set together in onActivityResult once an image has been accepted.
     */
    boolean fromCamera, hasAttachment;
    /**
     * Set in openImageIntent and read back in onActivityResult, because many camera apps return no
     * Uri of their own.
     */
    public Uri captureUri;
    final int baseValue = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expense_add);
        context = getApplicationContext();

        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setTitle("Add New Expense");

        categorySpinner = (Spinner) findViewById(R.id.expenseNameSpinner);
        dateEditText = (EditText) findViewById(R.id.expenseDateEditText);
        amountEditText = (EditText) findViewById(R.id.expenseAmountEditText);
        noteEditText = (EditText) findViewById(R.id.expenseNoteEditText);
        imagePreview = (ImageView) findViewById(R.id.expenseImagePreview);
        removeAttachmentView = (ImageView) findViewById(R.id.expenseImageRemoveAttachment);

        findViewById(R.id.expenseDatePicker).setOnClickListener(new OpenDialogClickListener(this));
        removeAttachmentView.setOnClickListener(new ClearAttachmentClickListener(this));

        calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1, and no parts are zero-padded: the fifth day
        // of March gives year-3-5.
        currentDate = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-"
                + calendar.get(Calendar.DAY_OF_MONTH);
        dateEditText.setText(DateHelper.toDisplayDate(currentDate));
        dbAdapter = new DatabaseTables(context);

        // The spinner adapter's cursor reads through this connection, so it stays open until
        // onDestroy closes it.
        dbAdapter.open();
        Cursor expenseCursor = dbAdapter.getExpenses();
        // A null or empty cursor takes the else branch: the form is hidden and the no-category
        // message is shown instead.
        if (expenseCursor != null && expenseCursor.getCount() > 0) {
            hasCategories = true;
            String[] from = new String[] { DatabaseTables.expenseNameColumn };
            int[] to = new int[] { R.id.listTextViewSpinner };
            // SimpleCursorAdapter needs an _id column in the cursor, and flags 0 registers no
            // content observer, so the list does not refresh itself.
            SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, R.layout.textview_for_spinner,
                    expenseCursor, from, to, 0);
            categorySpinner.setAdapter(adapter);
            categorySpinner.setOnItemSelectedListener(new ExpenseItemSelectedListener(this));
            findViewById(R.id.expenseFullLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.expenseCategoryNotFound).setVisibility(View.GONE);
        } else {
            hasCategories = false;
            // INVISIBLE hides the form but keeps its layout space, unlike the GONE used for the
            // message.
            findViewById(R.id.expenseFullLayout).setVisibility(View.INVISIBLE);
            findViewById(R.id.expenseCategoryNotFound).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Built for every dialog id; DatePickerDialog takes the zero-based month, so calendar
        // values go in unchanged.
        return new DatePickerDialog(this, new ExpenseDateSetListener(this), calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.menu_expense_add_new, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            closeActivity();
            return true;
        default:
            return false;
        }
    }

    private void closeActivity() {
        finish();
        // The transition only takes effect when called right after finish.
        overridePendingTransition(R.anim.right_out, R.anim.right_in);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(R.id.menu_expense_add_final);
        // No expense types means no save action, matching the hidden form.
        item.setVisible(hasCategories);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.menu_help:
            new HelpScreen(context).show();
            break;

        case R.id.menu_expense_add_final:
            // Missing staff id reads as 0.
            SharedPreferences userPrefs = getSharedPreferences(SalesApplication.dataFolder,
                    Context.MODE_APPEND);
            staffId = userPrefs.getInt(SalesApplication.staffId, 0);

            date = dateEditText.getText().toString();
            note = noteEditText.getText().toString();
            // Checks run in order and the first failure marks its field, focuses it and breaks
            // out, so nothing is saved.
            if (date.isEmpty()) {
                dateEditText.setError("Date is Required.");
                dateEditText.requestFocus();
                break;
            }
            // Must match dd-MM-yyyy because the conversion below parses that format.
            if (!DateHelper.matchesFormat("dd-MM-yyyy", date)) {
                dateEditText.setError("Invalid date.");
                dateEditText.requestFocus();
                break;
            }
            if (amountEditText.getText().toString().isEmpty()) {
                amountEditText.setError("Amount is Required.");
                amountEditText.requestFocus();
                break;
            } else {
                try {
                    // For example "12.50" gives 12.5.
                    amount = Double.parseDouble(amountEditText.getText().toString());
                } catch (NumberFormatException e) {
                    // Only "." or "-" typed: no amount, refused below like zero
                    amount = 0;
                }
            }

            // Rejects zero, negative and unreadable amounts.
            if (amount <= 0) {
                amountEditText.setError("Amount is can not be zero.");
                amountEditText.requestFocus();
                break;
            }

            Time time = new Time(Time.getCurrentTimezone());
            time.setToNow();

            // %k gives the 24-hour hour padded with a space, and %M and %S give two-digit minutes
            // and seconds.
            date += " " + time.format("%k:%M:%S");
            // For example dd-MM-yyyy 14:30:05 is rewritten to yyyy-MM-dd 14:30:05, the form that
            // date holds from here on.
            date = DateHelper.convertDate(date, "dd-MM-yyyy HH:mm:ss", "yyyy-MM-dd HH:mm:ss");

            new SaveExpenseTask(this).execute();
            break;

        case android.R.id.home:
            closeActivity();
            break;
        }
        // Reached for every item, including the ones that broke out of a check.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the connection opened in onCreate, which the spinner's cursor used.
        if (dbAdapter != null)
            dbAdapter.close();
    }

    /**
     * Function for Image Capture
     * 
     * @param v
     *            , view where object come from
     */
    public void openImageIntent(View v) {

        // The expense sub-folder comes from SalesApplication, named by a string resource.
        final File expenseFolder = new File(SalesApplication.getSubFolderPath(context, context
                .getResources().getString(R.string.folder_expense)));
        // The three numbers are added together, not joined, because the first string is ".jpg" at
        // the end: staffId 7, time 1000 and random 20 give "1027.jpg".
        final String fileName = staffId + new Date().getTime() + Math.abs(new Random().nextInt())
                + ".jpg";

        // Set now for the camera case; onActivityResult overwrites it with whatever image comes
        // back.
        attachmentPath = expenseFolder.getPath() + File.separator + fileName;

        Log.i(SalesApplication.logTag, "PATH ADD : " + attachmentPath);

        captureUri = Uri.fromFile(new File(expenseFolder, fileName));

        final List<Intent> cameraIntents = new ArrayList<Intent>();
        final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        final PackageManager packageManager = getPackageManager();
        // Each installed camera activity gets its own copy of the intent, aimed at that component
        // and told to write to captureUri.
        final List<ResolveInfo> listCam = packageManager.queryIntentActivities(captureIntent, 0);
        for (ResolveInfo res : listCam) {
            final String packageName = res.activityInfo.packageName;
            final Intent intent = new Intent(captureIntent);
            intent.setComponent(new ComponentName(res.activityInfo.packageName,
                    res.activityInfo.name));
            intent.setPackage(packageName);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
            cameraIntents.add(intent);
        }

        final Intent galleryIntent = new Intent();
        galleryIntent.setType("image/*");
        galleryIntent.setAction(Intent.ACTION_PICK);

        // The gallery pick is the chooser's main entry and the camera intents are added to the
        // same list.
        final Intent chooserIntent = Intent.createChooser(galleryIntent, "Select Image");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                cameraIntents.toArray(new Parcelable[] {}));

        // 1010 is the request code that onActivityResult checks.
        startActivityForResult(chooserIntent, 1010);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are only logged, and any earlier attachment is kept.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1010) {
                final boolean isCamera;
                Uri selectedImageUri = null;
                // A null result, an ACTION_IMAGE_CAPTURE action, or a result without a picked Uri
                // (what many cameras return) counts as a camera result. Anything else is treated
                // as a gallery pick.
                if (data == null) {
                    isCamera = true;
                } else {
                    final String action = data.getAction();
                    isCamera = action != null && action.equals(MediaStore.ACTION_IMAGE_CAPTURE)
                            || data.getData() == null;
                }
                if (isCamera) {
                    // The camera wrote to the file chosen in openImageIntent, so its path is both
                    // the preview path and the upload path.
                    selectedImageUri = captureUri;
                    Log.i(SalesApplication.logTag, "SELECTED URI : " + selectedImageUri);
                    attachmentPath = selectedImageUri.getPath();
                    FileHelper.scanFile(context, attachmentPath);
                    uploadPath = attachmentPath;
                    attachmentFileName = attachmentPath.substring(attachmentPath.lastIndexOf("/") + 1);
                } else {
                    // FileUtils.getPath turns the picked content Uri into a file path where it
                    // can.
                    selectedImageUri = data == null ? null : data.getData();
                    attachmentPath = FileUtils.getPath(context, selectedImageUri);
                    // A pick that can't be read as a file is dropped like a cancelled one
                    if (attachmentPath == null)
                        return;
                    // As in openImageIntent the numbers are summed before the dot and the original
                    // extension are added, e.g. 7 + 1000 + 20 with "png" gives "1027.png".
                    generatedFileName = staffId + new Date().getTime()
                            + Math.abs(new Random().nextInt()) + "."
                            + FileHelper.getExtension(attachmentPath.trim());
                    attachmentFileName = generatedFileName;
                    // The folder path and the name are joined directly, so any separator has to
                    // come from getSubFolderPath's result.
                    uploadPath = SalesApplication.getSubFolderPath(context, context
                            .getResources().getString(R.string.folder_expense))
                            + generatedFileName;
                }
                hasAttachment = true;
                fromCamera = isCamera;
                // For gallery picks this is the original file's name; for the camera it equals
                // attachmentFileName.
                attachmentName = attachmentPath.substring(attachmentPath.lastIndexOf("/") + 1);

                Log.i(SalesApplication.logTag, "Mobile Path : " + uploadPath + " => "
                        + attachmentFileName);
                // Memory and file caching are on, target width 0 means no downsampling, and
                // no_image is shown if the file can't be loaded.
                new AQuery(context).id(imagePreview).image(attachmentPath, true, true, 0,
                        R.drawable.no_image, null, -1);
                // The remove button is shown only once an attachment exists.
                removeAttachmentView.setVisibility(View.VISIBLE);
            }
        } else {
            Log.i(SalesApplication.logTag, "Not RESULT....");
        }
    }

}
