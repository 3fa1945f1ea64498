package com.daltavia.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.daltavia.config.SalesApplication;

import org.json.JSONArray;
import org.json.JSONException;

/*
 * Column and JSON key names of the local database tables, and methods that bulk-insert
 * money collections, money payment modes, visit logs and visit reasons from JSON arrays
 * into the local database.
 */
@SuppressLint("SimpleDateFormat")
public class DatabaseTables {

    /**
     * The JSON key "id" carries each record's server row id. The insert methods below read it
     * under this name and store it in server_id, never in _id. These fields are public and not
     * final, so reassigning one changes the SQL and JSON keys built by any later insert call.
     */
    public static String idColumn = "id";
    public static String midColumn = "mid";
    public static String lastSyncTimeColumn = "last_sync_time";

    /**
     * Each table's local row id is "_id", separate from server_id. Android's CursorAdapter
     * requires a column with exactly this name, so keep it if cursors over these tables feed such
     * adapters.
     */
    public static String userRowIdColumn = "_id";
    public static String userServerIdColumn = "server_id";
    public static String userStaffIdColumn = "staff_id";
    public static String userUsernameColumn = "username";
    public static String userPasswordColumn = "password";
    public static String userUtpColumn = "utp";
    public static String userStatusColumn = "status";

    public static String companyRowIdColumn = "_id";
    public static String companyServerIdColumn = "server_id";
    public static String companyNameColumn = "name";
    public static String companyLogoColumn = "logo";
    public static String companyAddressColumn = "address";
    public static String companyCityColumn = "city";
    public static String companyStateColumn = "state";
    public static String companyCountryColumn = "country";
    public static String companyPincodeColumn = "pincode";
    public static String companyMobileColumn = "mobile";
    public static String companyPhoneColumn = "phone";
    public static String companyStatusColumn = "status";
    public static String companySortCategoryWiseColumn = "sort_category_wise";

    public static String staffRowIdColumn = "_id";
    public static String staffServerIdColumn = "server_id";
    public static String staffNameColumn = "name";
    public static String staffUserIdColumn = "user_id";
    public static String staffGroupColumn = "staff_group";
    public static String staffImageColumn = "image";
    public static String staffCurrentAddressColumn = "caddress";
    public static String staffCurrentZipColumn = "czip";
    public static String staffCurrentAreaIdColumn = "carea_id";
    public static String staffPermanentAddressColumn = "paddress";
    public static String staffPermanentZipColumn = "pzip";
    public static String staffPermanentAreaIdColumn = "parea_id";
    public static String staffDobColumn = "dob";
    public static String staffDojColumn = "doj";
    public static String staffDolColumn = "dol";
    public static String staffEmailColumn = "email";
    public static String staffCellColumn = "cell";
    public static String staffPhoneColumn = "phone";
    public static String staffPanColumn = "pan";
    public static String staffGuardianNameColumn = "guardian_name";
    public static String staffGuardianContactNoColumn = "guardian_contact_no";
    public static String staffOtherColumn = "other";
    public static String staffItpColumn = "itp";
    public static String staffUtpColumn = "utp";
    public static String staffStatusColumn = "status";

    public static String staffAreaRowIdColumn = "_id";
    public static String staffAreaServerIdColumn = "server_id";
    public static String staffAreaStaffIdColumn = "staff_id";
    public static String staffAreaAreaIdColumn = "area_id";
    public static String staffAreaItpColumn = "itp";
    public static String staffAreaUtpColumn = "utp";
    public static String staffAreaStatusColumn = "status";

    public static String deviceRowIdColumn = "_id";
    public static String deviceServerIdColumn = "server_id";
    public static String deviceStaffIdColumn = "staff_id";
    public static String deviceNameColumn = "device_name";
    public static String deviceIdColumn = "device_id";
    public static String deviceLastActiveColumn = "last_active";
    public static String deviceItpColumn = "itp";
    public static String deviceUtpColumn = "utp";
    public static String deviceStatusColumn = "status";

    public static String staffExpenseRowIdColumn = "_id";
    public static String staffExpenseServerIdColumn = "server_id";
    public static String staffExpenseExpenseIdColumn = "expense_id";
    public static String staffExpenseDateColumn = "date";
    public static String staffExpenseAmountColumn = "amount";
    public static String staffExpenseNoteColumn = "note";
    public static String staffExpenseMitpColumn = "mitp";
    public static String staffExpenseItpColumn = "itp";
    public static String staffExpenseUtpColumn = "utp";
    public static String staffExpenseStatusColumn = "status";

