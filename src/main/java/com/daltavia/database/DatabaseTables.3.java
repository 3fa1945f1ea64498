package com.daltavia.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.daltavia.config.SalesApplication;
import com.daltavia.utils.Notifications;

import java.util.ArrayList;
import java.util.List;

/**
 * Column-name constants for the local SQLite tables, plus helpers that read and write those
 * tables. db must be opened and assigned before any method is called. Each helper runs one
 * statement and opens no transaction of its own. Inserts return the new row id or -1, and updates
 * return the count of changed rows.
 */
@SuppressLint("SimpleDateFormat")
public class DatabaseTables {

	public SQLiteDatabase db;

	/* Users table */
	public static String usernameColumn = "username";
	public static String passwordColumn = "password";
	public static String idColumn = "id";

	/* Company table */
	public static String companyServerId = "server_id";
	public static String companyName = "name";
	public static String companyLogo = "logo";
	public static String addressColumn = "address";
	public static String cityColumn = "city";
	public static String companyState = "state";
	public static String companyCountry = "country";
	public static String companyPincode = "pincode";
	public static String mobileColumn = "mobile";
	public static String companyPhone = "phone";
	public static String companySortCategoryWise = "sort_category_wise";
	public static String companyStatus = "status";

	/* Staff Area table */
	public static String staffAreaAreaIdColumn = "area_id";
	public static String staffAreaStatusColumn = "status";

	/* Staff Device table */
	public static String staffDeviceServerId = "server_id";
	public static String staffDeviceStaffId = "staff_id";
	public static String deviceNameKey = "device_name";
	public static String deviceIdKey = "device_id";
	public static String lastActiveKey = "last_active";
	public static String staffDeviceItp = "itp";
	public static String staffDeviceUtp = "utp";
	public static String staffDeviceStatus = "status";

	/* Staff Expense table */
	public static String expenseIdColumn = "_id";
	public static String staffExpenseServerIdColumn = "server_id";
	public static String expenseNoteColumn = "note";

	/* Staff Expense Attachment table */
	public static String attachmentServerId = "server_id";
	public static String attachmentStaffExpenseId = "staff_expense_id";
	public static String attachmentName = "name";
	public static String attachmentUrl = "url";
	public static String attachmentItp = "itp";
	public static String attachmentUtp = "utp";

	/* Area table */
	public static String areaServerIdColumn = "server_id";
	public static String areaNameColumn = "name";
	public static String areaCodeColumn = "code";
	public static String areaParentColumn = "parent";
	public static String areaPathColumn = "path";
	public static String areaBitColumn = "bit";
	public static String areaItpColumn = "itp";
	public static String areaUtpColumn = "utp";
	public static String areaStatusColumn = "status";

	/* Account table */
	public static String accountRowIdColumn = "_id";
	public static String accountServerIdColumn = "server_id";
	public static String accountNameColumn = "name";
	public static String accountAddressColumn = "address";
	public static String accountZipColumn = "zip";
	public static String accountAreaIdColumn = "area_id";
	public static String accountEmailColumn = "email";
	public static String accountPhoneColumn = "phone";
	public static String accountFaxColumn = "fax";
	public static String accountWebsiteColumn = "website";
	public static String accountPanColumn = "pan";
	public static String accountCstColumn = "cst";
	public static String accountTinColumn = "tin";
	public static String accountEccColumn = "ecc";
	public static String accountIescColumn = "iesc";
	public static String accountOtherColumn = "other";
	public static String accountOutstandingColumn = "outstanding";
	public static String accountStatusColumn = "status";

	/* Account Group */
	public static String accountGroupServerId = "server_id";
	public static String accountGroupName = "name";
	public static String accountGroupItp = "itp";
	public static String accountGroupUtp = "utp";
	public static String accountGroupIsDefault = "is_default";
	public static String accountGroupStatus = "status";

	/* Expense table */
	public static String expenseServerIdColumn = "server_id";
	public static String expenseNameColumn = "name";
	public static String expenseFixedAmount = "fixed_expense";
	public static String expenseItpColumn = "itp";
	public static String expenseUtpColumn = "utp";
	public static String expenseStatusColumn = "status";

