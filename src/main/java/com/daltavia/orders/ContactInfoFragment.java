/*
 * Shows the company contact screen. On view creation it opens the database and reads the first
 * company row into name, address, phone and logo strings, or falls back to a default name when no
 * row exists. It then fills the views, starts an asynchronous logo load and closes the database
 * again. The help menu item opens a help screen, and the developer credit text gets a click
 * listener bound to this fragment.
 */
package com.daltavia.orders;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.calbebex.delux.sales.R;
import com.daltavia.config.SalesApplication;
import com.daltavia.database.DatabaseTables;
import com.daltavia.utils.HelpScreen;

public class ContactInfoFragment extends SherlockFragment
{
    /**
     * Text shown in the views; each starts empty, so a null column leaves its view blank rather
     * than null.
     */
    String companyNameText = "", fullNameText = "", addressText = "", logoUrl = "",
            addressSuffix = "";

    DatabaseTables dbHelper;
    Context context;

    ImageView companyLogo;
    TextView companyNameView, companyFullNameView, addressView;
    com.androidquery.AQuery imageLoader;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this call the menu callbacks below are not invoked for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The passed inflater is replaced by the Sherlock activity's support inflater, which works
        // with the ActionBarSherlock Menu type.
        inflater = getSherlockActivity().getSupportMenuInflater();
        inflater.inflate(R.menu.menu_help_common, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_help:
                new HelpScreen(context).show();
                break;
        }
        // Every item, handled or not, still goes to the superclass.
        return super.onOptionsItemSelected(item);
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        context = getActivity().getApplicationContext();

        dbHelper = new DatabaseTables(context);

		View rootView = inflater.inflate(R.layout.activity_company_info, container, false);

        companyLogo = (ImageView) rootView.findViewById(R.id.infoCompanyLogo);

        companyNameView = (TextView) rootView.findViewById(R.id.infoCompanyName);
        companyFullNameView = (TextView) rootView.findViewById(R.id.infoCompanyFullName);

        addressView = (TextView) rootView.findViewById(R.id.infoCompanyAddress);

        dbHelper.open();

        Cursor companyCursor = dbHelper.queryCompany();

        // A null cursor and a cursor with no row both take the default branch; otherwise only the
        // first row is read.
        if (companyCursor == null || !companyCursor.moveToNext())
        {
            // No stored company record: show the default name
            companyNameText = "SALESDESK";
            fullNameText = "SalesDesk \n Field Sales \nManager";

            companyFullNameView.setText(fullNameText);
            companyFullNameView.setVisibility(View.VISIBLE);

            addressView.setVisibility(View.GONE);
        }
        else
        {
            companyNameText = companyCursor.isNull(companyCursor
                    .getColumnIndex(DatabaseTables.companyName)) ? ""
                    : companyCursor.getString(companyCursor
                    .getColumnIndex(DatabaseTables.companyName));

            addressText = companyCursor.isNull(companyCursor
                    .getColumnIndex(DatabaseTables.addressColumn)) ? ""
                    : companyCursor.getString(companyCursor
                    .getColumnIndex(DatabaseTables.addressColumn));

            fullNameText = companyCursor.isNull(companyCursor
                    .getColumnIndex(DatabaseTables.addressColumn)) ? ""
                    : companyCursor.getString(companyCursor
                    .getColumnIndex(DatabaseTables.addressColumn));

            logoUrl = companyCursor.isNull(companyCursor
                    .getColumnIndex(DatabaseTables.companyLogo)) ? ""
                    : companyCursor.getString(companyCursor
                    .getColumnIndex(DatabaseTables.companyLogo));

            // A phone value becomes a " - phone" suffix, so address A and phone P give "A - P";
            // with no phone the address text is unchanged.
            addressSuffix = companyCursor.isNull(companyCursor
                    .getColumnIndex(DatabaseTables.companyPhone)) ? ""
                    : " - " + companyCursor.getString(companyCursor
                    .getColumnIndex(DatabaseTables.companyPhone));

            addressText = addressText.concat(addressSuffix);
            companyCursor.close();

            // With a stored record, the address line is shown instead of the multi-line default
            // name.
            companyFullNameView.setVisibility(View.GONE);
            addressView.setVisibility(View.VISIBLE);
        }

        Log.d(SalesApplication.logTag, "Logo URL: " + logoUrl);

        // These AQuery limits are static, so they apply to every image load in the process and not
        // only to this screen.
        com.androidquery.callback.AjaxCallback.setNetworkLimit(8);
        com.androidquery.callback.BitmapAjaxCallback.setIconCacheLimit(50);
        com.androidquery.callback.BitmapAjaxCallback.setCacheLimit(50);

        imageLoader = new com.androidquery.AQuery(getActivity());

        // Loads the logo with memory and file caching enabled, and shows the fallback drawable if
        // the load fails.
        imageLoader.id(companyLogo).image(logoUrl, true, true, 0, R.drawable.logo_kevalam, null, -1);

        companyNameView.setText(companyNameText);
        addressView.setText(addressText);

        rootView.findViewById(R.id.textViewKevalamSoftware).setOnClickListener(new DeveloperLinkClickListener(this));

        ActionBar actionBar = getSherlockActivity().getSupportActionBar();

        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setTitle(R.string.title_contact_us);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);

        // The database can be closed here because every read for this screen finished above.
        if (dbHelper != null && dbHelper.database.isOpen()) {
            dbHelper.close();
        }

		return rootView;
	}
}
