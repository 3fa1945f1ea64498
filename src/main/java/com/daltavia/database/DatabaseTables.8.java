package com.daltavia.database;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.daltavia.config.SalesApplication;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Column-name constants plus bulk inserts of server JSON and queries over `database`. Several
 * constants share the same string, such as "server_id" and "utp", because each table repeats those
 * columns.
 */
@SuppressLint("SimpleDateFormat")
public class DatabaseTables {
    /**
     * JSON key that holds the server's id. Every insert below writes it into the server_id column,
     * so inserted rows always have a non-null server_id.
     */
    public static String idColumn = "id";

    //Server-side id [server_id]
    public static String serverIdColumn = "server_id";
    //Update timestamp [utp]
    public static String usersUtpColumn = "utp";

    public static String companyName = "name";
    public static String companyLogo = "logo";
    public static String addressColumn = "address";
    public static String cityColumn = "city";
    public static String companyState = "state";
    public static String companyCountry = "country";
    public static String companyPincode = "pincode";
    public static String mobileColumn = "mobile";
    /*----------------- staff_expense Column -------------------*/

    public static String staffExpenseServerIdColumn = "server_id";
    public static String staffExpenseUtpColumn = "utp";

    /*----------------- staff_expense_attachment Column -------------------*/

    public static String attachmentServerId = "server_id";
    /**
     * Links an attachment to the local staff_expense row, not to a server id.
     */
    public static String attachmentMStaffExpenseIdColumn = "m_staff_expense_id";
    public static String attachmentUtp = "utp";
    public static String attachmentIsNewColumn = "is_new";

    /*----------------- visit_to_reason Column -------------------*/

    public static String reasonServerIdColumn = "server_id";
    public static String reasonMVisitLogIdColumn = "m_visit_log_id";
    public static String reasonUtpColumn = "utp";

    /*----------------- staff_visit Column -------------------*/
    public static String staffVisitServerIdColumn = "server_id";
    public static String staffVisitAccountIdColumn = "m_account_id";
    public static String staffVisitUtpColumn = "utp";

    /*----------------- staff_message Column --------------------*/
    public static String rowIdColumn = "_id";
    public static String staffMessageServerIdColumn = "server_id";
    public static String staffMessageTextColumn = "message";
    public static String staffMessageDateColumn = "date";
    public static String staffMessageSenderColumn = "sender";
    public static String staffMessageReceiverColumn = "receiver";
    public static String staffMessageSendByColumn = "send_by";
    public static String staffMessageSeenColumn = "seen";
    public static String staffMessageItpColumn = "itp";
    public static String staffMessageUtpColumn = "utp";

    /*----------------- staff_message_attachment Column ---------*/

    public static String staffMessageAttachmentServerIdColumn = "server_id";
    public static String staffMessageAttachmentMessageIdColumn = "message_id";
    /**
     * Local link from an attachment to its staff_message row. insertStaffMessageAttachments fills
     * message_id instead and leaves this column unset.
     */
    public static String messageLocalIdKey = "m_message_id";
    public static String staffMessageAttachmentNameColumn = "name";
    public static String staffMessageAttachmentUrlColumn = "url";
    public static String staffMessageAttachmentItpColumn = "itp";
    public static String staffMessageAttachmentUtpColumn = "utp";

    /*----------------- news Column --------------------*/

    public static String newsServerIdColumn = "server_id";
    public static String newsTitleColumn = "title";
    public static String newsTextColumn = "text";
    public static String newsFromColumn = "news_from";
    public static String newsToColumn = "news_to";
    public static String newsByColumn = "news_by";
    public static String newsItpColumn = "itp";
    public static String newsUtpColumn = "utp";
    public static String newsStatusColumn = "status";

    /*----------------- news_attachment Column ---------*/

    public static String newsAttachmentServerIdColumn = "server_id";
    public static String newsAttachmentNewsIdColumn = "news_id";
    public static String newsAttachmentDateColumn = "date";
    public static String newsAttachmentNameColumn = "name";
    public static String newsAttachmentUrlColumn = "url";
    public static String newsAttachmentStatusColumn = "status";
    public static String newsAttachmentItpColumn = "itp";
    public static String newsAttachmentUtpColumn = "utp";

    /*----------------- product_category Column ---------*/

    public static String productCategoryNameColumn = "name";
    public static String productCategoryStatusColumn = "status";
    public static String accountRowIdColumn = "_id";