	/* Product table */
	public static String productServerIdColumn = "server_id";
	public static String productNameColumn = "name";
	public static String productCodeColumn = "code";
	public static String productDescriptionColumn = "description";
	public static String productPriorityColumn = "priority";
	public static String productStockColumn = "stock";
	public static String productLowStockColumn = "low_stock";
	public static String productStockAvailableDateColumn = "stock_available_date";
	public static String productBundleQuantityColumn = "bundle_quantity";
	public static String productItpColumn = "itp";
	public static String productUtpColumn = "utp";
	public static String productStatusColumn = "status";
	public static String productIsNewColumn = "is_new";

	/* Product Category table */
	public static String productCategoryPriorityColumn = "priority";

	/* Order table */
	public static String orderServerIdColumn = "server_id";
	public static String orderAccountIdColumn = "account_id";
	public static String orderMAccountIdColumn = "m_account_id";
	public static String orderByColumn = "order_by";
	public static String orderStatusColumn = "order_status";
	public static String orderDateColumn = "order_date";
	public static String orderExpectedDeliveryColumn = "expected_delivery";
	public static String orderTransportColumn = "transport";
	public static String orderOthersColumn = "others";
	public static String orderByCustomerColumn = "order_by_customer";
	public static String orderMobileNoColumn = "mobile_no";
	public static String orderSeenColumn = "seen";
	public static String orderItpColumn = "itp";
	public static String orderMItp = "mitp";
	public static String orderUtpColumn = "utp";

	/* Messages table */
	public static String messageServerId = "server_id";
	public static String messageSub = "sub";
	public static String messageBody = "message";
	public static String messageDate = "date";
	public static String messageOrderId = "order_id";
	public static String messageMOrderId = "m_order_id";
	public static String messageSender = "sender";
	public static String messageReceiver = "receiver";
	public static String messageSendBy = "send_by";
	public static String messageSeen = "seen";
	public static String messageItp = "itp";
	public static String messageUtp = "utp";
	public static String messageStatus = "status";


	/* Staff Messages table */
	public static String staffMessageServerIdColumn = "server_id";
	public static String staffMessageTextColumn = "message";
	public static String staffMessageDateColumn = "date";
	public static String staffMessageSenderColumn = "sender";
	public static String staffMessageReceiverColumn = "receiver";
	public static String staffMessageSendByColumn = "send_by";
	public static String staffMessageSeenColumn = "seen";
	public static String staffMessageItpColumn = "itp";
	public static String staffMessageUtpColumn = "utp";


	/* Order Log table */
	public static String orderLogServerIdColumn = "server_id";
	public static String orderLogOrderIdColumn = "order_id";
	public static String orderLogMOrderId = "m_order_id";
	public static String orderLogMessageIdColumn = "message_id";
	public static String orderLogMMessageId = "m_message_id";
	public static String orderLogDate = "date";
	public static String orderLogColumn = "log";
	public static String orderLogByColumn = "log_by";
	public static String orderLogTypeColumn = "log_type";
	public static String orderLogItpColumn = "itp";
	public static String orderLogUtpColumn = "utp";
	public static String orderLogStatusColumn = "status";


	/* News table */
	public static String newsServerIdColumn = "server_id";
	public static String newsTitleColumn = "title";
	public static String newsTextColumn = "text";
	public static String newsFromColumn = "news_from";
	public static String newsToColumn = "news_to";
	public static String newsByColumn = "news_by";
	public static String newsItpColumn = "itp";
	public static String newsUtpColumn = "utp";
	public static String newsStatusColumn = "status";

	/* Transport table */
	public static String transportServerIdColumn = "server_id";
	public static String transportNameColumn = "name";
	public static String transportEmailColumn = "email";
	public static String transportAddressColumn = "address";
	public static String transportAreaIdColumn = "area_id";
	public static String transportPincodeColumn = "pincode";
	public static String transportPhoneColumn = "phone";
	public static String transportMobileColumn = "mobile";
	public static String transportUtpColumn = "utp";
	public static String transportStatusColumn = "status";

	/* Money payment mode */
	public static String moneyModeServerId = "server_id";
	public static String moneyModeName = "name";
	public static String moneyModeItp = "itp";
	public static String moneyModeUtp = "utp";
	public static String moneyModeStatus = "status";

	/* Product To Category table */
	public static String productToCategoryCategoryIdColumn = "category_id";

