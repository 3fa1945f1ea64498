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

// Column-name constants and SQLite helpers that update, insert and query the app's local
// tables (staff, area, messages, news, products, transport, accounts, expenses, orders and
// visit reasons).
@SuppressLint("SimpleDateFormat")
public class DatabaseTables {
    /**
     * Must be open before any method is called, since every method uses it directly.
     */
    public SQLiteDatabase database;

    /**
     * Several constants share one string (server_id, name, itp, utp, status), so they are
     * interchangeable in SQL. The table each one applies to comes from the literal table name in
     * each query. rowIdColumn and tempAccountIdColumn both name the local _id key.
     */
    public static String idColumn = "id", midColumn = "mid",
			lastSyncTimeColumn = "last_sync_time", serverIdColumn = "server_id", 
			usersUtpColumn = "utp",
			staffServerIdColumn = "server_id", nameColumn = "name", 
			staffUserIdColumn = "user_id", staffGroupColumn = "staff_group", 
			staffImageColumn = "image", staffCaddressColumn = "caddress", 
			staffCzipColumn = "czip", staffCareaIdColumn = "carea_id", 
			staffPaddressColumn = "paddress", staffPzipColumn = "pzip", 
			staffPareaIdColumn = "parea_id", staffDobColumn = "dob", 
			staffDojColumn = "doj", staffDolColumn = "dol", 
			staffEmailColumn = "email", staffCellColumn = "cell", 
			staffPhoneColumn = "phone", staffPanColumn = "pan", 
			staffGuardianNameColumn = "guardian_name",
			staffGuardianContactNoColumn = "guardian_contact_no",
			staffOtherColumn = "other", staffItpColumn = "itp", 
			staffUtpColumn = "utp", staffStatusColumn = "status", 
			
			attachmentStaffExpenseId = "staff_expense_id",
			attachmentMStaffExpenseIdColumn = "m_staff_expense_id",
			attachmentUrl = "url",
			attachmentMUrlColumn = "m_url",

			areaServerIdColumn = "server_id", areaNameColumn = "name",
			areaCodeColumn = "code", areaParentColumn = "parent",
			areaPathColumn = "path", areaBitColumn = "bit",
			areaItpColumn = "itp", areaUtpColumn = "utp",
			areaStatusColumn = "status",

			rowIdColumn = "_id",
			staffMessageServerIdColumn = "server_id",
			staffMessageTextColumn = "message", staffMessageDateColumn = "date",
			staffMessageSenderColumn = "sender",
			staffMessageReceiverColumn = "receiver",
			staffMessageSendByColumn = "send_by",
			staffMessageSeenColumn = "seen", staffMessageItpColumn = "itp",
			staffMessageUtpColumn = "utp",

			staffMessageAttachmentServerIdColumn = "server_id",
			staffMessageAttachmentMessageIdColumn = "message_id",
			staffMessageAttachmentNameColumn = "name",
			staffMessageAttachmentUrlColumn = "url", staffMessageAttachmentItpColumn = "itp",
			staffMessageAttachmentUtpColumn = "utp",


			newsServerIdColumn = "server_id", newsTitleColumn = "title",
			newsTextColumn = "text", newsFromColumn = "news_from",
			newsToColumn = "news_to", newsByColumn = "news_by",
			newsItpColumn = "itp", newsUtpColumn = "utp",
			newsStatusColumn = "status",

			newsAttachmentServerIdColumn = "server_id",
			newsAttachmentNewsIdColumn = "news_id",
			newsAttachmentDateColumn = "date", newsAttachmentNameColumn = "name",
			newsAttachmentUrlColumn = "url", newsAttachmentStatusColumn = "status",
			newsAttachmentItpColumn = "itp", newsAttachmentUtpColumn = "utp",
			
			productServerIdColumn = "server_id",
			productNameColumn = "name", productCodeColumn = "code",
			productDescriptionColumn = "description",
			productPriorityColumn = "priority",
			productStockColumn = "stock",
			productLowStockColumn = "low_stock",
			productStockAvailableDateColumn = "stock_available_date",
			productBundleQuantityColumn = "bundle_quantity",
			productItpColumn = "itp", productUtpColumn = "utp",
			productStatusColumn = "status", productIsNewColumn = "is_new",
			
			productImageServerIdColumn = "server_id",
			productImageProductIdColumn = "product_id",
			productImageUrlColumn = "url", productImageBitColumn = "bit",
			productImageItpColumn = "itp", productImageUtpColumn = "utp",
			
