package com.daltavia.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.daltavia.config.SalesApplication;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Column names and one-row helpers for the local SQLite tables. Every method uses database, which
 * must already hold an open, writable SQLiteDatabase. Insert helpers return the new row id, or -1
 * when SQLiteDatabase.insert fails. Update and delete helpers return the number of rows affected,
 * 0 when nothing matched.
 */
@SuppressLint("SimpleDateFormat")
public class DatabaseTables {
    /**
     * These names are joined straight into SQL and used as ContentValues keys, so each must equal
     * the real column name. They are public and not final, so reassigning one changes every
     * statement built afterwards. Several constants share one string (server_id, itp, utp, status)
     * because each table has its own column of that name.
     */
    public static String idColumn = "id";
    public static String serverIdColumn = "server_id";
    public static String usersUtpColumn = "utp";
    public static String staffServerIdColumn = "server_id";

    public static String nameColumn = "name";

    public static String staffUserIdColumn = "user_id";

    public static String staffCzipColumn = "czip";

    public static String staffAreaServerIdColumn = "server_id";
    public static String staffAreaStaffIdColumn = "staff_id";
    public static String staffAreaAreaIdColumn = "area_id";
    public static String staffAreaItpColumn = "itp";
    public static String staffAreaUtpColumn = "utp";
    public static String staffAreaStatusColumn = "status";
    /**
     * _id is the local row key that updateStaffExpense matches on. expense_id is a separate
     * column, filled by insertStaffExpense from its expenseId argument.
     */
    public static String expenseIdColumn = "_id";
    public static String staffExpenseServerIdColumn = "server_id";
    public static String expenseIdKey = "expense_id";
    public static String expenseDateColumn = "date";
    public static String expenseAmountColumn = "amount";
    public static String expenseNoteColumn = "note";
    public static String expenseItpColumn = "itp";
    public static String staffExpenseUtpColumn = "utp";

    public static String expenseStatusColumn = "status";
    public static String attachmentIdColumn = "_id";
    public static String attachmentServerId = "server_id";
    public static String attachmentStaffExpenseId = "staff_expense_id";
    public static String attachmentMStaffExpenseIdColumn = "m_staff_expense_id";

    public static String attachmentName = "name";

    public static String attachmentUrl = "url";

    public static String attachmentMUrlColumn = "m_url";
    public static String attachmentItp = "itp";

    public static String attachmentUtp = "utp";


    public static String attachmentStatusColumn = "status";

    public static String attachmentIsNewColumn = "is_new";

    public static String visitIdColumn = "_id";
    public static String staffVisitServerIdColumn = "server_id";
    public static String staffVisitStaffIdKey = "staff_id";

    /**
     * This constant holds "m_account_id" while visitAccountIdColumn holds "account_id".
     * insertStaffVisit writes both, and only account_id maps 0 to NULL.
     */
    public static String staffVisitAccountIdColumn = "m_account_id";
    public static String visitAccountIdColumn = "account_id";
    public static String latitudeKey = "latitude";
    public static String longitudeKey = "longitude";
    public static String visitDateColumn = "visit_date";
    public static String staffVisitUtpColumn = "utp";

    public static String productImageServerIdColumn = "server_id";
    public static String productImageProductIdColumn = "product_id";
    public static String productImageUrlColumn = "url";
    public static String productImageBitColumn = "bit";
    public static String productImageItpColumn = "itp";
    public static String productImageUtpColumn = "utp";
    public static String accountServerIdColumn = "server_id";
    public static String accountUserIdColumn = "user_id";
    public static String accountGroupIdColumn = "account_group_id";
    public static String accountImageColumn = "image";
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
    public static String accountTransportColumn = "transport";
    public static String accountOtherColumn = "other";
    public static String accountOutstandingColumn = "outstanding";
    public static String accountCformColumn = "cform";
    public static String accountItpColumn = "itp";
    public static String accountUtpColumn = "utp";
    public static String accountStatusColumn = "status";
    public static String tempAccountIdColumn = "_id";
    public static String rateServerIdColumn = "server_id";
    public static String rateProductIdColumn = "product_id";
    public static String rateAccountGroupIdColumn = "account_group_id";
    public static String rateColumn = "rate";
    public static String rateDiscountColumn = "discount";
    public static String rateOfferDiscountColumn = "offer_discount";
    public static String rateItpColumn = "itp";
    public static String rateUtpColumn = "utp";
    public static String orderProductServerIdColumn = "server_id";
    public static String orderProductOrderIdColumn = "order_id";
    public static String orderProductMOrderIdColumn = "m_order_id";
    public static String orderProductProductIdColumn = "product_id";
    public static String orderProductQuantityColumn = "quantity";
    public static String orderProductRateColumn = "rate";
    public static String orderProductDiscountColumn = "discount";
    public static String orderProductItpColumn = "itp";
    public static String orderProductUtpColumn = "utp";
    public static String orderProductStatusColumn = "status";
    public static String orderLogServerIdColumn = "server_id";

