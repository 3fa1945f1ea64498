package com.daltavia.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.daltavia.config.SalesApplication;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Column-name constants and query helpers over the app's SQLite database. The database field must
 * be set before any method is called.
 */
@SuppressLint("SimpleDateFormat")
public class DatabaseTables {

	/************************************************ Member Variables ************************************************/
	public SQLiteDatabase database;

	/************************************************ Table and Column Definitions ************************************************/

	/**
	 * General column names
	 */
	public static String idColumn = "id"; // Default Integer
	public static String usersUtpColumn = "utp";
	public static String usernameColumn = "username";
	/**
	 * _id is the local SQLite row key. server_id holds the server's id. Many local rows keep both,
	 * and the queries below fall back from one to the other.
	 */
	public static String rowIdColumn2 = "_id"; // Primary Key, integer
	public static String serverIdColumn = "server_id";
	public static String lastSyncTimeColumn = "last_sync_time";
	public static String staffIdKey = "staff_id";
	
	/**
	 * Company
	 */
	public static String companyName = "name";
	public static String companySortCategoryWise = "sort_category_wise";
	/**
	 * Staff Area
	 */
	public static String staffAreaServerIdColumn = "server_id"; // Default Integer
	public static String staffAreaStaffIdColumn = "staff_id";
	public static String staffAreaAreaIdColumn = "area_id";
	public static String staffAreaItpColumn = "itp";
	public static String staffAreaUtpColumn = "utp";
	public static String staffAreaStatusColumn = "status";

	/**
	 * Staff Devices
	 */
	public static String staffDeviceServerId = "server_id";
	public static String staffDeviceStaffId = "staff_id";
	public static String deviceNameKey = "device_name";
	public static String deviceIdKey = "device_id";
	public static String lastActiveKey = "last_active";
	public static String staffDeviceItp = "itp";
	public static String staffDeviceUtp = "utp";
	public static String staffDeviceStatus = "status";

	
	/**
	 * Staff Expense
	 */
	public static String staffExpenseServerIdColumn = "server_id";
	public static String expenseIdKey = "expense_id";
	public static String expenseDateColumn = "date";
	public static String expenseAmountColumn = "amount";
	public static String expenseNoteColumn = "note";
	public static String expenseItpColumn = "itp";
	public static String staffExpenseUtpColumn = "utp";
	public static String expenseStatusColumn = "status";

	/**
	 * Staff Expense Attachments
	 */
	public static String attachmentServerId = "server_id";
	public static String attachmentStaffExpenseId = "staff_expense_id";
	public static String attachmentName = "name";
	public static String attachmentUrl = "url";
	public static String attachmentItp = "itp";
	public static String attachmentUtp = "utp";
	
	/**
	 * Visit Table
	 */
	public static String staffVisitServerIdColumn = "server_id";
	public static String staffVisitStaffIdKey = "staff_id";
	public static String visitAccountIdColumn = "account_id";
	public static String latitudeKey = "latitude";
	public static String longitudeKey = "longitude";
	public static String visitDateColumn = "visit_date";
	public static String staffVisitItpKey = "itp";
	public static String staffVisitUtpColumn = "utp";

	/**
	 * Area Table
	 */
	public static String areaRowIdColumn = "_id";
	public static String areaServerIdColumn = "server_id";
	public static String areaNameColumn = "name";
	public static String areaPathColumn = "path";
	public static String areaBitColumn = "bit";
	public static String areaStatusColumn = "status";


	/**
	 * Message Attachment Table
	 */
	public static String messageAttachmentRowIdKey = "_id";
	public static String staffMessageAttachmentServerIdColumn = "server_id";
	public static String staffMessageAttachmentMessageIdColumn = "message_id";
    public static String messageLocalIdKey = "m_message_id";
	public static String staffMessageAttachmentUrlColumn = "url";
	public static String staffMessageAttachmentUtpColumn = "utp";

	/**
	 * News Attachment Table
	 */
	public static String newsAttachmentServerIdColumn = "server_id";
	public static String newsAttachmentNewsIdColumn = "news_id";
	public static String newsAttachmentDateColumn = "date";
	public static String newsAttachmentNameColumn = "name";
	public static String newsAttachmentUrlColumn = "url";
	public static String newsAttachmentStatusColumn = "status";
	public static String newsAttachmentItpColumn = "itp";
	public static String newsAttachmentUtpColumn = "utp";

	/**
	 * Product Category Table
	 */
	public static String productCategoryServerIdColumn = "server_id";
	public static String productCategoryNameColumn = "name";
	public static String productCategoryItpColumn = "itp";
	public static String productCategoryUtpColumn = "utp";
	public static String productCategoryStatusColumn = "status";
	public static String productCategoryPriorityColumn = "priority";

	/**
	 * Product to Category Table
	 */
	public static String productToCategoryServerIdColumn = "server_id";
	public static String productToCategoryProductIdColumn = "product_id";
	public static String productToCategoryCategoryIdColumn = "category_id";
	public static String productToCategoryItpColumn = "itp";
	public static String productToCategoryUtpColumn = "utp";
	public static String productToCategoryStatusColumn = "status";


	/**
	 * Transport Table
	 */
	public static String transportServerIdColumn = "server_id";
	public static String transportNameColumn = "name";
	public static String transportStatusColumn = "status";