    /*----------------- account Column ---------*/
    public static String accountServerIdColumn = "server_id";
    public static String accountUtpColumn = "utp";

    /*----------------- ordertab Column ---------*/

    public static String orderServerIdColumn = "server_id";
    public static String orderAccountIdColumn = "account_id";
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
    public static String orderUtpColumn = "utp";

    /*----------------- order_product Column ---------*/
    public static String orderProductServerIdColumn = "server_id";
    public static String orderProductOrderIdColumn = "order_id";
    /**
     * m_order_id links to the local order row, while order_id holds the server's order id. Only
     * order_id is written by insertOrderProducts.
     */
    public static String orderProductMOrderIdColumn = "m_order_id";
    public static String orderProductProductIdColumn = "product_id";
    public static String orderProductQuantityColumn = "quantity";
    public static String orderProductRateColumn = "rate";
    public static String orderProductDiscountColumn = "discount";
    public static String orderProductItpColumn = "itp";
    public static String orderProductUtpColumn = "utp";
    public static String orderProductStatusColumn = "status";

    /*----------------- order_log Column ---------*/
    public static String orderLogServerIdColumn = "server_id";
    public static String orderLogOrderIdColumn = "order_id";
    public static String orderLogMessageIdColumn = "message_id";
    public static String orderLogDate = "date";
    public static String orderLogColumn = "log";
    public static String orderLogByColumn = "log_by";
    public static String orderLogTypeColumn = "log_type";
    public static String orderLogItpColumn = "itp";
    public static String orderLogUtpColumn = "utp";
    public static String orderLogStatusColumn = "status";

    /**
     * Must be assigned and open before any method runs, since every method uses it without a
     * check.
     */
    public SQLiteDatabase database;

    /**
     * Inserts every message in one transaction. A JSONException only skips that element. Any other
     * exception, such as a SQL constraint failure, jumps to the outer catch before
     * setTransactionSuccessful, so endTransaction rolls back the whole batch. An empty array
     * commits an empty transaction.
     */
    public void insertStaffMessages(JSONArray inJsonArray) {

        // The column order here sets the bind indices below: seen is placeholder 9, after itp and
        // utp. Keep both in step when adding a column.
        String sql = "INSERT INTO staff_message(" + staffMessageServerIdColumn + "," + staffMessageTextColumn + "," + staffMessageDateColumn
                + "," + staffMessageSenderColumn + "," + staffMessageReceiverColumn + "," + staffMessageSendByColumn + "," + staffMessageItpColumn + ","
                + staffMessageUtpColumn + "," + staffMessageSeenColumn
                + ") VALUES (?,?,?,?,?,?,?,?,?);";

        try {
            database.beginTransaction();
            SQLiteStatement statement = database.compileStatement(sql);
            for (int j = 0; j < inJsonArray.length(); j++) {
                try {
                    // Resets every parameter to NULL so nothing carries over from the previous
                    // element, for example one that threw part-way through binding.
                    statement.clearBindings();

                    // Read as a Java int, so the server id must fit in 32 bits before bindLong
                    // widens it. A missing id throws and skips the row.
                    statement.bindLong(1, inJsonArray.getJSONObject(j).getInt(idColumn));
                    if (inJsonArray.getJSONObject(j).isNull(staffMessageTextColumn)) {
                        statement.bindNull(2);
                    } else {
                        statement.bindString(2, inJsonArray.getJSONObject(j).getString(staffMessageTextColumn));
                    }

                    if (inJsonArray.getJSONObject(j).isNull(staffMessageDateColumn)) {
                        statement.bindNull(3);
                    } else {
                        statement.bindString(3, inJsonArray.getJSONObject(j).getString(staffMessageDateColumn));
                    }

                    if (inJsonArray.getJSONObject(j).isNull(staffMessageSenderColumn)) {
                        statement.bindNull(4);
                    } else {
                        statement.bindString(4, inJsonArray.getJSONObject(j).getString(staffMessageSenderColumn));
                    }

                    if (inJsonArray.getJSONObject(j).isNull(staffMessageReceiverColumn)) {
                        statement.bindNull(5);
                    } else {
                        statement.bindString(5, inJsonArray.getJSONObject(j).getString(staffMessageReceiverColumn));
                    }

                    if (inJsonArray.getJSONObject(j).isNull(staffMessageSendByColumn)) {
                        statement.bindNull(6);
                    } else {
                        statement.bindString(6, inJsonArray.getJSONObject(j).getString(staffMessageSendByColumn));
                    }

                    if (inJsonArray.getJSONObject(j).isNull(staffMessageItpColumn)) {
                        statement.bindNull(7);
                    } else {
                        statement.bindString(7, inJsonArray.getJSONObject(j).getString(staffMessageItpColumn));
                    }

                    if (inJsonArray.getJSONObject(j).isNull(staffMessageUtpColumn)) {
                        statement.bindNull(8);
                    } else {
                        statement.bindString(8, inJsonArray.getJSONObject(j).getString(staffMessageUtpColumn));
                    }

                    // seen has no null check. A missing key throws JSONException and the message
                    // is skipped, not stored with a default.
                    statement.bindString(9, inJsonArray.getJSONObject(j).getString(staffMessageSeenColumn));
                    statement.execute();
                } catch (JSONException e) {
                    Log.e(SalesApplication.logTag, "Message Table : " + e.getLocalizedMessage());
                }
            }
            // Reached only if no non-JSON exception escaped the loop. Without it, endTransaction
            // discards every row inserted above.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            // Logs and swallows the exception. Callers get no signal that the batch was rolled
            // back.
            Log.d(SalesApplication.logTag, "TABLE_STAFF_MESSAGE : " + e.getLocalizedMessage());
        } finally {
            // Always runs, so the transaction never stays open, whether it commits or rolls back.
            database.endTransaction();
        }
    }