			productCategoryServerIdColumn = "server_id",
			productCategoryNameColumn = "name",
			productCategoryItpColumn = "itp", productCategoryUtpColumn = "utp",
			productCategoryStatusColumn = "status",
			productCategoryPriorityColumn = "priority",
			
			transportServerIdColumn = "server_id", transportNameColumn = "name",
			transportEmailColumn = "email", transportAddressColumn = "address",
			transportAreaIdColumn = "area_id",
			transportPincodeColumn = "pincode", transportPhoneColumn = "phone",
			transportMobileColumn = "mobile", transportUtpColumn = "utp",
			transportStatusColumn = "status",
			
			tempAccountIdColumn = "_id",
			tempAccountAccountIdColumn = "account_id",
			tempAccountNameColumn = "name", tempAccountAddressColumn = "address",
			tempAccountZipColumn = "zip", tempAccountAreaIdColumn = "area_id",
			tempAccountEmailColumn = "email", tempAccountPhoneColumn = "phone",
			tempAccountFaxColumn = "fax", tempAccountWebsiteColumn = "website",
			tempAccountPanColumn = "pan", tempAccountCstColumn = "cst",
			tempAccountTinColumn = "tin", tempAccountEccColumn = "ecc",
			tempAccountIescColumn = "iesc", tempAccountOtherColumn = "other",
			tempAccountUtpColumn = "utp",

			expenseServerIdColumn = "server_id", expenseNameColumn = "name",
			expenseFixedAmount = "fixed_expense",
			expenseItpColumn2 = "itp", expenseUtpColumn = "utp",
			expenseStatusColumn2 = "status",
			
			orderServerIdColumn = "server_id", orderAccountIdColumn = "account_id", 
			orderMAccountIdColumn = "m_account_id", orderByColumn = "order_by", 
			orderStatusColumn = "order_status", orderDateColumn = "order_date", 
			orderExpectedDeliveryColumn = "expected_delivery", 
			orderTransportColumn = "transport", orderOthersColumn = "others",
			orderByCustomerColumn = "order_by_customer",
			orderMobileNoColumn = "mobile_no", orderSeenColumn = "seen", orderItpColumn = "itp",
			orderUtpColumn = "utp", orderProductOrderIdColumn = "order_id", 
			orderProductMOrderIdColumn = "m_order_id", orderProductProductIdColumn = "product_id", 
			orderProductQuantityColumn = "quantity", orderProductRateColumn = "rate", 
			orderProductDiscountColumn = "discount",

            deliveryProductServerIdColumn = "server_id",
            orderDeliveryProductDeliveryIdColumn = "order_delivery_id",
            deliveryProductProductIdColumn = "product_id",
			
			visitReasonServerIdColumn = "server_id",
			visitReasonNameColumn = "name", visitReasonItpColumn = "itp",
			visitReasonUtpColumn = "utp", visitReasonStatusColumn = "status";


    /**
     * Matches rows by server_id and leaves server_id unchanged. The value returned is the number
     * of rows changed, not a row id. It is 0 when no image has that server id, and the -1 default
     * is always overwritten.
     */
    public long updateProductImage(int serverId, int productId, String url, int bit, String itp, String utp) {
        long rowId = -1;	
        ContentValues values = new ContentValues();

        values.put(productImageProductIdColumn, productId);
        values.put(productImageUrlColumn, url);
        values.put(productImageBitColumn, bit);
        values.put(productImageItpColumn, itp);
        values.put(productImageUtpColumn, utp);

        rowId = database.update("product_image", values, productImageServerIdColumn + " =? ", new String[]{Integer.toString(serverId)});
        return rowId;
    }

    /**
     * Matches the local _id and writes the server_id, date and utp onto that row, leaving the
     * other message columns untouched. Returns the count of rows changed, which is 0 when the _id
     * is absent.
     */
    public long updateStaffMessageSync(int rowId, int serverId, String date, String utp) {
        int updatedRowId = -1;
        ContentValues values = new ContentValues();

        values.put(staffMessageServerIdColumn, serverId);
        values.put(staffMessageDateColumn, date);
        values.put(staffMessageUtpColumn, utp);

        updatedRowId = database.update("staff_message", values, rowIdColumn + " =? ", new String[]{Integer.toString(rowId)});
        return updatedRowId;
    }

