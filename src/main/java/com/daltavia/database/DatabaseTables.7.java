package com.daltavia.database;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.daltavia.config.SalesApplication;

import org.json.JSONArray;
import org.json.JSONException;

/*
 * Column name constants for several tables, and methods that read rows from, or bulk
 * insert JSON rows into, the area, account, account group, expense, rate, delivery,
 * collection, message and payment mode tables.
 */
@SuppressLint("SimpleDateFormat")
public class DatabaseTables
{
    /**
     * JSON key read in every insert method, with its value stored in that table's server_id
     * column.
     */
    public static String idColumn = "id";
    /***************************************************************
     * CLASS PROPERTIES - START
     **************************************************************/
    public SQLiteDatabase database;

    /**
     * Queries in this class treat status 0 as the only rows to return.
     */
    public static String serverIdColumn = "server_id";

    public static String usernameColumn = "username";
    public static String passwordColumn = "password";
    public static String usersUtpColumn = "utp";
    public static String userStatusColumn = "status";

    public static String companyServerId = "server_id";
    public static String companyName = "name";

    public static String staffAreaAreaIdColumn = "area_id";
    public static String staffAreaStatusColumn = "status";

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

    public static String messageServerId = "server_id";
    public static String messageSub = "sub";
    public static String messageBody = "message";
    public static String messageDate = "date";
    public static String messageOrderId = "order_id";
    public static String messageSender = "sender";
    public static String messageReceiver = "receiver";
    public static String messageSendBy = "send_by";
    public static String messageSeen = "seen";
    public static String messageItp = "itp";
    public static String messageUtp = "utp";
    public static String messageStatus = "status";

    //Table Name - Product
    public static String productServerIdColumn = "server_id";
    public static String productNameColumn = "name";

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
    public static String accountStatusColumn = "status";

    //Table Name - Account Group
    public static String accountGroupServerId = "server_id";
    public static String accountGroupName = "name";
    public static String accountGroupItp = "itp";
    public static String accountGroupUtp = "utp";
    public static String accountGroupIsDefault = "is_default";
    public static String accountGroupStatus = "status";

    //Table Name - Rate:Product-Group Mapping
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
    public static String expenseItpColumn2 = "itp";
    public static String expenseUtpColumn = "utp";
    public static String expenseStatusColumn2 = "status";

    //Table Name - Order_Delivery, Order_Delivery_Product
    public static String orderDeliveryServerIdColumn = "server_id";
    public static String orderDeliveryOrderIdColumn = "order_id";
    public static String orderDeliveryProductDeliveryIdColumn = "order_delivery_id";
    public static String deliveryProductQuantityColumn = "quantity";
    public static String deliveryProductPriceColumn = "price";
    public static String deliveryProductDiscountColumn = "discount";
    public static String deliveryProductStatusColumn = "status";

    public static String collectionRowIdColumn = "_id";
    public static String moneyCollectionServerIdColumn = "server_id";
    public static String collectionAccountIdColumn = "account_id";
    public static String moneyCollectionMAccountIdColumn = "m_account_id";
    public static String collectionPaymentModeIdColumn = "payment_mode_id";

    //Table Name - Money Payment Mode
    public static String moneyModeServerId = "server_id";
    public static String moneyModeName = "name";
    public static String moneyModeStatus = "status";

    public static String visitReasonServerIdColumn = "server_id";
    public static String visitReasonNameColumn = "name";
    public static String visitReasonStatusColumn = "status";

    /**
     * Returns an empty string when no product has this server id.
     */
    public String getProductName(String productId)
    {
        String productName = "";
        Cursor cursor = database.query("product",
                new String[]{productNameColumn}, productServerIdColumn + "=? ", new String[]{productId}, null, null, null);

        if (cursor.moveToFirst())
        {
            // Returns null if the row exists but its name is NULL.
            productName = cursor.getString(cursor.getColumnIndex(productNameColumn));
        }
        cursor.close();
        return productName;
    }

    /**
     * Bulk insert in one transaction. Any failure, whether a missing id or utp, a non-numeric
     * parent or status, or an SQLite error, aborts the loop and skips setTransactionSuccessful.
     * endTransaction then rolls back every row of this call. The error is logged, not thrown, so
     * callers cannot tell a failed batch from a successful one.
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
                    // A missing or null name is stored as an empty string, not NULL, unlike every
                    // other optional column here.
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

                // utp has no null check: a missing key throws and rolls back the whole batch.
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

    /**
     * Returns one row per area linked to an active staff_area row (status 0). The area itself must
     * have status 0, and server id 1 is left out. Rows are sorted by bit, then by name. An area
     * with more than one active staff_area link comes back once per link. The name column is built
     * in the query. The area's path, with its own server id appended and the whole wrapped in
     * dots, is matched against every area id wrapped in dots, so only whole segments match. For
     * example, path "1.4." with server id 9 gives ".1.4.9.", which matches ids 1, 4 and 9 but not
     * 14 or 49. The id is appended directly after the path, so the path must end in a dot for the
     * id to form its own segment. Names of areas whose bit is 'country' are dropped, and the rest
     * are joined with '| ' in bit order.
     */
    public Cursor getAreaTree()
    {
        // name joins the names of the area and of the areas in its path, leaving out the country
        String query = "SELECT a." + areaRowIdColumn + ", a." + areaServerIdColumn + ","
                + "(SELECT group_concat(name, '| ') "
                + " FROM  (SELECT name FROM area WHERE bit != 'country' AND '.'||a." + areaPathColumn + "||a." + areaServerIdColumn + "||'.' LIKE '%.'|| " + areaServerIdColumn + " || '.%' ORDER BY " + areaBitColumn + ")) as name "
                + " FROM area a "
                + " INNER JOIN staff_area sa ON sa." + staffAreaAreaIdColumn + "=a." + areaServerIdColumn + " AND sa." + staffAreaStatusColumn + "=0 WHERE a." + areaServerIdColumn + "!=" + 1 + " AND a." + areaStatusColumn + "=0 ORDER BY " + areaBitColumn + "," + areaNameColumn;
        return database.rawQuery(query, null);
    }

