/*
 * Pulls the server's data into the local database in pages during the first login, one AsyncTask
 * run per page. doInBackground sends the local table state and the current sync key to
 * ApiClient.getData. It stores each listed table's rows through the activity's dbAdapter and
 * records each table's last_id and utp. It returns the reply's flag, or null on any failure.
 * onPostExecute reads that three-way result: true starts a fresh task with the key the server
 * returned, false starts the order sync services and the main screen, and null deletes the
 * database. All shared state lives on the LoginActivity, whose fields and preferences LoginTask
 * fills before the first run.
 */
package com.daltavia.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.calbebex.delux.sales.R;
import com.daltavia.api.ApiClient;
import com.daltavia.config.SalesApplication;
import com.daltavia.database.DatabaseTables;
import com.daltavia.syncdata.CheckAutoSyncReceiveOrder;
import com.daltavia.syncdata.CheckAutoSyncSendingOrder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
class FirstSyncTask extends AsyncTask<Integer, Integer, Boolean> {
	/**
	 * Owner of the database adapter, preferences, progress dialog and user fields that every page
	 * of the sync reads and writes.
	 */
	final LoginActivity activity;
	/**
	 * Key sent with this page's request, then replaced by the reply's key so onPostExecute can
	 * pass it on to the next page.
	 */
	int syncKey;

	/**
	 * Reply's flag: true when the server has more pages after this one.
	 */
	boolean hasMore = false;
	JSONObject response, data;
	JSONArray tables, tableRows;

	FirstSyncTask(LoginActivity activity) {
		this.activity = activity;
	}

	/**
	 * Runs on the UI thread with doInBackground's result. A fresh task is created for each further
	 * page because an AsyncTask instance can be executed only once. The progress dialog stays open
	 * while pages remain, so it spans the whole chain of tasks.
	 */
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		Log.e(SalesApplication.logTag, "FLAG VALUE : " + result);
		if (result == null) {
			// No answer, or an error or a broken reply: the partial database is dropped, so that
			// the next login asks the service again and syncs from the start.
			if (activity.syncProgressDialog.isShowing())
				activity.syncProgressDialog.dismiss();
			activity.context.deleteDatabase("delux.sqlite");
			activity.loginButton.setEnabled(true);
			Toast.makeText(activity.context, "First synchronization failed, Try again later.",
					Toast.LENGTH_LONG).show();
		} else if (result) {
			// Server has more data: continue with the returned key
			new FirstSyncTask(activity).execute(syncKey);
		} else {
			// Reached only when the last page was stored with flag false, so the user row has
			// already been inserted.
			if (activity.syncProgressDialog.isShowing())
				activity.syncProgressDialog.dismiss();

			Log.i(SalesApplication.logTag, "FIRST SYNC DONE FINALLY..................");
			// Auto sync services for receiving and sending orders
			activity.context.startService(new Intent(activity, CheckAutoSyncReceiveOrder.class));
			activity.context.startService(new Intent(activity, CheckAutoSyncSendingOrder.class));

			// Intent for Fragment Container
			activity.startActivity(new Intent(activity, FragmentChangeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
		}
	}

	/**
	 * Picks a stage message by the first upper bound the value does not exceed. For example, 12 is
	 * past 10 and within 15, giving Inserting Devices..., and 40 gives Inserting Groups.... Values
	 * above 100 move the bar but keep the last message.
	 */
	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		activity.syncProgressDialog.setProgress(values[0]);
		if (values[0] <= 1)
			activity.syncProgressDialog.setMessage("First Sync Starting...");
		else if (values[0] <= 2)
			activity.syncProgressDialog.setMessage("Inserting Users...");
		else if (values[0] <= 5)
			activity.syncProgressDialog.setMessage("Inserting Company...");
		else if (values[0] <= 10)
			activity.syncProgressDialog.setMessage("Inserting Staff...");
		else if (values[0] <= 15)
			activity.syncProgressDialog.setMessage("Inserting Devices...");
		else if (values[0] <= 20)
			activity.syncProgressDialog.setMessage("Inserting Areas...");
		else if (values[0] <= 25)
			activity.syncProgressDialog.setMessage("Inserting Staff Area...");
		else if (values[0] <= 30)
			activity.syncProgressDialog.setMessage("Inserting Expenses...");
		else if (values[0] <= 35)
			activity.syncProgressDialog.setMessage("Inserting Visits....");
		else if (values[0] <= 45)
			activity.syncProgressDialog.setMessage("Inserting Groups...");
		else if (values[0] <= 55)
			activity.syncProgressDialog.setMessage("Inserting Expenses...");
		else if (values[0] <= 65)
			activity.syncProgressDialog.setMessage("Inserting Messages...");
		else if (values[0] <= 70)
			activity.syncProgressDialog.setMessage("Inserting Message Attachments...");
		else if (values[0] <= 80)
			activity.syncProgressDialog.setMessage("Inserting News...");
		else if (values[0] <= 90)
			activity.syncProgressDialog.setMessage("Inserting News Attachments...");
		else if (values[0] <= 95)
			activity.syncProgressDialog.setMessage("Inserting Transports...");
		else if (values[0] <= 100)
			activity.syncProgressDialog.setMessage("Synchronization Done...");
	}