    /**
     * Matches by server_id and returns the number of rows changed, which is 0 when no attachment
     * has that server id.
     */
    public long updateStaffMessageAttachment(	int serverId,
                                                 int messageId,
                                                 String name,
                                                 String url,
                                                 String itp, String utp) {

        long rowId = -1;
        ContentValues values = new ContentValues();

        values.put(staffMessageAttachmentMessageIdColumn, messageId);
        values.put(staffMessageAttachmentNameColumn, name);
        values.put(staffMessageAttachmentUrlColumn, url);
        values.put(staffMessageAttachmentItpColumn, itp);
        values.put(staffMessageAttachmentUtpColumn, utp);

        rowId = database.update("staff_message_attachment", values, staffMessageAttachmentServerIdColumn + " =? ",
                new String[]{Integer.toString(serverId)});
        return rowId;
    }

    /**
     * Matches the row by its local _id, not by a server id. An accountId of 0 is written as NULL,
     * so 0 never reaches account_id, and a null utp is also written as NULL. Returns the number of
     * rows changed, which is 0 when no row has that _id.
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

        long databaseRowId = -1;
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

        databaseRowId = database.update("temp_account", values, tempAccountIdColumn + " =? ", new String[]{Integer.toString(rowId)});

        return databaseRowId;
    }


    /**
     * Inserts a new row and returns its row id, or -1 if the insert fails. Nothing here checks for
     * an existing row with the same server_id.
     */
    public long insertNewsAttachment(
            int serverId,
            int newsId,
            String date,
            String name,
            String url,
            String itp, String utp, int status) {

        long rowId = -1;

        ContentValues values = new ContentValues();
        values.put(newsAttachmentServerIdColumn, serverId);
        values.put(newsAttachmentNewsIdColumn, newsId);
        values.put(newsAttachmentDateColumn, date);
        values.put(newsAttachmentNameColumn, name);
        values.put(newsAttachmentUrlColumn, url);
        values.put(newsAttachmentItpColumn, itp);
        values.put(newsAttachmentUtpColumn, utp);
        values.put(newsAttachmentStatusColumn, status);

        rowId = database.insert("news_attachment", null, values);

        return rowId;
    }

    /**
     * Matches by server_id and returns the number of rows changed. fixedAmount is stored in the
     * fixed_expense column.
     */
    public long updateExpense(int serverId, String name, double fixedAmount,
                                 String itp, String utp, int status) {
        long rowId = -1;

        ContentValues values = new ContentValues();
        values.put(expenseNameColumn, name);
        values.put(expenseFixedAmount, fixedAmount);
        values.put(expenseItpColumn2, itp);
        values.put(expenseUtpColumn, utp);
        values.put(expenseStatusColumn2, status);

        rowId = database.update("expense", values, expenseServerIdColumn + " =? ", new String[] {Integer.toString(serverId)});

        return rowId;
    }

    /**
     * Matches by server_id in the ordertab table and returns the number of rows changed. An
     * mAccountId or orderBy of 0 is stored as NULL, while accountId is stored as given even when
     * it is 0.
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

        long rowId = -1;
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

        rowId = database.update("ordertab", values, orderServerIdColumn + " =? ", new String[]{Integer.toString(serverId)});

        return rowId;
    }


    /**
     * Matches by server_id, unlike updateStaffMessageSync, which matches the local _id. The
     * server_id itself is not rewritten.
     */
    public long updateStaffMessage(int serverId, String message,
                                      String date, int sender, int receiver, int sendBy,
                                      int seen, String itp, String utp) {
        long rowId = -1;

        ContentValues values = new ContentValues();
        values.put(staffMessageTextColumn, message);
        values.put(staffMessageDateColumn, date);
        values.put(staffMessageSenderColumn, sender);
        values.put(staffMessageReceiverColumn, receiver);
        values.put(staffMessageSendByColumn, sendBy);
        values.put(staffMessageSeenColumn, seen);
        values.put(staffMessageItpColumn, itp);
        values.put(staffMessageUtpColumn, utp);

        rowId = database.update("staff_message", values, staffMessageServerIdColumn + " =? ", new String[]{Integer.toString(serverId)});

        return rowId;
    }

    /**
     * Matches by server_id and returns the number of rows changed. server_id itself is not
     * rewritten.
     */
    public long updateArea(int serverId, String name, String code,
                              int parent, String path, String bit,
                              String itp, String utp, int status) {

        long rowId = -1;
        ContentValues values = new ContentValues();
        values.put(areaNameColumn, name);
        values.put(areaCodeColumn, code);
        values.put(areaParentColumn, parent);
        values.put(areaPathColumn, path);
        values.put(areaBitColumn, bit);
        values.put(areaItpColumn, itp);
        values.put(areaUtpColumn, utp);
        values.put(areaStatusColumn, status);

        rowId = database.update("area", values, areaServerIdColumn + " =? ", new String[]{Integer.toString(serverId)});
        return rowId;
    }