    /**
     * One row per staff_area area that has at least one visited account; the HAVING clause drops
     * areas with none. Here staff_area rows are not filtered by status. The utp argument is
     * compared with sv.mitp only in the order join, so visits of any time count as visited. Orders
     * count only when a visit to that account has mitp at or above the cutoff. All three counts
     * are distinct account ids, so several visits or orders for one account still count as 1.
     */
    public Cursor getAreaVisitReport(String utp)
    {

        String sql = "select sa.area_id, area.name area_name, count(distinct a.server_id) total_accounts, count(distinct sv.account_id) visited_accounts, count(distinct o.account_id) orders"
                + " from staff_area sa"
                + " join area area on area.server_id = sa.area_id"
                + " join account a on sa.area_id = a.area_id"
                + " left join staff_visit sv on a.server_id = sv.account_id"
                + " left join ordertab o on o.account_id = sv.account_id and sv.mitp>=? group by sa.area_id having visited_accounts>0";
        return database.rawQuery(sql, new String[]{String.valueOf(utp)});
    }

    /**
     * Returns null when no area has this server id, and an empty string when the area's name is
     * NULL.
     */
    public String getAreaName2(int rowId)
    {
        Cursor cursor = database.query("area", new String[]{areaNameColumn}, areaServerIdColumn + "=?", new String[]{Integer.toString(rowId)}, null, null, areaNameColumn);
        String name = null;
        if (cursor.moveToFirst())
        {
            name = (cursor.isNull(cursor.getColumnIndex(areaNameColumn))) ? "" : cursor.getString(cursor.getColumnIndex(areaNameColumn));
        }
        cursor.close();
        return name;
    }

