/*
 * Pulls server-side changes into the local database, one batch per intent, on the IntentService
 * worker thread. Each pass checks connectivity, opens DatabaseTables and sends its per-table state
 * to ApiClient.getData. The request also carries the stored credentials, staff id, device UUID and
 * the current sync key. On success it walks the reply's "tables" list and, for each name, takes
 * the matching array from "data" and updates or inserts every row keyed by its server id, then
 * saves that table's last id and utp through updateTables. When the reply's flag is set it starts
 * itself again with the server's new key to fetch the next batch. An error reply other than
 * invalid_data_error stops the two auto-sync services and sends the user to the login screen.
 */
package com.daltavia.syncdata;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import com.daltavia.activities.LoginActivity;
import com.daltavia.api.ApiClient;
import com.daltavia.config.SalesApplication;
import com.daltavia.database.DatabaseTables;
import com.daltavia.utils.InternetConnection;
import com.daltavia.utils.Notifications;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles one sync pass per intent. IntentService queues intents and runs them one at a time, so
 * the instance fields below are never touched by two passes at once. They do keep their values
 * from one pass to the next while the service stays alive.
 */
public class ReceivingDataService  extends IntentService 
{
	/**
	 * response is the whole server reply and is read for "result", "data", "tables", "flag" and
	 * "key". data maps each table name to its array of row objects.
	 */
	JSONObject response, data;
	/**
	 * tables lists the tables the server reports in this batch. records is reassigned by each
	 * table branch and read again in the log line after the branch, so it can still hold an
	 * earlier table's array.
	 */
	JSONArray tables,records;
	Context context;
	DatabaseTables database;
	/**
	 * Set only when the reply is null, and printed only by the generic exception log, so that log
	 * shows whether the failed pass had a reply.
	 */
	String statusMessage = "Nothing Happened";
	/**
	 * Copied from the reply's "flag". When true after a successful pass, a follow-up intent is
	 * started so the next batch is fetched.
	 */
	boolean updateFlag = false;
	/**
	 * Sync cursor sent to the server. It starts from the intent's "key" extra, is replaced by the
	 * reply's "key", and that new value is handed to the next batch's intent.
	 */
	int syncKey = 0;
	
	/**
	 * IntentService needs a name for its worker thread, so the no-argument constructor passes a
	 * fixed one.
	 */
	public ReceivingDataService()
	{
		super("ReceivingDataService");
	}

	/**
	 * Returning null means the service can only be started, never bound, which fits the
	 * startService calls used to chain batches.
	 */
	@Override
	public IBinder onBind(Intent intent)
	{
		return null;
	}