    public static String expenseAttachmentRowIdColumn = "_id";
    public static String expenseAttachmentServerIdColumn = "server_id";
    public static String expenseAttachmentStaffExpenseIdColumn = "staff_expense_id";
    public static String expenseAttachmentMStaffExpenseIdColumn = "m_staff_expense_id";
    public static String expenseAttachmentNameColumn = "name";
    public static String expenseAttachmentUrlColumn = "url";
    public static String expenseAttachmentMUrlColumn = "m_url";
    public static String expenseAttachmentItpColumn = "itp";
    public static String expenseAttachmentMitpColumn = "mitp";
    public static String expenseAttachmentUtpColumn = "utp";
    public static String expenseAttachmentStatusColumn = "status";
    public static String expenseAttachmentIsNewColumn = "is_new";

    public static String locationRowIdColumn = "_id";
    public static String locationServerIdColumn = "server_id";
    public static String locationStaffIdColumn = "staff_id";
    public static String locationMAccountIdColumn = "m_account_id";
    public static String locationAccountIdColumn = "account_id";
    public static String locationLatitudeColumn = "latitude";
    public static String locationLongitudeColumn = "longitude";
    public static String locationVisitDateColumn = "visit_date";
    public static String locationMitpColumn = "mitp";
    public static String locationItpColumn = "itp";
    public static String locationUtpColumn = "utp";

    public static String areaRowIdColumn = "_id";
    public static String areaServerIdColumn = "server_id";
    public static String areaNameColumn = "name";
    public static String areaCodeColumn = "code";
    public static String areaParentColumn = "parent";
    public static String areaPathColumn = "path";
    public static String areaBitColumn = "bit";
    public static String areaItpColumn = "itp";
    public static String areaUtpColumn = "utp";
    public static String areaStatusColumn = "status";

    public static String messageRowIdColumn = "_id";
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
    public static String messageMitpColumn = "mitp";
    public static String messageUtp = "utp";
    public static String messageStatus = "status";

    public static String staffMessageRowIdColumn = "_id";
    public static String staffMessageServerIdColumn = "server_id";
    public static String staffMessageBodyColumn = "message";
    public static String staffMessageDateColumn = "date";
    public static String staffMessageSenderColumn = "sender";
    public static String staffMessageReceiverColumn = "receiver";
    public static String staffMessageSendByColumn = "send_by";
    public static String staffMessageSeenColumn = "seen";
    public static String staffMessageItpColumn = "itp";
    public static String staffMessageMitpColumn = "mitp";
    public static String staffMessageUtpColumn = "utp";

    public static String messageAttachmentRowIdKey = "_id";
    public static String staffMessageAttachmentServerIdColumn = "server_id";
    public static String staffMessageAttachmentMessageIdColumn = "message_id";
    public static String messageLocalIdKey = "m_message_id";
    public static String staffMessageAttachmentNameColumn = "name";
    public static String staffMessageAttachmentUrlColumn = "url";
    public static String staffMessageAttachmentMUrlColumn = "m_url";
    public static String staffMessageAttachmentItpColumn = "itp";
    public static String staffMessageAttachmentMitpColumn = "mitp";
    public static String staffMessageAttachmentUtpColumn = "utp";
    public static String staffMessageAttachmentStatusColumn = "status";
    public static String staffMessageAttachmentIsNewColumn = "is_new";

    public static String newsRowIdColumn = "_id";
    public static String newsServerIdColumn = "server_id";
    public static String newsTitleColumn = "title";
    public static String newsTextColumn = "text";
    public static String newsFromColumn = "news_from";
    public static String newsToColumn = "news_to";
    public static String newsByColumn = "news_by";
    public static String newsItpColumn = "itp";
    public static String newsMitpColumn = "mitp";
    public static String newsUtpColumn = "utp";
    public static String newsStatusColumn = "status";

    public static String newsAttachmentRowIdColumn = "_id";
    public static String newsAttachmentServerIdColumn = "server_id";
    public static String newsAttachmentNewsIdColumn = "news_id";
    public static String newsAttachmentDateColumn = "date";
    public static String newsAttachmentNameColumn = "name";
    public static String newsAttachmentUrlColumn = "url";
    public static String newsAttachmentStatusColumn = "status";
    public static String newsAttachmentItpColumn = "itp";
    public static String newsAttachmentMitpColumn = "mitp";
    public static String newsAttachmentUtpColumn = "utp";

