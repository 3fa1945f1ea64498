package com.daltavia.syncdata;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.IBinder;
import android.util.Log;

import com.daltavia.activities.LoginActivity;
import com.daltavia.api.ApiClient;
import com.daltavia.config.SalesApplication;
import com.daltavia.database.DatabaseTables;
import com.daltavia.utils.InternetConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * As an IntentService, it queues every start intent and runs onHandleIntent for one intent at a
 * time on a single worker thread, then stops itself once the queue is empty. During a run, only
 * that worker thread touches the fields below. The fields still keep their values from one intent
 * to the next while the instance is alive, which is why the top-level arrays are reset at the
 * start of each run.
 */
public class SendingDataService extends IntentService {

      /**
       * Set to the application context at the start of every run. Preferences, stopService, the
       * foreground check and insertOrderLog all use it later in the same run, so it must be
       * assigned before any of those calls.
       */
      Context context;
      
      
      /*
       *Variables required to send data to server
       */
      
      Cursor accountCursor,accountTempCursor, staffVisitCursor,staffExpenseCursor, expenseAttachmentCursor, orderCursor, orderProductCursor,messageCursor,messageAttachmentCursor,moneyCollectionCursor;
      /**
       * Each cursor field holds the result of the most recent query of its kind. The child cursors
       * (expense attachments, order products, visit reasons, message attachments) are reassigned
       * once for every parent row, so after a loop they point at the last parent's children.
       */
      Cursor visitLogCursor,visitToReasonCursor;
      /**
       * Created and opened anew on every run. Its public database member is checked with isOpen
       * before several groups of reads and writes, and again in the finally block before close.
       */
      DatabaseTables database;
      
      /**
       * Scratch objects that one loop pass fills with a single row. After a row is appended to its
       * array, the field is pointed at a fresh object. The array keeps the object itself rather
       * than a copy, so refilling the same object would overwrite every row already appended and
       * leave the array holding one object many times.
       */
      JSONObject payload = new JSONObject(),
                                          accountRow  = new JSONObject(), 
                                          accountTempRow  = new JSONObject(), 
                                          staffVisitRow  = new JSONObject(), 
                                          staffExpenseRow  = new JSONObject(), 
                                          expenseAttachmentRow  = new JSONObject(), 
                                          visitLogRow  = new JSONObject(),
                                          visitReasonRow  = new JSONObject(),
                                          moneyCollectionRow  = new JSONObject(),
                                          orderRow  = new JSONObject(), 
                                          orderProductRow  = new JSONObject(),
                                          messageRow  = new JSONObject(),
                                          messageAttachmentRow  = new JSONObject();
      
      /**
       * Top-level arrays gather every row of one group for the payload. The nested ones
       * (expenseAttachments, orderProducts, visitToReasons, messageAttachments) are filled for one
       * parent row only, then attached to that parent and replaced, so no parent inherits another
       * parent's children.
       */
      JSONArray accounts = new JSONArray(),
                                    accountTemps = new JSONArray(),
                                    staffVisits = new JSONArray(),
                                    staffExpenses = new JSONArray(),
                                    expenseAttachments = new JSONArray(),
                                    orders = new JSONArray(),
                                    orderProducts = new JSONArray(),
                                    messages = new JSONArray(),
                                    messageAttachments = new JSONArray(),
                                    visitLogs = new JSONArray(),
                                    visitToReasons = new JSONArray(),
                                    moneyCollections = new JSONArray();
      
      
      /**
       * Holds the parsed reply of ApiClient.addNewData for the current run. A null value is
       * handled as a failed call and leads to the "Please Try Again Later" message instead of any
       * database update.
       */
      private JSONObject response;
      
      /**
       * resultMessage is written to the log only, in the finally block and in the offline branch.
       * It is set by the success branch and the null-response branch and otherwise keeps whatever
       * value it already had. userName and password are read from preferences only when there is
       * data to send.
       */
      String resultMessage = "Nothing Happened...",
                        userName,
                        password;
      
      /**
       * Read from preferences together with the credentials and passed to ApiClient.addNewData
       * alongside them.
       */
      int staffId;
      
      /**
       * The name given to the IntentService superclass is used for the worker thread that runs
       * onHandleIntent.
       */
      public SendingDataService() {
            super("SendingDataService");
      }

      /**
       * Returning null means no client can bind; the service is only driven by start intents, each
       * of which ends up in onHandleIntent.
       */
      @Override
      public IBinder onBind(Intent intent) {
            return null;
      }