	/**
	 * Runs one page off the UI thread. For example, the first run gets key 0 from LoginTask; a
	 * reply with flag true and key 7 makes this return true, and the next task sends 7.
	 */
	@Override
	protected Boolean doInBackground(Integer... params) {
		syncKey = params[0];
		Log.i(SalesApplication.logTag, "SENDING KEY OF SYNC : " + syncKey);
		// The adapter is opened only for this read and closed again before the network call, so it
		// is not held open while waiting on the server.
		activity.dbAdapter.open();
		JSONArray tablesAsJson=activity.dbAdapter.getTablesAsJson();
		activity.dbAdapter.close();
		// The credentials come from appPrefs, which LoginTask commits before it starts the first
		// page.
		response = ApiClient.getData(
		activity.appPrefs.getString(SalesApplication.username, ""),
		activity.appPrefs.getString(SalesApplication.password, ""),
		activity.staffId, SalesApplication.getDeviceUuid(activity.context),
		tablesAsJson, syncKey, true);
		
		String message;
		// Stays null, meaning failure, unless a successful reply is stored in full
		Boolean synced = null;
		try {
			// A null response leaves synced null, so onPostExecute treats it as a failure.
			if (response != null) {
				message = response.getString("msg");
				// Any result other than success skips all writes, leaves the adapter unopened and
				// returns null.
				if (response.getString("result").equals("success")) {
					data = response.getJSONObject("data");
					tables = response.getJSONArray("tables");
					// Read before any row is stored, because it decides whether this page is the
					// last one.
					hasMore = response.getBoolean("flag");
					activity.dbAdapter.open();
					// The logged-in user's row is written only with the last page, using the ids
					// LoginTask copied from the login reply.
					if (!hasMore) {

						activity.dbAdapter.insertUser(activity.userId, activity.staffId, activity.username, activity.password, activity.status, activity.utp);
						Log.i(SalesApplication.logTag, "USER INSERTED FINALLYYYYYYY........");
					}
					// The tables array lists which tables this page covers, and data holds their
					// rows under the same names. A listed table with no rows in data matches no
					// branch but still has its markers updated at the end of the loop.
					for (int i = 0; i < tables.length(); i++) {
						JSONObject tablesNode = tables.getJSONObject(i);
						String tablename = tablesNode.getString("name");
						// A missing utp becomes an empty string and a missing last_id becomes 0.
						String utp = tablesNode.isNull("utp") ? "" : tablesNode.getString("utp");
						int last_id = tablesNode.isNull("last_id") ? 0 : tablesNode.getInt("last_id");						
						 if (tablename.equals("account") && (data.has("account"))) {
							tableRows = data.getJSONArray("account");
							activity.dbAdapter.insertAccounts(tableRows);
						} else if (tablename.equals("account_group") && data.has("account_group")) {
							tableRows = data.getJSONArray("account_group");
							activity.dbAdapter.insertAccountGroups(tableRows);
						} else if (tablename.equals("account_group_to_product_rate") && data.has("account_group_to_product_rate")) {
							tableRows = data.getJSONArray("account_group_to_product_rate");
							activity.dbAdapter.insertAccountGroupProductRates(tableRows);
						} else if (tablename.equals("area")&& data.has("area")) {
							tableRows = data.getJSONArray("area");
							activity.dbAdapter.insertAreas(tableRows);
						} else if (tablename.equals("company") && data.has("company")) {
							tableRows = data.getJSONArray("company");
							activity.dbAdapter.insertCompanies(tableRows);
						} else if (tablename.equals("expense") && data.has("expense")) {
							tableRows = data.getJSONArray("expense");
							activity.dbAdapter.insertExpenses(tableRows);
						} else if (tablename.equals("money_collection") && data.has("money_collection")) {
							tableRows = data.getJSONArray("money_collection");
							if (tableRows.length() > 0) {
								Log.i(SalesApplication.logTag, "money collection count : : "	+ tableRows.length());
							}
							activity.dbAdapter.insertMoneyCollections(tableRows);
						}else if (tablename.equals("money_payment_mode")&& data.has("money_payment_mode")) {
							tableRows = data.getJSONArray("money_payment_mode");
							// Payment modes, visit logs, visit reasons and visit-to-reason rows
							// are written only when their array is not empty; most other tables
							// are passed on even when empty.
							if (tableRows.length() > 0) {
								activity.dbAdapter.insertMoneyPaymentModes(tableRows);
							}
						} else if (tablename.equals("visit_log") && data.has("visit_log")) {
							tableRows = data.getJSONArray("visit_log");
							if (tableRows.length() > 0) {
								activity.dbAdapter.insertVisitLogs(tableRows);
							}
						} else if (tablename.equals("visit_reason")	&& data.has("visit_reason")) {
							tableRows = data.getJSONArray("visit_reason");
							if (tableRows.length() > 0) {
								activity.dbAdapter.insertVisitReasons(tableRows);
							}
						} else if (tablename.equals("visit_to_reason") && data.has("visit_to_reason")) {
							tableRows = data.getJSONArray("visit_to_reason");
							if (tableRows.length() > 0) {
								activity.dbAdapter.importVisitToReasons(tableRows);
							}
						} else if (tablename.equals("staff_message") && data.has("staff_message")) {
							tableRows = data.getJSONArray("staff_message");
							activity.dbAdapter.insertStaffMessages(tableRows);
						} else if (tablename.equals("staff_message_attachment")	&& data.has("staff_message_attachment")) {
							tableRows = data.getJSONArray("staff_message_attachment");
							activity.dbAdapter.insertStaffMessageAttachments(tableRows);
						} else if (tablename.equals("message") && data.has("message")) {
							tableRows = data.getJSONArray("message");
							activity.dbAdapter.insertMessages(tableRows);
						} else if (tablename.equals("news") && data.has("news")) {
							tableRows = data.getJSONArray("news");
							activity.dbAdapter.insertNews(tableRows);
						} else if (tablename.equals("news_attachment") && data.has("news_attachment")) {
							tableRows = data.getJSONArray("news_attachment");
							activity.dbAdapter.insertNewsAttachments(tableRows);
						} else if (tablename.equals("ordertab")	&& data.has("ordertab")) {
							tableRows = data.getJSONArray("ordertab");
							activity.dbAdapter.insertOrders(tableRows);
						} else if (tablename.equals("order_log") && data.has("order_log")) {
							tableRows = data.getJSONArray("order_log");
							activity.dbAdapter.insertOrderLogs(tableRows);
						} else if (tablename.equals("order_product") && data.has("order_product")) {
							tableRows = data.getJSONArray("order_product");
							activity.dbAdapter.insertOrderProducts(tableRows);
						} else if (tablename.equals("order_delivery") && data.has("order_delivery")) {
							tableRows = data.getJSONArray("order_delivery");
							activity.dbAdapter.saveOrderDeliveries(tableRows);
						} else if (tablename.equals("order_delivery_product") && data.has("order_delivery_product")) {
							tableRows = data.getJSONArray("order_delivery_product");
							activity.dbAdapter.saveOrderDeliveryProducts(tableRows);
						} else if (tablename.equals("product") && data.has("product")) {
							tableRows = data.getJSONArray("product");
							activity.dbAdapter.saveProducts(tableRows);
						} else if (tablename.equals("product_image") && data.has("product_image")) {
							tableRows = data.getJSONArray("product_image");
							activity.dbAdapter.saveProductImages(tableRows);
						} else if (tablename.equals("product_category")	&& data.has("product_category")) {
							tableRows = data.getJSONArray("product_category");
							activity.dbAdapter.saveProductCategories(tableRows);
						} else if (tablename.equals("product_to_category") && data.has("product_to_category")) {
							tableRows = data.getJSONArray("product_to_category");
							activity.dbAdapter.saveProductToCategories(tableRows);
						} else if (tablename.equals("staff") && data.has("staff")) {
							tableRows = data.getJSONArray("staff");
							activity.dbAdapter.insertStaffFromJson(tableRows);
						} else if (tablename.equals("staff_area") && data.has("staff_area")) {
							tableRows = data.getJSONArray("staff_area");
							activity.dbAdapter.insertStaffAreas(tableRows);
						} else if (tablename.equals("staff_device") && data.has("staff_device")) {
							// Only the first staff_device row is used. Its server id decides
							// between updating the local row that already has that id and
							// inserting a new one.
							tableRows = data.getJSONArray("staff_device");
							if (tableRows.length() > 0) {
								int id = tableRows.getJSONObject(0).getInt(DatabaseTables.idColumn);
								// Absent fields default to 0 for numbers and to an empty string
								// for text.
								int staff_id = tableRows.getJSONObject(0).isNull(DatabaseTables.staffDeviceStaffId) ? 0	:tableRows.getJSONObject(0).getInt(DatabaseTables.staffDeviceStaffId);
								String staff_device_name = tableRows.getJSONObject(0).isNull(DatabaseTables.deviceNameKey)? "": tableRows.getJSONObject(0).getString(DatabaseTables.deviceNameKey);
								String staff_device_uuid = tableRows.getJSONObject(0).isNull(DatabaseTables.deviceIdKey)? "": tableRows.getJSONObject(0).getString(DatabaseTables.deviceIdKey);
								String last_active = tableRows.getJSONObject(0).isNull(DatabaseTables.lastActiveKey)? "": tableRows.getJSONObject(0).getString(DatabaseTables.lastActiveKey);
								String itp = tableRows.getJSONObject(0).isNull(DatabaseTables.staffDeviceItp)	? ""	: tableRows.getJSONObject(0).getString(DatabaseTables.staffDeviceItp);
								String deviceUtp = tableRows.getJSONObject(0).isNull(DatabaseTables.staffDeviceUtp)	? ""	: tableRows.getJSONObject(0).getString(DatabaseTables.staffDeviceUtp);
								int status = tableRows.getJSONObject(0).isNull(DatabaseTables.staffDeviceStatus)? 0	: tableRows.getJSONObject(0).getInt(DatabaseTables.staffDeviceStatus);
								if (activity.dbAdapter.existsByServerId("staff_device", id)) {
									activity.dbAdapter.updateStaffDevice(id, staff_id,staff_device_name, staff_device_uuid,last_active, itp, deviceUtp, status);
								} else {
									activity.dbAdapter.insertStaffDevice(id, staff_id,staff_device_name, staff_device_uuid,last_active, itp, deviceUtp, status);
								}
							}
							
						} else if (tablename.equals("staff_expense") && data.has("staff_expense")) {
							tableRows = data.getJSONArray("staff_expense");
							activity.dbAdapter.insertStaffExpenses(tableRows);
						} else if (tablename.equals("staff_expense_attachment")	&& data.has("staff_expense_attachment")) {
							tableRows = data.getJSONArray("staff_expense_attachment");
							activity.dbAdapter.insertStaffExpenseAttachments(tableRows);
						} else if (tablename.equals("staff_visit") && data.has("staff_visit")) {
							tableRows = data.getJSONArray("staff_visit");
							activity.dbAdapter.insertStaffVisits(tableRows);
						} else if (tablename.equals("transport") && data.has("transport")) {
							tableRows = data.getJSONArray("transport");
							activity.dbAdapter.saveTransports(tableRows);
						} else if (tablename.equals("rights") && data.has("rights")) {
							// Rights are kept as two int flags in shared preferences, not in the
							// database. Row 0's status is the discount flag and row 1's status is
							// the rate flag; an empty array sets both to 0.
							tableRows = data.getJSONArray("rights");
							activity.appPrefsEditor = activity.context.getSharedPreferences(SalesApplication.dataFolder, Context.MODE_APPEND).edit();
							if (tableRows.length() > 0) {
								Log.d(SalesApplication.logTag,"Disc : " + tableRows.getJSONObject(0).getInt("status"));
								// A reply with the discount row alone leaves the rate not editable
								int rateStatus = tableRows.length() > 1 ? tableRows.getJSONObject(1).getInt("status") : 0;
								Log.d(SalesApplication.logTag,"Rate : " + rateStatus);

								activity.appPrefsEditor.putInt(SalesApplication.isDiscountEditable,tableRows.getJSONObject(0).getInt("status"));
								activity.appPrefsEditor.putInt(SalesApplication.isRateEditable,rateStatus);
								
							}
							else
							{
								activity.appPrefsEditor.putInt(SalesApplication.isDiscountEditable,0);
								activity.appPrefsEditor.putInt(SalesApplication.isRateEditable,0);
							}
							// One commit writes both flags synchronously on this background
							// thread.
							activity.appPrefsEditor.commit();
						}
						// Runs for every listed table, whichever branch matched, storing this
						// page's last_id and utp for that table.
						activity.dbAdapter.updateTables(tablename, last_id, utp);
						Log.i(SalesApplication.logTag, "Updated UTP: " + tablename);
					}
					// Read only after all tables are stored, so a JSONException inside the loop
					// leaves the old key and a null result.
					syncKey = response.getInt("key");
					message = "First Synchronization Done.";
					activity.dbAdapter.close();
					// Reached only when every table was stored: true asks onPostExecute for
					// another page, and false ends the sync.
					synced = hasMore;
				}
				Log.w(SalesApplication.logTag, "First Sync : " + message + " KEY: "	+ syncKey);
			} else
				Log.w(SalesApplication.logTag, "First Time Already Syncd....");
		} catch (JSONException e) {
			// A parse error part way through leaves the earlier tables already written. Returning
			// null makes onPostExecute delete the whole database, so no partial copy is kept.
			Log.w(SalesApplication.logTag, "Warn in FirstSync : "+ e.getLocalizedMessage());
			activity.dbAdapter.close();
		}
		return synced;
	}

}