	/**
	 * fromServerId picks the lookup key: server_id for records that came from the server, the
	 * local _id otherwise. Only _id and note are returned, and the caller must close the cursor.
	 */
	public Cursor queryStaffExpense(int expenseId, boolean fromServerId) {
		Cursor c;
		if (fromServerId) {
			c = db.query("staff_expense", new String[]{expenseIdColumn,
							expenseNoteColumn
					}, staffExpenseServerIdColumn + " =? ",
					new String[]{Integer.toString(expenseId)}, null, null, null);
		} else {
			c = db.query("staff_expense", new String[]{expenseIdColumn,
							expenseNoteColumn
					}, expenseIdColumn + " =? ",
					new String[]{Integer.toString(expenseId)}, null, null, null);
		}

		return c;
	}

	public long updateStaffExpenseAttachment(int serverId, int staffExpenseId, String name,
											 String url, String itp, String utp) {
		ContentValues cv = new ContentValues();
		Log.i(SalesApplication.logTag, "Updateing URL : " + url);
		cv.put(attachmentStaffExpenseId, staffExpenseId);
		cv.put(attachmentName, name);
		cv.put(attachmentUrl, url);
		cv.put(attachmentItp, itp);
		cv.put(attachmentUtp, utp);
		// Rows are matched by the attachment's server id. The result is the number of rows
		// changed, which is 0 when that server id is not stored locally.
		return db.update("staff_expense_attachment", cv, attachmentServerId + " =? ",
				new String[]{Integer.toString(serverId)});

	}

	public long insertStaffDevice(int serverId, int staffId, String deviceName, String deviceId,
								  String lastActive, String itp, String utp,
								  int status) {
		ContentValues cv = new ContentValues();
		cv.put(staffDeviceServerId, serverId);
		cv.put(staffDeviceStaffId, staffId);
		cv.put(deviceNameKey, deviceName);
		cv.put(deviceIdKey, deviceId);
		cv.put(lastActiveKey, lastActive);
		cv.put(staffDeviceItp, itp);
		cv.put(staffDeviceUtp, utp);
		cv.put(staffDeviceStatus, status);
		return db.insert("staff_device", null, cv);

	}

	public long insertExpense(int serverId, String name, double fixedAmount, String itp, String utp,
							  int status) {
		ContentValues cv = new ContentValues();
		cv.put(expenseServerIdColumn, serverId);
		cv.put(expenseNameColumn, name);
		cv.put(expenseFixedAmount, fixedAmount);
		cv.put(expenseItpColumn, itp);
		cv.put(expenseUtpColumn, utp);
		cv.put(expenseStatusColumn, status);
		return db.insert("expense", null, cv);
	}

	// Zero ids are stored as NULL
	public long insertOrder(int serverId, String orderDate, int accountId, int mAccountId,
							int orderBy, String orderStatus, String expectedDeliveryDate,
							String transport, String others, String byCustomer, String mobileNo,
							int seen, String itp, String utp) {
		ContentValues cv = new ContentValues();
		if (serverId == 0) {
			cv.putNull(orderServerIdColumn);
		} else {
			cv.put(orderServerIdColumn, serverId);
		}
		cv.put(orderDateColumn, orderDate);
		if (accountId == 0) {
			cv.putNull(orderAccountIdColumn);
		} else {
			cv.put(orderAccountIdColumn, accountId);
		}

		// Unlike the other ids, mAccountId is stored even when it is zero. queryOrders uses it to
		// reach the account's local row while the order has no server id.
		cv.put(orderMAccountIdColumn, mAccountId);
		if (orderBy == 0) {
			cv.putNull(orderByColumn);
		} else {
			cv.put(orderByColumn, orderBy);
		}
		cv.put(orderStatusColumn, orderStatus);
		cv.put(orderExpectedDeliveryColumn, expectedDeliveryDate);
		cv.put(orderTransportColumn, transport);
		cv.put(orderOthersColumn, others);
		cv.put(orderByCustomerColumn, byCustomer);
		cv.put(orderMobileNoColumn, mobileNo);
		cv.put(orderSeenColumn, seen);
		cv.put(orderItpColumn, itp);
		if (utp == null) {
			cv.putNull(orderUtpColumn);
		} else {
			cv.put(orderUtpColumn, utp);
		}
		return db.insert("ordertab", null, cv);

	}

