package com.daltavia.filehelper;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.calbebex.delux.sales.R;

import java.io.File;
import java.util.ArrayList;

/**
 * This activity is used for file selection by the user. It displays a
 * graphical interface to browse the contents of the external storage
 * 
 */
public class FileSelectionActivity extends SherlockActivity {
	/**
	 * Tracks what the Check All button last did; only SelectAllClickListener changes it.
	 */
	Boolean allChecked = false;
	TextView pathView;
	Button okButton,allButton;
	ListView fileList;
		Integer[] icons = { R.drawable.document,R.drawable.document_gray,R.drawable.folder };

	File currentDir = new File(""+ Environment.getExternalStorageDirectory());
	ArrayList directories = new ArrayList();
	private ArrayList directoryNames = new ArrayList();
	private ArrayList fileEntries = new ArrayList();
	private ArrayList fileNames = new ArrayList();

	private ArrayList selectedFiles;

	
	private void goUp() {
		File previousDir = currentDir;
		try {
			// The stop point is two levels above external storage; Back there closes the activity,
			// otherwise it moves one level up. A parent that can't be listed is as far up as it goes.
			File rootFile = Environment.getExternalStorageDirectory()
					.getParentFile().getParentFile();

			if (currentDir.equals(rootFile))
				finish();
			else {
				currentDir = currentDir.getParentFile();
				loadDirectory();
			}
		}catch(Throwable ex)
		{
			// The list still shows the current folder: keep it, and close as at the stop point
			currentDir = previousDir;
			finish();
		}
	}
	

	/**
	 * Refreshes the list of files in the current selected directory.
	 */
	 final void loadDirectory() {

		SupportedFileFilter fileFilter = new SupportedFileFilter(this);
		DirectoryFilter directoryFilter = new DirectoryFilter(this);

		// listFiles returns null for a directory that can't be read; the loop then throws, which
		// ItemClickListener catches to restore the previous directory.
		File[] folders = currentDir.listFiles(directoryFilter);
		directories = new ArrayList();
		directoryNames = new ArrayList();
		for (File file : folders) {
			directories.add(file);
			directoryNames.add(file.getName());
		}

		File[] files = currentDir.listFiles(fileFilter);
		fileEntries = new ArrayList();
		fileNames = new ArrayList();
		for (File entry : files) {
			fileEntries.add(entry);
			fileNames.add(entry.getName());
		}

		pathView.setText("Current Path is: " + currentDir.toString());
		refreshList();
	}
	
	/**
	 * Bundles all the paths of the selected items into an extra and closes the
	 * activity with the 'Result Ok'. It will not bundle the paths of the
	 * selected items if the total file size is more than 30 Mb
	 */
	public void submitSelection() {

		selectedFiles = new ArrayList();
		double total = 0;
		for (int i = 0; i < fileList.getCount(); i++) {
			if (fileList.isItemChecked(i)) {
				// Rows list all directories first, then files, so with 3 directories row 7 is
				// fileEntries index 4.
				selectedFiles.add(fileEntries.get(i - directories.size()));
				Log.d("msg", "File " + i + " : "
						+ ((File) fileEntries.get(i - directories.size())).length());
				total += ((File) fileEntries.get(i - directories.size()))
						.length();
				
			}
		}
		if (selectedFiles.isEmpty()) {
			Toast.makeText(getApplicationContext(), "No file selected",
					Toast.LENGTH_LONG).show();
			finish();
			return;
		}

		// The limit is 30 * 1024 * 1024 = 31,457,280 bytes, summed over all checked files.
		if (total < 30 * 1024 * 1024) {
			Intent intent = getIntent();
					
			// Paths are joined by ", " from the list's toString with the brackets removed, e.g.
			// "/a/x.pdf, /a/y.doc".
			intent.putExtra("GetPath", selectedFiles.toString().replace("[", "").replace("]", ""));	
			this.setResult(RESULT_OK, intent);
			finish();
		} else {
			Toast.makeText(getApplicationContext(),
					"You have selected more than 30Mb, Deselect some items.",
					Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Updates the list with the directories and files that are filtered from
	 * the loadDirectory() method. The directories are given folder icons, and
	 * the supported files are given file icons.
	 */
	public void refreshList() {

		// Folders are added before files; the index arithmetic in submitSelection and
		// SelectAllClickListener relies on this order.
		FolderAdapter folderAdapter = new FolderAdapter(this, (String[]) directoryNames.toArray(new String[directoryNames.size()]),
				icons[2]);
		FileAdapter fileAdapter = new FileAdapter(this, (String[]) fileNames.toArray(new String[fileNames.size()]),icons[0]);

		CompositeAdapter adapter = new CompositeAdapter();
		adapter.addAdapter(folderAdapter);
		adapter.addAdapter(fileAdapter);

		fileList.setAdapter(adapter);
	}
	
	@Override
	public void onBackPressed() {
	
		// Back moves up one directory, and closes the activity at the stop point or where the
		// parent can't be listed.
		goUp();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_file_selection);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("Select File to Upload");
		
		fileList = (ListView) findViewById(R.id.directorySelectionList);
		okButton = (Button) findViewById(R.id.ok);
		allButton = (Button) findViewById(R.id.all);
		pathView = (TextView) findViewById(R.id.folderpath);
		
		// Must run after the findViewById calls, since it writes to pathView and fileList.
		loadDirectory();
		fileList.setOnItemClickListener(new ItemClickListener(this));
		okButton.setOnClickListener(new SubmitClickListener(this));
		allButton.setOnClickListener(new SelectAllClickListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No items are inflated; only the home button is handled.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			
			goUp();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
}
