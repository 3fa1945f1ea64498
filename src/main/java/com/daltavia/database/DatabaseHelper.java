/*
 * Keeps the app's local SQLite store in the file delux.sqlite at schema version 2 and builds its
 * whole schema. SQLiteOpenHelper picks the hook to run when the database is first opened. An empty
 * database goes to onCreate, which creates a settings table, a tables bookkeeping table and the
 * data tables, then adds one bookkeeping row per name in a fixed list. The data tables take their
 * column names from static fields of DatabaseTables. A stored version below 2 goes to onUpgrade,
 * which drops every user table and calls onCreate on the emptied file, because onCreate's plain
 * CREATE TABLE statements only succeed where none of these tables exist yet.
 */
package com.daltavia.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.daltavia.config.SalesApplication;

/**
 * Opening is lazy: SQLiteOpenHelper runs onCreate or onUpgrade on the first getWritableDatabase or
 * getReadableDatabase call, not in the constructor. It runs the hook inside one transaction that
 * also stores the new version, so an exception in either hook rolls back every statement, leaves
 * the stored version as it was, and the next open tries again.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Set to a CREATE statement's text just before it runs. Within this class it is assigned only
     * for the settings, tables and users statements, so if one of those three throws, this field
     * holds the one that failed. It is package-private and not final, so other code in the package
     * can read or overwrite it.
     */
    String lastStatement = null;
    /**
     * The DatabaseTables that made this helper.
     */
    final DatabaseTables schema;

    /**
     * Only stores its arguments: no file is opened or created here, and the schema argument is
     * kept as given, with no null check.
     */
    public DatabaseHelper(DatabaseTables schema, Context context) {
        // A stored version below 2 makes the next open run onUpgrade, so raising this number
        // affects every existing install. A stored version above the one given here goes to the
        // default onDowngrade, which throws. A null factory means the default cursor type is used.
        super(context, "delux.sqlite", null, 2);
        this.schema = schema;
    }

    /**
     * SQLiteOpenHelper calls this on a database whose stored version is 0, and onUpgrade calls it
     * directly after dropping every table. Each statement runs through execSQL, which throws
     * SQLException on any error, such as an existing table of the same name or a column constant
     * that isn't a valid identifier. Because the whole call sits in the helper's transaction, one
     * failure undoes the tables already made in this pass. Column names are pasted in unquoted, so
     * each DatabaseTables constant used here must be a bare identifier that is distinct within its
     * table.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        String q;
        // A single-column table with no key. Nothing here inserts a row into it, so it starts
        // empty, and code reading the last sync time must handle zero rows.
        q = "CREATE TABLE settings(" + DatabaseTables.lastSyncTimeColumn + " TEXT )";
        lastStatement = q;
        db.execSQL(q);
        // The bookkeeping table that the loop at the end of this method fills, so it has to be
        // created before that loop runs. Its _id uses AUTOINCREMENT, so an id is never handed out
        // twice even after deletes; SQLite keeps the highest one in its own sqlite_sequence table.
        q = "CREATE TABLE tables(_id INTEGER PRIMARY KEY AUTOINCREMENT, table_name TEXT, last_id INTEGER, utp TEXT )";
        lastStatement = q;
        db.execSQL(q);

        // TIMESTAMP has no special meaning in SQLite: the name gives the column NUMERIC affinity,
        // so a value that looks like a number is stored as a number and other text stays text. The
        // same holds for every TIMESTAMP column below.
        q = "CREATE TABLE users("
                + DatabaseTables.userRowIdColumn + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + DatabaseTables.serverIdColumn + " INTEGER,"
                + DatabaseTables.staffIdKey + " INTEGER," + DatabaseTables.usernameColumn + " TEXT,"
                + DatabaseTables.passwordColumn + " TEXT," + DatabaseTables.userStatusColumn + " INTEGER,"
                + DatabaseTables.usersUtpColumn + " TIMESTAMP"
                + ")";
        lastStatement = q;
        db.execSQL(q);

        // Unlike most tables here, company has no itp or utp timestamp column, and lastStatement
        // is not updated before it runs.
        q = "CREATE TABLE company("
                + DatabaseTables.companyRowIdColumn + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + DatabaseTables.companyServerId + " INTEGER,"
                + DatabaseTables.companyName + " TEXT," + DatabaseTables.companyLogo + " TEXT,"
                + DatabaseTables.addressColumn + " TEXT,"
                + DatabaseTables.cityColumn + " TEXT,"
                + DatabaseTables.companyState + " TEXT," + DatabaseTables.companyCountry + " TEXT,"
                + DatabaseTables.companyPincode + " TEXT," + DatabaseTables.mobileColumn + " TEXT," + DatabaseTables.companyPhone + " TEXT,"
                + DatabaseTables.companySortCategoryWise + " INTEGER,"
                + DatabaseTables.companyStatus + " INTEGER"
                + ")";
        db.execSQL(q);

        // All id columns in this schema are plain INTEGER columns with no FOREIGN KEY or
        // REFERENCES clause. SQLite checks none of them against another table, and deleting a row
        // elsewhere leaves the ids that pointed at it unchanged.
        q = "CREATE TABLE staff(" + DatabaseTables.staffRowIdColumn + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + DatabaseTables.staffServerIdColumn + " INTEGER, "
                + DatabaseTables.nameColumn + " TEXT, "
                + DatabaseTables.staffUserIdColumn + " INTEGER, "
                + DatabaseTables.staffGroupColumn + " INTEGER, "
                + DatabaseTables.staffImageColumn + " TEXT, "
                + DatabaseTables.staffCaddressColumn + " TEXT, "
                + DatabaseTables.staffCzipColumn + " TEXT, "
                + DatabaseTables.staffCareaIdColumn + " INTEGER, "
                + DatabaseTables.staffPaddressColumn + " TEXT, "
                + DatabaseTables.staffPzipColumn + " TEXT, "
                + DatabaseTables.staffPareaIdColumn + " INTEGER, "
                + DatabaseTables.staffDobColumn + " TIMESTAMP, "
                + DatabaseTables.staffDojColumn + " TIMESTAMP, "
                + DatabaseTables.staffDolColumn + " TIMESTAMP, "
                + DatabaseTables.staffEmailColumn + " TEXT, "
                + DatabaseTables.staffCellColumn + " TEXT, "
                + DatabaseTables.staffPhoneColumn + " TEXT, "
                + DatabaseTables.staffPanColumn + " TEXT, "
                + DatabaseTables.staffGuardianNameColumn + " TEXT, "
                + DatabaseTables.staffGuardianPhoneColumn + " TEXT, "
                + DatabaseTables.staffOtherColumn + " TEXT, "
                + DatabaseTables.staffItpColumn + " TIMESTAMP, "
                + DatabaseTables.staffUtpColumn + " TIMESTAMP, "
                + DatabaseTables.staffStatusColumn + " INTEGER )";
        db.execSQL(q);

        // A pairing of two INTEGER id columns with its own row id. Without a UNIQUE constraint,
        // the same pair can be inserted more than once, and readers get one row per copy.
        q = "CREATE TABLE staff_area("
                + DatabaseTables.staffAreaRowIdColumn + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + DatabaseTables.staffAreaServerIdColumn + " INTEGER,"
                + DatabaseTables.staffAreaStaffIdColumn + " INTEGER,"
                + DatabaseTables.staffAreaAreaIdColumn + " INTEGER,"
                + DatabaseTables.staffAreaItpColumn + " TIMESTAMP,"
                + DatabaseTables.staffAreaUtpColumn + " TIMESTAMP,"
                + DatabaseTables.staffAreaStatusColumn + " INTEGER)";
        db.execSQL(q);

        // Device name and device id are TEXT, and nothing in the schema stops two rows from
        // carrying the same device id.
        q = "CREATE TABLE staff_device("
                + DatabaseTables.staffDeviceRowIdColumn + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + DatabaseTables.staffDeviceServerId + " INTEGER,"
                + DatabaseTables.staffDeviceStaffId + " INTEGER,"
                + DatabaseTables.deviceNameKey + " TEXT," + DatabaseTables.deviceIdKey + " TEXT,"
                + DatabaseTables.lastActiveKey + " TIMESTAMP,"
                + DatabaseTables.staffDeviceItp + " TIMESTAMP," + DatabaseTables.staffDeviceUtp + " TIMESTAMP,"
                + DatabaseTables.staffDeviceStatus + " INTEGER)";
        db.execSQL(q);

        // SQLite fills the created column only when an insert leaves it out.
        // datetime('now','localtime') then gives device-local time as text in year-month-day
        // hour:minute:second form, while an explicit NULL in the insert stores NULL rather than
        // the default. The amount is REAL, so sums over it are floating point.
        q = "CREATE TABLE staff_expense("
                + DatabaseTables.staffExpenseRowIdColumn + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + DatabaseTables.staffExpenseServerIdColumn + " INTEGER, "
                + DatabaseTables.expenseIdKey + " INTEGER, "
                + DatabaseTables.expenseDateColumn + " TEXT, "
                + DatabaseTables.expenseAmountColumn + " REAL, "
                + DatabaseTables.expenseNoteColumn + " TEXT, "
                + DatabaseTables.expenseCreatedColumn + " TIMESTAMP DEFAULT (datetime('now','localtime')), "
                + DatabaseTables.expenseItpColumn + " TIMESTAMP, "
                + DatabaseTables.staffExpenseUtpColumn + " TIMESTAMP, "
                + DatabaseTables.expenseStatusColumn + " INTEGER )";
        db.execSQL(q);

        // Status and isNew default to 1, so an insert that omits them yields a row with both set
        // to 1. The created column gets the same local-time default as above.
        q = "CREATE TABLE staff_expense_attachment("
                + DatabaseTables.attachmentIdColumn + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + DatabaseTables.attachmentServerId + " INTEGER, "
                + DatabaseTables.attachmentStaffExpenseId + " INTEGER, "
                + DatabaseTables.attachmentMStaffExpenseIdColumn + " INTEGER, "
                + DatabaseTables.attachmentName + " TEXT, "
                + DatabaseTables.attachmentUrl + " TEXT, "
                + DatabaseTables.attachmentMUrlColumn + " TEXT, "
                + DatabaseTables.attachmentItp + " TIMESTAMP, "
                + DatabaseTables.attachmentCreatedColumn + " TIMESTAMP DEFAULT (datetime('now','localtime')), "
                + DatabaseTables.attachmentUtp + " TIMESTAMP, "
                + DatabaseTables.attachmentStatusColumn + " INTEGER DEFAULT 1, "
                + DatabaseTables.attachmentIsNewColumn + " INTEGER DEFAULT 1 )";
        db.execSQL(q);

        // The staff id column here is TEXT, unlike the INTEGER staff ids elsewhere, so an integer
        // written to it is stored as text. When compared with a number, the number is turned into
        // text, so equality still matches, but sorting is by characters: '10' comes before '9'.
        // Latitude and longitude are TEXT as well, so any arithmetic on them needs a parse first.
        q = "CREATE TABLE staff_visit("
                + DatabaseTables.visitIdColumn + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + DatabaseTables.staffVisitServerIdColumn + " INTEGER, "
                + DatabaseTables.visitAccountIdColumn + " INTEGER, "
                + DatabaseTables.staffVisitMAccountIdColumn + " INTEGER, "
                + DatabaseTables.staffVisitStaffIdKey + " TEXT, "
                + DatabaseTables.visitDateColumn + " TIMESTAMP, "
                + DatabaseTables.latitudeKey + " TEXT, "
                + DatabaseTables.longitudeKey + " TEXT, "
                + DatabaseTables.visitStatusColumn + " INTEGER, "
                + DatabaseTables.staffVisitCreatedColumn + " TIMESTAMP DEFAULT (datetime('now','localtime')), "
                + DatabaseTables.staffVisitItpKey + " TIMESTAMP, "
                + DatabaseTables.staffVisitUtpColumn + " TIMESTAMP )";
        db.execSQL(q);

        // The parent column holds another row's id as a plain INTEGER, and path and bit are free
        // TEXT. The schema enforces no tree shape, so a row can name a missing parent or itself.
        q = "CREATE TABLE area("
                + DatabaseTables.areaRowIdColumn + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + DatabaseTables.areaServerIdColumn + " INTEGER,"
                + DatabaseTables.areaNameColumn + " TEXT,"
                + DatabaseTables.areaCodeColumn + " TEXT,"
                + DatabaseTables.areaParentColumn + " INTEGER,"
                + DatabaseTables.areaPathColumn + " TEXT,"
                + DatabaseTables.areaBitColumn + " TEXT,"
                + DatabaseTables.areaItpColumn + " TIMESTAMP,"
                + DatabaseTables.areaUtpColumn + " TIMESTAMP,"
                + DatabaseTables.areaStatusColumn + " INTEGER)";
        db.execSQL(q);

        // Seen and sendBy are INTEGER with no default, so a row inserted without them stores NULL.
        // A test such as seen = 0 is then neither true nor false for that row, and a WHERE clause
        // using it skips the row.
        q = "CREATE TABLE message(" + DatabaseTables.messageRowIdColumn + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + DatabaseTables.messageServerId + " INTEGER, "
                + DatabaseTables.messageSub + " TEXT, "
                + DatabaseTables.messageBody + " TEXT, "
                + DatabaseTables.messageDate + " TIMESTAMP, "
                + DatabaseTables.messageOrderId + " INTEGER, "
                + DatabaseTables.messageMOrderId + " INTEGER, "
                + DatabaseTables.messageSender + " INTEGER, "
                + DatabaseTables.messageReceiver + " INTEGER, "
                + DatabaseTables.messageSendBy + " INTEGER, "
                + DatabaseTables.messageSeen + " INTEGER, "
                + DatabaseTables.messageItp + " TIMESTAMP, "
                + DatabaseTables.messageCreatedColumn + " TIMESTAMP DEFAULT (datetime('now','localtime')), "
                + DatabaseTables.messageUtp + " TIMESTAMP, "
                + DatabaseTables.messageStatus + " INTEGER )";
        db.execSQL(q);

        // The key column name comes from the shared constant DatabaseTables.rowIdColumn rather
        // than a staff message one. Unlike message, this table has no status column and no order
        // id columns.
        q = "CREATE TABLE staff_message("
                + DatabaseTables.rowIdColumn + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + DatabaseTables.staffMessageServerIdColumn + " INTEGER, "
                + DatabaseTables.staffMessageTextColumn + " TEXT, "
                + DatabaseTables.staffMessageDateColumn + " TIMESTAMP, "
                + DatabaseTables.staffMessageSenderColumn + " INTEGER, "
                + DatabaseTables.staffMessageReceiverColumn + " INTEGER, "
                + DatabaseTables.staffMessageSendByColumn + " INTEGER, "
                + DatabaseTables.staffMessageSeenColumn + " INTEGER, "
                + DatabaseTables.staffMessageItpColumn + " TIMESTAMP, "
                + DatabaseTables.staffMessageCreatedColumn + " TIMESTAMP DEFAULT (datetime('now','localtime')), "
                + DatabaseTables.staffMessageUtpColumn + " TIMESTAMP )";
        db.execSQL(q);

        // Same defaults as the expense attachment table: status and isNew are 1 when an insert
        // omits them, and created takes the local time.
        q = "CREATE TABLE staff_message_attachment("
                + DatabaseTables.messageAttachmentRowIdKey + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + DatabaseTables.staffMessageAttachmentServerIdColumn + " INTEGER, "
                + DatabaseTables.staffMessageAttachmentMessageIdColumn + " INTEGER, "
                + DatabaseTables.messageLocalIdKey + " INTEGER, "
                + DatabaseTables.staffMessageAttachmentNameColumn + " TEXT, "
                + DatabaseTables.staffMessageAttachmentUrlColumn + " TEXT, "
                + DatabaseTables.staffMessageAttachmentMUrlColumn + " TEXT, "
                + DatabaseTables.staffMessageAttachmentItpColumn + " TIMESTAMP, "
                + DatabaseTables.staffMessageAttachmentCreatedColumn + " TIMESTAMP DEFAULT (datetime('now','localtime')), "
                + DatabaseTables.staffMessageAttachmentUtpColumn + " TIMESTAMP, "
                + DatabaseTables.staffMessageAttachmentStatusColumn + " INTEGER DEFAULT 1, "
                + DatabaseTables.staffMessageAttachmentIsNewColumn + " INTEGER DEFAULT 1 )";
        db.execSQL(q);

        // newsFrom and newsTo are TIMESTAMP columns, so with NUMERIC affinity, date text stays
        // text. Comparing or ordering them as strings only gives time order when every writer uses
        // the same zero-padded layout, like the one datetime produces.
        q = "CREATE TABLE news(" + DatabaseTables.newsRowIdColumn + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + DatabaseTables.newsServerIdColumn + " INTEGER, "
                + DatabaseTables.newsTitleColumn + " TEXT, "
                + DatabaseTables.newsTextColumn + " TEXT, "
                + DatabaseTables.newsFromColumn + " TIMESTAMP, "
                + DatabaseTables.newsToColumn + " TIMESTAMP, "
                + DatabaseTables.newsByColumn + " TEXT, "
                + DatabaseTables.newsItpColumn + " TIMESTAMP, "
                + DatabaseTables.newsCreatedColumn + " TIMESTAMP DEFAULT (datetime('now','localtime')), "
                + DatabaseTables.newsUtpColumn + " TIMESTAMP, "
                + DatabaseTables.newsStatusColumn + " INTEGER )";
        db.execSQL(q);

        // Unlike the other two attachment tables, status here has no default, so an insert that
        // leaves it out stores NULL.
        q = "CREATE TABLE news_attachment(" + DatabaseTables.newsAttachmentRowIdColumn + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + DatabaseTables.newsAttachmentServerIdColumn + " INTEGER, "
                + DatabaseTables.newsAttachmentNewsIdColumn + " INTEGER, "
                + DatabaseTables.newsAttachmentDateColumn + " TIMESTAMP, "
                + DatabaseTables.newsAttachmentNameColumn + " TEXT, "
                + DatabaseTables.newsAttachmentUrlColumn + " TEXT, "
                + DatabaseTables.newsAttachmentItpColumn + " TIMESTAMP, "
                + DatabaseTables.newsAttachmentCreatedColumn + " TIMESTAMP DEFAULT (datetime('now','localtime')), "
                + DatabaseTables.newsAttachmentUtpColumn + " TIMESTAMP, "
                + DatabaseTables.newsAttachmentStatusColumn + " INTEGER )";
        db.execSQL(q);


        // Like most tables, account carries two ids: the local AUTOINCREMENT key and a separate
        // server id value. The schema never fills or checks the second one, so several rows may
        // share a server id or leave it NULL. Outstanding is REAL and cform is INTEGER.
        q = "CREATE TABLE account(" + DatabaseTables.accountRowIdColumn + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + DatabaseTables.accountServerIdColumn + " INTEGER,"
                + DatabaseTables.accountUserIdColumn + " INTEGER,"
                + DatabaseTables.accountGroupIdColumn + " INTEGER,"
                + DatabaseTables.accountImageColumn + " TEXT,"
                + DatabaseTables.accountNameColumn + " TEXT,"
                + DatabaseTables.accountAddressColumn + " TEXT,"
                + DatabaseTables.accountZipColumn + " TEXT,"
                + DatabaseTables.accountAreaIdColumn + " INTEGER,"
                + DatabaseTables.accountEmailColumn + " TEXT,"
                + DatabaseTables.accountPhoneColumn + " TEXT,"
                + DatabaseTables.accountFaxColumn + " TEXT,"
                + DatabaseTables.accountWebsiteColumn + " TEXT,"
                + DatabaseTables.accountPanColumn + " TEXT,"
                + DatabaseTables.accountCstColumn + " TEXT,"
                + DatabaseTables.accountTinColumn + " TEXT,"
                + DatabaseTables.accountEccColumn + " TEXT,"
                + DatabaseTables.accountIescColumn + " TEXT,"
                + DatabaseTables.accountTransportColumn + " TEXT,"
                + DatabaseTables.accountOtherColumn + " TEXT,"
                + DatabaseTables.accountRemarkColumn + " TEXT,"
                + DatabaseTables.accountOutstandingColumn + " REAL,"
                + DatabaseTables.accountCformColumn + " INTEGER,"
                + DatabaseTables.accountItpColumn + " TIMESTAMP,"
                + DatabaseTables.accountCreatedColumn + " TIMESTAMP DEFAULT (datetime('now','localtime')),"
                + DatabaseTables.accountUtpColumn + " TIMESTAMP,"
                + DatabaseTables.accountStatusColumn + " INTEGER)";
        db.execSQL(q);

        // Uses INTEGER PRIMARY KEY without AUTOINCREMENT, so the key is the rowid itself. An
        // insert that omits it gets one more than the current largest id, so a deleted top id can
        // come back: with rows 1 to 5, delete 5, and the next insert gets 5 again. This table has
        // no server id column and is not in the bookkeeping list below.
        q = "CREATE TABLE temp_account(" + DatabaseTables.tempAccountIdColumn + " INTEGER PRIMARY KEY,"
                + DatabaseTables.tempAccountAccountIdColumn + " INTEGER,"
                + DatabaseTables.tempAccountNameColumn + " TEXT,"
                + DatabaseTables.tempAccountAddressColumn + " TEXT,"
                + DatabaseTables.tempAccountZipColumn + " TEXT,"
                + DatabaseTables.tempAccountAreaIdColumn + " INTEGER,"
                + DatabaseTables.tempAccountEmailColumn + " TEXT,"
                + DatabaseTables.tempAccountPhoneColumn + " TEXT,"
                + DatabaseTables.tempAccountFaxColumn + " TEXT,"
                + DatabaseTables.tempAccountWebsiteColumn + " TEXT,"
                + DatabaseTables.tempAccountPanColumn + " TEXT,"
                + DatabaseTables.tempAccountCstColumn + " TEXT,"
                + DatabaseTables.tempAccountTinColumn + " TEXT,"
                + DatabaseTables.tempAccountEccColumn + " TEXT,"
                + DatabaseTables.tempAccountIescColumn + " TEXT,"
                + DatabaseTables.tempAccountOtherColumn + " TEXT,"
                + DatabaseTables.tempAccountStatusColumn + " INTEGER,"
                + DatabaseTables.tempAccountCreatedColumn + " TIMESTAMP DEFAULT (datetime('now','localtime')),"
                + DatabaseTables.tempAccountUtpColumn + " TIMESTAMP)";
        db.execSQL(q);

        // isDefault is a plain INTEGER, and nothing in the schema stops zero rows or several rows
        // from being marked default at once.
        q = "CREATE TABLE account_group(" + DatabaseTables.accountGroupRowIdColumn + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + DatabaseTables.accountGroupServerId + " INTEGER, "
                + DatabaseTables.accountGroupName + " TEXT, "
                + DatabaseTables.accountGroupItp + " TIMESTAMP, "
                + DatabaseTables.accountGroupUtp + " TIMESTAMP, "
                + DatabaseTables.accountGroupIsDefault + " INTEGER, "
                + DatabaseTables.accountGroupStatus + " INTEGER )";
        db.execSQL(q);

        // Rate, discount and offer discount are REAL, so they are binary floating point: 0.1 + 0.2
        // reads back as 0.30000000000000004. There is no UNIQUE on the product and group ids, so
        // one pair can have several rows, and a lookup must decide which one to use.
        q = "CREATE TABLE account_group_to_product_rate(" + DatabaseTables.rateRowIdColumn + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + DatabaseTables.rateServerIdColumn + " INTEGER, "
                + DatabaseTables.rateProductIdColumn + " INTEGER, "
                + DatabaseTables.rateAccountGroupIdColumn + " INTEGER, "
                + DatabaseTables.rateColumn + " REAL,"
                + DatabaseTables.rateDiscountColumn + " REAL,"
                + DatabaseTables.rateOfferDiscountColumn + " REAL,"
                + DatabaseTables.rateItpColumn + " TIMESTAMP, "
                + DatabaseTables.rateUtpColumn + " TIMESTAMP )";
        db.execSQL(q);

        // expenseItpColumn and expenseStatusColumn are also used by staff_expense, so both tables
        // share those column names. Renaming either constant changes the column in both tables at
        // the next create.
        q = "CREATE TABLE expense(" + DatabaseTables.expenseRowIdColumn + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + DatabaseTables.expenseServerIdColumn + " INTEGER, "
                + DatabaseTables.expenseNameColumn + " TEXT, "
                + DatabaseTables.expenseFixedAmount + " REAL,"
                + DatabaseTables.expenseItpColumn + " TIMESTAMP, "
                + DatabaseTables.expenseUtpColumn + " TIMESTAMP, "
                + DatabaseTables.expenseStatusColumn + " INTEGER )";
        db.execSQL(q);

        // ORDER is a reserved SQL word, so a bare table named order would not parse; this one is
        // ordertab. Its status column is TEXT rather than the INTEGER most tables use, and
        // orderMItp gets the local-time default.
        q = "CREATE TABLE ordertab(" + DatabaseTables.orderRowIdColumn + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + DatabaseTables.orderServerIdColumn + " INTEGER, "
                + DatabaseTables.orderDateColumn + " TIMESTAMP, "
                + DatabaseTables.orderAccountIdColumn + " INTEGER, "
                + DatabaseTables.orderMAccountIdColumn + " INTEGER, "
                + DatabaseTables.orderByColumn + " TEXT, "
                + DatabaseTables.orderStatusColumn + " TEXT, "
                + DatabaseTables.orderExpectedDeliveryColumn + " TIMESTAMP, "
                + DatabaseTables.orderTransportColumn + " TEXT, "
                + DatabaseTables.orderOthersColumn + " TEXT, "
                + DatabaseTables.orderSeenColumn + " INTEGER, "
                + DatabaseTables.orderByCustomerColumn + " TEXT, "
                + DatabaseTables.orderMobileNoColumn + " TEXT, "
                + DatabaseTables.orderItpColumn + " TIMESTAMP, "
                + DatabaseTables.orderMItp + " TIMESTAMP DEFAULT (datetime('now','localtime')), "
                + DatabaseTables.orderUtpColumn + " TIMESTAMP )";
        db.execSQL(q);

        // Quantity is INTEGER while rate and discount are REAL, so a product of them computed in
        // SQL comes out REAL: 3 * 12.5 gives 37.5.
        q = "CREATE TABLE order_product(" + DatabaseTables.orderProductRowIdColumn + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + DatabaseTables.orderProductServerIdColumn + " INTEGER, "
                + DatabaseTables.orderProductOrderIdColumn + " INTEGER, "
                + DatabaseTables.orderProductMOrderIdColumn + " INTEGER, "
                + DatabaseTables.orderProductProductIdColumn + " INTEGER, "
                + DatabaseTables.orderProductQuantityColumn + " INTEGER, "
                + DatabaseTables.orderProductRateColumn + " REAL, "
                + DatabaseTables.orderProductDiscountColumn + " REAL, "
                + DatabaseTables.orderProductItpColumn + " TIMESTAMP, "
                + DatabaseTables.orderProductCreatedColumn + " TIMESTAMP DEFAULT (datetime('now','localtime')), "
                + DatabaseTables.orderProductUtpColumn + " TIMESTAMP, "
                + DatabaseTables.orderProductStatusColumn + " INTEGER )";
        db.execSQL(q);

        // Both the order and the message are referenced by two INTEGER id columns each,
        // orderLogOrderIdColumn with orderLogMOrderId and orderLogMessageIdColumn with
        // orderLogMMessageId. The schema keeps none of these in step with the others.
        q = "CREATE TABLE order_log(" + DatabaseTables.orderLogRowIdColumn + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + DatabaseTables.orderLogServerIdColumn + " INTEGER, "
                + DatabaseTables.orderLogOrderIdColumn + " INTEGER, "
                + DatabaseTables.orderLogMOrderId + " INTEGER, "
                + DatabaseTables.orderLogMessageIdColumn + " INTEGER, "
                + DatabaseTables.orderLogMMessageId + " INTEGER, "
                + DatabaseTables.orderLogDate + " TIMESTAMP, "
                + DatabaseTables.orderLogColumn + " TEXT, "
                + DatabaseTables.orderLogByColumn + " TEXT, "
                + DatabaseTables.orderLogTypeColumn + " TEXT, "
                + DatabaseTables.orderLogItpColumn + " TIMESTAMP, "
                + DatabaseTables.orderLogCreatedColumn + " TIMESTAMP DEFAULT (datetime('now','localtime')), "
                + DatabaseTables.orderLogUtpColumn + " TIMESTAMP, "
                + DatabaseTables.orderLogStatusColumn + " INTEGER )";
        db.execSQL(q);

        // deliveryLrNoColumn has INTEGER affinity, so text made only of digits is stored as an
        // integer and loses leading zeros ('007' becomes 7), while text with letters stays text.
        // Invoice and freight amounts are REAL.
        q = "CREATE TABLE order_delivery(" + DatabaseTables.orderDeliveryRowIdColumn + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + DatabaseTables.orderDeliveryServerIdColumn + " INTEGER, "
                + DatabaseTables.orderDeliveryOrderIdColumn + " INTEGER, "
                + DatabaseTables.deliveryMOrderIdColumn + " INTEGER, "
                + DatabaseTables.deliveryDateColumn + " TIMESTAMP, "
                + DatabaseTables.deliveryInvoiceIdColumn + " INTEGER, "
                + DatabaseTables.deliveryInvoiceDateColumn + " TIMESTAMP, "
                + DatabaseTables.deliveryInvoiceAmountColumn + " REAL, "
                + DatabaseTables.deliveryTransportColumn + " TEXT, "
                + DatabaseTables.deliveryLrNoColumn + " INTEGER, "
                + DatabaseTables.deliveryLrDateColumn + " TIMESTAMP, "
                + DatabaseTables.deliveryDriverNameColumn + " TEXT,"
                + DatabaseTables.deliveryDriverPhoneColumn + " TEXT,"
                + DatabaseTables.deliveryFreightAmountColumn + " REAL,"
                + DatabaseTables.deliveryCartoonCountColumn + " INTEGER,"
                + DatabaseTables.deliveryItpColumn + " TIMESTAMP, "
                + DatabaseTables.orderDeliveryCreatedColumn + " TIMESTAMP DEFAULT (datetime('now','localtime')), "
                + DatabaseTables.deliveryUtpColumn + " TIMESTAMP, "
                + DatabaseTables.orderDeliveryStatusColumn + " INTEGER )";
        db.execSQL(q);

        // Unlike order_product, this table has a single delivery id column. Price and discount are
        // REAL, as in the order lines.
        q = "CREATE TABLE order_delivery_product(" + DatabaseTables.deliveryProductRowIdColumn + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + DatabaseTables.deliveryProductServerIdColumn + " INTEGER, "
                + DatabaseTables.orderDeliveryProductDeliveryIdColumn + " INTEGER, "
                + DatabaseTables.deliveryProductProductIdColumn + " INTEGER, "
                + DatabaseTables.deliveryProductQuantityColumn + " INTEGER, "
                + DatabaseTables.deliveryProductPriceColumn + " REAL, "
                + DatabaseTables.deliveryProductDiscountColumn + " REAL, "
                + DatabaseTables.deliveryProductItpColumn + " TIMESTAMP, "
                + DatabaseTables.deliveryProductCreatedColumn + " TIMESTAMP DEFAULT (datetime('now','localtime')), "
                + DatabaseTables.deliveryProductUtpColumn + " TIMESTAMP, "
                + DatabaseTables.deliveryProductStatusColumn + " INTEGER )";
        db.execSQL(q);

        // Stock and low stock are REAL, so fractional stock values are allowed. isNew has no
        // default here, unlike the attachment tables, so an insert that leaves it out stores NULL.
        q = "CREATE TABLE product(" + DatabaseTables.productRowIdColumn + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + DatabaseTables.productServerIdColumn + " INTEGER, "
                + DatabaseTables.productNameColumn + " TEXT, "
                + DatabaseTables.productCodeColumn + " TEXT, "
                + DatabaseTables.productDescriptionColumn + " TEXT, "
                + DatabaseTables.productPriorityColumn + " INTEGER, "
                + DatabaseTables.productStockColumn + " REAL, "
                + DatabaseTables.productLowStockColumn + " REAL, "
                + DatabaseTables.productStockAvailableDateColumn + " TIMESTAMP, "
                + DatabaseTables.productBundleQuantityColumn + " INTEGER, "
                + DatabaseTables.productItpColumn + " TIMESTAMP, "
                + DatabaseTables.productUtpColumn + " TIMESTAMP, "
                + DatabaseTables.productStatusColumn + " INTEGER, "
                + DatabaseTables.productIsNewColumn + " INTEGER )";
        db.execSQL(q);

        // Ordering categories by priority in ascending order puts rows with a NULL priority first,
        // since SQLite sorts NULL before any value.
        q = "CREATE TABLE product_category(" + DatabaseTables.productCategoryRowIdColumn + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + DatabaseTables.productCategoryServerIdColumn + " INTEGER, "
                + DatabaseTables.productCategoryNameColumn + " TEXT, "
                + DatabaseTables.productCategoryItpColumn + " TIMESTAMP, "
                + DatabaseTables.productCategoryUtpColumn + " TIMESTAMP, "
                + DatabaseTables.productCategoryStatusColumn + " INTEGER, "
                + DatabaseTables.productCategoryPriorityColumn + " INTEGER )";
        db.execSQL(q);

        // Product images have no status column, so this table gives no way to mark a row inactive
        // apart from deleting it.
        q = "CREATE TABLE product_image(" + DatabaseTables.productImageRowIdColumn + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + DatabaseTables.productImageServerIdColumn + " INTEGER, "
                + DatabaseTables.productImageProductIdColumn + " INTEGER, "
                + DatabaseTables.productImageUrlColumn + " TEXT, "
                + DatabaseTables.productImageBitColumn + " INTEGER, "
                + DatabaseTables.productImageItpColumn + " TIMESTAMP, "
                + DatabaseTables.productImageUtpColumn + " TIMESTAMP )";
        db.execSQL(q);

        // A product-to-category pairing with no UNIQUE constraint, so a product can be listed in
        // the same category more than once.
        q = "CREATE TABLE product_to_category(" + DatabaseTables.productToCategoryRowIdColumn + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + DatabaseTables.productToCategoryServerIdColumn + " INTEGER, "
                + DatabaseTables.productToCategoryProductIdColumn + " INTEGER, "
                + DatabaseTables.productToCategoryCategoryIdColumn + " INTEGER, "
                + DatabaseTables.productToCategoryItpColumn + " TIMESTAMP, "
                + DatabaseTables.productToCategoryUtpColumn + " TIMESTAMP, "
                + DatabaseTables.productToCategoryStatusColumn + " INTEGER )";
        db.execSQL(q);


        // Contact details are all TEXT, and the area id is a plain INTEGER like the other id
        // columns.
        q = "CREATE TABLE transport("
                + DatabaseTables.transportRowIdColumn + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + DatabaseTables.transportServerIdColumn + " INTEGER,"
                + DatabaseTables.transportNameColumn + " TEXT,"
                + DatabaseTables.transportEmailColumn + " TEXT,"
                + DatabaseTables.transportAddressColumn + " TEXT,"
                + DatabaseTables.transportAreaIdColumn + " INTEGER,"
                + DatabaseTables.transportPincodeColumn + " TEXT,"
                + DatabaseTables.transportPhoneColumn + " TEXT,"
                + DatabaseTables.transportMobileColumn + " TEXT,"
                + DatabaseTables.transportItpColumn + " TIMESTAMP,"
                + DatabaseTables.transportUtpColumn + " TIMESTAMP,"
                + DatabaseTables.transportStatusColumn + " INTEGER)";

        db.execSQL(q);


        // Amount is REAL, while the payment mode id and type are INTEGER and payment status is
        // TEXT. The Mitp column gets the local-time default when an insert omits it.
        q = "CREATE TABLE money_collection(" + DatabaseTables.moneyCollectionRowIdColumn + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + DatabaseTables.moneyCollectionServerIdColumn + " INTEGER, "
                + DatabaseTables.collectionAccountIdColumn + " INTEGER, "
                + DatabaseTables.moneyCollectionMAccountIdColumn + " INTEGER, "
                + DatabaseTables.moneyCollectionStaffIdColumn + " INTEGER,"
                + DatabaseTables.moneyCollectionDateColumn + " TIMESTAMP,"
                + DatabaseTables.moneyAmountColumn + " REAL,"
                + DatabaseTables.collectionPaymentModeIdColumn + " INTEGER,"
                + DatabaseTables.moneyCollectionReferenceColumn + " TEXT,"
                + DatabaseTables.moneyCollectionReceiptColumn + " TEXT,"
                + DatabaseTables.moneyChequeDateColumn + " TIMESTAMP,"
                + DatabaseTables.moneyCollectionNoteColumn + " TEXT,"
                + DatabaseTables.moneyCollectionTypeColumn + " INTEGER,"
                + DatabaseTables.moneyCollectionPaymentStatusColumn + " TEXT,"
                + DatabaseTables.moneyCollectionItpColumn + " TIMESTAMP, "
                + DatabaseTables.moneyCollectionMitpColumn + " TIMESTAMP DEFAULT (datetime('now','localtime')), "
                + DatabaseTables.moneyCollectionUtpColumn + " TIMESTAMP, "
                + DatabaseTables.moneyCollectionStatusColumn + " INTEGER )";
        db.execSQL(q);

        // Only a name and status beside the ids and timestamps; the payment mode id in
        // money_collection is not tied to this table by the schema.
        q = "CREATE TABLE money_payment_mode(" + DatabaseTables.moneyModeRowIdColumn + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + DatabaseTables.moneyModeServerId + " INTEGER, "
                + DatabaseTables.moneyModeName + " TEXT, "
                + DatabaseTables.moneyModeItp + " TIMESTAMP, "
                + DatabaseTables.moneyModeUtp + " TIMESTAMP, "
                + DatabaseTables.moneyModeStatus + " INTEGER )";

        db.execSQL(q);


        // The Mitp column gets the local-time default, and the account id again comes in two
        // columns, logAccountIdColumn and logMAccountIdColumn.
        q = "CREATE TABLE visit_log(" + DatabaseTables.visitLogRowIdColumn + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + DatabaseTables.logServerIdColumn + " INTEGER, "
                + DatabaseTables.logAccountIdColumn + " INTEGER, "
                + DatabaseTables.logMAccountIdColumn + " INTEGER, "
                + DatabaseTables.logStaffIdColumn + " INTEGER,"
                + DatabaseTables.logNoteColumn + " TEXT,"
                + DatabaseTables.logItpColumn + " TIMESTAMP, "
                + DatabaseTables.visitLogMitpColumn + " TIMESTAMP DEFAULT (datetime('now','localtime')), "
                + DatabaseTables.logUtpColumn + " TIMESTAMP, "
                + DatabaseTables.logStatusColumn + " INTEGER )";
        db.execSQL(q);


        // Same shape as the other lookup tables: server id, name, timestamps and an INTEGER
        // status.
        q = "CREATE TABLE visit_reason(" + DatabaseTables.visitReasonRowIdColumn + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + DatabaseTables.visitReasonServerIdColumn + " INTEGER, "
                + DatabaseTables.visitReasonNameColumn + " TEXT, "
                + DatabaseTables.visitReasonItpColumn + " TIMESTAMP, "
                + DatabaseTables.visitReasonUtpColumn + " TIMESTAMP, "
                + DatabaseTables.visitReasonStatusColumn + " INTEGER )";
        db.execSQL(q);

        // The created column comes before itp here, in a different place from the other tables. An
        // insert that lists values without column names would need this table's own order; inserts
        // through ContentValues name each column, so order doesn't matter for them.
        q = "CREATE TABLE visit_to_reason("
                + DatabaseTables.visitToReasonRowIdKey + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + DatabaseTables.reasonServerIdColumn + " INTEGER, "
                + DatabaseTables.reasonVisitLogIdColumn + " INTEGER, "
                + DatabaseTables.reasonMVisitLogIdColumn + " INTEGER, "
                + DatabaseTables.reasonIdColumn + " INTEGER, "
                + DatabaseTables.reasonCreatedColumn + " TIMESTAMP DEFAULT (datetime('now','localtime')), "
                + DatabaseTables.reasonItpColumn + " TIMESTAMP, "
                + DatabaseTables.reasonUtpColumn + " TIMESTAMP, "
                + DatabaseTables.reasonStatusColumn + " INTEGER )";
        db.execSQL(q);


        // Reached only when every CREATE above has succeeded, since any failure throws before this
        // line.
        Log.d(SalesApplication.logTag, "ALL TABLES ARE CREATED");

        // This list, not the CREATE statements above, decides which tables get bookkeeping rows. A
        // table gets one only if its name is written here, so settings, tables, users and
        // temp_account get none, and a table added above needs its own entry. The 33 names give 33
        // rows, with _id 1 for staff through 33 for staff_area when every insert succeeds.
        String tables[] = {"staff",
                "staff_device",
                "rights",
                "ordertab",
                "order_product",
                "order_log",
                "order_delivery",
                "order_delivery_product",
                "message",
                "area",
                "company",
                "expense",
                "staff_visit",
                "account_group",
                "account_group_to_product_rate",
                "news_attachment",
                "news",
                "product_image",
                "product",
                "product_category",
                "product_to_category",
                "staff_message",
                "staff_message_attachment",
                "staff_expense_attachment",
                "staff_expense",
                "transport",
                "money_collection",
                "money_payment_mode",
                "visit_log",
                "visit_reason",
                "visit_to_reason",
                "account",
                "staff_area"

        };
        // One bookkeeping row per table, with no last id or update time yet
        for (int i = 0; i < tables.length; i++) {


            // A fresh ContentValues for each name, so no value carries over from the previous row.
            ContentValues cv = new ContentValues();
            cv.put("table_name", tables[i]);
            // NULL rather than 0, so a comparison such as last_id > 0 is neither true nor false
            // for these rows, and a WHERE clause using it skips them until a value is written.
            cv.putNull("last_id");
            cv.putNull("utp");
            // The nullColumnHack "utp" only matters when the values are empty, and here table_name
            // is always set. insert returns -1 on failure instead of throwing, and that result
            // isn't read, so the loop goes on to the next name.
            db.insert("tables", "utp", cv);

            Log.i(SalesApplication.logTag, tables[i] + " INSERTED....");


        }

    }

    /**
     * Any rise in the stored version, such as 1 to 2, throws away all local data. Every table,
     * with every local row and the tables bookkeeping rows, is dropped and made again by onCreate,
     * in the transaction that SQLiteOpenHelper runs this in, rather than migrated.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // With the version 2 passed to the constructor, newVersion is 2 and oldVersion is at least
        // 1 and below 2. A stored version of 0 goes to onCreate instead.
        Log.i(SalesApplication.logTag, "Database Version: OLD: " + oldVersion + " = NEW: " + newVersion);
        // The open file itself can't be deleted here: its tables are dropped instead.
        Cursor oldTables = db.rawQuery("SELECT name FROM sqlite_master WHERE type = ?"
                + " AND name NOT LIKE ? AND name != ?", new String[]{"table", "sqlite_%", "android_metadata"});
        // The query returns every row of type table in sqlite_master except android_metadata,
        // which Android keeps for the locale, and names matched by LIKE 'sqlite_%', such as
        // sqlite_sequence. In LIKE, _ is itself a one-character wildcard, so any name of sqlite
        // followed by at least one more character is also left out.
        while (oldTables.moveToNext()) {
            // Wrapping the name in double quotes makes SQLite read it as an identifier, even when
            // it is a keyword. IF EXISTS keeps a drop of an already-dropped name from throwing.
            // Dropping a table also drops its indexes and triggers and removes its sqlite_sequence
            // entry, so AUTOINCREMENT ids in the rebuilt tables start at 1 again.
            db.execSQL("DROP TABLE IF EXISTS \"" + oldTables.getString(0) + "\"");
        }
        // Closed after the last name is read and before onCreate, so the cursor is released before
        // new tables are created.
        oldTables.close();
        // Rebuilds the full schema and the bookkeeping rows on the emptied database, still inside
        // the upgrade transaction. If it throws, the drops above roll back too, and the stored
        // version stays at oldVersion.
        onCreate(db);
        // Logged only after the rebuild has succeeded, by which point every row from before the
        // upgrade is gone.
        Log.i(SalesApplication.logTag, "Database Deleted....");
    }

}