    public static String orderLogOrderIdColumn = "order_id";

    public static String orderLogMessageIdColumn = "message_id";

    public static String orderLogColumn = "log";

    public static String orderLogByColumn = "log_by";
    public static String orderLogTypeColumn = "log_type";
    public static String orderLogItpColumn = "itp";

    public static String orderLogUtpColumn = "utp";
    public static String orderLogStatusColumn = "status";

    public static String orderDeliveryServerIdColumn = "server_id";

    public static String orderDeliveryOrderIdColumn = "order_id";
    public static String deliveryMOrderIdColumn = "m_order_id";

    public static String deliveryDateColumn = "date";
    public static String deliveryInvoiceIdColumn = "invoice_id";
    public static String deliveryInvoiceDateColumn = "invoice_date";
    public static String deliveryInvoiceAmountColumn = "invoice_amount";
    public static String deliveryTransportColumn = "transport";
    public static String deliveryLrNoColumn = "lr_no";
    public static String deliveryLrDateColumn = "lr_date";
    public static String deliveryDriverNameColumn = "driver_name";
    public static String deliveryDriverPhoneColumn = "driver_phone_no";
    public static String deliveryFreightAmountColumn = "freight_amount";
    public static String deliveryCartoonCountColumn = "no_of_cartoon";
    public static String deliveryItpColumn = "itp";
    public static String deliveryUtpColumn = "utp";

    public static String deliveryProductServerIdColumn = "server_id";

    public static String orderDeliveryProductDeliveryIdColumn = "order_delivery_id";
    public static String deliveryProductProductIdColumn = "product_id";
    public static String deliveryProductQuantityColumn = "quantity";
    public static String deliveryProductPriceColumn = "price";
    public static String deliveryProductDiscountColumn = "discount";
    public static String deliveryProductItpColumn = "itp";
    public static String deliveryProductUtpColumn = "utp";
    public static String deliveryProductStatusColumn = "status";
    public static String moneyCollectionServerIdColumn = "server_id";

    public static String collectionAccountIdColumn = "account_id";
    public static String moneyCollectionMAccountIdColumn = "m_account_id";
    public static String moneyCollectionStaffIdColumn = "staff_id";
    public static String moneyCollectionDateColumn = "date";

    public static String moneyAmountColumn = "amount";
    public static String collectionPaymentModeIdColumn = "payment_mode_id";
    public static String moneyCollectionReferenceColumn = "reference";
    public static String moneyCollectionReceiptColumn = "receipt";
    public static String moneyChequeDateColumn = "cheque_date";
    public static String moneyCollectionNoteColumn = "note";
    public static String moneyCollectionTypeColumn = "type";
    public static String moneyCollectionPaymentStatusColumn = "payment_status";
    public static String moneyCollectionItpColumn = "itp";
    public static String moneyCollectionUtpColumn = "utp";
    public static String moneyCollectionStatusColumn = "status";
    public static String logServerIdColumn = "server_id";
    public static String logAccountIdColumn = "account_id";
    public static String logMAccountIdColumn = "m_account_id";

    public static String logStaffIdColumn = "staff_id";
    public static String logNoteColumn = "note";
    public static String logItpColumn = "itp";
    public static String logUtpColumn = "utp";
    public static String logStatusColumn = "status";
    public static String reasonServerIdColumn = "server_id";
    public static String reasonVisitLogIdColumn = "visit_log_id";
    public static String reasonMVisitLogIdColumn = "m_visit_log_id";
    public static String reasonIdColumn = "reason_id";
    public static String reasonItpColumn = "itp";

    public static String reasonUtpColumn = "utp";
    public static String reasonStatusColumn = "status";
    /**
     * Must be assigned an open database before any method here is called; this class never opens
     * or closes it.
     */
    public SQLiteDatabase database;

