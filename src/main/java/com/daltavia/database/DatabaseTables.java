/*
 * Stores the names of the app's local SQLite tables and columns in public static strings that are
 * not final, and provides instance methods that read and write those tables through one shared
 * SQLiteDatabase field. open creates a DatabaseHelper and keeps its writable database, so open
 * must run before any other instance method, and close releases the database again. Server data
 * arrives as JSONArrays, which the bulk methods insert inside one transaction with a compiled
 * statement that is reused for each row. Single-row helpers build ContentValues, and many of them
 * store a zero id as NULL. Rows created on the device keep server_id and utp NULL until a sync
 * update fills them in, and the getUnsynced... queries and similar ones select exactly those rows,
 * returning open Cursors that the caller must close.
 */
package com.daltavia.database;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.daltavia.config.SalesApplication;
import com.daltavia.utils.Notifications;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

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
     * JSON key read in every insert method, with its value stored in that table's server_id
     * column.
     * JSON key that holds the server's id. Every insert below writes it into the server_id column,
     * so inserted rows always have a non-null server_id.
     * This is the JSON key carrying the server's id in each incoming object. Its value is written
     * into the server_id column, not into an "id" column.
     */
    public static String idColumn = "id";
    /**
     * Like the other name fields, midColumn is public, static and not final. The methods join the
     * current value into their SQL or JSON lookup each time they run, so assigning a new value to
     * any of these fields changes every statement built after that.
     */
    public static String midColumn = "mid";
    public static String lastSyncTimeColumn = "last_sync_time";

    /**
     * Columns of the users table. Here, as in most tables below, _id is the device's own row key
     * and server_id is the id the server assigned, and each lookup chooses one or the other
     * explicitly. insertUser and updateUser write these same strings through serverIdColumn,
     * usernameColumn, passwordColumn and the users...Key fields.
     */
    public static String userRowIdColumn = "_id";
    public static String userServerIdColumn = "server_id";
    public static String userStaffIdColumn = "staff_id";
    public static String userUsernameColumn = "username";
    public static String userPasswordColumn = "password";
    public static String userUtpColumn = "utp";
    public static String userStatusColumn = "status";

    /**
     * Columns of the company table. insertCompanies fills them from JSON, and updateCompany
     * rewrites the row whose server_id matches. getSortCategoryWise and getCompanyName read
     * whichever row the cursor returns first, so when there are several company rows only that
     * first one is used.
     */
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

    /**
     * Columns of the staff table. insertStaffFromJson uses each of these strings both as the SQL
     * column and as the JSON key it reads. Renaming one of them therefore changes the column
     * written and the key read together.
     */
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

    /**
     * Columns of the staff_area table. Most account, order, visit, area and collection queries
     * inner-join staff_area on area_id with status 0. Only accounts and records in areas covered
     * by a status 0 row here are visible in those queries.
     */
    public static String staffAreaRowIdColumn = "_id";
    public static String staffAreaServerIdColumn = "server_id";
    public static String staffAreaStaffIdColumn = "staff_id";
    public static String staffAreaAreaIdColumn = "area_id";
    public static String staffAreaItpColumn = "itp";
    public static String staffAreaUtpColumn = "utp";
    public static String staffAreaStatusColumn = "status";

    /**
     * Columns of the staff_device table. getDeviceStatus looks up a row by device_id and returns
     * its status, or -1 when no row has that device id. insertStaffDevice and updateStaffDevice
     * write these columns through the staffDevice... and ...Key fields.
     */
    public static String deviceRowIdColumn = "_id";
    public static String deviceServerIdColumn = "server_id";
    public static String deviceStaffIdColumn = "staff_id";
    public static String deviceNameColumn = "device_name";
    public static String deviceIdColumn = "device_id";
    public static String deviceLastActiveColumn = "last_active";
    public static String deviceItpColumn = "itp";
    public static String deviceUtpColumn = "utp";
    public static String deviceStatusColumn = "status";

    /**
     * Columns of the staff_expense table. An expense recorded on the device keeps server_id and
     * utp NULL, which is how getStaffExpenses finds it. updateStaffExpense(id, serverId, utp)
     * later sets both on the row with that _id, and the row then drops out of that query.
     */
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

    /**
     * Columns of the staff_expense_attachment table. m_staff_expense_id holds the local _id of an
     * expense that has not been synced, and staff_expense_id holds an expense's server id.
     * getExpenseAttachmentPath takes m_url over url when both are set.
     */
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

    /**
     * Columns of the area table. path and bit drive the name-building subquery in getAreaTree,
     * queryAreasByName and getAreaName. path is searched for an area's ancestor ids, and bit both
     * excludes the 'country' level and sets the order of the name parts.
     */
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

    /**
     * Columns of the message table. A message can refer to its order by server id in order_id or
     * by local row id in m_order_id, and insertMessage stores a zero for either one as NULL.
     * queryOrderLog joins messages by server_id, or by _id while the log's message_id is NULL.
     */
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

    /**
     * Columns of the staff_message table. A message written on the device starts with server_id
     * and utp NULL, which is what getUnsyncedStaffMessages selects. updateStaffMessageSync later
     * sets server_id, date and utp on the row with that local _id.
     */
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

    /**
     * Columns of the staff_message_attachment table. The local _id is matched by
     * updateMessageAttachmentFlags and by the five-argument updateStaffMessageAttachment, while
     * the six-argument overload matches server_id. m_message_id links an attachment to a message
     * that has no server id yet.
     */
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

    /**
     * Columns of the news table. news_from and news_to bound the window that getTodayNews tests.
     * getNewsAttachments links attachments to a news item through news_attachment.news_id.
     */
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

    /**
     * Columns of the product table. queryProducts lists only products with status 0 and sorts them
     * by priority. is_new is written as an integer by insertProduct, updateProduct and
     * saveProducts.
     */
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

    /**
     * Columns of the product_image table. queryProducts joins only images whose bit is 1, so this
     * flag decides which URL a product row carries. A product with no such image gets a NULL url.
     */
    public static String productImageRowIdColumn = "_id";
    public static String productImageServerIdColumn = "server_id";
    public static String productImageProductIdColumn = "product_id";
    public static String productImageUrlColumn = "url";
    public static String productImageBitColumn = "bit";
    public static String productImageItpColumn = "itp";
    public static String productImageUtpColumn = "utp";

    /**
     * Columns of the product_category table. In category-wise mode, queryProducts sorts by this
     * priority before product priority. getProductCategories lists status 0 categories by name,
     * ignoring case.
     */
    public static String productCategoryRowIdColumn = "_id";
    public static String productCategoryServerIdColumn = "server_id";
    public static String productCategoryNameColumn = "name";
    public static String productCategoryItpColumn = "itp";
    public static String productCategoryUtpColumn = "utp";
    public static String productCategoryStatusColumn = "status";
    public static String productCategoryPriorityColumn = "priority";

    /**
     * Columns of the product_to_category table. queryProducts left-joins only links with status 0.
     * A product therefore appears once for each active category link, or once with no category
     * when it has none.
     */
    public static String productToCategoryRowIdColumn = "_id";
    public static String productToCategoryServerIdColumn = "server_id";
    public static String productToCategoryProductIdColumn = "product_id";
    public static String productToCategoryCategoryIdColumn = "category_id";
    public static String productToCategoryItpColumn = "itp";
    public static String productToCategoryUtpColumn = "utp";
    public static String productToCategoryStatusColumn = "status";

    /**
     * Columns of the transport table. queryTransportByName finds a name containing the search text
     * and keeps only status 0 rows. getTransportName looks up a name by server_id.
     */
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

    /**
     * Columns of the account table. An account created on the device has a NULL server_id until
     * updateAccount(id, accountId, name, utp) sets it. Records made in the meantime store the
     * account's _id in m_account_id, and joins use that link only while the record's own server_id
     * is NULL.
     */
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

    /**
     * Columns of the temp_account table. insertTempAccount takes _id from its first argument
     * instead of letting SQLite assign it. deleteTempAccount and updateTempAccount match rows on
     * that same _id.
     */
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

    /**
     * Columns of the account_group table. getDefaultAccountGroupId looks for the group whose name
     * is exactly "default" and returns its server_id; it does not test the is_default column.
     */
    public static String accountGroupRowIdColumn = "_id";
    public static String accountGroupServerId = "server_id";
    public static String accountGroupName = "name";
    public static String accountGroupItp = "itp";
    public static String accountGroupUtp = "utp";
    public static String accountGroupIsDefault = "is_default";
    public static String accountGroupStatus = "status";

    /**
     * Columns of the account_group_to_product_rate table. queryProducts joins rates by product
     * server id and keeps only the rows for the chosen account's group. Each listed product takes
     * its rate, discount and offer_discount from those rows.
     */
    public static String rateRowIdColumn = "_id";
    public static String rateServerIdColumn = "server_id";
    public static String rateProductIdColumn = "product_id";
    public static String rateAccountGroupIdColumn = "account_group_id";
    public static String rateColumn = "rate";
    public static String rateDiscountColumn = "discount";
    public static String rateOfferDiscountColumn = "offer_discount";
    public static String rateItpColumn = "itp";
    public static String rateUtpColumn = "utp";

    /**
     * Columns of the expense table. queryStaffExpenses joins staff_expense.expense_id to this
     * server_id. A staff expense whose expense_id matches no row here is left out of both the list
     * and the total.
     */
    public static String expenseRowIdColumn = "_id";
    public static String expenseServerIdColumn = "server_id";
    public static String expenseNameColumn = "name";
    public static String expenseFixedAmount = "fixed_expense";
    public static String expenseItpColumn = "itp";
    public static String expenseUtpColumn = "utp";
    public static String expenseStatusColumn = "status";

    /**
     * Columns of the ordertab table. queryOrders compares order_by with its user_id argument.
     * m_account_id holds the local account _id for orders placed before their account was synced.
     */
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

    /**
     * Columns of the order_product table. order_id holds an order's server_id and m_order_id holds
     * its local _id. queryOrderProducts and calculateOrderTotal choose between the two with an
     * isServerId flag.
     */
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

    /**
     * Columns of the order_log table. insertOrderLogs adds rows that come from the server, and
     * insertOrderLog adds one row locally and can show a notification. queryOrderLog reads the
     * rows back, newest date first.
     */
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

    /**
     * Columns of the order_delivery table. getOrderDeliveryTotals joins its lines by comparing
     * order_delivery_product.order_delivery_id with this table's server_id, not with _id.
     */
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

    /**
     * Columns of the order_delivery_product table. price, quantity and discount feed the amount
     * that getOrderDeliveryTotals computes. getOrderDeliveryProducts returns only the status 0
     * lines of one delivery.
     */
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
     * Columns of the money_collection table. type splits the two listings: queryMoneyCollections
     * shows type 1 and queryMoneyCollectionsByAccount shows type 0, both limited to status 0.
     * payment_mode_id is joined against money_payment_mode.server_id.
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

    /**
     * Columns of the money_payment_mode table. getPaymentModes and getPaymentModeNames return only
     * modes with status 0. insertMoneyPaymentModes stores a missing status as 0.
     */
    public static String moneyModeRowIdColumn = "_id";
    public static String moneyModeServerId = "server_id";
    public static String moneyModeName = "name";
    public static String moneyModeItp = "itp";
    public static String moneyModeUtp = "utp";
    public static String moneyModeStatus = "status";

    /**
     * Columns of the visit_log table. queryVisitLogs filters and sorts by mitp, since this table
     * has no separate visit date column.
     */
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

    /**
     * Columns of the visit_reason table. getVisitReasons() returns the server_id and name of
     * status 0 reasons, and queryVisitLogs joins reason names through visit_to_reason.reason_id.
     */
    public static String visitReasonRowIdColumn = "_id";
    public static String visitReasonServerIdColumn = "server_id";
    public static String visitReasonNameColumn = "name";
    public static String visitReasonItpColumn = "itp";
    public static String visitReasonUtpColumn = "utp";
    public static String visitReasonStatusColumn = "status";

    /**
     * Columns of the visit_to_reason table. A link points at its visit log by server id in
     * visit_log_id, or by local id in m_visit_log_id while the log has no server id.
     */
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
     * The creation time that DatabaseHelper fills by default: the same mitp column that the
     * tables' ...MitpColumn constants name.
     */
    public static String accountCreatedColumn = "mitp";
    public static String attachmentCreatedColumn = "mitp";
    public static String deliveryProductCreatedColumn = "mitp";
    public static String expenseCreatedColumn = "mitp";
    public static String messageCreatedColumn = "mitp";
    public static String newsAttachmentCreatedColumn = "mitp";
    public static String newsCreatedColumn = "mitp";
    public static String orderDeliveryCreatedColumn = "mitp";
    public static String orderLogCreatedColumn = "mitp";
    public static String orderProductCreatedColumn = "mitp";
    public static String reasonCreatedColumn = "mitp";
    public static String staffMessageAttachmentCreatedColumn = "mitp";
    public static String staffMessageCreatedColumn = "mitp";
    public static String staffVisitCreatedColumn = "mitp";
    public static String tempAccountCreatedColumn = "mitp";
    // Local row ids of staff_device, order_delivery and money_collection.
    public static String staffDeviceRowIdColumn = "_id";
    public static String orderDeliveryRowIdColumn = "_id";
    public static String moneyCollectionRowIdColumn = "_id";
    // staff.guardian_contact_no, written by updateStaff. The receiving sync reads it from the
    // staff JSON under staffGuardianContactNoColumn, as insertStaffFromJson does.
    public static String staffGuardianPhoneColumn = "guardian_contact_no";
    // is_new of staff_message_attachment: 0 while a file attached here waits for its upload.
    public static String staffMessageAttachmentUploadedColumn = "is_new";
    // The area id of a getAreaTree row, and the loadCustomers filter that lists one area.
    public static String cityId = "server_id";
    public static String cityFilter = "area_id";
    // Columns of a queryVisitLogs row. server_id stays NULL until the log is synced.
    public static String visitLogId = "server_id";
    public static String visitLogAccountId = "account_id";
    public static String visitLogDate = "mitp";
    public static String visitLogNote = "note";
    // Sent by SendingDataService with the unsynced account, temp_account and staff_visit rows.
    public static String accountRemarkColumn = "remark";
    public static String tempAccountStatusColumn = "status";
    public static String visitStatusColumn = "status";
    /**
     * Only the constructor sets context.
     * This is passed to DatabaseHelper when open creates it.
     */
    public final Context context;
    /**
     * Set by open and released by close. close calls this field without a null check, so calling
     * close before open throws NullPointerException.
     */
    public DatabaseHelper databaseHelper;
    /**
     * Must hold an open SQLiteDatabase before any insert method is called. Each method calls
     * beginTransaction on it with no null check.
     * Must be assigned an open database before any method here is called; this class never opens
     * or closes it.
     * This must be set to an open database before any method is called, because no method opens it
     * or checks it for null.
     * Must be open before any method is called, since every method uses it directly.
     * Must be assigned and open before any method runs, since every method uses it without a
     * check.
     */
    public SQLiteDatabase database;

    /**
     * Only stores the context and opens nothing, so open must be called before any table method.
     */
    public DatabaseTables(Context ctx) {
        this.context = ctx;
    }

    /**
     * Inserts the array's objects into money_collection in one transaction. A JSONException on any
     * row jumps to the outer catch before setTransactionSuccessful, so endTransaction rolls back
     * every row of the call, including those already executed. An empty array commits an empty
     * transaction.
     */
    public void insertMoneyCollections(JSONArray moneyCollections) {
        // Sixteen placeholders. Each bind index below refers to a position in this column list,
        // not to the table's own column order, so reordering the list means renumbering the binds.
        String sql = "INSERT INTO money_collection(" + moneyCollectionServerIdColumn + "," + collectionAccountIdColumn + "," + moneyCollectionMAccountIdColumn + "," +
                moneyCollectionStaffIdColumn + "," + moneyAmountColumn + "," + collectionPaymentModeIdColumn + "," + moneyCollectionReferenceColumn + "," +
                moneyCollectionNoteColumn + "," + moneyCollectionTypeColumn + "," + moneyCollectionItpColumn + "," + moneyCollectionUtpColumn + "," +
                moneyCollectionStatusColumn + "," + moneyCollectionReceiptColumn + "," + moneyCollectionDateColumn + "," + moneyCollectionPaymentStatusColumn + "," +
                moneyChequeDateColumn +
                ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
        try {
            // All rows go into one transaction, so they become visible together when
            // endTransaction commits, or not at all.
            database.beginTransaction();
            // Compiled once and reused for every object in the array, so the SQL is parsed only
            // once.
            SQLiteStatement stmt = database.compileStatement(sql);
            for (int i = 0; i < moneyCollections.length(); i++) {
                // Clears the previous row's values first. Without this, any index left unbound
                // would insert the earlier row's value.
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
                    stmt.bindDouble(5, moneyCollections.getJSONObject(i).getDouble(moneyAmountColumn));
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

                // Only JSONException is caught here, so an SQLException from execute leaves the
                // method. The finally block still ends the transaction without success, which
                // rolls it back.
                stmt.execute();
            }
            // Reached only after every object was parsed and inserted. This mark is what makes
            // endTransaction commit instead of rolling back.
            database.setTransactionSuccessful();
        } catch (JSONException e) {
            // The error is only logged and the method returns normally, so the caller cannot tell
            // that the whole batch was dropped.
            Log.e(SalesApplication.logTag, "Money collection Table : " + e.getLocalizedMessage());
        } finally {
            // Runs however the try block ends, so the connection is not left inside an open
            // transaction.
            database.endTransaction();
        }
    }

    /**
     * Inserts payment modes. Each row has its own try, so an object with a bad or missing id is
     * logged and skipped while the other rows still commit. Only a failure other than
     * JSONException, caught further out, rolls back the whole batch.
     */
    public void insertMoneyPaymentModes(JSONArray moneyModes) {
        String sql = "INSERT INTO money_payment_mode(" + moneyModeServerId + "," + moneyModeName + "," + moneyModeItp + "," + moneyModeUtp + "," + moneyModeStatus +
                ") VALUES (?,?,?,?,?);";
        try {
            database.beginTransaction();
            SQLiteStatement stmt = database.compileStatement(sql);
            for (int i = 0; i < moneyModes.length(); i++) {
                try {
                    // Bindings are cleared at the start of every row. This matters after a row
                    // that failed part-way through binding.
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

                    // Runs only when every read above succeeded. A null status was bound as 0, not
                    // as NULL.
                    stmt.execute();
                } catch (JSONException e) {
                    // Logs the skipped row and moves on. The transaction stays open and still
                    // commits at the end.
                    Log.e(SalesApplication.logTag, "TABLE_MONEY_PAYMENT_MODE Table : " + e.getLocalizedMessage());
                }
            }
            // Marks success even when some rows were skipped, so the rows that did insert are
            // kept.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            // Catches anything else, such as an SQLException from execute.
            // setTransactionSuccessful was then skipped, so every row of this call is rolled back.
            Log.d(SalesApplication.logTag, "TABLE_MONEY_PAYMENT_MODE : " + e.getLocalizedMessage());
        } finally {
            // Ends the transaction on every path and commits only if success was marked.
            database.endTransaction();
        }
    }

    /**
     * Inserts visit logs from the server. There is no per-row try, so the first JSONException ends
     * the loop and the whole batch rolls back. m_account_id is read from the JSON, and status is
     * stored as text.
     */
    public void insertVisitLogs(JSONArray visitLogs) {
        // The column list leaves out mitp, so this insert does not set that column.
        String sql = "INSERT INTO visit_log(" + logServerIdColumn + "," + logAccountIdColumn + "," + logMAccountIdColumn + "," + logStaffIdColumn + "," +
                logNoteColumn + "," + logItpColumn + "," + logUtpColumn + "," + logStatusColumn +
                ") VALUES (?,?,?,?,?,?,?,?);";

        try {
            database.beginTransaction();
            SQLiteStatement stmt = database.compileStatement(sql);
            for (int i = 0; i < visitLogs.length(); i++) {
                // Resets all eight parameters before this row's values are bound.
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

                // An SQLException here is not caught by this method; the finally block then rolls
                // back the transaction.
                stmt.execute();
            }
            // Reached, and committed, only when the whole array parsed and inserted.
            database.setTransactionSuccessful();
        } catch (JSONException e) {
            // Only logged, so the caller gets no signal that the batch was rolled back.
            Log.e(SalesApplication.logTag, "TABLE_VISIT_LOG Table : " + e.getLocalizedMessage());
        } finally {
            // Commits or rolls back depending on whether success was marked above.
            database.endTransaction();
        }
    }

    /**
     * Inserts visit reasons with a per-row try, so a malformed object is skipped without losing
     * the others. status is read with getLong and has no null fallback, so a reason without a
     * numeric status is one of the objects that gets skipped.
     */
    public void insertVisitReasons(JSONArray visitReasons) {
        String sql = "INSERT INTO visit_reason(" + visitReasonServerIdColumn + "," + visitReasonNameColumn + "," + visitReasonItpColumn + "," +
                visitReasonUtpColumn + "," + visitReasonStatusColumn +
                ") VALUES (?,?,?,?,?);";
        try {
            database.beginTransaction();
            SQLiteStatement stmt = database.compileStatement(sql);
            for (int i = 0; i < visitReasons.length(); i++) {
                try {
                    // Cleared first, so a row skipped part-way through binding leaves no values
                    // for the next row.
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

                    // Reached only when status was present: getLong on the line above throws for a
                    // missing or null value and sends this row to the catch.
                    stmt.execute();
                } catch (JSONException e) {
                    // Logs the bad row and continues within the same transaction.
                    Log.e(SalesApplication.logTag, "TABLE_VISIT_REASON Table : " + e.getLocalizedMessage());
                }
            }
            // Commits the rows that did insert, apart from the skipped ones.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            // A non-JSON exception, for example from execute, lands here and leaves the
            // transaction unmarked, so every row of this call rolls back.
            Log.d(SalesApplication.logTag, "TABLE_VISIT_REASON : " + e.getLocalizedMessage());
        } finally {
            // Ends the transaction on every path.
            database.endTransaction();
        }
    }

    /**
     * Names shared by several tables. insertUser writes the users server_id and utp through
     * serverIdColumn and usersUtpColumn, and getStaffName and getStaffNameById read nameColumn.
     */
    public static String serverIdColumn = "server_id";
    public static String usersUtpColumn = "utp";

    public static String nameColumn = "name";

    /**
     * staff.czip as used by updateStaff and insertStaffFromJson; it holds the same string as
     * staffCurrentZipColumn.
     */
    public static String staffCzipColumn = "czip";

    /**
     * _id is the local row key that updateStaffExpense matches on. expense_id is a separate
     * column, filled by insertStaffExpense from its expenseId argument. staffExpenseRowIdColumn
     * names that _id.
     */
    public static String expenseIdKey = "expense_id";
    /**
     * staff_expense columns written by insertStaffExpense and insertStaffExpenses and read by
     * queryStaffExpense. They repeat the strings of the staffExpense... fields.
     */
    public static String expenseDateColumn = "date";
    public static String expenseAmountColumn = "amount";
    public static String expenseNoteColumn = "note";

    /**
     * staff_expense_attachment names used by the attachment helpers. attachmentIdColumn is the
     * local _id that updateExpenseAttachment and updateExpenseAttachmentStatus match.
     * attachmentServerId is the column that updateStaffExpenseAttachment matches.
     */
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

    /**
     * staff_visit names. visitIdColumn is the local _id that updateStaffVisit matches.
     * m_account_id links a visit to an account that has no server id yet, and
     * getStaffVisitsWithAccount joins on it.
     */
    public static String visitIdColumn = "_id";
    public static String staffVisitServerIdColumn = "server_id";
    public static String staffVisitStaffIdKey = "staff_id";

    public static String staffVisitMAccountIdColumn = "m_account_id";
    public static String visitAccountIdColumn = "account_id";
    public static String latitudeKey = "latitude";
    public static String longitudeKey = "longitude";
    public static String visitDateColumn = "visit_date";
    public static String staffVisitUtpColumn = "utp";

    /**
     * order_delivery and order_delivery_product names used by insertOrderDelivery,
     * updateOrderDelivery, saveOrderDeliveries and getOrderDeliveryTotals.
     */
    public static String orderDeliveryServerIdColumn = "server_id";

    public static String orderDeliveryOrderIdColumn = "order_id";

    public static String deliveryDriverPhoneColumn = "driver_phone_no";
    public static String deliveryCartoonCountColumn = "no_of_cartoon";

    public static String orderDeliveryProductDeliveryIdColumn = "order_delivery_id";


    /**
     * Inserts visit-to-reason links from the server, with one try per object. status, at index 6,
     * is read with getLong and has no null fallback, so a link without a status is skipped. The
     * two link ids and reason_id may be null.
     */
    public void importVisitToReasons(JSONArray reasons) {
        // The bind indexes below follow this list, in which m_visit_log_id comes last at index 7.
        String INSERT = "INSERT INTO visit_to_reason("
                + reasonServerIdColumn + ","
                + reasonVisitLogIdColumn + ","
                + reasonIdColumn + ","
                + reasonItpColumn + ","
                + reasonUtpColumn + ","
                + reasonStatusColumn + ","
                + reasonMVisitLogIdColumn
                + ") VALUES (?,?,?,?,?,?,?);";

        try {
            database.beginTransaction();
            SQLiteStatement statement = database
                    .compileStatement(INSERT);
            for (int i = 0; i < reasons.length(); i++) {
                try {
                    statement.clearBindings();
                    // getInt throws JSONException when "id" is absent or not a number, which skips
                    // this object.
                    statement.bindLong(1, reasons.getJSONObject(i).getInt(idColumn));
                    // visit_log_id, reason_id and m_visit_log_id are bound as text. SQLite
                    // converts them only if the declared column types give those columns numeric
                    // affinity.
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

                    // There is no isNull check here, so a null or missing status throws and the
                    // link is skipped.
                    statement.bindLong(6, reasons.getJSONObject(i).getLong(reasonStatusColumn));
                    if (reasons.getJSONObject(i).isNull(reasonMVisitLogIdColumn))
                        statement.bindNull(7);
                    else
                        statement.bindString(7, reasons.getJSONObject(i).getString(reasonMVisitLogIdColumn));
                    // Runs once all seven indexes are bound for this object.
                    statement.execute();
                } catch (JSONException e) {
                    // Logs the skipped link; the loop continues in the same transaction.
                    Log.e(SalesApplication.logTag, "TABLE_VISIT_TO_REASON Table : " + e.getLocalizedMessage());
                }
            }
            // Commits the links that were inserted, even if some were skipped.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            // Any failure other than JSONException skips the success mark, so the whole batch
            // rolls back.
            Log.d(SalesApplication.logTag, "TABLE_VISIT_TO_REASON : " + e.getLocalizedMessage());
        } finally {
            // Closes the transaction opened above, whatever happened in the loop.
            database.endTransaction();
        }
    }

    /**
     * Deletes the temp_account row whose _id equals id and returns the number of rows removed,
     * which is 0 when nothing matched.
     */
    public long deleteTempAccount(int id) {
        return database.delete("temp_account", tempAccountIdColumn
                + " =? ", new String[]{Integer.toString(id)});
    }

    /**
     * Sets status and is_new on one expense attachment, matched by local _id. Returns the number
     * of rows changed, which is 0 for an unknown id.
     */
    public long updateExpenseAttachmentStatus(int id, int status, int isNew) {
        ContentValues values = new ContentValues();
        values.put(attachmentStatusColumn, status);
        values.put(attachmentIsNewColumn, isNew);
        return database.update("staff_expense_attachment", values,
                attachmentIdColumn + " =? ", new String[]{Integer.toString(id)});
    }

    /**
     * Inserts one rate row. serverId is stored as given, including 0, unlike the helpers that
     * store 0 as NULL. Returns the new row id, or -1 when SQLiteDatabase.insert fails.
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
     * Inserts one delivery line. A serverId of 0 and a null utp are both stored as NULL; the other
     * values are stored as given. Returns the new row id, or -1.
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
     * Inserts one order line. A serverId of 0 is stored as NULL, while orderId and mOrderId are
     * stored as given, even when 0. If utp is also null, getOrderProducts finds the row through
     * its m_order_id until a sync update fills server_id.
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
     * Inserts one money collection. A serverId, accountId or mAccountId of 0 is stored as NULL, so
     * a collection for an unsynced account carries only m_account_id. With serverId 0 and a null
     * utp, the row later appears in getUnsyncedMoneyCollections.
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
        // chequeDate must not be null, because equals is called on it and would throw
        // NullPointerException. An empty string is stored as NULL.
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
     * Inserts one visit-to-reason link. A serverId or visitLogId of 0 and a null utp are stored as
     * NULL. mVisitLogId is stored as given, so getVisitReasons(int) can find a link made before
     * its visit log was synced.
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
     * Inserts one staff visit without itp or utp; a serverId or visitAccountId of 0 is stored as
     * NULL. With server_id and utp both NULL, getStaffVisitsWithAccount returns the row, as long
     * as m_account_id matches an existing account _id.
     */
    public long insertStaffVisit(int serverId, int visitAccountId, int mAccountId, int staffId, String visitDate, String latitude, String longitude) {
        ContentValues values = new ContentValues();
        if (serverId == 0)
            values.putNull(staffVisitServerIdColumn);
        else
            values.put(staffVisitServerIdColumn, serverId);
        if (visitAccountId == 0)
            values.putNull(visitAccountIdColumn);
        else
            values.put(visitAccountIdColumn, visitAccountId);
        values.put(staffVisitMAccountIdColumn, mAccountId);
        values.put(staffVisitStaffIdKey, staffId);
        values.put(visitDateColumn, visitDate);
        values.put(latitudeKey, latitude);
        values.put(longitudeKey, longitude);

        return database.insert("staff_visit", null, values);
    }

    /**
     * Inserts one visit log. Only a serverId of 0 and a null utp are stored as NULL; accountId and
     * mAccountId are stored as given. getUnsyncedVisitLogs finds such a row through its
     * m_account_id.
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
     * Writes back the server's answer for one visit, matched by local _id: server_id, account_id
     * and utp. Once server_id is set, the row no longer appears in getStaffVisitsWithAccount.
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
     * Writes back the server's ids for one expense attachment, matched by local _id. Once
     * server_id is set, getStaffExpenseAttachments no longer returns the row. Returns the number
     * of rows changed.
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
     * Inserts one staff_area row with every value stored as given, including a serverId of 0.
     * Returns the new row id, or -1.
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
     * Inserts one delivery. A serverId of 0 and a null utp are stored as NULL; orderId and
     * mOrderId are stored as given. Returns the new row id, or -1.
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
     * Inserts one account. A serverId or userId of 0 is stored as NULL, an outstanding of 0 is
     * stored as NULL, and utp must not be null because isEmpty is called on it. A row whose
     * server_id and utp are both NULL is what getUnsyncedAccounts returns.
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
        // An outstanding of exactly 0.0 is stored as NULL; any other value, negative ones
        // included, is stored as given.
        if (outstanding == 0) {
            values.putNull(accountOutstandingColumn);
        } else {
            values.put(accountOutstandingColumn, outstanding);
        }
        values.put(accountCformColumn, cform);
        values.put(accountItpColumn, itp);
        // An empty utp is stored as NULL; a null utp throws NullPointerException here.
        if (utp.isEmpty())
            values.putNull(accountUtpColumn);
        else
            values.put(accountUtpColumn, utp);
        values.put(accountStatusColumn, status);
        return database.insert("account", null, values);
    }

    /**
     * server_id and staff_expense_id map 0 to NULL, while m_staff_expense_id is always written.
     */
    public long insertExpenseAttachment(int serverId, int staffExpenseId, int mStaffExpenseId, String name, String url, String mUrl, String itp, String utp, int status, int isNew) {
        // Builds the values for the new attachment. Returns the row id, or -1 when the insert
        // fails.
        ContentValues values = new ContentValues();
        if (serverId == 0)
            values.putNull(attachmentServerId);
        else
            values.put(attachmentServerId, serverId);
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
     * Updates the order log whose server_id equals id, writing the order and message ids as given,
     * including 0. Returns the number of rows changed.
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
     * Sync write-back for one staff expense: sets server_id and utp on the row whose local _id
     * equals id, which removes it from getStaffExpenses. Returns the number of rows changed.
     */
    public long updateStaffExpense(int id, int serverId, String utp) {
        ContentValues values = new ContentValues();
        values.put(staffExpenseServerIdColumn, serverId);
        values.put(staffExpenseUtpColumn, utp);
        return database.update("staff_expense", values,
                staffExpenseRowIdColumn + " =? ", new String[]{Integer.toString(id)});
    }

    /**
     * Inserts one staff expense. itp and utp must not be null because isEmpty is called on both,
     * and an empty one is stored as NULL. A serverId of 0 is stored as NULL, so with an empty utp
     * the new expense shows up in getStaffExpenses.
     */
    public long insertStaffExpense(int serverId, int expenseId, String date, double amount, String note, String itp, String utp, int status) {
        ContentValues values = new ContentValues();
        if (serverId == 0)
            values.putNull(staffExpenseServerIdColumn);
        else
            values.put(staffExpenseServerIdColumn, serverId);
        // expense_id is the column that queryStaffExpenses joins to the expense table's server_id.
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
     * Inserts one product image with every value as given. bit decides whether queryProducts uses
     * this image, since only images with bit 1 are joined.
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
     * Updates the staff row whose server_id equals id. A userId, groupId, careaId or pareaId of 0
     * is stored as NULL; every other value is written as given. Returns the number of rows
     * changed.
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
     * Sync write-back for an account created on the device. It matches the local _id and sets
     * server_id to accountId, along with name and utp, so the account can then be matched through
     * server_id.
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
     * Inserts one users row, with the user's server id in server_id and the other values as given.
     * Returns the row id, or -1.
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
     * Updates the delivery whose server_id equals id, writing every given value including
     * order_id. m_order_id is left as it was.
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
     * Inserts one temp_account row whose _id is supplied by the caller. An accountId of 0 and a
     * null utp are stored as NULL.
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

    /**
     * Column-name constants for the local SQLite tables, plus helpers that read and write those
     * tables. database must be opened and assigned before any method is called. Each helper runs one
     * statement and opens no transaction of its own. Inserts return the new row id or -1, and updates
     * return the count of changed rows.
     */

	/* Users table */
	public static String usernameColumn = "username";
	public static String passwordColumn = "password";

	/* Company table */
	public static String companyServerId = "server_id";
	/**
	 * Company names used by updateCompany, getCompanyName and getSortCategoryWise. addressColumn,
	 * cityColumn and mobileColumn are shared names that updateCompany uses for the company's
	 * address, city and mobile.
	 */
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

	/* Staff Device table */
	public static String staffDeviceServerId = "server_id";
	/**
	 * staff_device names used by insertStaffDevice, updateStaffDevice and getDeviceStatus.
	 */
	public static String staffDeviceStaffId = "staff_id";
	public static String deviceNameKey = "device_name";
	public static String deviceIdKey = "device_id";
	public static String lastActiveKey = "last_active";
	public static String staffDeviceItp = "itp";
	public static String staffDeviceUtp = "utp";
	public static String staffDeviceStatus = "status";

	/* Staff Expense table */

	/* Staff Expense Attachment table */

	/* Area table */

	/* Account table */

	/* Account Group */

	/* Expense table */

	/* Product table */

	/* Product Category table */

	/* Order table */

	/* Messages table */

	/* Staff Messages table */
	public static String staffMessageTextColumn = "message";

	/* Order Log table */
	public static String orderLogMOrderId = "m_order_id";
	/**
	 * order_log names used by insertOrderLog for the local order id, the local message id and the
	 * log date; queryOrderLog sorts by orderLogDate.
	 */
	public static String orderLogMMessageId = "m_message_id";
	public static String orderLogDate = "date";

	/* News table */

	/* Transport table */

	/* Money payment mode */

	/* Product To Category table */

	public Cursor queryStaffExpense(int expenseId, boolean fromServerId) {
		// fromServerId chooses the column that expenseId is matched against: server_id when true,
		// the local _id otherwise. Only _id and note are selected, and the caller must close the
		// cursor.
		Cursor c;
		if (fromServerId) {
			c = database.query("staff_expense", new String[]{staffExpenseRowIdColumn,
							expenseNoteColumn
					}, staffExpenseServerIdColumn + " =? ",
					new String[]{Integer.toString(expenseId)}, null, null, null);
		} else {
			c = database.query("staff_expense", new String[]{staffExpenseRowIdColumn,
							expenseNoteColumn
					}, staffExpenseRowIdColumn + " =? ",
					new String[]{Integer.toString(expenseId)}, null, null, null);
		}

		return c;
	}

	/**
	 * Updates the attachment whose server_id equals serverId and returns the number of rows
	 * changed. m_url, status and is_new are left as they were.
	 */
	public long updateStaffExpenseAttachment(int serverId, int staffExpenseId, String name,
											 String url, String itp, String utp) {
		ContentValues cv = new ContentValues();
		// Logged before the update, whether or not any row matches.
		Log.i(SalesApplication.logTag, "Updateing URL : " + url);
		cv.put(attachmentStaffExpenseId, staffExpenseId);
		cv.put(attachmentName, name);
		cv.put(attachmentUrl, url);
		cv.put(attachmentItp, itp);
		cv.put(attachmentUtp, utp);
		return database.update("staff_expense_attachment", cv, attachmentServerId + " =? ",
				new String[]{Integer.toString(serverId)});

	}

	/**
	 * Inserts one staff_device row, storing serverId as given. getDeviceStatus later reads its
	 * status back by device_id.
	 */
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
		return database.insert("staff_device", null, cv);

	}

	/**
	 * Inserts one expense type with every value as given. Returns the row id, or -1.
	 */
	public long insertExpense(int serverId, String name, double fixedAmount, String itp, String utp,
							  int status) {
		ContentValues cv = new ContentValues();
		cv.put(expenseServerIdColumn, serverId);
		cv.put(expenseNameColumn, name);
		cv.put(expenseFixedAmount, fixedAmount);
		cv.put(expenseItpColumn, itp);
		cv.put(expenseUtpColumn, utp);
		cv.put(expenseStatusColumn, status);
		return database.insert("expense", null, cv);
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

		// m_account_id is stored even when it is 0. getUnsyncedOrders inner-joins on this column,
		// so an unsynced order is listed there only when it matches an existing account _id.
		cv.put(orderMAccountIdColumn, mAccountId);
		// An orderBy of 0 is stored as NULL. queryOrders tests o.order_by = user_id, which a NULL
		// never satisfies.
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
		// The orders table is named ordertab. Returns the new row id, or -1.
		return database.insert("ordertab", null, cv);

	}

	/**
	 * Inserts one staff message. A serverId, sender, receiver or send_by of 0 is stored as NULL,
	 * and so is a null utp. With server_id and utp both NULL, getUnsyncedStaffMessages returns the
	 * message.
	 */
	public long insertStaffMessage(int serverId, String message, String messageDate, int sender,
								   int receiver, int send_by, int seen, String itp, String utp) {
		ContentValues cv = new ContentValues();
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

		return database.insert("staff_message", null, cv);
	}


	/**
	 * Inserts one area with every value as given; parent is stored as an int and bit as text.
	 */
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
		return database.insert("area", null, cv);

	}


	/**
	 * Inserts one payment mode with every value as given. getPaymentModes lists it only while its
	 * status is 0.
	 */
	public long insertMoneyPaymentMode(int serverId, String name, String itp, String utp,
									   int status) {
		ContentValues cv = new ContentValues();
		cv.put(moneyModeServerId, serverId);
		cv.put(moneyModeName, name);
		cv.put(moneyModeItp, itp);
		cv.put(moneyModeUtp, utp);
		cv.put(moneyModeStatus, status);
		return database.insert("money_payment_mode", null, cv);

	}

	/**
	 * Inserts one account group. getDefaultAccountGroupId later finds a group by the name
	 * "default", not by is_default.
	 */
	public long insertAccountGroup(int serverId, String name, String itp, String utp,
								   int is_default, int status) {
		ContentValues cv = new ContentValues();
		cv.put(accountGroupServerId, serverId);
		cv.put(accountGroupName, name);
		cv.put(accountGroupItp, itp);
		cv.put(accountGroupUtp, utp);
		cv.put(accountGroupIsDefault, is_default);
		cv.put(accountGroupStatus, status);
		return database.insert("account_group", null, cv);

	}

	/**
	 * Inserts one product with every value as given. stock and lowStock are doubles, while
	 * priority and bundleQuantity are ints.
	 */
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
		return database.insert("product", null, cv);

	}

	/**
	 * Inserts one message. A serverId, orderId, mOrderId, sender, receiver or send_by of 0 is
	 * stored as NULL, and so is a null utp. queryOrderLog can reach the message through
	 * order_log.m_message_id while message_id is NULL.
	 */
	public long insertMessage(int serverId, String sub, String body, String date, int orderId,
							  int mOrderId, int sender, int receiver, int send_by, int seen,
							  String itp, String utp, int status) {
		ContentValues cv = new ContentValues();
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
		return database.insert("message", null, cv);

	}

	/**
	 * Updates the message whose server_id equals serverId. Unlike insertMessage, zero ids are
	 * written as 0 rather than NULL, and m_order_id is not changed.
	 */
	public long updateMessage(int serverId, String sub, String body, String date, int orderId,
							  int sender, int receiver, int send_by, int seen, String itp, String utp,
							  int status) {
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
		return database.update("message", cv, messageServerId + " =? ",
				new String[]{Integer.toString(serverId)});
	}

	/**
	 * Inserts one transport with serverId and the other values as given. Returns the row id, or
	 * -1.
	 */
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
		return database.insert("transport", null, cv);

	}

	/**
	 * Edits the account with this local _id. Unlike insertAccount, an outstanding of 0 is stored
	 * as 0. server_id, account group, image, transport and status are left as they were.
	 */
	public long updateAccount(int id, String name, String address, String zip, int area_id,
							  String email, String phone, String fax, String website, String pan,
							  String cst, String tin, String ecc, String iesc, String other,
							  double outstanding) {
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
		return database.update("account", cv, accountRowIdColumn + " =? ",
				new String[]{Integer.toString(id)});
	}


	/**
	 * Inserts one news item. getTodayNews lists it while its status is 0 and today falls inside
	 * news_from and news_to.
	 */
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
		return database.insert("news", null, cv);
	}

	/**
	 * Updates the company row whose server_id equals serverId and returns the number of rows
	 * changed. getSortCategoryWise reads the sort flag written here.
	 */
	public long updateCompany(int serverId, String name, String logo, String address, String city,
							  String state, String country, String pincode, String mobile,
							  String phone, int sortCategoryWise, int status) {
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
		return database.update("company", cv, companyServerId + " =? ",
				new String[]{Integer.toString(serverId)});
	}

	// Inserts the log entry and, if requested, shows a notification for it
	public long insertOrderLog(Context context, int serverId, int orderId, int mOrderId,
							   int messageId, int mMessageId, String date, String log,
							   String logBy, String logType, String itp, String utp, int status,
							   boolean showNotification) {
		ContentValues cv = new ContentValues();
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
		// mOrderId and mMessageId let a log point at an order or message that has no server id
		// yet. queryOrderLog uses them only while order_id or message_id is NULL.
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
		cv.put(orderLogDate, date);
		cv.put(orderLogColumn, log);
		cv.put(orderLogByColumn, logBy);
		cv.put(orderLogTypeColumn, logType);
		cv.put(orderLogStatusColumn, status);
		cv.put(orderLogItpColumn, itp);

		if (utp == null) {
			cv.putNull(orderLogUtpColumn);
		} else {
			cv.put(orderLogUtpColumn, utp);
		}
		long id = database.insert("order_log", null, cv);
		// The notification is shown only if showNotification is set, after the insert, whatever insert
		// returned; logType must then be non-null. For "new" the text is fixed. For other types,
		// log is a format string that receives "#" plus the order id. For example, "Order %s was
		// dispatched" with orderId 42 gives "Order #42 was dispatched".
		if (showNotification) {
			Notifications.showNotification(context, serverId, logType.equals("new")?
					"Order #" +orderId + " was booked successfully.":
					String.format(log, "#" + orderId),
					logType,orderId);
		}

		return id;
	}

	/**
	 * Records one table's sync position in the bookkeeping table "tables": last_id, stored as NULL
	 * for 0, and utp, on the row matched by table_name. getTablesAsJson later reads these rows
	 * into JSON.
	 */
	public long updateTables(String table_name, int id, String utp) {
		ContentValues cv = new ContentValues();
		if(id == 0){
			cv.putNull("last_id");
		} else {
			cv.put("last_id", id);
		}
		cv.put("utp", utp);
		// Returns the number of rows changed; a table_name with no row changes nothing and returns
		// 0.
		return database.update("tables", cv, "table_name=?", new String[]{table_name});
	}

	// Returns the number of updated rows
	public long updateUsers(String old_username, String newUsername, String password) {
		// Renames a user and sets the password on the row matched by the old username. Returns the
		// number of rows changed, which is 0 when the old name is unknown.
		ContentValues cv = new ContentValues();
		cv.put(DatabaseTables.usernameColumn, newUsername);
		cv.put(DatabaseTables.passwordColumn, password);
		return database.update("users", cv, DatabaseTables.usernameColumn + " =? ",
				new String[]{old_username});
	}

	// Pages of 30 active products with the rates of the given account's group
	public Cursor queryProducts(int id, int server_id, int cat_id, String search, boolean category_wise, int offset) {
		// The account is found by server_id when server_id is nonzero; otherwise it is found by
		// local _id, and only while that account has no server_id. Both ids are written into the
		// SQL text rather than bound. This INNER JOIN needs an account_group row, so a product is
		// listed only where a rate row exists for the account's group.
		String content = " INNER JOIN account a on a.account_group_id = ag.server_id AND ";
		if (server_id != 0) {
			content += "a.server_id=" + server_id;
		} else {
			content += "a._id = " + id + " and a.server_id IS NULL";
		}
		// By default rows are sorted by product priority alone; category-wise mode below puts
		// category priority first.
		String order = " ORDER BY p." + productPriorityColumn;
		// Each call returns at most 30 rows, so offset 0, 30 and 60 give rows 1–30, 31–60 and
		// 61–90.
		String limitation = " LIMIT " + offset + ",30";
		// category_wise sorts by the joined category's priority first, so products are grouped by
		// category. A product with several status 0 category links appears once per link in either
		// mode.
		if(category_wise){
			order = " ORDER BY pc." + productCategoryPriorityColumn + ", p." + productPriorityColumn;
		}
		Cursor cursor;
		// A null or empty search drops the name/code filter. Otherwise search is wrapped as
		// %search% and bound twice, matching name or code anywhere. SQLite's LIKE ignores ASCII
		// case by default, so "ab" matches the name "Slab" and the code "AB-1".
		if (search != null && !search.isEmpty()) {
			String likeSearch = "%" + search + "%";
			// A cat_id of 0 lists every category. A nonzero cat_id keeps only rows whose category
			// link has that id.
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
						" WHERE ptc." +
						productToCategoryCategoryIdColumn + "=? " +
						" AND  (p." + productNameColumn + " LIKE ? OR p." + productCodeColumn +
						" LIKE ?) " +
						" AND p." + productStatusColumn + "=0" +
						order +
						limitation;
				// Three parameters, in order: the category id, then the LIKE pattern for name,
				// then the LIKE pattern for code.
				cursor = database.rawQuery(query, new String[]{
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
				cursor = database.rawQuery(query, new String[]{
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
				cursor = database.rawQuery(query, new String[]{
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
				// This variant has no placeholders, so null is passed as the argument array.
				cursor = database.rawQuery(query, null);
			}
		}
		return cursor;
	}

	// Pages of 25 orders booked by the given user, newest first
	public Cursor queryOrders(int user_id, int account_id, String date_from, String date_to,
							  String status, String id_filter, int offset) {
		// Builds the extra AND clauses and their bound values in step. args must follow the ?
		// marks in the order the clauses are appended.
		String filter = "";
		List<String> args = new ArrayList<>();
		// An account_id above 0 filters by the account's local _id, which is written into the SQL.
		if (account_id > 0) {
			filter += " AND a." + accountRowIdColumn + " = " + account_id;
		}
		// Both bounds are bound as soon as either date is non-empty, so a caller filtering by one
		// date must also supply the other. The dates are compared with order_date as strings.
		if (!date_from.equals("") || !date_to.equals("")) {
			filter += " AND o." + orderDateColumn + ">=?" +
					" AND o." + orderDateColumn + "<=?";
			args.add(date_from);
			args.add(date_to);
		}
		// status must equal order_status exactly; it is bound, not concatenated.
		if (!status.equals("")) {
			filter += " AND o." + orderStatusColumn + "=?";
			args.add(status);
		}
		if (!id_filter.equals("")) {
			// id_filter must be numeric, since parseInt throws NumberFormatException otherwise.
			// The LIKE matches server ids that begin with these digits, so "12" finds orders 12,
			// 120 and 1234.
			int id = Integer.parseInt(id_filter);
			filter += " AND o." + orderServerIdColumn + " LIKE '" + id + "%'";

		}


		// An order is joined to its account by server_id, or by the account's local _id through
		// m_account_id while the order has no server_id. The account must have status 0 and lie in
		// an area covered by a status 0 staff_area row.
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
				+ offset + ",25";
		// offset counts rows, and pages hold 25 rows, so offset 25 returns rows 26–50. mitp
		// breaks ties between orders with the same date.
		return database.rawQuery(query, args.toArray(new String[0]));
	}

	/**
	 * Lists status 0 accounts of one area whose name contains search, sorted by name ignoring
	 * case. The area itself must have status 0 and be covered in staff_area. search must not be
	 * null.
	 */
	public Cursor queryAccountsByArea(int area_id, String search) {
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
		// Binds the area id and then the %search% pattern, in that order.
		return database.rawQuery(query, new String[]{
				Integer.toString(area_id), "%" + search.toString() + "%"
		});
	}

	/**
	 * Returns every users row whose username matches exactly. The caller must close the cursor.
	 */
	public Cursor queryUsers(String username) {
		return database.query("users", null, DatabaseTables.usernameColumn + "=?", new String[]{username}, null, null, null);
	}


	/**
	 * A second set of name strings with the same values as earlier fields. insertCompanies reads
	 * each object's server id under id, and the Key fields below are used by the methods that
	 * follow them.
	 */
	public static String id = "id";
	public static String mid = "mid";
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

	/**
	 * staff_area and staff_device names used by queryVisitLogs, queryMoneyCollectionsByAccount,
	 * updateUser and getDeviceStatus.
	 */
	public static String staff_idKey = "staff_id"; 
	public static String staffAreaAreaIdKey = "area_id"; 
	public static String staffAreaStatusKey = "status";
	
	public static String device_idKey = "device_id";
	public static String staffDeviceStatusKey = "status";

	//staff_expense table
	public static String staffExpenseServerIdKey = "server_id";
	/**
	 * staff_expense names used by queryStaffExpenses and by the eight-argument updateStaffExpense.
	 */
	public static String staffExpenseexpense_idKey = "expense_id";
	public static String staffExpenseDateKey = "date";
	public static String staffExpenseAmountKey = "amount";
	public static String staffExpenseNoteKey = "note";
	public static String staffExpenseItpKey = "itp";
	public static String staffExpenseUtpKey = "utp";
	public static String staffExpenseStatusKey = "status";

	//staff_message_attachment
	public static String staffMessageAttachmentServerIdKey = "server_id";
	public static String staffMessageAttachmentMessageIdKey = "message_id";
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


	public Cursor queryStaffExpenses(String fromDate, String toDate) {
		String Sql;
		String[] args;
		Log.d(com.daltavia.config.SalesApplication.logTag,"Date : "+fromDate+":"+toDate);
		// The range applies only when both dates are non-empty. If either is empty, every expense
		// is listed and the total covers every listed one. Null arguments throw here.
		if (fromDate.length() > 0 && toDate.length() > 0) {
			// total_amount comes from its own subquery over staff_expense, over the same rows as
			// the list (status 0, with a known expense type), so every row carries the same total.
			// The dates are bound as strings, so the bounds need the same format as the stored
			// dates for >= and <= to order correctly.
			Sql = "SELECT se.*, e.name, " +
					" (SELECT SUM(" + DatabaseTables.staffExpenseAmountKey + ") " + 
					" FROM staff_expense" + 
					" WHERE " + DatabaseTables.staffExpenseStatusKey + "=?" +
					" AND " + DatabaseTables.staffExpenseexpense_idKey + " IN (SELECT " + DatabaseTables.expenseServerIdKey + " FROM expense)" +
					" AND " + DatabaseTables.staffExpenseDateKey + ">=?" +
					" AND " + DatabaseTables.staffExpenseDateKey + "<=?) as total_amount " +
					" FROM staff_expense se " +
					" INNER JOIN expense e " +
					" ON se." + DatabaseTables.staffExpenseexpense_idKey + "=e." + DatabaseTables.expenseServerIdKey +
					"  WHERE se." + DatabaseTables.staffExpenseStatusKey + "=0" + 
					" AND (se." + DatabaseTables.staffExpenseDateKey + ">=?" +
					" AND se." + DatabaseTables.staffExpenseDateKey + "<=?)" + 
					"  ORDER BY se." + DatabaseTables.staffExpenseDateKey + " DESC,"+
					"se." + DatabaseTables.staffExpenseRowIdColumn;
			// The order must follow the placeholders: the status and first pair bound the
			// total_amount subquery and the second pair bounds the listed rows.
			args = new String[]{"0", fromDate, toDate, fromDate, toDate};
		} else {
			Sql = "SELECT se.*, e.name, " + 
					"(SELECT SUM(" + DatabaseTables.staffExpenseAmountKey + ") " +
					"FROM staff_expense" +
					" WHERE " + DatabaseTables.staffExpenseStatusKey + "=?" +
					" AND " + DatabaseTables.staffExpenseexpense_idKey + " IN (SELECT " + DatabaseTables.expenseServerIdKey + " FROM expense)) as total_amount " +
					" FROM staff_expense se " +
					" INNER JOIN expense e " +
					" ON se." + DatabaseTables.staffExpenseexpense_idKey + "=e." + DatabaseTables.expenseServerIdKey +
					"  WHERE se." + DatabaseTables.staffExpenseStatusKey + "=0" +
					" ORDER BY se." + DatabaseTables.staffExpenseDateKey + " DESC,"+
					"se." + DatabaseTables.staffExpenseRowIdColumn;
			// A single argument, for the status placeholder inside the subquery; the outer status
			// 0 is part of the SQL text.
			args = new String[]{"0"};
		}
		
		// Returns an open cursor in which every row carries the same total_amount. The caller must
		// close it.
		return database.rawQuery(Sql, args);
	}
	
	public Cursor queryVisitLogs(String accountName, String fromDate, String toDate, int offset) {
		String whereClause = "";
		List<String> args = new ArrayList<String>();
		// accountName must not be null; a non-empty one keeps logs whose account name contains it.
		if (!accountName.equals("")) {
			whereClause = whereClause +
							" AND a.name LIKE ?";
			args.add("%" + accountName + "%");
		}
		// As in queryOrders, both bounds are bound once either date is non-empty. They are
		// compared as strings with the log's mitp.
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
		// visits whose account is in an area with a status 0 staff_area row. LIMIT offset,25 gives
		// pages of 25 rows, so offset 50 returns rows 51 to 75.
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
						" LIMIT "+offset+",25";
			
		// The arguments follow the order in which the clauses were appended: the name pattern
		// first, then the two dates.
		return database.rawQuery(Sql, args.toArray(new String[0]));
	}
	
	/**
	 * Lists status 0 collections of type 1 with their payment mode name, newest mitp first, 25 per
	 * page starting at offset. Every string argument must be non-null, and an empty one turns its
	 * filter off.
	 */
	public Cursor queryMoneyCollections(String fromDate, String toDate, String cfromDate, String ctoDate, String payment_mode, 
									String payment_status, int offset) {
		String whereClause = "";
		List<String> args = new ArrayList<String>();
		// The collection-date range and the cheque-date range each bind both bounds as soon as
		// either side is given.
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
		// payment_mode is matched anywhere in the joined mode's name. A collection with no
		// matching mode row has a NULL name and is dropped by this filter.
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
		// The LEFT JOIN keeps collections whose payment_mode_id has no mode row, with payment_mode
		// NULL, unless a mode filter is set.
		String Sql = "SELECT mc.*, mpm." + moneyPaymentModeNameKey + " payment_mode " +
						" FROM money_collection mc "+
						" LEFT JOIN money_payment_mode mpm "+
						" ON mc."+moneyCollectionPaymentModeIdKey+"=mpm."+moneyPaymentModeServerIdKey+
						" WHERE mc."+moneyCollectionTypeKey+"=1"+
						" AND mc."+moneyCollectionStatusKey+"=0"+
						whereClause +
						" ORDER BY mc."+moneyCollectionMitpKey+" DESC"+ 
						" LIMIT "+offset+", 25";
		return database.rawQuery(Sql, args.toArray(new String[0]));
	}
	
	/**
	 * Like queryMoneyCollections, but for type 0 collections joined to their account. Each date
	 * bound here is a separate optional filter, so fromDate alone may be given.
	 */
	public Cursor queryMoneyCollectionsByAccount(String accountName, String fromDate, String toDate, String cfromDate, String ctoDate,
											String payment_mode, String payment_status, int offset) {
		String whereClause = "";
		List<String> args = new ArrayList<String>();
		if (!accountName.equals("")) {
			whereClause = whereClause +
							" AND a."+accountNameKey+" LIKE ?";
			args.add("%" + accountName + "%");
		}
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
		
		// Accounts are joined by server_id, or by local _id through m_account_id while the
		// collection has no server_id. The account must have status 0 and belong to an area
		// covered by a status 0 staff_area row.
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
						" LIMIT "+offset+",25";

			// Logs the SQL text; the bound values are not part of it.
			Log.i(com.daltavia.config.SalesApplication.logTag, "Money Collaction :: " + Sql);
		return database.rawQuery(Sql, args.toArray(new String[0]));
	}
	
	/**
	 * With isServerId, account_id is matched against server_id; without it, against the local
	 * _id. Returns "" if there is no match or the name is null. Only the first match is read.
	 */
	public String getAccountName(String account_id, boolean isServerId){ 
		Cursor cursor = null;
		String account_name = "";
		if (isServerId) {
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
	 * Turns each row of the bookkeeping table "tables" into an object with the keys name, utp and
	 * last_id, with NULL values becoming "". For example, a row with table_name "product", utp
	 * NULL and last_id 40 gives {"name":"product","utp":"","last_id":"40"}.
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
		// An empty table returns an empty array.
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
					// A fresh object is created after each put, so every row gets its own
					// JSONObject in the array.
					jArray.put(mJson);
					mJson = new JSONObject();
				}catch (JSONException e) {
					Log.e(com.daltavia.config.SalesApplication.logTag, "Error in JSON MAKING OF TABLE "+e.getLocalizedMessage());
				}
			}
		}
		// Closes the cursor before the array is logged and returned.
		cursor.close();
		Log.i(com.daltavia.config.SalesApplication.logTag, "JSON OF TABLE : "+ jArray);
		return jArray;
	}
	
	/**
	 * Inserts company rows with one try per object. A missing sort_category_wise or status becomes
	 * 0, and non-null values are bound as text. A failure other than JSONException rolls back the
	 * whole batch.
	 */
	public void insertCompanies(JSONArray json){
		int len = json.length();
		String insert_query = "INSERT INTO company(" +
				companyServerIdKey+","+companyNameKey+","+companyLogoKey+","+companyAddressKey+
				","+companyCityKey+","+companyStateKey+","+companyCountryKey+","+companyPincodeKey+
				","+companyMobileKey+","+companyPhoneKey+","+companySortCatWiseKey+","+companyStatusKey+") VALUES (?,?,?,?,?,?,?,?,?,?,?,?);";
		try {
			database.beginTransaction();
			SQLiteStatement insertStmt = database.compileStatement(insert_query);
			
			for(int i=0; i < len; i++) {
				try {
					
					insertStmt.clearBindings();
					// id holds "id", the same key as idColumn.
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
					if(json.getJSONObject(i).isNull(companySortCatWiseKey)){
						// A null sort_category_wise is stored as 0, which getSortCategoryWise then
						// reads back as 0.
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
	 * Returns true when at least one row of tableName has the given server_id, or the given
	 * account_id for temp_account. tableName becomes part of the SQL that queryNumEntries builds,
	 * so it must be an existing table name.
	 */
	public boolean existsByServerId(String tableName, int id) {
		boolean flag = false;
		// temp_account rows are keyed by account_id instead of server_id
		String idKey = "server_id";
		if(tableName.equals("temp_account"))
			idKey = "account_id";
		long result = DatabaseUtils.queryNumEntries(database, tableName, idKey+"=?", new String[]{Integer.toString(id)});
		
		// A count of 0 or less gives false; anything above 0 gives true.
		if(result <= 0) {
			flag = false;
		} else {
			flag = true;
		}

		return flag;
	}
	
	/**
	 * Updates the users row whose server_id equals server_id and returns the number of rows
	 * changed, as an int.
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
	 * Returns the status of the first staff_device row with this device_id, or -1 when there is
	 * none.
	 */
	public int getDeviceStatus(String deviceid) {
		Cursor cursor = database.query("staff_device", null, device_idKey+"=?", new String[]{deviceid}, null, null, null);
		int status = -1;
		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			status = cursor.getInt(cursor.getColumnIndex(staffDeviceStatusKey));
		}
		cursor.close();
		
		return status;
	}
	
	/**
	 * Sets status and is_new on one message attachment, matched by local _id. Returns the number
	 * of rows changed.
	 */
	public long updateMessageAttachmentFlags(int rowId, int status, int isNew){
		
		ContentValues cv = new ContentValues();
		cv.put(staffMessageAttachmentStatusKey, status);
		cv.put(staffMessageAttachmentIsNewKey, isNew);
		return database.update("staff_message_attachment", cv, messageAttachmentRowIdKey +" =? ", new String[]{Integer.toString(rowId)});
	
	}
	
	/**
	 * Updates the rate row with this server_id; server_id itself is not rewritten.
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
	
	/**
	 * Updates the order line with this server_id and leaves m_order_id untouched.
	 */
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
	
	/**
	 * Updates the collection with this server_id. An account_id or m_account_id of 0 is stored as
	 * NULL. cheque_date must be non-null because equals is called on it, and an empty string is
	 * stored as NULL.
	 */
	public long updateMoneyCollection(int server_id, int account_id, int m_account_id, int staff_id, String date, double amount,
			int payment_mode_id, String reference, String receipt, String cheque_date, String note, int type,
			String payment_status, String itp, String utp, int status){
		
		ContentValues cv = new ContentValues();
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

	/**
	 * Updates the link with this server_id, writing visit_log_id and m_visit_log_id as given,
	 * including 0.
	 */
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

	/**
	 * Updates the visit log with this server_id. A null utp is stored as NULL, while the account
	 * ids are written as given.
	 */
	public long updateVisitLog(int server_id, int account_id, int m_account_id, int staff_id, String note, String itp, String utp, int status){
		ContentValues cv = new ContentValues();
		cv.put(visitLogAccountIdKey, account_id);
		cv.put(visitLogMAccountIdKey, m_account_id);
		cv.put(visitLogStaffIdKey, staff_id);
		cv.put(visitLogNoteKey, note);
		cv.put(visitLogItpKey, itp);
		if(utp == null)
			cv.putNull(visitLogUtpKey);
		else
			cv.put(visitLogUtpKey, utp);
		cv.put(visitLogStatusKey, status);
		return database.update("visit_log", cv, visitLogServerIdKey+" =? ", new String[]{Integer.toString(server_id)});
	}

	/**
	 * Sync write-back for one order line, matched by local _id. It sets server_id, order_id and
	 * utp, which removes the line from getOrderProducts.
	 */
	public long updateOrderProductByRowId(int _id, int server_id, int order_id, String utp){
		
		ContentValues cv = new ContentValues();
		cv.put(orderProductServerIdKey, server_id);
		cv.put(orderProductOrderIdKey, order_id);
		cv.put(orderProductUtpKey, utp);
		return database.update("order_product", cv, orderProductRowIdKey+" =? ", new String[]{Integer.toString(_id)});
	}

	/**
	 * Sync write-back for an order created on the device, matched by local _id. It sets server_id,
	 * account_id, order_date and utp; getUnsyncedOrders then no longer lists the order, and joins
	 * reach its account through account_id.
	 */
	public long updateOrderTab(int _id, int server_id, int account_id, String date, String utp){
		ContentValues cv = new ContentValues();
		cv.put(orderServerIdKey, server_id);
		cv.put(orderAccountIdKey, account_id);
		cv.put(orderDateKey, date);
		cv.put(orderUtpKey, utp);
		return database.update("ordertab", cv, orderRowIdKey+" =? ", new String[]{Integer.toString(_id)});
	}

	/**
	 * Inserts one product-category link with every value as given. queryProducts uses the link
	 * only while its status is 0.
	 */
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

	/**
	 * Full update of the account with this server_id. Unlike insertAccount, an outstanding of 0
	 * and a user_id of 0 are written as 0.
	 */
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

	/**
	 * Inserts one message attachment. A server_id or message_id of 0 is stored as NULL, and
	 * m_message_id is kept as given, so getStaffMessageAttachments can find the attachment of an
	 * unsynced message through that local id.
	 */
	public long insertMessageAttachment(int server_id, int message_id, int m_message_id, String name, String url, 
					String m_url, String itp, String utp, int status, int is_new){
		ContentValues cv = new ContentValues();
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
		if(utp == null)
			cv.putNull(staffMessageAttachmentUtpKey);
		else
			cv.put(staffMessageAttachmentUtpKey, utp);
		return database.insert("staff_message_attachment", null, cv);
	}

	/**
	 * Full update of the staff expense with this server_id. The three-argument overload matches
	 * _id instead.
	 */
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

    // Column-name constants and SQLite helpers that update, insert and query the app's local
    // tables (staff, area, messages, news, products, transport, accounts, expenses, orders and
    // visit reasons).

    public static String staffCaddressColumn = "caddress", 
			staffCareaIdColumn = "carea_id", 
			staffPaddressColumn = "paddress", staffPzipColumn = "pzip", 
			staffPareaIdColumn = "parea_id";


    /**
     * Matches rows by server_id and leaves server_id unchanged. The value returned is the number
     * of rows changed, not a row id. It is 0 when no image has that server id.
     */
    public long updateProductImage(int serverId, int productId, String url, int bit, String itp, String utp) {
        ContentValues values = new ContentValues();

        values.put(productImageProductIdColumn, productId);
        values.put(productImageUrlColumn, url);
        values.put(productImageBitColumn, bit);
        values.put(productImageItpColumn, itp);
        values.put(productImageUtpColumn, utp);

        return database.update("product_image", values, productImageServerIdColumn + " =? ", new String[]{Integer.toString(serverId)});
    }

    /**
     * Sync write-back for one staff message, matched by local _id. Once server_id is set, the
     * message drops out of getUnsyncedStaffMessages.
     */
    public long updateStaffMessageSync(int rowId, int serverId, String date, String utp) {
        ContentValues values = new ContentValues();

        values.put(staffMessageServerIdColumn, serverId);
        values.put(staffMessageDateColumn, date);
        values.put(staffMessageUtpColumn, utp);

        return database.update("staff_message", values, rowIdColumn + " =? ", new String[]{Integer.toString(rowId)});
    }

    /**
     * Updates the attachment with this server_id. m_message_id, m_url and is_new stay as they
     * were.
     */
    public long updateStaffMessageAttachment(	int serverId,
                                                 int messageId,
                                                 String name,
                                                 String url,
                                                 String itp, String utp) {

        ContentValues values = new ContentValues();

        values.put(staffMessageAttachmentMessageIdColumn, messageId);
        values.put(staffMessageAttachmentNameColumn, name);
        values.put(staffMessageAttachmentUrlColumn, url);
        values.put(staffMessageAttachmentItpColumn, itp);
        values.put(staffMessageAttachmentUtpColumn, utp);

        return database.update("staff_message_attachment", values, staffMessageAttachmentServerIdColumn + " =? ",
                new String[]{Integer.toString(serverId)});
    }

    /**
     * Edits the temp_account row with this _id, storing an accountId of 0 and a null utp as NULL.
     */
    public long updateTempAccount(int rowId,
                                     int accountId, String name,
                                     String address,
                                     String zip,
                                     int areaId,
                                     String email,
                                     String phone,
                                     String fax,
                                     String website,
                                     String pan,
                                     String cst,
                                     String tin,
                                     String ecc,
                                     String iesc,
                                     String other,
                                     String utp) {

        ContentValues values = new ContentValues();

        if(accountId == 0) {
            values.putNull(tempAccountAccountIdColumn);
        } else {
            values.put(tempAccountAccountIdColumn, accountId);
        }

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
        if(utp == null) {
            values.putNull(tempAccountUtpColumn);
        } else {
            values.put(tempAccountUtpColumn, utp);
        }

        return database.update("temp_account", values, tempAccountIdColumn + " =? ", new String[]{Integer.toString(rowId)});
    }


    /**
     * Inserts one news attachment. getNewsAttachments lists it for its news_id while its status is
     * 0.
     */
    public long insertNewsAttachment(
            int serverId,
            int newsId,
            String date,
            String name,
            String url,
            String itp, String utp, int status) {

        ContentValues values = new ContentValues();
        values.put(newsAttachmentServerIdColumn, serverId);
        values.put(newsAttachmentNewsIdColumn, newsId);
        values.put(newsAttachmentDateColumn, date);
        values.put(newsAttachmentNameColumn, name);
        values.put(newsAttachmentUrlColumn, url);
        values.put(newsAttachmentItpColumn, itp);
        values.put(newsAttachmentUtpColumn, utp);
        values.put(newsAttachmentStatusColumn, status);

        return database.insert("news_attachment", null, values);
    }

    /**
     * Updates the expense type with this server_id and returns the number of rows changed.
     */
    public long updateExpense(int serverId, String name, double fixedAmount,
                                 String itp, String utp, int status) {

        ContentValues values = new ContentValues();
        values.put(expenseNameColumn, name);
        values.put(expenseFixedAmount, fixedAmount);
        values.put(expenseItpColumn, itp);
        values.put(expenseUtpColumn, utp);
        values.put(expenseStatusColumn, status);

        return database.update("expense", values, expenseServerIdColumn + " =? ", new String[] {Integer.toString(serverId)});
    }

    /**
     * Updates the order with this server_id. accountId is written even when it is 0, while an
     * mAccountId or orderBy of 0 is stored as NULL.
     */
    public long updateOrder(int serverId,
                               String date,
                               int accountId,
                               int mAccountId,
                               int orderBy,
                               String status,
                               String expectedDelivery,
                               String transport,
                               String others,
                               String byCustomer,
                               String mobileNo,
                               int seen,
                               String itp,
                               String utp) {

        ContentValues values = new ContentValues();

        values.put(orderDateColumn, date);
        values.put(orderAccountIdColumn, accountId);
        if(mAccountId == 0) {
            values.putNull(orderMAccountIdColumn);
        } else {
            values.put(orderMAccountIdColumn, mAccountId);
        }
        if(orderBy == 0) {
            values.putNull(orderByColumn);
        } else {
            values.put(orderByColumn, orderBy);
        }

        values.put(orderStatusColumn, status);
        values.put(orderExpectedDeliveryColumn, expectedDelivery);
        values.put(orderTransportColumn, transport);
        values.put(orderOthersColumn, others);
        values.put(orderByCustomerColumn, byCustomer);
        values.put(orderMobileNoColumn, mobileNo);
        values.put(orderSeenColumn, seen);
        values.put(orderItpColumn, itp);
        values.put(orderUtpColumn, utp);

        return database.update("ordertab", values, orderServerIdColumn + " =? ", new String[]{Integer.toString(serverId)});
    }


    /**
     * Updates the staff message with this server_id. Zero ids are written as 0 here, unlike
     * insertStaffMessage.
     */
    public long updateStaffMessage(int serverId, String message,
                                      String date, int sender, int receiver, int sendBy,
                                      int seen, String itp, String utp) {

        ContentValues values = new ContentValues();
        values.put(staffMessageTextColumn, message);
        values.put(staffMessageDateColumn, date);
        values.put(staffMessageSenderColumn, sender);
        values.put(staffMessageReceiverColumn, receiver);
        values.put(staffMessageSendByColumn, sendBy);
        values.put(staffMessageSeenColumn, seen);
        values.put(staffMessageItpColumn, itp);
        values.put(staffMessageUtpColumn, utp);

        return database.update("staff_message", values, staffMessageServerIdColumn + " =? ", new String[]{Integer.toString(serverId)});
    }

    /**
     * Updates the area with this server_id. Changing path or bit changes the labels that
     * getAreaTree and getAreaName build.
     */
    public long updateArea(int serverId, String name, String code,
                              int parent, String path, String bit,
                              String itp, String utp, int status) {

        ContentValues values = new ContentValues();
        values.put(areaNameColumn, name);
        values.put(areaCodeColumn, code);
        values.put(areaParentColumn, parent);
        values.put(areaPathColumn, path);
        values.put(areaBitColumn, bit);
        values.put(areaItpColumn, itp);
        values.put(areaUtpColumn, utp);
        values.put(areaStatusColumn, status);

        return database.update("area", values, areaServerIdColumn + " =? ", new String[]{Integer.toString(serverId)});
    }

    /**
     * Inserts one visit reason with every value as given.
     */
    public long insertVisitReason(int serverId, String name,
                                     String itp, String utp, int status) {

        ContentValues values = new ContentValues();
        values.put(visitReasonServerIdColumn, serverId);
        values.put(visitReasonNameColumn, name);
        values.put(visitReasonItpColumn, itp);
        values.put(visitReasonUtpColumn, utp);
        values.put(visitReasonStatusColumn, status);

        return database.insert("visit_reason", null, values);
    }

    /**
     * Inserts one product category with every value as given. priority sets its place in
     * category-wise product lists.
     */
    public long insertProductCategory(int serverId, String name,
                                         String itp, String utp, int status, int priority) {

        ContentValues values = new ContentValues();
        values.put(productCategoryServerIdColumn, serverId);
        values.put(productCategoryNameColumn, name);
        values.put(productCategoryItpColumn,itp);
        values.put(productCategoryUtpColumn, utp);
        values.put(productCategoryStatusColumn, status);
        values.put(productCategoryPriorityColumn, priority);

        return database.insert("product_category", null, values);
    }

    /**
     * Updates the product with this server_id, writing every value given.
     */
    public long updateProduct(int serverId, String name,
                                 String code, String description,
                                 int priority, int bundleQuantity,
                                 double stock, double lowStock,
                                 String stockAvailableDate,
                                 String itp, String utp,
                                 int status, int isNew) {

        ContentValues values = new ContentValues();
        values.put(productNameColumn, name);
        values.put(productCodeColumn, code);
        values.put(productDescriptionColumn, description);
        values.put(productPriorityColumn, priority);
        values.put(productBundleQuantityColumn, bundleQuantity);
        values.put(productStockColumn, stock);
        values.put(productLowStockColumn, lowStock);
        values.put(productStockAvailableDateColumn, stockAvailableDate);
        values.put(productItpColumn, itp);
        values.put(productUtpColumn, utp);
        values.put(productStatusColumn, status);
        values.put(productIsNewColumn, isNew);

        return database.update("product", values, productServerIdColumn + " =? ", new String[]{Integer.toString(serverId)});
    }

    /**
     * Updates the transport with this server_id, writing status and utp along with the contact
     * fields.
     */
    public long updateTransport(int serverId,
                                   String name,
                                   String email,
                                   String address,
                                   int areaId,
                                   String pincode,
                                   String phone,
                                   String mobile,
                                   String itp,
                                   String utp,
                                   int status) {

        ContentValues values = new ContentValues();

        values.put(transportNameColumn, name);
        values.put(transportEmailColumn, email);
        values.put(transportAddressColumn,address);
        values.put(transportAreaIdColumn, areaId);
        values.put(transportPincodeColumn, pincode);
        values.put(transportPhoneColumn, phone);
        values.put(transportMobileColumn, mobile);
        values.put(transportStatusColumn, status);
        values.put(transportUtpColumn, utp);

        return database.update("transport", values, transportServerIdColumn + " =? ", new String[]{Integer.toString(serverId)});
    }

    /**
     * Updates the news item with this server_id and returns the number of rows changed.
     */
    public long updateNews(int serverId,
                              String title,
                              String text,
                              String from,
                              String to,
                              String by,
                              String itp,
                              String utp,
                              int status) {

        ContentValues values = new ContentValues();

        values.put(newsTitleColumn, title);
        values.put(newsTextColumn, text);
        values.put(newsFromColumn, from);
        values.put(newsToColumn, to);
        values.put(newsByColumn, by);
        values.put(newsItpColumn, itp);
        values.put(newsUtpColumn, utp);
        values.put(newsStatusColumn, status);

        return database.update("news", values, newsServerIdColumn + " =? ", new String[]{Integer.toString(serverId)});
    }

    /**
     * Sums the quantities of products ordered by one account, matched by account server id. "all"
     * sums over every order, "last_order" takes the order with the highest server_id, and any
     * other choice is used as a lower bound for order_date. accountId is written into the SQL;
     * only the date is bound.
     */
    public Cursor queryOrderProductSummary(int accountId, String choice) {
        String rawQuery = "";
        String[] selectionArgs = null;

        if(choice.equals("all")) {
            // The WHERE test on o drops products that have no joined order, so only ordered
            // products appear. Rows are grouped by product name, so two products with the same
            // name are added together.
            rawQuery = "SELECT op._id, p.code as product_code, p.name as product_name, " +
                    "SUM( quantity ) as quantity " +
                    " FROM product p " +
                    " LEFT JOIN order_product op ON op." + orderProductProductIdColumn + "=p." + productServerIdColumn +
                    " LEFT JOIN ordertab o ON o." + orderServerIdColumn + "=op." + orderProductOrderIdColumn +
                    " WHERE o." + orderAccountIdColumn + "=" + accountId +
                    " GROUP BY p.name ORDER BY quantity desc";
        } else if(choice.equals("last_order")) {
            // last_order keeps only the lines of the one order whose server_id is the highest
            // among this account's orders; quantity is not summed here.
            rawQuery = "SELECT op._id, " +
                    "p.code as product_code, " +
                    "p.name as product_name, " +
                    "quantity " +
                    " FROM product p " +
                    " LEFT JOIN order_product op ON op." + orderProductProductIdColumn + "=p." + productServerIdColumn +
                    " LEFT JOIN ordertab o ON o." + orderServerIdColumn + "=op." + orderProductOrderIdColumn +
                    " WHERE o." + orderServerIdColumn + "=(SELECT MAX(server_id) from ordertab WHERE " +
                    orderAccountIdColumn + "=" + accountId + ")" +
                    " GROUP BY p.name " +
                    " ORDER BY quantity desc ";
        } else {
            // choice holds the earliest order date to include
            rawQuery = "SELECT op._id, " +
                    "p.code as product_code, " +
                    "p.name as product_name, " +
                    "SUM( quantity ) as quantity " +
                    " FROM product p " +
                    " LEFT JOIN order_product op ON op." + orderProductProductIdColumn + "=p." + productServerIdColumn +
                    " LEFT JOIN ordertab o ON o." + orderServerIdColumn + "=op." + orderProductOrderIdColumn +
                    " WHERE o." + orderDateColumn + ">=? AND o." + orderAccountIdColumn + "=" + accountId +
                    " GROUP BY p.name" +
                    " ORDER BY quantity desc";
            // choice is bound as the lower date bound and compared with order_date as a string.
            selectionArgs = new String[]{choice};
        }

        return database.rawQuery(rawQuery, selectionArgs);
    }

    /**
     * Totals an order's lines. isServerId decides whether orderId is matched against order_id or
     * m_order_id, and lines of any status count. A NULL rate, quantity or discount makes getString
     * return null, and parseDouble then throws.
     */
    public Double calculateOrderTotal(String orderId, boolean isServerId) {
        /**
         * Sum over the order's products of rate x quantity, less the discount percentage
         */

        Double total = 0.0;
        Cursor cursor = null;

        if(isServerId) {
            cursor = database.query("order_product",
                    new String[]{orderProductRateColumn, orderProductQuantityColumn, orderProductDiscountColumn},
                    orderProductOrderIdColumn + "=?",
                    new String[] {orderId},
                    null, null,
                    null);
        } else {
            cursor = database.query("order_product",
                    new String[]{orderProductRateColumn, orderProductQuantityColumn, orderProductDiscountColumn},
                    orderProductMOrderIdColumn + "=?",
                    new String[] {orderId},
                    null, null,
                    null);
        }

        if(cursor.getCount() > 0)  {
            while(cursor.moveToNext()) {
                // Example: with quantity 4, rate 25 and discount 10, quantity × rate is 100, minus
                // 100 × 0.10 = 10, giving 90, which is added to total.
                double productTotal;   // ((qty*rate) - ((qty*rate) * (discount/100)))
                double rate = Double.parseDouble(cursor.getString(cursor.getColumnIndex(orderProductRateColumn))),
                        quantity = Double.parseDouble(cursor.getString(cursor.getColumnIndex(orderProductQuantityColumn)));
                productTotal = (quantity * rate) -
                        ( (quantity * rate) *
                                ((Double.parseDouble(cursor.getString(cursor.getColumnIndex(orderProductDiscountColumn))) / 100)));
                total = total + productTotal;
            }


        }

        // The cursor is closed after the loop. An order with no lines returns 0.0.
        cursor.close();
        return total;
    }


    /**
     * Returns the name from the first staff row the query yields, or "" when there is none or the
     * name is NULL.
     */
    public String getStaffName() {
        String name = "";
        Cursor cursor = database.query("staff",
                new String[] {nameColumn},
                null,
                null,
                null, null,
                null);
        if(cursor.moveToNext()) {
            name = cursor.isNull(cursor.getColumnIndex(nameColumn)) ? "" : cursor.getString(cursor.getColumnIndex(nameColumn));
        }

        cursor.close();
        return name;
    }

    /**
     * Returns the name of the staff row with this server_id, or "" when none matches or the name
     * is NULL.
     */
    public String getStaffNameById(int staffServerId) {
        String name = "";
        Cursor cursor = database.query("staff",
                new String[] {nameColumn},
                staffServerIdColumn + " =? ",
                new String[] { Integer.toString(staffServerId) },
                null, null,
                null);

        if(cursor.moveToNext()) {
            name = cursor.isNull(cursor.getColumnIndex(nameColumn)) ? "" : cursor.getString(cursor.getColumnIndex(nameColumn));
        }

        cursor.close();
        return name;
    }

    /**
     * Finds an expense's first attachment, by staff_expense_id when isServerId is true and by
     * m_staff_expense_id otherwise. m_url is used in preference to url. Returns "" when neither is
     * set or no attachment exists.
     */
    public String getExpenseAttachmentPath(int id, boolean isServerId) {
        String attachmentPath = "";

        Cursor cursor = null;
        if(isServerId) {
            cursor = database.query("staff_expense_attachment",
                    new String[]{attachmentMUrlColumn, attachmentUrl},
                    attachmentStaffExpenseId + " =? ",
                    new String[]{Integer.toString(id)},
                    null, null,
                    null);
        } else {
            cursor = database.query("staff_expense_attachment",
                    new String[]{attachmentMUrlColumn, attachmentUrl},
                    attachmentMStaffExpenseIdColumn + " =? ",
                    new String[]{Integer.toString(id)},
                    null, null,
                    null);
        }

        if(cursor.getCount() > 0) {
            cursor.moveToFirst();
            attachmentPath = cursor.isNull(cursor.getColumnIndex(attachmentMUrlColumn)) ?
                    (cursor.isNull(cursor.getColumnIndex(attachmentUrl)) ? "" : cursor.getString(cursor.getColumnIndex(attachmentUrl)))
                    : cursor.getString(cursor.getColumnIndex(attachmentMUrlColumn));
            // Logged for every lookup that finds an attachment.
            Log.i(SalesApplication.logTag, "PATH: " + attachmentPath
                            + "\nMURL: " + cursor.getString(cursor.getColumnIndex(attachmentMUrlColumn))
                            + "\nURL:" + cursor.getString(cursor.getColumnIndex(attachmentUrl))
            );
        }

        cursor.close();

        return attachmentPath;
    }

    /**
     * Inserts staff rows with a per-row try. Every column, status included, is bound as text or
     * NULL, so only a missing or non-numeric id makes a row fail.
     */
    public void insertStaffFromJson(JSONArray staffArray) {
        String SQL = "INSERT INTO staff"+
                "("+staffServerIdColumn+","+nameColumn+","+staffUserIdColumn+","+staffGroupColumn
                +","+staffImageColumn+","+staffCaddressColumn+","+staffCzipColumn+","+staffCareaIdColumn
                +","+staffPaddressColumn+","+staffPzipColumn+","+staffPareaIdColumn+","+staffDobColumn
                +","+staffDojColumn+","+staffDolColumn+","+staffEmailColumn+","+staffCellColumn
                +","+staffPhoneColumn+","+staffPanColumn+","+staffGuardianNameColumn+","+staffGuardianContactNoColumn
                +","+staffOtherColumn+","+staffItpColumn+","+staffUtpColumn+","+staffStatusColumn+")"+
                " VALUES " +
                "(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";

        try {
            database.beginTransaction();

            SQLiteStatement preparedStatement = database.compileStatement(SQL);

            for(int i = 0; i < staffArray.length(); i++) {
                try {
                    preparedStatement.clearBindings();
                    // getInt throws when "id" is missing or not numeric, which skips this staff
                    // object.
                    preparedStatement.bindLong(1, staffArray.getJSONObject(i).getInt(idColumn));

                    if(staffArray.getJSONObject(i).isNull(nameColumn))
                        preparedStatement.bindNull(2);
                    else
                        preparedStatement.bindString(2, staffArray.getJSONObject(i).getString(nameColumn));

                    if(staffArray.getJSONObject(i).isNull(staffUserIdColumn))
                        preparedStatement.bindNull(3);
                    else
                        preparedStatement.bindString(3, staffArray.getJSONObject(i).getString(staffUserIdColumn));

                    if(staffArray.getJSONObject(i).isNull(staffGroupColumn))
                        preparedStatement.bindNull(4);
                    else
                        preparedStatement.bindString(4, staffArray.getJSONObject(i).getString(staffGroupColumn));

                    if(staffArray.getJSONObject(i).isNull(staffImageColumn))
                        preparedStatement.bindNull(5);
                    else
                        preparedStatement.bindString(5, staffArray.getJSONObject(i).getString(staffImageColumn));

                    if(staffArray.getJSONObject(i).isNull(staffCaddressColumn))
                        preparedStatement.bindNull(6);
                    else
                        preparedStatement.bindString(6, staffArray.getJSONObject(i).getString(staffCaddressColumn));

                    if(staffArray.getJSONObject(i).isNull(staffCzipColumn))
                        preparedStatement.bindNull(7);
                    else
                        preparedStatement.bindString(7, staffArray.getJSONObject(i).getString(staffCzipColumn));

                    if(staffArray.getJSONObject(i).isNull(staffCareaIdColumn))
                        preparedStatement.bindNull(8);
                    else
                        preparedStatement.bindString(8, staffArray.getJSONObject(i).getString(staffCareaIdColumn));

                    if(staffArray.getJSONObject(i).isNull(staffPaddressColumn))
                        preparedStatement.bindNull(9);
                    else
                        preparedStatement.bindString(9, staffArray.getJSONObject(i).getString(staffPaddressColumn));

                    if(staffArray.getJSONObject(i).isNull(staffPzipColumn))
                        preparedStatement.bindNull(10);
                    else
                        preparedStatement.bindString(10, staffArray.getJSONObject(i).getString(staffPzipColumn));

                    if(staffArray.getJSONObject(i).isNull(staffPareaIdColumn))
                        preparedStatement.bindNull(11);
                    else
                        preparedStatement.bindString(11, staffArray.getJSONObject(i).getString(staffPareaIdColumn));

                    if(staffArray.getJSONObject(i).isNull(staffDobColumn))
                        preparedStatement.bindNull(12);
                    else
                        preparedStatement.bindString(12, staffArray.getJSONObject(i).getString(staffDobColumn));

                    if(staffArray.getJSONObject(i).isNull(staffDojColumn))
                        preparedStatement.bindNull(13);
                    else
                        preparedStatement.bindString(13, staffArray.getJSONObject(i).getString(staffDojColumn));

                    if(staffArray.getJSONObject(i).isNull(staffDolColumn))
                        preparedStatement.bindNull(14);
                    else
                        preparedStatement.bindString(14, staffArray.getJSONObject(i).getString(staffDolColumn));

                    if(staffArray.getJSONObject(i).isNull(staffEmailColumn))
                        preparedStatement.bindNull(15);
                    else
                        preparedStatement.bindString(15, staffArray.getJSONObject(i).getString(staffEmailColumn));

                    if(staffArray.getJSONObject(i).isNull(staffCellColumn))
                        preparedStatement.bindNull(16);
                    else
                        preparedStatement.bindString(16, staffArray.getJSONObject(i).getString(staffCellColumn));

                    if(staffArray.getJSONObject(i).isNull(staffPhoneColumn))
                        preparedStatement.bindNull(17);
                    else
                        preparedStatement.bindString(17, staffArray.getJSONObject(i).getString(staffPhoneColumn));

                    if(staffArray.getJSONObject(i).isNull(staffPanColumn))
                        preparedStatement.bindNull(18);
                    else
                        preparedStatement.bindString(18, staffArray.getJSONObject(i).getString(staffPanColumn));

                    if(staffArray.getJSONObject(i).isNull(staffGuardianNameColumn))
                        preparedStatement.bindNull(19);
                    else
                        preparedStatement.bindString(19, staffArray.getJSONObject(i).getString(staffGuardianNameColumn));

                    if(staffArray.getJSONObject(i).isNull(staffGuardianContactNoColumn))
                        preparedStatement.bindNull(20);
                    else
                        preparedStatement.bindString(20, staffArray.getJSONObject(i).getString(staffGuardianContactNoColumn));

                    if(staffArray.getJSONObject(i).isNull(staffOtherColumn))
                        preparedStatement.bindNull(21);
                    else
                        preparedStatement.bindString(21, staffArray.getJSONObject(i).getString(staffOtherColumn));

                    if(staffArray.getJSONObject(i).isNull(staffItpColumn))
                        preparedStatement.bindNull(22);
                    else
                        preparedStatement.bindString(22, staffArray.getJSONObject(i).getString(staffItpColumn));

                    if(staffArray.getJSONObject(i).isNull(staffUtpColumn))
                        preparedStatement.bindNull(23);
                    else
                        preparedStatement.bindString(23, staffArray.getJSONObject(i).getString(staffUtpColumn));

                    if(staffArray.getJSONObject(i).isNull(staffStatusColumn))
                        preparedStatement.bindNull(24);
                    else
                        preparedStatement.bindString(24, staffArray.getJSONObject(i).getString(staffStatusColumn));




                    preparedStatement.execute();
                } catch(JSONException jsonException) {
                    Log.e(SalesApplication.logTag, "STAFF Table : " + jsonException.getLocalizedMessage());
                }
            }

            database.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d(SalesApplication.logTag, "TABLE_STAFF: " + e.getLocalizedMessage());
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Updates the delivery line with this server_id and returns the number of rows changed.
     */
    public long updateOrderDeliveryProduct(int serverId, int orderDeliveryId,
                                              int productId, double quantity, double price, double discount, String itp, String utp, int status) {

        ContentValues values = new ContentValues();

        values.put(orderDeliveryProductDeliveryIdColumn, orderDeliveryId);
        values.put(deliveryProductProductIdColumn, productId);
        values.put(deliveryProductQuantityColumn, quantity);
        values.put(deliveryProductPriceColumn, price);
        values.put(deliveryProductDiscountColumn, discount);
        values.put(deliveryProductItpColumn, itp);
        values.put(deliveryProductUtpColumn, utp);
        values.put(deliveryProductStatusColumn, status);

        return database.update("order_delivery_product", values, deliveryProductServerIdColumn + " =? ", new String[]{Integer.toString(serverId)});
    }


	/************************************************ Member Variables ************************************************/

	/************************************************ Table and Column Definitions ************************************************/

	/**
	 * General column names
	 */
	public static String staffIdKey = "staff_id";
	
	/**
	 * Company
	 */
	/**
	 * Staff Area
	 */

	/**
	 * Staff Devices
	 */

	/**
	 * Staff Expense
	 */

	/**
	 * Staff Expense Attachments
	 */
	
	/**
	 * Visit Table
	 */
	public static String staffVisitItpKey = "itp";

	/**
	 * Area Table
	 */

	/**
	 * Message Attachment Table
	 */

	/**
	 * News Attachment Table
	 */

	/**
	 * Product Category Table
	 */

	/**
	 * Product to Category Table
	 */

	/**
	 * Transport Table
	 */

	/**
	 * Account Table
	 */

	/**
	 * Account Group Table
	 */

	/**
	 * Order Table
	 */

	/**
	 * Order Product Table
	 */

	/**
	 * Order Log Table
	 */

	/**
	 * Money Collection Table
	 */

	/**
	 * Money Payment Mode Table
	 */

	/**
	 * Visit Log Table
	 */

	/**
	 * Visit Reason
	 */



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

		// Sync write-back for one collection, matched by local _id. It sets server_id and utp, and
		// sets account_id, storing 0 as NULL. Once server_id is set, getUnsyncedMoneyCollections
		// stops returning the row.
		ContentValues values = new ContentValues();
		values.put(moneyCollectionServerIdColumn, serverId);
        if(accountId == 0) {
            values.putNull(collectionAccountIdColumn);
        } else {
            values.put(collectionAccountIdColumn, accountId);
        }
		values.put(moneyCollectionUtpColumn, utp);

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
		// Sync write-back for one message attachment, matched by local _id. It sets server_id,
		// message_id, url and utp.
		ContentValues values = new ContentValues();
		values.put(staffMessageAttachmentServerIdColumn, serverId);
		values.put(staffMessageAttachmentMessageIdColumn, messageId);
		values.put(staffMessageAttachmentUrlColumn, url);
		values.put(staffMessageAttachmentUtpColumn, utp);
		return database.update("staff_message_attachment", values, messageAttachmentRowIdKey + " =? ", new String[] { Integer.toString(id) });
	}

	/****************************************************** Area ******************************************************/

	/**
	 * This method updates staff_area
	 * @param serverId
	 * @param staffId
	 * @param areaId
	 * @param itp
	 * @param utp
	 * @param status
	 * @return
	 */
	public long updateStaffArea(int serverId, int staffId, int areaId, String itp, String utp, int status) {

		// Builds the values for the staff_area row; server_id itself is not rewritten.
		ContentValues values = new ContentValues();
        values.put(staffAreaStaffIdColumn, staffId);
        values.put(staffAreaAreaIdColumn, areaId);
        values.put(staffAreaItpColumn, itp);
        values.put(staffAreaUtpColumn, utp);
		values.put(staffAreaStatusColumn, status);

		// Matched against server_id, not the local _id. Returns 0 when no row matches.
		return database.update("staff_area", values, staffAreaServerIdColumn + " =? ", new String[] { Integer.toString(serverId) });

	}

	/****************************************************** Device ******************************************************/

	/**
	 * This method updates staff devices
	 */
	public long updateStaffDevice(int serverId, int staffId, String deviceName, String deviceId, String lastActive, String itp, String utp, int status) {

		// server_id is rewritten with the same value used to find the row, so that column ends up
		// unchanged.
		ContentValues values = new ContentValues();
        values.put(staffDeviceServerId, serverId);
        values.put(staffDeviceStaffId, staffId);
        values.put(deviceNameKey, deviceName);
        values.put(deviceIdKey, deviceId);
        values.put(lastActiveKey, lastActive);
        values.put(staffDeviceItp, itp);
        values.put(staffDeviceUtp, utp);
        values.put(staffDeviceStatus, status);

		return database.update("staff_device", values, staffDeviceServerId + " =? ", new String[] { Integer.toString(serverId) });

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
        // server_id is written with the value used in the WHERE clause, leaving it as it was.
        ContentValues values = new ContentValues();
        values.put(moneyModeServerId, serverId);
        values.put(moneyModeName, name);
        values.put(moneyModeItp, itp);
        values.put(moneyModeUtp, utp);
        values.put(moneyModeStatus, status);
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
        // Matches on server_id and rewrites every other column given.
        ContentValues values = new ContentValues();
        values.put(accountGroupName, name);
        values.put(accountGroupItp, itp);
        values.put(accountGroupUtp, utp);
        values.put(accountGroupIsDefault, isDefault);
        values.put(accountGroupStatus, status);
        return database.update("account_group", values, accountGroupServerId + " =? ", new String[] { Integer.toString(serverId) });
    }

	/**
	 * This method queries the company table
	 * @return
	 */
	public Cursor queryCompany() {
		// Returns all company rows; the caller must close the cursor.
		return database.query("company", null, null, null, null, null, null);
	}

	/****************************************************** New Order Fragment *****************************************************/

	/**
	 * This method queries account by id
	 * @param accountId
	 * @return
	 */
	public Cursor queryAccountById(int accountId) {
		// Matches the account's local _id, not its server_id.
		return database.query("account", null, accountRowIdColumn + "=?", new String[] { Integer.toString(accountId) }, null, null, null);
	}

	/**
	 * This method queries order log
	 * @param orderId
	 * @param isServerId
	 * @return
	 */
	public Cursor queryOrderLog(int orderId, boolean isServerId) {

		// orderId is written into the SQL. It is matched against order_id for a server id and
		// against m_order_id otherwise.
		String orderQuery;
		if(isServerId) {
			orderQuery = "WHERE ol.order_id = " + orderId + " ";
		} else {
            orderQuery = "WHERE ol.m_order_id=" + orderId + " ";
		}
		// Messages and orders are joined by server id, or by local _id while the log's own
		// reference is NULL. The OR joins can give one log several rows, and GROUP BY ol._id folds
		// them back to one row per log.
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

		// Lists status 0 accounts whose name contains search, in status 0 areas covered by a
		// status 0 staff_area row. Only _id, name and area_name are returned, sorted by name
		// ignoring case.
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
		return database.rawQuery(sql, new String[] { "%" + search.toString() + "%" });
	}

	/****************************************************** Account Service *****************************************************/

	public Cursor queryOrderByServerOrLocalId(String id, boolean isServerId) {

		// id is bound and matched against server_id when isServerId is true, or against the local
		// _id otherwise. The account join uses m_account_id while the order has no server_id.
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

		// Inserts staff areas with no per-row try, so the first bad object rolls back the whole
		// batch. Every field is required: getInt throws on a missing or null value, and getString
		// throws on a missing key.
		String INSERT = "INSERT INTO staff_area"
				+ "(" + staffAreaServerIdColumn  + "," + staffAreaStaffIdColumn + "," + staffAreaAreaIdColumn
				+ "," + staffAreaItpColumn + "," + staffAreaUtpColumn  + "," + staffAreaStatusColumn
				+ ") VALUES (?,?,?,?,?,?);";

		try {
            database.beginTransaction();
			SQLiteStatement stmt = database.compileStatement(INSERT);
			for (int i = 0; i < data.length(); i++) {
				stmt.clearBindings();
				// staff_id and area_id are read with getInt, and itp, utp and status with
				// getString, with no null handling.
				stmt.bindLong(1, data.getJSONObject(i).getInt(idColumn));
				stmt.bindLong(2, data.getJSONObject(i).getInt(staffAreaStaffIdColumn));
				stmt.bindLong(3, data.getJSONObject(i).getInt(staffAreaAreaIdColumn));
				stmt.bindString(4, data.getJSONObject(i).getString(staffAreaItpColumn));
				stmt.bindString(5, data.getJSONObject(i).getString(staffAreaUtpColumn));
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
		// Reads the sort flag from the first company row. Returns 0 when there is no company row
		// or the value is NULL.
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
	 * @param visitLogId
	 * @param utp
	 * @return
	 */
	public long updateVisitToReason(int id, int serverId, int visitLogId, String utp) {
		// Sync write-back for one visit-reason link, matched by local _id. It sets server_id,
		// visit_log_id and utp, which removes the link from getVisitReasons(int).
		ContentValues values = new ContentValues();
		values.put(reasonServerIdColumn, serverId);
		values.put(reasonVisitLogIdColumn, visitLogId);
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
		// Sync write-back for one visit log, matched by local _id. It sets server_id, account_id,
		// itp and utp, after which getUnsyncedVisitLogs skips the log.
		ContentValues values = new ContentValues();
		values.put(logServerIdColumn, serverId);
		values.put(logAccountIdColumn, accountId);
		values.put(logItpColumn, itp);
		values.put(logUtpColumn, utp);
		return database.update("visit_log", values, visitLogRowIdColumn + " =? ", new String[] { Integer.toString(id) });
	}

	/*###################################################### Product Category ########################## */

	/**
	 * This method updates product to category
	 * @param serverId
	 * @param productId
	 * @param categoryId
	 * @param itp
	 * @param utp
	 * @param status
	 * @return
	 */
	public long updateProductToCategory(int serverId, int productId, int categoryId, String itp, String utp, int status) {

		// Updates the category link with this server_id. A status other than 0 hides the link from
		// queryProducts.
		ContentValues values = new ContentValues();
		values.put(productToCategoryProductIdColumn, productId);
		values.put(productToCategoryCategoryIdColumn, categoryId);
		values.put(productToCategoryItpColumn, itp);
		values.put(productToCategoryUtpColumn, utp);
		values.put(productToCategoryStatusColumn, status);

		return database.update("product_to_category", values, productToCategoryServerIdColumn + " =? ", new String[] { Integer.toString(serverId) });

	}


    /*###################################################### News Attachment ########################## */

    /**
     * This method updates news attachment
     * @param serverId
     * @param newsId
     * @param date
     * @param name
     * @param url
     * @param itp
     * @param utp
     * @param status
     * @return
     */
    public long updateNewsAttachment(int serverId, int newsId, String date, String name, String url, String itp, String utp, int status) {

        // Updates the news attachment with this server_id and returns the number of rows changed.
        ContentValues values = new ContentValues();
        values.put(newsAttachmentNewsIdColumn, newsId);
        values.put(newsAttachmentDateColumn, date);
        values.put(newsAttachmentNameColumn, name);
        values.put(newsAttachmentUrlColumn, url);
        values.put(newsAttachmentItpColumn, itp);
        values.put(newsAttachmentUtpColumn, utp);
        values.put(newsAttachmentStatusColumn, status);

        return database.update("news_attachment", values, newsAttachmentServerIdColumn + " =? ", new String[] { Integer.toString(serverId) });

    }

	/*###################################################### Visit Reason ########################## */

	/**
	 * This method updates visit reason
	 * @param serverId
	 * @param name
	 * @param itp
	 * @param utp
	 * @param status
	 * @return
	 */
	public long updateVisitReason(int serverId, String name, String itp, String utp, int status) {

		// Updates the visit reason with this server_id. A status other than 0 hides it from
		// getVisitReasons().
		ContentValues values = new ContentValues();
		values.put(visitReasonNameColumn, name);
		values.put(visitReasonItpColumn, itp);
		values.put(visitReasonUtpColumn, utp);
		values.put(visitReasonStatusColumn, status);

		return database.update("visit_reason", values, visitReasonServerIdColumn + " =? ", new String[] { Integer.toString(serverId) });

	}

	/*###################################################### Product Category ########################## */

	/**
	 * This method updates product category
	 * @param serverId
	 * @param productCategory
	 * @param itp
	 * @param utp
	 * @param status
	 * @param priority
	 * @return
	 */
	public long updateProductCategory(int serverId, String productCategory, String itp, String utp, int status, int priority) {

		// Builds the values for the category found by server_id.
		ContentValues values = new ContentValues();
		values.put(productCategoryNameColumn, productCategory);
		values.put(productCategoryItpColumn, itp);
		values.put(productCategoryUtpColumn, utp);
		values.put(productCategoryStatusColumn, status);
		values.put(productCategoryPriorityColumn, priority);

		// Both status and priority are replaced.
		return database.update("product_category", values, productCategoryServerIdColumn + " =? ", new String[] { Integer.toString(serverId) });

	}


	/**
	 * This method returns query accounts by area id
	 * @param areaId
	 * @return
	 */
	public Cursor queryAccountsByArea(int areaId) {
		// Applies the same filters as the two-argument overload, without the name search.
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
		// isServer chooses whether messageId is matched against message_id (the server id) or
		// m_message_id (the local id). All columns are returned.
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
		// name is wrapped as %name% and bound; only transports with status 0 are returned.
		return database.query("transport", null,transportNameColumn + " LIKE ? AND " + transportStatusColumn + "=0", new String[] { "%" + name + "%" }, null, null, null);
	}

	/*######################################### new order fragment ################################*/
	/**
	 * THis method queruies order product
	 * @param orderId
	 * @return
	 */
	public Cursor queryOrderProducts(String orderId, boolean isServerId) {
		// orderId is written into the SQL and matched against order_id or m_order_id, depending on
		// isServerId.
		String sqlOrderId;
		if(isServerId) {
			sqlOrderId = " AND op." + orderProductOrderIdColumn + "=" + orderId;
		} else {
			sqlOrderId = " AND op." + orderProductMOrderIdColumn + "=" + orderId;
		}
		
		// Only status 0 lines whose product_id matches a product server_id stored locally are
		// listed, since product is inner-joined.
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

		// Inserts staff expenses with no per-row try, so one bad object rolls back the batch. A
		// missing expense_id or amount becomes 0, while itp, utp and status are required.
		String INSERT = "INSERT INTO staff_expense"
				+ "(" + staffExpenseServerIdColumn + "," + expenseIdKey + "," + expenseDateColumn
				+ "," + expenseAmountColumn + "," + expenseNoteColumn  + "," + expenseItpColumn
				+ "," + staffExpenseUtpColumn  + "," + expenseStatusColumn
                + ") VALUES (?,?,?,?,?,?,?,?);";

		try {
            database.beginTransaction();
			SQLiteStatement stmt = database.compileStatement(INSERT);
			for (int i = 0; i < data.length(); i++) {
				stmt.clearBindings();
				stmt.bindLong(1, data.getJSONObject(i).getInt(idColumn));
				
				if(data.getJSONObject(i).isNull(expenseIdKey)) {
					// A null expense_id is stored as 0 rather than NULL.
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
					stmt.bindDouble(4, data.getJSONObject(i).getDouble(expenseAmountColumn));
				}
				
				if(data.getJSONObject(i).isNull(expenseNoteColumn)) {
					stmt.bindNull(5);
				} else {
					stmt.bindString(5, data.getJSONObject(i).getString(expenseNoteColumn));
				}
				
				// itp and utp have no null check, so a missing key throws; status is read with
				// getInt and also throws on null. Either case aborts the whole batch.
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
		// Lists _id, name and area name of every status 0 account in a status 0 area covered by a
		// status 0 staff_area row, sorted by name ignoring case.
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
		// Reads the transport of the account with this server_id. Returns "" when the account is
		// not found or the value is NULL.
		String transport = "";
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
		// Returns the name of the transport with this server id, or "" when there is none or the
		// name is NULL.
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

		// Inserts expense attachments with a per-row try. staff_expense_id is required, and
		// status, is_new, m_url and m_staff_expense_id are not in the column list, so this insert
		// does not set them.
		String INSERT = "INSERT INTO staff_expense_attachment"
				+ "(" + attachmentServerId + "," + attachmentStaffExpenseId + "," + attachmentName
				+ "," + attachmentUrl + "," + attachmentItp  + "," + attachmentUtp
                + ") VALUES (?,?,?,?,?,?);";

		try {
            database.beginTransaction();
			SQLiteStatement stmt = database.compileStatement(INSERT);
			for (int i = 0; i < data.length(); i++) {
				try {
					stmt.clearBindings();
					stmt.bindLong(1, data.getJSONObject(i).getInt(idColumn));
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
		// For each status 0 area except server_id 1 that a status 0 staff_area row covers, builds
		// a name by joining the names of the area and its path ancestors with "| ". Areas whose
		// bit is 'country' are skipped, and the parts are ordered by bit. For example, if an
		// area's path is "1.5." and its server_id is 9, the wrapped string ".1.5.9." matches areas
		// 1, 5 and 9.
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

		// search becomes %search% and is bound.
		return database.rawQuery(sql, new String[] { "%" + search + "%" });

	}

	/********************************************************** Account Group Table *****************************************************/

	/**
	 * This method is returns default account group
	 * @return
	 */
	public int getDefaultAccountGroupId () {
		// Finds the group named exactly "default" and returns its server_id. Returns 0 when no
		// group has that name or its id is NULL.
		int groupId = 0;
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
		// Returns the first company row's name, or "" when there is no row or the name is NULL.
		Cursor cursor = database.query("company", new String[] { companyName }, null, null, null, null, null);
		String name = "";
		if (cursor.moveToNext()) {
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
		// Returns the phone of the account with this local _id, or "" when the account is not
		// found or the phone is NULL.
		String phone = "";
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
		// Inserts staff visits with no per-row try. A missing staff_id or account_id becomes 0,
		// and a missing latitude, longitude or visit_date becomes "". itp and utp are required,
		// and one failure rolls back the whole batch.
		String INSERT = "INSERT INTO staff_visit"
				+ "(" + staffVisitServerIdColumn + "," + staffVisitStaffIdKey + "," + visitAccountIdColumn + "," + latitudeKey
				+ "," + longitudeKey + "," + visitDateColumn + "," + staffVisitItpKey
				+ "," + staffVisitUtpColumn
				+ ") VALUES (?,?,?,?,?,?,?,?);";
		try {
            database.beginTransaction();
			SQLiteStatement stmt = database.compileStatement(INSERT);
			for (int i = 0; i < data.length(); i++) {
				stmt.clearBindings();
				stmt.bindLong(1, data.getJSONObject(i).getInt(idColumn));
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
		// Builds the same path label as getAreaTree, joined with ", ", for the one area id, which
		// is written into the SQL. Returns null when the area does not exist, has a status other
		// than 0, is server_id 1, or has no status 0 staff_area row.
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
		String name= null;
		if(cursor.moveToFirst()) {
			// The subquery's result is aliased name, so areaNameColumn reads the built label, not
			// the area's own name.
			name = cursor.isNull(cursor.getColumnIndex(areaNameColumn)) ? "" : cursor.getString(cursor.getColumnIndex(areaNameColumn));
		}  cursor.close();
		return name;
	}

    /*
     * Column name constants for several tables, and methods that read rows from, or bulk
     * insert JSON rows into, the area, account, account group, expense, rate, delivery,
     * collection, message and payment mode tables.
     */
    /***************************************************************
     * CLASS PROPERTIES - START
     **************************************************************/


    //Table Name - Product

    //Table Name - Account Group

    //Table Name - Rate:Product-Group Mapping

    //Table Name - Order_Delivery, Order_Delivery_Product

    //Table Name - Money Payment Mode


    public String getProductName(String productId)
    {
        // Returns "" when no product has this server id; otherwise returns what getString gives,
        // which is null for a NULL name.
        String productName = "";
        Cursor cursor = database.query("product",
                new String[]{productNameColumn}, productServerIdColumn + "=? ", new String[]{productId}, null, null, null);

        if (cursor.moveToFirst())
        {
            productName = cursor.getString(cursor.getColumnIndex(productNameColumn));
        }
        cursor.close();
        return productName;
    }

    /**
     * Inserts areas with no per-row try. A null name becomes "", utp is required, and other null
     * fields are stored as NULL. One bad object rolls back the whole batch.
     */
    public void insertAreas(JSONArray areas)
    {
        String insert = "INSERT INTO area("
                + areaServerIdColumn + ","
                + areaNameColumn + ","
                + areaCodeColumn + ","
                + areaParentColumn + ","
                + areaPathColumn + ","
                + areaBitColumn + ","
                + areaItpColumn + ","
                + areaUtpColumn + ","
                + areaStatusColumn
                + ") VALUES (?,?,?,?,?,?,?,?,?);";

        try
        {
            database.beginTransaction();
            SQLiteStatement sqLiteStatement = database.compileStatement(insert);
            for (int index = 0; index < areas.length(); index++)
            {
                sqLiteStatement.clearBindings();
                sqLiteStatement.bindLong(1, areas.getJSONObject(index).getInt(idColumn));

                if (areas.getJSONObject(index).isNull(areaNameColumn))
                {
                    sqLiteStatement.bindString(2, "");
                } else
                {
                    sqLiteStatement.bindString(2, areas.getJSONObject(index).getString(areaNameColumn));
                }

                if (areas.getJSONObject(index).isNull(areaCodeColumn))
                {
                    sqLiteStatement.bindNull(3);
                } else
                {
                    sqLiteStatement.bindString(3, areas.getJSONObject(index).getString(areaCodeColumn));
                }

                if (areas.getJSONObject(index).isNull(areaParentColumn))
                {
                    sqLiteStatement.bindNull(4);
                } else
                {
                    sqLiteStatement.bindLong(4, areas.getJSONObject(index).getInt(areaParentColumn));
                }

                if (areas.getJSONObject(index).isNull(areaPathColumn))
                {
                    sqLiteStatement.bindNull(5);
                } else
                {
                    sqLiteStatement.bindString(5, areas.getJSONObject(index).getString(areaPathColumn));
                }

                if (areas.getJSONObject(index).isNull(areaBitColumn))
                {
                    sqLiteStatement.bindNull(6);
                } else
                {
                    sqLiteStatement.bindString(6, areas.getJSONObject(index).getString(areaBitColumn));
                }

                if (areas.getJSONObject(index).isNull(areaItpColumn))
                {
                    sqLiteStatement.bindNull(7);
                } else
                {
                    sqLiteStatement.bindString(7, areas.getJSONObject(index).getString(areaItpColumn));
                }

                // There is no null check here, so a missing utp throws and the batch is rolled
                // back.
                sqLiteStatement.bindString(8, areas.getJSONObject(index).getString(areaUtpColumn));

                if (areas.getJSONObject(index).isNull(areaStatusColumn))
                {
                    sqLiteStatement.bindNull(9);
                } else
                {
                    sqLiteStatement.bindLong(9, areas.getJSONObject(index).getInt(areaStatusColumn));
                }

                sqLiteStatement.execute();
            }
            database.setTransactionSuccessful();
        } catch (Exception e)
        {
            Log.d(SalesApplication.logTag, "TABLE_AREA : " + e.getLocalizedMessage());
        } finally
        {
            database.endTransaction();
        }
    }

    public Cursor getAreaTree()
    {
        // name joins the names of the area and of the areas in its path, leaving out the country
        String query = "SELECT a." + areaRowIdColumn + ", a." + areaServerIdColumn + ","
                + "(SELECT group_concat(name, '| ') "
                + " FROM  (SELECT name FROM area WHERE bit != 'country' AND '.'||a." + areaPathColumn + "||a." + areaServerIdColumn + "||'.' LIKE '%.'|| " + areaServerIdColumn + " || '.%' ORDER BY " + areaBitColumn + ")) as name "
                + " FROM area a "
                + " INNER JOIN staff_area sa ON sa." + staffAreaAreaIdColumn + "=a." + areaServerIdColumn + " AND sa." + staffAreaStatusColumn + "=0 WHERE a." + areaServerIdColumn + "!=" + 1 + " AND a." + areaStatusColumn + "=0 ORDER BY " + areaBitColumn + "," + areaNameColumn;
        // Returns one row per covered area, leaving out server_id 1; the caller must close the
        // cursor.
        return database.rawQuery(query, null);
    }

    /**
     * One row per staff_area area that has at least one visited account; the HAVING clause drops
     * areas with none. Here staff_area rows are not filtered by status. The fromDate argument is
     * compared with sv.mitp only in the order join, so visits of any time count as visited. Orders
     * count only when a visit to that account has mitp at or above the cutoff. All three counts
     * are distinct account ids, so several visits or orders for one account still count as 1.
     */
    public Cursor getAreaVisitReport(String fromDate)
    {

        String sql = "select sa.area_id, area.name area_name, count(distinct a.server_id) total_accounts, count(distinct sv.account_id) visited_accounts, count(distinct o.account_id) orders"
                + " from staff_area sa"
                + " join area area on area.server_id = sa.area_id"
                + " join account a on sa.area_id = a.area_id"
                + " left join staff_visit sv on a.server_id = sv.account_id"
                + " left join ordertab o on o.account_id = sv.account_id and sv.mitp>=? group by sa.area_id having visited_accounts>0";
        return database.rawQuery(sql, new String[]{fromDate});
    }

    /**
     * The area's own name, not the path label that getAreaName builds.
     * Returns null when no area has this server id, and an empty string when the area's name is
     * NULL.
     */
    public String getPlainAreaName(int serverId)
    {
        Cursor cursor = database.query("area", new String[]{areaNameColumn}, areaServerIdColumn + "=?", new String[]{Integer.toString(serverId)}, null, null, areaNameColumn);
        String name = null;
        if (cursor.moveToFirst())
        {
            name = (cursor.isNull(cursor.getColumnIndex(areaNameColumn))) ? "" : cursor.getString(cursor.getColumnIndex(areaNameColumn));
        }
        cursor.close();
        return name;
    }

    /**
     * Inserts accounts with a per-row try, so a bad object is logged and skipped. A missing
     * outstanding or cform becomes 0, and account_group_id, area_id and status are bound as text.
     */
    public void insertAccounts(JSONArray accounts)
    {
        String insert = "INSERT INTO account("
                + accountServerIdColumn + ","
                + accountUserIdColumn + ","
                + accountGroupIdColumn + ","
                + accountImageColumn + ","
                + accountNameColumn + ","
                + accountAddressColumn + ","
                + accountZipColumn + ","
                + accountAreaIdColumn + ","
                + accountEmailColumn + ","
                + accountPhoneColumn + ","
                + accountFaxColumn + ","
                + accountWebsiteColumn + ","
                + accountPanColumn + ","
                + accountCstColumn + ","
                + accountTinColumn + ","
                + accountEccColumn + ","
                + accountIescColumn + ","
                + accountOtherColumn + ","
                + accountItpColumn + ","
                + accountUtpColumn + ","
                + accountTransportColumn + ","
                + accountStatusColumn + ","
                + accountOutstandingColumn + ","
                + accountCformColumn
                + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";

        try
        {
            database.beginTransaction();
            SQLiteStatement sqLiteStatement = database.compileStatement(insert);
            for (int index = 0; index < accounts.length(); index++)
            {
                sqLiteStatement.clearBindings();
                try
                {
                    sqLiteStatement.bindLong(1, accounts.getJSONObject(index).getInt(idColumn));

                    if (accounts.getJSONObject(index).isNull(accountUserIdColumn))
                    {
                        sqLiteStatement.bindNull(2);
                    } else
                    {
                        sqLiteStatement.bindLong(2, accounts.getJSONObject(index).getInt(accountUserIdColumn));
                    }

                    if (accounts.getJSONObject(index).isNull(accountGroupIdColumn))
                    {
                        sqLiteStatement.bindNull(3);
                    } else
                    {
                        sqLiteStatement.bindString(3, accounts.getJSONObject(index).getString(accountGroupIdColumn));
                    }

                    if (accounts.getJSONObject(index).isNull(accountImageColumn))
                    {
                        sqLiteStatement.bindNull(4);
                    } else
                    {
                        sqLiteStatement.bindString(4, accounts.getJSONObject(index).getString(accountImageColumn));
                    }

                    if (accounts.getJSONObject(index).isNull(accountNameColumn))
                    {
                        sqLiteStatement.bindNull(5);
                    } else
                    {
                        sqLiteStatement.bindString(5, accounts.getJSONObject(index).getString(accountNameColumn));
                    }

                    if (accounts.getJSONObject(index).isNull(accountAddressColumn))
                    {
                        sqLiteStatement.bindNull(6);
                    } else
                    {
                        sqLiteStatement.bindString(6, accounts.getJSONObject(index).getString(accountAddressColumn));
                    }

                    if (accounts.getJSONObject(index).isNull(accountZipColumn))
                    {
                        sqLiteStatement.bindNull(7);
                    } else
                    {
                        sqLiteStatement.bindString(7, accounts.getJSONObject(index).getString(accountZipColumn));
                    }

                    if (accounts.getJSONObject(index).isNull(accountAreaIdColumn))
                    {
                        sqLiteStatement.bindNull(8);
                    } else
                    {
                        sqLiteStatement.bindString(8, accounts.getJSONObject(index).getString(accountAreaIdColumn));
                    }

                    if (accounts.getJSONObject(index).isNull(accountEmailColumn))
                    {
                        sqLiteStatement.bindNull(9);
                    } else
                    {
                        sqLiteStatement.bindString(9, accounts.getJSONObject(index).getString(accountEmailColumn));
                    }

                    if (accounts.getJSONObject(index).isNull(accountPhoneColumn))
                    {
                        sqLiteStatement.bindNull(10);
                    } else
                    {
                        sqLiteStatement.bindString(10, accounts.getJSONObject(index).getString(accountPhoneColumn));
                    }

                    if (accounts.getJSONObject(index).isNull(accountFaxColumn))
                    {
                        sqLiteStatement.bindNull(11);
                    } else
                    {
                        sqLiteStatement.bindString(11, accounts.getJSONObject(index).getString(accountFaxColumn));
                    }

                    if (accounts.getJSONObject(index).isNull(accountWebsiteColumn))
                    {
                        sqLiteStatement.bindNull(12);
                    } else
                    {
                        sqLiteStatement.bindString(12, accounts.getJSONObject(index).getString(accountWebsiteColumn));
                    }

                    if (accounts.getJSONObject(index).isNull(accountPanColumn))
                    {
                        sqLiteStatement.bindNull(13);
                    } else
                    {
                        sqLiteStatement.bindString(13, accounts.getJSONObject(index).getString(accountPanColumn));
                    }

                    if (accounts.getJSONObject(index).isNull(accountCstColumn))
                    {
                        sqLiteStatement.bindNull(14);
                    } else
                    {
                        sqLiteStatement.bindString(14, accounts.getJSONObject(index).getString(accountCstColumn));
                    }

                    if (accounts.getJSONObject(index).isNull(accountTinColumn))
                    {
                        sqLiteStatement.bindNull(15);
                    } else
                    {
                        sqLiteStatement.bindString(15, accounts.getJSONObject(index).getString(accountTinColumn));
                    }

                    if (accounts.getJSONObject(index).isNull(accountEccColumn))
                    {
                        sqLiteStatement.bindNull(16);
                    } else
                    {
                        sqLiteStatement.bindString(16, accounts.getJSONObject(index).getString(accountEccColumn));
                    }

                    if (accounts.getJSONObject(index).isNull(accountIescColumn))
                    {
                        sqLiteStatement.bindNull(17);
                    } else
                    {
                        sqLiteStatement.bindString(17, accounts.getJSONObject(index).getString(accountIescColumn));
                    }

                    if (accounts.getJSONObject(index).isNull(accountOtherColumn))
                    {
                        sqLiteStatement.bindNull(18);
                    } else
                    {
                        sqLiteStatement.bindString(18, accounts.getJSONObject(index).getString(accountOtherColumn));
                    }

                    if (accounts.getJSONObject(index).isNull(accountItpColumn))
                    {
                        sqLiteStatement.bindNull(19);
                    } else
                    {
                        sqLiteStatement.bindString(19, accounts.getJSONObject(index).getString(accountItpColumn));
                    }

                    if (accounts.getJSONObject(index).isNull(accountUtpColumn))
                    {
                        sqLiteStatement.bindNull(20);
                    } else
                    {
                        sqLiteStatement.bindString(20, accounts.getJSONObject(index).getString(accountUtpColumn));
                    }

                    if (accounts.getJSONObject(index).isNull(accountTransportColumn))
                    {
                        sqLiteStatement.bindNull(21);
                    } else
                    {
                        sqLiteStatement.bindString(21, accounts.getJSONObject(index).getString(accountTransportColumn));
                    }

                    if (accounts.getJSONObject(index).isNull(accountStatusColumn))
                    {
                        sqLiteStatement.bindNull(22);
                    } else
                    {
                        sqLiteStatement.bindString(22, accounts.getJSONObject(index).getString(accountStatusColumn));
                    }

                    if (accounts.getJSONObject(index).isNull(accountOutstandingColumn))
                    {
                        // A null outstanding is stored as 0 here, whereas insertAccount stores an
                        // outstanding of 0 as NULL.
                        sqLiteStatement.bindLong(23, 0);
                    } else
                    {
                        sqLiteStatement.bindDouble(23, accounts.getJSONObject(index).getDouble(accountOutstandingColumn));
                    }

                    if (accounts.getJSONObject(index).isNull(accountCformColumn))
                    {
                        sqLiteStatement.bindLong(24, 0);
                    } else
                    {
                        sqLiteStatement.bindLong(24, accounts.getJSONObject(index).getLong(accountCformColumn));
                    }

                    sqLiteStatement.execute();
                } catch (JSONException e)
                {
                    Log.e(SalesApplication.logTag, "Account Table : " + e.getLocalizedMessage());
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e)
        {
            Log.d(SalesApplication.logTag, "TABLE_ACCOUNT : " + e.getLocalizedMessage());
        } finally
        {
            database.endTransaction();
        }
    }

    /**
     * Returns all columns of the payment modes with status 0.
     */
    public Cursor getPaymentModes()
    {
        return database.query("money_payment_mode", null, moneyModeStatus + "=0", null, null, null, null);
    }

    /**
     * Returns one collection, by local _id, with its account name and payment mode name. rowId is
     * written into the SQL, and an account whose status is not 0 yields no row.
     */
    public Cursor getPaymentCollection(int rowId)
    {
        String query = "SELECT a.name, mc.*, mpm.name payment_mode "
                + " FROM money_collection mc "
                + " LEFT JOIN money_payment_mode mpm "
                + " ON mc." + collectionPaymentModeIdColumn + "=mpm." + moneyModeServerId + " INNER JOIN account a "
                + " ON a." + accountServerIdColumn + "=mc." + collectionAccountIdColumn + " OR (a." + accountRowIdColumn + "=mc." + moneyCollectionMAccountIdColumn + " AND mc." + moneyCollectionServerIdColumn + " IS NULL) WHERE mc." + collectionRowIdColumn + "=" + rowId + " AND a." + accountStatusColumn + "=0";
        return database.rawQuery(query, null);
    }

    /**
     * Inserts account groups with no per-row try. utp is required, and one bad object rolls back
     * the whole batch.
     */
    public void insertAccountGroups(JSONArray groups)
    {
        String insert = "INSERT INTO account_group("
                + accountGroupServerId + ","
                + accountGroupName + ","
                + accountGroupItp + ","
                + accountGroupUtp + ","
                + accountGroupIsDefault + ","
                + accountGroupStatus
                + ") VALUES (?,?,?,?,?,?);";

        try
        {
            database.beginTransaction();
            SQLiteStatement sqLiteStatement = database.compileStatement(insert);
            for (int index = 0; index < groups.length(); index++)
            {
                sqLiteStatement.clearBindings();
                sqLiteStatement.bindLong(1, groups.getJSONObject(index).getInt(idColumn));
                if (groups.getJSONObject(index).isNull(accountGroupName))
                {
                    sqLiteStatement.bindNull(2);
                } else
                {
                    sqLiteStatement.bindString(2, groups.getJSONObject(index).getString(accountGroupName));
                }

                if (groups.getJSONObject(index).isNull(accountGroupItp))
                {
                    sqLiteStatement.bindNull(3);
                } else
                {
                    sqLiteStatement.bindString(3, groups.getJSONObject(index).getString(accountGroupItp));
                }

                sqLiteStatement.bindString(4, groups.getJSONObject(index).getString(accountGroupUtp));

                if (groups.getJSONObject(index).isNull(accountGroupIsDefault))
                {
                    sqLiteStatement.bindNull(5);
                } else
                {
                    sqLiteStatement.bindLong(5, groups.getJSONObject(index).getInt(accountGroupIsDefault));
                }
                if (groups.getJSONObject(index).isNull(accountGroupStatus))
                {
                    sqLiteStatement.bindNull(6);
                } else
                {
                    sqLiteStatement.bindLong(6, groups.getJSONObject(index).getInt(accountGroupStatus));
                }

                sqLiteStatement.execute();
            }
            database.setTransactionSuccessful();
        } catch (Exception e)
        {
            Log.d(SalesApplication.logTag, "TABLE_ACCOUNT_GROUP : " + e.getLocalizedMessage());
        } finally
        {
            database.endTransaction();
        }
    }

    /**
     * Returns one collection, by local _id, with its payment mode name. There is no account join,
     * so the row is returned whatever the account's state.
     */
    public Cursor getCollectionWithPaymentMode(int rowId)
    {

        String query = "SELECT mc.*, mpm.name payment_mode "
                + " FROM money_collection mc "
                + " LEFT JOIN money_payment_mode mpm "
                + " ON mc." + collectionPaymentModeIdColumn + "=mpm." + moneyModeServerId + " WHERE mc." + collectionRowIdColumn + "=" + rowId;

        return database.rawQuery(query, null);
    }

    /**
     * Inserts expense types with no per-row try. A missing fixed_expense becomes 0, and utp is
     * required.
     */
    public void insertExpenses(JSONArray expenses)
    {
        String insert = "INSERT INTO expense("
                + expenseServerIdColumn + ","
                + expenseNameColumn + ","
                + expenseFixedAmount + ","
                + expenseItpColumn + ","
                + expenseUtpColumn + ","
                + expenseStatusColumn
                + ") VALUES (?,?,?,?,?,?);";

        try
        {
            database.beginTransaction();
            SQLiteStatement sqLiteStatement = database.compileStatement(insert);
            for (int index = 0; index < expenses.length(); index++)
            {
                sqLiteStatement.clearBindings();
                sqLiteStatement.bindLong(1, expenses.getJSONObject(index).getInt(idColumn));
                if (expenses.getJSONObject(index).isNull(expenseNameColumn))
                {
                    sqLiteStatement.bindNull(2);
                } else
                {
                    sqLiteStatement.bindString(2, expenses.getJSONObject(index).getString(expenseNameColumn));
                }

                if (expenses.getJSONObject(index).isNull(expenseFixedAmount))
                {
                    sqLiteStatement.bindLong(3, 0);
                } else
                {
                    sqLiteStatement.bindDouble(3, expenses.getJSONObject(index).getDouble(expenseFixedAmount));
                }

                if (expenses.getJSONObject(index).isNull(expenseItpColumn))
                {
                    sqLiteStatement.bindNull(4);
                } else
                {
                    sqLiteStatement.bindString(4, expenses.getJSONObject(index).getString(expenseItpColumn));
                }

                sqLiteStatement.bindString(5, expenses.getJSONObject(index).getString(expenseUtpColumn));

                if (expenses.getJSONObject(index).isNull(expenseStatusColumn))
                {
                    sqLiteStatement.bindNull(6);
                } else
                {
                    sqLiteStatement.bindLong(6, expenses.getJSONObject(index).getInt(expenseStatusColumn));
                }

                sqLiteStatement.execute();
            }
            database.setTransactionSuccessful();
        } catch (Exception e)
        {
            Log.d(SalesApplication.logTag, "TABLE_EXPENSE : " + e.getLocalizedMessage());
        } finally
        {
            database.endTransaction();
        }
    }

    /**
     * Returns the names of status 0 payment modes, each placed at its cursor position, or null
     * when there are none.
     */
    public String[] getPaymentModeNames()
    {
        String[] names = null;
        Cursor cursor = database.query("money_payment_mode", new String[]{moneyModeName}, moneyModeStatus + "=0", null, null, null, null);
        if (cursor != null && cursor.getCount() > 0)
        {
            names = new String[cursor.getCount()];

            while (cursor.moveToNext())
            {
                names[cursor.getPosition()] = cursor.getString(cursor.getColumnIndex(moneyModeName));
            }
            cursor.close();
        }
        return names;
    }

    /**
     * Returns server_id and name of the status 0 reasons, in table order.
     */
    public Cursor getVisitReasons()
    {
        return database.query("visit_reason", new String[]{
                visitReasonServerIdColumn,
                visitReasonNameColumn,
        }, visitReasonStatusColumn + "=0", null, null, null, null);
    }

    /**
     * Returns, for each delivery of one order, the total quantity and the amount of its lines. For
     * price 50, quantity 2 and discount 10, a line's amount is 100 − 100 × 10 / 100 = 90. orderId
     * is written into the SQL, and a delivery with no lines gets NULL sums.
     */
    public Cursor getOrderDeliveryTotals(int orderId)
    {
        String query = "SELECT od.*, sum(odp." + deliveryProductQuantityColumn + ") as total_qty, sum((odp." + deliveryProductPriceColumn + "*odp." + deliveryProductQuantityColumn + ")-(odp." + deliveryProductPriceColumn + "*odp." + deliveryProductQuantityColumn + ")*odp." + deliveryProductDiscountColumn + "/100) as amount "
                + " FROM order_delivery od "
                + "left join order_delivery_product odp on "
                + "odp." + orderDeliveryProductDeliveryIdColumn + " = od." + orderDeliveryServerIdColumn + " "
                + " WHERE od." + orderDeliveryOrderIdColumn + "=" + orderId
                + " GROUP BY od." + orderDeliveryServerIdColumn;
        return database.rawQuery(query, null);
    }

    /**
     * Inserts rate rows with no per-row try. A missing rate, discount or offer_discount becomes 0,
     * and utp is required.
     */
    public void insertAccountGroupProductRates(JSONArray rates)
    {
        String insert = "INSERT INTO account_group_to_product_rate("
                + rateServerIdColumn + ","
                + rateProductIdColumn + ","
                + rateAccountGroupIdColumn + ","
                + rateColumn + ","
                + rateDiscountColumn + ","
                + rateOfferDiscountColumn + ","
                + rateItpColumn + ","
                + rateUtpColumn + ") VALUES (?,?,?,?,?,?,?,?);";

        try
        {
            database.beginTransaction();
            SQLiteStatement sqLiteStatement = database.compileStatement(insert);
            for (int i = 0; i < rates.length(); i++)
            {
                sqLiteStatement.clearBindings();
                sqLiteStatement.bindLong(1, rates.getJSONObject(i).getInt(idColumn));

                if (rates.getJSONObject(i).isNull(rateProductIdColumn))
                {
                    sqLiteStatement.bindNull(2);
                } else
                {
                    sqLiteStatement.bindLong(2, rates.getJSONObject(i).getInt(rateProductIdColumn));
                }

                if (rates.getJSONObject(i).isNull(rateAccountGroupIdColumn))
                {
                    sqLiteStatement.bindNull(3);
                } else
                {
                    sqLiteStatement.bindLong(3, rates.getJSONObject(i).getInt(rateAccountGroupIdColumn));
                }

                if (rates.getJSONObject(i).isNull(rateColumn))
                {
                    sqLiteStatement.bindLong(4, 0);
                } else
                {
                    sqLiteStatement.bindString(4, rates.getJSONObject(i).getString(rateColumn));
                }

                if (rates.getJSONObject(i).isNull(rateDiscountColumn))
                {
                    sqLiteStatement.bindLong(5, 0);
                } else
                {
                    sqLiteStatement.bindString(5, rates.getJSONObject(i).getString(rateDiscountColumn));
                }

                if (rates.getJSONObject(i).isNull(rateOfferDiscountColumn))
                {
                    sqLiteStatement.bindLong(6, 0);
                } else
                {
                    sqLiteStatement.bindString(6, rates.getJSONObject(i).getString(rateOfferDiscountColumn));
                }

                if (rates.getJSONObject(i).isNull(rateItpColumn))
                {
                    sqLiteStatement.bindNull(7);
                } else
                {
                    sqLiteStatement.bindString(7, rates.getJSONObject(i).getString(rateItpColumn));
                }

                sqLiteStatement.bindString(8, rates.getJSONObject(i).getString(rateUtpColumn));

                sqLiteStatement.execute();

            }
            database.setTransactionSuccessful();
        } catch (Exception e)
        {
            Log.d(SalesApplication.logTag, "TABLE_ACCOUNT_GROUP_TO_PRODUCT_RATE : " + e.getLocalizedMessage());
        } finally
        {
            database.endTransaction();
        }
    }

    /**
     * Returns _id, server id, name and fixed amount of status 0 expense types, ordered by name.
     */
    public Cursor getExpenses()
    {
        return database.query("expense",
                new String[]{
                        expenseRowIdColumn,
                        expenseServerIdColumn,
                        expenseNameColumn,
                        expenseFixedAmount,
                }, expenseStatusColumn + "=0", null, null, null, expenseNameColumn);
    }

    /**
     * Returns all columns of the delivery with this server id.
     */
    public Cursor getOrderDeliveryByServerId(int serverId)
    {
        return database.query("order_delivery", null, orderDeliveryServerIdColumn + "=?", new String[]{Integer.toString(serverId)}, null, null, null);
    }


    /**
     * Inserts messages with one try per object. seen is read without a null check, so a message
     * without it is skipped. There is no outer catch, so an exception other than JSONException
     * leaves the method after the finally block rolls back.
     */
    public void insertMessages(JSONArray messages)
    {
        String insert = "INSERT INTO message("
                + messageServerId + ","
                + messageSub + ","
                + messageBody + ","
                + messageDate + ","
                + messageOrderId + ","
                + messageSender + ","
                + messageReceiver + ","
                + messageSendBy + ","
                + messageItp + ","
                + messageStatus + ","
                + messageUtp + ","
                + messageSeen
                + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?);";

        // compileStatement runs before beginTransaction and outside the try, so an SQL error here
        // throws before any transaction has started.
        SQLiteStatement sqLiteStatement = database.compileStatement(insert);
        database.beginTransaction();
        // endTransaction runs however the loop ends, so no error leaves the database locked
        try
        {

            for (int index = 0; index < messages.length(); index++)
            {
                try
                {
                    sqLiteStatement.clearBindings();
                    sqLiteStatement.bindLong(1, messages.getJSONObject(index).getInt(idColumn));

                    if (messages.getJSONObject(index).isNull(messageSub))
                    {
                        sqLiteStatement.bindNull(2);
                    } else
                    {
                        sqLiteStatement.bindString(2, messages.getJSONObject(index).getString(messageSub));
                    }
                    if (messages.getJSONObject(index).isNull(messageBody))
                    {
                        sqLiteStatement.bindNull(3);
                    } else
                    {
                        sqLiteStatement.bindString(3, messages.getJSONObject(index).getString(messageBody));
                    }

                    if (messages.getJSONObject(index).isNull(messageDate))
                    {
                        sqLiteStatement.bindNull(4);
                    } else
                    {
                        sqLiteStatement.bindString(4, messages.getJSONObject(index).getString(messageDate));
                    }

                    if (messages.getJSONObject(index).isNull(messageOrderId))
                    {
                        sqLiteStatement.bindNull(5);
                    } else
                    {
                        sqLiteStatement.bindString(5, messages.getJSONObject(index).getString(messageOrderId));
                    }
                    if (messages.getJSONObject(index).isNull(messageSender))
                    {
                        sqLiteStatement.bindNull(6);
                    } else
                    {
                        sqLiteStatement.bindString(6, messages.getJSONObject(index).getString(messageSender));
                    }
                    if (messages.getJSONObject(index).isNull(messageReceiver))
                    {
                        sqLiteStatement.bindNull(7);
                    } else
                    {
                        sqLiteStatement.bindString(7, messages.getJSONObject(index).getString(messageReceiver));
                    }
                    if (messages.getJSONObject(index).isNull(messageSendBy))
                    {
                        sqLiteStatement.bindNull(8);
                    } else
                    {
                        sqLiteStatement.bindString(8, messages.getJSONObject(index).getString(messageSendBy));
                    }

                    if (messages.getJSONObject(index).isNull(messageItp))
                    {
                        sqLiteStatement.bindNull(9);
                    } else
                    {
                        sqLiteStatement.bindString(9, messages.getJSONObject(index).getString(messageItp));
                    }
                    if (messages.getJSONObject(index).isNull(messageStatus))
                    {
                        sqLiteStatement.bindNull(10);
                    } else
                    {
                        sqLiteStatement.bindString(10, messages.getJSONObject(index).getString(messageStatus));
                    }
                    if (messages.getJSONObject(index).isNull(messageUtp))
                    {
                        sqLiteStatement.bindNull(11);
                    } else
                    {
                        sqLiteStatement.bindString(11, messages.getJSONObject(index).getString(messageUtp));
                    }
                    sqLiteStatement.bindString(12, messages.getJSONObject(index).getString(messageSeen));
                    sqLiteStatement.execute();

                } catch (JSONException e)
                {
                    Log.e(SalesApplication.logTag, "Message Table : " + e.getLocalizedMessage());
                }
            }

            // Commits every message that was inserted.
            database.setTransactionSuccessful();
        } finally
        {
            database.endTransaction();
        }
    }

    /**
     * Counts the rows by loading them into a cursor; returns 0 for an empty table.
     */
    public int getStaffMessageCount()
    {
        Cursor cursor = database.rawQuery("SELECT * FROM staff_message", null);
        int totalRows = cursor.getCount();
        cursor.close();
        return totalRows;
    }

    /**
     * Returns the status 0 lines of one delivery, matched on order_delivery_id, which holds the
     * delivery's server id.
     */
    public Cursor getOrderDeliveryProducts(int orderDeliveryId)
    {
        return database.query("order_delivery_product", null, orderDeliveryProductDeliveryIdColumn + "=? AND " + deliveryProductStatusColumn + "=0", new String[]{Integer.toString(orderDeliveryId)}, null, null, null);
    }


    //Server-side id [server_id]
    //Update timestamp [utp]

    /*----------------- staff_expense Column -------------------*/

    /*----------------- staff_expense_attachment Column -------------------*/

    /*----------------- visit_to_reason Column -------------------*/

    /*----------------- staff_visit Column -------------------*/

    /*----------------- staff_message Column --------------------*/
    public static String rowIdColumn = "_id";

    /*----------------- staff_message_attachment Column ---------*/

    /*----------------- news Column --------------------*/

    /*----------------- news_attachment Column ---------*/

    /*----------------- product_category Column ---------*/

    /*----------------- account Column ---------*/

    /*----------------- ordertab Column ---------*/

    /*----------------- order_product Column ---------*/

    /*----------------- order_log Column ---------*/


    public void insertStaffMessages(JSONArray inJsonArray) {

        // Inserts staff messages with a per-row try. seen has no null check, so a message without
        // it is skipped.
        String sql = "INSERT INTO staff_message(" + staffMessageServerIdColumn + "," + staffMessageTextColumn + "," + staffMessageDateColumn
                + "," + staffMessageSenderColumn + "," + staffMessageReceiverColumn + "," + staffMessageSendByColumn + "," + staffMessageItpColumn + ","
                + staffMessageUtpColumn + "," + staffMessageSeenColumn
                + ") VALUES (?,?,?,?,?,?,?,?,?);";

        try {
            database.beginTransaction();
            SQLiteStatement statement = database.compileStatement(sql);
            for (int j = 0; j < inJsonArray.length(); j++) {
                try {
                    statement.clearBindings();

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

                    // seen is required; getString throws when the key is missing.
                    statement.bindString(9, inJsonArray.getJSONObject(j).getString(staffMessageSeenColumn));
                    statement.execute();
                } catch (JSONException e) {
                    Log.e(SalesApplication.logTag, "Message Table : " + e.getLocalizedMessage());
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d(SalesApplication.logTag, "TABLE_STAFF_MESSAGE : " + e.getLocalizedMessage());
        } finally {
            database.endTransaction();
        }
    }

    // Active news for today: within the from/to window (open ends allowed) and status 0
    public Cursor getTodayNews() {

        // Builds today's date as "yyyy-MM-dd 00:00:00" in the device's default time zone. It is
        // compared with news_from and news_to as text, so those columns must use the same format
        // for the comparison to work.
        String today = (new SimpleDateFormat("yyyy-MM-dd")).format(new Date()).concat(" 00:00:00");

        // today is joined into the SQL rather than bound, and rows come back with the newest utp
        // first.
        String sql = "SELECT *" +
                "  FROM news" +
                " WHERE (" + newsToColumn + ">='" + today + "' OR " + newsToColumn + " IS NULL) AND " +
                "(" + newsFromColumn + "<='" + today + "' OR " + newsFromColumn + " IS NULL) AND " + newsStatusColumn + "=0" +
                " ORDER BY " + newsUtpColumn + " DESC ";
        return database.rawQuery(sql, null);
    }

    /**
     * Returns staff messages with the newest _id first, 25 per page; offset 25 returns the 26th to
     * 50th newest.
     */
    public Cursor getStaffMessagePage(int offset) {
        return database.rawQuery("SELECT * FROM staff_message ORDER BY " + rowIdColumn + " DESC LIMIT " + offset + ",25", null);
    }

    /**
     * Inserts message attachments with a per-row try. message_id is required, and m_message_id,
     * m_url, status and is_new are not set.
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

    /**
     * Returns status 0 categories sorted by name, ignoring case.
     */
    public Cursor getProductCategories() {
        return database.query("product_category", null, productCategoryStatusColumn + "=0", null, null, null, productCategoryNameColumn + " COLLATE NOCASE ");
    }

    /**
     * Returns the status 0 attachments of one news item.
     */
    public Cursor getNewsAttachments(int news_id) {
        return database.query("news_attachment", null,
                newsAttachmentNewsIdColumn + "=? AND " + newsAttachmentStatusColumn + "=0", new String[]{Integer.toString(news_id)},
                null, null, null);
    }

    /**
     * Inserts news with a per-row try; every field except id may be null.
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

    /**
     * Returns accounts created on the device and not yet synced, meaning server_id and utp are
     * both NULL.
     */
    public Cursor getUnsyncedAccounts() {
        return database.query("account", null, accountServerIdColumn + " IS NULL AND " + accountUtpColumn + " IS NULL ", null, null, null, null, null);
    }

    /**
     * Returns the unsynced attachments of one local expense, found through m_staff_expense_id.
     */
    public Cursor getStaffExpenseAttachments(int mStaffExpenseId) {
        return database.query("staff_expense_attachment", null,
                attachmentServerId + " IS NULL AND " + attachmentUtp + " IS NULL AND " + attachmentMStaffExpenseIdColumn + "=?",
                new String[]{Integer.toString(mStaffExpenseId)}, null, null, null, null);
    }

    /**
     * Inserts news attachments with a per-row try. news_id is required, and a missing status
     * becomes 0.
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

                    if (inJsonArray.getJSONObject(k).isNull(newsAttachmentStatusColumn)) {
                        statement.bindLong(8, 0);
                    } else {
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

    /**
     * Returns every temp_account row.
     */
    public Cursor getTempAccounts() {
        return database.query("temp_account", null, null, null, null, null, null, null);
    }

    /**
     * Returns the unsynced lines of one local order, found through m_order_id with server_id and
     * utp both NULL.
     */
    public Cursor getOrderProducts(int mOrderId) {
        return database.query("order_product", null, orderProductServerIdColumn + " IS NULL AND " + orderProductUtpColumn + " IS NULL AND " + orderProductMOrderIdColumn + "=?", new String[]{Integer.toString(mOrderId)}, null, null, null, null);
    }

    /**
     * Inserts orders with a per-row try. account_id and seen are required, so an order missing
     * either one is skipped; m_account_id is not set.
     */
    public void insertOrders(JSONArray inJsonArray) {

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

    /**
     * Returns unsynced visits together with their local account's mitp as account_mitp. The inner
     * join leaves out visits whose m_account_id matches no account _id.
     */
    public Cursor getStaffVisitsWithAccount() {
        String sql = "SELECT sv.*, a.mitp account_mitp " +
                " FROM staff_visit sv " +
                " INNER JOIN account a ON sv." + staffVisitMAccountIdColumn + "= a." + accountRowIdColumn +
                " WHERE sv." + staffVisitServerIdColumn + " IS NULL AND sv." + staffVisitUtpColumn + " IS NULL ";

        return database.rawQuery(sql, null);
    }

    /**
     * Returns the unsynced attachments of one local message, found through m_message_id.
     */
    public Cursor getStaffMessageAttachments(int mMessageId) {
        return database.query("staff_message_attachment", null,
                staffMessageAttachmentServerIdColumn + " IS NULL AND " + staffMessageAttachmentUtpColumn + " IS NULL AND " + messageLocalIdKey + "=?",
                new String[]{Integer.toString(mMessageId)}, null, null, null, null);
    }

    /**
     * Inserts order lines with a per-row try. order_id and product_id are required; the other
     * fields may be null and are bound as text.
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

    /**
     * Returns unsynced staff expenses, meaning server_id and utp are both NULL.
     */
    public Cursor getStaffExpenses() {
        return database.query("staff_expense", null, staffExpenseServerIdColumn + " IS NULL AND " + staffExpenseUtpColumn + " IS NULL ", null, null, null, null, null);
    }

    /**
     * Returns the unsynced reason links of one local visit log, found through m_visit_log_id.
     */
    public Cursor getVisitReasons(int mVisitLogId) {
        return database.query("visit_to_reason", null,
                reasonServerIdColumn + " IS NULL AND " + reasonUtpColumn + " IS NULL AND " + reasonMVisitLogIdColumn + "=?",
                new String[]{Integer.toString(mVisitLogId)}, null, null, null, null);
    }

    /**
     * Inserts order logs with a per-row try. order_id is required, and the other fields may be
     * null.
     */
    public void insertOrderLogs(JSONArray inJsonArray) {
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

    /**
     * Returns attachments whose is_new is 0, whatever their server_id.
     */
    public Cursor getNewStaffExpenseAttachments() {
        return database.query("staff_expense_attachment", null, attachmentIsNewColumn + "=0", null, null, null, null, null);
    }

    // handle database

    public static String utpColumn = "utp";
    public static String phoneColumn = "phone";
    public static String statusColumn = "status";
    public static String sortCategoryWiseColumn = "sort_category_wise";
    public static String itemServerIdColumn = "server_id";
    public static String itemNameColumn = "name";

	public static String orderDeliveryItpColumn = "itp";
	public static String orderDeliveryUtpColumn = "utp";
    public static String orderDeliveryStatusColumn = "status";

    public static String orderDeliveryProductServerIdColumn = "server_id";
    public static String orderDeliveryProductProductIdColumn = "product_id";
    public static String orderDeliveryProductQuantityColumn = "quantity";
    public static String orderDeliveryProductPriceColumn = "price";
    public static String orderDeliveryProductDiscountColumn = "discount";
	public static String orderDeliveryProductItpColumn = "itp";
	public static String orderDeliveryProductUtpColumn = "utp";
    public static String orderDeliveryProductStatusColumn = "status";

	// to save order deliveries
	public void saveOrderDeliveries(JSONArray orderDeliveryArray){
			// Inserts deliveries with a per-row try. order_id is required, and every other field
			// may be null and is bound as text.
			String orderDeliveryInsert = "INSERT INTO order_delivery(" + orderDeliveryServerIdColumn + "," + orderDeliveryOrderIdColumn + "," + deliveryDateColumn + ","
					+ deliveryInvoiceIdColumn + "," + deliveryInvoiceDateColumn + "," + deliveryInvoiceAmountColumn + "," + deliveryTransportColumn + "," + deliveryLrNoColumn + "," + deliveryLrDateColumn + ","
					+ deliveryDriverNameColumn + "," + deliveryDriverPhoneColumn + "," + deliveryFreightAmountColumn + "," + deliveryCartoonCountColumn + "," + orderDeliveryItpColumn + ","
					+ orderDeliveryUtpColumn + "," + orderDeliveryStatusColumn + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
        try {
            database.beginTransaction();
            SQLiteStatement statment = database.compileStatement(orderDeliveryInsert);
            for (int i = 0; i < orderDeliveryArray.length(); i++) {
                try {
                    statment.clearBindings();
                    statment.bindLong(1, orderDeliveryArray.getJSONObject(i).getInt(idColumn));
                    statment.bindString(2, orderDeliveryArray.getJSONObject(i).getString(orderDeliveryOrderIdColumn));
                    if (orderDeliveryArray.getJSONObject(i).isNull(deliveryDateColumn)) {
                        statment.bindNull(3);
                    } else{
                        statment.bindString(3, orderDeliveryArray.getJSONObject(i).getString(deliveryDateColumn));
                    }
                    if (orderDeliveryArray.getJSONObject(i).isNull(deliveryInvoiceIdColumn)){
                        statment.bindNull(4);
                    } else{
                        statment.bindString(4, orderDeliveryArray.getJSONObject(i).getString(deliveryInvoiceIdColumn));
                    }
                    if (orderDeliveryArray.getJSONObject(i).isNull(deliveryInvoiceDateColumn)) {
                        statment.bindNull(5);
                    } else{
                        statment.bindString(5, orderDeliveryArray.getJSONObject(i).getString(deliveryInvoiceDateColumn));
                    }
                    if (orderDeliveryArray.getJSONObject(i).isNull(deliveryInvoiceAmountColumn)) {
                        statment.bindNull(6);
                    }else{
                        statment.bindString(6, orderDeliveryArray.getJSONObject(i).getString(deliveryInvoiceAmountColumn));
                    }
                    if (orderDeliveryArray.getJSONObject(i).isNull(deliveryTransportColumn)) {
                        statment.bindNull(7);
                    }else{
                        statment.bindString(7, orderDeliveryArray.getJSONObject(i).getString(deliveryTransportColumn));
                    }
                    if (orderDeliveryArray.getJSONObject(i).isNull(deliveryLrNoColumn)) {
                        statment.bindNull(8);
                    }else{
                        statment.bindString(8, orderDeliveryArray.getJSONObject(i).getString(deliveryLrNoColumn));
                    }
                    if (orderDeliveryArray.getJSONObject(i).isNull(deliveryLrDateColumn)) {
                        statment.bindNull(9);
                    }else{
                        statment.bindString(9, orderDeliveryArray.getJSONObject(i).getString(deliveryLrDateColumn));
                    }
                    if (orderDeliveryArray.getJSONObject(i).isNull(deliveryDriverNameColumn)) {
                        statment.bindNull(10);
                    }else{
                        statment.bindString(10, orderDeliveryArray.getJSONObject(i).getString(deliveryDriverNameColumn));
                    }
                    if (orderDeliveryArray.getJSONObject(i).isNull(deliveryDriverPhoneColumn)) {
                        statment.bindNull(11);
                    }else{
                        statment.bindString(11, orderDeliveryArray.getJSONObject(i).getString(deliveryDriverPhoneColumn));
                    }
                    if (orderDeliveryArray.getJSONObject(i).isNull(deliveryFreightAmountColumn)) {
                        statment.bindNull(12);
                    }else{
                        statment.bindString(12, orderDeliveryArray.getJSONObject(i).getString(deliveryFreightAmountColumn));
                    }
                    if (orderDeliveryArray.getJSONObject(i).isNull(deliveryCartoonCountColumn)) {
                        statment.bindNull(13);
                    }else{
                        statment.bindString(13, orderDeliveryArray.getJSONObject(i).getString(deliveryCartoonCountColumn));
                    }
                    if (orderDeliveryArray.getJSONObject(i).isNull(orderDeliveryItpColumn)) {
                        statment.bindNull(14);
                    }else{
                        statment.bindString(14, orderDeliveryArray.getJSONObject(i).getString(orderDeliveryItpColumn));
                    }
                    if (orderDeliveryArray.getJSONObject(i).isNull(orderDeliveryUtpColumn)) {
                        statment.bindNull(15);
                    }else{
                        statment.bindString(15, orderDeliveryArray.getJSONObject(i).getString(orderDeliveryUtpColumn));
                    }
                    if (orderDeliveryArray.getJSONObject(i).isNull(orderDeliveryStatusColumn)) {
                        statment.bindNull(16);
                    }else{
                        statment.bindString(16, orderDeliveryArray.getJSONObject(i).getString(orderDeliveryStatusColumn));
                    }
                    statment.execute();
                }
                catch (JSONException e){
                    Log.e(SalesApplication.logTag,"Order Product Table : "+e.getLocalizedMessage());
                }
            }
            database.setTransactionSuccessful();
        }
        catch (Exception e){
            Log.d(SalesApplication.logTag, "TABLE_ORDER_DELIVERY : " + e.getLocalizedMessage());
        }
        finally{
            database.endTransaction();
        }
	}
    // get unsynced order
    public Cursor getUnsyncedOrders(){
        // Returns unsynced orders together with their local account's mitp as account_mitp. The
        // inner join drops orders whose m_account_id matches no account _id.
        String selectQuery = "SELECT o.*, a.mitp account_mitp "
                + " FROM ordertab o "
                + " INNER JOIN account a ON o." + orderMAccountIdColumn + "= a." + accountRowIdColumn
                + " WHERE o." + orderServerIdColumn + " IS NULL AND o." + orderUtpColumn + " IS NULL ";
        return database.rawQuery(selectQuery, null);
    }

	// to save order delivery products
	public void saveOrderDeliveryProducts(JSONArray orderDeliveryProductArray){
			// Inserts delivery lines with a per-row try. order_delivery_id and product_id are
			// required. The price column is filled from the JSON key "rate", not "price".
			String orderDeliveryProductInsert = "INSERT INTO order_delivery_product(" + orderDeliveryProductServerIdColumn + "," + orderDeliveryProductDeliveryIdColumn + "," + orderDeliveryProductProductIdColumn + ","
					+ orderDeliveryProductQuantityColumn + "," + orderDeliveryProductPriceColumn + "," + orderDeliveryProductDiscountColumn + "," + orderDeliveryProductItpColumn + ","
					+ orderDeliveryProductUtpColumn + "," + orderDeliveryProductStatusColumn + ") VALUES (?,?,?,?,?,?,?,?,?);";
        try {
            database.beginTransaction();
            SQLiteStatement statment = database.compileStatement(orderDeliveryProductInsert);
            for (int i = 0; i < orderDeliveryProductArray.length(); i++) {
                try {
                    statment.clearBindings();
                    statment.bindLong(1, orderDeliveryProductArray.getJSONObject(i).getInt(idColumn));
                    statment.bindString(2, orderDeliveryProductArray.getJSONObject(i).getString(orderDeliveryProductDeliveryIdColumn));
                    statment.bindString(3, orderDeliveryProductArray.getJSONObject(i).getString(orderDeliveryProductProductIdColumn));
                    if (orderDeliveryProductArray.getJSONObject(i).isNull(orderDeliveryProductQuantityColumn)){
                        statment.bindNull(4);
                    } else{
                        statment.bindString(4, orderDeliveryProductArray.getJSONObject(i).getString(orderDeliveryProductQuantityColumn));
                    }
                    if (orderDeliveryProductArray.getJSONObject(i).isNull("rate")){
                        statment.bindNull(5);
                    } else{
                        statment.bindString(5, orderDeliveryProductArray.getJSONObject(i).getString("rate"));
                    }
                    if (orderDeliveryProductArray.getJSONObject(i).isNull(orderDeliveryProductDiscountColumn)) {
                        statment.bindNull(6);
                    } else{
                        statment.bindString(6, orderDeliveryProductArray.getJSONObject(i).getString(orderDeliveryProductDiscountColumn));
                    }
                    if (orderDeliveryProductArray.getJSONObject(i).isNull(orderDeliveryProductItpColumn)) {
                        statment.bindNull(7);
                    }else{
                        statment.bindString(7, orderDeliveryProductArray.getJSONObject(i).getString(orderDeliveryProductItpColumn));
                    }
                    if (orderDeliveryProductArray.getJSONObject(i).isNull(orderDeliveryProductUtpColumn)) {
                        statment.bindNull(8);
                    }else{
                        statment.bindString(8, orderDeliveryProductArray.getJSONObject(i).getString(orderDeliveryProductUtpColumn));
                    }
                    if (orderDeliveryProductArray.getJSONObject(i).isNull(orderDeliveryProductStatusColumn)) {
                        statment.bindNull(9);
                    }else{
                        statment.bindString(9, orderDeliveryProductArray.getJSONObject(i).getString(orderDeliveryProductStatusColumn));
                    }
                    statment.execute();
                }
                catch (JSONException e){
                    Log.e(SalesApplication.logTag,"Order Product Table : "+e.getLocalizedMessage());
                }
            }
            database.setTransactionSuccessful();
        }
        catch (Exception e){
            Log.d(SalesApplication.logTag, "TABLE_ORDER_DELIVERY_PRODUCT : " + e.getLocalizedMessage());
        }
        finally{
            database.endTransaction();
        }
	}

    // get unsynced messages
    public Cursor getUnsyncedStaffMessages(){
        // Returns unsynced staff messages, meaning server_id and utp are both NULL.
        return database.query("staff_message",null, staffMessageServerIdColumn+" IS NULL AND "+staffMessageUtpColumn+" IS NULL",null, null, null, null,null);
    }
	
	// to save products
	public void saveProducts(JSONArray productArray){
            // Inserts products with a per-row try. Every field except id may be null; most are
            // bound as text, and is_new as an integer.
            String productInsert = "INSERT INTO product(" + productServerIdColumn + "," + productNameColumn + "," + productCodeColumn + "," + productDescriptionColumn
                + "," + productPriorityColumn + "," + productStockColumn + "," + productLowStockColumn + "," + productStockAvailableDateColumn + "," + productBundleQuantityColumn
                + "," + productItpColumn + "," + productUtpColumn + "," + productStatusColumn + "," + productIsNewColumn + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?);";
        try {
            database.beginTransaction();
            SQLiteStatement statment = database.compileStatement(productInsert);
            for (int i = 0; i < productArray.length(); i++) {
                try {
                    statment.clearBindings();
                    statment.bindLong(1, productArray.getJSONObject(i).getInt(idColumn));
                    if (productArray.getJSONObject(i).isNull(productNameColumn)){
                        statment.bindNull(2);
                    } else{
                        statment.bindString(2, productArray.getJSONObject(i).getString(productNameColumn));
                    }
                    if (productArray.getJSONObject(i).isNull(productCodeColumn)){
                        statment.bindNull(3);
                    } else{
                        statment.bindString(3, productArray.getJSONObject(i).getString(productCodeColumn));
                    }
                    if (productArray.getJSONObject(i).isNull(productDescriptionColumn)){
                        statment.bindNull(4);
                    } else{
                        statment.bindString(4, productArray.getJSONObject(i).getString(productDescriptionColumn));
                    }
                    if (productArray.getJSONObject(i).isNull(productPriorityColumn)){
                        statment.bindNull(5);
                    } else{
                        statment.bindString(5, productArray.getJSONObject(i).getString(productPriorityColumn));
                    }
                    if (productArray.getJSONObject(i).isNull(productStockColumn)){
                        statment.bindNull(6);
                    } else{
                        statment.bindString(6, productArray.getJSONObject(i).getString(productStockColumn));
                    }
                    if (productArray.getJSONObject(i).isNull(productLowStockColumn)){
                        statment.bindNull(7);
                    } else{
                        statment.bindString(7, productArray.getJSONObject(i).getString(productLowStockColumn));
                    }
                    if (productArray.getJSONObject(i).isNull(productStockAvailableDateColumn)){
                        statment.bindNull(8);
                    } else{
                        statment.bindString(8, productArray.getJSONObject(i).getString(productStockAvailableDateColumn));
                    }
                    if (productArray.getJSONObject(i).isNull(productBundleQuantityColumn)){
                        statment.bindNull(9);
                    } else{
                        statment.bindString(9, productArray.getJSONObject(i).getString(productBundleQuantityColumn));
                    }
                    if (productArray.getJSONObject(i).isNull(productItpColumn)){
                        statment.bindNull(10);
                    } else{
                        statment.bindString(10, productArray.getJSONObject(i).getString(productItpColumn));
                    }
                    if (productArray.getJSONObject(i).isNull(productUtpColumn)){
                        statment.bindNull(11);
                    } else{
                        statment.bindString(11, productArray.getJSONObject(i).getString(productUtpColumn));
                    }
                    if (productArray.getJSONObject(i).isNull(productStatusColumn)){
                        statment.bindNull(12);
                    } else{
                        statment.bindString(12, productArray.getJSONObject(i).getString(productStatusColumn));
                    }
                    if (productArray.getJSONObject(i).isNull(productIsNewColumn)){
                        statment.bindNull(13);
                    } else{
                        statment.bindLong(13, productArray.getJSONObject(i).getInt(productIsNewColumn));
                    }
                    statment.execute();
                }
                catch (JSONException e){
                    Log.e(SalesApplication.logTag,"Product Table : "+e.getLocalizedMessage());
                }
            }
            database.setTransactionSuccessful();
        }
        catch (Exception e){
            Log.d(SalesApplication.logTag, "TABLE_PRODUCT : " + e.getLocalizedMessage());
        }
        finally{
            database.endTransaction();
        }
	}

    // get unsynced money Collection
    public Cursor getUnsyncedMoneyCollections(){
        // Returns unsynced collections together with the local account's mitp. This is a LEFT
        // JOIN, so a collection whose m_account_id matches no account is still returned, with
        // account_mitp NULL.
        String selectQuery = "SELECT mc.*, a.mitp account_mitp "
                + " FROM money_collection mc "
                + " LEFT JOIN account a ON mc." + moneyCollectionMAccountIdColumn + "= a." + accountRowIdColumn
                + " WHERE mc." + moneyCollectionServerIdColumn + " IS NULL AND mc." + moneyCollectionUtpColumn + " IS NULL ";
        return database.rawQuery(selectQuery, null);
    }
	
	// to save product images
	public void saveProductImages(JSONArray productImageArray){
            // Inserts product images with a per-row try; product_id is required.
            String productImageInsert = "INSERT INTO product_image(" + productImageServerIdColumn + "," + productImageProductIdColumn + ","
                + productImageUrlColumn + "," + productImageBitColumn + "," + productImageItpColumn + "," + productImageUtpColumn + ") VALUES (?,?,?,?,?,?);";
        try {
            database.beginTransaction();
            SQLiteStatement statment = database.compileStatement(productImageInsert);
            for (int i = 0; i < productImageArray.length(); i++) {
                try {
                    statment.clearBindings();
                    statment.bindLong(1, productImageArray.getJSONObject(i).getInt(idColumn));
                    statment.bindString(2, productImageArray.getJSONObject(i).getString(productImageProductIdColumn));
                    if(productImageArray.getJSONObject(i).isNull(productImageUrlColumn)){
                        statment.bindNull(3);
                    } else{
                        statment.bindString(3, productImageArray.getJSONObject(i).getString(productImageUrlColumn));
                    }
                    if(productImageArray.getJSONObject(i).isNull(productImageBitColumn)){
                        statment.bindNull(4);
                    } else{
                        statment.bindString(4, productImageArray.getJSONObject(i).getString(productImageBitColumn));
                    }
                    if(productImageArray.getJSONObject(i).isNull(productImageItpColumn)){
                        statment.bindNull(5);
                    } else{
                        statment.bindString(5, productImageArray.getJSONObject(i).getString(productImageItpColumn));
                    }
                    if(productImageArray.getJSONObject(i).isNull(productImageUtpColumn)){
                        statment.bindNull(6);
                    } else{
                        statment.bindString(6, productImageArray.getJSONObject(i).getString(productImageUtpColumn));
                    }
                    statment.execute();
                }
                catch (JSONException e){
                    Log.e(SalesApplication.logTag,"Product Image Table : "+e.getLocalizedMessage());
                }
            }
            database.setTransactionSuccessful();
        }
        catch (Exception e){
            Log.d(SalesApplication.logTag, "TABLE_PRODUCT_IMAGE : " + e.getLocalizedMessage());
        }
        finally{
            database.endTransaction();
        }
	}

    // get unsynced visit logs
    public Cursor getUnsyncedVisitLogs(){
        // Returns unsynced visit logs together with the local account's mitp. The inner join drops
        // logs whose m_account_id matches no account _id.
        String selectQuery = "SELECT vl.*, a.mitp account_mitp "
                + " FROM visit_log vl "
                + " INNER JOIN account a ON vl." + logMAccountIdColumn + "= a." + accountRowIdColumn
                + " WHERE vl." + logServerIdColumn + " IS NULL AND vl." + logUtpColumn + " IS NULL ";
        return database.rawQuery(selectQuery, null);
    }

	// to save product categories
	public void saveProductCategories(JSONArray productCategoryArray){
            // Inserts product categories with a per-row try; a missing priority becomes 0.
            String productCategoryInsert = "INSERT INTO product_category(" + productCategoryServerIdColumn + "," + productCategoryNameColumn + ","
                + productCategoryItpColumn + "," + productCategoryUtpColumn + "," + productCategoryStatusColumn + "," + productCategoryPriorityColumn + ") VALUES (?,?,?,?,?,?);";
        try {
            database.beginTransaction();
            SQLiteStatement statment = database.compileStatement(productCategoryInsert);
            for (int i = 0; i < productCategoryArray.length(); i++) {
                try {
                    statment.clearBindings();
                    statment.bindLong(1, productCategoryArray.getJSONObject(i).getInt(idColumn));
                    if (productCategoryArray.getJSONObject(i).isNull(productCategoryNameColumn)){
                        statment.bindNull(2);
                    } else{
                        statment.bindString(2, productCategoryArray.getJSONObject(i).getString(productCategoryNameColumn));
                    }
                    if (productCategoryArray.getJSONObject(i).isNull(productCategoryItpColumn)){
                        statment.bindNull(3);
                    } else{
                        statment.bindString(3, productCategoryArray.getJSONObject(i).getString(productCategoryItpColumn));
                    }
                    if (productCategoryArray.getJSONObject(i).isNull(productCategoryUtpColumn)) {
                        statment.bindNull(4);
                    } else{
                        statment.bindString(4, productCategoryArray.getJSONObject(i).getString(productCategoryUtpColumn));
                    }
                    if (productCategoryArray.getJSONObject(i).isNull(productCategoryStatusColumn)){
                        statment.bindNull(5);
                    }else{
                        statment.bindString(5, productCategoryArray.getJSONObject(i).getString(productCategoryStatusColumn));
                    }
                    if (productCategoryArray.getJSONObject(i).isNull(productCategoryPriorityColumn)){
                        statment.bindLong(6,0);
                    }else{
                        statment.bindLong(6, productCategoryArray.getJSONObject(i).getLong(productCategoryPriorityColumn));
                    }
                    statment.execute();
                }
                catch (JSONException e){
                    Log.e(SalesApplication.logTag,"Product Category Table : "+e.getLocalizedMessage());
                }
            }
            database.setTransactionSuccessful();
        }
        catch (Exception e){
            Log.d(SalesApplication.logTag, "TABLE_PRODUCT_IMAGE : " + e.getLocalizedMessage());
        }
        finally{
            database.endTransaction();
        }
	}

    // get database object
	public synchronized DatabaseTables open() {
		// synchronized, so two threads cannot run open at the same time. Each call creates a new
		// DatabaseHelper and takes its writable database, which the helper may create or upgrade
		// first. Returns this so calls can be chained.
		databaseHelper = new DatabaseHelper(this, context);
		database = databaseHelper.getWritableDatabase();
		return this;
	}
	
	public void close()	{
		// Closes the helper and the database it opened. The database field still points to the
		// closed object afterwards, so open must run again before any further call.
		databaseHelper.close();
	}
	
	// to save product into category
	public void saveProductToCategories(JSONArray productCategoryArray){
            // Inserts product-category links with a per-row try. status is read with getInt and
            // has no null fallback, so a link without a numeric status is skipped.
            String productCategoryInsert = "INSERT INTO product_to_category(" + productToCategoryServerIdColumn + ","
                + productToCategoryProductIdColumn + "," + productToCategoryCategoryIdColumn + "," + productToCategoryItpColumn + ","
                + productToCategoryUtpColumn + "," + productToCategoryStatusColumn + ") VALUES (?,?,?,?,?,?);";
        try {
            database.beginTransaction();
            SQLiteStatement statment = database.compileStatement(productCategoryInsert);
            for (int i = 0; i < productCategoryArray.length(); i++){
                try {
                    statment.clearBindings();
                    statment.bindLong(1, productCategoryArray.getJSONObject(i).getInt(idColumn));
                    if (productCategoryArray.getJSONObject(i).isNull(productToCategoryProductIdColumn)){
                        statment.bindNull(2);
                    } else{
                        statment.bindString(2, productCategoryArray.getJSONObject(i).getString(productToCategoryProductIdColumn));
                    }
                    if (productCategoryArray.getJSONObject(i).isNull(productToCategoryCategoryIdColumn)){
                        statment.bindNull(3);
                    } else{
                        statment.bindString(3, productCategoryArray.getJSONObject(i).getString(productToCategoryCategoryIdColumn));
                    }
                    if (productCategoryArray.getJSONObject(i).isNull(productToCategoryItpColumn)){
                        statment.bindNull(4);
                    } else{
                        statment.bindString(4, productCategoryArray.getJSONObject(i).getString(productToCategoryItpColumn));
                    }
                    if (productCategoryArray.getJSONObject(i).isNull(productToCategoryUtpColumn)) {
                        statment.bindNull(5);
                    } else{
                        statment.bindString(5, productCategoryArray.getJSONObject(i).getString(productToCategoryUtpColumn));
                    }
                    statment.bindLong(6, productCategoryArray.getJSONObject(i).getInt(productToCategoryStatusColumn));
                    statment.execute();
                }
                catch (JSONException e){
                    Log.e(SalesApplication.logTag,"Product TO Category Table : "+e.getLocalizedMessage());
                }
            }
            database.setTransactionSuccessful();
        }
        catch (Exception e){
            Log.d(SalesApplication.logTag, "TABLE_PRODUCT_TO_CAT : " + e.getLocalizedMessage());
        }
        finally{
            database.endTransaction();
        }
	}

    // to save transports
    public void saveTransports(JSONArray transportArray){
        // The column list is built in pieces. phone and mobile come before area_id and pincode
        // here, and the bind indexes below follow this order.
        String transportInsert = "INSERT INTO transport(" + transportServerIdColumn + "," + transportNameColumn + ",";
		transportInsert += transportEmailColumn + "," + transportAddressColumn + ",";
        transportInsert += transportPhoneColumn + "," + transportMobileColumn + ",";
		transportInsert += transportAreaIdColumn + "," + transportPincodeColumn;
		transportInsert += "," + transportItpColumn + "," + transportUtpColumn + "," + transportStatusColumn + ") VALUES (?,?,?,?,?,?,?,?,?,?,?);";
        try {
            database.beginTransaction();
            SQLiteStatement statment = database.compileStatement(transportInsert);
            for (int i = 0; i < transportArray.length(); i++) {
                statment.clearBindings();
                try {
                    statment.bindLong(1, transportArray.getJSONObject(i).getInt(idColumn));
                    if (transportArray.getJSONObject(i).isNull(transportNameColumn)) {
                        statment.bindNull(2);
                    } else{
                        statment.bindString(2, transportArray.getJSONObject(i).getString(transportNameColumn));
                    }
                    if (transportArray.getJSONObject(i).isNull(transportEmailColumn)){
                        statment.bindNull(3);
                    } else{
                        statment.bindString(3, transportArray.getJSONObject(i).getString(transportEmailColumn));
                    }
                    if (transportArray.getJSONObject(i).isNull(transportAddressColumn)){
                        statment.bindNull(4);
                    } else{
                        statment.bindString(4, transportArray.getJSONObject(i).getString(transportAddressColumn));
                    }
                    if (transportArray.getJSONObject(i).isNull(transportPhoneColumn)){
                        statment.bindNull(5);
                    } else{
                        statment.bindString(5, transportArray.getJSONObject(i).getString(transportPhoneColumn));
                    }
                    if (transportArray.getJSONObject(i).isNull(transportMobileColumn)) {
                        statment.bindNull(6);
                    } else{
                        statment.bindString(6, transportArray.getJSONObject(i).getString(transportMobileColumn));
                    }
                    if (transportArray.getJSONObject(i).isNull(transportAreaIdColumn)){
                        statment.bindNull(7);
                    } else{
                        statment.bindString(7, transportArray.getJSONObject(i).getString(transportAreaIdColumn));
                    }
                    if (transportArray.getJSONObject(i).isNull(transportPincodeColumn)){
                        statment.bindNull(8);
                    } else{
                        statment.bindString(8, transportArray.getJSONObject(i).getString(transportPincodeColumn));
                    }
                    if (transportArray.getJSONObject(i).isNull(transportItpColumn)){
                        statment.bindNull(9);
                    } else{
                        statment.bindString(9, transportArray.getJSONObject(i).getString(transportItpColumn));
                    }
                    if (transportArray.getJSONObject(i).isNull(transportUtpColumn)){
                        statment.bindNull(10);
                    } else{
                        statment.bindString(10, transportArray.getJSONObject(i).getString(transportUtpColumn));
                    }
                    if (transportArray.getJSONObject(i).isNull(transportStatusColumn)) {
                        statment.bindNull(11);
                    } else{
                        // status is bound as an integer; the other fields are bound as text.
                        statment.bindLong(11, transportArray.getJSONObject(i).getInt(transportStatusColumn));
                    }
                    statment.execute();
                }
                catch (JSONException e){
                    Log.d(SalesApplication.logTag, "Transport Insert : " + e.getLocalizedMessage());
                }
            }
            database.setTransactionSuccessful();
        }
        catch (Exception e){
            Log.d(SalesApplication.logTag, "TABLE_TRANSPORT : " + e.getLocalizedMessage());
        }
        finally{
            database.endTransaction();
        }
    }
}