	/**
	 * Account Table
	 */
	public static String accountRowIdColumn = "_id";
	public static String accountServerIdColumn = "server_id";
	public static String accountNameColumn = "name";
	public static String accountAreaIdColumn = "area_id";
	public static String accountPhoneColumn = "phone";
	public static String accountTransportColumn = "transport";
	public static String accountStatusColumn = "status";


	/**
	 * Account Group Table
	 */
	public static String accountGroupServerId = "server_id";
	public static String accountGroupName = "name";
	public static String accountGroupItp = "itp";
	public static String accountGroupUtp = "utp";
	public static String accountGroupIsDefault = "is_default";
	public static String accountGroupStatus = "status";

	/**
	 * Order Table
	 */
	public static String orderRowIdColumn = "_id";
	public static String orderServerIdColumn = "server_id";
	public static String orderAccountIdColumn = "account_id";
    public static String orderMAccountIdColumn = "m_account_id";

	/**
	 * Order Product Table
	 */
	public static String orderProductOrderIdColumn = "order_id";
	public static String orderProductMOrderIdColumn = "m_order_id";
	public static String orderProductProductIdColumn = "product_id";
	public static String orderProductStatusColumn = "status";

	/**
	 * Order Log Table
	 */
	public static String orderLogDate = "date";


	/**
	 * Money Collection Table
	 */
	public static String collectionRowIdColumn = "_id";
	public static String moneyCollectionServerIdColumn = "server_id";
	public static String collectionAccountIdColumn = "account_id";
	public static String moneyCollectionUtpColumn = "utp";


	/**
	 * Money Payment Mode Table
	 */
	public static String moneyModeServerId = "server_id";
	public static String moneyModeName = "name";
	public static String moneyModeItp = "itp";
	public static String moneyModeUtp = "utp";
	public static String moneyModeStatus = "status";


	/**
	 * Visit Log Table
	 */
	public static String visitLogRowIdColumn = "_id";
	public static String logServerIdColumn = "server_id";
	public static String logAccountIdColumn = "account_id";
	public static String logItpColumn = "itp";
	public static String logUtpColumn = "utp";


	/**
	 * Visit Reason
	 */
	public static String visitReasonServerIdColumn = "server_id";
	public static String visitReasonNameColumn = "name";
	public static String visitReasonItpColumn = "itp";
	public static String visitReasonUtpColumn = "utp";
	public static String visitReasonStatusColumn = "status";


	public static String visitToReasonRowIdKey = "_id";
	public static String reasonServerIdColumn = "server_id";
	public static String reasonVisitLogIdColumn = "visit_log_id";
	public static String reasonUtpColumn = "utp";


	/****************************************************** Money Collection *****************************************************/
	

	/**
	 * This method updates money collection
	 * @param id
	 * @param serverId
	 * @param accountId
	 * @param utp
	 * @return
	 */
	public long updateMoneyCollection(int id, int serverId, int accountId, String utp) {

		ContentValues values = new ContentValues();
		values.put(moneyCollectionServerIdColumn, serverId);
        // An accountId of 0 is stored as NULL rather than 0, so 0 never reaches the account_id
        // column.
        if(accountId == 0) {
            values.putNull(collectionAccountIdColumn);
        } else {
            values.put(collectionAccountIdColumn, accountId);
        }
		values.put(moneyCollectionUtpColumn, utp);

		// Matches on the local _id, not server_id. Returns the number of rows changed, so 0 means
		// no local row has that _id.
		return database.update("money_collection", values, collectionRowIdColumn + " =? ", new String[] { Integer.toString(id) });
	}

	/****************************************************** Message Attachment Service *****************************************************/

	/**
	 * This method updates message attachment
	 * @param id
	 * @param serverId
	 * @param messageId
	 * @param url
	 * @return
	 */
	public long updateStaffMessageAttachment(int id, int serverId, int messageId, String url, String utp) {
		ContentValues values = new ContentValues();
		values.put(staffMessageAttachmentServerIdColumn, serverId);
		values.put(staffMessageAttachmentMessageIdColumn, messageId);
		values.put(staffMessageAttachmentUrlColumn, url);
		values.put(staffMessageAttachmentUtpColumn, utp);
		// Matched on the local _id, so this can record the server_id for a row first stored
		// locally.
		return database.update("staff_message_attachment", values, messageAttachmentRowIdKey + " =? ", new String[] { Integer.toString(id) });
	}

	/****************************************************** Area ******************************************************/

	/**
	 * This method updates staff_area
	 * @param id
	 * @param staffId
	 * @param areaId
	 * @param itp
	 * @param utp
	 * @param status
	 * @return
	 */
	public long updateStaffArea(int id, int staffId, int areaId, String itp, String utp, int status) {

		ContentValues values = new ContentValues();
        values.put(staffAreaStaffIdColumn, staffId);
        values.put(staffAreaAreaIdColumn, areaId);
        values.put(staffAreaItpColumn, itp);
        values.put(staffAreaUtpColumn, utp);
		values.put(staffAreaStatusColumn, status);

		// The id parameter is matched against server_id, not the local _id. Returns 0 when no row
		// matches.
		return database.update("staff_area", values, staffAreaServerIdColumn + " =? ", new String[] { Integer.toString(id) });

	}