    public void importVisitToReasons(JSONArray reasons) {
        String INSERT = "INSERT INTO visit_to_reason("
                + reasonServerIdColumn + ","
                + reasonVisitLogIdColumn + ","
                + reasonIdColumn + ","
                + reasonItpColumn + ","
                + reasonUtpColumn + ","
                + reasonStatusColumn + ","
                + reasonMVisitLogIdColumn
                + ") VALUES (?,?,?,?,?,?,?);";

        // Everything runs in one transaction. A JSONException on a row is caught inside the loop,
        // so that row is skipped and the others are still committed. Any other exception jumps
        // past setTransactionSuccessful, and endTransaction then rolls back every row of the
        // batch. That includes a SQLite constraint failure thrown by execute, or a null array.
        try {
            database.beginTransaction();
            // The statement is compiled once and reused for every row. Bind positions 1 to 7 must
            // follow the column list in INSERT above, so adding or moving a column means
            // renumbering every bind call.
            SQLiteStatement statement = database
                    .compileStatement(INSERT);
            for (int i = 0; i < reasons.length(); i++) {
                try {
                    // Drops values left over from the previous row, which matters when that row
                    // threw part way through binding.
                    statement.clearBindings();
                    // server_id is read from the JSON key "id", not "server_id". A missing or
                    // non-integer id throws and skips the row before anything is executed.
                    statement.bindLong(1, reasons.getJSONObject(i).getInt(idColumn));
                    // isNull is true both for an absent key and for a JSON null, so either one is
                    // stored as SQL NULL.
                    if (reasons.getJSONObject(i).isNull(reasonVisitLogIdColumn))
                        statement.bindNull(2);
                    else
                        statement.bindString(2, reasons.getJSONObject(i).getString(reasonVisitLogIdColumn));
                    if (reasons.getJSONObject(i).isNull(reasonIdColumn))
                        statement.bindNull(3);
                    else
                        statement.bindString(3, reasons.getJSONObject(i).getString(reasonIdColumn));
                    if (reasons.getJSONObject(i).isNull(reasonItpColumn))
                        statement.bindNull(4);
                    else
                        statement.bindString(4, reasons.getJSONObject(i).getString(reasonItpColumn));
                    if (reasons.getJSONObject(i).isNull(reasonUtpColumn))
                        statement.bindNull(5);
                    else
                        statement.bindString(5, reasons.getJSONObject(i).getString(reasonUtpColumn));

                    // status has no null check. A missing or null status throws JSONException and
                    // skips the whole row, while the optional fields around it fall back to NULL.
                    statement.bindLong(6, reasons.getJSONObject(i).getLong(reasonStatusColumn));
                    if (reasons.getJSONObject(i).isNull(reasonMVisitLogIdColumn))
                        statement.bindNull(7);
                    else
                        statement.bindString(7, reasons.getJSONObject(i).getString(reasonMVisitLogIdColumn));
                    statement.execute();
                } catch (JSONException e) {
                    Log.e(SalesApplication.logTag, "TABLE_VISIT_TO_REASON Table : " + e.getLocalizedMessage());
                }
            }
            // Reached even when some rows were skipped for bad JSON, so a partial import is
            // committed.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d(SalesApplication.logTag, "TABLE_VISIT_TO_REASON : " + e.getLocalizedMessage());
        } finally {
            // Always ends the transaction. Changes are kept only if setTransactionSuccessful was
            // reached.
            database.endTransaction();
        }
    }

    /**
     * Matched on the local _id; returns the number of rows deleted.
     */
    public long deleteTempAccount(int id) {
        return database.delete("temp_account", tempAccountIdColumn
                + " =? ", new String[]{Integer.toString(id)});
    }

    /**
     * Changes only status and is_new, matched on the local _id.
     */
    public long updateExpenseAttachmentStatus(int id, int status, int isNew) {
        ContentValues values = new ContentValues();
        values.put(attachmentStatusColumn, status);
        values.put(attachmentIsNewColumn, isNew);
        return database.update("staff_expense_attachment", values,
                attachmentIdColumn + " =? ", new String[]{Integer.toString(id)});
    }

    /**
     * Every argument is written as given: a 0 id stays 0, and a null itp or utp becomes NULL.
     */
    public long insertAccountGroupProductRate(int serverId, int productId, int accountGroupId, double rate, double discount, double offerDiscount, String itp, String utp) {
        ContentValues values = new ContentValues();

        values.put(rateServerIdColumn, serverId);
        values.put(rateProductIdColumn, productId);
        values.put(rateAccountGroupIdColumn, accountGroupId);
        values.put(rateColumn, rate);
        values.put(rateDiscountColumn, discount);
        values.put(rateOfferDiscountColumn, offerDiscount);
        values.put(rateItpColumn, itp);
        values.put(rateUtpColumn, utp);
        return database.insert(
                "account_group_to_product_rate", null, values);
    }