    public static String productRowIdColumn = "_id";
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

    public static String productImageRowIdColumn = "_id";
    public static String productImageServerIdColumn = "server_id";
    public static String productImageProductIdColumn = "product_id";
    public static String productImageUrlColumn = "url";
    public static String productImageBitColumn = "bit";
    public static String productImageItpColumn = "itp";
    public static String productImageUtpColumn = "utp";

    public static String productCategoryRowIdColumn = "_id";
    public static String productCategoryServerIdColumn = "server_id";
    public static String productCategoryNameColumn = "name";
    public static String productCategoryItpColumn = "itp";
    public static String productCategoryUtpColumn = "utp";
    public static String productCategoryStatusColumn = "status";
    public static String productCategoryPriorityColumn = "priority";

    public static String productToCategoryRowIdColumn = "_id";
    public static String productToCategoryServerIdColumn = "server_id";
    public static String productToCategoryProductIdColumn = "product_id";
    public static String productToCategoryCategoryIdColumn = "category_id";
    public static String productToCategoryItpColumn = "itp";
    public static String productToCategoryUtpColumn = "utp";
    public static String productToCategoryStatusColumn = "status";

    public static String transportRowIdColumn = "_id";
    public static String transportServerIdColumn = "server_id";
    public static String transportNameColumn = "name";
    public static String transportEmailColumn = "email";
    public static String transportAddressColumn = "address";
    public static String transportAreaIdColumn = "area_id";
    public static String transportPincodeColumn = "pincode";
    public static String transportPhoneColumn = "phone";
    public static String transportMobileColumn = "mobile";
    public static String transportItpColumn = "itp";
    public static String transportUtpColumn = "utp";
    public static String transportStatusColumn = "status";

    public static String accountRowIdColumn = "_id";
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
    public static String accountMitpColumn = "mitp";
    public static String accountStatusColumn = "status";

    public static String tempAccountIdColumn = "_id";
    public static String tempAccountAccountIdColumn = "account_id";
    public static String tempAccountNameColumn = "name";
    public static String tempAccountAddressColumn = "address";
    public static String tempAccountZipColumn = "zip";
    public static String tempAccountAreaIdColumn = "area_id";
    public static String tempAccountEmailColumn = "email";
    public static String tempAccountPhoneColumn = "phone";
    public static String tempAccountFaxColumn = "fax";
    public static String tempAccountWebsiteColumn = "website";
    public static String tempAccountPanColumn = "pan";
    public static String tempAccountCstColumn = "cst";
    public static String tempAccountTinColumn = "tin";
    public static String tempAccountEccColumn = "ecc";
    public static String tempAccountIescColumn = "iesc";
    public static String tempAccountOtherColumn = "other";
    public static String tempAccountMitpColumn = "mitp";
    public static String tempAccountUtpColumn = "utp";

    public static String accountGroupRowIdColumn = "_id";
    public static String accountGroupServerId = "server_id";
    public static String accountGroupName = "name";
    public static String accountGroupItp = "itp";
    public static String accountGroupUtp = "utp";
    public static String accountGroupIsDefault = "is_default";
    public static String accountGroupStatus = "status";

    public static String rateRowIdColumn = "_id";
    public static String rateServerIdColumn = "server_id";
    public static String rateProductIdColumn = "product_id";
    public static String rateAccountGroupIdColumn = "account_group_id";
    public static String rateColumn = "rate";
    public static String rateDiscountColumn = "discount";
    public static String rateOfferDiscountColumn = "offer_discount";
    public static String rateItpColumn = "itp";
    public static String rateUtpColumn = "utp";

    public static String expenseRowIdColumn = "_id";
    public static String expenseServerIdColumn = "server_id";
    public static String expenseNameColumn = "name";
    public static String expenseFixedAmount = "fixed_expense";
    public static String expenseItpColumn = "itp";
    public static String expenseUtpColumn = "utp";
    public static String expenseStatusColumn = "status";

    public static String orderRowIdColumn = "_id";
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

    public static String orderProductRowIdColumn = "_id";
    public static String orderProductServerIdColumn = "server_id";
    public static String orderProductOrderIdColumn = "order_id";
    public static String orderProductMOrderIdColumn = "m_order_id";
    public static String orderProductProductIdColumn = "product_id";
    public static String orderProductQuantityColumn = "quantity";
    public static String orderProductRateColumn = "rate";
    public static String orderProductDiscountColumn = "discount";
    public static String orderProductItpColumn = "itp";
    public static String orderProductMitpColumn = "mitp";
    public static String orderProductUtpColumn = "utp";
    public static String orderProductStatusColumn = "status";

