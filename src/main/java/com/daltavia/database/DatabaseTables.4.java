package com.daltavia.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("SimpleDateFormat") public class DatabaseTables {
	
	/**
	 * Several tables share these column names (status, server_id, itp, utp), so the join queries
	 * prefix them with a table alias.
	 */
	public static String id = "id";
	public static String mid = "mid";
	/**
	 * _id is the local row id. server_id holds the server's id and is NULL on rows that have not
	 * been given one yet, which the m_ columns rely on.
	 */
	public static String rowId = "_id"; 
	public static String serverIdKey = "server_id";
	public static String usernameKey = "username";
	public static String passwordKey = "password";
	public static String usersUtpKey = "utp";
	public static String usersStatusKey = "status";
	
	//for company table
	public static String companyServerIdKey = "server_id";
	public static String companyNameKey = "name";
	public static String companyLogoKey = "logo";
	public static String companyAddressKey = "address";
	public static String companyCityKey = "city";
	public static String companyStateKey = "state";
	public static String companyCountryKey = "country";
	public static String companyPincodeKey = "pincode";
	public static String companyMobileKey = "mobile";
	public static String companyPhoneKey = "phone";
	public static String companyStatusKey = "status";
	public static String companySortCatWiseKey = "sort_category_wise";
	
	
	public static String staff_idKey = "staff_id"; 
	public static String staffAreaAreaIdKey = "area_id"; 
	public static String staffAreaStatusKey = "status";
	
	public static String device_idKey = "device_id";
	public static String staffDeviceStatusKey = "status";

	//staff_expense table
	public static String expenseIdKey = "_id";
	public static String staffExpenseServerIdKey = "server_id";
	public static String staffExpenseexpense_idKey = "expense_id";
	public static String staffExpenseDateKey = "date";
	public static String staffExpenseAmountKey = "amount";
	public static String staffExpenseNoteKey = "note";
	public static String staffExpenseItpKey = "itp";
	public static String staffExpenseUtpKey = "utp";
	public static String staffExpenseStatusKey = "status";

	//staff_message_attachment
	public static String messageAttachmentRowIdKey = "_id";
	public static String staffMessageAttachmentServerIdKey = "server_id";
	public static String staffMessageAttachmentMessageIdKey = "message_id";
	public static String messageLocalIdKey = "m_message_id";
	public static String staffMessageAttachmentNameKey = "name";
	public static String staffMessageAttachmentUrlKey = "url";
	public static String staffMessageAttachmentMUrlKey = "m_url";
	public static String staffMessageAttachmentItpKey = "itp";
	public static String staffMessageAttachmentUtpKey = "utp";
	public static String staffMessageAttachmentStatusKey = "status";
	public static String staffMessageAttachmentIsNewKey = "is_new";

	//product_to_category
	public static String productToCategoryServerIdKey = "server_id";
	public static String productToCategoryProductIdKey = "product_id";
	public static String productToCategoryCategoryIdKey = "category_id";
	public static String productToCategoryItpKey = "itp";
	public static String productToCategoryUtpKey = "utp";
	public static String productToCategoryStatusKey = "status";

	//account
	public static String accountRowIdKey = "_id";
	public static String accountServerIdKey = "server_id";
	public static String accountUserIdKey = "user_id";
	public static String accountGroupIdKey = "account_group_id";
	public static String accountImageKey = "image";
	public static String accountNameKey = "name";
	public static String accountAddressKey = "address";
	public static String accountZipKey = "zip";
	public static String accountAreaIdKey = "area_id";
	public static String accountEmailKey = "email";
	public static String accountPhoneKey = "phone";
	public static String accountFaxKey = "fax";
	public static String accountWebsiteKey = "website";
	public static String accountPanKey = "pan";
	public static String accountCstKey = "cst";
	public static String accountTinKey = "tin";
	public static String accountEccKey = "ecc";
	public static String accountIescKey = "iesc";
	public static String accountTransportKey = "transport";
	public static String accountOtherKey = "other";
	public static String accountOutstandingKey = "outstanding";
	public static String accountCformKey = "cform";
	public static String accountItpKey = "itp";
	public static String accountUtpKey = "utp";
	public static String accountStatusKey = "status";

	//rate
	public static String rateServerIdKey = "server_id";
	public static String rateProductIdKey = "product_id";
	public static String rateAccountGroupIdKey = "account_group_id";
	public static String rateKey = "rate";
	public static String rateDiscountKey = "discount";
	public static String rateOfferDiscountKey = "offer_discount";
	public static String rateItpKey = "itp";
	public static String rateUtpKey = "utp";
	//expense
	public static String expenseServerIdKey = "server_id";
	//order
	public static String orderRowIdKey = "_id";
	public static String orderServerIdKey = "server_id";
	public static String orderAccountIdKey = "account_id";
	public static String orderDateKey = "order_date";
	public static String orderUtpKey = "utp";

	//order_product
	public static String orderProductRowIdKey = "_id";
	public static String orderProductServerIdKey = "server_id";
	public static String orderProductOrderIdKey = "order_id";
	public static String orderProductProductIdKey = "product_id";
	public static String orderProductQuantityKey = "quantity";
	public static String orderProductRateKey = "rate";
	public static String orderProductDiscountKey = "discount";
	public static String orderProductItpKey = "itp";
	public static String orderProductUtpKey = "utp";
	public static String orderProductStatusKey = "status";

	//money_collection
	public static String moneyCollectionServerIdKey = "server_id";
	public static String moneyCollectionAccountIdKey = "account_id";
	public static String moneyCollectionMAccountIdKey = "m_account_id";
	public static String moneyCollectionStaffIdKey = "staff_id";
	public static String moneyCollectionDateKey = "date";
	public static String moneyCollectionAmountKey = "amount";
	public static String moneyCollectionPaymentModeIdKey = "payment_mode_id";
	public static String moneyCollectionReferenceKey = "reference";
	public static String moneyCollectionReceiptKey = "receipt";
	public static String moneyCollectionChequeDateKey = "cheque_date";
	public static String moneyCollectionNoteKey = "note";
	public static String moneyCollectionTypeKey = "type";
	public static String moneyCollectionPaymentStatusKey = "payment_status";
	public static String moneyCollectionMitpKey = "mitp";
	public static String moneyCollectionItpKey = "itp";
	public static String moneyCollectionUtpKey = "utp";
	public static String moneyCollectionStatusKey = "status";


	//money_payment_mode
	public static String moneyPaymentModeServerIdKey = "server_id";
	public static String moneyPaymentModeNameKey = "name";

	//visit_log
	public static String visitLogRowIdKey = "_id";
	public static String visitLogServerIdKey = "server_id";
	public static String visitLogAccountIdKey = "account_id";
	public static String visitLogMAccountIdKey = "m_account_id";
	public static String visitLogStaffIdKey = "staff_id";
	public static String visitLogNoteKey = "note";
	public static String visitLogMitpKey = "mitp";
	public static String visitLogItpKey = "itp";
	public static String visitLogUtpKey = "utp";
	public static String visitLogStatusKey = "status";

	//visit_to_reason
	public static String visitReasonServerIdKey = "server_id";
	public static String visitReasonVisitLogIdKey = "visit_log_id";
	public static String visitReasonMVisitLogIdKey = "m_visit_log_id";
	public static String visitReasonReasonIdKey = "reason_id";
	public static String visitReasonItpKey = "itp";
	public static String visitReasonUtpKey = "utp";
	public static String visitReasonStatusKey = "status";

	/**
	 * This must be set to an open database before any method is called, because no method opens it
	 * or checks it for null.
	 */
	public SQLiteDatabase database;

	public Cursor queryStaffExpenses(String fromDate, String toDate) {
		String Sql;
		String[] args;
		Log.d(com.daltavia.config.SalesApplication.logTag,"Date : "+fromDate+":"+toDate);
		// The range applies only when both dates are non-empty. If either is empty, every expense
		// is listed and the total covers the whole table. Null arguments throw here.
		if (fromDate.length() > 0 && toDate.length() > 0) {
			// total_amount comes from its own subquery over staff_expense, not from the joined
			// rows, so every row carries the same total. The dates are bound as strings, so the
			// bounds need the same format as the stored dates for >= and <= to order correctly.
			Sql = "SELECT se.*, e.name, " +
					" (SELECT SUM(" + DatabaseTables.staffExpenseAmountKey + ") " + 
					" FROM staff_expense" + 
					" WHERE " + DatabaseTables.staffExpenseDateKey + ">=?" +
					" AND " + DatabaseTables.staffExpenseDateKey + "<=?) as total_amount " +
					" FROM staff_expense se " +
					" INNER JOIN expense e " +
					" ON se." + DatabaseTables.staffExpenseexpense_idKey + "=e." + DatabaseTables.expenseServerIdKey +
					"  WHERE se." + DatabaseTables.staffExpenseStatusKey + "=0" + 
					" AND (se." + DatabaseTables.staffExpenseDateKey + ">=?" +
					" AND se." + DatabaseTables.staffExpenseDateKey + "<=?)" + 
					"  ORDER BY se." + DatabaseTables.staffExpenseDateKey + " DESC,"+
					DatabaseTables.expenseIdKey;
			// The order must follow the placeholders: the first pair bounds the total_amount
			// subquery and the second pair bounds the listed rows.
			args = new String[]{fromDate, toDate, fromDate, toDate};
		} else {
			Sql = "SELECT se.*, e.name, " + 
					"(SELECT SUM(" + DatabaseTables.staffExpenseAmountKey + ") " +
					"FROM staff_expense) as total_amount " +
					" FROM staff_expense se " +
					" INNER JOIN expense e " +
					" ON se." + DatabaseTables.staffExpenseexpense_idKey + "=e." + DatabaseTables.expenseServerIdKey +
					"  WHERE se." + DatabaseTables.staffExpenseStatusKey + "=0" +
					" ORDER BY se." + DatabaseTables.staffExpenseDateKey + " DESC,"+
					DatabaseTables.expenseIdKey;
			args = null;
		}
		
		return database.rawQuery(Sql, args);
	}
	
	public Cursor queryVisitLogs(String accountName, String fromDate, String toDate, int limit) {
		String whereClause = "";
		List<String> args = new ArrayList<String>();
		if (!accountName.equals("")) {
			whereClause = whereClause +
							" AND a.name LIKE ?";
			args.add("%" + accountName + "%");
		}
		// Callers pass both bounds or neither. If either one is set, both comparisons are added,
		// and an empty bound is still bound as ''.
		if (!fromDate.equals("") || !toDate.equals("")) {
			whereClause = whereClause +
							" AND vl."+visitLogMitpKey+">=?"+
							" AND vl."+visitLogMitpKey+"<=?";
			args.add(fromDate);
			args.add(toDate);
		}			
		// One row per visit log: GROUP BY on the local _id merges the reason joins, and
		// group_concat(distinct) puts the reason names into a single comma-separated reason_name.
		// A visit or account row that has no server_id yet is matched through its m_ column
		// against the other row's local _id instead. The INNER JOIN on staff_area keeps only
		// visits whose account is in an area with a status 0 staff_area row. LIMIT limit,25 treats
		// limit as an offset with a page size of 25, so limit 50 returns rows 51 to 75.
		String Sql = "SELECT vl.*, a.name as name, group_concat(distinct vr.name) reason_name " +
						" FROM visit_log vl " +
						" LEFT JOIN visit_to_reason vtr " +
						" ON vtr."+visitReasonVisitLogIdKey+"=vl."+visitLogServerIdKey+
						" AND vtr."+visitReasonStatusKey+" =0" +
						" OR (vtr."+visitReasonMVisitLogIdKey+"=vl."+visitLogRowIdKey+
						" AND vl."+visitLogServerIdKey+" IS NULL)"+						
						" LEFT JOIN account a " +
						" ON a."+accountServerIdKey+"=vl."+visitLogAccountIdKey+
						" OR (a."+accountRowIdKey+"=vl."+visitLogMAccountIdKey+
						" AND vl."+visitLogServerIdKey+" IS NULL)"+
						" LEFT JOIN visit_reason vr"+
						" ON vr."+visitReasonServerIdKey+"=vtr."+visitReasonReasonIdKey+
						" INNER JOIN staff_area sa"+
						" ON sa."+staffAreaAreaIdKey+"=a."+accountAreaIdKey+
						" AND sa."+staffAreaStatusKey+"=0"+
						" WHERE a."+accountStatusKey+"=0"+
						" AND vl."+visitLogStatusKey+"=0"+
						whereClause+ 
						" GROUP BY vl."+visitLogRowIdKey+
						" ORDER BY vl."+visitLogMitpKey+" DESC "+
						" LIMIT "+limit+",25";
			
		return database.rawQuery(Sql, args.toArray(new String[0]));
	}
	
	public Cursor queryMoneyCollections(String fromDate, String toDate, String cfromDate, String ctoDate, String payment_mode, 
									String payment_status, int limit) {
		String whereClause = "";
		List<String> args = new ArrayList<String>();
		// If either date is set, both date comparisons are added, and the same applies to the
		// cheque dates. A missing bound is bound as an empty string.
		if (!fromDate.equals("") || !toDate.equals("")) {
			whereClause = whereClause +
							" AND mc."+moneyCollectionDateKey+">=?"+
							" AND mc."+moneyCollectionDateKey+"<=?";
			args.add(fromDate);
			args.add(toDate);
		}
		if (!cfromDate.equals("") || !ctoDate.equals("")) {
			whereClause = whereClause +
							" AND mc."+moneyCollectionChequeDateKey+">=?"+
							" AND mc."+moneyCollectionChequeDateKey+"<=?";
			args.add(cfromDate);
			args.add(ctoDate);
		}
		if (!payment_mode.equals("")) {
			whereClause = whereClause +
							" AND mpm."+moneyPaymentModeNameKey+" LIKE ?";
			args.add("%" + payment_mode + "%");
		}
		if (!payment_status.equals("")) {
			whereClause = whereClause +
							" AND mc."+moneyCollectionPaymentStatusKey+" LIKE ?";
			args.add("%" + payment_status + "%");
		}
		// This query has no account join, so it is not limited by staff_area the way the
		// per-account query is.
		String Sql = "SELECT mc.*, mpm." + moneyPaymentModeNameKey + " payment_mode " +
						" FROM money_collection mc "+
						" LEFT JOIN money_payment_mode mpm "+
						" ON mc."+moneyCollectionPaymentModeIdKey+"=mpm."+moneyPaymentModeServerIdKey+
						" WHERE mc."+moneyCollectionTypeKey+"=1"+
						" AND mc."+moneyCollectionStatusKey+"=0"+
						whereClause +
						" ORDER BY mc."+moneyCollectionMitpKey+" DESC"+ 
						" LIMIT "+limit+", 25";
		return database.rawQuery(Sql, args.toArray(new String[0]));
	}
	
	public Cursor queryMoneyCollectionsByAccount(String accountName, String fromDate, String toDate, String cfromDate, String ctoDate,
											String payment_mode, String payment_status, int limit) {
		String whereClause = "";
		List<String> args = new ArrayList<String>();
		if (!accountName.equals("")) {
			whereClause = whereClause +
							" AND a."+accountNameKey+" LIKE ?";
			args.add("%" + accountName + "%");
		}
		// Here each bound is added on its own, so a single from or to date filters on one side
		// only.
		if (!fromDate.equals("")) {
			whereClause = whereClause +
							" AND mc."+moneyCollectionDateKey+">=?";
			args.add(fromDate);
		}
		if (!toDate.equals("")) {
			whereClause = whereClause +
							" AND mc."+moneyCollectionDateKey+"<=?";
			args.add(toDate);
		}
		if (!cfromDate.equals("")) {
			whereClause = whereClause +
							" AND mc."+moneyCollectionChequeDateKey+">=?";
			args.add(cfromDate);
		}
		if (!ctoDate.equals("")) {
			whereClause = whereClause +
							" AND mc."+moneyCollectionChequeDateKey+"<=?";
			args.add(ctoDate);
		}
		if (!payment_mode.equals("")) {
			whereClause = whereClause +
							" AND mpm."+moneyPaymentModeNameKey+" LIKE ?";
			args.add("%" + payment_mode + "%");
		}
		if (!payment_status.equals("")) {
			whereClause = whereClause +
							" AND mc."+moneyCollectionPaymentStatusKey+" LIKE ?";
			args.add("%" + payment_status + "%");
		}
		
		// An account is matched by server_id, or by the local m_account_id when the collection has
		// no server_id yet. The INNER JOINs drop collections whose account is unmatched or lies
		// outside an area with a status 0 staff_area row. Only type 0 rows appear here, while
		// queryMoneyCollections lists type 1. LIMIT works the same way, as an offset with pages of
		// 25.
		String Sql = "SELECT a."+accountNameKey + ", mc.*, mpm." + moneyPaymentModeNameKey + " payment_mode " +
						" FROM money_collection mc "+
						" LEFT JOIN money_payment_mode mpm "+
						" ON mc."+moneyCollectionPaymentModeIdKey+"=mpm."+moneyPaymentModeServerIdKey +
						" INNER JOIN account a "+
						" ON a."+accountServerIdKey+"=mc."+moneyCollectionAccountIdKey+
						" OR (a."+accountRowIdKey+"=mc."+moneyCollectionMAccountIdKey+
						" AND mc."+moneyCollectionServerIdKey+" IS NULL)"+
						" INNER JOIN staff_area sa"+
						" ON sa."+staffAreaAreaIdKey+"=a."+accountAreaIdKey+
						" AND sa."+staffAreaStatusKey+"=0"+
						" WHERE a."+accountStatusKey+"=0"+
						" AND mc."+moneyCollectionStatusKey+"=0"+
						" AND mc."+moneyCollectionTypeKey+"=0"+
						whereClause +
						" ORDER BY mc."+moneyCollectionMitpKey+" DESC"+
						" LIMIT "+limit+",25";

			Log.i(com.daltavia.config.SalesApplication.logTag, "Money Collaction :: " + Sql);
		return database.rawQuery(Sql, args.toArray(new String[0]));
	}
	
	/**
	 * When flag is true, account_id is matched against server_id; when false, against the local
	 * _id. Returns "" if there is no match or the name is null. Only the first match is read.
	 */
	public String getAccountName(String account_id, boolean flag){ 
		Cursor cursor = null;
		String account_name = "";
		if (flag ) {
			cursor = database.query("account", new String[]{accountNameKey}, accountServerIdKey+"=?", new String[]{account_id},null, null, null);	
		} else {
			cursor = database.query("account", new String[]{accountNameKey}, accountRowIdKey+"=?", new String[]{account_id},null, null, null);
		}
		if(cursor.moveToNext()) {
			account_name = cursor.isNull(cursor.getColumnIndex(accountNameKey)) ? "" : cursor.getString(cursor.getColumnIndex(accountNameKey));
		}
		cursor.close();
		return account_name;
	}
	
	/**
	 * Each row of the tables table becomes {"name","utp","last_id"}, with null utp or last_id sent
	 * as "". No rows gives an empty array.
	 */
	public JSONArray getTablesAsJson(){
		JSONArray jArray = new JSONArray();
		JSONObject mJson = new JSONObject();
		
		String fields[] = {
			"table_name",
			"utp",
			"last_id"
		};
		
		Cursor cursor = database.query("tables", null, null, null, null, null, null);
		if( cursor.getCount() > 0) {
			while(cursor.moveToNext()){
				try {
					for( int i=0; i < 3; i++){
						if(fields[i].equals("table_name")) {
							mJson.put("name", cursor.getString(cursor.getColumnIndex("table_name")));
						} else if(fields[i].equals("utp")) {
							mJson.put("utp", cursor.isNull(cursor.getColumnIndex("utp")) ? "" : cursor.getString(cursor.getColumnIndex("utp")));
						} else if(fields[i].equals("last_id")) {
							mJson.put("last_id", cursor.isNull(cursor.getColumnIndex("last_id")) ? "" : cursor.getString(cursor.getColumnIndex("last_id")));
						} 
					}
					jArray.put(mJson);
					// A new object is needed for each row, because the array keeps a reference to
					// the one just added. Reusing it would make every element the same object.
					mJson = new JSONObject();
				}catch (JSONException e) {
					Log.e(com.daltavia.config.SalesApplication.logTag, "Error in JSON MAKING OF TABLE "+e.getLocalizedMessage());
				}
			}
		}
		cursor.close();
		Log.i(com.daltavia.config.SalesApplication.logTag, "JSON OF TABLE : "+ jArray);
		return jArray;
	}
	
	public void insertCompanies(JSONArray json){
		int len = json.length();
		String insert_query = "INSERT INTO company(" +
				companyServerIdKey+","+companyNameKey+","+companyLogoKey+","+companyAddressKey+
				","+companyCityKey+","+companyStateKey+","+companyCountryKey+","+companyPincodeKey+
				","+companyMobileKey+","+companyPhoneKey+","+companySortCatWiseKey+","+companyStatusKey+") VALUES (?,?,?,?,?,?,?,?,?,?,?,?);";
		try {
			// All companies are inserted in one transaction with one compiled statement. An
			// exception other than JSONException skips setTransactionSuccessful, so the whole
			// batch rolls back.
			database.beginTransaction();
			SQLiteStatement insertStmt = database.compileStatement(insert_query);
			
			for(int i=0; i < len; i++) {
				try {
					
					// Clearing first stops values bound for the previous company from carrying
					// over to this one.
					insertStmt.clearBindings();
					// The JSON "id" field is stored as server_id. Nothing here checks whether that
					// server_id already exists.
					insertStmt.bindLong(1, json.getJSONObject(i).getInt(id));
					if(json.getJSONObject(i).isNull(companyNameKey)) {
						insertStmt.bindNull(2);
					}else {
						insertStmt.bindString(2, json.getJSONObject(i).getString(companyNameKey));
					}
					if(json.getJSONObject(i).isNull(companyLogoKey)) {
						insertStmt.bindNull(3);
					}else {
						insertStmt.bindString(3, json.getJSONObject(i).getString(companyLogoKey));
					}
					if(json.getJSONObject(i).isNull(companyAddressKey)) {
						insertStmt.bindNull(4);
					}else {
						insertStmt.bindString(4, json.getJSONObject(i).getString(companyAddressKey));
					}
					if(json.getJSONObject(i).isNull(companyCityKey)){
						insertStmt.bindNull(5);
					}else {
						insertStmt.bindString(5, json.getJSONObject(i).getString(companyCityKey));
					}
					if(json.getJSONObject(i).isNull(companyStateKey)){
						insertStmt.bindNull(6);
					}else {
						insertStmt.bindString(6, json.getJSONObject(i).getString(companyStateKey));
					}
					if(json.getJSONObject(i).isNull(companyCountryKey)){
						insertStmt.bindNull(7);
					}else {
						insertStmt.bindString(7, json.getJSONObject(i).getString(companyCountryKey));
					}
					if(json.getJSONObject(i).isNull(companyPincodeKey)){
						insertStmt.bindNull(8);
					}else {
						insertStmt.bindString(8, json.getJSONObject(i).getString(companyPincodeKey));
					}
					if(json.getJSONObject(i).isNull(companyMobileKey)){
						insertStmt.bindNull(9);
					}else {
						insertStmt.bindString(9, json.getJSONObject(i).getString(companyMobileKey));
					}
					if(json.getJSONObject(i).isNull(companyPhoneKey)){
						insertStmt.bindNull(10);
					}else {
						insertStmt.bindString(10, json.getJSONObject(i).getString(companyPhoneKey));
					}
					// A null sort_category_wise or status defaults to 0. Other values are bound as
					// text.
					if(json.getJSONObject(i).isNull(companySortCatWiseKey)){
						insertStmt.bindLong(11, 0);
					}else {
						insertStmt.bindString(11, json.getJSONObject(i).getString(companySortCatWiseKey));
					}
					if(json.getJSONObject(i).isNull(companyStatusKey)){
						insertStmt.bindLong(12, 0);
					}else {
						insertStmt.bindString(12, json.getJSONObject(i).getString(companyStatusKey));
					}
					insertStmt.execute();
				} catch (JSONException e) {
					// A malformed company, for example one with no integer "id", is skipped and
					// the rest of the batch still commits.
					Log.e(com.daltavia.config.SalesApplication.logTag,"COMPANY Table : "+e.getLocalizedMessage());
				}
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			Log.d(com.daltavia.config.SalesApplication.logTag,"COMPANY : "+e.getLocalizedMessage());
		} finally {
			database.endTransaction();
		}
	}
	
	/**
	 * The table name goes directly into the SQL that queryNumEntries builds, so it must be an
	 * existing table name. Only the id is bound as an argument.
	 */
	public boolean existsByServerId(String tableName, int id) {
		boolean flag = false;
		// temp_account rows are keyed by account_id instead of server_id
		String idKey = "server_id";
		if(tableName.equals("temp_account"))
			idKey = "account_id";
		long result = DatabaseUtils.queryNumEntries(database, tableName, idKey+"=?", new String[]{Integer.toString(id)});
		
		if(result <= 0) {
			flag = false;
		} else {
			flag = true;
		}

		return flag;
	}
	
	/**
	 * Returns the number of users rows changed, which is 0 when no row has this server_id.
	 */
	public int updateUser(int server_id, int staff_id, String username, String password, int status, String utp){
		ContentValues cv = new ContentValues();
		cv.put(staff_idKey, staff_id);
		cv.put(usernameKey, username);
		cv.put(passwordKey, password);
		cv.put(usersStatusKey, status);
		cv.put(usersUtpKey, utp);
		return database.update("users", cv, serverIdKey+" =? ", new String[]{Integer.toString(server_id)});
	}

	/**
	 * Returns -1 when no staff_device row has this device id. Otherwise it reads the status of the
	 * first match.
	 */
	public int getDeviceStatus(String deviceid) {
		Cursor cursor = database.query("staff_device", null, device_idKey+"=?", new String[]{deviceid}, null, null, null);
		int status = -1;
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			status = cursor.getInt(cursor.getColumnIndex(staffDeviceStatusKey));
			cursor.close();
		}
		
		return status;
	}
	
	public long updateMessageAttachmentFlags(int rowId, int status, int isNew){
		
		ContentValues cv = new ContentValues();
		cv.put(staffMessageAttachmentStatusKey, status);
		cv.put(staffMessageAttachmentIsNewKey, isNew);
		return database.update("staff_message_attachment", cv, messageAttachmentRowIdKey +" =? ", new String[]{Integer.toString(rowId)});
	
	}
	
	/**
	 * Rows are found by server_id. The return value is the count of updated rows, so 0 means no
	 * rate row has that id.
	 */
	public long updateAccountGroupRate(int server_id, int product_id, int account_group_id, double rate, 
			double discount, double offer_discount, String itp, String utp){
		
		ContentValues cv = new ContentValues();
		cv.put(rateProductIdKey, product_id);
		cv.put(rateAccountGroupIdKey, account_group_id);
		cv.put(rateKey, rate);
		cv.put(rateDiscountKey, discount);
		cv.put(rateOfferDiscountKey, offer_discount);
		cv.put(rateItpKey, itp);
		cv.put(rateUtpKey, utp);
		return database.update("account_group_to_product_rate", cv, rateServerIdKey+" =? ", new String[]{Integer.toString(server_id)});
	}
	
	public long updateOrderProduct(int server_id, int order_id, int product_id, double quantity, double rate,
			double discount, String itp, String utp, int status){
		
		ContentValues cv = new ContentValues();
		cv.put(orderProductOrderIdKey, order_id);
		cv.put(orderProductProductIdKey, product_id);
		cv.put(orderProductQuantityKey, quantity);
		cv.put(orderProductRateKey, rate);
		cv.put(orderProductDiscountKey, discount);
		cv.put(orderProductItpKey, itp);
		cv.put(orderProductUtpKey, utp);
		cv.put(orderProductStatusKey, status);
		return database.update("order_product", cv, orderProductServerIdKey+" =? ", new String[]{Integer.toString(server_id)});
	}
	
	public long updateMoneyCollection(int server_id, int account_id, int m_account_id, int staff_id, String date, double amount,
			int payment_mode_id, String reference, String receipt, String cheque_date, String note, int type,
			String payment_status, String itp, String utp, int status){
		
		ContentValues cv = new ContentValues();
		// 0 means "not set" and is stored as NULL. The per-account query depends on this, because
		// it falls back to m_account_id only when server_id IS NULL.
		if(account_id == 0)
			cv.putNull(moneyCollectionAccountIdKey);
		else
			cv.put(moneyCollectionAccountIdKey, account_id);
		if(m_account_id == 0)
			cv.putNull(moneyCollectionMAccountIdKey);
		else
			cv.put(moneyCollectionMAccountIdKey, m_account_id);
		cv.put(moneyCollectionStaffIdKey, staff_id);
		cv.put(moneyCollectionDateKey, date);
		cv.put(moneyCollectionAmountKey, amount);
		cv.put(moneyCollectionPaymentModeIdKey, payment_mode_id);
		cv.put(moneyCollectionReferenceKey, reference);
		cv.put(moneyCollectionReceiptKey, receipt);
		// An empty cheque date is stored as NULL, so the row never matches the cheque-date range
		// filters. An empty string would compare as '' and could fall inside a range.
		if(cheque_date.equals("")) 
			cv.putNull(moneyCollectionChequeDateKey);
		else 
			cv.put(moneyCollectionChequeDateKey, cheque_date);
		cv.put(moneyCollectionNoteKey, note);
		cv.put(moneyCollectionTypeKey, type);
		cv.put(moneyCollectionPaymentStatusKey, payment_status);
		cv.put(moneyCollectionItpKey, itp);
		cv.put(moneyCollectionUtpKey, utp);
		cv.put(moneyCollectionStatusKey, status);
		return database.update("money_collection", cv, moneyCollectionServerIdKey+" =? ", new String[]{Integer.toString(server_id)});
	}

	public long updateVisitToReason(int server_id, int visit_log_id, int m_visit_log_id, int reason_id, String itp, String utp, int status){
		ContentValues cv = new ContentValues();
		cv.put(visitReasonVisitLogIdKey, visit_log_id);
		cv.put(visitReasonMVisitLogIdKey, m_visit_log_id);
		cv.put(visitReasonReasonIdKey, reason_id);
		cv.put(visitReasonItpKey, itp);
		cv.put(visitReasonUtpKey, utp);
		cv.put(visitReasonStatusKey, status);
		return database.update("visit_to_reason", cv, visitReasonServerIdKey+" =? ", new String[]{Integer.toString(server_id)});
	}

	public long updateVisitLog(int server_id, int account_id, int m_account_id, int staff_id, String note, String itp, String utp, int status){
		ContentValues cv = new ContentValues();
		cv.put(visitLogAccountIdKey, account_id);
		cv.put(visitLogMAccountIdKey, m_account_id);
		cv.put(visitLogStaffIdKey, staff_id);
		cv.put(visitLogNoteKey, note);
		cv.put(visitLogItpKey, itp);
		// A null utp is stored as NULL.
		if(utp == null)
			cv.putNull(visitLogUtpKey);
		else
			cv.put(visitLogUtpKey, utp);
		cv.put(visitLogStatusKey, status);
		return database.update("visit_log", cv, visitLogServerIdKey+" =? ", new String[]{Integer.toString(server_id)});
	}

	/**
	 * This keys on the local _id, so it can set server_id on a row that does not have one yet.
	 */
	public long updateOrderProductByRowId(int _id, int server_id, int order_id, String utp){
		
		ContentValues cv = new ContentValues();
		cv.put(orderProductServerIdKey, server_id);
		cv.put(orderProductOrderIdKey, order_id);
		cv.put(orderProductUtpKey, utp);
		return database.update("order_product", cv, orderProductRowIdKey+" =? ", new String[]{Integer.toString(_id)});
	}

	/**
	 * Like updateOrderProductByRowId, this matches on the local _id rather than on server_id.
	 */
	public long updateOrderTab(int _id, int server_id, int account_id, String date, String utp){
		ContentValues cv = new ContentValues();
		cv.put(orderServerIdKey, server_id);
		cv.put(orderAccountIdKey, account_id);
		cv.put(orderDateKey, date);
		cv.put(orderUtpKey, utp);
		return database.update("ordertab", cv, orderRowIdKey+" =? ", new String[]{Integer.toString(_id)});
	}

	public long insertProductToCategory(int server_id, int product_id, int category_id, String itp, String utp, int status){
		ContentValues cv = new ContentValues();
		cv.put(productToCategoryServerIdKey, server_id);
		cv.put(productToCategoryProductIdKey, product_id);
		cv.put(productToCategoryCategoryIdKey, category_id);
		cv.put(productToCategoryItpKey, itp);
		cv.put(productToCategoryUtpKey, utp);
		cv.put(productToCategoryStatusKey, status);
		
		return database.insert("product_to_category", null, cv);
	}

	public long updateAccount(int server_id, int user_id, int account_group_id, String image,
			String name, String address, String zip, int area_id, String email, String phone,
			String fax, String website, String pan, String cst, String tin, String ecc,
			String iesc, String transport, String other, double outstanding, int cform,
			String itp, String utp, int status){
		ContentValues cv = new ContentValues();
		cv.put(accountUserIdKey, user_id);
		cv.put(accountGroupIdKey, account_group_id);
		cv.put(accountImageKey, image);
		cv.put(accountNameKey, name);
		cv.put(accountAddressKey, address);
		cv.put(accountZipKey, zip);
		cv.put(accountAreaIdKey, area_id);
		cv.put(accountEmailKey, email);
		cv.put(accountPhoneKey, phone);
		cv.put(accountFaxKey, fax);
		cv.put(accountWebsiteKey, website);
		cv.put(accountPanKey, pan);
		cv.put(accountCstKey, cst);
		cv.put(accountTinKey, tin);
		cv.put(accountEccKey, ecc);
		cv.put(accountIescKey, iesc);
		cv.put(accountTransportKey, transport);
		cv.put(accountOtherKey, other);
		cv.put(accountOutstandingKey, outstanding);
		cv.put(accountCformKey, cform);
		cv.put(accountItpKey, itp);
		cv.put(accountUtpKey, utp);
		cv.put(accountStatusKey, status);
		return database.update("account", cv, accountServerIdKey+" =? ", new String[]{Integer.toString(server_id)});
	}

	public long insertMessageAttachment(int server_id, int message_id, int m_message_id, String name, String url, 
					String m_url, String itp, String utp, int status, int is_new){
		ContentValues cv = new ContentValues();
		// A server_id or message_id of 0 is stored as NULL, so the attachment is linked to its
		// message only through the local m_message_id. Returns the new row id, or -1 if the insert
		// fails.
		if( server_id == 0 )
			cv.putNull(staffMessageAttachmentServerIdKey);
		else
			cv.put(staffMessageAttachmentServerIdKey, server_id);
		if( message_id == 0 )
			cv.putNull(staffMessageAttachmentMessageIdKey);
		else
			cv.put(staffMessageAttachmentMessageIdKey, message_id);
		cv.put(messageLocalIdKey, m_message_id);
		cv.put(staffMessageAttachmentNameKey, name);
		cv.put(staffMessageAttachmentUrlKey, url);
		cv.put(staffMessageAttachmentMUrlKey, m_url);
		cv.put(staffMessageAttachmentItpKey, itp);
		cv.put(staffMessageAttachmentStatusKey, status);
		cv.put(staffMessageAttachmentIsNewKey, is_new);
		// A null utp is stored as NULL.
		if(utp == null)
			cv.putNull(staffMessageAttachmentUtpKey);
		else
			cv.put(staffMessageAttachmentUtpKey, utp);
		return database.insert("staff_message_attachment", null, cv);
	}

	public long updateStaffExpense(int server_id, int expense_id, String date, double amount, String note,
								 String itp,String utp, int status){
		ContentValues cv = new ContentValues();
		cv.put(staffExpenseexpense_idKey, expense_id);
		cv.put(staffExpenseDateKey, date);
		cv.put(staffExpenseAmountKey, amount);
		cv.put(staffExpenseNoteKey, note);
		cv.put(staffExpenseItpKey, itp);
		cv.put(staffExpenseUtpKey, utp);
		cv.put(staffExpenseStatusKey, status);
		return database.update("staff_expense", cv, staffExpenseServerIdKey+" =? ", new String[]{Integer.toString(server_id)});
	}
}