    /**
     * In the insert helpers, an id of 0 means no value and is written as NULL, so a genuine id of
     * 0 cannot be stored in those columns. Here only server_id gets that mapping;
     * order_delivery_id and product_id keep 0.
     */
    public long insertOrderDeliveryProduct(int serverId, int orderDeliveryId, int productId, double quantity, double price, double discount, String itp, String utp, int status) {
        ContentValues values = new ContentValues();
        if (serverId == 0)
            values.putNull(deliveryProductServerIdColumn);
        else
            values.put(deliveryProductServerIdColumn, serverId);
        values.put(orderDeliveryProductDeliveryIdColumn, orderDeliveryId);
        values.put(deliveryProductProductIdColumn, productId);
        values.put(deliveryProductQuantityColumn, quantity);
        values.put(deliveryProductPriceColumn, price);
        values.put(deliveryProductDiscountColumn, discount);
        values.put(deliveryProductItpColumn, itp);
        values.put(deliveryProductStatusColumn, status);
        if (utp == null)
            values.putNull(deliveryProductUtpColumn);
        else
            values.put(deliveryProductUtpColumn, utp);

        return database.insert(
                "order_delivery_product", null, values);
    }

    /**
     * order_id and m_order_id are both written as given, 0 included. Only server_id maps 0 to
     * NULL.
     */
    public long insertOrderProduct(int serverId, int orderId, int mOrderId, int productId, double quantity, double rate, double discount, String itp, String utp, int status) {
        ContentValues values = new ContentValues();
        if (serverId == 0)
            values.putNull(orderProductServerIdColumn);
        else
            values.put(orderProductServerIdColumn, serverId);
        values.put(orderProductOrderIdColumn, orderId);
        values.put(orderProductMOrderIdColumn, mOrderId);
        values.put(orderProductProductIdColumn, productId);
        values.put(orderProductQuantityColumn, quantity);
        values.put(orderProductRateColumn, rate);
        values.put(orderProductDiscountColumn, discount);
        values.put(orderProductItpColumn, itp);

        values.put(orderProductStatusColumn, status);

        if (utp == null)
            values.putNull(orderProductUtpColumn);
        else
            values.put(orderProductUtpColumn, utp);

        return database.insert(
                "order_product", null, values);
    }

    /**
     * chequeDate must not be null, since equals is called on it; an empty chequeDate is stored as
     * NULL. server_id, account_id and m_account_id each map 0 to NULL on their own, so a row can
     * carry either account id, both, or neither.
     */
    public long insertMoneyCollection(int serverId, int accountId, int mAccountId, int staffId, String date, double amount, int paymentModeId, String reference, String receipt, String chequeDate, String note, int type, String paymentStatus, String itp, String utp, int status) {
        ContentValues values = new ContentValues();
        if (serverId == 0)
            values.putNull(moneyCollectionServerIdColumn);
        else
            values.put(moneyCollectionServerIdColumn, serverId);
        if (accountId == 0)
            values.putNull(collectionAccountIdColumn);
        else
            values.put(collectionAccountIdColumn, accountId);
        if (mAccountId == 0)
            values.putNull(moneyCollectionMAccountIdColumn);
        else
            values.put(moneyCollectionMAccountIdColumn, mAccountId);
        values.put(moneyCollectionStaffIdColumn, staffId);
        values.put(moneyCollectionDateColumn, date);
        values.put(moneyAmountColumn, amount);
        values.put(collectionPaymentModeIdColumn, paymentModeId);
        values.put(moneyCollectionReferenceColumn, reference);
        values.put(moneyCollectionReceiptColumn, receipt);
        if (chequeDate.equals(""))
            values.putNull(moneyChequeDateColumn);
        else
            values.put(moneyChequeDateColumn, chequeDate);
        values.put(moneyCollectionNoteColumn, note);
        values.put(moneyCollectionTypeColumn, type);
        values.put(moneyCollectionPaymentStatusColumn, paymentStatus);
        values.put(moneyCollectionItpColumn, itp);
        if (utp == null)
            values.putNull(moneyCollectionUtpColumn);
        else
            values.put(moneyCollectionUtpColumn, utp);
        values.put(moneyCollectionStatusColumn, status);

        return database.insert(
                "money_collection", null, values);
    }