    // Active news for today: within the from/to window (open ends allowed) and status 0
    public Cursor getTodayNews() {

        // Local midnight in the device's time zone, as "yyyy-MM-dd 00:00:00". The WHERE clause
        // compares these as text, so stored dates must use the same zero-padded layout for the
        // order to hold.
        String today = (new SimpleDateFormat("yyyy-MM-dd")).format(new Date()).concat(" 00:00:00");

        // Because today is midnight, a news_to at any time today still matches. A news_from later
        // today, for example 09:00, is greater than midnight, so that item only shows from
        // tomorrow. Newest utp comes first.
        String sql = "SELECT *" +
                "  FROM news" +
                " WHERE (" + newsToColumn + ">='" + today + "' OR " + newsToColumn + " IS NULL) AND " +
                "(" + newsFromColumn + "<='" + today + "' OR " + newsFromColumn + " IS NULL) AND " + newsStatusColumn + "=0" +
                " ORDER BY " + newsUtpColumn + " DESC ";
        return database.rawQuery(sql, null);
    }

    public Cursor getStaffMessagePage(int offset) {
        // offset counts rows, not pages. offset 0 returns the 25 highest _id values, and offset 50
        // returns the 51st to 75th newest rows.
        return database.rawQuery("SELECT * FROM staff_message ORDER BY " + rowIdColumn + " DESC LIMIT " + offset + ",25", null);
    }

