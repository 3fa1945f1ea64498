package com.daltavia.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.daltavia.config.SalesApplication;

import org.json.JSONArray;
import org.json.JSONException;

// handle database
@SuppressLint("SimpleDateFormat")
public class DatabaseTables {

    /**
     * Column name constants are shared by the inserts and queries below. Many hold the same text,
     * such as "server_id" or "utp". They are non-final statics, so reassigning one changes every
     * statement built after that point.
     */
    public static String midColumn = "mid";
    public static String serverIdColumn = "server_id";
    public static String utpColumn = "utp";
    public static String mobileColumn = "mobile";
    public static String phoneColumn = "phone";
    public static String statusColumn = "status";
    public static String sortCategoryWiseColumn = "sort_category_wise";
    public static String rowIdColumn = "_id";
    public static String itemServerIdColumn = "server_id";
    public static String itemNameColumn = "name";

	public static String orderDeliveryItpColumn = "itp";
	public static String orderDeliveryUtpColumn = "utp";
    public static String orderDeliveryStatusColumn = "status";

    public static String orderDeliveryProductServerIdColumn = "server_id";
    public static String orderDeliveryProductDeliveryIdColumn = "order_delivery_id";
    public static String orderDeliveryProductProductIdColumn = "product_id";
    public static String orderDeliveryProductQuantityColumn = "quantity";
    public static String orderDeliveryProductPriceColumn = "price";
    public static String orderDeliveryProductDiscountColumn = "discount";
	public static String orderDeliveryProductItpColumn = "itp";
	public static String orderDeliveryProductUtpColumn = "utp";
    public static String orderDeliveryProductStatusColumn = "status";

    public static String staffMessageServerIdColumn = "server_id";
    public static String staffMessageUtpColumn = "utp";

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

    public static String moneyCollectionServerIdColumn = "server_id";
    public static String moneyCollectionMAccountIdColumn = "m_account_id";
    public static String moneyCollectionUtpColumn = "utp";

    public static String productImageServerIdColumn = "server_id";
    public static String productImageProductIdColumn = "product_id";
    public static String productImageUrlColumn = "url";
    public static String productImageBitColumn = "bit";
    public static String productImageItpColumn = "itp";
    public static String productImageUtpColumn = "utp";

	public static String productCategoryServerIdColumn = "server_id";
	public static String productCategoryNameColumn = "name";
	public static String productCategoryItpColumn = "itp";
	public static String productCategoryUtpColumn = "utp";
    public static String productCategoryStatusColumn = "status";
    public static String productCategoryPriorityColumn = "priority";

    public static String productToCategoryServerIdColumn = "server_id";
    public static String productToCategoryProductIdColumn = "product_id";
    public static String productToCategoryCategoryIdColumn = "category_id";
    public static String productToCategoryItpColumn = "itp";
    public static String productToCategoryUtpColumn = "utp";
    public static String productToCategoryStatusColumn = "status";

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
	
	public static String orderDeliveryServerIdColumn = "server_id";
	public static String orderServerIdColumn = "server_id";
    public static String orderMAccountIdColumn = "m_account_id";
    public static String orderUtpColumn = "utp";
	public static String orderDeliveryOrderIdColumn = "order_id";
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

    /**
     * These are set by open(). They stay null until then.
     */
    public DatabaseHelper databaseHelper;
	public SQLiteDatabase database;
	/**
	 * This is passed to DatabaseHelper when open creates it.
	 */
	public final Context context;
	

	/**
	 * This is the JSON key carrying the server's id in each incoming object. Its value is written
	 * into the server_id column, not into an "id" column.
	 */
	public static String idColumn = "id";

    /**
     * This is the account table's row id, used as the join key for m_account_id in the unsynced
     * queries.
     */
    public static String rowIdColumn3 = "_id";