      /**
       * Runs once per start intent on the worker thread. The steps are: check connectivity, open
       * the database, reset the arrays, build the payload from each group in a fixed order, send
       * it only if some group had rows, apply the reply, and finally close the cursors and the
       * database. Every exception inside the try block is caught and logged, so a failing run ends
       * quietly and the next intent starts from scratch.
       */
      @Override
      protected void onHandleIntent(Intent intent) {

            // Becomes true as soon as any top-level group has at least one row. Child rows alone
            // never set it, because they are only read while their parent rows are being read.
            boolean hasData = false;
            /*
             * Context for all static methods & Objects
             */
            
            context = getApplicationContext();
            
            /*
             * Checking if Internet is available
             */
            if (InternetConnection.isConnected(getApplicationContext())){
                  // Both JSON and other failures inside this block end in one of the two catch
                  // clauses below. The finally clause then runs in every case, including the path
                  // where nothing is sent.
                  try {
                        
                        // A new helper is built and opened on each run, so no handle is carried
                        // over from an earlier intent. The open call must come before the first
                        // get... query below.
                        database = new DatabaseTables(context);
                        database.open();

                        // One instance may handle several intents: each run starts from empty
                        // arrays, or the rows of the last run would be sent again.
                        payload = new JSONObject();
                        accounts = new JSONArray();
                        accountTemps = new JSONArray();
                        staffVisits = new JSONArray();
                        staffExpenses = new JSONArray();
                        expenseAttachments = new JSONArray();
                        orders = new JSONArray();
                        orderProducts = new JSONArray();
                        messages = new JSONArray();
                        messageAttachments = new JSONArray();
                        visitLogs = new JSONArray();
                        visitToReasons = new JSONArray();
                        moneyCollections = new JSONArray();
                        
                        /*
                         * Adding Accounts To Json Object
                         */
                        
                        accountCursor = database.getUnsyncedAccounts();
                        
                        // A null cursor and an empty cursor are handled the same way: the key
                        // still goes into the payload with an empty array, and hasData keeps its
                        // earlier value.
                        if(accountCursor != null && accountCursor.getCount() > 0){
                              
                              hasData = true;
                              
                              // A fresh cursor sits before its first row, so moveToNext visits
                              // each row exactly once and returns false after the last, which ends
                              // the loop.
                              while (accountCursor.moveToNext()) {
                                    
                                    // The local row id is sent under DatabaseTables.midColumn and
                                    // read with getLong. The server is expected to echo this key
                                    // back, and the reply loop below reads it with getInt to find
                                    // the local row to update.
                                    accountRow.put(DatabaseTables.midColumn, accountCursor.getLong(accountCursor.getColumnIndex(DatabaseTables.accountRowIdColumn)));
                                    accountRow.put(DatabaseTables.accountGroupIdColumn, accountCursor.getInt(accountCursor.getColumnIndex(DatabaseTables.accountGroupIdColumn)));
                                    accountRow.put(DatabaseTables.accountNameColumn, accountCursor.getString(accountCursor.getColumnIndex(DatabaseTables.accountNameColumn)));
                                    // The isNull test swaps a NULL column for an empty string so
                                    // that the key always appears in the row. JSONObject.put with
                                    // a null value removes the key instead of storing it. For
                                    // example, a NULL address is sent as "" and "12 Main Rd" as
                                    // itself. The same pattern is used for the other nullable
                                    // columns.
                                    accountRow.put(DatabaseTables.accountAddressColumn, accountCursor.isNull(accountCursor.getColumnIndex(DatabaseTables.accountAddressColumn))?"":accountCursor.getString(accountCursor.getColumnIndex(DatabaseTables.accountAddressColumn)));
                                    accountRow.put(DatabaseTables.accountZipColumn, accountCursor.isNull(accountCursor.getColumnIndex(DatabaseTables.accountZipColumn))?"":accountCursor.getString(accountCursor.getColumnIndex(DatabaseTables.accountZipColumn)));
                                    // The two branches have the types String and int, so the
                                    // expression is an Object and put stores either "" or a boxed
                                    // number. An area id of 7 goes out as the JSON number 7, and a
                                    // NULL area id as "".
                                    accountRow.put(DatabaseTables.accountAreaIdColumn, accountCursor.isNull(accountCursor.getColumnIndex(DatabaseTables.accountAreaIdColumn))?"":accountCursor.getInt(accountCursor.getColumnIndex(DatabaseTables.accountAreaIdColumn)));
                                    accountRow.put(DatabaseTables.accountEmailColumn, accountCursor.isNull(accountCursor.getColumnIndex(DatabaseTables.accountEmailColumn))?"":accountCursor.getString(accountCursor.getColumnIndex(DatabaseTables.accountEmailColumn)));
                                    accountRow.put(DatabaseTables.accountPhoneColumn, accountCursor.isNull(accountCursor.getColumnIndex(DatabaseTables.accountPhoneColumn))?"":accountCursor.getString(accountCursor.getColumnIndex(DatabaseTables.accountPhoneColumn)));
                                    accountRow.put(DatabaseTables.accountFaxColumn, accountCursor.isNull(accountCursor.getColumnIndex(DatabaseTables.accountFaxColumn))?"":accountCursor.getString(accountCursor.getColumnIndex(DatabaseTables.accountFaxColumn)));
                                    accountRow.put(DatabaseTables.accountWebsiteColumn, accountCursor.isNull(accountCursor.getColumnIndex(DatabaseTables.accountWebsiteColumn))?"":accountCursor.getString(accountCursor.getColumnIndex(DatabaseTables.accountWebsiteColumn)));
                                    accountRow.put(DatabaseTables.accountPanColumn, accountCursor.isNull(accountCursor.getColumnIndex(DatabaseTables.accountPanColumn))?"":accountCursor.getString(accountCursor.getColumnIndex(DatabaseTables.accountPanColumn)));
                                    accountRow.put(DatabaseTables.accountCstColumn, accountCursor.isNull(accountCursor.getColumnIndex(DatabaseTables.accountCstColumn))?"":accountCursor.getString(accountCursor.getColumnIndex(DatabaseTables.accountCstColumn)));
                                    accountRow.put(DatabaseTables.accountTinColumn, accountCursor.isNull(accountCursor.getColumnIndex(DatabaseTables.accountTinColumn))?"":accountCursor.getString(accountCursor.getColumnIndex(DatabaseTables.accountTinColumn)));
                                    accountRow.put(DatabaseTables.accountEccColumn, accountCursor.isNull(accountCursor.getColumnIndex(DatabaseTables.accountEccColumn))?"":accountCursor.getString(accountCursor.getColumnIndex(DatabaseTables.accountEccColumn)));
                                    accountRow.put(DatabaseTables.accountIescColumn, accountCursor.isNull(accountCursor.getColumnIndex(DatabaseTables.accountIescColumn))?"":accountCursor.getString(accountCursor.getColumnIndex(DatabaseTables.accountIescColumn)));
                                    accountRow.put(DatabaseTables.accountOtherColumn, accountCursor.isNull(accountCursor.getColumnIndex(DatabaseTables.accountOtherColumn))?"":accountCursor.getString(accountCursor.getColumnIndex(DatabaseTables.accountOtherColumn)));
                                    accountRow.put(DatabaseTables.accountRemarkColumn, accountCursor.isNull(accountCursor.getColumnIndex(DatabaseTables.accountRemarkColumn))?"":accountCursor.getString(accountCursor.getColumnIndex(DatabaseTables.accountRemarkColumn)));
                                    // Status is sent as text, or as "" when NULL, and it is the
                                    // last field of an account row before the row is appended.
                                    accountRow.put(DatabaseTables.accountStatusColumn, accountCursor.isNull(accountCursor.getColumnIndex(DatabaseTables.accountStatusColumn))?"":accountCursor.getString(accountCursor.getColumnIndex(DatabaseTables.accountStatusColumn)));                                  
                                                            
                                    // The row is appended and the field is then pointed at a fresh
                                    // object, so the next row cannot overwrite this one.
                                    accounts.put(accountRow);
                                    accountRow = new JSONObject();
                              }
                              // The key is put only after the loop ends. The array is the same
                              // object that was filled, so the payload sees every account row.
                              payload.put("account", accounts);
                        }else{
                              // Even with no rows, the key is present as an empty array. Every one
                              // of the eight groups follows this rule, so the payload always
                              // carries all eight keys.
                              payload.put("account", new JSONArray());
                        }
                        
                        /*
                         * Adding Temporary Accounts To Json Object
                         */
                        
                        accountTempCursor = database.getTempAccounts();
                        
                        // Temporary accounts are handled like accounts. Once the server
                        // acknowledges them, the reply handler deletes them locally rather than
                        // updating them.
                        if(accountTempCursor != null && accountTempCursor.getCount() > 0){
                              hasData = true;
                              while (accountTempCursor.moveToNext()) {
                                    // Unlike the account id above, the temporary account's local
                                    // id is read with getInt. It is still sent under the same
                                    // DatabaseTables.midColumn key.
                                    accountTempRow.put(DatabaseTables.midColumn, accountTempCursor.getInt(accountTempCursor.getColumnIndex(DatabaseTables.tempAccountIdColumn)));
                                    // The linked account id is read as a string when present and
                                    // becomes "" when NULL, so the key is never dropped.
                                    accountTempRow.put(DatabaseTables.tempAccountAccountIdColumn, accountTempCursor.isNull(accountTempCursor.getColumnIndex(DatabaseTables.tempAccountAccountIdColumn))?"":accountTempCursor.getString(accountTempCursor.getColumnIndex(DatabaseTables.tempAccountAccountIdColumn)));
                                    accountTempRow.put(DatabaseTables.tempAccountNameColumn, accountTempCursor.getString(accountTempCursor.getColumnIndex(DatabaseTables.tempAccountNameColumn)));
                                    accountTempRow.put(DatabaseTables.tempAccountAddressColumn, accountTempCursor.isNull(accountTempCursor.getColumnIndex(DatabaseTables.tempAccountAddressColumn))?"":accountTempCursor.getString(accountTempCursor.getColumnIndex(DatabaseTables.tempAccountAddressColumn)));
                                    accountTempRow.put(DatabaseTables.tempAccountZipColumn, accountTempCursor.isNull(accountTempCursor.getColumnIndex(DatabaseTables.tempAccountZipColumn))?"":accountTempCursor.getString(accountTempCursor.getColumnIndex(DatabaseTables.tempAccountZipColumn)));
                                    accountTempRow.put(DatabaseTables.tempAccountAreaIdColumn, accountTempCursor.isNull(accountTempCursor.getColumnIndex(DatabaseTables.tempAccountAreaIdColumn))?"":accountTempCursor.getInt(accountTempCursor.getColumnIndex(DatabaseTables.tempAccountAreaIdColumn)));
                                    accountTempRow.put(DatabaseTables.tempAccountEmailColumn, accountTempCursor.isNull(accountTempCursor.getColumnIndex(DatabaseTables.tempAccountEmailColumn))?"":accountTempCursor.getString(accountTempCursor.getColumnIndex(DatabaseTables.tempAccountEmailColumn)));
                                    accountTempRow.put(DatabaseTables.tempAccountPhoneColumn, accountTempCursor.isNull(accountTempCursor.getColumnIndex(DatabaseTables.tempAccountPhoneColumn))?"":accountTempCursor.getString(accountTempCursor.getColumnIndex(DatabaseTables.tempAccountPhoneColumn)));
                                    
                                    accountTempRow.put(DatabaseTables.tempAccountFaxColumn, accountTempCursor.isNull(accountTempCursor.getColumnIndex(DatabaseTables.tempAccountFaxColumn))?"":accountTempCursor.getString(accountTempCursor.getColumnIndex(DatabaseTables.tempAccountFaxColumn)));
                                    accountTempRow.put(DatabaseTables.tempAccountWebsiteColumn, accountTempCursor.isNull(accountTempCursor.getColumnIndex(DatabaseTables.tempAccountWebsiteColumn))?"":accountTempCursor.getString(accountTempCursor.getColumnIndex(DatabaseTables.tempAccountWebsiteColumn)));
                                    accountTempRow.put(DatabaseTables.tempAccountPanColumn, accountTempCursor.isNull(accountTempCursor.getColumnIndex(DatabaseTables.tempAccountPanColumn))?"":accountTempCursor.getString(accountTempCursor.getColumnIndex(DatabaseTables.tempAccountPanColumn)));
                                    accountTempRow.put(DatabaseTables.tempAccountCstColumn, accountTempCursor.isNull(accountTempCursor.getColumnIndex(DatabaseTables.tempAccountCstColumn))?"":accountTempCursor.getString(accountTempCursor.getColumnIndex(DatabaseTables.tempAccountCstColumn)));
                                    
                                    accountTempRow.put(DatabaseTables.tempAccountTinColumn, accountTempCursor.isNull(accountTempCursor.getColumnIndex(DatabaseTables.tempAccountTinColumn))?"":accountTempCursor.getString(accountTempCursor.getColumnIndex(DatabaseTables.tempAccountTinColumn)));
                                    accountTempRow.put(DatabaseTables.tempAccountEccColumn, accountTempCursor.isNull(accountTempCursor.getColumnIndex(DatabaseTables.tempAccountEccColumn))?"":accountTempCursor.getString(accountTempCursor.getColumnIndex(DatabaseTables.tempAccountEccColumn)));
                                    accountTempRow.put(DatabaseTables.tempAccountIescColumn, accountTempCursor.isNull(accountTempCursor.getColumnIndex(DatabaseTables.tempAccountIescColumn))?"":accountTempCursor.getString(accountTempCursor.getColumnIndex(DatabaseTables.tempAccountIescColumn)));
                                    accountTempRow.put(DatabaseTables.tempAccountOtherColumn, accountTempCursor.isNull(accountTempCursor.getColumnIndex(DatabaseTables.tempAccountOtherColumn))?"":accountTempCursor.getString(accountTempCursor.getColumnIndex(DatabaseTables.tempAccountOtherColumn)));
                                    // Name (at the top of the row) and status are read without an
                                    // isNull test. A NULL reaching put as null would leave that
                                    // key out of the row.
                                    accountTempRow.put(DatabaseTables.tempAccountStatusColumn, accountTempCursor.getString(accountTempCursor.getColumnIndex(DatabaseTables.tempAccountStatusColumn)));
                                    
                                    accountTemps.put(accountTempRow);
                                    accountTempRow = new JSONObject();
                              }
                              // As with accounts, the filled array goes into the payload only once
                              // the whole cursor has been read.
                              payload.put("account_temp", accountTemps);
                        }else{
                              payload.put("account_temp", new JSONArray());
                        }
                        
                        /*
                         * Adding Staff Visit TO Json Object
                         */
                        
                        staffVisitCursor = database.getStaffVisitsWithAccount();
                        
                        // Staff visits come from getStaffVisitsWithAccount, whose cursor must
                        // expose every column read below. That includes the literal
                        // "account_mitp", which is not taken from a DatabaseTables constant.
                        if(staffVisitCursor != null && staffVisitCursor.getCount() > 0){
                              hasData = true;
                              while (staffVisitCursor.moveToNext()) {
                                    
                                    // The visit's local id travels under DatabaseTables.midColumn.
                                    // It is later matched against the staff_visit entries of the
                                    // reply.
                                    staffVisitRow.put(DatabaseTables.midColumn,       staffVisitCursor.getInt(staffVisitCursor.getColumnIndex(DatabaseTables.visitIdColumn)));
                                    staffVisitRow.put(DatabaseTables.visitAccountIdColumn, staffVisitCursor.getString(staffVisitCursor.getColumnIndex(DatabaseTables.visitAccountIdColumn)));
                                    // "account_mitp" is a plain string used both as the cursor
                                    // column and as the JSON key. getColumnIndex returns -1 for a
                                    // missing column, so the query behind this cursor must produce
                                    // a column with exactly this name. The money collection, order
                                    // and visit log rows read the same name.
                                    staffVisitRow.put("account_mitp", staffVisitCursor.getString(staffVisitCursor.getColumnIndex("account_mitp")));
                                    staffVisitRow.put(DatabaseTables.staffVisitStaffIdKey,      staffVisitCursor.isNull(staffVisitCursor.getColumnIndex(DatabaseTables.staffVisitStaffIdKey))?"":staffVisitCursor.getString(staffVisitCursor.getColumnIndex(DatabaseTables.staffVisitStaffIdKey)));
                                    staffVisitRow.put(DatabaseTables.visitDateColumn,    staffVisitCursor.isNull(staffVisitCursor.getColumnIndex(DatabaseTables.visitDateColumn))?"":staffVisitCursor.getString(staffVisitCursor.getColumnIndex(DatabaseTables.visitDateColumn)));
                                    // Latitude and longitude are read with getString, so they go
                                    // out as text ("" when NULL) rather than as JSON numbers.
                                    staffVisitRow.put(DatabaseTables.latitudeKey,    staffVisitCursor.isNull(staffVisitCursor.getColumnIndex(DatabaseTables.latitudeKey))?"":staffVisitCursor.getString(staffVisitCursor.getColumnIndex(DatabaseTables.latitudeKey)));
                                    staffVisitRow.put(DatabaseTables.longitudeKey,    staffVisitCursor.isNull(staffVisitCursor.getColumnIndex(DatabaseTables.longitudeKey))?"":staffVisitCursor.getString(staffVisitCursor.getColumnIndex(DatabaseTables.longitudeKey)));
                                    staffVisitRow.put(DatabaseTables.visitStatusColumn,         staffVisitCursor.isNull(staffVisitCursor.getColumnIndex(DatabaseTables.visitStatusColumn))?"":staffVisitCursor.getString(staffVisitCursor.getColumnIndex(DatabaseTables.visitStatusColumn)));
                                          
                                    // The visit row is appended and then replaced with a fresh
                                    // object, as in every other group.
                                    staffVisits.put(staffVisitRow);
                                    staffVisitRow = new JSONObject();
                              }
                              payload.put("staff_visit", staffVisits);
                        }else{
                              payload.put("staff_visit", new JSONArray());
                        }
                        
                        // Money collections are read after visits and before expenses. The
                        // position of each key in the payload does not matter; what matters is
                        // that each group sets its own key.
                        moneyCollectionCursor = database.getUnsyncedMoneyCollections();
                        
                        // Besides setting hasData, this block logs a marker line and then one line
                        // per row with the collection's account id.
                        if(moneyCollectionCursor != null && moneyCollectionCursor.getCount() > 0){
                              Log.i(SalesApplication.logTag,"moneyCollectionCursor");
                              hasData = true;
                              while (moneyCollectionCursor.moveToNext()) {
                                    Log.i(SalesApplication.logTag,"SEND A/C ID :: "+moneyCollectionCursor.getString(moneyCollectionCursor.getColumnIndex(DatabaseTables.collectionAccountIdColumn)));
                                    // The collection's local row id is sent under
                                    // DatabaseTables.midColumn, and the reply loop uses it to call
                                    // updateMoneyCollection.
                                    moneyCollectionRow.put(DatabaseTables.midColumn, moneyCollectionCursor.getInt(moneyCollectionCursor.getColumnIndex(DatabaseTables.collectionRowIdColumn)));
                                    moneyCollectionRow.put(DatabaseTables.collectionAccountIdColumn, moneyCollectionCursor.getString(moneyCollectionCursor.getColumnIndex(DatabaseTables.collectionAccountIdColumn)));
                                    moneyCollectionRow.put("account_mitp", moneyCollectionCursor.getString(moneyCollectionCursor.getColumnIndex("account_mitp")));
                                    // Here the branches are int 0 and double, so numeric promotion
                                    // makes the whole expression a double and put stores a number.
                                    // A NULL amount goes out as 0.0, and 250.5 as 250.5. This
                                    // differs from the expense amount below, which is sent as
                                    // text.
                                    moneyCollectionRow.put(DatabaseTables.moneyAmountColumn, moneyCollectionCursor.isNull(moneyCollectionCursor.getColumnIndex(DatabaseTables.moneyAmountColumn))?0:moneyCollectionCursor.getDouble(moneyCollectionCursor.getColumnIndex(DatabaseTables.moneyAmountColumn)));
                                    moneyCollectionRow.put(DatabaseTables.moneyCollectionDateColumn, moneyCollectionCursor.getString(moneyCollectionCursor.getColumnIndex(DatabaseTables.moneyCollectionDateColumn)));
                                    // The payment mode id is read with getInt and has no NULL
                                    // substitute.
                                    moneyCollectionRow.put(DatabaseTables.collectionPaymentModeIdColumn, moneyCollectionCursor.getInt(moneyCollectionCursor.getColumnIndex(DatabaseTables.collectionPaymentModeIdColumn)));
                                    moneyCollectionRow.put(DatabaseTables.moneyCollectionReferenceColumn, moneyCollectionCursor.isNull(moneyCollectionCursor.getColumnIndex(DatabaseTables.moneyCollectionReferenceColumn))?"":moneyCollectionCursor.getString(moneyCollectionCursor.getColumnIndex(DatabaseTables.moneyCollectionReferenceColumn)));
                                    moneyCollectionRow.put(DatabaseTables.moneyCollectionReceiptColumn, moneyCollectionCursor.isNull(moneyCollectionCursor.getColumnIndex(DatabaseTables.moneyCollectionReceiptColumn))?"":moneyCollectionCursor.getString(moneyCollectionCursor.getColumnIndex(DatabaseTables.moneyCollectionReceiptColumn)));
                                    moneyCollectionRow.put(DatabaseTables.moneyChequeDateColumn, moneyCollectionCursor.isNull(moneyCollectionCursor.getColumnIndex(DatabaseTables.moneyChequeDateColumn))?"":moneyCollectionCursor.getString(moneyCollectionCursor.getColumnIndex(DatabaseTables.moneyChequeDateColumn)));
                                    moneyCollectionRow.put(DatabaseTables.moneyCollectionNoteColumn, moneyCollectionCursor.isNull(moneyCollectionCursor.getColumnIndex(DatabaseTables.moneyCollectionNoteColumn))?"":moneyCollectionCursor.getString(moneyCollectionCursor.getColumnIndex(DatabaseTables.moneyCollectionNoteColumn)));
                                    // Type, payment status, collection date and the account
                                    // columns above are read without an isNull test, so a NULL in
                                    // any of them would drop that key from the row.
                                    moneyCollectionRow.put(DatabaseTables.moneyCollectionTypeColumn, moneyCollectionCursor.getInt(moneyCollectionCursor.getColumnIndex(DatabaseTables.moneyCollectionTypeColumn)));
                                    moneyCollectionRow.put(DatabaseTables.moneyCollectionPaymentStatusColumn, moneyCollectionCursor.getString(moneyCollectionCursor.getColumnIndex(DatabaseTables.moneyCollectionPaymentStatusColumn)));
                                    moneyCollectionRow.put(DatabaseTables.moneyCollectionMitpColumn, moneyCollectionCursor.isNull(moneyCollectionCursor.getColumnIndex(DatabaseTables.moneyCollectionMitpColumn))?"":moneyCollectionCursor.getString(moneyCollectionCursor.getColumnIndex(DatabaseTables.moneyCollectionMitpColumn)));
                                    // Unlike most text columns, a NULL status becomes the int 0
                                    // rather than "", so the key always holds a number.
                                    moneyCollectionRow.put(DatabaseTables.moneyCollectionStatusColumn, moneyCollectionCursor.isNull(moneyCollectionCursor.getColumnIndex(DatabaseTables.moneyCollectionStatusColumn))?0:moneyCollectionCursor.getInt(moneyCollectionCursor.getColumnIndex(DatabaseTables.moneyCollectionStatusColumn)));
                                    
                                    moneyCollections.put(moneyCollectionRow);
                                    moneyCollectionRow = new JSONObject();
                              }
                              // Each collection row was appended and replaced inside the loop, so
                              // the array holds one distinct object per cursor row.
                              payload.put("money_collection", moneyCollections);
                        }else{
                              payload.put("money_collection", new JSONArray());
                        }
                        
                        /*
                         * Adding Staff Expense TO Json Object
                         */
                        
                        staffExpenseCursor = database.getStaffExpenses();
                        // Expenses are nested: each expense row gets its own attachment array,
                        // read with a separate query keyed by the expense's local row id.
                        if(staffExpenseCursor != null && staffExpenseCursor.getCount() > 0){
                              hasData = true;
                              
                              while (staffExpenseCursor.moveToNext()) {
                                    
                                    staffExpenseRow.put(DatabaseTables.midColumn,       staffExpenseCursor.getInt(staffExpenseCursor.getColumnIndex(DatabaseTables.staffExpenseRowIdColumn)));
                                    // The expense id is sent as text, or as "" when NULL, under
                                    // DatabaseTables.expenseIdKey.
                                    staffExpenseRow.put(DatabaseTables.expenseIdKey, staffExpenseCursor.isNull(staffExpenseCursor.getColumnIndex(DatabaseTables.expenseIdKey)) ? "" : staffExpenseCursor.getString(staffExpenseCursor.getColumnIndex(DatabaseTables.expenseIdKey)));
                                    staffExpenseRow.put(DatabaseTables.expenseDateColumn,      staffExpenseCursor.isNull(staffExpenseCursor.getColumnIndex(DatabaseTables.expenseDateColumn))?"":staffExpenseCursor.getString(staffExpenseCursor.getColumnIndex(DatabaseTables.expenseDateColumn)));
                                    // The amount is read with getString, so it goes out as text,
                                    // for example "1200.50", or as "" when NULL. Money collection
                                    // amounts, by contrast, go out as numbers.
                                    staffExpenseRow.put(DatabaseTables.expenseAmountColumn,      staffExpenseCursor.isNull(staffExpenseCursor.getColumnIndex(DatabaseTables.expenseAmountColumn))?"":staffExpenseCursor.getString(staffExpenseCursor.getColumnIndex(DatabaseTables.expenseAmountColumn)));
                                    staffExpenseRow.put(DatabaseTables.expenseNoteColumn,  staffExpenseCursor.isNull(staffExpenseCursor.getColumnIndex(DatabaseTables.expenseNoteColumn))?"":staffExpenseCursor.getString(staffExpenseCursor.getColumnIndex(DatabaseTables.expenseNoteColumn)));
                                    // The expenseItpColumn value has no isNull test; a NULL would
                                    // leave the key out of this expense row.
                                    staffExpenseRow.put(DatabaseTables.expenseItpColumn,         staffExpenseCursor.getString(staffExpenseCursor.getColumnIndex(DatabaseTables.expenseItpColumn)));
                                    staffExpenseRow.put(DatabaseTables.expenseStatusColumn,      staffExpenseCursor.isNull(staffExpenseCursor.getColumnIndex(DatabaseTables.expenseStatusColumn))?"":staffExpenseCursor.getString(staffExpenseCursor.getColumnIndex(DatabaseTables.expenseStatusColumn)));
                                    
                                    // ------------------------- Getting and Adding Staff Expense Attachment ----------------------------//
                                    
                                    expenseAttachmentCursor = database.getStaffExpenseAttachments(staffExpenseCursor.getInt(staffExpenseCursor.getColumnIndex(DatabaseTables.staffExpenseRowIdColumn)));
                                          // Whether the attachment cursor is null or empty, the
                                          // expense row still gets a "staff_expense_attachment"
                                          // key holding an empty array. The shared
                                          // expenseAttachments array is left untouched in those
                                          // cases, so it is still empty for the next expense.
                                          if(expenseAttachmentCursor != null){
                                                if(expenseAttachmentCursor.getCount() > 0){
                                                      while (expenseAttachmentCursor.moveToNext()) {
                                                            // Each attachment carries its own local id under
                                                            // DatabaseTables.midColumn and the id of its parent
                                                            // expense. The reply's attachment list is read by
                                                            // these same keys.
                                                            expenseAttachmentRow.put(DatabaseTables.midColumn,              expenseAttachmentCursor.getInt(expenseAttachmentCursor.getColumnIndex(DatabaseTables.attachmentIdColumn)));
                                                            expenseAttachmentRow.put(DatabaseTables.attachmentStaffExpenseId,  expenseAttachmentCursor.getInt(expenseAttachmentCursor.getColumnIndex(DatabaseTables.attachmentStaffExpenseId)));
                                                            expenseAttachmentRow.put(DatabaseTables.attachmentName,               expenseAttachmentCursor.isNull(expenseAttachmentCursor.getColumnIndex(DatabaseTables.attachmentName))?"":expenseAttachmentCursor.getString(expenseAttachmentCursor.getColumnIndex(DatabaseTables.attachmentName)));
                                                            // URL, itp and utp values are read without an isNull
                                                            // test. Only the attachment name is given a ""
                                                            // fallback.
                                                            expenseAttachmentRow.put(DatabaseTables.attachmentUrl,                 expenseAttachmentCursor.getString(expenseAttachmentCursor.getColumnIndex(DatabaseTables.attachmentUrl)));
                                                            expenseAttachmentRow.put(DatabaseTables.attachmentItp,       expenseAttachmentCursor.getString(expenseAttachmentCursor.getColumnIndex(DatabaseTables.attachmentItp)));
                                                            expenseAttachmentRow.put(DatabaseTables.attachmentUtp, expenseAttachmentCursor.getString(expenseAttachmentCursor.getColumnIndex(DatabaseTables.attachmentUtp)));
                                                            
                                                            expenseAttachments.put(expenseAttachmentRow);
                                                            expenseAttachmentRow = new JSONObject();
                                                      }
                                                      
                                                      // The filled array is attached to this expense and
                                                      // the field is then replaced with an empty one. The
                                                      // next expense therefore starts with no attachments,
                                                      // while this row keeps its own array.
                                                      staffExpenseRow.put("staff_expense_attachment", expenseAttachments);
                                                      expenseAttachments = new JSONArray();
                                                      
                                                }else{
                                                      staffExpenseRow.put("staff_expense_attachment", new JSONArray());
                                                }
                                          }else{
                                                staffExpenseRow.put("staff_expense_attachment", new JSONArray());
                                          }
                                    
                                    // The expense row, with its attachment list already inside, is
                                    // appended before the field is reset for the next expense.
                                    staffExpenses.put(staffExpenseRow);
                                    staffExpenseRow = new JSONObject();
                              }
                              // Every expense row carries a "staff_expense_attachment" key,
                              // possibly an empty array, because all three branches above set it.
                              payload.put("staff_expense", staffExpenses);
                        }else{
                              payload.put("staff_expense", new JSONArray());
                        }
                        
                        /*
                         * Adding Orders TO Json Object
                         */
                        
                        orderCursor = database.getUnsyncedOrders();
                        
                        // Orders are nested like expenses: each order row gets its own
                        // "order_product" array, built from a query keyed by the order's local row
                        // id.
                        if(orderCursor != null && orderCursor.getCount() > 0){
                              hasData = true;
                              while (orderCursor.moveToNext()) {
                                    
                                    // Checked on every order before the product query runs. If the
                                    // helper's handle has been closed, it is reopened here so that
                                    // getOrderProducts can still read.
                                    if(!database.database.isOpen()) {
                                          database.open();
                                    }
                                          
                                    orderRow.put(DatabaseTables.midColumn,       orderCursor.getInt(orderCursor.getColumnIndex(DatabaseTables.orderRowIdColumn)));
                                    // Both the local id (under DatabaseTables.midColumn) and the
                                    // stored server id are sent. In the reply, the order is found
                                    // by the first and its new server id taken from the second
                                    // key.
                                    orderRow.put(DatabaseTables.orderServerIdColumn, orderCursor.getInt(orderCursor.getColumnIndex(DatabaseTables.orderServerIdColumn)));
                                    // The account id is a number when present and "" when NULL,
                                    // following the same Object-typed ternary as the account area
                                    // id.
                                    orderRow.put(DatabaseTables.orderAccountIdColumn, orderCursor.isNull(orderCursor.getColumnIndex(DatabaseTables.orderAccountIdColumn))?"":orderCursor.getInt(orderCursor.getColumnIndex(DatabaseTables.orderAccountIdColumn)));
                                    orderRow.put("account_mitp", orderCursor.getString(orderCursor.getColumnIndex("account_mitp")));
                                    orderRow.put(DatabaseTables.orderExpectedDeliveryColumn,   orderCursor.isNull(orderCursor.getColumnIndex(DatabaseTables.orderExpectedDeliveryColumn))?"":orderCursor.getString(orderCursor.getColumnIndex(DatabaseTables.orderExpectedDeliveryColumn)));
                                    orderRow.put(DatabaseTables.orderByColumn,    orderCursor.isNull(orderCursor.getColumnIndex(DatabaseTables.orderByColumn))?"":orderCursor.getString(orderCursor.getColumnIndex(DatabaseTables.orderByColumn)));
                                    // Status, date and the orderMItp value at the end of the row
                                    // are read without an isNull test, so a NULL would drop the
                                    // key.
                                    orderRow.put(DatabaseTables.orderStatusColumn,      orderCursor.getString(orderCursor.getColumnIndex(DatabaseTables.orderStatusColumn)));
                                    
                                    orderRow.put(DatabaseTables.orderDateColumn,      orderCursor.getString(orderCursor.getColumnIndex(DatabaseTables.orderDateColumn)));
                                    orderRow.put(DatabaseTables.orderTransportColumn,      orderCursor.isNull(orderCursor.getColumnIndex(DatabaseTables.orderTransportColumn))?"":orderCursor.getString(orderCursor.getColumnIndex(DatabaseTables.orderTransportColumn)));
                                    orderRow.put(DatabaseTables.orderByCustomerColumn,      orderCursor.isNull(orderCursor.getColumnIndex(DatabaseTables.orderByCustomerColumn))?"":orderCursor.getString(orderCursor.getColumnIndex(DatabaseTables.orderByCustomerColumn)));
                                    orderRow.put(DatabaseTables.orderMobileNoColumn,      orderCursor.isNull(orderCursor.getColumnIndex(DatabaseTables.orderMobileNoColumn))?"":orderCursor.getString(orderCursor.getColumnIndex(DatabaseTables.orderMobileNoColumn)));
                                    orderRow.put(DatabaseTables.orderOthersColumn,      orderCursor.isNull(orderCursor.getColumnIndex(DatabaseTables.orderOthersColumn))?"":orderCursor.getString(orderCursor.getColumnIndex(DatabaseTables.orderOthersColumn)));
                                    orderRow.put(DatabaseTables.orderMItp,  orderCursor.getString(orderCursor.getColumnIndex(DatabaseTables.orderMItp)));
                                    
                                    // ------------------------- Getting and Adding Orders Products ----------------------------//
                                    
                                          orderProductCursor = database.getOrderProducts(orderCursor.getInt(orderCursor.getColumnIndex(DatabaseTables.orderRowIdColumn)));
                                          // A null or empty product cursor gives the order an
                                          // empty "order_product" array, and the shared
                                          // orderProducts array stays empty for the next order.
                                          if(orderProductCursor != null){
                                                if(orderProductCursor.getCount() > 0){
                                                      while (orderProductCursor.moveToNext()) {
                                                            // Products send their local id plus two
                                                            // order-related ids. All of them are read with
                                                            // getInt, which has no NULL substitute.
                                                            orderProductRow.put(DatabaseTables.midColumn,              orderProductCursor.getInt(orderProductCursor.getColumnIndex(DatabaseTables.orderProductRowIdColumn)));
                                                            orderProductRow.put(DatabaseTables.orderProductServerIdColumn,  orderProductCursor.getInt(orderProductCursor.getColumnIndex(DatabaseTables.orderProductServerIdColumn)));
                                                            orderProductRow.put(DatabaseTables.orderProductOrderIdColumn,  orderProductCursor.getInt(orderProductCursor.getColumnIndex(DatabaseTables.orderProductOrderIdColumn)));
                                                            orderProductRow.put(DatabaseTables.orderProductMOrderIdColumn,  orderProductCursor.getInt(orderProductCursor.getColumnIndex(DatabaseTables.orderProductMOrderIdColumn)));
                                                            // Product id, quantity, rate and discount are read
                                                            // as strings, so they reach the server as text
                                                            // rather than JSON numbers.
                                                            orderProductRow.put(DatabaseTables.orderProductProductIdColumn,               orderProductCursor.getString(orderProductCursor.getColumnIndex(DatabaseTables.orderProductProductIdColumn)));
                                                            orderProductRow.put(DatabaseTables.orderProductQuantityColumn,                 orderProductCursor.getString(orderProductCursor.getColumnIndex(DatabaseTables.orderProductQuantityColumn)));
                                                            orderProductRow.put(DatabaseTables.orderProductRateColumn,       orderProductCursor.getString(orderProductCursor.getColumnIndex(DatabaseTables.orderProductRateColumn)));
                                                            orderProductRow.put(DatabaseTables.orderProductDiscountColumn,  orderProductCursor.getString(orderProductCursor.getColumnIndex(DatabaseTables.orderProductDiscountColumn)));
                                                            orderProductRow.put(DatabaseTables.orderProductItpColumn,       orderProductCursor.getString(orderProductCursor.getColumnIndex(DatabaseTables.orderProductItpColumn)));
                                                            orderProductRow.put(DatabaseTables.orderProductMitpColumn, orderProductCursor.getString(orderProductCursor.getColumnIndex(DatabaseTables.orderProductMitpColumn)));
                                                            
                                                            orderProducts.put(orderProductRow);
                                                            orderProductRow = new JSONObject();
                                                      }
                                                      
                                                      // The product list is attached and then replaced
                                                      // with a fresh array, so the next order's products
                                                      // do not pile onto this one.
                                                      orderRow.put("order_product", orderProducts);
                                                      orderProducts = new JSONArray();
                                                      
                                                }else{
                                                      orderRow.put("order_product", new JSONArray());
                                                }
                                          }else{
                                                orderRow.put("order_product", new JSONArray());
                                          }
                                    
                                    // The order goes into the array with its products already
                                    // nested. The reply loop later walks the products of each
                                    // order by the same "order_product" key.
                                    orders.put(orderRow);
                                    orderRow = new JSONObject();
                              }
                              payload.put("order", orders);
                        }else{
                              payload.put("order", new JSONArray());
                        }
                        
                        /*
                         * Adding Visit log TO Json Object
                         */
                        
                        visitLogCursor = database.getUnsyncedVisitLogs();
                        
                        // Visit logs are nested: each log row gets a "visit_to_reason" array, read
                        // by its local row id. Apart from hasData, this block logs one marker
                        // line.
                        if(visitLogCursor != null && visitLogCursor.getCount() > 0){
                              Log.i(SalesApplication.logTag,"visitLogCursor");
                              hasData = true;
                              while (visitLogCursor.moveToNext()) {
                                    // As in the order loop, the handle is reopened if it has been
                                    // closed, before the reason query for this log runs.
                                    if(!database.database.isOpen()) {
                                          database.open();
                                    }
                                          
                                    visitLogRow.put(DatabaseTables.midColumn,       visitLogCursor.getInt(visitLogCursor.getColumnIndex(DatabaseTables.visitLogRowIdColumn)));
                                    // The account id is a number when present and "" when NULL,
                                    // the same Object-typed choice used for orders and accounts.
                                    visitLogRow.put(DatabaseTables.logAccountIdColumn, visitLogCursor.isNull(visitLogCursor.getColumnIndex(DatabaseTables.logAccountIdColumn))?"":visitLogCursor.getInt(visitLogCursor.getColumnIndex(DatabaseTables.logAccountIdColumn)));
                                    visitLogRow.put("account_mitp", visitLogCursor.getString(visitLogCursor.getColumnIndex("account_mitp")));
                                    
                                    visitLogRow.put(DatabaseTables.logNoteColumn,       visitLogCursor.isNull(visitLogCursor.getColumnIndex(DatabaseTables.logNoteColumn))?"":visitLogCursor.getString(visitLogCursor.getColumnIndex(DatabaseTables.logNoteColumn)));
                                    visitLogRow.put(DatabaseTables.visitLogMitpColumn,       visitLogCursor.getString(visitLogCursor.getColumnIndex(DatabaseTables.visitLogMitpColumn)));
                                    // The log status is read with getInt and has no NULL fallback;
                                    // the visitLogMitpColumn value above it has none either.
                                    visitLogRow.put(DatabaseTables.logStatusColumn,      visitLogCursor.getInt(visitLogCursor.getColumnIndex(DatabaseTables.logStatusColumn)));
                                    
                                 // ------------------------- Getting and Adding Visit Reasons ----------------------------//
                                    
                                          visitToReasonCursor = database.getVisitReasons(visitLogCursor.getInt(visitLogCursor.getColumnIndex(DatabaseTables.visitLogRowIdColumn)));
                                          
                                          // A null or empty reason cursor still gives the log a
                                          // "visit_to_reason" key holding an empty array.
                                          if(visitToReasonCursor != null){
                                                if(visitToReasonCursor.getCount() > 0){
                                                      while (visitToReasonCursor.moveToNext()) {
                                                            
                                                            // Reason rows carry their own local id, two visit
                                                            // log ids and the reason id, all read with getInt.
                                                            // The reply's reason list is matched by the
                                                            // DatabaseTables.midColumn value.
                                                            visitReasonRow.put(DatabaseTables.midColumn,              visitToReasonCursor.getInt(visitToReasonCursor.getColumnIndex(DatabaseTables.visitToReasonRowIdKey)));
                                                            visitReasonRow.put(DatabaseTables.reasonVisitLogIdColumn,  visitToReasonCursor.getInt(visitToReasonCursor.getColumnIndex(DatabaseTables.reasonVisitLogIdColumn)));
                                                            visitReasonRow.put(DatabaseTables.reasonMVisitLogIdColumn,               visitToReasonCursor.getInt(visitToReasonCursor.getColumnIndex(DatabaseTables.reasonMVisitLogIdColumn)));
                                                            visitReasonRow.put(DatabaseTables.reasonIdColumn,                 visitToReasonCursor.getInt(visitToReasonCursor.getColumnIndex(DatabaseTables.reasonIdColumn)));
                                                            visitReasonRow.put(DatabaseTables.reasonStatusColumn,       visitToReasonCursor.getString(visitToReasonCursor.getColumnIndex(DatabaseTables.reasonStatusColumn)));
                                                            visitReasonRow.put(DatabaseTables.reasonItpColumn,       visitToReasonCursor.getString(visitToReasonCursor.getColumnIndex(DatabaseTables.reasonItpColumn)));
                                                            
                                                            visitToReasons.put(visitReasonRow);
                                                            visitReasonRow = new JSONObject();
                                                      }
                                                      
                                                      // The reasons are attached to this log and the
                                                      // shared array is replaced, so each log keeps only
                                                      // its own reasons.
                                                      visitLogRow.put("visit_to_reason", visitToReasons);
                                                      visitToReasons = new JSONArray();
                                                      
                                                }else{
                                                      visitLogRow.put("visit_to_reason", new JSONArray());
                                                }
                                          }else{
                                                visitLogRow.put("visit_to_reason", new JSONArray());
                                          }
                                    
                                    // The log row is appended with its reasons nested, then
                                    // swapped for a fresh object before the next log.
                                    visitLogs.put(visitLogRow);
                                    visitLogRow = new JSONObject();
                              }
                              payload.put("visit_log", visitLogs);
                        }else{
                              payload.put("visit_log", new JSONArray());
                        }
                        
                        /* Adding Staff messages to json */
                        
                        messageCursor = database.getUnsyncedStaffMessages();
                        // Unlike the other groups, the message scratch objects are explicitly
                        // replaced just before their loop begins. This guarantees the first
                        // message starts with no keys.
                        messageRow = new JSONObject();
                        messageAttachmentRow = new JSONObject();
                        
                        // Messages are the last group read; they may also set hasData.
                        if(messageCursor != null && messageCursor.getCount() > 0){
                              hasData = true;
                              while (messageCursor.moveToNext()) {
                                    // The local message id comes from DatabaseTables.rowIdColumn
                                    // and is sent under DatabaseTables.midColumn. The same column
                                    // is used for the attachment query below.
                                    messageRow.put(DatabaseTables.midColumn,       messageCursor.getInt( messageCursor.getColumnIndex(DatabaseTables.rowIdColumn)));
                                    messageRow.put(DatabaseTables.staffMessageServerIdColumn,  messageCursor.getInt( messageCursor.getColumnIndex(DatabaseTables.staffMessageServerIdColumn)));
                                    messageRow.put(DatabaseTables.staffMessageTextColumn,  messageCursor.isNull( messageCursor.getColumnIndex(DatabaseTables.staffMessageTextColumn))?"":messageCursor.getString(messageCursor.getColumnIndex(DatabaseTables.staffMessageTextColumn)));
                                    messageRow.put(DatabaseTables.staffMessageDateColumn,  messageCursor.getString(messageCursor.getColumnIndex(DatabaseTables.staffMessageDateColumn)));
                                    // Sender and receiver are numbers when present and "" when
                                    // NULL, again via an Object-typed ternary.
                                    messageRow.put(DatabaseTables.staffMessageSenderColumn,  messageCursor.isNull( messageCursor.getColumnIndex(DatabaseTables.staffMessageSenderColumn))?"":messageCursor.getInt(messageCursor.getColumnIndex(DatabaseTables.staffMessageSenderColumn)));
                                    messageRow.put(DatabaseTables.staffMessageReceiverColumn,  messageCursor.isNull( messageCursor.getColumnIndex(DatabaseTables.staffMessageReceiverColumn))?"":messageCursor.getInt(messageCursor.getColumnIndex(DatabaseTables.staffMessageReceiverColumn)));
                                    messageRow.put(DatabaseTables.staffMessageSendByColumn,  messageCursor.isNull( messageCursor.getColumnIndex(DatabaseTables.staffMessageSendByColumn))?"":messageCursor.getString(messageCursor.getColumnIndex(DatabaseTables.staffMessageSendByColumn)));
                                    messageRow.put(DatabaseTables.staffMessageItpColumn,  messageCursor.getString(messageCursor.getColumnIndex(DatabaseTables.staffMessageItpColumn)));

                                    // Attachments are fetched per message by the message's local
                                    // row id, so each query returns only that message's files.
                                    messageAttachmentCursor = database.getStaffMessageAttachments(messageCursor.getInt(messageCursor.getColumnIndex(DatabaseTables.rowIdColumn)));
                                    
                                    // This single combined test covers both a null and an empty
                                    // cursor. Either way the message gets an empty
                                    // "message_attachment" array, which is the same outcome as the
                                    // two-level checks used in the other groups.
                                    if(messageAttachmentCursor != null && messageAttachmentCursor.getCount() > 0){
                                          while (messageAttachmentCursor.moveToNext()) {
                                                // Each attachment's local id is read from
                                                // rowIdColumn and sent under
                                                // DatabaseTables.midColumn. The reply loop uses that
                                                // id to call updateStaffMessageAttachment.
                                                messageAttachmentRow.put(DatabaseTables.midColumn, messageAttachmentCursor.getInt(messageAttachmentCursor.getColumnIndex(DatabaseTables.rowIdColumn)));
                                                messageAttachmentRow.put(DatabaseTables.staffMessageAttachmentServerIdColumn, messageAttachmentCursor.getInt(messageAttachmentCursor.getColumnIndex(DatabaseTables.staffMessageAttachmentServerIdColumn)));
                                                messageAttachmentRow.put(DatabaseTables.staffMessageAttachmentNameColumn, messageAttachmentCursor.getString(messageAttachmentCursor.getColumnIndex(DatabaseTables.staffMessageAttachmentNameColumn)));
                                                messageAttachmentRow.put(DatabaseTables.staffMessageAttachmentUrlColumn, messageAttachmentCursor.getString(messageAttachmentCursor.getColumnIndex(DatabaseTables.staffMessageAttachmentUrlColumn)));
                                                messageAttachmentRow.put(DatabaseTables.staffMessageAttachmentItpColumn, messageAttachmentCursor.getString(messageAttachmentCursor.getColumnIndex(DatabaseTables.staffMessageAttachmentItpColumn)));
                                                
                                                messageAttachments.put(messageAttachmentRow);
                                                messageAttachmentRow = new JSONObject();
                                          }
                                          
                                          // The filled list is attached to this message and
                                          // replaced, so the next message starts with an empty
                                          // list.
                                          messageRow.put("message_attachment", messageAttachments);
                                          messageAttachments = new JSONArray();
                                          
                                    } else {
                                          messageRow.put("message_attachment", new JSONArray());
                                    }
                                    
                                    messages.put(messageRow);
                                    messageRow = new JSONObject();
                              }
                              // After being put into the payload, the messages field is pointed at
                              // a new array. The payload keeps its own reference to the filled
                              // one.
                              payload.put("message", messages);
                              messages = new JSONArray();
                        }else{
                              payload.put("message", new JSONArray());
                        }     
                        
                        
                        
                        // The request is made only when at least one top-level group had rows.
                        // Otherwise no preference is read and no network call happens.
                        if(hasData) {
                              
                              // The same preferences object is used again in the error branch to
                              // write serverLogin, so it is read once here for both purposes.
                              SharedPreferences preferences = context.getSharedPreferences(SalesApplication.dataFolder,Context.MODE_APPEND);
                              
                              userName = preferences.getString(SalesApplication.username, "");
                              password = preferences.getString(SalesApplication.password, "");
                              // These fall back to "" and 0 when nothing has been stored under the
                              // keys.
                              staffId = preferences.getInt(SalesApplication.staffId, 0);
                              
                              
                              // The debug log line contains the user name, the staff id and the
                              // entire payload. The password is not included.
                              Log.d(SalesApplication.logTag,"SENDING DATA : " + userName + " " + staffId + " => " + payload);
                              
                              // The device id from SalesApplication.getDeviceUuid is sent along
                              // with the credentials and the payload. The next step handles a null
                              // reply separately from a parsed one.
                              response = ApiClient.addNewData(userName, password, staffId, payload,SalesApplication.getDeviceUuid(context));
                              
      
                              /* getting result from server and saving it to local database */
                              
                              try {
                                    // A null reply makes no database change; it only sets the
                                    // retry message.
                                    if(response != null){
                                          // getString throws JSONException when "result" is
                                          // missing. That exception lands in the inner catch, so a
                                          // malformed reply changes nothing locally.
                                          if(response.getString("result").equals("success")){
                                                
                                                // All reply groups are read from the "data" object,
                                                // and getJSONObject throws if it is missing or is
                                                // not an object.
                                                JSONObject data = response.getJSONObject("data");
                                                
                                                // All eight arrays are fetched before any local
                                                // write. A reply missing any one of them therefore
                                                // throws here, before a single row is updated.
                                                JSONArray accountsArray = data.getJSONArray("account");
                                                JSONArray accountTempArray = data.getJSONArray("account_temp");
                                                JSONArray staffVisitArray = data.getJSONArray("staff_visit");
                                                JSONArray staffExpenseArray = data.getJSONArray("staff_expense");
                                                JSONArray ordersArray = data.getJSONArray("order");
                                                // The value is discarded here, but the call still
                                                // requires the "message" key to be an array. The
                                                // messages are read again further down for their
                                                // updates.
                                                data.getJSONArray("message");
                                                JSONArray moneyCollectionArray = data.getJSONArray("money_collection");
                                                JSONArray visitLogArray = data.getJSONArray("visit_log");
                                                
                                                //-------------------------------------------- Updating Accounts ---------------------------------------------//
                                                if(!database.database.isOpen()) {
                                                      database.open();
                                                }
                                                
                                                // Each echoed account is matched to its local row by
                                                // the DatabaseTables.midColumn value it was sent
                                                // with. For example, if local row 14 comes back with
                                                // server id 902, then updateAccount(14, 902, name,
                                                // utp) records that id on row 14.
                                                for (int i = 0; i < accountsArray.length(); i++) {
                                                      
                                                      // The value was sent as a long from getLong, but it
                                                      // is read back with getInt, so it must fit in an
                                                      // int.
                                                      int rowId = accountsArray.getJSONObject(i).getInt(DatabaseTables.midColumn);
                                                      int serverId = accountsArray.getJSONObject(i).getInt(DatabaseTables.accountServerIdColumn);
                                                      // A null name in the reply becomes "", while a
                                                      // missing utp value throws and ends the update loop.
                                                      String name = accountsArray.getJSONObject(i).isNull(DatabaseTables.accountNameColumn)?"":accountsArray.getJSONObject(i).getString(DatabaseTables.accountNameColumn);
                                                      String utp = accountsArray.getJSONObject(i).getString(DatabaseTables.accountUtpColumn);
                                                      
                                                      database.updateAccount(rowId, serverId, name, utp);
                                                      
                                                } 
                                                
                                                //-------------------------------------------------------------------------------------------------------//
                                                
                                                for (int i = 0; i < accountTempArray.length(); i++) {
                                                      
                                                      int rowId = accountTempArray.getJSONObject(i).getInt(DatabaseTables.midColumn);
                                                      // Acknowledged temporary accounts are deleted by
                                                      // their local id instead of being updated. A temp
                                                      // row that the server leaves out of its reply stays
                                                      // in place.
                                                      database.deleteTempAccount(rowId);
                                                      
                                                }
                                                
                                                
                                                // For each visit, the reply supplies the server id,
                                                // the account id and utp, and updateStaffVisit
                                                // writes them to the row found by its local id.
                                                for (int i = 0; i < staffVisitArray.length(); i++) {
                                                      
                                                      
                                                      int rowId = staffVisitArray.getJSONObject(i).getInt(DatabaseTables.midColumn);
                                                      int serverId = staffVisitArray.getJSONObject(i).getInt(DatabaseTables.staffVisitServerIdColumn);
                                                      int accountId = staffVisitArray.getJSONObject(i).getInt(DatabaseTables.visitAccountIdColumn);
                                                      String utp = staffVisitArray.getJSONObject(i).getString(DatabaseTables.staffVisitUtpColumn);
                                                      
                                                      database.updateStaffVisit(rowId, serverId, accountId, utp);
                                                      
                                                }
                                                
                                                // Expenses are updated first and their attachments
                                                // afterwards. The attachment updates need the
                                                // serverId read from this same reply entry.
                                                for (int i = 0; i < staffExpenseArray.length(); i++) {
                                                      
                                                      
                                                      int rowId = staffExpenseArray.getJSONObject(i).getInt(DatabaseTables.midColumn);
                                                      int serverId = staffExpenseArray.getJSONObject(i).getInt(DatabaseTables.staffExpenseServerIdColumn);
                                                      String utp = staffExpenseArray.getJSONObject(i).getString(DatabaseTables.staffExpenseUtpColumn);
                                                      // Every expense entry in the reply must carry a
                                                      // "staff_expense_attachment" array; if it is
                                                      // missing, an exception is thrown before
                                                      // updateStaffExpense runs for this entry.
                                                      JSONArray attachmentsArray = staffExpenseArray.getJSONObject(i).getJSONArray("staff_expense_attachment");
                                                      
                                                      // The expense row takes its server id and utp before
                                                      // any of its attachments are touched.
                                                      database.updateStaffExpense(rowId, serverId, utp);
                                                      
                                                      // Each attachment gets its own server id, URL and
                                                      // utp, plus the expense's serverId as its parent.
                                                      // This inner loop runs once per attachment listed in
                                                      // the reply.
                                                      for (int j = 0; j < attachmentsArray.length(); j++) {
                                                            int attachmentRowId = attachmentsArray.getJSONObject(j).getInt(DatabaseTables.midColumn);
                                                            int attachmentId = attachmentsArray.getJSONObject(j).getInt(DatabaseTables.attachmentServerId);
                                                            String url = attachmentsArray.getJSONObject(j).getString(DatabaseTables.attachmentUrl);
                                                            String attachmentUtp = attachmentsArray.getJSONObject(j).getString(DatabaseTables.attachmentUtp);
                                     
                                                            database.updateExpenseAttachment(attachmentRowId, attachmentId, serverId, url, attachmentUtp);
                                                            // The file itself follows under the expense's server
                                                            // id, from the path the phone saved it at.
                                                            ApiClient.uploadStaffExpenseFile(serverId, database.getExpenseAttachmentPath(serverId, true));
                                                      }
                                                      
                                                }
                                                
                                                // For each order, the row is updated first, then its
                                                // products and then its first log entries. Products
                                                // and log entries both depend on values from this
                                                // order's reply entry.
                                                for (int i = 0; i < ordersArray.length(); i++) {
                                                      
                                                      
                                                      int rowId = ordersArray.getJSONObject(i).getInt(DatabaseTables.midColumn);
                                                      int serverId = ordersArray.getJSONObject(i).getInt(DatabaseTables.orderServerIdColumn);
                                                      int accountId = ordersArray.getJSONObject(i).getInt(DatabaseTables.orderAccountIdColumn);
                                                      String date = ordersArray.getJSONObject(i).getString(DatabaseTables.orderDateColumn);
                                                      String utp = ordersArray.getJSONObject(i).getString(DatabaseTables.orderUtpColumn);
                                                      
                                                      JSONArray orderProductArray = ordersArray.getJSONObject(i).getJSONArray("order_product");
                                                      // Both "order_product" and "first_order_log" are
                                                      // required on every order entry. If either is
                                                      // missing, the exception stops the updates at this
                                                      // order, while the orders before it have already
                                                      // been saved.
                                                      JSONArray orderLogArray = ordersArray.getJSONObject(i).getJSONArray("first_order_log");
                                                      
                                                      // Server id, account id, date and utp from the reply
                                                      // are written to the local order found by its
                                                      // DatabaseTables.midColumn value.
                                                      database.updateOrderTab(rowId, serverId, accountId, date, utp);
                                                      
                                                      // getJSONArray throws rather than returning null, so
                                                      // this test always passes. A missing product array
                                                      // has already been handled by the exception above.
                                                      if(orderProductArray != null){
                                                            for (int j = 0; j < orderProductArray.length(); j++) {
                                                                  int orderProductRowId = orderProductArray.getJSONObject(j).getInt(DatabaseTables.midColumn);
                                                                  int orderProductServerId = orderProductArray.getJSONObject(j).getInt(DatabaseTables.orderProductServerIdColumn);
                                                                  String orderProductUtp = orderProductArray.getJSONObject(j).getString(DatabaseTables.orderProductUtpColumn);
                                                                  
                                                                  // Each product is found by its own local id and
                                                                  // given its server id together with the order's
                                                                  // serverId, which links it to the server copy of its
                                                                  // order.
                                                                  database.updateOrderProductByRowId(orderProductRowId, orderProductServerId, serverId, orderProductUtp);
                                                            }
                                                      }
                                                      
                                                      // An empty log array skips the inner loop entirely.
                                                      // A non-empty one is stored entry by entry.
                                                      if(orderLogArray.length() > 0){
                                                            
                                                            for (int j = 0; j < orderLogArray.length(); j++) {
                                                                  int orderLogServerId = orderLogArray.getJSONObject(j).getInt(DatabaseTables.idColumn);
                                                                  int orderLogOrderId = orderLogArray.getJSONObject(j).getInt(DatabaseTables.orderLogOrderIdColumn);
                                                                  // A null message id becomes 0 and a null status
                                                                  // becomes 0 below. A null author or type becomes "",
                                                                  // while date, log text, itp and utp are required.
                                                                  int orderLogMessageId = orderLogArray.getJSONObject(j).isNull(DatabaseTables.orderLogMessageIdColumn)?0:orderLogArray.getJSONObject(j).getInt(DatabaseTables.orderLogMessageIdColumn);
                                                                  String orderLogDate = orderLogArray.getJSONObject(j).getString(DatabaseTables.orderLogDate);
                                                                  String orderLog = orderLogArray.getJSONObject(j).getString(DatabaseTables.orderLogColumn);
                                                                  String orderLogBy = orderLogArray.getJSONObject(j).isNull(DatabaseTables.orderLogByColumn)?"":orderLogArray.getJSONObject(j).getString(DatabaseTables.orderLogByColumn);
                                                                  String orderLogType = orderLogArray.getJSONObject(j).isNull(DatabaseTables.orderLogTypeColumn)?"":orderLogArray.getJSONObject(j).getString(DatabaseTables.orderLogTypeColumn);
                                                                  String orderLogItp = orderLogArray.getJSONObject(j).getString(DatabaseTables.orderLogItpColumn);
                                                                  String orderLogUtp = orderLogArray.getJSONObject(j).getString(DatabaseTables.orderLogUtpColumn);
                                                                  int orderLogStatus = orderLogArray.getJSONObject(j).isNull(DatabaseTables.orderLogStatusColumn)?0:orderLogArray.getJSONObject(j).getInt(DatabaseTables.orderLogStatusColumn);
                                                                  
                                                                  // The handle is checked for every log entry, because
                                                                  // existsByServerId and the insert or update that
                                                                  // follow need it open.
                                                                  if(!database.database.isOpen()) {
                                                                        database.open();
                                                                  }
                                                                  
                                                                  // This is an upsert keyed by the log's server id: an
                                                                  // entry already stored locally is updated, and a new
                                                                  // one is inserted. Receiving the same log in several
                                                                  // replies therefore never creates a duplicate row.
                                                                  if(database.existsByServerId("order_log", orderLogServerId)) {
                                                                        database.updateOrderLog(orderLogServerId, orderLogOrderId, orderLogMessageId, orderLogDate, orderLog, orderLogBy, orderLogType, orderLogItp, orderLogUtp, orderLogStatus);
                                                                  } else {
                                                                        // The insert passes the context, the server-provided
                                                                        // values, 0 in two id positions and true as its
                                                                        // final argument.
                                                                        database.insertOrderLog(context, orderLogServerId, orderLogOrderId, 0, orderLogMessageId, 0, orderLogDate, orderLog, orderLogBy, orderLogType, orderLogItp, orderLogUtp, orderLogStatus, true);
                                                                  }
                                                                  
                                                                  
                                                            }
                                                      }
                                                }
                                                
                                                // Message updates use the array from the reply
                                                // again. The earlier fetch of this key only proved
                                                // that it exists.
                                                JSONArray messagesArray = data.getJSONArray("message");
                                                // getJSONArray never returns null, so this block
                                                // always runs once the key exists.
                                                if(messagesArray != null){
                                                      for (int i = 0; i < messagesArray.length(); i++) {
                                                            
                                                            int rowId = messagesArray.getJSONObject(i).getInt(DatabaseTables.midColumn);
                                                            int serverId = messagesArray.getJSONObject(i).getInt(DatabaseTables.staffMessageServerIdColumn);
                                                            String date = messagesArray.getJSONObject(i).getString(DatabaseTables.staffMessageDateColumn);
                                                            String utp = messagesArray.getJSONObject(i).getString(DatabaseTables.staffMessageUtpColumn);
    
                                                            // Each message row takes its server id, date and
                                                            // utp, matched by the local id it was sent with.
                                                            database.updateStaffMessageSync(rowId, serverId, date, utp);
                                                            
                                                            // Each message entry must include a
                                                            // "message_attachment" array. Its entries are then
                                                            // logged and updated one by one.
                                                            JSONArray messageAttachmentArray = messagesArray.getJSONObject(i).getJSONArray("message_attachment");
                                                            for (int j = 0; j < messageAttachmentArray.length(); j++) {
                                                                  Log.d(SalesApplication.logTag, "Message Attachment Updating :" + j);
                                                                  int attachRowId = messageAttachmentArray.getJSONObject(j).getInt(DatabaseTables.midColumn);
                                                                  int attachServerId = messageAttachmentArray.getJSONObject(j).getInt(DatabaseTables.staffMessageAttachmentServerIdColumn);
                                                                  String url = messageAttachmentArray.getJSONObject(j).getString(DatabaseTables.staffMessageAttachmentUrlColumn);
                                                                  String attachUtp = messageAttachmentArray.getJSONObject(j).getString(DatabaseTables.staffMessageAttachmentUtpColumn);
                                                                  
                                                                  // Attachments are updated with the message's
                                                                  // serverId as their parent, read from the same reply
                                                                  // entry.
                                                                  database.updateStaffMessageAttachment(attachRowId, attachServerId, serverId, url, attachUtp);
                                                                  
                                                            }
                                                            
                                                      }
                                                      
                                                }
                                                
                                                // Money collections are matched by local id and
                                                // updated with the server id, account id and utp.
                                                for (int i = 0; i < moneyCollectionArray.length(); i++) {
                                                      
                                                      int rowId = moneyCollectionArray.getJSONObject(i).getInt(DatabaseTables.midColumn);
                                                      int serverId = moneyCollectionArray.getJSONObject(i).getInt(DatabaseTables.moneyCollectionServerIdColumn);
                                                      // A null account id in the reply becomes 0 instead
                                                      // of throwing. The other three values are required.
                                                      int accountId = moneyCollectionArray.getJSONObject(i).isNull(DatabaseTables.collectionAccountIdColumn)?0:moneyCollectionArray.getJSONObject(i).getInt(DatabaseTables.collectionAccountIdColumn);
                                                      String utp = moneyCollectionArray.getJSONObject(i).getString(DatabaseTables.moneyCollectionUtpColumn);
                                                      
                                                      database.updateMoneyCollection(rowId, serverId, accountId, utp);
                                                      
                                                }
                                                
                                                // Visit logs and their reasons are updated last,
                                                // after messages and money collections.
                                                for (int i = 0; i < visitLogArray.length(); i++) {
                                                      
                                                      
                                                      int rowId = visitLogArray.getJSONObject(i).getInt(DatabaseTables.midColumn);
                                                      int serverId = visitLogArray.getJSONObject(i).getInt(DatabaseTables.logServerIdColumn);
                                                      // The account id is required here and read with
                                                      // getInt; a null or missing value throws and stops
                                                      // the remaining updates.
                                                      int accountId = visitLogArray.getJSONObject(i).getInt(DatabaseTables.logAccountIdColumn);
                                                      String itp = visitLogArray.getJSONObject(i).getString(DatabaseTables.logItpColumn);
                                                      String utp = visitLogArray.getJSONObject(i).getString(DatabaseTables.logUtpColumn);
                                                      
                                                      // "visit_to_reason" is read before updateVisitLog
                                                      // runs. If it is missing, this log is never updated
                                                      // and the loop stops.
                                                      JSONArray reasonsArray = visitLogArray.getJSONObject(i).getJSONArray("visit_to_reason");
                                                      
                                                      database.updateVisitLog(rowId, serverId, accountId, itp, utp);
                                                      
                                                      // This test is always true, because a missing array
                                                      // has already thrown.
                                                      if(reasonsArray != null){
                                                            for (int j = 0; j < reasonsArray.length(); j++) {
                                                                  int reasonRowId = reasonsArray.getJSONObject(j).getInt(DatabaseTables.midColumn);
                                                                  int reasonServerId = reasonsArray.getJSONObject(j).getInt(DatabaseTables.reasonServerIdColumn);
                                                                  String reasonUtp = reasonsArray.getJSONObject(j).getString(DatabaseTables.reasonUtpColumn);
                                                                  
                                                                  // Each reason row is found by its local id and gets
                                                                  // its own server id plus the visit log's serverId as
                                                                  // its parent.
                                                                  database.updateVisitToReason(reasonRowId, reasonServerId, serverId, reasonUtp);
                                                            }
                                                      }
                                                }
                                                
                                                // This line is reached only after every update loop
                                                // has finished without an exception. It is the only
                                                // place that sets the success message.
                                                resultMessage = "New Data Send/Save Successfully";
                                                
                                                
                                                
                                                
                                          }else if(response.getString("result").equals("error")){
                                                // An "invalid_data_error" is only logged together
                                                // with the whole reply, and no local row is changed.
                                                // Any other error type is treated as a login
                                                // problem.
                                                if(response.getString("error_type").equals("invalid_data_error")) {
                                                      Log.e(SalesApplication.logTag,"Error Invalid Data : " + response);
                                                } else {
                                                      
                                                      // commit writes the flag synchronously before the
                                                      // services are stopped or the login screen opens, so
                                                      // later readers of the preference see true.
                                                      SharedPreferences.Editor editor = preferences.edit();
                                                      editor.putBoolean(SalesApplication.serverLogin, true);
                                                      editor.commit();
                                                      
                                                      // Both auto-sync services are stopped so that they
                                                      // issue no further requests until the user signs in
                                                      // again.
                                                      context.stopService(new Intent(context,CheckAutoSyncSendingOrder.class));
                                                      context.stopService(new Intent(context,CheckAutoSyncReceiveOrder.class));
                                                      
                                                      // The login screen opens only while the app is in
                                                      // the foreground. In the background, the preference
                                                      // flag and the stopped services are the only visible
                                                      // effects.
                                                      if(InternetConnection.isAppInForeground(context)) {
                                                            Intent login = new Intent(SendingDataService.this, LoginActivity.class);
                                                            // Starting an activity from a service's application
                                                            // object needs FLAG_ACTIVITY_NEW_TASK. CLEAR_TASK
                                                            // removes the existing activities from that task, so
                                                            // back does not return to them.
                                                            login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                            getApplication().startActivity(login);
                                                      }
                                                }
                                          }
                                          
                                    }else{
                                          // A null reply leaves the database as it was and only
                                          // changes the logged message.
                                          resultMessage = "Please Try Again Later";
                                    }
                                    
                              } catch (JSONException e) {
                                    // Any JSON failure while reading the reply ends up here.
                                    // Updates that were made before the failing entry stay in the
                                    // database.
                                    Log.e(SalesApplication.logTag,"Error in Result :" + e.getLocalizedMessage() + " \n => " + e.getMessage());
                              }
                        } else {
                              // This branch runs when no group had rows, so nothing is sent and no
                              // credentials are read.
                              Log.e(SalesApplication.logTag,"Internet not available : Is data to send - " + hasData);
                        }
                        
                        
                  }catch (JSONException e) {
                        // JSONException is a subclass of Exception, so it must be caught first; in
                        // the reverse order the second clause would be unreachable and would not
                        // compile.
                        Log.e(SalesApplication.logTag,"JSON Exception : "+ e.getLocalizedMessage());
                  }catch (Exception e) {
                        Log.e(SalesApplication.logTag,"Exception : "+ e.getLocalizedMessage());
                  }finally{
                        // This runs after success, after either catch clause and after the no-data
                        // branch, closing whichever of the listed cursors were assigned.
                        if(accountCursor != null){
                              accountCursor.close();
                        }
                        if(accountTempCursor != null){
                              accountTempCursor.close();
                        }
                        if(staffVisitCursor != null){
                              staffVisitCursor.close();
                        }
                        if(staffExpenseCursor != null){
                              staffExpenseCursor.close();
                        }
                        if(orderCursor != null){
                              orderCursor.close();
                        }
                        if(orderProductCursor != null){
                              orderProductCursor.close();
                        }
                        
                        // The close happens only when a helper exists and its handle is still
                        // open, so a run that failed before the database was opened does not try
                        // to close it.
                        if(database !=null && database.database.isOpen()){
                              database.close();
                        }
                        
                        // The logged message is whatever resultMessage holds at this point,
                        // whether a run set it or not.
                        Log.d(SalesApplication.logTag,"Sending : " + resultMessage) ;
                  }
            } else {
                  // Without a connection, the database is never opened and no cursor is created,
                  // so the finally block above does not run for this path.
                  Log.d(SalesApplication.logTag,"Internet Connection Not Available " + resultMessage);
            }
      }
}