    /**
     * visit_log_id maps 0 to NULL, but m_visit_log_id is always written, so a 0 there is stored as
     * 0.
     */
    public long insertVisitToReason(int serverId, int visitLogId, int mVisitLogId, int reasonId, String itp, String utp, int status) {
        ContentValues values = new ContentValues();
        if (serverId == 0)
            values.putNull(reasonServerIdColumn);
        else
            values.put(reasonServerIdColumn, serverId);
        if (visitLogId == 0)
            values.putNull(reasonVisitLogIdColumn);
        else
            values.put(reasonVisitLogIdColumn, visitLogId);
        values.put(reasonMVisitLogIdColumn, mVisitLogId);
        values.put(reasonIdColumn, reasonId);
        values.put(reasonItpColumn, itp);
        if (utp == null)
            values.putNull(reasonUtpColumn);
        else
            values.put(reasonUtpColumn, utp);
        values.put(reasonStatusColumn, status);
        return database.insert(
                "visit_to_reason", null, values);
    }

    /**
     * server_id and account_id map 0 to NULL here, unlike updateStaffVisit. latitude and longitude
     * are stored as the strings passed in.
     */
    public long insertStaffVisit(int serverId, int visitAccountId, int staffVisitAccountId, int staffId, String visitDate, String latitude, String longitude) {
        ContentValues values = new ContentValues();
        if (serverId == 0)
            values.putNull(staffVisitServerIdColumn);
        else
            values.put(staffVisitServerIdColumn, serverId);
        if (visitAccountId == 0)
            values.putNull(visitAccountIdColumn);
        else
            values.put(visitAccountIdColumn, visitAccountId);
        values.put(staffVisitAccountIdColumn, staffVisitAccountId);
        values.put(staffVisitStaffIdKey, staffId);
        values.put(visitDateColumn, visitDate);
        values.put(latitudeKey, latitude);
        values.put(longitudeKey, longitude);

        return database.insert("staff_visit", null, values);
    }

    /**
     * account_id and m_account_id are both written as given, 0 included, unlike
     * insertMoneyCollection.
     */
    public long insertVisitLog(int serverId, int accountId, int mAccountId, int staffId, String note, String itp, String utp, int status) {
        ContentValues values = new ContentValues();
        if (serverId == 0)
            values.putNull(logServerIdColumn);
        else
            values.put(logServerIdColumn, serverId);
        values.put(logAccountIdColumn, accountId);
        values.put(logMAccountIdColumn, mAccountId);
        values.put(logStaffIdColumn, staffId);
        values.put(logNoteColumn, note);
        values.put(logItpColumn, itp);
        if (utp == null)
            values.putNull(logUtpColumn);
        else
            values.put(logUtpColumn, utp);
        values.put(logStatusColumn, status);
        return database.insert("visit_log", null, values);
    }

    /**
     * Matched on the local _id. server_id and account_id are written as given, without the
     * 0-to-NULL mapping of insertStaffVisit, so a 0 passed here is stored as 0.
     */
    public long updateStaffVisit(int id, int visitServerId, int visitAccountId, String utp) {

        ContentValues values = new ContentValues();
        values.put(staffVisitServerIdColumn, visitServerId);
        values.put(visitAccountIdColumn, visitAccountId);
        values.put(staffVisitUtpColumn, utp);
        return database.update("staff_visit", values,
                visitIdColumn + " =? ", new String[]{Integer.toString(id)});
    }

    /**
     * Matched on the local _id. Values are written as given, with no 0-to-NULL mapping.
     */
    public long updateExpenseAttachment(int id, int serverId, int staffExpenseID, String url, String utp) {

        ContentValues values = new ContentValues();
        values.put(attachmentServerId, serverId);
        values.put(attachmentStaffExpenseId, staffExpenseID);
        values.put(attachmentUrl, url);
        values.put(attachmentUtp, utp);
        return database.update("staff_expense_attachment", values,
                attachmentIdColumn + " =? ", new String[]{Integer.toString(id)});
    }

    /**
     * Every value is stored as given, so a 0 server_id stays 0.
     */
    public long insertStaffArea(int serverId, int staffId, int areaId, String itp, String utp, int status) {
        ContentValues values = new ContentValues();

        values.put(staffAreaServerIdColumn, serverId);
        values.put(staffAreaStaffIdColumn, staffId);
        values.put(staffAreaAreaIdColumn, areaId);
        values.put(staffAreaItpColumn, itp);
        values.put(staffAreaUtpColumn, utp);
        values.put(staffAreaStatusColumn, status);
        return database.insert("staff_area", null, values);
    }