    /**
     * Inserts a new row and returns its row id, or -1 on failure. A repeated serverId is not
     * checked for here.
     */
    public long insertVisitReason(int serverId, String name,
                                     String itp, String utp, int status) {
        long rowId = -1;

        ContentValues values = new ContentValues();
        values.put(visitReasonServerIdColumn, serverId);
        values.put(visitReasonNameColumn, name);
        values.put(visitReasonItpColumn, itp);
        values.put(visitReasonUtpColumn, utp);
        values.put(visitReasonStatusColumn, status);

        rowId = database.insert("visit_reason", null, values);

        return rowId;
    }

    /**
     * Inserts a new row and returns its row id, or -1 on failure. A repeated serverId is not
     * checked for here.
     */
    public long insertProductCategory(int serverId, String name,
                                         String itp, String utp, int status, int priority) {
        long rowId = -1;

        ContentValues values = new ContentValues();
        values.put(productCategoryServerIdColumn, serverId);
        values.put(productCategoryNameColumn, name);
        values.put(productCategoryItpColumn,itp);
        values.put(productCategoryUtpColumn, utp);
        values.put(productCategoryStatusColumn, status);
        values.put(productCategoryPriorityColumn, priority);

        rowId = database.insert("product_category", null, values);
        return rowId;
    }

    /**
     * Matches by server_id and returns the number of rows changed. Stock and low stock are stored
     * as doubles.
     */
    public long updateProduct(int serverId, String name,
                                 String code, String description,
                                 int priority, int bundleQuantity,
                                 double stock, double lowStock,
                                 String stockAvailableDate,
                                 String itp, String utp,
                                 int status, int isNew) {

        long rowId = -1;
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

        rowId = database.update("product", values, productServerIdColumn + " =? ", new String[]{Integer.toString(serverId)});

        return rowId;
    }

    /**
     * Matches by server_id and returns the number of rows changed.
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
        long rowId = -1;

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

        rowId = database.update("transport", values, transportServerIdColumn + " =? ", new String[]{Integer.toString(serverId)});

        return rowId;
    }

    /**
     * Matches by server_id and returns the number of rows changed.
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
        long rowId = -1;

        ContentValues values = new ContentValues();

        values.put(newsTitleColumn, title);
        values.put(newsTextColumn, text);
        values.put(newsFromColumn, from);
        values.put(newsToColumn, to);
        values.put(newsByColumn, by);
        values.put(newsItpColumn, itp);
        values.put(newsUtpColumn, utp);
        values.put(newsStatusColumn, status);

        rowId = database.update("news", values, newsServerIdColumn + " =? ", new String[]{Integer.toString(serverId)});

        return rowId;
    }

    /**
     * Returns a cursor with _id, product_code, product_name and quantity for one account, and the
     * caller must close it. choice is "all", "last_order" or an earliest order date, and a null
     * choice throws NullPointerException. The WHERE filters on o drop products with no matching
     * order, so only ordered products appear. Rows are grouped by product name, so two products
     * with the same name share one row.
     */
    public Cursor queryOrderProductSummary(int accountId, String choice) {
        String rawQuery = "";
        String[] selectionArgs = null;

        if(choice.equals("all")) {
            // Totals each product's quantity across all of this account's orders, largest first.
            // accountId is an int, so concatenating it adds only digits to the SQL.
            rawQuery = "SELECT op._id, p.code as product_code, p.name as product_name, " +
                    "SUM( quantity ) as quantity " +
                    " FROM product p " +
                    " LEFT JOIN order_product op ON op." + orderProductProductIdColumn + "=p." + productServerIdColumn +
                    " LEFT JOIN ordertab o ON o." + orderServerIdColumn + "=op." + orderProductOrderIdColumn +
                    " WHERE o." + orderAccountIdColumn + "=" + accountId +
                    " GROUP BY p.name ORDER BY quantity desc";
        } else if(choice.equals("last_order")) {
            // Only the order with the highest server_id for this account counts. With no such
            // order, MAX yields NULL, the comparison matches nothing and the cursor is empty.
            // Quantities here are taken as stored, not summed.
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
            // The date goes in as a bound argument rather than being concatenated. It must use the
            // same format as the stored order_date values for the >= test to select the intended
            // orders.
            selectionArgs = new String[]{choice};
        }

        // selectionArgs stays null for the two branches that have no placeholder.
        Cursor cursor = database.rawQuery(rawQuery, selectionArgs);
        return cursor;
    }