    /**
     * Bulk insert in one transaction. A JSONException in a row is caught inside the loop: that row
     * is logged and skipped, and the other rows are still committed. Any other exception, such as
     * an SQLite constraint error on execute, reaches the outer catch and skips
     * setTransactionSuccessful. endTransaction then rolls back the whole batch, and the error is
     * only logged, never thrown. The id key is required; every other field becomes NULL when it is
     * absent or JSON null, except outstanding and cform, which become 0.
     */
    public void insertAccounts(JSONArray accounts)
    {
        // Placeholders are bound by their position in this column list, not in the order the
        // constants are declared. other, itp, utp, transport, status, outstanding and cform fill
        // positions 18 to 24 in that order, so reordering the list means renumbering every bind
        // below. The 24 columns must match the 24 question marks.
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
                // A row that throws partway has already bound some positions. Clearing here stops
                // those values from carrying into the next row.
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
                        sqLiteStatement.bindLong(23, 0);
                    } else
                    {
                        // getLong drops any fraction, so an outstanding of 12.75 is stored as 12.
                        // The same applies to cform below.
                        sqLiteStatement.bindLong(23, accounts.getJSONObject(index).getLong(accountOutstandingColumn));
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
     * Only modes with status 0 are returned.
     */
    public Cursor getPaymentModes()
    {
        return database.query("money_payment_mode", null, moneyModeStatus + "=0", null, null, null, null);
    }

    /**
     * The account is matched either by server id or, for a collection with no server_id yet, by
     * its local row id in m_account_id. Rows whose account status is not 0 are excluded, so such a
     * collection returns an empty cursor. payment_mode is NULL when no mode row matches. rowId is
     * an int, so concatenating it cannot change the SQL.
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
     * Bulk insert in one transaction; any failure rolls back every row of this call and is only
     * logged. id and utp are required. name, itp, is_default and status become NULL when absent or
     * JSON null.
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
     * Returns the collection whose local _id equals rowId, with the name of its payment mode. That
     * name is NULL when no mode matches.
     */
    public Cursor getCollectionsByPaymentMode(int rowId)
    {

        String query = "SELECT mc.*, mpm.name payment_mode "
                + " FROM money_collection mc "
                + " LEFT JOIN money_payment_mode mpm "
                + " ON mc." + collectionPaymentModeIdColumn + "=mpm." + moneyModeServerId + " WHERE mc." + collectionRowIdColumn + "=" + rowId;

        return database.rawQuery(query, null);
    }

    /**
     * Same all-or-nothing batch rule as the other inserts. id and utp are required, and a missing
     * fixed_expense is stored as 0.
     */
    public void insertExpenses(JSONArray groups)
    {
        String insert = "INSERT INTO expense("
                + expenseServerIdColumn + ","
                + expenseNameColumn + ","
                + expenseFixedAmount + ","
                + expenseItpColumn2 + ","
                + expenseUtpColumn + ","
                + expenseStatusColumn2
                + ") VALUES (?,?,?,?,?,?);";

        try
        {
            database.beginTransaction();
            SQLiteStatement sqLiteStatement = database.compileStatement(insert);
            for (int index = 0; index < groups.length(); index++)
            {
                sqLiteStatement.clearBindings();
                sqLiteStatement.bindLong(1, groups.getJSONObject(index).getInt(idColumn));
                if (groups.getJSONObject(index).isNull(expenseNameColumn))
                {
                    sqLiteStatement.bindNull(2);
                } else
                {
                    sqLiteStatement.bindString(2, groups.getJSONObject(index).getString(expenseNameColumn));
                }

                if (groups.getJSONObject(index).isNull(expenseFixedAmount))
                {
                    sqLiteStatement.bindLong(3, 0);
                } else
                {
                    // getLong drops any fraction, so 12.75 is stored as 12.
                    sqLiteStatement.bindLong(3, groups.getJSONObject(index).getLong(expenseFixedAmount));
                }

                if (groups.getJSONObject(index).isNull(expenseItpColumn2))
                {
                    sqLiteStatement.bindNull(4);
                } else
                {
                    sqLiteStatement.bindString(4, groups.getJSONObject(index).getString(expenseItpColumn2));
                }

                sqLiteStatement.bindString(5, groups.getJSONObject(index).getString(expenseUtpColumn));

                if (groups.getJSONObject(index).isNull(expenseStatusColumn2))
                {
                    sqLiteStatement.bindNull(6);
                } else
                {
                    sqLiteStatement.bindLong(6, groups.getJSONObject(index).getInt(expenseStatusColumn2));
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
     * Returns null, not an empty array, when no active mode exists, so callers must check for
     * null. Names are placed by cursor position, in query order.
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

    public Cursor getVisitReasons()
    {
        return database.query("visit_reason", new String[]{
                visitReasonServerIdColumn,
                visitReasonNameColumn,
        }, visitReasonStatusColumn + "=0", null, null, null, null);
    }

    /**
     * One row per delivery of the order, with total_qty and amount summed over its product rows.
     * Per row, amount is price*quantity minus price*quantity*discount/100. For example, price 200,
     * quantity 3 and discount 10 give 600 - 60 = 540. If all three are stored as integers, SQLite
     * divides as integers, so price 33, quantity 1 and discount 5 take off 1, not 1.65. A delivery
     * with no product rows still appears through the left join, with NULL total_qty and amount.
     * Product status is not filtered here.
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
     * Same all-or-nothing batch rule. id and utp are required. A null rate, discount or
     * offer_discount is stored as the integer 0; otherwise the value is bound as the text the JSON
     * holds.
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
     * Only expenses with status 0 are returned, sorted by name.
     */
    public Cursor getExpenses()
    {
        return database.query("expense",
                new String[]{
                        expenseRowIdColumn,
                        expenseServerIdColumn,
                        expenseNameColumn,
                        expenseFixedAmount,
                }, expenseStatusColumn2 + "=0", null, null, null, expenseNameColumn);
    }

    /**
     * Matches the delivery whose server_id equals the argument, not its order_id.
     */
    public Cursor getOrderDeliveriesByOrder(int orderId)
    {
        return database.query("order_delivery", null, orderDeliveryServerIdColumn + "=?", new String[]{Integer.toString(orderId)}, null, null, null);
    }


    /**
     * The statement is compiled before the transaction starts. JSON errors skip only the row that
     * raised them, and the batch is committed after the loop. The id and seen keys are required:
     * if either is missing, that row is skipped. All other fields become NULL when absent or JSON
     * null. Status is bound as text here, unlike in the other insert methods.
     */
    public void insertMessages(JSONArray messages)
    {
        // Placeholder order follows this list: itp, status, utp, then seen at position 12. It does
        // not follow the declaration order of the message constants.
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

        SQLiteStatement sqLiteStatement = database.compileStatement(insert);
        database.beginTransaction();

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

        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * Counts by loading every row of staff_message.
     */
    public int getStaffMessageCount()
    {
        Cursor cursor = database.rawQuery("SELECT * FROM staff_message", null);
        int totalRows = cursor.getCount();
        return totalRows;
    }

    /**
     * Only product rows with status 0 are returned.
     */
    public Cursor getOrderDeliveryProducts(int orderDeliveryId)
    {
        return database.query("order_delivery_product", null, orderDeliveryProductDeliveryIdColumn + "=? AND " + deliveryProductStatusColumn + "=0", new String[]{Integer.toString(orderDeliveryId)}, null, null, null);
    }

}