    /**
     * server_id maps 0 to NULL, while order_id and m_order_id are written as given.
     */
    public long insertOrderDelivery(int serverId, int orderId, int mOrderId, String date, String invoiceId, String invoiceDate, double invoiceAmount, String transport, String lrNo, String lrDate, String driverName, String driverPhone, double freightAmount, int cartoonCount, String itp, String utp, int status) {
        ContentValues values = new ContentValues();
        if (serverId == 0)
            values.putNull(orderDeliveryServerIdColumn);
        else
            values.put(orderDeliveryServerIdColumn, serverId);
        values.put(orderDeliveryOrderIdColumn, orderId);
        values.put(deliveryMOrderIdColumn, mOrderId);
        values.put(deliveryDateColumn, date);
        values.put(deliveryInvoiceIdColumn, invoiceId);
        values.put(deliveryInvoiceDateColumn, invoiceDate);
        values.put(deliveryInvoiceAmountColumn, invoiceAmount);
        values.put(deliveryTransportColumn, transport);
        values.put(deliveryLrNoColumn, lrNo);
        values.put(deliveryLrDateColumn, lrDate);
        values.put(deliveryDriverNameColumn, driverName);
        values.put(deliveryDriverPhoneColumn, driverPhone);
        values.put(deliveryFreightAmountColumn, freightAmount);
        values.put(deliveryCartoonCountColumn, cartoonCount);
        values.put(deliveryItpColumn, itp);

        if (utp == null)
            values.putNull(deliveryUtpColumn);
        else
            values.put(deliveryUtpColumn, utp);

        return database.insert(
                "order_delivery", null, values);
    }

    /**
     * utp must not be null, since isEmpty is called on it; an empty utp is stored as NULL.
     * server_id and user_id map 0 to NULL, and an outstanding of exactly 0 is stored as NULL too,
     * so a later read cannot tell zero from not set.
     */
    public long insertAccount(int serverId, int userId, int accountGroupId,
                              String image, String name, String address, String zip, int areaId,
                              String email, String phone, String fax, String website, String pan,
                              String cst, String tin, String ecc, String iesc, String transport, String other, double outstanding, int cform, String itp, String utp, int status) {
        ContentValues values = new ContentValues();
        if (serverId == 0)
            values.putNull(accountServerIdColumn);
        else
            values.put(accountServerIdColumn, serverId);
        if (userId == 0)
            values.putNull(accountUserIdColumn);
        else
            values.put(accountUserIdColumn, userId);
        values.put(accountGroupIdColumn, accountGroupId);
        values.put(accountImageColumn, image);
        values.put(accountNameColumn, name);
        values.put(accountAddressColumn, address);
        values.put(accountZipColumn, zip);
        values.put(accountAreaIdColumn, areaId);
        values.put(accountEmailColumn, email);
        values.put(accountPhoneColumn, phone);
        values.put(accountFaxColumn, fax);
        values.put(accountWebsiteColumn, website);
        values.put(accountPanColumn, pan);
        values.put(accountCstColumn, cst);
        values.put(accountTinColumn, tin);
        values.put(accountEccColumn, ecc);
        values.put(accountIescColumn, iesc);
        values.put(accountTransportColumn, transport);
        values.put(accountOtherColumn, other);
        // This is an exact double comparison: 0.0 and -0.0 become NULL, while 0.001 is stored as
        // is.
        if (outstanding == 0) {
            values.putNull(accountOutstandingColumn);
        } else {
            values.put(accountOutstandingColumn, outstanding);
        }
        values.put(accountCformColumn, cform);
        values.put(accountItpColumn, itp);
        if (utp.isEmpty())
            values.putNull(accountUtpColumn);
        else
            values.put(accountUtpColumn, utp);
        values.put(accountStatusColumn, status);
        return database.insert("account", null, values);
    }

    /**
     * server_id and staff_expense_id map 0 to NULL, while m_staff_expense_id is always written.
     * server_id is named here through staffExpenseServerIdColumn and in updateExpenseAttachment
     * through attachmentServerId; both hold "server_id".
     */
    public long insertExpenseAttachment(int serverId, int staffExpenseId, int mStaffExpenseId, String name, String url, String mUrl, String itp, String utp, int status, int isNew) {
        ContentValues values = new ContentValues();
        if (serverId == 0)
            values.putNull(staffExpenseServerIdColumn);
        else
            values.put(staffExpenseServerIdColumn, serverId);
        if (staffExpenseId == 0)
            values.putNull(attachmentStaffExpenseId);
        else
            values.put(attachmentStaffExpenseId, staffExpenseId);

        values.put(attachmentMStaffExpenseIdColumn, mStaffExpenseId);
        values.put(attachmentName, name);
        values.put(attachmentUrl, url);
        values.put(attachmentMUrlColumn, mUrl);
        values.put(attachmentItp, itp);

        values.put(attachmentStatusColumn, status);
        values.put(attachmentIsNewColumn, isNew);
        if (utp == null)
            values.putNull(attachmentUtp);
        else
            values.put(attachmentUtp, utp);
        return database.insert(
                "staff_expense_attachment", null, values);
    }