	/****************************************************** Device ******************************************************/

	/**
	 * This method updates staff devices
	 */
	public long updateStaffDevice(int id, int staffId, String deviceName, String deviceId, String lastActive, String itp, String utp, int status) {

		ContentValues values = new ContentValues();
        // server_id is rewritten with the same id used in the WHERE clause, so the key does not
        // change.
        values.put(staffDeviceServerId, id);
        values.put(staffDeviceStaffId, staffId);
        values.put(deviceNameKey, deviceName);
        values.put(deviceIdKey, deviceId);
        values.put(lastActiveKey, lastActive);
        values.put(staffDeviceItp, itp);
        values.put(staffDeviceUtp, utp);
        values.put(staffDeviceStatus, status);

		return database.update("staff_device", values, staffDeviceServerId + " =? ", new String[] { Integer.toString(id) });

	}

	/****************************************************** Money Payment Mode Service *****************************************************/

    /**
     * This method updates money payment mode table
     * @param serverId
     * @param name
     * @param itp
     * @param utp
     * @param status
     * @return
     */
    public long updatePaymentMode(final int serverId, final String name, final String itp, final String utp, final int status) {
        ContentValues values = new ContentValues();
        values.put(moneyModeServerId, serverId);
        values.put(moneyModeName, name);
        values.put(moneyModeItp, itp);
        values.put(moneyModeUtp, utp);
        values.put(moneyModeStatus, status);
        // serverId is both the key and a written value, so the row keeps its server_id.
        return database.update("money_payment_mode", values, moneyModeServerId + " =? ", new String[] { Integer.toString(serverId) });
    }

	/****************************************************** Account Group Table *****************************************************/

    /**
     * This method updates account group table
     * @param serverId
     * @param name
     * @param itp
     * @param utp
     * @param isDefault
     * @param status
     * @return
     */
    public long updateAccountGroup(final int serverId, final String name, final String itp, final String utp, final int isDefault, final int status) {
        ContentValues values = new ContentValues();
        values.put(accountGroupName, name);
        values.put(accountGroupItp, itp);
        values.put(accountGroupUtp, utp);
        values.put(accountGroupIsDefault, isDefault);
        values.put(accountGroupStatus, status);
        // server_id is used only to find the row and is never written.
        return database.update("account_group", values, accountGroupServerId + " =? ", new String[] { Integer.toString(serverId) });
    }

	/**
	 * This method queries the company table
	 * @return
	 */
	public Cursor queryCompany() {
		return database.query("company", null, null, null, null, null, null);
	}

	/****************************************************** New Order Fragment *****************************************************/

	/**
	 * This method queries account by id
	 * @param accountId
	 * @return
	 */
	public Cursor queryAccountById(int accountId) {
		return database.query("account", null, accountRowIdColumn + "=?", new String[] { Integer.toString(accountId) }, null, null, null);
	}

	/**
	 * This method queries order log
	 * @param orderId
	 * @param isServerId
	 * @return
	 */
	public Cursor queryOrderLog(int orderId, boolean isServerId) {

		String orderQuery;
		// isServerId chooses whether orderId is compared with the server order id or the local
		// m_order_id. orderId is an int, so the concatenated text is always numeric.
		if(isServerId) {
			orderQuery = "WHERE ol.order_id = " + orderId + " ";
		} else {
            orderQuery = "WHERE ol.m_order_id=" + orderId + " ";
		}
		String query = "SELECT ol.*, o.account_id, m.message, m.sender FROM order_log ol " +
                "LEFT JOIN message m on ol.message_id = m.server_id" +
                " OR (ol.m_message_id = m._id and ol.message_id is null) " +
				"INNER JOIN ordertab o on ol.order_id = o.server_id" +
                " OR (ol.m_order_id = o._id and ol.order_id is null) " + orderQuery +
				"GROUP BY ol._id ORDER BY " + orderLogDate + " DESC ";
		return database.rawQuery(query, null);
	}

	/**
	 * This method returns cursor by searching account name
	 * @param search
	 * @return
	 */
	public Cursor searchActiveAccounts(String search) {

		// The row id is aliased _id because Android's CursorAdapter requires a column of that
		// name. The account, its area and the staff_area link must all have status 0, so only
		// active accounts in areas assigned to this staff appear.
		String sql = "SELECT "
				+ " a." + accountRowIdColumn + " _id, a." + accountNameColumn
				+ ", ac." +  areaNameColumn + " area_name "
				+ " FROM "
				+ " account a "
				+ " INNER JOIN area ac ON a." + accountAreaIdColumn + "=ac." + areaServerIdColumn + " AND ac." + areaStatusColumn + "=0 "
				+ " INNER JOIN staff_area sa ON a." + accountAreaIdColumn + "=sa." + staffAreaAreaIdColumn + " AND sa." +  staffAreaStatusColumn + "=0 "
				+ " WHERE "
				+ " a." + accountStatusColumn + "=0 "
				+ " AND a." + accountNameColumn + " LIKE ?"
				+ " ORDER BY a." + accountNameColumn
				+ " COLLATE NOCASE ";
		// Matches the text anywhere in the name. SQLite's LIKE ignores case only for ASCII
		// letters. A null search throws a NullPointerException before the query runs.
		return database.rawQuery(sql, new String[] { "%" + search.toString() + "%" });
	}