	/**
	 * Runs on the IntentService worker thread, so the blocking network call and the database
	 * writes stay off the main thread. The next queued intent starts only after this method
	 * returns.
	 */
	@Override
	protected void onHandleIntent(Intent intent) 
	{
		// The application context outlives this service. It is used for preferences, the database
		// helper, notifications and for starting or stopping services.
		context = getApplicationContext();
		// checking internet connection availability
		if (InternetConnection.isConnected(context))
		{
			// A new DatabaseTables helper is made and opened on each pass, before the local table
			// state is read. The finally block closes it.
			database = new DatabaseTables(context);
			database.open();
			// Without braces this if guards only the next assignment. Everything after runs even
			// for a null intent, and then syncKey keeps whatever value it already held.
			if(intent!=null)
				syncKey = intent.getIntExtra("key", 0);
	
				// The local per-table state as DatabaseTables reports it, sent unchanged to the
				// server so it can pick the rows to return.
				JSONArray tableData = database.getTablesAsJson();
				// Preferences under SalesApplication.dataFolder. They supply the username,
				// password and staff id for the request and the staff id for message counting. The
				// rights flags and the serverLogin flag are written back into them below.
				SharedPreferences prefs = context.getSharedPreferences(SalesApplication.dataFolder, Context.MODE_APPEND);
	
				// Connectivity is checked again just before the network call. If it fails, getData
				// is not called and response keeps the value it held before, which is null on a
				// fresh instance.
				if(InternetConnection.isConnected(getApplicationContext()))
					response = ApiClient.getData(prefs.getString(SalesApplication.username, ""),prefs.getString(SalesApplication.password, ""), prefs.getInt(SalesApplication.staffId, 0),SalesApplication.getDeviceUuid(context),tableData,syncKey,false);
	
				// Any missing key or wrong type in the reply throws out of this block. Tables
				// already handled keep their writes, the rest of the batch is skipped, and finally
				// still closes the database.
				try 
				{
					// A null response skips all table work and only sets statusMessage.
					if (response!=null )
					{
						// Only the exact strings "success" and "error" are acted on. Any other
						// result value falls through and does nothing.
						if(response.getString("result").equals("success"))
						{
							// These four top-level fields are read with getX calls, so if any one
							// is missing a JSONException is thrown before a single table is
							// touched.
							data = response.getJSONObject("data");
							tables = response.getJSONArray("tables");
							updateFlag = response.getBoolean("flag");
							// The server's key replaces the one that was sent. It is the value the
							// follow-up intent carries when flag is true.
							syncKey = response.getInt("key");
	
							// Tables are handled in the order the server lists them. Each entry
							// updates its rows first and then calls updateTables, so the saved
							// cursor for a table moves only after its rows are written.
							for (int i = 0; i < tables.length(); i++) 
							{
								JSONObject object = tables.getJSONObject(i);
								String tablename = object.getString("name");
								// A JSON null utp becomes an empty string before it is stored
								// through updateTables.
								String tableUtp = object.isNull("utp")?"":object.getString("utp");
								// Both null and an empty string give 0. Otherwise getInt is used,
								// and it also accepts a numeric string: "last_id":"57" gives 57
								// and "last_id":"" gives 0.
								int lastId = object.isNull("last_id") || object.getString("last_id").equals("")?0:object.getInt("last_id");
	
								// Each branch needs both the table name and a same-named array in
								// data. A table listed without data, or with a name no branch
								// knows, skips straight to updateTables.
								if (tablename.equals("account") && data.has("account"))
								{
									records = data.getJSONArray("account");
									if (records.length()>0) {
	
										// Locals are declared once outside the row loop and
										// overwritten for each record, so no value carries over
										// from one row to the next.
										int sid = 0;
										int userid = 0;
										int groupid = 0;
										String name = "";
										String image = "";
										String address = "";
										String zip = "";
										String email = "";
										String fax = "";
										String phone = "";
										String website = "";
										int areaid = 0;
										String tin = "";
										String cst = "";
										String pan = "";
										String ecc = "";
										String iesc = "";
										String itp = "";
										String utp = "";
										String transport = "";
										String other = "";
										double outstanding = 0;
										int status = 0;
										int cform = 0;
	
	
										for (int j = 0; j < records.length(); j++) 
										{
	
											JSONObject obj = records.getJSONObject(j);
											// The server id has no null fallback. A row without it
											// throws, which ends the whole pass.
											sid = obj.getInt(DatabaseTables.idColumn);
											userid = obj.isNull(DatabaseTables.accountUserIdColumn)?0:obj.getInt(DatabaseTables.accountUserIdColumn);
											// A null group id defaults to 1 here, while the other
											// missing ids in this row default to 0.
											groupid = obj.isNull(DatabaseTables.accountGroupIdColumn)?1:obj.getInt(DatabaseTables.accountGroupIdColumn);
											image = obj.isNull(DatabaseTables.accountImageColumn)?"":obj.getString(DatabaseTables.accountImageColumn);
											name = obj.isNull(DatabaseTables.accountNameColumn)?"":obj.getString(DatabaseTables.accountNameColumn);
											address = obj.isNull(DatabaseTables.accountAddressColumn)?"":obj.getString(DatabaseTables.accountAddressColumn);
											zip = obj.isNull(DatabaseTables.accountZipColumn)?"":obj.getString(DatabaseTables.accountZipColumn);
											areaid = obj.isNull(DatabaseTables.accountAreaIdColumn)?0:obj.getInt(DatabaseTables.accountAreaIdColumn);
											email = obj.isNull(DatabaseTables.accountEmailColumn)?"":obj.getString(DatabaseTables.accountEmailColumn);
											phone = obj.isNull(DatabaseTables.accountPhoneColumn)?"":obj.getString(DatabaseTables.accountPhoneColumn);
											fax = obj.isNull(DatabaseTables.accountFaxColumn)?"":obj.getString(DatabaseTables.accountFaxColumn);
											website = obj.isNull(DatabaseTables.accountWebsiteColumn)?"":obj.getString(DatabaseTables.accountWebsiteColumn);
											pan = obj.isNull(DatabaseTables.accountPanColumn)?"":obj.getString(DatabaseTables.accountPanColumn);
											cst = obj.isNull(DatabaseTables.accountCstColumn)?"":obj.getString(DatabaseTables.accountCstColumn);
											tin = obj.isNull(DatabaseTables.accountTinColumn)?"":obj.getString(DatabaseTables.accountTinColumn);
											ecc = obj.isNull(DatabaseTables.accountEccColumn)?"":obj.getString(DatabaseTables.accountEccColumn);
											iesc = obj.isNull(DatabaseTables.accountIescColumn)?"":obj.getString(DatabaseTables.accountIescColumn);
											transport = obj.isNull(DatabaseTables.accountTransportColumn)?"":obj.getString(DatabaseTables.accountTransportColumn);
											other = obj.isNull(DatabaseTables.accountOtherColumn)?"":obj.getString(DatabaseTables.accountOtherColumn);
											// Outstanding is read with getDouble, so a numeric
											// string is accepted as well as a number, and null
											// gives 0.
											outstanding = obj.isNull(DatabaseTables.accountOutstandingColumn)?0:obj.getDouble(DatabaseTables.accountOutstandingColumn);
											cform = obj.isNull(DatabaseTables.accountCformColumn)?0:obj.getInt(DatabaseTables.accountCformColumn);
											itp = obj.isNull(DatabaseTables.accountItpColumn)?"":obj.getString(DatabaseTables.accountItpColumn);
											utp = obj.isNull(DatabaseTables.accountUtpColumn)?"":obj.getString(DatabaseTables.accountUtpColumn);
											status = obj.isNull(DatabaseTables.accountStatusColumn)?0:obj.getInt(DatabaseTables.accountStatusColumn);
	
											// Before each write the connection is reopened if it
											// is no longer open, so the existsByServerId check and
											// the write that follows run on an open database.
											if(!database.database.isOpen())
												database.open();
	
											// This is an upsert keyed on the server id: a row that
											// exists locally is updated with every field, and only
											// a row not yet present is inserted.
											if (database.existsByServerId("account", sid))
											{
												database.updateAccount(sid, userid, groupid, image,name, address, zip, areaid, email, phone,fax, website, pan, cst, tin, ecc, iesc, transport,other, outstanding, cform, itp, utp,status);
											} else {
												// A null device_id becomes "". A new account row is
												// inserted only when its device_id differs from this
												// device's UUID. Updates to rows already present are
												// applied no matter which device they came from.
												String deviceId = obj.isNull("device_id")?"":obj.getString("device_id");
	
												if(!deviceId.equals(SalesApplication.getDeviceUuid(context)))
													database.insertAccount(sid, userid, groupid, image,name, address, zip, areaid, email, phone,fax, website, pan, cst, tin, ecc, iesc, transport,other, outstanding, cform, itp, utp,status);
	
											}
	
										}
	
	
									}
	
	
								} else if (tablename.equals("account_group") && data.has("account_group"))
								{
									// Account groups are upserted by server id with no device
									// check. Status and the default marker have no null fallback,
									// so a null in either throws.
									records = data.getJSONArray("account_group");
									if (records.length()>0) {
	
										int sid = 0;
										int status = 0,is_default = 0;
										String name = "";
										String itp = "";
										String utp = "";
	
	
										for (int j = 0; j < records.length(); j++) 
										{
	
											JSONObject obj = records.getJSONObject(j);
	
											// Name, itp and utp fall back to "" when null, while
											// the two int fields below are required.
											sid = obj.getInt(DatabaseTables.idColumn);
											name = obj.isNull(DatabaseTables.accountGroupName)?"":obj.getString(DatabaseTables.accountGroupName);
											itp = obj.isNull(DatabaseTables.accountGroupItp)?"":obj.getString(DatabaseTables.accountGroupItp);
											utp = obj.isNull(DatabaseTables.accountGroupUtp)?"":obj.getString(DatabaseTables.accountGroupUtp);
											status = obj.getInt(DatabaseTables.accountGroupStatus);
											is_default = obj.getInt(DatabaseTables.accountGroupIsDefault);
	
											if(!database.database.isOpen())
												database.open();
	
											if (database.existsByServerId("account_group", sid))
											{
												database.updateAccountGroup(sid, name, itp, utp,is_default,status);
											} else {
												database.insertAccountGroup(sid, name, itp, utp,is_default,status);
											}
	
										}
	
	
									}
	
	
								}else if (tablename.equals("account_group_to_product_rate") && data.has("account_group_to_product_rate"))
								{
									// Group-to-product rates link a product id and an account
									// group id. Both are read without a null fallback, and the
									// three amounts default to 0.
									records = data.getJSONArray("account_group_to_product_rate");
									if (records.length()>0) {
	
										int sid = 0;
										int accountgroupid = 0,productid=0;
										double rate = 0;
										double discount = 0;
										double offerdiscount=0;
										String itp = "";
										String utp = "";
	
	
										for (int j = 0; j < records.length(); j++) 
										{
	
											JSONObject obj = records.getJSONObject(j);
	
											sid = obj.getInt(DatabaseTables.idColumn);
											// A null or missing product id or account group id
											// throws here, which ends the pass.
											productid = obj.getInt(DatabaseTables.rateProductIdColumn);
											accountgroupid = obj.getInt(DatabaseTables.rateAccountGroupIdColumn);
											// Rate, discount and offer discount are read with
											// getDouble, so a null gives 0 and a numeric string is
											// parsed.
											rate = obj.isNull(DatabaseTables.rateColumn)?0:obj.getDouble(DatabaseTables.rateColumn);
											discount = obj.isNull(DatabaseTables.rateDiscountColumn)?0:obj.getDouble(DatabaseTables.rateDiscountColumn);
											offerdiscount = obj.isNull(DatabaseTables.rateOfferDiscountColumn)?0:obj.getDouble(DatabaseTables.rateOfferDiscountColumn);
											itp = obj.isNull(DatabaseTables.rateItpColumn)?"":obj.getString(DatabaseTables.rateItpColumn);
											utp = obj.isNull(DatabaseTables.rateUtpColumn)?"":obj.getString(DatabaseTables.rateUtpColumn);
	
											if(!database.database.isOpen())
												database.open();
	
											if (database.existsByServerId("account_group_to_product_rate", sid))
											{
												database.updateAccountGroupRate(sid, productid, accountgroupid, rate,discount,offerdiscount, itp, utp);
											} else {
												database.insertAccountGroupProductRate(sid, productid, accountgroupid, rate,discount,offerdiscount,itp, utp);
											}
										}
									}
								}else if (tablename.equals("area") && data.has("area"))
								{
									// Areas are upserted by server id with no device check. The
									// field read from areaBitColumn and the status must both be
									// present.
									records = data.getJSONArray("area");
									if (records.length()>0) {
	
										int sid = 0,parent = 0;
										int status = 0;
										String name = "";
										String process = "";
										String code = "";
										String path = "";
										String itp = "";
										String utp = "";
	
	
										for (int j = 0; j < records.length(); j++) 
										{
	
											JSONObject obj = records.getJSONObject(j);
	
											sid = obj.getInt(DatabaseTables.idColumn);
											name = obj.isNull(DatabaseTables.areaNameColumn)?"":obj.getString(DatabaseTables.areaNameColumn);
											code = obj.isNull(DatabaseTables.areaCodeColumn)?"":obj.getString(DatabaseTables.areaCodeColumn);
											// A null parent gives 0, and path falls back to "".
											// Both are stored exactly as received.
											parent = obj.isNull(DatabaseTables.areaParentColumn)?0:obj.getInt(DatabaseTables.areaParentColumn);
											path = obj.isNull(DatabaseTables.areaPathColumn)?"":obj.getString(DatabaseTables.areaPathColumn);
											// This one is read as a required string, so a JSON
											// null or a missing key throws instead of becoming "".
											process = obj.getString(DatabaseTables.areaBitColumn);
											itp = obj.isNull(DatabaseTables.areaItpColumn)?"":obj.getString(DatabaseTables.areaItpColumn);
											utp = obj.isNull(DatabaseTables.areaUtpColumn)?"":obj.getString(DatabaseTables.areaUtpColumn);
											status = obj.getInt(DatabaseTables.areaStatusColumn);
	
											if(!database.database.isOpen())
												database.open();
	
											if (database.existsByServerId("area", sid))
											{
												database.updateArea(sid, name, code,parent,path,process, itp, utp, status);
											} else {
												database.insertArea(sid, name, code,parent,path,process, itp, utp,status);
											}
	
										}
	
	
									}
	
	
								}else if (tablename.equals("company") && data.has("company"))
								{
									// Company data uses only the first array element, and it is
									// only ever updated, never inserted. An empty array makes
									// getJSONObject(0) throw, which ends the pass.
									records = data.getJSONArray("company");
									JSONObject obj = records.getJSONObject(0);
	
									int sid = obj.getInt(DatabaseTables.idColumn);
									String name = obj.isNull(DatabaseTables.companyName)?"":obj.getString(DatabaseTables.companyName);
									String logo = obj.isNull(DatabaseTables.companyLogo)?"":obj.getString(DatabaseTables.companyLogo);
									String address = obj.isNull(DatabaseTables.addressColumn)?"":obj.getString(DatabaseTables.addressColumn);
									String city = obj.isNull(DatabaseTables.cityColumn)?"":obj.getString(DatabaseTables.cityColumn);
									String state = obj.isNull(DatabaseTables.companyState)?"":obj.getString(DatabaseTables.companyState);
									String country = obj.isNull(DatabaseTables.companyCountry)?"":obj.getString(DatabaseTables.companyCountry);
									String pincode = obj.isNull(DatabaseTables.companyPincode)?"":obj.getString(DatabaseTables.companyPincode);
									String mobile = obj.isNull(DatabaseTables.mobileColumn)?"":obj.getString(DatabaseTables.mobileColumn);
									String phone = obj.isNull(DatabaseTables.companyPhone)?"":obj.getString(DatabaseTables.companyPhone);
									// Both ints default to 0 when null. The status field here also
									// tolerates null, which the status fields of several other
									// tables do not.
									int sortCategory = obj.isNull(DatabaseTables.companySortCategoryWise)?0:obj.getInt(DatabaseTables.companySortCategoryWise);
									int status = obj.isNull(DatabaseTables.companyStatus)?0:obj.getInt(DatabaseTables.companyStatus);
	
									// Only an update is issued, whether or not a local company row
									// already exists. The server id is passed along with every
									// field.
									database.updateCompany(sid, name, logo, address, city, state, country, pincode, mobile, phone,sortCategory, status);
	
								}
	
								else if (tablename.equals("expense") && data.has("expense"))
								{
	
									// Expenses are upserted by server id with no device check. The
									// name and status have no null fallback.
									records = data.getJSONArray("expense");
									if (records.length()>0) {
	
										int sid = 0;
										int status = 0;
										String name = "";
										double fixedamount = 0;
										String itp = "";
										String utp = "";
	
	
										for (int j = 0; j < records.length(); j++) 
										{
	
											JSONObject obj = records.getJSONObject(j);
	
											sid = obj.getInt(DatabaseTables.idColumn);
											name = obj.getString(DatabaseTables.expenseNameColumn);
											// A null fixed amount gives 0. getDouble also accepts
											// a numeric string.
											fixedamount = obj.isNull(DatabaseTables.expenseFixedAmount)?0:obj.getDouble(DatabaseTables.expenseFixedAmount);
											itp = obj.isNull(DatabaseTables.expenseItpColumn)?"":obj.getString(DatabaseTables.expenseItpColumn);
											utp = obj.isNull(DatabaseTables.expenseUtpColumn)?"":obj.getString(DatabaseTables.expenseUtpColumn);
											status = obj.getInt(DatabaseTables.expenseStatusColumn);
	
											if(!database.database.isOpen())
												database.open();
	
											if (database.existsByServerId("expense", sid))
											{
												database.updateExpense(sid, name, fixedamount, itp, utp,status);
											} else {
	
												database.insertExpense(sid, name, fixedamount, itp, utp, status);
	
											}
	
										}
	
	
									}
	
	
								}
								
								else if (tablename.equals("staff_message") && data.has("staff_message"))
								{
	
									// Staff messages are upserted. newMessage counts the inserts
									// in this array that came from someone other than the stored
									// staff member, and one notification is raised after the loop.
									records = data.getJSONArray("staff_message");
									if (records.length()>0) {
										int      staffId = 0;
										int 	 sid = 0;
										int      sender=0;
										int      receiver=0;
										int      sendBy=0;
										int      seen=0;
										String   messageDate = null;
										String   messageText = null;
										String   itp = "";
										String   utp = "";
										int    newMessage =0;
	
	
										for (int j = 0; j < records.length(); j++) {
	
											JSONObject obj = records.getJSONObject(j);
	
											sid = obj.getInt(DatabaseTables.idColumn);
											// Unlike most text fields in this file, a null message
											// text or date stays null rather than becoming "".
											messageText = obj.isNull(DatabaseTables.staffMessageTextColumn)?null:obj.getString(DatabaseTables.staffMessageTextColumn);
											messageDate = obj.isNull(DatabaseTables.staffMessageDateColumn)?null:obj.getString(DatabaseTables.staffMessageDateColumn);
											sender = obj.isNull(DatabaseTables.staffMessageSenderColumn)?0:obj.getInt(DatabaseTables.staffMessageSenderColumn);
											receiver = obj.isNull(DatabaseTables.staffMessageReceiverColumn)?0:obj.getInt(DatabaseTables.staffMessageReceiverColumn);
											sendBy = obj.isNull(DatabaseTables.staffMessageSendByColumn)?0:obj.getInt(DatabaseTables.staffMessageSendByColumn);
											seen = obj.isNull(DatabaseTables.staffMessageSeenColumn)?0:obj.getInt(DatabaseTables.staffMessageSeenColumn);
											// itp and utp have no null fallback here, so a null or
											// missing value throws and ends the pass.
											itp = obj.getString(DatabaseTables.staffMessageItpColumn);
											utp = obj.getString(DatabaseTables.staffMessageUtpColumn);
	
											if(!database.database.isOpen())
												database.open();
	
											if (database.existsByServerId("staff_message", sid)) 
											{
												database.updateStaffMessage(sid, messageText, messageDate, sender, receiver, sendBy, seen, itp, utp);
											} else {
												// A message only goes into the new-message count
												// when it is actually inserted. That means it is not
												// yet stored locally and its device_id differs from
												// this device's UUID.
												String deviceId = obj.isNull("device_id")?"":obj.getString("device_id");
	
												if(!deviceId.equals(SalesApplication.getDeviceUuid(context)))
												{
													database.insertStaffMessage(sid,messageText, messageDate, sender, receiver, sendBy, seen, itp, utp);
													// With no stored staff id it is 0, so any non-zero
													// sender then counts as new.
													staffId = prefs.getInt(SalesApplication.staffId, 0);
													// only messages from other staff count as new
													if(sender!=staffId)
													{
														// Updated rows and skipped inserts never reach this
														// counter, so a message changed on the server does
														// not add to the notification count.
														++newMessage;
													}
												}
											}
										}
										// One notification per array carries the total. For
										// example, three inserted messages from other senders give
										// "You have 3 New Messages"; with none, no notification is
										// shown.
										if(newMessage>0)
										{
											Notifications.showNotification(context, "You have "+newMessage+" New Messages", "");
										}
									}
	
								} 
								else if (tablename.equals("staff_message_attachment") && data.has("staff_message_attachment"))
								{
	
									// Message attachments are upserted by server id. The message
									// id, itp and utp are required fields.
									records = data.getJSONArray("staff_message_attachment");
									if (records.length()>0) {
	
										int sid = 0;
										int msgid = 0;
										String name = "";
										String url = "";
										String itp = "";
										String utp = "";
	
	
										for (int j = 0; j < records.length(); j++) 
										{
	
											JSONObject obj = records.getJSONObject(j);
	
											sid = obj.getInt(DatabaseTables.idColumn);
											msgid = obj.getInt(DatabaseTables.staffMessageAttachmentMessageIdColumn);
											name = obj.isNull(DatabaseTables.staffMessageAttachmentNameColumn)?"":obj.getString(DatabaseTables.staffMessageAttachmentNameColumn);
											url = obj.isNull(DatabaseTables.staffMessageAttachmentUrlColumn)?"":obj.getString(DatabaseTables.staffMessageAttachmentUrlColumn);
											itp = obj.getString(DatabaseTables.staffMessageAttachmentItpColumn);
											utp = obj.getString(DatabaseTables.staffMessageAttachmentUtpColumn);
	
											if(!database.database.isOpen())
												database.open();
											// Rows already stored take the update path. New rows
											// from another device are inserted with fixed extra
											// arguments 0, null, 0 and 1 after the URL and
											// timestamps.
											if (database.existsByServerId("staff_message_attachment", sid))
											{
												database.updateStaffMessageAttachment(sid, msgid, name, url, itp, utp);
											} else {
	
												String deviceId = obj.isNull("device_id")?"":obj.getString("device_id");
	
												if(!deviceId.equals(SalesApplication.getDeviceUuid(context)))
													database.insertMessageAttachment(sid, msgid, 0, name, url, null, itp, utp, 0, 1);
											}
	
										}
	
	
									}
	
	
								}			
	
	
								else if (tablename.equals("message") && data.has("message"))
								{
	
									// Messages are upserted by server id. Inserts are limited to
									// rows whose device_id differs from this device's UUID.
									records = data.getJSONArray("message");
									if (records.length()>0) {
	
										int sid = 0;
										int orderid = 0;
										int sender = 0;
										int receiver = 0;
										int sendby = 0;
										int seen = 0;
										int status = 0;
										String message = "";
										String date = "";
										String subject = "";
										String itp = "";
										String utp = "";
	
	
										for (int j = 0; j < records.length(); j++) 
										{
	
											JSONObject obj = records.getJSONObject(j);
	
											sid = obj.getInt(DatabaseTables.idColumn);
											// Subject, body and date keep a JSON null as null,
											// while the int fields default to 0.
											subject = obj.isNull(DatabaseTables.messageSub)?null:obj.getString(DatabaseTables.messageSub);
											message = obj.isNull(DatabaseTables.messageBody)?null:obj.getString(DatabaseTables.messageBody);
											date = obj.isNull(DatabaseTables.messageDate)?null:obj.getString(DatabaseTables.messageDate);
											orderid = obj.isNull(DatabaseTables.messageOrderId)?0:obj.getInt(DatabaseTables.messageOrderId);
											sender = obj.isNull(DatabaseTables.messageSender)?0:obj.getInt(DatabaseTables.messageSender);
											receiver = obj.isNull(DatabaseTables.messageReceiver)?0:obj.getInt(DatabaseTables.messageReceiver);
											sendby = obj.isNull(DatabaseTables.messageSendBy)?0:obj.getInt(DatabaseTables.messageSendBy);
											seen = obj.isNull(DatabaseTables.messageSeen)?0:obj.getInt(DatabaseTables.messageSeen);
											// itp and utp are required here. A null or missing
											// value throws and ends the pass.
											itp = obj.getString(DatabaseTables.messageItp);
											utp = obj.getString(DatabaseTables.messageUtp);
											status = obj.isNull(DatabaseTables.messageStatus)?0:obj.getInt(DatabaseTables.messageStatus);
									
											if(!database.database.isOpen())
												database.open();
											if (database.existsByServerId("message", sid))
											{
												database.updateMessage(sid, subject, message, date, orderid, sender, receiver, sendby, seen, itp, utp, status);
											} else {
	
												String deviceId = obj.isNull("device_id")?"":obj.getString("device_id");
	
	
												if(!deviceId.equals(SalesApplication.getDeviceUuid(context)))
												{
													// New messages are inserted with a fixed 0 after the
													// order id. Only this insert path can raise a
													// notification.
													database.insertMessage(sid, subject, message, date, orderid,0, sender, receiver, sendby, seen, itp, utp, status);
	
													Log.d(SalesApplication.logTag, "ORDER ID : "+orderid);
	
													// For each inserted message whose order id is 0, a
													// notification is shown. Its count is the length of
													// the whole message array, not the number of
													// inserts.
													if(orderid==0)
														Notifications.showNotification(context, "You have "+records.length()+" New Messages", "");
												}
	
											}
	
										}
	
									}
	
								}else if (tablename.equals("news") && data.has("news"))
								{
	
									// The whole news array is logged before it is processed. News
									// rows are then upserted by server id with no device check.
									records = data.getJSONArray("news");
									Log.i(SalesApplication.logTag, "NEWS ARRAY : "+records);
									if (records.length()>0) {
	
										int sid = 0;
										int status = 0;
										String title = "";
										String utp = "";
										String itp = "";
										String text = "";
										String from = "";
										String to = "";
										String by = "";
	
	
										for (int j = 0; j < records.length(); j++) 
										{
	
											JSONObject obj = records.getJSONObject(j);
	
											sid = obj.getInt(DatabaseTables.idColumn);
											// Title, text and both range fields keep a JSON null
											// as null, while the remaining text fields become "".
											title = obj.isNull(DatabaseTables.newsTitleColumn)?null:obj.getString(DatabaseTables.newsTitleColumn);
											text = obj.isNull(DatabaseTables.newsTextColumn)?null:obj.getString(DatabaseTables.newsTextColumn);
											from = obj.isNull(DatabaseTables.newsFromColumn)?null:obj.getString(DatabaseTables.newsFromColumn);
											to = obj.isNull(DatabaseTables.newsToColumn)?null:obj.getString(DatabaseTables.newsToColumn);
											by = obj.isNull(DatabaseTables.newsByColumn)?"":obj.getString(DatabaseTables.newsByColumn);
											itp = obj.isNull(DatabaseTables.newsItpColumn)?"":obj.getString(DatabaseTables.newsItpColumn);
											utp = obj.isNull(DatabaseTables.newsUtpColumn)?"":obj.getString(DatabaseTables.newsUtpColumn);
											status = obj.isNull(DatabaseTables.newsStatusColumn)?0:obj.getInt(DatabaseTables.newsStatusColumn);
	
											if(!database.database.isOpen())
												database.open();
	
											
											if (database.existsByServerId("news", sid))
											{
												database.updateNews(sid, title, text, from, to, by, itp, utp, status);
											} else {
												// Every news row missing locally is inserted,
												// whatever its device_id.
												database.insertNews(sid, title, text, from, to, by, itp, utp,status);
	
												// An inserted row with status 0 triggers an
												// announcement whose count is the full news array
												// length. A row inserted with any other status shows
												// nothing.
												if(status==0)
													Notifications.showAnnouncement(context, "You have "+records.length()+" New Announcement", "");
	
	
											}
	
										}
	
	
	
									}
	
	
								}else if (tablename.equals("news_attachment") && data.has("news_attachment"))
								{
	
									// News attachments are upserted by server id with no device
									// check. The news id is the only required field besides the
									// server id.
									records = data.getJSONArray("news_attachment");
									if (records.length()>0) {
	
										int sid = 0,news_id=0;
										int status = 0;
										String date = "";
										String utp = "";
										String itp = "";
										String name = "";
										String url = "";
	
										for (int j = 0; j < records.length(); j++) 
										{
	
											JSONObject obj = records.getJSONObject(j);
	
											sid = obj.getInt(DatabaseTables.idColumn);
											// A null or missing news id throws, which ends the
											// rest of the batch.
											news_id = obj.getInt(DatabaseTables.newsAttachmentNewsIdColumn);
											date = obj.isNull(DatabaseTables.newsAttachmentDateColumn)?"":obj.getString(DatabaseTables.newsAttachmentDateColumn);
											name = obj.isNull(DatabaseTables.newsAttachmentNameColumn)?"":obj.getString(DatabaseTables.newsAttachmentNameColumn);
											url = obj.isNull(DatabaseTables.newsAttachmentUrlColumn)?"":obj.getString(DatabaseTables.newsAttachmentUrlColumn);
											itp = obj.isNull(DatabaseTables.newsAttachmentItpColumn)?"":obj.getString(DatabaseTables.newsAttachmentItpColumn);
											utp = obj.isNull(DatabaseTables.newsAttachmentUtpColumn)?"":obj.getString(DatabaseTables.newsAttachmentUtpColumn);
											status = obj.isNull(DatabaseTables.newsAttachmentStatusColumn)?0:obj.getInt(DatabaseTables.newsAttachmentStatusColumn);
	
											if(!database.database.isOpen())
												database.open();
	
											if (database.existsByServerId("news_attachment", sid))
											{
												database.updateNewsAttachment(sid, news_id, date, name, url, itp, utp, status);
											} else {
	
												database.insertNewsAttachment(sid, news_id, date, name, url, itp, utp, status);
											}
	
										}
	
	
	
									}
	
	
								}
	
								else if (tablename.equals("ordertab") && data.has("ordertab"))
								{
	
									// Orders are upserted by server id. New rows are inserted only
									// when their device_id differs from this device's UUID.
									records = data.getJSONArray("ordertab");
									if (records.length()>0) {
	
										int sid = 0;
										int accountId=0;
										int mAccountId=0;
										int orderby=0;
										int seen=0;
										String status = "";
										String orderdate = "";
										String itp = "";
										String utp = "";
										String expected_delivery = "";
										String transport = "";
										String others = "";
										String by_customer = "";
										String mobile_no = "";
	
										for (int j = 0; j < records.length(); j++) 
										{
	
											JSONObject obj = records.getJSONObject(j);
	
											sid = obj.getInt(DatabaseTables.idColumn);
											// Order date, account id and status have no null
											// fallback. Each must be present and non-null, or the
											// pass ends.
											orderdate = obj.getString(DatabaseTables.orderDateColumn);
											accountId = obj.getInt(DatabaseTables.orderAccountIdColumn);
											mAccountId = obj.isNull(DatabaseTables.orderMAccountIdColumn)?0:obj.getInt(DatabaseTables.orderMAccountIdColumn);
											orderby = obj.isNull(DatabaseTables.orderByColumn)?0:obj.getInt(DatabaseTables.orderByColumn);
											// The order status is stored as a string, while most
											// other tables in this file read status as an int.
											status = obj.getString(DatabaseTables.orderStatusColumn);
											expected_delivery = obj.isNull(DatabaseTables.orderExpectedDeliveryColumn)?"":obj.getString(DatabaseTables.orderExpectedDeliveryColumn);
											transport = obj.isNull(DatabaseTables.orderTransportColumn)?"":obj.getString(DatabaseTables.orderTransportColumn);
											others = obj.isNull(DatabaseTables.orderOthersColumn)?"":obj.getString(DatabaseTables.orderOthersColumn);
											by_customer = obj.isNull(DatabaseTables.orderByCustomerColumn)?"":obj.getString(DatabaseTables.orderByCustomerColumn);
											mobile_no = obj.isNull(DatabaseTables.orderMobileNoColumn)?"":obj.getString(DatabaseTables.orderMobileNoColumn);
											seen = obj.isNull(DatabaseTables.orderSeenColumn)?0:obj.getInt(DatabaseTables.orderSeenColumn);
											itp = obj.isNull(DatabaseTables.orderItpColumn)?"":obj.getString(DatabaseTables.orderItpColumn);
											utp = obj.isNull(DatabaseTables.orderUtpColumn)?"":obj.getString(DatabaseTables.orderUtpColumn);
	
	
											if(!database.database.isOpen())
												database.open();
											if (database.existsByServerId("ordertab", sid))
											{
												database.updateOrder(sid, orderdate, accountId, mAccountId, orderby, status, expected_delivery, transport, others,by_customer,mobile_no,seen,itp, utp);
											} else {
	
												String deviceId = obj.isNull("device_id")?"":obj.getString("device_id");
	
												// Rows already present are updated no matter which
												// device they came from. Only a missing row with a
												// foreign device_id is inserted.
												if(!deviceId.equals(SalesApplication.getDeviceUuid(context)))
													database.insertOrder(sid, orderdate, accountId, mAccountId, orderby, status, expected_delivery, transport, others,by_customer,mobile_no,seen,itp, utp);
	
											}
	
										}
	
	
									}
	
								}else if (tablename.equals("order_product") && data.has("order_product"))
								{
	
									// Order lines are upserted by server id. Quantity, rate and
									// discount are read as strings and parsed.
									records = data.getJSONArray("order_product");
									if (records.length()>0) {
	
										int sid = 0,orderid=0,productid=0,status=0;
										double rate = 0;
										double quantity = 0;
										double discount = 0;
										String itp = "";
										String utp = "";
										// Declared once outside the loop. It is set only on the
										// insert path and is overwritten for each new row.
										String deviceId ="";
	
										for (int j = 0; j < records.length(); j++) 
										{
	
											JSONObject obj = records.getJSONObject(j);
	
											sid = obj.getInt(DatabaseTables.idColumn);
											orderid = obj.getInt(DatabaseTables.orderProductOrderIdColumn);
											productid = obj.getInt(DatabaseTables.orderProductProductIdColumn);
											// Double.parseDouble is applied to the string form, so
											// 2 or "2.50" give 2.0 and 2.5. A non-numeric string
											// throws NumberFormatException, which the generic
											// catch logs, and the rest of the pass stops.
											quantity= obj.isNull(DatabaseTables.orderProductQuantityColumn)?0:Double.parseDouble(obj.getString(DatabaseTables.orderProductQuantityColumn));
											rate = obj.isNull(DatabaseTables.orderProductRateColumn)?0:Double.parseDouble(obj.getString(DatabaseTables.orderProductRateColumn));
											discount = obj.isNull(DatabaseTables.orderProductDiscountColumn)?0:Double.parseDouble(obj.getString(DatabaseTables.orderProductDiscountColumn));
											itp = obj.isNull(DatabaseTables.orderProductItpColumn)?"":obj.getString(DatabaseTables.orderProductItpColumn);
											utp= obj.isNull(DatabaseTables.orderProductUtpColumn)?"":obj.getString(DatabaseTables.orderProductUtpColumn);
											// Order line status is required, with no null
											// fallback.
											status = obj.getInt(DatabaseTables.orderProductStatusColumn);
	
											if(!database.database.isOpen())
												database.open();
	
											if (database.existsByServerId("order_product", sid))
											{
												database.updateOrderProduct(sid, orderid, productid,quantity,rate,discount, itp, utp,status);
											} else {
												deviceId = obj.isNull("device_id")?"":obj.getString("device_id");
												if(!deviceId.equals(SalesApplication.getDeviceUuid(context)))
													database.insertOrderProduct(sid, orderid, 0, productid,quantity,rate,discount,itp, utp,status);
											}
	
										}
	
									}
	
								}else if (tablename.equals("order_log") && data.has("order_log"))
								{
	
									// Order logs are upserted by server id with no device check.
									// The order id, itp and utp are required.
									records = data.getJSONArray("order_log");
									if (records.length()>0) {
	
										int sid = 0,orderid=0,status=0,msgid=0;
										String date = "";
										String log = "";
	
										String by = "";
										String logType="";
										String itp = "";
										String utp = "";
	
										for (int j = 0; j < records.length(); j++) 
										{
	
											JSONObject obj = records.getJSONObject(j);
	
											sid = obj.getInt(DatabaseTables.idColumn);
											orderid = obj.getInt(DatabaseTables.orderLogOrderIdColumn);
											// A null message id gives 0. The same value reaches
											// both the update and the insert.
											msgid = obj.isNull(DatabaseTables.orderLogMessageIdColumn)?0:obj.getInt(DatabaseTables.orderLogMessageIdColumn);
											date = obj.isNull(DatabaseTables.orderLogDate)?"":obj.getString(DatabaseTables.orderLogDate);
										
											log = obj.isNull(DatabaseTables.orderLogColumn)?"":obj.getString(DatabaseTables.orderLogColumn);
											by = obj.isNull(DatabaseTables.orderLogByColumn)?"":obj.getString(DatabaseTables.orderLogByColumn);
											logType = obj.isNull(DatabaseTables.orderLogTypeColumn)?"":obj.getString(DatabaseTables.orderLogTypeColumn);
											itp = obj.getString(DatabaseTables.orderLogItpColumn);
											utp = obj.getString(DatabaseTables.orderLogUtpColumn);
											status= obj.isNull(DatabaseTables.orderLogStatusColumn)?0:obj.getInt(DatabaseTables.orderLogStatusColumn);
	
											if(!database.database.isOpen())
												database.open();

											// The insert also gets the context, fixed zeros in two
											// places, and a final flag that is true only when the
											// log type is exactly "message".
											if (database.existsByServerId("order_log", sid))
												database.updateOrderLog(sid, orderid, msgid,date,log,by,logType, itp, utp,status);
											else
												database.insertOrderLog(context, sid, orderid, 0,msgid,0,date,log,by,logType, itp, utp,status,logType.equals("message"));

										}
									}
	
								}else if (tablename.equals("order_delivery") && data.has("order_delivery"))
								{
	
									// Order deliveries are upserted by server id with no device
									// check. The order id, itp and utp are required fields.
									records = data.getJSONArray("order_delivery");
									if (records.length()>0) {
	
										int sid = 0,orderid=0,status=0,cartoon_count=0;
										double amount = 0;
	
										double freight_amount = 0;
										String date = "";
										String invoice_id = "";
										String invoice_date = "";
										String transport = "";
										String lr_no = "";
										String lr_date = "";
										String driver_name = "";
										String driver_phone = "";
										String  itp = "";
										String utp = "";
	
	
										for (int j = 0; j < records.length(); j++) 
										{
	
											JSONObject obj = records.getJSONObject(j);
	
											sid = obj.getInt(DatabaseTables.idColumn);
											orderid = obj.getInt(DatabaseTables.orderDeliveryOrderIdColumn);
											date = obj.isNull(DatabaseTables.deliveryDateColumn)?"":obj.getString(DatabaseTables.deliveryDateColumn);
											invoice_id = obj.isNull(DatabaseTables.deliveryInvoiceIdColumn)?"":obj.getString(DatabaseTables.deliveryInvoiceIdColumn);
											invoice_date = obj.isNull(DatabaseTables.deliveryInvoiceDateColumn)?"":obj.getString(DatabaseTables.deliveryInvoiceDateColumn);
											// The invoice amount is parsed from its string form
											// with Double.parseDouble, while freight below uses
											// getDouble. Both give 0 for null.
											amount = obj.isNull(DatabaseTables.deliveryInvoiceAmountColumn)?0:Double.parseDouble(obj.getString(DatabaseTables.deliveryInvoiceAmountColumn));
											transport = obj.isNull(DatabaseTables.deliveryTransportColumn)?"":obj.getString(DatabaseTables.deliveryTransportColumn);
											lr_no = obj.isNull(DatabaseTables.deliveryLrNoColumn)?"":obj.getString(DatabaseTables.deliveryLrNoColumn);
											lr_date = obj.isNull(DatabaseTables.deliveryLrDateColumn)?"":obj.getString(DatabaseTables.deliveryLrDateColumn);
											driver_name = obj.isNull(DatabaseTables.deliveryDriverNameColumn)?"":obj.getString(DatabaseTables.deliveryDriverNameColumn);
											driver_phone = obj.isNull(DatabaseTables.deliveryDriverPhoneColumn)?"":obj.getString(DatabaseTables.deliveryDriverPhoneColumn);
											freight_amount = obj.isNull(DatabaseTables.deliveryFreightAmountColumn)?0:obj.getDouble(DatabaseTables.deliveryFreightAmountColumn);
											cartoon_count = obj.isNull(DatabaseTables.deliveryCartoonCountColumn)?0:obj.getInt(DatabaseTables.deliveryCartoonCountColumn);
											itp = obj.getString(DatabaseTables.deliveryItpColumn);
											utp = obj.getString(DatabaseTables.deliveryUtpColumn);
											status= obj.isNull(DatabaseTables.orderDeliveryStatusColumn)?0:obj.getInt(DatabaseTables.orderDeliveryStatusColumn);
	
											if(!database.database.isOpen())
												database.open();

											if (database.existsByServerId("order_delivery", sid))
											{
												database.updateOrderDelivery(sid, orderid, date, invoice_id,invoice_date,amount,transport,lr_no,lr_date,driver_name,driver_phone,freight_amount,cartoon_count, itp, utp,status);
											} else {
	
												// New deliveries are inserted with a fixed 0 after
												// the order id.
												database.insertOrderDelivery(sid, orderid, 0, date, invoice_id,invoice_date,amount,transport,lr_no,lr_date,driver_name,driver_phone,freight_amount,cartoon_count, itp, utp,status);
	
	
											}
	
										}
	
	
	
									}
								}else if (tablename.equals("order_delivery_product") && data.has("order_delivery_product"))
								{
	
									// Delivery lines are upserted by server id with no device
									// check. The delivery id, product id, itp, utp and status are
									// required.
									records = data.getJSONArray("order_delivery_product");
									if (records.length()>0) {
	
										int sid = 0,status=0,productid=0,product_delivery_id=0;
										double quantity = 0,rate=0,discount=0;
										String  itp = "";
										String utp = "";
	
	
										for (int j = 0; j < records.length(); j++) 
										{
	
											JSONObject obj = records.getJSONObject(j);
	
											sid = obj.getInt(DatabaseTables.idColumn);
											product_delivery_id = obj.getInt(DatabaseTables.orderDeliveryProductDeliveryIdColumn);
											productid = obj.getInt(DatabaseTables.deliveryProductProductIdColumn);
											// Quantity, rate and discount are parsed from strings.
											// The rate uses the literal key "rate" rather than a
											// DatabaseTables constant.
											quantity = obj.isNull(DatabaseTables.deliveryProductQuantityColumn)?0:Double.parseDouble(obj.getString(DatabaseTables.deliveryProductQuantityColumn));
											rate = obj.isNull("rate")?0:Double.parseDouble(obj.getString("rate"));
											discount = obj.isNull(DatabaseTables.deliveryProductDiscountColumn)?0:Double.parseDouble(obj.getString(DatabaseTables.deliveryProductDiscountColumn));
											itp = obj.getString(DatabaseTables.deliveryProductItpColumn);
											utp = obj.getString(DatabaseTables.deliveryProductUtpColumn);
											status= obj.getInt(DatabaseTables.deliveryProductStatusColumn);
	
											if(!database.database.isOpen())
												database.open();

											if (database.existsByServerId("order_delivery_product", sid))
											{
												database.updateOrderDeliveryProduct(sid, product_delivery_id, productid, quantity,rate,discount, itp, utp,status);
											} else {

												database.insertOrderDeliveryProduct(sid, product_delivery_id, productid, quantity,rate,discount, itp, utp,status);
											}
	
										}
	
	
	
									}
	
	
								} 
								else if (tablename.equals("product") && data.has("product")) 
								{
									// Products are upserted by server id with no device check. The
									// name, itp and utp are required.
									records = data.getJSONArray("product");

									if (records.length()>0) {

										int sid = 0;
										int  status=0,seen=0;
										int priority = 0,bundle_qty=0;
										String code = "";
										String name = "";
										double stock=0,low_stock=0;
										String stock_date="";
										String itp = "";
										String utp = "";
										String description = "";
				
										for (int j = 0; j < records.length(); j++) 
										{
				
											JSONObject obj = records.getJSONObject(j);
				
											sid = obj.getInt(DatabaseTables.idColumn);
											name = obj.getString(DatabaseTables.productNameColumn);
											code = obj.isNull(DatabaseTables.productCodeColumn)?"":obj.getString(DatabaseTables.productCodeColumn);
											description = obj.isNull(DatabaseTables.productDescriptionColumn)?"":obj.getString(DatabaseTables.productDescriptionColumn);
											priority = obj.isNull(DatabaseTables.productPriorityColumn)?0:obj.getInt(DatabaseTables.productPriorityColumn);
											// The bundle quantity goes through Integer.parseInt on
											// its string form. "12" gives 12, and a value with a
											// decimal point throws NumberFormatException.
											bundle_qty = obj.isNull(DatabaseTables.productBundleQuantityColumn)?0:Integer.parseInt(obj.getString(DatabaseTables.productBundleQuantityColumn));
											// Stock and low stock are parsed with
											// Double.parseDouble from their strings. A null gives
											// 0.
											stock = obj.isNull(DatabaseTables.productStockColumn)?0:Double.parseDouble(obj.getString(DatabaseTables.productStockColumn));
											low_stock = obj.isNull(DatabaseTables.productLowStockColumn)?0:Double.parseDouble(obj.getString(DatabaseTables.productLowStockColumn));
											stock_date = obj.isNull(DatabaseTables.productStockAvailableDateColumn)?"":obj.getString(DatabaseTables.productStockAvailableDateColumn);
											itp = obj.getString(DatabaseTables.productItpColumn);
											utp = obj.getString(DatabaseTables.productUtpColumn);
											status = obj.isNull(DatabaseTables.productStatusColumn)?0:obj.getInt(DatabaseTables.productStatusColumn);
											// The value read from productIsNewColumn is passed on
											// as the seen argument.
											seen = obj.isNull(DatabaseTables.productIsNewColumn)?0:obj.getInt(DatabaseTables.productIsNewColumn); 
				
											if(!database.database.isOpen())
												database.open();
				
											if (database.existsByServerId("product", sid)) {
												database.updateProduct(sid, name, code, description, priority, bundle_qty, stock,low_stock,stock_date, itp, utp, status,seen);
											} else {
												database.insertProduct(sid, name, code, description, priority, bundle_qty, stock, low_stock, stock_date,itp, utp,status,seen);
											}
				
										}
									}
								}
								else if (tablename.equals("product_image") && data.has("product_image")) 
								{
				
									// Product images are upserted by server id with no device
									// check. The product id, itp and utp are required.
									records = data.getJSONArray("product_image");
									if (records.length()>0) {
				
										int sid = 0,productid=0,bit=0;
										String url = "";
										String itp = "";
										String utp = "";
				
										for (int j = 0; j < records.length(); j++) 
										{
											JSONObject obj = records.getJSONObject(j);
				
											sid = obj.getInt(DatabaseTables.idColumn);
											productid = obj.getInt(DatabaseTables.productImageProductIdColumn);
											url = obj.isNull(DatabaseTables.productImageUrlColumn)?"":obj.getString(DatabaseTables.productImageUrlColumn);
											// A null bit value gives 0. It is passed unchanged to
											// both the update and the insert.
											bit = obj.isNull(DatabaseTables.productImageBitColumn)?0:obj.getInt(DatabaseTables.productImageBitColumn);
											itp = obj.getString(DatabaseTables.productImageItpColumn);
											utp = obj.getString(DatabaseTables.productImageUtpColumn);
				
											if(!database.database.isOpen())
												database.open();
				
											if (database.existsByServerId("product_image", sid))
											{
												database.updateProductImage(sid, productid, url, bit, itp, utp);
											} else
											{
												database.insertProductImage(sid, productid, url, bit, itp, utp);
											}
				
				
										}
				
				
									}
								}							
								
								else if (tablename.equals("product_category") && data.has("product_category"))
								{
									// Product categories are upserted by server id with no device
									// check. Only itp and utp have no null fallback.
									records = data.getJSONArray("product_category");
									if (records.length() > 0) {
				
										int sid = 0;
										int status = 0;
										int priority = 0;
				
										String name = "";
										String itp = "";
										String utp = "";
				
										for (int j = 0; j < records.length(); j++) {
				
											JSONObject obj = records.getJSONObject(j);
				
											sid = obj.getInt(DatabaseTables.idColumn);
											name = obj.isNull(DatabaseTables.productCategoryNameColumn) ? "" : obj.getString(DatabaseTables.productCategoryNameColumn);
											itp = obj.getString(DatabaseTables.productCategoryItpColumn);
											utp = obj.getString(DatabaseTables.productCategoryUtpColumn);
											status = obj.isNull(DatabaseTables.productCategoryStatusColumn) ? 0 : obj.getInt(DatabaseTables.productCategoryStatusColumn);
											// A null priority gives 0. After the reopen check, the
											// result decides between update and insert.
											priority = obj.isNull(DatabaseTables.productCategoryPriorityColumn) ? 0 : obj.getInt(DatabaseTables.productCategoryPriorityColumn);
											if (!database.database.isOpen())
												database.open();


											if (database.existsByServerId("product_category", sid))
												database.updateProductCategory(sid, name, itp, utp, status, priority);
											else
												database.insertProductCategory(sid, name, itp, utp, status, priority);
				
										}
				
									}
				
								}else if (tablename.equals("product_to_category") && data.has("product_to_category")) 
								{
				
									// Product-to-category links are upserted by server id with no
									// device check. A null category id gives 0.
									records = data.getJSONArray("product_to_category");
									if (records.length() > 0) {
				
										int sid = 0;
										int productid = 0;
										int status = 0, categoryid = 0;
				
										String itp = "";
										String utp = "";
				
										for (int j = 0; j < records.length(); j++) {
				
											JSONObject obj = records.getJSONObject(j);
				
											sid = obj.getInt(DatabaseTables.idColumn);
											productid = obj.getInt(DatabaseTables.productToCategoryProductIdColumn);
											categoryid = obj.isNull(DatabaseTables.productToCategoryCategoryIdColumn) ? 0 : obj.getInt(DatabaseTables.productToCategoryCategoryIdColumn);
											itp = obj.getString(DatabaseTables.productToCategoryItpColumn);
											utp = obj.getString(DatabaseTables.productToCategoryUtpColumn);
											// The link status has no null fallback, so a null or
											// missing value throws.
											status = obj.getInt(DatabaseTables.productToCategoryStatusColumn);
											if (!database.database.isOpen())
												database.open();
				
											if (database.existsByServerId("product_to_category", sid)) 
											{
												database.updateProductToCategory(sid, productid, categoryid, itp, utp, status);
											} else 
											{
												database.insertProductToCategory(sid, productid, categoryid, itp, utp, status);
											}
				
				
										}
				
									}
								}else if (tablename.equals("staff") && data.has("staff")) 
								{
				
									// Staff data uses only the first array element and is only
									// ever updated. An empty array makes getJSONObject(0) throw,
									// which ends the pass.
									records = data.getJSONArray("staff");
									JSONObject obj = records.getJSONObject(0);
				
									int sid = obj.getInt(DatabaseTables.idColumn);
									// The user id has no null fallback, unlike most staff fields.
									// The other ints default to 0 and the strings to "".
									int userId = obj.getInt(DatabaseTables.staffUserIdColumn);
									String name = obj.isNull(DatabaseTables.nameColumn)?"":obj.getString(DatabaseTables.nameColumn);
									int staffGroupId = obj.isNull(DatabaseTables.staffGroupColumn)?0:obj.getInt(DatabaseTables.staffGroupColumn);
									String profilePic = obj.isNull(DatabaseTables.staffImageColumn)?"":obj.getString(DatabaseTables.staffImageColumn);
									String CAddr = obj.isNull(DatabaseTables.staffCaddressColumn)?"":obj.getString(DatabaseTables.staffCaddressColumn);
									String CZip = obj.isNull(DatabaseTables.staffCzipColumn)?"":obj.getString(DatabaseTables.staffCzipColumn);
									int CAreaId = obj.isNull(DatabaseTables.staffCareaIdColumn)?0:obj.getInt(DatabaseTables.staffCareaIdColumn);
									String PAddr = obj.isNull(DatabaseTables.staffPaddressColumn)?"":obj.getString(DatabaseTables.staffPaddressColumn);
									String PZip = obj.isNull(DatabaseTables.staffPzipColumn)?"":obj.getString(DatabaseTables.staffPzipColumn);
									int PAreaId = obj.isNull(DatabaseTables.staffPareaIdColumn)?0:obj.getInt(DatabaseTables.staffPareaIdColumn);
									String dob = obj.isNull(DatabaseTables.staffDobColumn)?"":obj.getString(DatabaseTables.staffDobColumn);
									String doj = obj.isNull(DatabaseTables.staffDojColumn)?"":obj.getString(DatabaseTables.staffDojColumn);
									String dol = obj.isNull(DatabaseTables.staffDolColumn)?"":obj.getString(DatabaseTables.staffDolColumn);
									String email = obj.isNull(DatabaseTables.staffEmailColumn)?"":obj.getString(DatabaseTables.staffEmailColumn);
									String cell = obj.isNull(DatabaseTables.staffCellColumn)?"":obj.getString(DatabaseTables.staffCellColumn);
									String phone = obj.isNull(DatabaseTables.staffPhoneColumn)?"":obj.getString(DatabaseTables.staffPhoneColumn);
									String pan = obj.isNull(DatabaseTables.staffPanColumn)?"":obj.getString(DatabaseTables.staffPanColumn);
									String guardian = obj.isNull(DatabaseTables.staffGuardianNameColumn)?"":obj.getString(DatabaseTables.staffGuardianNameColumn);
									String remark = obj.isNull(DatabaseTables.staffGuardianContactNoColumn)?"":obj.getString(DatabaseTables.staffGuardianContactNoColumn);
									String other = obj.isNull(DatabaseTables.staffOtherColumn)?"":obj.getString(DatabaseTables.staffOtherColumn);
									String itp = obj.isNull(DatabaseTables.staffItpColumn)?"":obj.getString(DatabaseTables.staffItpColumn);
									String utp = obj.isNull(DatabaseTables.staffUtpColumn)?"":obj.getString(DatabaseTables.staffUtpColumn);
									int status = obj.getInt(DatabaseTables.staffStatusColumn);
				
									// updateStaff is called once with all fields of the first
									// record. Any further elements in the array are ignored.
									database.updateStaff(sid, userId, name, staffGroupId, profilePic, CAddr, CZip, CAreaId, PAddr, PZip, PAreaId, dob, doj, dol, email, cell, phone, pan, guardian, remark, other, itp, utp,status);
				
								}else if (tablename.equals("staff_area") && data.has("staff_area")) 
								{
				
									// Staff-to-area links are upserted by server id with no device
									// check. Null staff and area ids give 0.
									records = data.getJSONArray("staff_area");
				
									if (records.length()>0) {
				
										int sid = 0,staffId=0,areaid=0;
										int status = 0;
				
				
										String itp = "";
										String utp = "";
				
										for (int j = 0; j < records.length(); j++) {
				
											JSONObject obj = records.getJSONObject(j);
				
											sid = obj.getInt(DatabaseTables.idColumn);
											staffId = obj.isNull(DatabaseTables.staffAreaStaffIdColumn)?0:obj.getInt(DatabaseTables.staffAreaStaffIdColumn);
											areaid = obj.isNull(DatabaseTables.staffAreaAreaIdColumn)?0:obj.getInt(DatabaseTables.staffAreaAreaIdColumn);
				
											itp = obj.isNull(DatabaseTables.staffAreaItpColumn)?"":obj.getString(DatabaseTables.staffAreaItpColumn);
											utp = obj.isNull(DatabaseTables.staffAreaUtpColumn)?"":obj.getString(DatabaseTables.staffAreaUtpColumn);
											// The link status is required, so a null or missing
											// value throws.
											status = obj.getInt(DatabaseTables.staffAreaStatusColumn);
				
											if(!database.database.isOpen())
												database.open();
				
											if (database.existsByServerId("staff_area", sid)) {
												database.updateStaffArea(sid,staffId,areaid, itp, utp,status);
											} else {
				
												database.insertStaffArea(sid, staffId,areaid, itp, utp,status);
				
											}
				
										}
				
									}
				
								}else if (tablename.equals("staff_device") && data.has("staff_device")) 
								{
				
									// Only the first staff_device element is read, even when the
									// array holds more, and it is only ever updated, never
									// inserted.
									records = data.getJSONArray("staff_device");
				
									if (records.length() > 0) {
				
										int sid = 0, staffId = 0;
										int status = 0;
				
										String deviceid = "";
										String deviceName = "";					
										String itp = "";
										String utp = "";
				
										// Every field comes from records.getJSONObject(0). All
										// except the server id fall back to 0 or "" when null.
										sid = records.getJSONObject(0).getInt(DatabaseTables.idColumn);
										staffId = records.getJSONObject(0).isNull(DatabaseTables.staffDeviceStaffId) ? 0 : records.getJSONObject(0).getInt(DatabaseTables.staffDeviceStaffId);
										deviceName = records.getJSONObject(0).isNull(DatabaseTables.deviceNameKey) ? "" : records.getJSONObject(0).getString(DatabaseTables.deviceNameKey);
										deviceid = records.getJSONObject(0).isNull(DatabaseTables.deviceIdKey) ? "" : records.getJSONObject(0).getString(DatabaseTables.deviceIdKey);
										String last_active = records.getJSONObject(0).isNull(DatabaseTables.lastActiveKey) ? "" : records.getJSONObject(0).getString(DatabaseTables.lastActiveKey);
										itp = records.getJSONObject(0).isNull(DatabaseTables.staffDeviceItp) ? "" : records.getJSONObject(0).getString(DatabaseTables.staffDeviceItp);
										utp = records.getJSONObject(0).isNull(DatabaseTables.staffDeviceUtp) ? "" : records.getJSONObject(0).getString(DatabaseTables.staffDeviceUtp);
										status = records.getJSONObject(0).isNull(DatabaseTables.staffDeviceStatus) ? 0 : records.getJSONObject(0).getInt(DatabaseTables.staffDeviceStatus);
				
										// The values of the first record are passed to
										// updateStaffDevice, whether or not a matching local row
										// exists.
										database.updateStaffDevice(sid, staffId, deviceName, deviceid,last_active,itp, utp,status);
				
									}
				
								}								

								else if (tablename.equals("staff_expense") && data.has("staff_expense"))
								{
	
									// Staff expenses are upserted by server id. New rows are
									// inserted only when their device_id differs from this
									// device's UUID.
									records = data.getJSONArray("staff_expense");
									if (records.length()>0) {
	
	
										int sid = 0,expenseid=0;
										int status = 0;
										String date = "";
										double amount = 0;
										String note = "";
										String itp = "";
										String utp = "";
	
	
										for (int j = 0; j < records.length(); j++) 
										{
	
											JSONObject obj = records.getJSONObject(j);
	
											sid = obj.getInt(DatabaseTables.idColumn);
											// The expense id, date and status are read without a
											// null fallback, so each must be present.
											expenseid = obj.getInt(DatabaseTables.expenseIdKey);
											// A null amount gives 0. getDouble also accepts a
											// numeric string.
											amount = obj.isNull(DatabaseTables.expenseAmountColumn)?0:obj.getDouble(DatabaseTables.expenseAmountColumn);
											date = obj.getString(DatabaseTables.expenseDateColumn);
											note = obj.isNull(DatabaseTables.expenseNoteColumn)?"":obj.getString(DatabaseTables.expenseNoteColumn);
											itp = obj.isNull(DatabaseTables.expenseItpColumn)?"":obj.getString(DatabaseTables.expenseItpColumn);
											utp = obj.isNull(DatabaseTables.staffExpenseUtpColumn)?"":obj.getString(DatabaseTables.staffExpenseUtpColumn);
											status = obj.getInt(DatabaseTables.expenseStatusColumn);
	
											if(!database.database.isOpen())
												database.open();

											if (database.existsByServerId("staff_expense", sid))
												database.updateStaffExpense(sid, expenseid, date, amount, note,itp, utp,status);
											else {
												String deviceId = obj.isNull("device_id")?"":obj.getString("device_id");
	
												// A missing row with this device's UUID as its
												// device_id is skipped. Rows already stored are
												// updated whichever device made them.
												if(!deviceId.equals(SalesApplication.getDeviceUuid(context)))
												{
													database.insertStaffExpense(sid, expenseid, date, amount, note,itp, utp,status);
												}
	
	
											}
	
										}
	
	
									}
	
	
								}else if (tablename.equals("staff_expense_attachment") && data.has("staff_expense_attachment"))
								{
	
									// Expense attachments are upserted by server id. obj is
									// declared outside the loop and reassigned for each element.
									records = data.getJSONArray("staff_expense_attachment");
									JSONObject obj;
									if (records.length()>0) 
									{
										Log.i(SalesApplication.logTag, "URL : "+records);
										int sid = 0, expenseid = 0;
	
										String name = "";
										String url = "";
										String itp = "";
										String utp = "";
	
	
										for (int j = 0; j < records.length(); j++) {
	
											obj = records.getJSONObject(j);
	
											sid = obj.getInt(DatabaseTables.idColumn);
											// The expense id, itp and utp must be present. Name
											// and URL fall back to "".
											expenseid = obj.getInt(DatabaseTables.attachmentStaffExpenseId);
											name = obj.isNull(DatabaseTables.attachmentName) ? "" : obj.getString(DatabaseTables.attachmentName);
											url = obj.isNull(DatabaseTables.attachmentUrl) ? "" : obj.getString(DatabaseTables.attachmentUrl);
											itp = obj.getString(DatabaseTables.attachmentItp);
											utp = obj.getString(DatabaseTables.attachmentUtp);
	
	
											if(!database.database.isOpen())
												database.open();

											if (database.existsByServerId("staff_expense_attachment", sid))
												database.updateStaffExpenseAttachment(sid, expenseid, name, url,itp, utp);
											else {
												String deviceId = obj.isNull("device_id")?"":obj.getString("device_id");
	
												if(!deviceId.equals(SalesApplication.getDeviceUuid(context)))
												{
													// New attachments from other devices are inserted
													// with fixed extra arguments 0, null, 0 and 1 around
													// the name and URL.
													database.insertExpenseAttachment(sid, expenseid, 0, name, url,null,itp, utp,0,1);
												}
	
											}
										}
	
	
									}
	
	
								}
								else if (tablename.equals("money_collection") && data.has("money_collection"))
								{
	
									// Money collections are upserted by server id. Inserts are
									// limited to rows whose device_id differs from this device's
									// UUID.
									records = data.getJSONArray("money_collection");
									if (records.length()>0) {
	
	
										int sid = 0,staffid = 0 ;
										int accountid = 0;
										int paymentModeId = 0;
										int status = 0;
	
										String date = "";
										double amount = 0;
										String reference = "";
										String chequeDate = "";
										String note = "";
										String receipt = "";
										int type = 0 ;
										String paymentStatus="";
										String itp = "";
										String utp = "";
										String deviceId ="";
	
	
										for (int j = 0; j < records.length(); j++) 
										{
	
											JSONObject obj = records.getJSONObject(j);
	
											sid = obj.getInt(DatabaseTables.idColumn);
											// The staff id and status have no null fallback. The
											// account id and payment mode default to 0, and text
											// fields to "".
											staffid = obj.getInt(DatabaseTables.moneyCollectionStaffIdColumn);
											accountid = obj.isNull(DatabaseTables.collectionAccountIdColumn)?0:obj.getInt(DatabaseTables.collectionAccountIdColumn);
											date = obj.isNull(DatabaseTables.moneyCollectionDateColumn)?"":obj.getString(DatabaseTables.moneyCollectionDateColumn);
											// A null amount gives 0. getDouble also parses a
											// numeric string.
											amount = obj.isNull(DatabaseTables.moneyAmountColumn)?0:obj.getDouble(DatabaseTables.moneyAmountColumn);
											paymentModeId = obj.isNull(DatabaseTables.collectionPaymentModeIdColumn)?0:obj.getInt(DatabaseTables.collectionPaymentModeIdColumn);
											reference = obj.isNull(DatabaseTables.moneyCollectionReferenceColumn)?"":obj.getString(DatabaseTables.moneyCollectionReferenceColumn);
											receipt = obj.isNull(DatabaseTables.moneyCollectionReceiptColumn)?"":obj.getString(DatabaseTables.moneyCollectionReceiptColumn);
											chequeDate = obj.isNull(DatabaseTables.moneyChequeDateColumn)?"":obj.getString(DatabaseTables.moneyChequeDateColumn);
											note = obj.isNull(DatabaseTables.moneyCollectionNoteColumn)?"":obj.getString(DatabaseTables.moneyCollectionNoteColumn);
											type = obj.isNull(DatabaseTables.moneyCollectionTypeColumn)?0:obj.getInt(DatabaseTables.moneyCollectionTypeColumn);
											paymentStatus = obj.isNull(DatabaseTables.moneyCollectionPaymentStatusColumn)?"":obj.getString(DatabaseTables.moneyCollectionPaymentStatusColumn);
											itp = obj.isNull(DatabaseTables.moneyCollectionItpColumn)?"":obj.getString(DatabaseTables.moneyCollectionItpColumn);
											utp = obj.isNull(DatabaseTables.moneyCollectionUtpColumn)?"":obj.getString(DatabaseTables.moneyCollectionUtpColumn);
											status = obj.getInt(DatabaseTables.moneyCollectionStatusColumn);
	
											Log.i(SalesApplication.logTag, "Money Collaction :: "+amount+"->"+chequeDate+"->"+receipt);
	
											if(!database.database.isOpen())
												database.open();

											// The existence check is made once and held in
											// isExist, so the log line that follows runs between
											// the check and the write.
											boolean isExist = database.existsByServerId("money_collection", sid);
											Log.i(SalesApplication.logTag, "payment status : "+paymentStatus);
											// Both the update and the insert get a fixed 0 in the
											// third position, right after the account id.
											if (isExist)
												database.updateMoneyCollection(sid, accountid, 0, staffid, date, amount,paymentModeId,reference, receipt, chequeDate, note,type,paymentStatus, itp, utp,status);
											else 
											{
	
												deviceId = obj.isNull("device_id")?"":obj.getString("device_id");
												if(!deviceId.equals(SalesApplication.getDeviceUuid(context)))
													database.insertMoneyCollection(sid, accountid, 0, staffid, date, amount,paymentModeId,reference, receipt, chequeDate, note,type,paymentStatus, itp, utp,status);
	
											}
										}
									}
	
	
	
								}else if (tablename.equals("money_payment_mode") && data.has("money_payment_mode"))
								{
	
									// Payment modes are upserted by server id with no device
									// check. Every field except the server id falls back when
									// null.
									records = data.getJSONArray("money_payment_mode");
									if (records.length()>0) {
	
	
										int sid = 0;
										int status = 0;
										String name = "";
										String itp = "";
										String utp = "";
	
										for (int j = 0; j < records.length(); j++) 
										{
											JSONObject obj = records.getJSONObject(j);
											sid = obj.getInt(DatabaseTables.idColumn);
											name = obj.isNull(DatabaseTables.moneyModeName)?"":obj.getString(DatabaseTables.moneyModeName);
											itp = obj.isNull(DatabaseTables.moneyModeItp)?"":obj.getString(DatabaseTables.moneyModeItp);
											utp = obj.isNull(DatabaseTables.moneyModeUtp)?"":obj.getString(DatabaseTables.moneyModeUtp);
											status = obj.isNull(DatabaseTables.moneyModeStatus)?0:obj.getInt(DatabaseTables.moneyModeStatus);
											if(!database.database.isOpen())
												database.open();
											if (database.existsByServerId("money_payment_mode", sid))
												database.updatePaymentMode(sid, name, itp, utp,status);
											else 
											{
	
												database.insertMoneyPaymentMode(sid, name, itp, utp,status);
	
											}
	
										}
	
	
									}
	
	
								}else if (tablename.equals("visit_log") && data.has("visit_log")) 
								{
	
									// Visit logs are upserted by server id. Staff id, account id
									// and status are required.
									records = data.getJSONArray("visit_log");
	
									if (records.length()>0) 
									{
										int  sid = 0, accountId = 0,staffId=0;
	
										int status = 0;
										String itp = "";
										String utp = "";
										String visitNote = "";
										String deviceId ="";
	
	
										for(int j=0; j<records.length(); j++ ) {
	
											JSONObject obj = records.getJSONObject(j);
	
											sid = obj.getInt(DatabaseTables.idColumn);
											staffId = obj.getInt(DatabaseTables.logStaffIdColumn);
											accountId = obj.getInt(DatabaseTables.logAccountIdColumn);
											visitNote = obj.isNull(DatabaseTables.logNoteColumn)?"":obj.getString(DatabaseTables.logNoteColumn);
											itp = obj.isNull(DatabaseTables.logItpColumn)?"":obj.getString(DatabaseTables.logItpColumn);
											utp = obj.isNull(DatabaseTables.logUtpColumn)?"":obj.getString(DatabaseTables.logUtpColumn);
											status = obj.getInt(DatabaseTables.logStatusColumn);
	
											if(!database.database.isOpen())
												database.open();

	
	
											if (database.existsByServerId("visit_log", sid))
											{
												// The update passes a fixed 0 after the account id,
												// and the insert below does the same.
												database.updateVisitLog(sid, accountId,0, staffId, visitNote, itp, utp, status);
	
											}else
											{
	
												deviceId = obj.isNull("device_id")?"":obj.getString("device_id");
												// This if has no braces, so it guards only the
												// insertVisitLog call across the blank lines that
												// follow. A row with this device's UUID as its
												// device_id is not inserted.
												if(!deviceId.equals(SalesApplication.getDeviceUuid(context)))
	
													database.insertVisitLog(sid, accountId,0, staffId, visitNote, itp, utp, status);
	
	
	
											}
	
	
										}
	
	
	
									}
	
	
								}
	
								else if (tablename.equals("visit_reason") && data.has("visit_reason"))
								{
	
									// Visit reasons are upserted by server id with no device
									// check. The status is required.
									records = data.getJSONArray("visit_reason");
									if (records.length()>0) {
	
	
										int sid = 0;
										int status = 0;
										String name = "";
										String utp = "";
										String itp = "";
	
	
										for (int j = 0; j < records.length(); j++) 
										{
											JSONObject obj = records.getJSONObject(j);
											sid = obj.getInt(DatabaseTables.idColumn);
											name = obj.isNull(DatabaseTables.visitReasonNameColumn)?"":obj.getString(DatabaseTables.visitReasonNameColumn);
											itp = obj.isNull(DatabaseTables.visitReasonItpColumn)?"":obj.getString(DatabaseTables.visitReasonItpColumn);
											utp = obj.isNull(DatabaseTables.visitReasonUtpColumn)?"":obj.getString(DatabaseTables.visitReasonUtpColumn);
											status = obj.getInt(DatabaseTables.visitReasonStatusColumn);
											if(!database.database.isOpen())
												database.open();

											if (database.existsByServerId("visit_reason", sid)) 
												database.updateVisitReason(sid, name, itp, utp,status);
											else 
											{
	
	
												database.insertVisitReason(sid, name, itp, utp, status);
	
											}
	
	
	
										}
	
	
									}
	
								}
	
								else if (tablename.equals("visit_to_reason") && data.has("visit_to_reason")) 
								{
	
									// Visit-to-reason links are upserted by server id with no
									// device check. Their locals are declared before the length
									// check, unlike the other branches.
									records = data.getJSONArray("visit_to_reason");
	
										int  sid = 0, visitLogId = 0,reasonId=0,status=0;
	
										String itp = "";
										String utp = "";
	
										if(records.length()>0) 
										{
	
											for(int j=0; j<records.length(); j++ ) {
	
												JSONObject obj = records.getJSONObject(j);
	
												sid = obj.getInt(DatabaseTables.idColumn);
												// The visit log id, reason id and status have no
												// null fallback.
												visitLogId = obj.getInt(DatabaseTables.reasonVisitLogIdColumn);
												reasonId = obj.getInt(DatabaseTables.reasonIdColumn);
												itp = obj.isNull(DatabaseTables.reasonItpColumn)?"":obj.getString(DatabaseTables.reasonItpColumn);
												utp = obj.isNull(DatabaseTables.reasonUtpColumn)?"":obj.getString(DatabaseTables.reasonUtpColumn);
												status = obj.getInt(DatabaseTables.reasonStatusColumn);
	
												if(!database.database.isOpen())
													database.open();

												if (database.existsByServerId("visit_to_reason", sid))
												{
													// Both paths pass a fixed 0 after the visit log id.
													database.updateVisitToReason(sid, visitLogId,0, reasonId,itp, utp, status);
												}else
												{
													database.insertVisitToReason(sid, visitLogId,0, reasonId,itp, utp, status);
	
												}
											}
	
										}
	
	
	
								}else if (tablename.equals("transport") && data.has("transport")) 
								{
	
	
									// Transports are upserted by server id with no device check.
									// itp and utp are required, and the rest fall back to 0 or "".
									records = data.getJSONArray("transport");
	
									if (records.length()>0) 
									{
	
										String name = "",	pincode = "",email="",address="",phone="",mobile="";
	
										int  sid = 0;
	
										int status = 0,areaid=0;
										String itp = "";
										String utp = "";
	
										for(int j=0; j<records.length(); j++ ) {
	
											JSONObject obj = records.getJSONObject(j);
	
											sid = obj.getInt(DatabaseTables.idColumn);
											name = obj.isNull(DatabaseTables.transportNameColumn)?"":obj.getString(DatabaseTables.transportNameColumn);
											email= obj.isNull(DatabaseTables.transportEmailColumn)?"":obj.getString(DatabaseTables.transportEmailColumn);
											address = obj.isNull(DatabaseTables.transportAddressColumn)?"":obj.getString(DatabaseTables.transportAddressColumn);
											areaid = obj.isNull(DatabaseTables.transportAreaIdColumn)?0:obj.getInt(DatabaseTables.transportAreaIdColumn);
											pincode = obj.isNull(DatabaseTables.transportPincodeColumn)?"":obj.getString(DatabaseTables.transportPincodeColumn);
											phone = obj.isNull(DatabaseTables.transportPhoneColumn)?"":obj.getString(DatabaseTables.transportPhoneColumn);
											mobile = obj.isNull(DatabaseTables.transportMobileColumn)?"":obj.getString(DatabaseTables.transportMobileColumn);
											itp = obj.getString(DatabaseTables.transportItpColumn);
											utp = obj.getString(DatabaseTables.transportUtpColumn);
											status = obj.isNull(DatabaseTables.transportStatusColumn)?0:obj.getInt(DatabaseTables.transportStatusColumn);
	
											if(!database.database.isOpen())
												database.open();
	
											if (database.existsByServerId("transport", sid))
											{
												database.updateTransport(sid, name,email, address,areaid,pincode,phone, mobile, itp, utp, status);
	
											}else
											{
												// The insert uses the same argument order as the
												// update above: name, email, address, area, pincode,
												// phone, mobile, itp, utp, status.
												database.insertTransport(sid, name, email, address,areaid,pincode,phone, mobile, itp, utp, status);
	
											}
	
										}
	
									}
	
	
								}
	
								else if (tablename.equals("rights") && data.has("rights")) 
								{
									// Rights are not stored in a table. They go into preferences
									// through a single editor.
									records = data.getJSONArray("rights");
									SharedPreferences.Editor editor = prefs.edit();
									// Rights are positional: entry 0 sets isDiscountEditable and
									// entry 1 sets isRateEditable, each from its status. With
									// entry 0 alone the rate is not editable.
									if (records.length() > 0) {
										int rateStatus = records.length() > 1 ? records.getJSONObject(1).getInt("status") : 0;
										Log.d(SalesApplication.logTag, "Disc : "+records.getJSONObject(0).getInt("status"));
										Log.d(SalesApplication.logTag, "Rate : "+rateStatus);
										editor.putInt(SalesApplication.isDiscountEditable, records.getJSONObject(0).getInt("status"));
										editor.putInt(SalesApplication.isRateEditable, rateStatus);	
									}else{
										// An empty rights array turns off both discount and rate
										// editing.
										editor.putInt(SalesApplication.isDiscountEditable, 0);
										editor.putInt(SalesApplication.isRateEditable, 0);
									}
									// commit writes synchronously on this worker thread, so the
									// flags are saved before the loop moves on to the next table.
									editor.commit();
	
								}

								
								// This runs for every listed table, including names no branch
								// handles and tables with no data array, and saves the entry's
								// lastId and tableUtp. For example, {"name":"area","last_id":"12"}
								// gives updateTables("area", 12, tableUtp) after the area rows are
								// written.
								database.updateTables(tablename, lastId, tableUtp);

								// records is still null when no table so far came with rows
								Log.i(SalesApplication.logTag, "Updated UTP: "+tablename+" Length: "+(records == null ? 0 : records.length()));
							}//for loop close


							// The database is closed once all tables are handled and before the
							// next batch is queued. The finally block checks again and closes it
							// only if it is still open.
							if(database.database.isOpen())
								database.close();

							// A true flag means more data is waiting. For example, a reply with
							// key 40 and flag true queues an intent carrying 40, which this
							// IntentService runs after the current pass returns.
							if(updateFlag)
							{
								Log.i(SalesApplication.logTag, "UPDATED KEY RECEIVING : "+syncKey);
								Intent nextBatch = new Intent(context, ReceivingDataService.class);	
								nextBatch.putExtra("key", syncKey);
								context.startService(nextBatch);
							}

							Log.d(SalesApplication.logTag, "Received Successfully");
						} else if(response.getString("result").equals("error")){
							if(!response.getString("error_type").equals("invalid_data_error"))
							{
								SharedPreferences.Editor editor = prefs.edit();
								// The flag is committed before the services are stopped, so it is
								// already saved even if no login screen is opened below.
								editor.putBoolean(SalesApplication.serverLogin, true);
								editor.commit();
	
								context.stopService(new Intent(context, CheckAutoSyncReceiveOrder.class));
								context.stopService(new Intent(context, CheckAutoSyncSendingOrder.class));
								// The login screen is opened only when isInternetReachable reports
								// true. Otherwise only the flag and the stopped services remain.
								if(InternetConnection.isInternetReachable(context))
								{
									Intent goToLogin = new Intent(this, LoginActivity.class);
									// NEW_TASK is needed to start an activity from a non-activity
									// context. CLEAR_TASK removes the existing task so the login
									// screen becomes its only activity.
									goToLogin.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
									getApplication().startActivity(goToLogin);
								}
	
							}else
							{
								// An invalid_data_error is only logged with the full reply.
								// Nothing local changes and no next batch is started.
								Log.e(SalesApplication.logTag,"Error Invalid Data : "+response);
							}
	
						}
					} 
					else 
					{
						// A null reply writes nothing and does not chain. The message is seen only
						// if a later exception in this pass is logged.
						statusMessage = "Please Try Again Later";
					}
				}	//try done
				catch (JSONException e)
				{
					// A missing key or a wrong type in any table ends the pass here. Earlier
					// tables keep their rows and cursors, while later tables are left for a later
					// sync.
					Log.e(SalesApplication.logTag, "Warning : "+e.getLocalizedMessage());
				}catch (Exception e)
				{
					// This catches any other failure, such as a NumberFormatException from the
					// string-parsed numbers, and logs it with statusMessage.
					Log.e(SalesApplication.logTag, "Error Receiving : "+e.getLocalizedMessage()+" : "+e.getMessage()+" = "+statusMessage);
				}finally
				{
					// finally runs after success, error or exception alike, so the database opened
					// at the start of the pass is closed even when processing stops partway.
					Log.d(SalesApplication.logTag, "Database Status in Receiving Completion : "+database.database.isOpen());
					if (database!=null && database.database.isOpen()) 
					{
						database.close();
					}
				}
		} else{
			// Without a connection nothing is opened or requested, and this method does not start
			// another pass.
			Log.i(SalesApplication.logTag, "NET NOT AVAILABLE...");
		}

	}
}