    /**
     * Matched on server_id, not on a local row key, so id must be the server's id, and every row
     * holding that server_id is updated.
     */
    public long updateOrderLog(int id, int orderId, int messageId, String time, String log, String logBy, String logType, String itp, String utp, int status) {
        ContentValues values = new ContentValues();
        values.put(orderLogOrderIdColumn, orderId);
        values.put(orderLogMessageIdColumn, messageId);
        values.put(orderLogColumn, log);
        values.put(orderLogByColumn, logBy);
        values.put(orderLogTypeColumn, logType);
        values.put(orderLogStatusColumn, status);
        values.put(orderLogItpColumn, itp);
        values.put(orderLogUtpColumn, utp);
        return database.update("order_log", values, orderLogServerIdColumn
                + " =? ", new String[]{Integer.toString(id)});
    }

    /**
     * Matched on the local _id. server_id and utp are written as given, 0 and null included.
     */
    public long updateStaffExpense(int id, int serverId, String utp) {
        ContentValues values = new ContentValues();
        values.put(staffExpenseServerIdColumn, serverId);
        values.put(staffExpenseUtpColumn, utp);
        return database.update("staff_expense", values,
                expenseIdColumn + " =? ", new String[]{Integer.toString(id)});
    }

    /**
     * itp and utp must not be null, since isEmpty is called on them; empty strings are stored as
     * NULL.
     */
    public long insertStaffExpense(int serverId, int expenseId, String date, double amount, String note, String itp, String utp, int status) {
        ContentValues values = new ContentValues();
        if (serverId == 0)
            values.putNull(staffExpenseServerIdColumn);
        else
            values.put(staffExpenseServerIdColumn, serverId);
        values.put(expenseIdKey, expenseId);
        values.put(expenseDateColumn, date);
        values.put(expenseAmountColumn, amount);
        values.put(expenseNoteColumn, note);
        if (itp.isEmpty())
            values.putNull(expenseItpColumn);
        else
            values.put(expenseItpColumn, itp);
        if (utp.isEmpty())
            values.putNull(staffExpenseUtpColumn);
        else
            values.put(staffExpenseUtpColumn, utp);
        values.put(expenseStatusColumn, status);
        return database.insert("staff_expense", null, values);
    }

    /**
     * Every value is stored as given, with no 0-to-NULL mapping.
     */
    public long insertProductImage(int serverId, int productId, String url, int bit, String itp, String utp) {
        ContentValues values = new ContentValues();

        values.put(productImageServerIdColumn, serverId);
        values.put(productImageProductIdColumn, productId);
        values.put(productImageUrlColumn, url);
        values.put(productImageBitColumn, bit);
        values.put(productImageItpColumn, itp);
        values.put(productImageUtpColumn, utp);
        return database
                .insert("product_image", null, values);
    }

    /**
     * Matched on server_id, so id is the server's id for the staff row. userId, groupId, careaId
     * and pareaId map 0 to NULL; everything else, including a null utp, is written as given.
     */
    public long updateStaff(int id, int userId, String name, int groupId, String image, String caddress, String czip, int careaId, String paddress, String pzip, int pareaId, String dob, String doj, String dol, String email, String cell, String phone, String pan, String guardianName, String guardianPhone, String other, String itp, String utp, int status) {
        ContentValues values = new ContentValues();
        values.put(nameColumn, name);
        if (userId == 0)
            values.putNull(staffUserIdColumn);
        else
            values.put(staffUserIdColumn, userId);
        if (groupId == 0)
            values.putNull(staffGroupColumn);
        else
            values.put(staffGroupColumn, groupId);
        values.put(staffImageColumn, image);
        values.put(staffCaddressColumn, caddress);
        values.put(staffCzipColumn, czip);
        if (careaId == 0)
            values.putNull(staffCareaIdColumn);
        else
            values.put(staffCareaIdColumn, careaId);
        values.put(staffPaddressColumn, paddress);
        values.put(staffPzipColumn, pzip);
        if (pareaId == 0)
            values.putNull(staffPareaIdColumn);
        else
            values.put(staffPareaIdColumn, pareaId);
        values.put(staffDobColumn, dob);
        values.put(staffDojColumn, doj);
        values.put(staffDolColumn, dol);
        values.put(staffEmailColumn, email);
        values.put(staffCellColumn, cell);
        values.put(staffPhoneColumn, phone);
        values.put(staffPanColumn, pan);
        values.put(staffGuardianNameColumn, guardianName);
        values.put(staffGuardianPhoneColumn, guardianPhone);
        values.put(staffOtherColumn, other);
        values.put(staffItpColumn, itp);
        values.put(staffUtpColumn, utp);
        values.put(staffStatusColumn, status);

        return database.update("staff", values, staffServerIdColumn
                + " =? ", new String[]{Integer.toString(id)});
    }