	/****************************************************** Account Service *****************************************************/

	public Cursor queryOrderByServerOrLocalId(String id, boolean isServerId) {

		// With isServerId the id is matched against ordertab.server_id, otherwise against the
		// local _id. Both branches use the same join.
		if(isServerId) {
		  String sql = "SELECT o.*, a." + accountNameColumn + " FROM "
					+ "ordertab o "
					+ " INNER JOIN account a ON a." + accountServerIdColumn + "=o." + orderAccountIdColumn + " OR (a." + accountRowIdColumn + "=o." + orderMAccountIdColumn + " AND o." + orderServerIdColumn + " IS NULL) "
					+ " WHERE "
					+ " o." + orderServerIdColumn + "=?" ;
			return database.rawQuery(sql, new String[] { id });
		} else {
			String sql = "SELECT o.*, a." + accountNameColumn + " FROM "
					+ "ordertab o "
					+ " INNER JOIN account a ON a." + accountServerIdColumn + "=o." + orderAccountIdColumn + " OR (a." + accountRowIdColumn + "=o." + orderMAccountIdColumn + " AND o." + orderServerIdColumn + " IS NULL) "
					+ " WHERE "
					+ " o." + orderRowIdColumn + "=?" ;
			return database.rawQuery(sql, new String[] { id });
		}

	}