	public long insertStaffMessage(int serverId, String message, String messageDate, int sender,
								   int receiver, int send_by, int seen, String itp, String utp) {
		ContentValues cv = new ContentValues();
		// Zero ids become NULL, as in insertOrder, so a message not yet synced has a NULL
		// server_id.
		if (serverId == 0) {
			cv.putNull(staffMessageServerIdColumn);
		} else {
			cv.put(staffMessageServerIdColumn, serverId);
		}
		cv.put(staffMessageTextColumn, message);
		cv.put(staffMessageDateColumn, messageDate);
		if (sender == 0) {
			cv.putNull(staffMessageSenderColumn);
		} else {
			cv.put(staffMessageSenderColumn, sender);
		}
		if (receiver == 0) {
			cv.putNull(staffMessageReceiverColumn);
		} else {
			cv.put(staffMessageReceiverColumn, receiver);
		}
		if (send_by == 0) {
			cv.putNull(staffMessageSendByColumn);
		} else {
			cv.put(staffMessageSendByColumn, send_by);
		}
		cv.put(staffMessageSeenColumn, seen);
		cv.put(staffMessageItpColumn, itp);
		if (utp == null) {
			cv.putNull(staffMessageUtpColumn);
		} else {
			cv.put(staffMessageUtpColumn, utp);
		}

		return db.insert("staff_message", null, cv);
	}


	public long insertArea(int serverId, String name, String code, int parent, String path,
						   String bit, String itp, String utp, int status) {
		ContentValues cv = new ContentValues();
		cv.put(areaServerIdColumn, serverId);
		cv.put(areaNameColumn, name);
		cv.put(areaCodeColumn, code);
		cv.put(areaParentColumn, parent);
		cv.put(areaPathColumn, path);
		cv.put(areaBitColumn, bit);
		cv.put(areaItpColumn, itp);
		cv.put(areaUtpColumn, utp);
		cv.put(areaStatusColumn, status);
		return db.insert("area", null, cv);

	}


	public long insertMoneyPaymentMode(int serverId, String name, String itp, String utp,
									   int status) {
		ContentValues cv = new ContentValues();
		cv.put(moneyModeServerId, serverId);
		cv.put(moneyModeName, name);
		cv.put(moneyModeItp, itp);
		cv.put(moneyModeUtp, utp);
		cv.put(moneyModeStatus, status);
		return db.insert("money_payment_mode", null, cv);

	}

	public long insertAccountGroup(int serverId, String name, String itp, String utp,
								   int is_default, int status) {
		ContentValues cv = new ContentValues();
		cv.put(accountGroupServerId, serverId);
		cv.put(accountGroupName, name);
		cv.put(accountGroupItp, itp);
		cv.put(accountGroupUtp, utp);
		cv.put(accountGroupIsDefault, is_default);
		cv.put(accountGroupStatus, status);
		return db.insert("account_group", null, cv);

	}

	public long insertProduct(int serverId, String name, String code, String description,
							  int priority, int bundleQuantity, double stock, double lowStock,
							  String stockAvailableDate, String itp, String utp, int status,
							  int isNew) {
		ContentValues cv = new ContentValues();
		cv.put(productServerIdColumn, serverId);
		cv.put(productNameColumn, name);
		cv.put(productCodeColumn, code);
		cv.put(productDescriptionColumn, description);
		cv.put(productPriorityColumn, priority);
		cv.put(productBundleQuantityColumn, bundleQuantity);
		cv.put(productStockColumn, stock);
		cv.put(productLowStockColumn, lowStock);
		cv.put(productStockAvailableDateColumn, stockAvailableDate);
		cv.put(productItpColumn, itp);
		cv.put(productUtpColumn, utp);
		cv.put(productStatusColumn, status);
		cv.put(productIsNewColumn, isNew);
		return db.insert("product", null, cv);

	}

	public long insertMessage(int serverId, String sub, String body, String date, int orderId,
							  int mOrderId, int sender, int receiver, int send_by, int seen,
							  String itp, String utp, int status) {
		ContentValues cv = new ContentValues();
		// Each of the five ids is stored as NULL when it is zero rather than written as 0.
		if (serverId == 0) {
			cv.putNull(messageServerId);
		} else {
			cv.put(messageServerId, serverId);
		}
		cv.put(messageSub, sub);
		cv.put(messageBody, body);
		cv.put(messageDate, date);
		if (orderId == 0) {
			cv.putNull(messageOrderId);
		} else {
			cv.put(messageOrderId, orderId);
		}
		if (mOrderId == 0) {
			cv.putNull(messageMOrderId);
		} else {
			cv.put(messageMOrderId, mOrderId);
		}
		if (sender == 0) {
			cv.putNull(messageSender);
		} else {
			cv.put(messageSender, sender);
		}
		if (receiver == 0) {
			cv.putNull(messageReceiver);
		} else {
			cv.put(messageReceiver, receiver);
		}
		if (send_by == 0) {
			cv.putNull(messageSendBy);
		} else {
			cv.put(messageSendBy, send_by);
		}
		cv.put(messageSeen, seen);
		cv.put(messageItp, itp);
		cv.put(messageStatus, status);

		if (utp == null) {
			cv.putNull(messageUtp);
		} else {
			cv.put(messageUtp, utp);
		}
		return db.insert("message", null, cv);

	}