    public static String orderLogRowIdColumn = "_id";
    public static String orderLogServerIdColumn = "server_id";
    public static String orderLogOrderIdColumn = "order_id";
    public static String orderLogMOrderIdColumn = "m_order_id";
    public static String orderLogMessageIdColumn = "message_id";
    public static String orderLogMMessageIdColumn = "m_message_id";
    public static String orderLogDateColumn = "date";
    public static String orderLogColumn = "log";
    public static String orderLogByColumn = "log_by";
    public static String orderLogTypeColumn = "log_type";
    public static String orderLogItpColumn = "itp";
    public static String orderLogMitpColumn = "mitp";
    public static String orderLogUtpColumn = "utp";
    public static String orderLogStatusColumn = "status";

    public static String deliveryRowIdColumn = "_id";
    public static String deliveryServerIdColumn = "server_id";
    public static String deliveryOrderIdColumn = "order_id";
    public static String deliveryMOrderIdColumn = "m_order_id";
    public static String deliveryDateColumn = "date";
    public static String deliveryInvoiceIdColumn = "invoice_id";
    public static String deliveryInvoiceDateColumn = "invoice_date";
    public static String deliveryInvoiceAmountColumn = "invoice_amount";
    public static String deliveryTransportColumn = "transport";
    public static String deliveryLrNoColumn = "lr_no";
    public static String deliveryLrDateColumn = "lr_date";
    public static String deliveryDriverNameColumn = "driver_name";
    public static String deliveryDriverPhoneNoColumn = "driver_phone_no";
    public static String deliveryFreightAmountColumn = "freight_amount";
    public static String deliveryNoOfCartoonColumn = "no_of_cartoon";
    public static String deliveryItpColumn = "itp";
    public static String deliveryMitpColumn = "mitp";
    public static String deliveryUtpColumn = "utp";
    public static String deliveryStatusColumn = "status";

    public static String deliveryProductRowIdColumn = "_id";
    public static String deliveryProductServerIdColumn = "server_id";
    public static String deliveryProductOrderDeliveryIdColumn = "order_delivery_id";
    public static String deliveryProductProductIdColumn = "product_id";
    public static String deliveryProductQuantityColumn = "quantity";
    public static String deliveryProductPriceColumn = "price";
    public static String deliveryProductDiscountColumn = "discount";
    public static String deliveryProductItpColumn = "itp";
    public static String deliveryProductMitpColumn = "mitp";
    public static String deliveryProductUtpColumn = "utp";
    public static String deliveryProductStatusColumn = "status";

    /**
     * These names serve both as column names and as JSON keys. insertMoneyCollections reads each
     * field from the server object under the same string it writes as the column, so renaming a
     * column also renames the key expected in the payload. _id is not in the insert list, so its
     * value comes from the table schema.
     */
    public static String collectionRowIdColumn = "_id";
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
    public static String moneyCollectionMitpColumn = "mitp";
    public static String moneyCollectionItpColumn = "itp";
    public static String moneyCollectionUtpColumn = "utp";
    public static String moneyCollectionStatusColumn = "status";

    public static String moneyModeRowIdColumn = "_id";
    public static String moneyModeServerId = "server_id";
    public static String moneyModeName = "name";
    public static String moneyModeItp = "itp";
    public static String moneyModeUtp = "utp";
    public static String moneyModeStatus = "status";

    public static String visitLogRowIdColumn = "_id";
    public static String logServerIdColumn = "server_id";
    public static String logAccountIdColumn = "account_id";
    public static String logMAccountIdColumn = "m_account_id";
    public static String logStaffIdColumn = "staff_id";
    public static String logNoteColumn = "note";
    public static String visitLogMitpColumn = "mitp";
    public static String logItpColumn = "itp";
    public static String logUtpColumn = "utp";
    public static String logStatusColumn = "status";

    public static String visitReasonRowIdColumn = "_id";
    public static String visitReasonServerIdColumn = "server_id";
    public static String visitReasonNameColumn = "name";
    public static String visitReasonItpColumn = "itp";
    public static String visitReasonUtpColumn = "utp";
    public static String visitReasonStatusColumn = "status";