	/**
	 * This method inserts staff areas
	 * @param data
	 */
	public void insertStaffAreas(JSONArray data){

		String INSERT = "INSERT INTO staff_area"
				+ "(" + staffAreaServerIdColumn  + "," + staffAreaStaffIdColumn + "," + staffAreaAreaIdColumn
				+ "," + staffAreaItpColumn + "," + staffAreaUtpColumn  + "," + staffAreaStatusColumn
				+ ") VALUES (?,?,?,?,?,?);";

		// The whole array is written in one transaction. Any exception, such as a missing key or a
		// failed insert, skips setTransactionSuccessful, so endTransaction rolls back every row of
		// the batch. The error is only logged.
		try {
            database.beginTransaction();
			SQLiteStatement stmt = database.compileStatement(INSERT);
			for (int i = 0; i < data.length(); i++) {
				stmt.clearBindings();
				// The JSON key "id" goes into server_id. clearBindings runs first so no value from
				// the previous row remains bound.
				stmt.bindLong(1, data.getJSONObject(i).getInt(idColumn));
				stmt.bindLong(2, data.getJSONObject(i).getInt(staffAreaStaffIdColumn));
				stmt.bindLong(3, data.getJSONObject(i).getInt(staffAreaAreaIdColumn));
				stmt.bindString(4, data.getJSONObject(i).getString(staffAreaItpColumn));
				stmt.bindString(5, data.getJSONObject(i).getString(staffAreaUtpColumn));
				// status is bound as text here, while the other tables' status values are bound or
				// stored as integers.
				stmt.bindString(6, data.getJSONObject(i).getString(staffAreaStatusColumn));
				stmt.execute();
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			Log.d(SalesApplication.logTag,"TABLE_STAFF_AREA : " + e.getLocalizedMessage());
		} finally {
			database.endTransaction();
		}
	}

	/*###################################################### Category ########################## */

	/**
	 * This method returns true if to sort categories
	 * @return
	 */
	public int getSortCategoryWise() {
		// Only the first company row is read. No row or a NULL value gives 0.
		Cursor cursor = database.query("company", new String[] { companySortCategoryWise }, null, null, null, null, null);
		int sort = 0;
		if (cursor.moveToNext()) {
			sort = cursor.isNull(cursor.getColumnIndex(companySortCategoryWise)) ?  0 :  cursor.getInt(cursor.getColumnIndex(companySortCategoryWise));
		} cursor.close();
		return sort;
	}

	/*###################################################### visit to reason ########################## */
	/**
	 * This method updates visi to reason reason
	 * @param id
	 * @param serverId
	 * @param visitAccountId
	 * @param utp
	 * @return
	 */
	public long updateVisitToReason(int id, int serverId, int visitAccountId, String utp) {
		ContentValues values = new ContentValues();
		values.put(reasonServerIdColumn, serverId);
		// visitAccountId is stored in visit_log_id. The row is found by the local _id.
		values.put(reasonVisitLogIdColumn, visitAccountId);
		values.put(reasonUtpColumn, utp);
		return database.update("visit_to_reason", values, visitToReasonRowIdKey + " =? ", new String[] { Integer.toString(id) });
	}


	/*###################################################### Visit Log ########################## */
	/**
	 * This method updates visit log
	 * @param id
	 * @param serverId
	 * @param accountId
	 * @param itp
	 * @param utp
	 * @return
	 */
	public long updateVisitLog(int id, int serverId, int accountId, String itp, String utp) {
		ContentValues values = new ContentValues();
		values.put(logServerIdColumn, serverId);
		values.put(logAccountIdColumn, accountId);
		values.put(logItpColumn, itp);
		values.put(logUtpColumn, utp);
		// Matched on the local _id. serverId and accountId replace the stored values.
		return database.update("visit_log", values, visitLogRowIdColumn + " =? ", new String[] { Integer.toString(id) });
	}

	/*###################################################### Product Category ########################## */

	/**
	 * This method updates product to category
	 * @param id
	 * @param productId
	 * @param categoryId
	 * @param itp
	 * @param utp
	 * @param enabled
	 * @return
	 */
	public long updateProductToCategory(int id, int productId, int categoryId, String itp, String utp, int enabled) {

		ContentValues values = new ContentValues();
		values.put(productToCategoryProductIdColumn, productId);
		values.put(productToCategoryCategoryIdColumn, categoryId);
		values.put(productToCategoryItpColumn, itp);
		values.put(productToCategoryUtpColumn, utp);
		values.put(productToCategoryStatusColumn, enabled);

		// The id is matched against server_id, and enabled is stored in status.
		return database.update("product_to_category", values, productToCategoryServerIdColumn + " =? ", new String[] { Integer.toString(id) });

	}


    /*###################################################### News Attachment ########################## */

    /**
     * This method updates news attachment
     * @param id
     * @param newsId
     * @param image
     * @param name
     * @param url
     * @param itp
     * @param utp
     * @param enabled
     * @return
     */
    public long updateNewsAttachment(int id, int newsId, String image, String name, String url, String itp, String utp, int enabled) {

        ContentValues values = new ContentValues();
        values.put(newsAttachmentNewsIdColumn, newsId);
        values.put(newsAttachmentDateColumn, image);
        values.put(newsAttachmentNameColumn, name);
        values.put(newsAttachmentUrlColumn, url);
        values.put(newsAttachmentItpColumn, itp);
        values.put(newsAttachmentUtpColumn, utp);
        values.put(newsAttachmentStatusColumn, enabled);

        return database.update("news_attachment", values, newsAttachmentServerIdColumn + " =? ", new String[] { Integer.toString(id) });

    }

	/*###################################################### Visit Reason ########################## */

	/**
	 * This method updates visit reason
	 * @param id
	 * @param name
	 * @param itp
	 * @param utp
	 * @param enabled
	 * @return
	 */
	public long updateVisitReason(int id, String name, String itp, String utp, int enabled) {

		ContentValues values = new ContentValues();
		values.put(visitReasonNameColumn, name);
		values.put(visitReasonItpColumn, itp);
		values.put(visitReasonUtpColumn, utp);
		values.put(visitReasonStatusColumn, enabled);

		// The id is matched against server_id, and enabled is stored in status.
		return database.update("visit_reason", values, visitReasonServerIdColumn + " =? ", new String[] { Integer.toString(id) });

	}

	/*###################################################### Product Category ########################## */

	/**
	 * This method updates product category
	 * @param id
	 * @param productCategory
	 * @param itp
	 * @param utp
	 * @param enabled
	 * @param priority
	 * @return
	 */
	public long updateProductCategory(int id, String productCategory, String itp, String utp, int enabled, int priority) {

		ContentValues values = new ContentValues();
		values.put(productCategoryNameColumn, productCategory);
		values.put(productCategoryItpColumn, itp);
		values.put(productCategoryUtpColumn, utp);
		values.put(productCategoryStatusColumn, enabled);
		values.put(productCategoryPriorityColumn, priority);

		// The id is matched against server_id. Both status and priority are replaced.
		return database.update("product_category", values, productCategoryServerIdColumn + " =? ", new String[] { Integer.toString(id) });

	}


	/**
	 * This method returns query accounts by area id
	 * @param areaId
	 * @return
	 */
	public Cursor queryAccountsByArea(int areaId) {
		// Returns every account column plus the area name as area_name. The same three
		// active-status checks apply.
		String sql = "SELECT "
				+ " a.*, ac." + areaNameColumn + " area_name "
				+ " FROM "
				+ " account a "
				+ " INNER JOIN area ac ON a." + accountAreaIdColumn + "=ac." + areaServerIdColumn + " AND ac." + areaStatusColumn + "=0 "
				+ " INNER JOIN staff_area sa ON a." + accountAreaIdColumn + "=sa." + staffAreaAreaIdColumn + " AND sa." + staffAreaStatusColumn + "=0 "
				+ " WHERE "
				+ " a." + accountStatusColumn + "=0 "
				+ " AND a." + accountAreaIdColumn + "=? "
				+ " ORDER BY a." + accountNameColumn + " COLLATE NOCASE ";

		return database.rawQuery(sql, new String[] { Integer.toString(areaId)});
	}

	/*###################################################### Message Attachment Service ##################### */
	/**
	 * This method returns message attachment
	 * @param messageId
	 * @return
	 */
	public Cursor queryStaffMessageAttachments(int messageId, boolean isServer) {
		// isServer chooses the server message_id column, otherwise the local m_message_id.
		if(isServer) {
			return database.query("staff_message_attachment", null, staffMessageAttachmentMessageIdColumn + "=?", new String[] { Integer.toString(messageId) }, null, null, null);
		}
		return database.query("staff_message_attachment", null, messageLocalIdKey + "=?", new String[] { Integer.toString(messageId) }, null, null, null);
	}

	/*###################################################### Transport ############# */
	/**
	 * This method queries transport table by name
	 * @param name
	 * @return
	 */
	public Cursor queryTransportByName(String name) {
		// Returns active transports whose name contains the text anywhere in it.
		return database.query("transport", null,transportNameColumn + " LIKE ? AND " + transportStatusColumn + "=0", new String[] { "%" + name + "%" }, null, null, null);
	}

	/*######################################### new order fragment ################################*/
	/**
	 * THis method queruies order product
	 * @param orderId
	 * @return
	 */
	public Cursor queryOrderProducts(String orderId, boolean isServerId) {
		String sqlOrderId;
		// isServerId chooses between the server order_id and the local m_order_id column.
		if(isServerId) {
			sqlOrderId = " AND op." + orderProductOrderIdColumn + "=" + orderId;
		} else {
			sqlOrderId = " AND op." + orderProductMOrderIdColumn + "=" + orderId;
		}
		
		// Only order lines with status 0 and a non-null product_id are returned. The INNER JOIN
		// also drops lines whose product is not stored locally. The product columns are aliased
		// pid, pname and pcode.
		String sql = "SELECT op._id, op.server_id"
				+ ", op.product_id pid, op.rate"
				+ ", op.discount, op.quantity"
				+ ", p.name pname, p.code pcode"
				+ " FROM order_product op "
				+ " INNER JOIN product p ON p.server_id=op.product_id "
				+ " WHERE op." + orderProductStatusColumn + "=0"
				+ " AND op." + orderProductProductIdColumn + " IS NOT NULL "
				 + sqlOrderId;
		return database.rawQuery(sql, null);
	}

	/**
	 * This method insert staff expenses
	 * @param data
	 */
	public void 	insertStaffExpenses(JSONArray data){

		String INSERT = "INSERT INTO staff_expense"
				+ "(" + staffExpenseServerIdColumn + "," + expenseIdKey + "," + expenseDateColumn
				+ "," + expenseAmountColumn + "," + expenseNoteColumn  + "," + expenseItpColumn
				+ "," + staffExpenseUtpColumn  + "," + expenseStatusColumn
                + ") VALUES (?,?,?,?,?,?,?,?);";

		// One transaction for the whole array. A missing id, itp, utp or status, or a failed
		// insert, rolls back all rows, and the error is only logged.
		try {
            database.beginTransaction();
			SQLiteStatement stmt = database.compileStatement(INSERT);
			for (int i = 0; i < data.length(); i++) {
				stmt.clearBindings();
				stmt.bindLong(1, data.getJSONObject(i).getInt(idColumn));
				
				// A null expense_id or amount is stored as 0, while a null date or note is stored
				// as NULL.
				if(data.getJSONObject(i).isNull(expenseIdKey)) {
					stmt.bindLong(2,0);
				} else {
					stmt.bindLong(2,data.getJSONObject(i).getInt(expenseIdKey));
				}
				
				if(data.getJSONObject(i).isNull(expenseDateColumn)) {
					stmt.bindNull(3);
				} else {
					stmt.bindString(3, data.getJSONObject(i).getString(expenseDateColumn));
				}
				if(data.getJSONObject(i).isNull(expenseAmountColumn)) {
					stmt.bindLong(4,0);
				} else {
					// getLong truncates a fractional JSON amount, so 12.75 is stored as 12.
					stmt.bindLong(4, data.getJSONObject(i).getLong(expenseAmountColumn));
				}
				
				if(data.getJSONObject(i).isNull(expenseNoteColumn)) {
					stmt.bindNull(5);
				} else {
					stmt.bindString(5, data.getJSONObject(i).getString(expenseNoteColumn));
				}
				
				stmt.bindString(6, data.getJSONObject(i).getString(expenseItpColumn));
				stmt.bindString(7, data.getJSONObject(i).getString(staffExpenseUtpColumn));
				stmt.bindLong(8, data.getJSONObject(i).getInt(expenseStatusColumn));
				stmt.execute();
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			Log.d(SalesApplication.logTag,"TABLE_STAFF_EXPENSE : " + e.getLocalizedMessage());
		} finally {
			database.endTransaction();
		}
	}
	
	/************************************************************ Account *********************************************** */
	
	/**
	 * This method returns search cursor
	 * @return
	 */
	public Cursor queryActiveAccounts() {
		// Same filter as searchActiveAccounts without the name match. The status value is inlined
		// into the SQL.
		int status = 0;
		
		String sql = "SELECT "
				+ " a." +  accountRowIdColumn + " _id, a." +  accountNameColumn
				+ ", ac." +  areaNameColumn + " area_name "
				+ " FROM "
				+ " account a "
				+ " INNER JOIN area ac ON a." +  accountAreaIdColumn + "=ac." +  areaServerIdColumn + " AND ac." +  areaStatusColumn + "=" + status
				+ " INNER JOIN staff_area sa ON a." +  accountAreaIdColumn + "=sa." +  staffAreaAreaIdColumn + " AND sa." +  staffAreaStatusColumn + "=" + status
				+ " WHERE "
				+ " a." +  accountStatusColumn + "=" + status
				+ " ORDER BY a." +  accountNameColumn
				+ " COLLATE NOCASE ";
		return database.rawQuery(sql,null);		
	}

	/**
	 * This method queries transport status by account id
	 * @param serverId
	 * @return
	 */
	public String getAccountTransport(int serverId){
		String transport = "";
		// Looked up by the account's server_id. Returns "" when the account is missing or has no
		// transport.
		Cursor cursor = database.query("account", new String[] { accountTransportColumn }, accountServerIdColumn + " =? ", new String[] { Integer.toString(serverId) }, null, null, null);
		if (cursor.moveToNext()) {
			transport = cursor.isNull(cursor.getColumnIndex(accountTransportColumn)) ? "" : cursor.getString(cursor.getColumnIndex(accountTransportColumn));
		}cursor.close();
		return transport;
	}

	/**
	 * This method returns transport name by id
	 * @param id
	 * @return
	 */
	public String getTransportName(String id) {
		// id is compared with server_id as a bound string. Returns "" when there is no match or
		// the name is NULL.
		Cursor cursor = database.query("transport", new String[] { transportNameColumn}, transportServerIdColumn + "=?", new String[] { id }, null, null, null);
		String name = "";
		if(cursor.moveToFirst()) {
			name = cursor.isNull(cursor.getColumnIndex(transportNameColumn)) ? "" : cursor.getString(cursor.getColumnIndex(transportNameColumn));
		}
		cursor.close();
		return name;
	}

	/**
	 * This method inserts staff expense attachments
	 * @param data
	 */
	public void insertStaffExpenseAttachments(JSONArray data){

		String INSERT = "INSERT INTO staff_expense_attachment"
				+ "(" + attachmentServerId + "," + attachmentStaffExpenseId + "," + attachmentName
				+ "," + attachmentUrl + "," + attachmentItp  + "," + attachmentUtp
                + ") VALUES (?,?,?,?,?,?);";

		try {
            database.beginTransaction();
			SQLiteStatement stmt = database.compileStatement(INSERT);
			for (int i = 0; i < data.length(); i++) {
				// A JSONException in one row is caught here, so that row is skipped and the rest
				// are still committed. Any other exception reaches the outer catch and rolls back
				// the whole batch.
				try {
					stmt.clearBindings();
					stmt.bindLong(1, data.getJSONObject(i).getInt(idColumn));
					// staff_expense_id is required. A missing key throws and skips only this row.
					// Name, url, itp and utp may be null and are stored as NULL.
					stmt.bindString(2, data.getJSONObject(i).getString(attachmentStaffExpenseId));

					if(data.getJSONObject(i).isNull(attachmentName)) {
						stmt.bindNull(3);
					} else {
						stmt.bindString(3, data.getJSONObject(i).getString(attachmentName));
					}
					if(data.getJSONObject(i).isNull(attachmentUrl)) {
						stmt.bindNull(4);
					} else {
						stmt.bindString(4, data.getJSONObject(i).getString(attachmentUrl));
					}
					if(data.getJSONObject(i).isNull(attachmentItp)) {
						stmt.bindNull(5);
					} else {
						stmt.bindString(5, data.getJSONObject(i).getString(attachmentItp));
					}
					if(data.getJSONObject(i).isNull(attachmentUtp)) {
						stmt.bindNull(6);
					} else {
						stmt.bindString(6, data.getJSONObject(i).getString(attachmentUtp));
					}

                    stmt.execute();
				} catch (JSONException e) {
					Log.e(SalesApplication.logTag, "Message Attachment Table : " + e.getLocalizedMessage());
				}

			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			Log.d(SalesApplication.logTag,"TABLE_STAFF_EXPENSE_ATTACHMENT : " + e.getLocalizedMessage());
		} finally {
			database.endTransaction();
		}
	}

	/*********************************************************** Area  *********************************************/

	/**
	 * This method retuns cursor by search area name
	 * @return Cursor
	 */
	public Cursor queryAreasByName(String search) {
		String sql = "SELECT a." + areaRowIdColumn + ", a." + areaServerIdColumn
				+ ",(SELECT group_concat(name, '| ')  FROM  (SELECT name FROM area"
				+ " WHERE " + areaBitColumn + " != 'country' AND '.'||a." + areaPathColumn + "||a." + areaServerIdColumn + "||'.' LIKE '%.'|| " + areaServerIdColumn + " || '.%' ORDER BY " + areaBitColumn + ")) as name "
				+ " FROM "
				+ " area a "
				+ " INNER JOIN staff_area sa ON sa." + staffAreaAreaIdColumn + "=a." + areaServerIdColumn + " AND sa." + staffAreaStatusColumn + "=0"
				+ " WHERE "
				+ " a." + areaServerIdColumn + "!=1 "
				+ " AND  name LIKE ? "
				+ " AND a." + areaStatusColumn + "=0"
				+ " ORDER BY " + areaBitColumn + "," + areaNameColumn;

		return database.rawQuery(sql, new String[] { "%" + search + "%" });

	}

	/********************************************************** Account Group Table *****************************************************/

	/**
	 * This method is returns default account group
	 * @return
	 */
	public int getDefaultAccountGroupId () {
		int groupId = 0;
		// The name must equal "default" exactly. With SQLite's default collation, "Default" does
		// not match. Returns 0 when no such group exists or its server_id is NULL.
		Cursor cursor = database.query("account_group", new String[] { accountGroupServerId }, accountGroupName + "=?", new String[] {"default"}, null, null, null);
		if (cursor.moveToNext()) {
			groupId = cursor.isNull(cursor.getColumnIndex(accountGroupServerId)) ? 0 : cursor.getInt(cursor.getColumnIndex(accountGroupServerId));
		} cursor.close();
		return groupId;
	}

	/******************************************* Company ********************************************/
	
	/**
	 * This method queries company name and return company name 
	 * @return company name
	 */
	public String getCompanyName() {
		Cursor cursor = database.query("company", new String[] { companyName }, null, null, null, null, null);
		String name = "";
		if (cursor.moveToNext()) {
			// Returns "" when the company table is empty or the name is NULL. Only the first row
			// is read.
			name = cursor.isNull(cursor.getColumnIndex(companyName)) ? "" : cursor.getString(cursor.getColumnIndex(companyName));
		} cursor.close();
		return name;
	}

	/**
	 * This method returns account phone number by accoutn id
	 * @param id
	 * @return
	 */
	public String getAccountPhone(int id){
		String phone = "";
		// Unlike getAccountTransport, this looks up by the local _id. Returns "" when there is no
		// match or the phone is NULL.
		Cursor cursor = database.query("account", new String[] { accountPhoneColumn }, accountRowIdColumn + " =? ", new String[] { Integer.toString(id) }, null, null, null);
		if (cursor.moveToNext()) {
			phone = cursor.isNull(cursor.getColumnIndex(accountPhoneColumn)) ? "" : cursor.getString(cursor.getColumnIndex(accountPhoneColumn));
		} cursor.close();
		return phone;
	}

	/************************************************ Staff Visit Service **********************************************/
	
	/**
	 * This method inserts staff visits
	 * @param data is JSONArray
	 */
	public void insertStaffVisits(JSONArray data){
		String INSERT = "INSERT INTO staff_visit"
				+ "(" + staffVisitServerIdColumn + "," + staffVisitStaffIdKey + "," + visitAccountIdColumn + "," + latitudeKey
				+ "," + longitudeKey + "," + visitDateColumn + "," + staffVisitItpKey
				+ "," + staffVisitUtpColumn
				+ ") VALUES (?,?,?,?,?,?,?,?);";
		// One transaction for the whole array. A missing id, itp or utp rolls back every row.
		try {
            database.beginTransaction();
			SQLiteStatement stmt = database.compileStatement(INSERT);
			for (int i = 0; i < data.length(); i++) {
				stmt.clearBindings();
				stmt.bindLong(1, data.getJSONObject(i).getInt(idColumn));
				// A null staff_id or account_id is stored as 0, and a null latitude, longitude or
				// visit_date as "", never NULL.
				stmt.bindLong(2, data.getJSONObject(i).isNull(staffVisitStaffIdKey) ? 0 : data.getJSONObject(i).getInt(staffVisitStaffIdKey));
				stmt.bindLong(3, data.getJSONObject(i).isNull(visitAccountIdColumn) ? 0 : data.getJSONObject(i).getInt(visitAccountIdColumn));
				stmt.bindString(4, data.getJSONObject(i).isNull(latitudeKey) ? "" : data.getJSONObject(i).getString(latitudeKey));
				stmt.bindString(5, data.getJSONObject(i).isNull(longitudeKey) ? "" : data.getJSONObject(i).getString(longitudeKey));
				stmt.bindString(6, data.getJSONObject(i).isNull(visitDateColumn) ? "" : data.getJSONObject(i).getString(visitDateColumn));
				stmt.bindString(7, data.getJSONObject(i).getString(staffVisitItpKey));
				stmt.bindString(8, data.getJSONObject(i).getString(staffVisitUtpColumn));
				stmt.execute();
			}
			database.setTransactionSuccessful();
		} catch (Exception e) {
			Log.d(SalesApplication.logTag,"TABLE_VISIT: " + e.getLocalizedMessage());
		} finally {
			database.endTransaction();
		}
	}

	/******************************************** Area Table ********************************************/

	/**
	 * This method returns area name
	 * @param id
	 * @return
	 */
	public String getAreaName(int id) {
		String sql = "SELECT a." + areaRowIdColumn + ", a." + areaServerIdColumn
				+ ",(SELECT group_concat(name, ', ')  FROM  (SELECT name FROM area"
				+ " WHERE " + areaBitColumn + " != 'country' AND '.'||a." + areaPathColumn + "||a." + areaServerIdColumn + "||'.' LIKE '%.'|| " + areaServerIdColumn + " || '.%' ORDER BY " + areaBitColumn + ")) as name "
				+ " FROM "
				+ " area a "
				+ " INNER JOIN staff_area sa ON sa." + staffAreaAreaIdColumn + "=a." + areaServerIdColumn + " AND sa." + staffAreaStatusColumn + "=0"
				+ " WHERE "
				+ " a." + areaServerIdColumn + "!=1 "
				+ " AND a." + areaStatusColumn + "=0"
				+ " AND a." + areaServerIdColumn + "=" + id
				+ " ORDER BY " + areaBitColumn + "," + areaNameColumn;

		Cursor cursor =  database.rawQuery(sql, null);
		// Returns null when no assigned, active area has this server_id, and "" when the label
		// itself is NULL. Callers must handle both.
		String name= null;
		if(cursor.moveToFirst()) {
			name = cursor.isNull(cursor.getColumnIndex(areaNameColumn)) ? "" : cursor.getString(cursor.getColumnIndex(areaNameColumn));
		}  cursor.close();
		return name;
	}

}