	public long updateMessage(int serverId, String sub, String body, String date, int orderId,
							  int sender, int receiver, int send_by, int seen, String itp, String utp,
							  int status) {
		// Rows are matched by server id. Ids are written as given, so a zero stays 0 rather than
		// becoming NULL as in insertMessage, and m_order_id is left unchanged.
		ContentValues cv = new ContentValues();
		cv.put(messageSub, sub);
		cv.put(messageBody, body);
		cv.put(messageDate, date);
		cv.put(messageOrderId, orderId);
		cv.put(messageSender, sender);
		cv.put(messageReceiver, receiver);
		cv.put(messageSendBy, send_by);
		cv.put(messageSeen, seen);
		cv.put(messageItp, itp);
		cv.put(messageStatus, status);
		cv.put(messageUtp, utp);
		return db.update("message", cv, messageServerId + " =? ",
				new String[]{Integer.toString(serverId)});
	}

	public long insertTransport(int serverId, String name, String email, String address,
								int area_id, String pincode, String phone, String mobile,
								String itp, String utp, int status) {
		ContentValues cv = new ContentValues();
		cv.put(transportServerIdColumn, serverId);
		cv.put(transportNameColumn, name);
		cv.put(transportEmailColumn, email);
		cv.put(transportAddressColumn, address);
		cv.put(transportAreaIdColumn, area_id);
		cv.put(transportPhoneColumn, phone);
		cv.put(transportMobileColumn, mobile);
		cv.put(transportPincodeColumn, pincode);
		cv.put(transportStatusColumn, status);
		cv.put(transportUtpColumn, utp);
		return db.insert("transport", null, cv);

	}

	public long updateAccount(int id, String name, String address, String zip, int area_id,
							  String email, String phone, String fax, String website, String pan,
							  String cst, String tin, String ecc, String iesc, String other,
							  double outstanding) {
		// Rows are matched by local _id, so this also updates accounts not yet synced. server_id
		// and status are not changed.
		ContentValues cv = new ContentValues();
		cv.put(accountNameColumn, name);
		cv.put(accountAddressColumn, address);
		cv.put(accountZipColumn, zip);
		cv.put(accountAreaIdColumn, area_id);
		cv.put(accountEmailColumn, email);
		cv.put(accountPhoneColumn, phone);
		cv.put(accountFaxColumn, fax);
		cv.put(accountWebsiteColumn, website);
		cv.put(accountPanColumn, pan);
		cv.put(accountCstColumn, cst);
		cv.put(accountTinColumn, tin);
		cv.put(accountEccColumn, ecc);
		cv.put(accountIescColumn, iesc);
		cv.put(accountOtherColumn, other);
		cv.put(accountOutstandingColumn, outstanding);
		return db.update("account", cv, accountRowIdColumn + " =? ",
				new String[]{Integer.toString(id)});
	}


	public long insertNews(int serverId, String title, String text, String newsFrom, String newsTo,
						   String newsBy, String itp, String utp, int status) {
		ContentValues cv = new ContentValues();
		cv.put(newsServerIdColumn, serverId);
		cv.put(newsTitleColumn, title);
		cv.put(newsTextColumn, text);
		cv.put(newsFromColumn, newsFrom);
		cv.put(newsToColumn, newsTo);
		cv.put(newsByColumn, newsBy);
		cv.put(newsItpColumn, itp);
		cv.put(newsUtpColumn, utp);
		cv.put(newsStatusColumn, status);
		return db.insert("news", null, cv);
	}

	public long updateCompany(int serverId, String name, String logo, String address, String city,
							  String state, String country, String pincode, String mobile,
							  String phone, int sortCategoryWise, int status) {
		// Rows are matched by server_id. The result is the number of rows changed.
		ContentValues cv = new ContentValues();
		cv.put(companyName, name);
		cv.put(companyLogo, logo);
		cv.put(addressColumn, address);
		cv.put(cityColumn, city);
		cv.put(companyState, state);
		cv.put(companyCountry, country);
		cv.put(companyPincode, pincode);
		cv.put(mobileColumn, mobile);
		cv.put(companyPhone, phone);
		cv.put(companySortCategoryWise, sortCategoryWise);
		cv.put(companyStatus, status);
		return db.update("company", cv, companyServerId + " =? ",
				new String[]{Integer.toString(serverId)});
	}

