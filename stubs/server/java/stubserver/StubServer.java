/*
 * Stand-in for the company's sales web service, which cannot be had (stubs/server, started by the tests and
 * by the README's start command, which point ApiClient.HOST_URL / BASE_URL at hostUrl() / baseUrl()).
 * It answers the calls of com.daltavia.api.ApiClient (POST {host}ws_staff/1.1/ws/<name>, form-encoded or
 * multipart) and the plain GETs of file URLs, doing the work for real on its own data: the seed file
 * stubs/server/seed.json is loaded into memory, logins are checked against it, get_data serves the rows
 * newer than what the client says it has, add_new_data_staff stores the sent rows under new server ids,
 * uploads are kept and served back. It listens on 127.0.0.1 only.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StubServer {
	public static final String DEFAULT_SEED = "stubs/server/seed.json";
	static final String WS_PATH = "/ws_staff/1.1/ws/";
	/** Tables that are the service's own records, never served by get_data. */
	static final List<String> INTERNAL = Arrays.asList("users", "password_reset", "account_temp", "file");

	private final HttpServer http;
	private final String hostUrl;
	/** Every table by name: its rows in the order they were stored. */
	private final Map<String, List<JSONObject>> tables = new LinkedHashMap<String, List<JSONObject>>();
	/** Files it serves, by path (see canonical); seed files are placeholders, uploads keep their bytes. */
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final List<String> calls = new ArrayList<String>();
	private int pageSize = 100;

	private StubServer(int port, String seedPath) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		hostUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
		String seed = new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8);
		try {
			JSONObject json = new JSONObject(seed.replace("{host}", hostUrl));
			for (Iterator<String> it = json.keys(); it.hasNext();) {
				String name = it.next();
				if (json.get(name) instanceof JSONArray) {
					JSONArray rows = json.getJSONArray(name);
					for (int i = 0; i < rows.length(); i++) {
						table(name).add(rows.getJSONObject(i));
						// Seed rows that point at a file of this server get a placeholder for it
						for (Iterator<String> keys = rows.getJSONObject(i).keys(); keys.hasNext();) {
							Object value = rows.getJSONObject(i).get(keys.next());
							if (value instanceof String && ((String) value).startsWith(hostUrl)) {
								String path = canonical(((String) value).substring(hostUrl.length()));
								files.put(path, placeholder(path));
							}
						}
					}
				}
			}
		} catch (JSONException e) {
			throw new IOException("Bad seed file " + seedPath + ": " + e.getMessage(), e);
		}
		http.createContext("/", this::handle);
	}

	/** Starts it on 127.0.0.1:port (0 = a free port) with the seed file at DEFAULT_SEED. */
	public static StubServer start(int port) throws IOException {
		return start(port, DEFAULT_SEED);
	}

	public static StubServer start(int port, String seedPath) throws IOException {
		StubServer server = new StubServer(port, seedPath);
		server.http.start();
		return server;
	}

	/** Manual run: java stubserver.StubServer [port [seed.json]] */
	public static void main(String[] args) throws IOException {
		StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0,
				args.length > 1 ? args[1] : DEFAULT_SEED);
		System.out.println("Stub sales service at " + server.hostUrl() + " (ApiClient.HOST_URL), calls under "
				+ server.baseUrl());
	}

	public void stop() {
		http.stop(0);
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** The value for ApiClient.HOST_URL: http://127.0.0.1:port/ */
	public String hostUrl() {
		return hostUrl;
	}

	/** The value for ApiClient.BASE_URL. */
	public String baseUrl() {
		return hostUrl + WS_PATH.substring(1);
	}

	/** Rows per get_data page (default 100). */
	public synchronized StubServer pageSize(int rows) {
		pageSize = rows;
		return this;
	}

	/** What it received, in order: the endpoint name of each call, the path of each GET. */
	public synchronized List<String> calls() {
		return new ArrayList<String>(calls);
	}

	/** Copies of the current rows of a table (also users, password_reset, account_temp, file). */
	public synchronized List<JSONObject> rows(String name) {
		List<JSONObject> copies = new ArrayList<JSONObject>();
		try {
			for (JSONObject row : table(name)) {
				copies.add(new JSONObject(row.toString()));
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return copies;
	}

	/** Stores a row as the company adds one on the service (next id, utp now, get_data serves it); returns its id. */
	public synchronized int add(String name, JSONObject row) throws JSONException {
		return insert(name, row).getInt("id");
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		try {
			byte[] body = readAll(exchange);
			// The raw target: the help PDF's URL has a double slash that URI parsing would take for a host
			String path = exchange.getRequestURI().toString().replaceAll("[?#].*", "");
			if (!path.startsWith(WS_PATH)) {
				calls.add(path);
				byte[] file = files.get(canonical(path));
				if (file == null && canonical(path).matches("assets/help/[^/]+\\.pdf")) {
					file = pdf("Help: log in with your company e-mail, sync, then take orders.");
				}
				if (file == null) {
					send(exchange, 404, "text/plain", ("No file at " + path).getBytes(StandardCharsets.US_ASCII));
				} else {
					send(exchange, 200, contentType(path), file);
				}
				return;
			}
			String name = path.substring(WS_PATH.length());
			calls.add(name);
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			JSONObject answer;
			if (type != null && type.startsWith("multipart/form-data")) {
				answer = upload(name, multipart(body, type));
			} else {
				answer = call(name, form(new String(body, StandardCharsets.UTF_8)));
			}
			send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
		} catch (JSONException | RuntimeException e) {
			send(exchange, 500, "text/plain", ("Error: " + e).getBytes(StandardCharsets.UTF_8));
		} finally {
			exchange.close();
		}
	}

	private JSONObject call(String name, Map<String, String> p) throws JSONException {
		switch (name) {
		case "login_staff": return login(p);
		case "register_device": return registerDevice(p);
		case "forgot_password": return forgotPassword(p);
		case "change_password": return changePassword(p);
		case "get_data": return getData(p);
		case "add_new_data_staff": return addNewData(p);
		default: return error("invalid_data_error", "Unknown call " + name);
		}
	}

	// ------------------------------------------------------------------ logins

	private JSONObject login(Map<String, String> p) throws JSONException {
		JSONObject user = find("users", "email", p.get("email"));
		if (user == null) {
			return error("login_error", "Invalid Username");
		}
		if (!user.getString("password").equals(p.get("password"))) {
			return error("login_error", "Invalid Password");
		}
		if (user.getInt("status") != 0) {
			return error("login_error", "Company deactivated your account");
		}
		int staffId = user.getInt("staff_id");
		JSONObject device = device(staffId, p.get("device_id"));
		if (device == null || device.getInt("status") != 1) {
			return error("device_error", null).put("status", device == null ? -1 : device.getInt("status"))
					.put("staff_name", staffName(staffId));
		}
		device.put("last_active", now());
		return new JSONObject().put("result", "success").put("usertype", "staff").put("msg", "Login successful")
				.put("user_id", user.getInt("id")).put("staff_id", staffId).put("status", user.getInt("status"))
				.put("utp", user.getString("utp"));
	}

	private JSONObject registerDevice(Map<String, String> p) throws JSONException {
		JSONObject user = find("users", "email", p.get("email"));
		if (user == null || !user.getString("password").equals(p.get("password"))) {
			return error("login_error", "Invalid Username or Password");
		}
		int staffId = user.getInt("staff_id");
		JSONObject device = device(staffId, p.get("device_id"));
		if (device == null) {
			// A new device waits (status 0) until the company activates it
			device = insert("staff_device", new JSONObject().put("staff_id", staffId)
					.put("device_name", p.get("device_name")).put("device_id", p.get("device_id")).put("status", 0));
		}
		return new JSONObject().put("result", "success").put("msg", "Device registration request sent")
				.put("staff_name", staffName(staffId)).put("status", device.getInt("status"));
	}

	private JSONObject forgotPassword(Map<String, String> p) throws JSONException {
		JSONObject user = find("users", "email", p.get("email"));
		if (user == null) {
			return error("login_error", "Invalid Username");
		}
		insert("password_reset", new JSONObject().put("user_id", user.getInt("id")).put("email", user.getString("email")));
		return new JSONObject().put("result", "success").put("msg", "Reset Password Link sent on your E-Mail");
	}

	private JSONObject changePassword(Map<String, String> p) throws JSONException {
		JSONObject user = find("users", "email", p.get("email"));
		if (user == null || !user.getString("password").equals(p.get("password"))) {
			return error("login_error", "Invalid Username or Password");
		}
		// The phone sends no passwords when only the e-mail changes (email and password still sign the call)
		String newPass = p.get("new_pass") == null ? "" : p.get("new_pass");
		if (!newPass.isEmpty() && !user.getString("password").equals(p.get("curr_pass"))) {
			return error("invalid_data_error", "Current password is wrong");
		}
		String newEmail = p.containsKey("new_email") ? p.get("new_email").trim() : "";
		JSONObject other = find("users", "email", newEmail);
		if (other != null && other != user) {
			return error("invalid_data_error", "E-Mail is used by another user");
		}
		String now = now();
		if (!newEmail.isEmpty()) {
			user.put("email", newEmail);
			// The staff row carries the e-mail too; a new utp sends it with the next sync
			JSONObject staff = find("staff", "id", user.getString("staff_id"));
			if (staff != null) {
				staff.put("email", newEmail).put("utp", now);
			}
		}
		if (p.get("new_pass") != null && !p.get("new_pass").isEmpty()) {
			user.put("password", p.get("new_pass"));
		}
		user.put("utp", now);
		return new JSONObject().put("result", "success").put("msg", "Profile updated, please log in again");
	}

	/** The staff's user for a sync call, or the error answer (it has "result") when email, password or device fail. */
	private JSONObject syncUser(Map<String, String> p) throws JSONException {
		JSONObject user = find("users", "email", p.get("email"));
		if (user == null || !user.getString("password").equals(p.get("password")) || user.getInt("status") != 0) {
			return error("authentication_error", "Invalid Username or Password");
		}
		JSONObject device = device(user.getInt("staff_id"), p.get("device_id"));
		if (device == null || device.getInt("status") != 1) {
			return error("device_error", "This device is not active");
		}
		return user;
	}

	// ------------------------------------------------------------------ get_data

	private JSONObject getData(Map<String, String> p) throws JSONException {
		JSONObject user = syncUser(p);
		if (user.has("result")) {
			return user;
		}
		int staffId = user.getInt("staff_id");
		JSONArray asked;
		int key;
		try {
			asked = new JSONArray(p.get("tables"));
			key = Integer.parseInt(p.get("key"));
		} catch (JSONException | NumberFormatException | NullPointerException e) {
			return error("invalid_data_error", "Bad tables or key");
		}
		// The tables are listed in the order asked. The client takes an empty company or staff array as
		// a failure of the pass: these two carry data only when they have rows.
		JSONArray listed = new JSONArray();
		JSONObject data = new JSONObject();
		int room = pageSize;
		boolean more = false;
		for (int i = 0; i < asked.length(); i++) {
			JSONObject asks = asked.getJSONObject(i);
			String name = asks.getString("name");
			String utp = asks.optString("utp", "");
			int lastId = asks.optInt("last_id", 0);
			JSONObject entry = new JSONObject().put("name", name);
			if (!utp.isEmpty()) {
				entry.put("utp", utp);
			}
			if (lastId != 0) {
				entry.put("last_id", lastId);
			}
			List<JSONObject> rows = visible(name, staffId, p.get("device_id"));
			if (name.equals("rights")) {
				// Rights have no utp: the whole set every time, as an empty set clears them on the phone
				data.put(name, new JSONArray(rows));
				listed.put(entry);
				continue;
			}
			// Rows newer than the client's (utp, last_id), oldest first; a page ends after pageSize rows
			// and the table's new utp / last_id is the last row sent, so the next page carries on from it.
			List<JSONObject> newer = new ArrayList<JSONObject>();
			for (JSONObject row : rows) {
				int c = row.optString("utp", "").compareTo(utp);
				if (c > 0 || (c == 0 && row.getInt("id") > lastId)) {
					newer.add(row);
				}
			}
			Collections.sort(newer, (a, b) -> {
				int c = a.optString("utp", "").compareTo(b.optString("utp", ""));
				return c != 0 ? c : Integer.compare(a.optInt("id"), b.optInt("id"));
			});
			int take = Math.min(room, newer.size());
			JSONArray sent = new JSONArray(newer.subList(0, take));
			room -= take;
			if (take > 0) {
				entry.put("utp", newer.get(take - 1).getString("utp")).put("last_id", newer.get(take - 1).getInt("id"));
				data.put(name, sent);
			} else if (!name.equals("company") && !name.equals("staff")) {
				data.put(name, sent);
			}
			listed.put(entry);
			if (take < newer.size()) {
				more = true;
				break;
			}
		}
		return new JSONObject().put("result", "success").put("msg", more ? "More data to come" : "Data sent")
				.put("flag", more).put("key", more ? key + 1 : 0).put("tables", listed).put("data", data);
	}

	/** The rows of a table that this staff and device may have. */
	private List<JSONObject> visible(String name, int staffId, String deviceId) throws JSONException {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		if (INTERNAL.contains(name)) {
			return rows;
		}
		for (JSONObject row : table(name)) {
			if (name.equals("staff") ? row.getInt("id") != staffId
					: row.has("staff_id") && row.getInt("staff_id") != staffId) {
				continue;
			}
			if (name.equals("staff_device") && !row.getString("device_id").equals(deviceId)) {
				continue;
			}
			rows.add(row);
		}
		return rows;
	}

	// ------------------------------------------------------------------ add_new_data_staff

	private JSONObject addNewData(Map<String, String> p) throws JSONException {
		JSONObject user = syncUser(p);
		if (user.has("result")) {
			return user;
		}
		int staffId = user.getInt("staff_id");
		String device = p.get("device_id");
		JSONObject in;
		try {
			in = new JSONObject(p.get("data"));
		} catch (JSONException | NullPointerException e) {
			return error("invalid_data_error", "Bad data");
		}
		JSONObject out = new JSONObject();

		JSONArray answer = new JSONArray();
		for (JSONObject r : list(in, "account")) {
			JSONObject row = insert("account", sent(r, device));
			answer.put(reply(r, row).put("name", row.opt("name")));
		}
		out.put("account", answer);

		answer = new JSONArray();
		for (JSONObject r : list(in, "account_temp")) {
			// A change to an account waits for the company's approval: it is kept, not applied
			insert("account_temp", sent(r, device).put("staff_id", staffId));
			answer.put(new JSONObject().put("mid", r.get("mid")));
		}
		out.put("account_temp", answer);

		answer = new JSONArray();
		for (JSONObject r : list(in, "staff_visit")) {
			JSONObject row = insert("staff_visit", sent(r, device).put("staff_id", staffId).put("account_id", accountId(r)));
			answer.put(reply(r, row).put("account_id", row.getInt("account_id")));
		}
		out.put("staff_visit", answer);

		answer = new JSONArray();
		for (JSONObject r : list(in, "money_collection")) {
			JSONObject row = insert("money_collection", sent(r, device).put("staff_id", staffId)
					.put("account_id", accountId(r) == 0 ? null : accountId(r)));
			answer.put(reply(r, row).put("account_id", row.opt("account_id")));
		}
		out.put("money_collection", answer);

		answer = new JSONArray();
		for (JSONObject r : list(in, "staff_expense")) {
			JSONObject row = insert("staff_expense", sent(r, device).put("staff_id", staffId));
			JSONArray attachments = new JSONArray();
			for (JSONObject a : list(r, "staff_expense_attachment")) {
				// The file itself comes with staff_expense_file_upload, under the same name
				JSONObject saved = insert("staff_expense_attachment", sent(a, device).put("staff_id", staffId)
						.put("staff_expense_id", row.getInt("id"))
						.put("url", hostUrl + "staff_expense_attachment/thumb/" + baseName(a.optString("url"))));
				attachments.put(reply(a, saved).put("url", saved.getString("url")));
			}
			answer.put(reply(r, row).put("staff_expense_attachment", attachments));
		}
		out.put("staff_expense", answer);

		answer = new JSONArray();
		for (JSONObject r : list(in, "order")) {
			JSONObject row = insert("ordertab", sent(r, device).put("staff_id", staffId).put("account_id", accountId(r))
					.put("seen", 0));
			JSONArray products = new JSONArray();
			for (JSONObject op : list(r, "order_product")) {
				JSONObject saved = insert("order_product", sent(op, device).put("staff_id", staffId)
						.put("order_id", row.getInt("id")));
				products.put(reply(op, saved));
			}
			JSONObject log = insert("order_log", new JSONObject().put("staff_id", staffId).put("order_id", row.getInt("id"))
					.put("date", row.getString("itp")).put("log", "%s booked order %s.")
					.put("log_by", staffName(staffId)).put("log_type", "new"));
			answer.put(reply(r, row).put("account_id", row.getInt("account_id")).put("order_date", row.opt("order_date"))
					.put("order_product", products).put("first_order_log", new JSONArray().put(log)));
		}
		out.put("order", answer);

		answer = new JSONArray();
		for (JSONObject r : list(in, "visit_log")) {
			JSONObject row = insert("visit_log", sent(r, device).put("staff_id", staffId).put("account_id", accountId(r)));
			JSONArray reasons = new JSONArray();
			for (JSONObject vr : list(r, "visit_to_reason")) {
				JSONObject saved = insert("visit_to_reason", sent(vr, device).put("staff_id", staffId)
						.put("visit_log_id", row.getInt("id")));
				reasons.put(reply(vr, saved));
			}
			answer.put(reply(r, row).put("account_id", row.getInt("account_id")).put("itp", row.getString("itp"))
					.put("visit_to_reason", reasons));
		}
		out.put("visit_log", answer);

		answer = new JSONArray();
		for (JSONObject r : list(in, "message")) {
			JSONObject row = insert("staff_message", sent(r, device).put("staff_id", staffId).put("seen", 0));
			JSONArray attachments = new JSONArray();
			for (JSONObject a : list(r, "message_attachment")) {
				// The file itself comes with file_upload, under the same name
				JSONObject saved = insert("staff_message_attachment", sent(a, device).put("staff_id", staffId)
						.put("message_id", row.getInt("id"))
						.put("url", hostUrl + "staff_message_attachment/" + baseName(a.optString("url"))));
				attachments.put(reply(a, saved).put("url", saved.getString("url")));
			}
			answer.put(reply(r, row).put("date", row.opt("date") == null ? row.getString("itp") : row.get("date"))
					.put("message_attachment", attachments));
		}
		out.put("message", answer);
		return new JSONObject().put("result", "success").put("msg", "Data saved").put("data", out);
	}

	/** A sent row as it is stored: its own fields, no local ids or nested rows, "" as null, the sender's device. */
	private static JSONObject sent(JSONObject r, String deviceId) throws JSONException {
		JSONObject row = new JSONObject();
		for (Iterator<String> it = r.keys(); it.hasNext();) {
			String k = it.next();
			Object v = r.get(k);
			if (k.equals("mid") || k.equals("server_id") || k.startsWith("m_") || k.endsWith("mitp")
					|| v instanceof JSONArray || "".equals(v)) {
				continue;
			}
			row.put(k, v);
		}
		// The phone's own creation time (mitp or itp) is the row's itp
		String itp = r.optString("mitp", r.optString("itp", ""));
		if (!itp.isEmpty()) {
			row.put("itp", itp);
		}
		if (!row.has("status")) {
			row.put("status", 0);
		}
		return row.put("device_id", deviceId);
	}

	/** The server id of a sent row's account; 0 when it has none (the account is new on the phone). */
	private static int accountId(JSONObject r) {
		try {
			return Integer.parseInt(r.optString("account_id", "0"));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static JSONObject reply(JSONObject r, JSONObject row) throws JSONException {
		return new JSONObject().put("mid", r.get("mid")).put("server_id", row.getInt("id")).put("utp", row.getString("utp"));
	}

	private static List<JSONObject> list(JSONObject in, String name) throws JSONException {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		JSONArray array = in.optJSONArray(name);
		for (int i = 0; array != null && i < array.length(); i++) {
			rows.add(array.getJSONObject(i));
		}
		return rows;
	}

	// ------------------------------------------------------------------ uploads

	private JSONObject upload(String name, Map<String, Object[]> parts) throws JSONException {
		Object[] file = parts.get("file");
		Object[] mid = parts.get("mid");
		if (file == null || file[0] == null || mid == null) {
			return error("invalid_data_error", "A file and its mid are needed");
		}
		String folder;
		if (name.equals("file_upload")) {
			folder = "staff_message_attachment/";
		} else if (name.equals("staff_expense_file_upload")) {
			folder = "staff_expense_attachment/thumb/";
		} else {
			return error("invalid_data_error", "Unknown call " + name);
		}
		String url = hostUrl + folder + baseName((String) file[0]);
		byte[] bytes = ((String) file[1]).getBytes(StandardCharsets.ISO_8859_1);
		files.put(canonical(folder + baseName((String) file[0])), bytes);
		String id = (String) mid[1];
		insert("file", new JSONObject().put("call", name).put("mid", id).put("name", baseName((String) file[0]))
				.put("url", url).put("size", bytes.length));
		return new JSONObject().put("result", "success").put("msg", "File uploaded").put("mid", id).put("url", url);
	}

	/** Parts of a multipart body by name: {file name or null, content as ISO-8859-1 text}. */
	static Map<String, Object[]> multipart(byte[] body, String contentType) {
		Map<String, Object[]> parts = new HashMap<String, Object[]>();
		String boundary = contentType.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
		for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary))) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0) {
				continue;
			}
			String head = part.substring(0, split);
			String content = part.substring(split + 4);
			if (content.endsWith("\r\n")) {
				content = content.substring(0, content.length() - 2);
			}
			String name = attribute(head, "name");
			if (name != null) {
				parts.put(name, new Object[] { attribute(head, "filename"), content });
			}
		}
		return parts;
	}

	private static String attribute(String head, String key) {
		Matcher m = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	// ------------------------------------------------------------------ store

	private List<JSONObject> table(String name) {
		List<JSONObject> rows = tables.get(name);
		if (rows == null) {
			rows = new ArrayList<JSONObject>();
			tables.put(name, rows);
		}
		return rows;
	}

	/** Stores a row under the table's next id, with itp (unless given) and utp of now. */
	private JSONObject insert(String name, JSONObject row) throws JSONException {
		int id = 0;
		for (JSONObject r : table(name)) {
			id = Math.max(id, r.optInt("id"));
		}
		String now = now();
		row.put("id", id + 1).put("utp", now);
		if (!row.has("itp")) {
			row.put("itp", now);
		}
		table(name).add(row);
		return row;
	}

	private JSONObject find(String name, String key, String value) {
		for (JSONObject row : table(name)) {
			if (value != null && value.equals(row.optString(key, null))) {
				return row;
			}
		}
		return null;
	}

	private JSONObject device(int staffId, String deviceId) throws JSONException {
		for (JSONObject row : table("staff_device")) {
			if (row.getInt("staff_id") == staffId && row.getString("device_id").equals(deviceId)) {
				return row;
			}
		}
		return null;
	}

	private String staffName(int staffId) {
		JSONObject staff = find("staff", "id", Integer.toString(staffId));
		return staff == null ? "" : staff.optString("name");
	}

	private static JSONObject error(String type, String msg) throws JSONException {
		JSONObject answer = new JSONObject().put("result", "error").put("error_type", type);
		return msg == null ? answer : answer.put("msg", msg);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	// ------------------------------------------------------------------ HTTP and files

	private static byte[] readAll(HttpExchange exchange) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = exchange.getRequestBody().read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	static Map<String, String> form(String body) {
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return params;
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** A file path without its host, empty parts, and the thumb / medium size folders (one file serves all sizes). */
	static String canonical(String path) {
		StringBuilder sb = new StringBuilder();
		for (String part : path.split("/")) {
			if (!part.isEmpty() && !part.equals("thumb") && !part.equals("medium")) {
				sb.append(sb.length() == 0 ? "" : "/").append(part);
			}
		}
		return sb.toString();
	}

	private static String baseName(String path) {
		return path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1);
	}

	private static String contentType(String path) {
		String p = path.toLowerCase();
		return p.endsWith(".pdf") ? "application/pdf" : p.matches(".*\\.(png|jpe?g|gif)") ? "image/png"
				: "application/octet-stream";
	}

	/** A plain placeholder for a seed file: a small grey PNG for images, a one-page PDF, or a line of text. */
	static byte[] placeholder(String path) {
		String type = contentType(path);
		if (type.equals("application/pdf")) {
			return pdf("Placeholder of " + baseName(path));
		}
		if (type.equals("image/png")) {
			BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
			for (int x = 0; x < 64; x++) {
				for (int y = 0; y < 64; y++) {
					image.setRGB(x, y, 0x9E9E9E);
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				ImageIO.write(image, "png", out);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			return out.toByteArray();
		}
		return ("Placeholder of " + baseName(path) + "\n").getBytes(StandardCharsets.US_ASCII);
	}

	/** A minimal one-page PDF showing one line of text. */
	static byte[] pdf(String text) {
		String content = "BT /F1 12 Tf 20 100 Td (" + text.replaceAll("[()\\\\]", "") + ") Tj ET";
		String[] objects = { "<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
				"<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 200] /Contents 4 0 R"
						+ " /Resources << /Font << /F1 5 0 R >> >> >>",
				"<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
				"<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>" };
		StringBuilder sb = new StringBuilder("%PDF-1.4\n");
		StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
		for (int i = 0; i < objects.length; i++) {
			xref.append(String.format("%010d 00000 n \n", sb.length()));
			sb.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
		}
		int start = sb.length();
		sb.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
		return sb.toString().getBytes(StandardCharsets.US_ASCII);
	}
}