    /**
     * isServerId chooses whether orderId is matched against order_id or m_order_id. An order with
     * no product rows totals 0.0.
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
                double productTotal;   // ((qty*rate) - ((qty*rate) * (discount/100)))
                // Rate, quantity and discount are read as text and parsed, so each must hold
                // numeric text. A NULL or non-numeric value makes parseDouble throw.
                double rate = Double.parseDouble(cursor.getString(cursor.getColumnIndex(orderProductRateColumn))),
                        quantity = Double.parseDouble(cursor.getString(cursor.getColumnIndex(orderProductQuantityColumn)));
                // Example: rate 50, quantity 4 and discount 10 give 200 - 20 = 180 for this line.
                productTotal = (quantity * rate) -
                        ( (quantity * rate) *
                                ((Double.parseDouble(cursor.getString(cursor.getColumnIndex(orderProductDiscountColumn))) / 100)));
                total = total + productTotal;
            }


        }

        cursor.close();
        return total;
    }


    /**
     * Returns the name from the first row the staff query yields. With no filter or ORDER BY,
     * which row comes first is up to SQLite when several exist. Returns "" when the table is empty
     * or the name is NULL.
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
     * Returns "" when no staff row has that server_id or its name is NULL.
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
     * Returns the first matching attachment's m_url when set, otherwise its url, otherwise "".
     * isServerId chooses whether id is matched against staff_expense_id or m_staff_expense_id. Any
     * further matching rows are ignored.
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
            Log.i(SalesApplication.logTag, "PATH: " + attachmentPath
                            + "\nMURL: " + cursor.getString(cursor.getColumnIndex(attachmentMUrlColumn))
                            + "\nURL:" + cursor.getString(cursor.getColumnIndex(attachmentUrl))
            );
        }

        cursor.close();

        return attachmentPath;
    }

    /**
     * Inserts every staff object in one transaction, so the table gets either the whole batch or
     * none of it. A JSONException on one element only skips that element. Any other exception,
     * including an SQLite constraint failure, is logged and leaves the transaction unmarked, so
     * endTransaction rolls back every row inserted so far. An empty array commits nothing.
     */
    public void insertStaffFromJson(JSONArray staffArray) {
        // Each column in this list is bound by position below, so the order here and the bind
        // indexes 1 to 24 must change together.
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

            // Compiled once and reused for every element, with its bindings reset for each row.
            SQLiteStatement preparedStatement = database.compileStatement(SQL);

            for(int i = 0; i < staffArray.length(); i++) {
                try {
                    // Without clearing, a value bound for the previous element would stay on any
                    // index this element leaves unbound.
                    preparedStatement.clearBindings();
                    // The JSON key is "id" while the column is server_id. getInt throws when the
                    // key is missing or not numeric, which drops only this element.
                    preparedStatement.bindLong(1, staffArray.getJSONObject(i).getInt(idColumn));

                    // isNull is true both for a missing key and for JSON null, so either case
                    // stores SQL NULL. Every field after the id is bound as text, whatever its
                    // JSON type.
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

            // Reached only when the loop ends without a non-JSON exception. Without this call,
            // endTransaction rolls the batch back.
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Log.d(SalesApplication.logTag, "TABLE_STAFF: " + e.getLocalizedMessage());
        } finally {
            // Runs on every path, so the transaction opened above is always closed.
            database.endTransaction();
        }
    }

    /**
     * Matches by server_id and returns the number of rows changed, which is 0 when no delivery
     * product has that server id.
     */
    public long updateOrderDeliveryProduct(int serverId, int orderDeliveryId,
                                              int productId, double quantity, double price, double discount, String itp, String utp, int status) {

        long rowId = -1;
        ContentValues values = new ContentValues();

        values.put(orderDeliveryProductDeliveryIdColumn, orderDeliveryId);
        values.put(deliveryProductProductIdColumn, productId);
        values.put(deliveryProductQuantityColumn, quantity);
        values.put(deliveryProductPriceColumn, price);
        values.put(deliveryProductDiscountColumn, discount);
        values.put(deliveryProductItpColumn, itp);
        values.put(deliveryProductUtpColumn, utp);
        values.put(deliveryProductStatusColumn, status);

        rowId = database.update("order_delivery_product", values, deliveryProductServerIdColumn + " =? ", new String[]{Integer.toString(serverId)});
        return rowId;
    }


}