	// to save order deliveries
	public void saveOrderDeliveries(JSONArray orderDeliveryArray){
			String orderDeliveryInsert = "INSERT INTO order_delivery(" + orderDeliveryServerIdColumn + "," + orderDeliveryOrderIdColumn + "," + deliveryDateColumn + ","
					+ deliveryInvoiceIdColumn + "," + deliveryInvoiceDateColumn + "," + deliveryInvoiceAmountColumn + "," + deliveryTransportColumn + "," + deliveryLrNoColumn + "," + deliveryLrDateColumn + ","
					+ deliveryDriverNameColumn + "," + deliveryDriverPhoneColumn + "," + deliveryFreightAmountColumn + "," + deliveryCartoonCountColumn + "," + orderDeliveryItpColumn + ","
					+ orderDeliveryUtpColumn + "," + orderDeliveryStatusColumn + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);";
        try {
            // All rows of one call share a single transaction. A JSONException skips only that
            // row, and the rest are still committed. Any other exception, such as an SQL error
            // from execute, leaves the loop before setTransactionSuccessful, so endTransaction
            // rolls back every row already inserted by this call.
            database.beginTransaction();
            SQLiteStatement statment = database.compileStatement(orderDeliveryInsert);
            // An empty array runs no iterations, and the empty transaction still commits.
            for (int i = 0; i < orderDeliveryArray.length(); i++) {
                try {
                    // The statement is compiled once and reused for every row. Clearing first
                    // ensures no value from the previous row carries into this one.
                    statment.clearBindings();
                    // The JSON key is "id", but the value is stored in server_id. A missing or
                    // non-numeric id throws JSONException and skips the row.
                    statment.bindLong(1, orderDeliveryArray.getJSONObject(i).getInt(idColumn));
                    // order_id has no isNull check. A missing key throws JSONException and skips
                    // this delivery.
                    statment.bindString(2, orderDeliveryArray.getJSONObject(i).getString(orderDeliveryOrderIdColumn));
                    // isNull is true both for a missing key and for a JSON null. Either way the
                    // column is bound to SQL NULL, so optional fields never skip the row.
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
                    // The row is logged at error level and skipped, and the loop goes on with the
                    // next delivery.
                    Log.e(SalesApplication.logTag,"Order Product Table : "+e.getLocalizedMessage());
                }
            }
            database.setTransactionSuccessful();
        }
        catch (Exception e){
            // This is reached only by non-JSON failures. Nothing from this call is kept, and the
            // caller gets no signal beyond the log.
            Log.d(SalesApplication.logTag, "TABLE_ORDER_DELIVERY : " + e.getLocalizedMessage());
        }
        finally{
            // This always runs, so the transaction begun above is closed on both paths. It commits
            // only if setTransactionSuccessful was reached.
            database.endTransaction();
        }
	}
    // get unsynced order
    public Cursor getUnsyncedOrders(){
        String selectQuery = "SELECT o.*, a.mitp account_mitp "
                + " FROM ordertab o "
                + " INNER JOIN account a ON o." + orderMAccountIdColumn + "= a." + rowIdColumn3
                + " WHERE o." + orderServerIdColumn + " IS NULL AND o." + orderUtpColumn + " IS NULL ";
        // The caller owns the returned cursor and must close it.
        return database.rawQuery(selectQuery, null);
    }

	// to save order delivery products
	public void saveOrderDeliveryProducts(JSONArray orderDeliveryProductArray){
			// There are nine placeholders. Index 5 is the price column, fed from "rate".
			String orderDeliveryProductInsert = "INSERT INTO order_delivery_product(" + orderDeliveryProductServerIdColumn + "," + orderDeliveryProductDeliveryIdColumn + "," + orderDeliveryProductProductIdColumn + ","
					+ orderDeliveryProductQuantityColumn + "," + orderDeliveryProductPriceColumn + "," + orderDeliveryProductDiscountColumn + "," + orderDeliveryProductItpColumn + ","
					+ orderDeliveryProductUtpColumn + "," + orderDeliveryProductStatusColumn + ") VALUES (?,?,?,?,?,?,?,?,?);";
        try {
            database.beginTransaction();
            SQLiteStatement statment = database.compileStatement(orderDeliveryProductInsert);
            for (int i = 0; i < orderDeliveryProductArray.length(); i++) {
                try {
                    statment.clearBindings();
                    // The server "id" goes into server_id. A missing or non-numeric value skips
                    // the row.
                    statment.bindLong(1, orderDeliveryProductArray.getJSONObject(i).getInt(idColumn));
                    // delivery id and product id are required. A missing key throws JSONException
                    // and skips the row. Only the later fields fall back to NULL.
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
                        // The price column is filled from the JSON key "rate", not from a "price"
                        // key. The insert column and the JSON key deliberately differ here.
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
            // The commit is reached only if no non-JSON exception left the loop. Rows skipped for
            // JSON errors are simply absent.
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
        // Staff messages have no join. A message is unsynced while both server_id and utp are
        // NULL. The caller closes the cursor.
        return database.query("staff_message",null, staffMessageServerIdColumn+" IS NULL AND "+staffMessageUtpColumn+" IS NULL",null, null, null, null,null);
    }
	
	// to save products
	public void saveProducts(JSONArray productArray){
            String productInsert = "INSERT INTO product(" + productServerIdColumn + "," + productNameColumn + "," + productCodeColumn + "," + productDescriptionColumn
                + "," + productPriorityColumn + "," + productStockColumn + "," + productLowStockColumn + "," + productStockAvailableDateColumn + "," + productBundleQuantityColumn
                + "," + productItpColumn + "," + productUtpColumn + "," + productStatusColumn + "," + productIsNewColumn + ") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?);";
        try {
            database.beginTransaction();
            SQLiteStatement statment = database.compileStatement(productInsert);
            for (int i = 0; i < productArray.length(); i++) {
                try {
                    statment.clearBindings();
                    // The server "id" goes into server_id. A missing or non-numeric value skips
                    // the product.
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
                        // is_new is stored as an integer. A present but non-numeric value throws
                        // JSONException and skips the whole product.
                        statment.bindLong(13, productArray.getJSONObject(i).getInt(productIsNewColumn));
                    }
                    statment.execute();
                }
                catch (JSONException e){
                    Log.e(SalesApplication.logTag,"Product Table : "+e.getLocalizedMessage());
                }
            }
            // The commit is reached only if no non-JSON exception left the loop. Rows skipped for
            // JSON errors are simply absent.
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
        String selectQuery = "SELECT mc.*, a.mitp account_mitp "
                + " FROM money_collection mc "
                + " LEFT JOIN account a ON mc." + moneyCollectionMAccountIdColumn + "= a." + rowIdColumn3
                + " WHERE mc." + moneyCollectionServerIdColumn + " IS NULL AND mc." + moneyCollectionUtpColumn + " IS NULL ";
        // The caller owns the returned cursor and must close it.
        return database.rawQuery(selectQuery, null);
    }
	
	// to save product images
	public void saveProductImages(JSONArray productImageArray){
            // There are six placeholders, and the bind indexes below follow this column order.
            String productImageInsert = "INSERT INTO product_image(" + productImageServerIdColumn + "," + productImageProductIdColumn + ","
                + productImageUrlColumn + "," + productImageBitColumn + "," + productImageItpColumn + "," + productImageUtpColumn + ") VALUES (?,?,?,?,?,?);";
        try {
            database.beginTransaction();
            SQLiteStatement statment = database.compileStatement(productImageInsert);
            for (int i = 0; i < productImageArray.length(); i++) {
                try {
                    statment.clearBindings();
                    // The server "id" goes into server_id. A missing or non-numeric value skips
                    // the image.
                    statment.bindLong(1, productImageArray.getJSONObject(i).getInt(idColumn));
                    // product_id is required. A missing key skips the image row. url, bit, itp and
                    // utp fall back to NULL.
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
            // The commit is reached only if no non-JSON exception left the loop. Rows skipped for
            // JSON errors are simply absent.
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
        String selectQuery = "SELECT vl.*, a.mitp account_mitp "
                + " FROM visit_log vl "
                + " INNER JOIN account a ON vl." + moneyCollectionMAccountIdColumn + "= a." + rowIdColumn3
                + " WHERE vl." + moneyCollectionServerIdColumn + " IS NULL AND vl." + moneyCollectionUtpColumn + " IS NULL ";
        // The caller owns the returned cursor and must close it.
        return database.rawQuery(selectQuery, null);
    }

	// to save product categories
	public void saveProductCategories(JSONArray productCategoryArray){
            // There are six placeholders. priority is last and is the only one bound as a number.
            String productCategoryInsert = "INSERT INTO product_category(" + productCategoryServerIdColumn + "," + productCategoryNameColumn + ","
                + productCategoryItpColumn + "," + productCategoryUtpColumn + "," + productCategoryStatusColumn + "," + productCategoryPriorityColumn + ") VALUES (?,?,?,?,?,?);";
        try {
            database.beginTransaction();
            SQLiteStatement statment = database.compileStatement(productCategoryInsert);
            for (int i = 0; i < productCategoryArray.length(); i++) {
                try {
                    statment.clearBindings();
                    // The server "id" goes into server_id. A missing or non-numeric value skips
                    // the category.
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
                        // A null or missing priority is stored as 0, not NULL, so every category
                        // row has a numeric priority.
                        statment.bindLong(6,0);
                    }else{
                        // getLong accepts numeric strings as well as numbers. A non-numeric value
                        // throws JSONException and skips the category.
                        statment.bindLong(6, productCategoryArray.getJSONObject(i).getLong(productCategoryPriorityColumn));
                    }
                    statment.execute();
                }
                catch (JSONException e){
                    Log.e(SalesApplication.logTag,"Product Category Table : "+e.getLocalizedMessage());
                }
            }
            // The commit is reached only if no non-JSON exception left the loop. Rows skipped for
            // JSON errors are simply absent.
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
		// Each call builds a new helper and replaces the database handle. Every other method here
		// uses database, so open must run first, or those calls fail on a null handle. It returns
		// this so it can be chained.
		databaseHelper = new DatabaseHelper(this, context);
		database = databaseHelper.getWritableDatabase();
		return this;
	}
	
	/**
	 * Only the helper is closed. The database field keeps its old reference, so open must be
	 * called again before further use.
	 */
	public void close()	{
		databaseHelper.close();
	}
	
	// to save product into category
	public void saveProductToCategories(JSONArray productCategoryArray){
            // There are six placeholders. status is last and is bound as an integer, while
            // product_id and category_id are bound as strings.
            String productCategoryInsert = "INSERT INTO product_to_category(" + productToCategoryServerIdColumn + ","
                + productToCategoryProductIdColumn + "," + productToCategoryCategoryIdColumn + "," + productToCategoryItpColumn + ","
                + productToCategoryUtpColumn + "," + productToCategoryStatusColumn + ") VALUES (?,?,?,?,?,?);";
        try {
            database.beginTransaction();
            SQLiteStatement statment = database.compileStatement(productCategoryInsert);
            for (int i = 0; i < productCategoryArray.length(); i++){
                try {
                    statment.clearBindings();
                    // The server "id" goes into server_id. A missing or non-numeric value skips
                    // the link.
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
                    // status has no isNull check. A missing or null status makes getInt throw
                    // JSONException, so the whole link row is skipped rather than stored with
                    // NULL.
                    statment.bindLong(6, productCategoryArray.getJSONObject(i).getInt(productToCategoryStatusColumn));
                    statment.execute();
                }
                catch (JSONException e){
                    Log.e(SalesApplication.logTag,"Product TO Category Table : "+e.getLocalizedMessage());
                }
            }
            // The commit is reached only if no non-JSON exception left the loop. Rows skipped for
            // JSON errors are simply absent.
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
        String transportInsert = "INSERT INTO transport(" + transportServerIdColumn + "," + transportNameColumn + ",";
		transportInsert += transportEmailColumn + "," + transportAddressColumn + ",";
        transportInsert += transportPhoneColumn + "," + transportMobileColumn + ",";
		transportInsert += transportAreaIdColumn + "," + transportPincodeColumn;
		// The placeholder order follows this string: phone and mobile come before area_id and
		// pincode. The bind indexes below must keep that order, not the order of the field
		// declarations.
		transportInsert += "," + transportItpColumn + "," + transportUtpColumn + "," + transportStatusColumn + ") VALUES (?,?,?,?,?,?,?,?,?,?,?);";
        try {
            database.beginTransaction();
            SQLiteStatement statment = database.compileStatement(transportInsert);
            for (int i = 0; i < transportArray.length(); i++) {
                // Bindings are cleared before the try block, so a row that failed part way through
                // binding still starts clean for the next one.
                statment.clearBindings();
                try {
                    // The server "id" goes into server_id. A missing or non-numeric value skips
                    // the transport.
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
                        // status is bound as an integer, so a present but non-numeric value throws
                        // JSONException and skips the transport.
                        statment.bindLong(11, transportArray.getJSONObject(i).getInt(transportStatusColumn));
                    }
                    statment.execute();
                }
                catch (JSONException e){
                    Log.d(SalesApplication.logTag, "Transport Insert : " + e.getLocalizedMessage());
                }
            }
            // The commit is reached only if no non-JSON exception left the loop. Rows skipped for
            // JSON errors are simply absent.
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
