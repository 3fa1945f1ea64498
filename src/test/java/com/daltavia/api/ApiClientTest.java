/*
 * Calls ApiClient's static methods against the web service that TestPhone serves, and checks both
 * the answers and the rows the service stores. The device id is read once per test and sent with
 * every call. The paging test feeds each page's per-table utp and last_id back into the next
 * request, and stops when flag is false.
 */
package com.daltavia.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.daltavia.TestPhone;
import com.daltavia.config.SalesApplication;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's ApiClient against the stand-in web service: login, get_data with paging, add_new_data_staff. */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
  TestPhone phone;
  /**
   * The id the app reports for this phone, passed to every call.
   */
  String device;

  @Before
  public void setUp() throws Exception {
    phone = new TestPhone();
    device = SalesApplication.getDeviceUuid(phone.app);
  }

  @After
  public void tearDown() {
    phone.stop();
  }

  JSONObject login(String email, String password) {
    return ApiClient.loginStaff(email, password, device, "1.0", 1);
  }

  /** A table entry as DatabaseTables.getTablesAsJson sends it: "" for what the phone has not got yet. */
  static JSONObject table(String name, String utp, String lastId) throws Exception {
    // Empty utp and last_id ask for every row of the table.
    return new JSONObject().put("name", name).put("utp", utp).put("last_id", lastId);
  }

  @Test
  public void loginAnswersSuccessWrongPasswordAndUnknownDevice() throws Exception {
    JSONObject ok = login("ravi@example.com", "ravi123");
    assertEquals("success", ok.getString("result"));
    assertEquals(11, ok.getInt("user_id"));
    assertEquals(1, ok.getInt("staff_id"));
    assertEquals(0, ok.getInt("status"));
    assertEquals("2014-01-10 09:00:00", ok.getString("utp"));

    JSONObject wrong = login("ravi@example.com", "nope");
    assertEquals("error", wrong.getString("result"));
    assertTrue(wrong.getString("msg").length() > 0);

    JSONObject unknown = login("asha@example.com", "asha123");
    // A known staff login from a device the service does not know gets a device error with status
    // -1.
    assertEquals("device_error", unknown.getString("error_type"));
    assertEquals(-1, unknown.getInt("status"));
  }

  @Test
  public void getDataReturnsTheAskedTablesAndPagesWithoutRepeats() throws Exception {
    JSONArray asked = new JSONArray().put(table("area", "", "")).put(table("product", "", ""));
    // Key 0 asks for the first page; flag false means nothing is left, so 4 areas and 3 products
    // come back at once.
    JSONObject all = ApiClient.getData("ravi@example.com", "ravi123", 1, device, asked, 0, true);
    assertEquals("success", all.getString("result"));
    assertFalse(all.getBoolean("flag"));
    assertEquals(4, all.getJSONObject("data").getJSONArray("area").length());
    assertEquals(3, all.getJSONObject("data").getJSONArray("product").length());

    // With pages of 3, the 7 rows need more than one page.
    phone.server.pageSize(3);
    Set<String> seen = new HashSet<String>();
    int key = 0, pages = 0;
    JSONObject page;
    do {
      page = ApiClient.getData("ravi@example.com", "ravi123", 1, device, asked, key, true);
      pages++;
      JSONArray tables = page.getJSONArray("tables");
      for (int i = 0; i < tables.length(); i++) {
        JSONObject t = tables.getJSONObject(i);
        String name = t.getString("name");
        JSONArray rows = page.getJSONObject("data").optJSONArray(name);
        for (int r = 0; rows != null && r < rows.length(); r++)
          assertTrue("repeated " + name, seen.add(name + rows.getJSONObject(r).getInt("id")));
        // as FirstSyncTask stores them through updateTables, read back by getTablesAsJson
        asked.put(name.equals("area") ? 0 : 1, table(name, t.optString("utp", ""), t.optString("last_id", "")));
      }
      // The key the service returns goes into the next call.
      key = page.getInt("key");
    } while (page.getBoolean("flag"));
    assertTrue(pages > 1);
    // The paged rows add up to the same 7 as the single answer.
    assertEquals(7, seen.size());

    // the service answers in UTF-8: a name in another script comes back as it was stored
    int id = phone.server.add("transport", new JSONObject().put("name", "Śrī Sāī Cargo").put("status", 0));
    JSONArray transports = ApiClient.getData("ravi@example.com", "ravi123", 1, device,
        new JSONArray().put(table("transport", "", "")), 0, true).getJSONObject("data").getJSONArray("transport");
    // The newly added row comes back last, with its id and its name unchanged.
    assertEquals(id, transports.getJSONObject(transports.length() - 1).getInt("id"));
    assertEquals("Śrī Sāī Cargo", transports.getJSONObject(transports.length() - 1).getString("name"));
  }

  @Test
  public void aFailedUploadAnswersNothingRatherThanTheLastAnswer() throws Exception {
    assertEquals("success", login("ravi@example.com", "ravi123").getString("result"));
    // The login just before means a previous successful answer exists, and a failed upload must
    // give null rather than that answer.
    assertNull(ApiClient.uploadFile(1, "/no/such/route.png"));
    assertEquals("success", login("ravi@example.com", "ravi123").getString("result"));
    assertNull(ApiClient.uploadStaffExpenseFile(1, "/no/such/ticket.png"));
  }

  @Test
  public void addNewDataStoresASentOrderWithItsProduct() throws Exception {
    int before = phone.server.rows("ordertab").size();
    // an order row as SendingDataService builds it
    JSONObject product = new JSONObject().put("mid", 5).put("server_id", 0).put("order_id", 0)
        .put("m_order_id", 3).put("product_id", "1").put("quantity", "4").put("rate", "120")
        .put("discount", "0").put("itp", "2014-02-01 10:00:00").put("mitp", "2014-02-01 10:00:00");
    JSONObject order = new JSONObject().put("mid", 3).put("server_id", 0).put("account_id", 1)
        .put("account_mitp", "").put("expected_delivery", "2014-02-05").put("order_by", "Ravi")
        .put("order_status", "0").put("order_date", "2014-02-01").put("transport", "")
        .put("order_by_customer", "").put("mobile_no", "").put("others", "")
        .put("mitp", "2014-02-01 10:00:00").put("order_product", new JSONArray().put(product));
    JSONObject data = new JSONObject().put("account", new JSONArray()).put("order", new JSONArray().put(order));

    JSONObject answer = ApiClient.addNewData("ravi@example.com", "ravi123", 1, data, device);
    assertEquals("success", answer.getString("result"));
    JSONObject sent = answer.getJSONObject("data").getJSONArray("order").getJSONObject(0);
    // The mid values come back unchanged, so the phone can match each reply to its local row.
    assertEquals(3, sent.getInt("mid"));
    JSONObject sentProduct = sent.getJSONArray("order_product").getJSONObject(0);
    assertEquals(5, sentProduct.getInt("mid"));

    List<JSONObject> orders = phone.server.rows("ordertab");
    assertEquals(before + 1, orders.size());
    JSONObject stored = orders.get(orders.size() - 1);
    // The server_id in the reply is the id of the row the service stored.
    assertEquals(sent.getInt("server_id"), stored.getInt("id"));
    // The stored staff_id comes from the credentials, not from the order data.
    assertEquals(1, stored.getInt("staff_id"));
    assertEquals(1, stored.getInt("account_id"));
    List<JSONObject> products = phone.server.rows("order_product");
    JSONObject storedProduct = products.get(products.size() - 1);
    assertEquals(sentProduct.getInt("server_id"), storedProduct.getInt("id"));
    // The product is linked to the stored order's id even though it was sent with order_id 0.
    assertEquals(stored.getInt("id"), storedProduct.getInt("order_id"));
    assertEquals("1", storedProduct.getString("product_id"));
  }
}