	// Inserts the log entry and, if requested, shows a notification for it
	public long insertOrderLog(Context context, int serverId, int orderId, int mOrderId,
							   int messageId, int mMessageId, String itp, String log,
							   String logBy, String logType, String sync, String utp, int seen,
							   boolean issync) {
		ContentValues cv = new ContentValues();
		// Each of the five ids is stored as NULL when it is zero.
		if (serverId == 0) {
			cv.putNull(orderLogServerIdColumn);
		} else {
			cv.put(orderLogServerIdColumn, serverId);
		}
		if (orderId == 0) {
			cv.putNull(orderLogOrderIdColumn);
		} else {
			cv.put(orderLogOrderIdColumn, orderId);
		}
		if (messageId == 0) {
			cv.putNull(orderLogMessageIdColumn);
		} else {
			cv.put(orderLogMessageIdColumn, messageId);
		}
		if (mOrderId == 0) {
			cv.putNull(orderLogMOrderId);
		} else {
			cv.put(orderLogMOrderId, mOrderId);
		}
		if (mMessageId == 0) {
			cv.putNull(orderLogMMessageId);
		} else {
			cv.put(orderLogMMessageId, mMessageId);
		}
		// The itp argument fills the date column, sync fills the itp column, and seen fills the
		// status column.
		cv.put(orderLogDate, itp);
		cv.put(orderLogColumn, log);
		cv.put(orderLogByColumn, logBy);
		cv.put(orderLogTypeColumn, logType);
		cv.put(orderLogStatusColumn, seen);
		cv.put(orderLogItpColumn, sync);

		if (utp == null) {
			cv.putNull(orderLogUtpColumn);
		} else {
			cv.put(orderLogUtpColumn, utp);
		}
		// insert returns the new row id, or -1 if the row could not be written.
		long id = db.insert("order_log", null, cv);
		// The notification is shown only when issync is true, after the insert, whatever insert
		// returned; logType must then be non-null. For "new" the text is fixed. For other types,
		// log is a format string that receives "#" plus the order id. For example, "Order %s was
		// dispatched" with orderId 42 gives "Order #42 was dispatched".
		if (issync) {
			Notifications.showNotification(context, serverId, logType.equals("new")?
					String.format("Order #" +orderId + " was booked successfully."):
					String.format(log, "#" + orderId),
					logType,orderId);
		}

		return id;
	}

	public long updateTables(String table_name, int id, String utp) {
		ContentValues cv = new ContentValues();
		// last_id becomes NULL when id is zero. Only an existing row whose table_name matches is
		// changed. If no such row exists, nothing is inserted and 0 is returned.
		if(id == 0){
			cv.putNull("last_id");
		} else {
			cv.put("last_id", id);
		}
		cv.put("utp", utp);
		return db.update("tables", cv, "table_name=?", new String[]{table_name});
	}

	// Returns the number of updated rows
	public long updateUsers(String old_username, String newUsername, String password) {
		// Rows are matched by the old username; if it is absent, nothing changes.
		ContentValues cv = new ContentValues();
		cv.put(DatabaseTables.usernameColumn, newUsername);
		cv.put(DatabaseTables.passwordColumn, password);
		return db.update("users", cv, DatabaseTables.usernameColumn + " =? ",
				new String[]{old_username});
	}