    /**
     * accountId goes into the server_id column, alongside name and utp, all written as given.
     */
    public long updateAccount(int id, int accountId, String name, String utp) {

        ContentValues values = new ContentValues();
        values.put(accountServerIdColumn, accountId);
        values.put(accountNameColumn, name);
        values.put(accountUtpColumn, utp);
        return database.update("account", values,
                accountRowIdColumn + " =? ", new String[]{Integer.toString(id)});
    }

    /**
     * userId is stored in the server_id column, and every value is written as given.
     */
    public long insertUser(int userId, int staffId, String username, String password, int status, String utp) {
        ContentValues values = new ContentValues();

        values.put(serverIdColumn, userId);
        values.put(staffIdKey, staffId);
        values.put(usernameColumn, username);
        values.put(passwordColumn, password);
        values.put(userStatusColumn, status);
        values.put(usersUtpColumn, utp);
        return database.insert("users", null, values);
    }

    /**
     * Matched on server_id, so id is the server's delivery id. server_id and m_order_id are left
     * untouched, and itp and utp are written as given, null included.
     */
    public long updateOrderDelivery(int id, int orderId, String date, String invoiceId, String invoiceDate, double invoiceAmount, String transport, String lrNo, String lrDate, String driverName, String driverPhone, double freightAmount, int cartoonCount, String itp, String utp, int status) {
        ContentValues values = new ContentValues();
        values.put(orderDeliveryOrderIdColumn, orderId);
        values.put(deliveryDateColumn, date);
        values.put(deliveryInvoiceIdColumn, invoiceId);
        values.put(deliveryInvoiceDateColumn, invoiceDate);
        values.put(deliveryInvoiceAmountColumn, invoiceAmount);
        values.put(deliveryTransportColumn, transport);
        values.put(deliveryLrNoColumn, lrNo);
        values.put(deliveryLrDateColumn, lrDate);
        values.put(deliveryDriverNameColumn, driverName);
        values.put(deliveryDriverPhoneColumn, driverPhone);
        values.put(deliveryFreightAmountColumn, freightAmount);
        values.put(deliveryCartoonCountColumn, cartoonCount);
        values.put(deliveryItpColumn, itp);

        values.put(deliveryUtpColumn, utp);

        return database.update("order_delivery", values,
                orderDeliveryServerIdColumn + " =? ", new String[]{Integer.toString(id)});
    }

    /**
     * The caller supplies _id, the same value deleteTempAccount matches on. An accountId of 0 is
     * stored as NULL, and a null utp as NULL.
     */
    public long insertTempAccount(int temp_account_id, int accountId, String name, String address, String zip, int areaId,
                                  String email, String phone, String fax, String website, String pan,
                                  String cst, String tin, String ecc, String iesc, String other, String utp) {
        ContentValues values = new ContentValues();
        values.put(tempAccountIdColumn, temp_account_id);
        if (accountId == 0)
            values.putNull(tempAccountAccountIdColumn);
        else
            values.put(tempAccountAccountIdColumn, accountId);
        values.put(tempAccountNameColumn, name);
        values.put(tempAccountAddressColumn, address);
        values.put(tempAccountZipColumn, zip);
        values.put(tempAccountAreaIdColumn, areaId);
        values.put(tempAccountEmailColumn, email);
        values.put(tempAccountPhoneColumn, phone);
        values.put(tempAccountFaxColumn, fax);
        values.put(tempAccountWebsiteColumn, website);
        values.put(tempAccountPanColumn, pan);
        values.put(tempAccountCstColumn, cst);
        values.put(tempAccountTinColumn, tin);
        values.put(tempAccountEccColumn, ecc);
        values.put(tempAccountIescColumn, iesc);
        values.put(tempAccountOtherColumn, other);
        if (utp == null)
            values.putNull(tempAccountUtpColumn);
        else
            values.put(tempAccountUtpColumn, utp);
        return database.insert(
                "temp_account", null, values);

    }

}