    public static String visitToReasonRowIdKey = "_id";
    public static String reasonServerIdColumn = "server_id";
    public static String reasonVisitLogIdColumn = "visit_log_id";
    public static String reasonMVisitLogIdColumn = "m_visit_log_id";
    public static String reasonIdColumn = "reason_id";
    public static String reasonItpColumn = "itp";
    public static String reasonMitpColumn = "mitp";
    public static String reasonUtpColumn = "utp";
    public static String reasonStatusColumn = "status";
    /**
     * Only the constructor sets context. databaseHelper and database stay null until assigned from
     * outside this class.
     */
    public final Context context;
    public DatabaseHelper databaseHelper;
    /**
     * Must hold an open SQLiteDatabase before any insert method is called. Each method calls
     * beginTransaction on it with no null check.
     */
    public SQLiteDatabase database;

    /**
     * Keeps the Context only. It neither creates databaseHelper nor opens database.
     */
    public DatabaseTables(Context ctx) {
        this.context = ctx;
    }

    /**
     * Inserts one money_collection row per array element, all in one transaction. It is all or
     * nothing: the first bad element rolls back every row already inserted by this call. An empty
     * array commits an empty transaction.
     */
    public void insertMoneyCollections(JSONArray moneyCollections) {
        // The order of this column list fixes the bind indexes: index n fills the nth column named
        // here. That is why receipt is 13 and date is 14, after status at 12. Adding a column
        // needs one more "?" and a bind at the matching index. mitp is not inserted, so it takes
        // its schema default.
        String sql = "INSERT INTO money_collection(" + moneyCollectionServerIdColumn + "," + collectionAccountIdColumn + "," + moneyCollectionMAccountIdColumn + "," +
                moneyCollectionStaffIdColumn + "," + moneyAmountColumn + "," + collectionPaymentModeIdColumn + "," + moneyCollectionReferenceColumn + "," +
                moneyCollectionNoteColumn + "," + moneyCollectionTypeColumn + "," + moneyCollectionItpColumn + "," + moneyCollectionUtpColumn + "," +
                moneyCollectionStatusColumn + "," + moneyCollectionReceiptColumn + "," + moneyCollectionDateColumn + "," + moneyCollectionPaymentStatusColumn + "," +
                moneyChequeDateColumn +
                ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
        // This try covers the whole loop. A JSONException from any element, including a non-object
        // element or a bad "id", skips every later element and the commit.
        try {
            // One transaction gives a single commit for the whole array instead of one per row. It
            // also lets a failure part-way undo the rows already executed.
            database.beginTransaction();
            // Compiled once and reused for every element; only the bound values change per row.
            SQLiteStatement stmt = database.compileStatement(sql);
            // Per element, "id" is required. It is read with getInt, so a missing, null or
            // non-numeric value throws, and the value must fit a signed 32-bit int. Every other
            // key is optional: isNull is true both for an absent key and for JSON null, and either
            // case binds SQL NULL. getString converts numbers to text, so a status of 1 binds "1".
            // getLong accepts numeric strings, so "42" binds 42.
            for (int i = 0; i < moneyCollections.length(); i++) {
                // Resets all sixteen indexes before this element's values are bound. Every branch
                // below binds its index, so nothing from the previous element carries over.
                stmt.clearBindings();

                /*server id*/
                stmt.bindLong(1, moneyCollections.getJSONObject(i).getInt(idColumn));
                /*account id*/
                if (moneyCollections.getJSONObject(i).isNull(collectionAccountIdColumn))
                    stmt.bindNull(2);
                else
                    stmt.bindLong(2, moneyCollections.getJSONObject(i).getLong(collectionAccountIdColumn));
                /*m account id*/
                if (moneyCollections.getJSONObject(i).isNull(moneyCollectionMAccountIdColumn))
                    stmt.bindNull(3);
                else
                    stmt.bindLong(3, moneyCollections.getJSONObject(i).getLong(moneyCollectionMAccountIdColumn));
                /*staff id*/
                if (moneyCollections.getJSONObject(i).isNull(moneyCollectionStaffIdColumn))
                    stmt.bindNull(4);
                else
                    stmt.bindLong(4, moneyCollections.getJSONObject(i).getLong(moneyCollectionStaffIdColumn));
                /*amount*/
                if (moneyCollections.getJSONObject(i).isNull(moneyAmountColumn))
                    stmt.bindNull(5);
                else
                    stmt.bindLong(5, moneyCollections.getJSONObject(i).getLong(moneyAmountColumn));
                /*payment mode id*/
                if (moneyCollections.getJSONObject(i).isNull(collectionPaymentModeIdColumn))
                    stmt.bindNull(6);
                else
                    stmt.bindLong(6, moneyCollections.getJSONObject(i).getLong(collectionPaymentModeIdColumn));
                /*reference*/
                if (moneyCollections.getJSONObject(i).isNull(moneyCollectionReferenceColumn))
                    stmt.bindNull(7);
                else
                    stmt.bindString(7, moneyCollections.getJSONObject(i).getString(moneyCollectionReferenceColumn));
                /*Note*/
                if (moneyCollections.getJSONObject(i).isNull(moneyCollectionNoteColumn))
                    stmt.bindNull(8);
                else
                    stmt.bindString(8, moneyCollections.getJSONObject(i).getString(moneyCollectionNoteColumn));
                /*Type*/
                if (moneyCollections.getJSONObject(i).isNull(moneyCollectionTypeColumn))
                    stmt.bindNull(9);
                else
                    stmt.bindString(9, moneyCollections.getJSONObject(i).getString(moneyCollectionTypeColumn));
                /*ITP*/
                if (moneyCollections.getJSONObject(i).isNull(moneyCollectionItpColumn))
                    stmt.bindNull(10);
                else
                    stmt.bindString(10, moneyCollections.getJSONObject(i).getString(moneyCollectionItpColumn));
                /*UTP*/
                if (moneyCollections.getJSONObject(i).isNull(moneyCollectionUtpColumn))
                    stmt.bindNull(11);
                else
                    stmt.bindString(11, moneyCollections.getJSONObject(i).getString(moneyCollectionUtpColumn));
                /*status*/
                if (moneyCollections.getJSONObject(i).isNull(moneyCollectionStatusColumn))
                    stmt.bindNull(12);
                else
                    stmt.bindString(12, moneyCollections.getJSONObject(i).getString(moneyCollectionStatusColumn));
                /*receipt*/
                if (moneyCollections.getJSONObject(i).isNull(moneyCollectionReceiptColumn))
                    stmt.bindNull(13);
                else
                    stmt.bindString(13, moneyCollections.getJSONObject(i).getString(moneyCollectionReceiptColumn));
                /*date*/
                if (moneyCollections.getJSONObject(i).isNull(moneyCollectionDateColumn))
                    stmt.bindNull(14);
                else
                    stmt.bindString(14, moneyCollections.getJSONObject(i).getString(moneyCollectionDateColumn));
                /*Payment status*/
                if (moneyCollections.getJSONObject(i).isNull(moneyCollectionPaymentStatusColumn))
                    stmt.bindNull(15);
                else
                    stmt.bindString(15, moneyCollections.getJSONObject(i).getString(moneyCollectionPaymentStatusColumn));
                /*cheque date*/
                if (moneyCollections.getJSONObject(i).isNull(moneyChequeDateColumn))
                    stmt.bindNull(16);
                else
                    stmt.bindString(16, moneyCollections.getJSONObject(i).getString(moneyChequeDateColumn));

                // Plain INSERT. An element whose server id is already stored adds another row,
                // unless the schema rejects it. In that case execute throws
                // SQLiteConstraintException, which the JSONException catch below does not handle.
                stmt.execute();
            }
            // Reached only after every element has been inserted. Without this call endTransaction
            // rolls back.
            database.setTransactionSuccessful();
        } catch (JSONException e) {
            // Only JSON errors are caught here. The caller gets no signal, and the table is left
            // as it was before the call.
            Log.e(SalesApplication.logTag, "Money collection Table : " + e.getLocalizedMessage());
        } finally {
            // Runs on every path, including exceptions this method does not catch. It commits only
            // if setTransactionSuccessful ran; otherwise it rolls back.
            database.endTransaction();
        }
    }