	// Pages of 30 active products with the rates of the given account's group
	public Cursor queryProducts(int id, int server_id, int cat_id, String search, boolean category_wise, int limit) {
		// The account join comes after the rate joins and is an INNER JOIN. Only products with a
		// rate row for the chosen account's group are returned; products without one drop out
		// rather than showing a null rate.
		String content = " INNER JOIN account a on a.account_group_id = ag.server_id AND ";
		if (server_id != 0) {
			// An account known to the server is matched by server_id. One created on the device
			// and not yet synced has no server_id, so it is matched by its local _id instead.
			content += "a.server_id=" + server_id;
		} else {
			content += "a._id = " + id + " and a.server_id IS NULL";
		}
		String order = " ORDER BY p." + productPriorityColumn;
		// limit is the row offset, not the page size. Each call returns at most 30 rows, so limit
		// 0, 30 and 60 give rows 1–30, 31–60 and 61–90.
		String limitation = " LIMIT " + limit + ",30";
		if(category_wise){
			// In category-wise mode, category priority groups the products first and product
			// priority orders them only within a category.
			order = " ORDER BY pc." + productCategoryPriorityColumn + ", p." + productPriorityColumn;
		}
		Cursor cursor;
		if (search != null && !search.isEmpty()) {
			// The search text is wrapped in % on both sides and matched against name or code. A %
			// or _ in the search acts as a LIKE wildcard. A null or empty search applies no text
			// filter.
			String likeSearch = "%" + search + "%";
			if (cat_id != 0) {
				// ptc.status = 0 keeps only active category links, and pi.bit = 1 limits the image
				// join to images with bit 1. Only products with status 0 are listed.
				String query = "SELECT p.*, pi.url, " +
						"agtpr.rate, " +
						"agtpr.discount, " +
						"agtpr.offer_discount " +
						" FROM product p " +
						" LEFT JOIN product_to_category ptc ON ptc.product_id=p.server_id and ptc.status = 0 " +
						" LEFT JOIN product_category pc ON pc.server_id = ptc.category_id " +
						" LEFT JOIN product_image pi ON p.server_id = pi.product_id and pi.bit = 1 " +
						" LEFT JOIN account_group_to_product_rate agtpr ON agtpr.product_id = p.server_id " +
						" LEFT JOIN account_group ag ON ag.server_id = agtpr.account_group_id " +
						content +
						" WHERE ptc." +
						productToCategoryCategoryIdColumn + "=? " +
						" AND  (p." + productNameColumn + " LIKE ? OR p." + productCodeColumn +
						" LIKE ?) " +
						" AND p." + productStatusColumn + "=0" +
						order +
						limitation;
				cursor = db.rawQuery(query, new String[]{
						Integer.toString(cat_id), likeSearch, likeSearch
				});
			} else {
				String query = "SELECT p.*, pi.url, " +
						"agtpr.rate, " +
						"agtpr.discount, " +
						"agtpr.offer_discount " +
						" FROM product p " +
						" LEFT JOIN product_to_category ptc ON ptc.product_id=p.server_id and ptc.status = 0 " +
						" LEFT JOIN product_category pc ON pc.server_id = ptc.category_id " +
						" LEFT JOIN product_image pi ON p.server_id = pi.product_id and pi.bit = 1 " +
						" LEFT JOIN account_group_to_product_rate agtpr ON agtpr.product_id = p.server_id " +
						" LEFT JOIN account_group ag ON ag.server_id = agtpr.account_group_id " +
						content +
						" WHERE (p." + productNameColumn + " LIKE ? OR  p." + productCodeColumn +
						" LIKE ?) AND p." + productStatusColumn + "=0" +
						order +
						limitation;
				cursor = db.rawQuery(query, new String[]{
						likeSearch, likeSearch
				});
			}
		} else {
			if (cat_id != 0) {
				String query = "SELECT p.*, pi.url, " +
						"agtpr.rate, " +
						"agtpr.discount, " +
						"agtpr.offer_discount " +
						" FROM product p " +
						" LEFT JOIN product_to_category ptc ON ptc.product_id=p.server_id and ptc.status = 0 " +
						" LEFT JOIN product_category pc ON pc.server_id = ptc.category_id " +
						" LEFT JOIN product_image pi ON p.server_id = pi.product_id and pi.bit = 1 " +
						" LEFT JOIN account_group_to_product_rate agtpr ON agtpr.product_id = p.server_id " +
						" LEFT JOIN account_group ag ON ag.server_id = agtpr.account_group_id " +
						content +
						" WHERE ptc." + productToCategoryCategoryIdColumn + "=? " +
						" AND p." + productStatusColumn + "=0" +
						order +
						limitation;
				cursor = db.rawQuery(query, new String[]{
						Integer.toString(cat_id)
				});
			} else {
				String query = "SELECT p.*, pi.url, " +
						"agtpr.rate, " +
						"agtpr.discount, " +
						"agtpr.offer_discount " +
						" FROM product p " +
						" LEFT JOIN product_to_category ptc ON ptc.product_id=p.server_id and ptc.status = 0 " +
						" LEFT JOIN product_category pc ON pc.server_id = ptc.category_id " +
						" LEFT JOIN product_image pi ON p.server_id = pi.product_id and pi.bit = 1 " +
						" LEFT JOIN account_group_to_product_rate agtpr ON agtpr.product_id = p.server_id " +
						" LEFT JOIN account_group ag ON ag.server_id = agtpr.account_group_id " +
						content +
						" WHERE p." + productStatusColumn + "=0" +
						order +
						limitation;
				cursor = db.rawQuery(query, null);
			}
		}
		return cursor;
	}