    /**
     * Same transaction and skip-on-JSONException rules as insertStaffMessages. message_id is
     * required, and a missing key skips that attachment.
     */
    public void insertStaffMessageAttachments(JSONArray inJsonArray) {

        String sql = "INSERT INTO staff_message_attachment(" + staffMessageAttachmentServerIdColumn + "," + staffMessageAttachmentMessageIdColumn + ","
                + staffMessageAttachmentNameColumn + "," + staffMessageAttachmentUrlColumn + ","
                + staffMessageAttachmentItpColumn + "," + staffMessageAttachmentUtpColumn
                + ") VALUES (?,?,?,?,?,?);";

        try {
            database.beginTransaction();
            SQLiteStatement statement = database.compileStatement(sql);
            for (int k = 0; k < inJsonArray.length(); k++) {
                try {
                    statement.clearBindings();

                    statement.bindLong(1, inJsonArray.getJSONObject(k).getInt(idColumn));
                    statement.bindString(2, inJsonArray.getJSONObject(k).getString(staffMessageAttachmentMessageIdColumn));

                    if (inJsonArray.getJSONObject(k).isNull(staffMessageAttachmentNameColumn)) {
                        statement.bindNull(3);
                    } else {
                        statement.bindString(3, inJsonArray.getJSONObject(k).getString(staffMessageAttachmentNameColumn));
                    }


                    if (inJsonArray.getJSONObject(k).isNull(staffMessageAttachmentUrlColumn)) {
                        statement.bindNull(4);
                    } else {
                        statement.bindString(4, inJsonArray.getJSONObject(k).getString(staffMessageAttachmentUrlColumn));
                    }

                    if (inJsonArray.getJSONObject(k).isNull(staffMessageAttachmentItpColumn)) {
                        statement.bindNull(5);
                    } else {
                        statement.bindString(5, inJsonArray.getJSONObject(k).getString(staffMessageAttachmentItpColumn));
                    }

                    if (inJsonArray.getJSONObject(k).isNull(staffMessageAttachmentUtpColumn)) {
                        statement.bindNull(6);
                    } else {
                        statement.bindString(6, inJsonArray.getJSONObject(k).getString(staffMessageAttachmentUtpColumn));
                    }

                    statement.execute();
                } catch (JSONException e) {
                    Log.e(SalesApplication.logTag, "Message Attachment Table : " + e.getLocalizedMessage());
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d(SalesApplication.logTag, "TABLE_STAFF_MESSAGE_ATTACHMENT : " + e.getLocalizedMessage());
        } finally {
            database.endTransaction();
        }
    }

    public Cursor getProductCategories() {
        // Only status 0 categories, sorted by name ignoring case, so "apple" and "Apple" sort
        // together.
        return database.query("product_category", null, productCategoryStatusColumn + "=0", null, null, null, productCategoryNameColumn + " COLLATE NOCASE ");
    }

    public Cursor getNewsAttachments(int news_id) {
        // news_id is passed as a bound string argument. Only attachments with status 0 are
        // returned.
        return database.query("news_attachment", null,
                newsAttachmentNewsIdColumn + "=? AND " + newsAttachmentStatusColumn + "=0", new String[]{Integer.toString(news_id)},
                null, null, null);
    }

    /**
     * Same transaction rules as insertStaffMessages. Unlike insertNewsAttachments, a null status
     * is stored as NULL here, which getTodayNews' status=0 filter will not match.
     */
    public void insertNews(JSONArray inJsonArray) {

        String sql = "INSERT INTO news(" + newsServerIdColumn + "," + newsTitleColumn + "," + newsTextColumn + "," + newsFromColumn
                + "," + newsToColumn + "," + newsByColumn + "," + newsItpColumn + "," + newsUtpColumn + "," + newsStatusColumn
                + ") VALUES (?,?,?,?,?,?,?,?,?);";

        try {
            database.beginTransaction();
            SQLiteStatement statement = database.compileStatement(sql);
            for (int j = 0; j < inJsonArray.length(); j++) {
                try {
                    statement.clearBindings();

                    statement.bindLong(1, inJsonArray.getJSONObject(j).getInt(idColumn));
                    if (inJsonArray.getJSONObject(j).isNull(newsTitleColumn)) {
                        statement.bindNull(2);
                    } else {
                        statement.bindString(2, inJsonArray.getJSONObject(j).getString(newsTitleColumn));
                    }

                    if (inJsonArray.getJSONObject(j).isNull(newsTextColumn)) {
                        statement.bindNull(3);
                    } else {
                        statement.bindString(3, inJsonArray.getJSONObject(j).getString(newsTextColumn));
                    }

                    if (inJsonArray.getJSONObject(j).isNull(newsFromColumn)) {
                        statement.bindNull(4);
                    } else {
                        statement.bindString(4, inJsonArray.getJSONObject(j).getString(newsFromColumn));
                    }


                    if (inJsonArray.getJSONObject(j).isNull(newsToColumn)) {
                        statement.bindNull(5);
                    } else {
                        statement.bindString(5, inJsonArray.getJSONObject(j).getString(newsToColumn));
                    }

                    if (inJsonArray.getJSONObject(j).isNull(newsByColumn)) {
                        statement.bindNull(6);
                    } else {
                        statement.bindString(6, inJsonArray.getJSONObject(j).getString(newsByColumn));
                    }

                    if (inJsonArray.getJSONObject(j).isNull(newsItpColumn)) {
                        statement.bindNull(7);
                    } else {
                        statement.bindString(7, inJsonArray.getJSONObject(j).getString(newsItpColumn));
                    }

                    if (inJsonArray.getJSONObject(j).isNull(newsUtpColumn)) {
                        statement.bindNull(8);
                    } else {
                        statement.bindString(8, inJsonArray.getJSONObject(j).getString(newsUtpColumn));
                    }

                    if (inJsonArray.getJSONObject(j).isNull(newsStatusColumn)) {
                        statement.bindNull(9);
                    } else {
                        statement.bindString(9, inJsonArray.getJSONObject(j).getString(newsStatusColumn));
                    }

                    statement.execute();
                } catch (JSONException e) {
                    Log.e(SalesApplication.logTag, "News Table : " + e.getLocalizedMessage());
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d(SalesApplication.logTag, "TABLE_NEWS : " + e.getLocalizedMessage());
        } finally {
            database.endTransaction();
        }
    }

    public Cursor getUnsyncedAccounts() {
        // Accounts that have neither a server id nor an update timestamp. Rows written from server
        // JSON always carry server_id, so they are never returned.
        return database.query("account", null, accountServerIdColumn + " IS NULL AND " + accountUtpColumn + " IS NULL ", null, null, null, null, null);
    }

    public Cursor getStaffExpenseAttachments(int mStaffExpenseId) {
        // Same server_id/utp filter, narrowed to one local expense through m_staff_expense_id.
        return database.query("staff_expense_attachment", null,
                attachmentServerId + " IS NULL AND " + attachmentUtp + " IS NULL AND " + attachmentMStaffExpenseIdColumn + "=?",
                new String[]{Integer.toString(mStaffExpenseId)}, null, null, null, null);
    }

    /**
     * Same transaction and skip rules as insertStaffMessages. news_id is required.
     */
    public void insertNewsAttachments(JSONArray inJsonArray) {

        String sql = "INSERT INTO news_attachment(" + newsAttachmentServerIdColumn + "," + newsAttachmentNewsIdColumn + "," + newsAttachmentDateColumn
                + "," + newsAttachmentNameColumn + "," + newsAttachmentUrlColumn + "," + newsAttachmentItpColumn + "," + newsAttachmentUtpColumn
                + "," + newsAttachmentStatusColumn
                + ") VALUES (?,?,?,?,?,?,?,?);";

        try {
            database.beginTransaction();
            SQLiteStatement statement = database.compileStatement(sql);
            for (int k = 0; k < inJsonArray.length(); k++) {
                try {
                    statement.clearBindings();

                    statement.bindLong(1, inJsonArray.getJSONObject(k).getInt(idColumn));
                    statement.bindString(2, inJsonArray.getJSONObject(k).getString(newsAttachmentNewsIdColumn));

                    if (inJsonArray.getJSONObject(k).isNull(newsAttachmentDateColumn)) {
                        statement.bindNull(3);
                    } else {
                        statement.bindString(3, inJsonArray.getJSONObject(k).getString(newsAttachmentDateColumn));
                    }

                    if (inJsonArray.getJSONObject(k).isNull(newsAttachmentNameColumn)) {
                        statement.bindNull(4);
                    } else {
                        statement.bindString(4, inJsonArray.getJSONObject(k).getString(newsAttachmentNameColumn));
                    }

                    if (inJsonArray.getJSONObject(k).isNull(newsAttachmentUrlColumn)) {
                        statement.bindNull(5);
                    } else {
                        statement.bindString(5, inJsonArray.getJSONObject(k).getString(newsAttachmentUrlColumn));
                    }

                    if (inJsonArray.getJSONObject(k).isNull(newsAttachmentItpColumn)) {
                        statement.bindNull(6);
                    } else {
                        statement.bindString(6, inJsonArray.getJSONObject(k).getString(newsAttachmentItpColumn));
                    }

                    if (inJsonArray.getJSONObject(k).isNull(newsAttachmentUtpColumn)) {
                        statement.bindNull(7);
                    } else {
                        statement.bindString(7, inJsonArray.getJSONObject(k).getString(newsAttachmentUtpColumn));
                    }

                    // isNull is also true for a missing key, so an absent or null status becomes
                    // 0. That makes the attachment match getNewsAttachments' status=0 filter.
                    if (inJsonArray.getJSONObject(k).isNull(newsAttachmentStatusColumn)) {
                        statement.bindLong(8, 0);
                    } else {
                        // Read as an int, so a non-numeric status throws and the attachment is
                        // skipped.
                        statement.bindLong(8, inJsonArray.getJSONObject(k).getInt(newsAttachmentStatusColumn));
                    }
                    statement.execute();

                } catch (JSONException e) {
                    Log.e(SalesApplication.logTag, "News Attachment Table : " + e.getLocalizedMessage());
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d(SalesApplication.logTag, "TABLE_NEWS_ATT : " + e.getLocalizedMessage());
        } finally {
            database.endTransaction();
        }
    }

    public Cursor getTempAccounts() {
        // Returns every temp_account row, with no filter or order.
        return database.query("temp_account", null, null, null, null, null, null, null);
    }

    public Cursor getOrderProducts(int mOrderId) {
        // Order lines for one local order that carry neither server_id nor utp. Lines written by
        // insertOrderProducts always have server_id and set order_id, not m_order_id, so they
        // never match here.
        return database.query("order_product", null, orderProductServerIdColumn + " IS NULL AND " + orderProductUtpColumn + " IS NULL AND " + orderProductMOrderIdColumn + "=?", new String[]{Integer.toString(mOrderId)}, null, null, null, null);
    }

    /**
     * Same transaction rules as insertStaffMessages. account_id and seen are required, and a
     * missing key skips the order.
     */
    public void insertOrders(JSONArray inJsonArray) {

        // Bind order follows this list: itp is 9, utp 10, seen 11, order_by_customer 12, mobile_no
        // 13.
        String sql = "INSERT INTO ordertab(" + orderServerIdColumn + "," + orderAccountIdColumn + "," + orderByColumn + "," + orderStatusColumn
                + "," + orderDateColumn + "," + orderExpectedDeliveryColumn + "," + orderTransportColumn + "," + orderOthersColumn + ","
                + orderItpColumn + "," + orderUtpColumn + "," + orderSeenColumn + "," + orderByCustomerColumn + "," + orderMobileNoColumn
                + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?);";

        try {
            database.beginTransaction();
            SQLiteStatement statement = database.compileStatement(sql);
            for (int j = 0; j < inJsonArray.length(); j++) {
                try {
                    statement.clearBindings();

                    statement.bindLong(1, inJsonArray.getJSONObject(j).getInt(idColumn));
                    statement.bindString(2, inJsonArray.getJSONObject(j).getString(orderAccountIdColumn));

                    if (inJsonArray.getJSONObject(j).isNull(orderByColumn)) {
                        statement.bindNull(3);
                    } else {
                        statement.bindString(3, inJsonArray.getJSONObject(j).getString(orderByColumn));
                    }

                    if (inJsonArray.getJSONObject(j).isNull(orderStatusColumn)) {
                        statement.bindNull(4);
                    } else {
                        statement.bindString(4, inJsonArray.getJSONObject(j).getString(orderStatusColumn));
                    }

                    if (inJsonArray.getJSONObject(j).isNull(orderDateColumn)) {
                        statement.bindNull(5);
                    } else {
                        statement.bindString(5, inJsonArray.getJSONObject(j).getString(orderDateColumn));
                    }

                    if (inJsonArray.getJSONObject(j).isNull(orderExpectedDeliveryColumn)) {
                        statement.bindNull(6);
                    } else {
                        statement.bindString(6, inJsonArray.getJSONObject(j).getString(orderExpectedDeliveryColumn));
                    }

                    if (inJsonArray.getJSONObject(j).isNull(orderTransportColumn)) {
                        statement.bindNull(7);
                    } else {
                        statement.bindString(7, inJsonArray.getJSONObject(j).getString(orderTransportColumn));
                    }

                    if (inJsonArray.getJSONObject(j).isNull(orderOthersColumn)) {
                        statement.bindNull(8);
                    } else {
                        statement.bindString(8, inJsonArray.getJSONObject(j).getString(orderOthersColumn));
                    }

                    if (inJsonArray.getJSONObject(j).isNull(orderItpColumn)) {
                        statement.bindNull(9);
                    } else {
                        statement.bindString(9, inJsonArray.getJSONObject(j).getString(orderItpColumn));
                    }

                    if (inJsonArray.getJSONObject(j).isNull(orderUtpColumn)) {
                        statement.bindNull(10);
                    } else {
                        statement.bindString(10, inJsonArray.getJSONObject(j).getString(orderUtpColumn));
                    }

                    // No null check, unlike its neighbours. A missing seen key throws and skips
                    // the order.
                    statement.bindString(11, inJsonArray.getJSONObject(j).getString(orderSeenColumn));

                    if (inJsonArray.getJSONObject(j).isNull(orderByCustomerColumn)) {
                        statement.bindNull(12);
                    } else {
                        statement.bindString(12, inJsonArray.getJSONObject(j).getString(orderByCustomerColumn));
                    }

                    if (inJsonArray.getJSONObject(j).isNull(orderMobileNoColumn)) {
                        statement.bindNull(13);
                    } else {
                        statement.bindString(13, inJsonArray.getJSONObject(j).getString(orderMobileNoColumn));
                    }

                    statement.execute();

                } catch (JSONException e) {
                    Log.e(SalesApplication.logTag, "Order Table : " + e.getLocalizedMessage());
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d(SalesApplication.logTag, "TABLE_ORDER : " + e.getLocalizedMessage());
        } finally {
            database.endTransaction();
        }
    }

    public Cursor getStaffVisitsWithAccount() {
        // The inner join drops visits whose m_account_id has no matching account _id. account mitp
        // is aliased to account_mitp so it stays apart from the staff_visit columns in sv.*.
        String sql = "SELECT sv.*, a.mitp account_mitp " +
                " FROM staff_visit sv " +
                " INNER JOIN account a ON sv." + staffVisitAccountIdColumn + "= a." + accountRowIdColumn +
                " WHERE sv." + staffVisitServerIdColumn + " IS NULL AND sv." + staffVisitUtpColumn + " IS NULL ";

        return database.rawQuery(sql, null);
    }

    public Cursor getStaffMessageAttachments(int mMessageId) {
        // Filters on the local m_message_id link. Attachments inserted from server JSON have
        // server_id set and never match.
        return database.query("staff_message_attachment", null,
                staffMessageAttachmentServerIdColumn + " IS NULL AND " + staffMessageAttachmentUtpColumn + " IS NULL AND " + messageLocalIdKey + "=?",
                new String[]{Integer.toString(mMessageId)}, null, null, null, null);
    }

    /**
     * Same transaction rules as insertStaffMessages. order_id and product_id are required, and a
     * missing key skips the line.
     */
    public void insertOrderProducts(JSONArray inJsonArray) {

        String sql = "INSERT INTO order_product(" + orderProductServerIdColumn + "," + orderProductOrderIdColumn + "," + orderProductProductIdColumn + "," + orderProductQuantityColumn
                + "," + orderProductRateColumn + "," + orderProductDiscountColumn + "," + orderProductItpColumn + "," + orderProductUtpColumn + "," + orderProductStatusColumn
                + ") VALUES (?,?,?,?,?,?,?,?,?);";

        try {
            database.beginTransaction();
            SQLiteStatement statement = database.compileStatement(sql);
            for (int j = 0; j < inJsonArray.length(); j++) {
                try {
                    statement.clearBindings();

                    statement.bindLong(1, inJsonArray.getJSONObject(j).getInt(idColumn));
                    // Stores the server's order id in order_id. m_order_id stays unset for these
                    // rows.
                    statement.bindString(2, inJsonArray.getJSONObject(j).getString(orderProductOrderIdColumn));
                    statement.bindString(3, inJsonArray.getJSONObject(j).getString(orderProductProductIdColumn));

                    if (inJsonArray.getJSONObject(j).isNull(orderProductQuantityColumn)) {
                        statement.bindNull(4);
                    } else {
                        statement.bindString(4, inJsonArray.getJSONObject(j).getString(orderProductQuantityColumn));
                    }

                    if (inJsonArray.getJSONObject(j).isNull(orderProductRateColumn)) {
                        statement.bindNull(5);
                    } else {
                        statement.bindString(5, inJsonArray.getJSONObject(j).getString(orderProductRateColumn));
                    }


                    if (inJsonArray.getJSONObject(j).isNull(orderProductDiscountColumn)) {
                        statement.bindNull(6);
                    } else {
                        statement.bindString(6, inJsonArray.getJSONObject(j).getString(orderProductDiscountColumn));
                    }


                    if (inJsonArray.getJSONObject(j).isNull(orderProductItpColumn)) {
                        statement.bindNull(7);
                    } else {
                        statement.bindString(7, inJsonArray.getJSONObject(j).getString(orderProductItpColumn));
                    }

                    if (inJsonArray.getJSONObject(j).isNull(orderProductUtpColumn)) {
                        statement.bindNull(8);
                    } else {
                        statement.bindString(8, inJsonArray.getJSONObject(j).getString(orderProductUtpColumn));
                    }

                    if (inJsonArray.getJSONObject(j).isNull(orderProductStatusColumn)) {
                        statement.bindNull(9);
                    } else {
                        statement.bindString(9, inJsonArray.getJSONObject(j).getString(orderProductStatusColumn));
                    }

                    statement.execute();
                } catch (JSONException e) {
                    Log.e(SalesApplication.logTag, "Order Product Table : " + e.getLocalizedMessage());
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d(SalesApplication.logTag, "TABLE_ORDER_PRODUCT : " + e.getLocalizedMessage());
        } finally {
            database.endTransaction();
        }
    }

    public Cursor getStaffExpenses() {
        // Expenses with neither a server id nor an update timestamp.
        return database.query("staff_expense", null, staffExpenseServerIdColumn + " IS NULL AND " + staffExpenseUtpColumn + " IS NULL ", null, null, null, null, null);
    }

    public Cursor getVisitReasons(int mStaffVisitId) {
        // The argument is matched against m_visit_log_id. Only reasons with no server_id and no
        // utp are returned.
        return database.query("visit_to_reason", null,
                reasonServerIdColumn + " IS NULL AND " + reasonUtpColumn + " IS NULL AND " + reasonMVisitLogIdColumn + "=?",
                new String[]{Integer.toString(mStaffVisitId)}, null, null, null, null);
    }

    public void insertOrderLogs(JSONArray inJsonArray) {
        // message_id and log_type come last in the column list, so they bind at 9 and 10 even
        // though the constants list them earlier.
        String sql = "INSERT INTO order_log(" + orderLogServerIdColumn + "," + orderLogOrderIdColumn + "," + orderLogDate + "," + orderLogColumn
                + "," + orderLogByColumn + "," + orderLogStatusColumn + "," + orderLogItpColumn + "," + orderLogUtpColumn + ","
                + orderLogMessageIdColumn + "," + orderLogTypeColumn
                + ") VALUES (?,?,?,?,?,?,?,?,?,?);";

        try {
            database.beginTransaction();
            SQLiteStatement statement = database.compileStatement(sql);
            for (int j = 0; j < inJsonArray.length(); j++) {
                try {
                    statement.clearBindings();

                    statement.bindLong(1, inJsonArray.getJSONObject(j).getInt(idColumn));
                    // order_id is required, and a missing key skips that log entry.
                    statement.bindString(2, inJsonArray.getJSONObject(j).getString(orderLogOrderIdColumn));

                    if (inJsonArray.getJSONObject(j).isNull(orderLogDate)) {
                        statement.bindNull(3);
                    } else {
                        statement.bindString(3, inJsonArray.getJSONObject(j).getString(orderLogDate));
                    }


                    if (inJsonArray.getJSONObject(j).isNull(orderLogColumn)) {
                        statement.bindNull(4);
                    } else {
                        statement.bindString(4, inJsonArray.getJSONObject(j).getString(orderLogColumn));
                    }

                    if (inJsonArray.getJSONObject(j).isNull(orderLogByColumn)) {
                        statement.bindNull(5);
                    } else {
                        statement.bindString(5, inJsonArray.getJSONObject(j).getString(orderLogByColumn));
                    }

                    if (inJsonArray.getJSONObject(j).isNull(orderLogStatusColumn)) {
                        statement.bindNull(6);
                    } else {
                        statement.bindString(6, inJsonArray.getJSONObject(j).getString(orderLogStatusColumn));
                    }


                    if (inJsonArray.getJSONObject(j).isNull(orderLogItpColumn)) {
                        statement.bindNull(7);
                    } else {
                        statement.bindString(7, inJsonArray.getJSONObject(j).getString(orderLogItpColumn));
                    }

                    if (inJsonArray.getJSONObject(j).isNull(orderLogUtpColumn)) {
                        statement.bindNull(8);
                    } else {
                        statement.bindString(8, inJsonArray.getJSONObject(j).getString(orderLogUtpColumn));
                    }

                    if (inJsonArray.getJSONObject(j).isNull(orderLogMessageIdColumn)) {
                        statement.bindNull(9);
                    } else {
                        statement.bindString(9, inJsonArray.getJSONObject(j).getString(orderLogMessageIdColumn));
                    }

                    if (inJsonArray.getJSONObject(j).isNull(orderLogTypeColumn)) {
                        statement.bindNull(10);
                    } else {
                        statement.bindString(10, inJsonArray.getJSONObject(j).getString(orderLogTypeColumn));
                    }

                    statement.execute();
                } catch (JSONException e) {
                    Log.e(SalesApplication.logTag, "Order Log Table : " + e.getLocalizedMessage());
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d(SalesApplication.logTag, "TABLE_ORDER_LOG : " + e.getLocalizedMessage());
        } finally {
            database.endTransaction();
        }
    }

    public Cursor getNewStaffExpenseAttachments() {
        // Selects on is_new=0 alone. Unlike getStaffExpenseAttachments, it does not filter on
        // server_id or utp or on a parent expense.
        return database.query("staff_expense_attachment", null, attachmentIsNewColumn + "=0", null, null, null, null, null);
    }
}