    /**
     * Inserts payment modes in one transaction. Unlike insertMoneyCollections, a malformed element
     * is logged and skipped, and the rest still commit. A non-JSON failure, such as a SQLite error
     * from execute or a null array, rolls back the whole batch and is caught rather than rethrown.
     */
    public void insertMoneyPaymentModes(JSONArray moneyModes) {
        // Five placeholders for these five columns, in this order; bind indexes 1 to 5 follow it.
        String sql = "INSERT INTO money_payment_mode(" + moneyModeServerId + "," + moneyModeName + "," + moneyModeItp + "," + moneyModeUtp + "," + moneyModeStatus +
                ") VALUES (?,?,?,?,?);";
        try {
            database.beginTransaction();
            SQLiteStatement stmt = database.compileStatement(sql);
            for (int i = 0; i < moneyModes.length(); i++) {
                // The per-element try ends the element before execute, so a partly bound row is
                // never inserted.
                try {
                    // Also clears values left by a previous element that was abandoned part-way by
                    // a JSONException.
                    stmt.clearBindings();

                    /*server id*/
                    stmt.bindLong(1, moneyModes.getJSONObject(i).getInt(idColumn));
                    /*name*/
                    if (moneyModes.getJSONObject(i).isNull(moneyModeName))
                        stmt.bindNull(2);
                    else
                        stmt.bindString(2, moneyModes.getJSONObject(i).getString(moneyModeName));
                    /*itp*/
                    if (moneyModes.getJSONObject(i).isNull(moneyModeItp))
                        stmt.bindNull(3);
                    else
                        stmt.bindString(3, moneyModes.getJSONObject(i).getString(moneyModeItp));
                    /*utp*/
                    if (moneyModes.getJSONObject(i).isNull(moneyModeUtp))
                        stmt.bindNull(4);
                    else
                        stmt.bindString(4, moneyModes.getJSONObject(i).getString(moneyModeUtp));
                    /*status*/
                    if (moneyModes.getJSONObject(i).isNull(moneyModeStatus))
                        stmt.bindLong(5, 0);
                    else
                        stmt.bindLong(5, moneyModes.getJSONObject(i).getLong(moneyModeStatus));

                    // Status is the only field that never becomes NULL: a missing or JSON null
                    // status is stored as 0. Name, itp and utp bind NULL when absent. "id" is
                    // still required through getInt.
                    stmt.execute();
                } catch (JSONException e) {
                    // Reports the skipped element and continues with the next index.
                    Log.e(SalesApplication.logTag, "TABLE_MONEY_PAYMENT_MODE Table : " + e.getLocalizedMessage());
                }
            }
            // Called even when elements were skipped, so the committed rows can be fewer than the
            // array length.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            // Only exceptions outside the per-element catch land here. setTransactionSuccessful is
            // not reached, so the finally block rolls back the whole batch. This is logged at
            // debug level, unlike the per-element errors.
            Log.d(SalesApplication.logTag, "TABLE_MONEY_PAYMENT_MODE : " + e.getLocalizedMessage());
        } finally {
            // Commits or rolls back depending on whether setTransactionSuccessful ran.
            database.endTransaction();
        }
    }