	// Pages of 25 orders booked by the given user, newest first
	public Cursor queryOrders(int user_id, int account_id, String date_from, String date_to,
							  String status, String id_filter, int limit) {
		// date_from, date_to, status and id_filter must not be null. An empty string skips that
		// filter.
		String filter = "";
		// Only the date and status filters use placeholders. Values must be added to args in the
		// same order as their ? appear in filter.
		List<String> args = new ArrayList<>();
		// account_id is a local row id (_id). Zero or a negative value means no account filter.
		if (account_id > 0) {
			filter += " AND a." + accountRowIdColumn + " = " + account_id;
		}
		if (!date_from.equals("") || !date_to.equals("")) {
			// Both bounds are added as soon as either one is set. They are compared as text, so
			// dates must use a format that sorts lexicographically, such as year-month-day.
			filter += " AND o." + orderDateColumn + ">=?" +
					" AND o." + orderDateColumn + "<=?";
			args.add(date_from);
			args.add(date_to);
		}
		if (!status.equals("")) {
			filter += " AND o." + orderStatusColumn + "=?";
			args.add(status);
		}
		if (!id_filter.equals("")) {
			// A non-numeric id_filter throws NumberFormatException. Parsing drops leading zeros,
			// so "012" filters like "12". The match is on the prefix: "12" finds server ids 12,
			// 120 and 1234.
			int id = Integer.parseInt(id_filter);
			filter += " AND o." + orderServerIdColumn + " LIKE '" + id + "%'";

		}


		// An order reaches its account by the server account id. While the order itself has no
		// server id, it reaches it by the local account row id in m_account_id instead. The
		// staff_area join keeps only orders for active accounts in active staff areas.
		String query = "SELECT a.name, o.* " +
				" FROM ordertab o " +
				" INNER JOIN account a ON (a." + accountServerIdColumn + "=o."
				+ orderAccountIdColumn + " OR (a." + accountRowIdColumn + "=o." +
				orderMAccountIdColumn + " AND o." + orderServerIdColumn + " IS NULL)) " +
				" AND a." + accountStatusColumn + "=0" +
				" INNER JOIN staff_area sa ON sa." + staffAreaAreaIdColumn + "=a." +
				accountAreaIdColumn + " AND sa." + staffAreaStatusColumn + "=0" +
				filter + " AND o." + orderByColumn + "=" + user_id  +
				" ORDER BY o." + orderDateColumn + " DESC, " + orderMItp + " DESC LIMIT "
				+ limit + ",25";
		// limit is the row offset, and pages hold 25 rows, so limit 25 returns rows 26–50. mitp
		// breaks ties between orders with the same date.
		Cursor c = db.rawQuery(query, args.toArray(new String[0]));

		return c;
	}

	public Cursor queryAccountsByArea(int area_id, String search) {
		// An account is listed only when it, its area and the matching staff_area entry all have
		// status 0. search must not be null; an empty search matches every account with a non-null
		// name. COLLATE NOCASE sorts names without regard to case.
		String query = "SELECT  a.*, ac." +
				areaNameColumn + " area_name " +
				" FROM account a " +
				" INNER JOIN area ac ON a." + accountAreaIdColumn + "=ac." +
				areaServerIdColumn + " AND ac." +
				areaStatusColumn + "=0 " +
				" INNER JOIN staff_area sa ON a." +
				accountAreaIdColumn + "=sa." + staffAreaAreaIdColumn +
				" AND sa." + staffAreaStatusColumn +
				"=0 " +
				" WHERE a." + accountStatusColumn + "=0 " +
				" AND a." + accountAreaIdColumn + "=? " +
				" AND a." + accountNameColumn + " LIKE ? " +
				" ORDER BY a." + accountNameColumn + " COLLATE NOCASE ";
		Cursor c = db.rawQuery(query, new String[]{
				Integer.toString(area_id), "%" + search.toString() + "%"
		});

		return c;
	}

	public Cursor queryUsers(String username) {
		// A null projection returns every column of the matching users rows, and the caller must
		// close the cursor.
		return db.query("users", null, DatabaseTables.usernameColumn + "=?", new String[]{username}, null, null, null);
	}

}