    /**
     * Inserts visit logs with the same all-or-nothing rule as insertMoneyCollections: one bad
     * element rolls back the whole array. Only "id" is required; the other fields bind NULL when
     * absent or JSON null. Status is bound as text through getString, not as an integer as in the
     * payment mode insert.
     */
    public void insertVisitLogs(JSONArray visitLogs) {
        // Eight placeholders; bind indexes follow this column list. mitp is not inserted, so it
        // takes its schema default.
        String sql = "INSERT INTO visit_log(" + logServerIdColumn + "," + logAccountIdColumn + "," + logMAccountIdColumn + "," + logStaffIdColumn + "," +
                logNoteColumn + "," + logItpColumn + "," + logUtpColumn + "," + logStatusColumn +
                ") VALUES (?,?,?,?,?,?,?,?);";

        // A single try around the loop, so the first JSONException skips the commit for all
        // elements.
        try {
            database.beginTransaction();
            SQLiteStatement stmt = database.compileStatement(sql);
            for (int i = 0; i < visitLogs.length(); i++) {
                // All eight indexes are rebound on every path, so no value from the previous
                // element survives.
                stmt.clearBindings();

                /*server id*/
                stmt.bindLong(1, visitLogs.getJSONObject(i).getInt(idColumn));
                /*account id*/
                if (visitLogs.getJSONObject(i).isNull(logAccountIdColumn))
                    stmt.bindNull(2);
                else
                    stmt.bindLong(2, visitLogs.getJSONObject(i).getLong(logAccountIdColumn));
                /*m account id*/
                if (visitLogs.getJSONObject(i).isNull(logMAccountIdColumn))
                    stmt.bindNull(3);
                else
                    stmt.bindLong(3, visitLogs.getJSONObject(i).getLong(logMAccountIdColumn));
                /*staff id*/
                if (visitLogs.getJSONObject(i).isNull(logStaffIdColumn))
                    stmt.bindNull(4);
                else
                    stmt.bindLong(4, visitLogs.getJSONObject(i).getLong(logStaffIdColumn));
                /*note*/
                if (visitLogs.getJSONObject(i).isNull(logNoteColumn))
                    stmt.bindNull(5);
                else
                    stmt.bindString(5, visitLogs.getJSONObject(i).getString(logNoteColumn));
                /*ITP*/
                if (visitLogs.getJSONObject(i).isNull(logItpColumn))
                    stmt.bindNull(6);
                else
                    stmt.bindString(6, visitLogs.getJSONObject(i).getString(logItpColumn));
                /*UTP*/
                if (visitLogs.getJSONObject(i).isNull(logUtpColumn))
                    stmt.bindNull(7);
                else
                    stmt.bindString(7, visitLogs.getJSONObject(i).getString(logUtpColumn));
                /*status*/
                if (visitLogs.getJSONObject(i).isNull(logStatusColumn))
                    stmt.bindNull(8);
                else
                    stmt.bindString(8, visitLogs.getJSONObject(i).getString(logStatusColumn));

                // Plain INSERT. A repeated server id adds another row unless the schema rejects
                // it, and that SQLite exception is not caught here.
                stmt.execute();
            }
            // Reached only when every element was inserted.
            database.setTransactionSuccessful();
        } catch (JSONException e) {
            // Logged only; the caller is not told that nothing was stored.
            Log.e(SalesApplication.logTag, "TABLE_VISIT_LOG Table : " + e.getLocalizedMessage());
        } finally {
            // Rolls back unless setTransactionSuccessful ran.
            database.endTransaction();
        }
    }

    /**
     * Inserts visit reasons, skipping malformed elements as insertMoneyPaymentModes does. Status
     * is mandatory here: getLong throws on a missing or JSON null status, so that element is
     * skipped instead of being stored with 0.
     */
    public void insertVisitReasons(JSONArray visitReasons) {
        // Five placeholders matching these five columns in order.
        String sql = "INSERT INTO visit_reason(" + visitReasonServerIdColumn + "," + visitReasonNameColumn + "," + visitReasonItpColumn + "," +
                visitReasonUtpColumn + "," + visitReasonStatusColumn +
                ") VALUES (?,?,?,?,?);";
        try {
            database.beginTransaction();
            SQLiteStatement stmt = database.compileStatement(sql);
            for (int i = 0; i < visitReasons.length(); i++) {
                // The per-element try limits a JSON error to the current element.
                try {
                    // Clears values left by an element that failed part-way.
                    stmt.clearBindings();

                    /*server id*/
                    stmt.bindLong(1, visitReasons.getJSONObject(i).getInt(idColumn));
                    /*name*/
                    if (visitReasons.getJSONObject(i).isNull(visitReasonNameColumn))
                        stmt.bindNull(2);
                    else
                        stmt.bindString(2, visitReasons.getJSONObject(i).getString(visitReasonNameColumn));
                    /*itp*/
                    if (visitReasons.getJSONObject(i).isNull(visitReasonItpColumn))
                        stmt.bindNull(3);
                    else
                        stmt.bindString(3, visitReasons.getJSONObject(i).getString(visitReasonItpColumn));
                    /*utp*/
                    if (visitReasons.getJSONObject(i).isNull(visitReasonUtpColumn))
                        stmt.bindNull(4);
                    else
                        stmt.bindString(4, visitReasons.getJSONObject(i).getString(visitReasonUtpColumn));
                    /*status*/
                    stmt.bindLong(5, visitReasons.getJSONObject(i).getLong(visitReasonStatusColumn));

                    // Reached only when both "id" and status parsed.
                    stmt.execute();
                } catch (JSONException e) {
                    // Skips this element and continues with the next.
                    Log.e(SalesApplication.logTag, "TABLE_VISIT_REASON Table : " + e.getLocalizedMessage());
                }
            }
            // Commits the elements that were inserted, even if some were skipped.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            // Catches non-JSON failures; the whole batch rolls back and nothing is rethrown.
            Log.d(SalesApplication.logTag, "TABLE_VISIT_REASON : " + e.getLocalizedMessage());
        } finally {
            // Commits or rolls back depending on whether setTransactionSuccessful ran.
            database.endTransaction();
        }
    }

}
