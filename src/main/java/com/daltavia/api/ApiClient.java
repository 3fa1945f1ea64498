package com.daltavia.api;

import a.a.a.b.b.a_2;
import a.a.a.b.c.k;
import a.a.a.b.f_2;
import a.a.a.b.j;
import a.a.a.e.b_2;
import a.a.a.g.a.a.d;
import a.a.a.h.c.a.h;
import a.a.a.j.l;
import a.a.a.k.e;
import a.a.a.k_2;
import a.a.a.n.f;
import a.a.a.s;

import android.util.Log;

import com.daltavia.config.SalesApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {
	public static String HOST_URL = "http://sales.example/";
	public static String BASE_URL = HOST_URL + "ws_staff/1.1/ws/";
	
	static InputStream responseStream;
	static String responseBody;
	static JSONObject resultJson;
	static s response;
	static k request;
	static k_2 entity;
	static j client;
	static List params;
	static String url;

	public static a.a.a.h.b.k createClient() {
		a.a.a.h.b.k defaultClient = new a.a.a.h.b.k();
		b_2 connectionManager = defaultClient.r();
		e parameters = defaultClient.q();
		return new a.a.a.h.b.k(new h(parameters, connectionManager.a()), parameters);
	}

	public static String readStream(InputStream inputStream) {
		BufferedReader reader;
		StringBuilder sb = null;
	
		try {
			reader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"));
			sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			inputStream.close();
		} catch (IOException e) {
			Log.e(SalesApplication.logTag, "Error in : " + e.getLocalizedMessage());
		}
		return sb.toString();
	}
	
	public static JSONObject getData(String email, String password, int staffId, String deviceId, JSONArray tables, int key, boolean isFirstSync) {
		try {
			reset();

			url = BASE_URL + "get_data";
			request = new k(url.toString());

			params = new ArrayList();
			params.add(new l("email", email));
			params.add(new l("password", password));
			params.add(new l("device_id", deviceId));
			params.add(new l("staff_id", Integer.toString(staffId)));
			params.add(new l("tables", tables.toString()));
			params.add(new l("key", Integer.toString(key)));
			params.add(new l("is_first_sync", (isFirstSync) ? "0" : "1"));

			request.a(new a_2(params, "UTF-8"));

			response = client.a(request);
			entity = response.b();
			responseStream = entity.f();
			responseBody = readStream(responseStream);
			Log.i(SalesApplication.logTag, "RESULT : " + responseBody);
			resultJson = new JSONObject(responseBody);
		} catch (f_2 e) {
			Log.e(SalesApplication.logTag, "First Sync Error in Client Protocol : " + e.toString());
		} catch (JSONException e) {
			Log.e(SalesApplication.logTag, "First Sync Error Parsing data " + e.toString());
		} catch (Exception e) {
			Log.e(SalesApplication.logTag, "First Sync Error in HTTP Connection : " + e.toString());
		}

		return resultJson;
	}

	public static JSONObject addNewData(String email, String password, int staffId, JSONObject data, String deviceId) {
		try {
			reset();

			url = BASE_URL + "add_new_data_staff";
			request = new k(url.toString());

			params = new ArrayList();
			params.add(new l("email", email));
			params.add(new l("password", password));
			params.add(new l("device_id", deviceId));
			params.add(new l("staff_id", Integer.toString(staffId)));
			params.add(new l("data", data.toString()));

			request.a(new a_2(params, "UTF-8"));

			response = client.a(request);
			entity = response.b();
			responseStream = entity.f();
			responseBody = readStream(responseStream);
			resultJson = new JSONObject(responseBody);
		} catch (f_2 e) {
			Log.e(SalesApplication.logTag, "Send Latest Data Error in Client Protocol : " + e.toString());
			Log.i(SalesApplication.logTag, "Result : " + responseBody);
		} catch (JSONException e) {
			Log.e(SalesApplication.logTag, "Send Latest Data Error Parsing data " + e.toString());
			Log.i(SalesApplication.logTag, "Result : " + responseBody);
		} catch (Exception e) {
			Log.e(SalesApplication.logTag, "Send Latest Data Error in HTTP Connection : " + e.toString());
			Log.i(SalesApplication.logTag, "Result : " + responseBody);
		}

		return resultJson;
	}

	public static JSONObject registerDevice(String email, String password, String deviceId, String deviceName) {
		try {
			reset();

			url = BASE_URL + "register_device";
			request = new k(url.toString());

			params = new ArrayList();
			params.add(new l("email", email));
			params.add(new l("password", password));
			params.add(new l("device_id", deviceId));
			params.add(new l("device_name", deviceName));

			request.a(new a_2(params, "UTF-8"));
			response = client.a(request);
			entity = response.b();
			responseStream = entity.f();
			responseBody = readStream(responseStream);
			resultJson = new JSONObject(responseBody);
		} catch (f_2 e) {
			Log.e(SalesApplication.logTag, "Error in Client Protocol : " + e.toString());
		} catch (JSONException e) {
			Log.e(SalesApplication.logTag, "Error Parsing data " + e.toString());
		} catch (Exception e) {
			Log.e(SalesApplication.logTag, "Error in HTTP Connection : " + e.toString());
		}

		return resultJson;
	}

	public static JSONObject loginStaff(String email, String password, String deviceId, String appVersion, int dbVersion) {
		try {
			reset();

			url = BASE_URL + "login_staff";
			request = new k(url.toString());

			params = new ArrayList();
			params.add(new l("email", email));
			params.add(new l("password", password));
			params.add(new l("device_id", deviceId));
			params.add(new l("app_version", appVersion));
			params.add(new l("db_version", Integer.toString(dbVersion)));

			request.a(new a_2(params, "UTF-8"));
			response = client.a(request);
			entity = response.b();
			responseStream = entity.f();
			responseBody = readStream(responseStream);
			resultJson = new JSONObject(responseBody);
		} catch (f_2 e) {
			Log.e(SalesApplication.logTag, "Error in Client Protocol : " + e.toString());
			resultJson = new JSONObject();
		} catch (JSONException e) {
			Log.e(SalesApplication.logTag, "Error Parsing data " + e.toString());
			resultJson = new JSONObject();
		} catch (Exception e) {
			Log.e(SalesApplication.logTag, "Error in HTTP Connection : " + e.toString());
			resultJson = new JSONObject();
		}

		return resultJson;
	}

	public static JSONObject changePassword(String email, String password, int staffId, String newEmail, String currPass, String newPass, String deviceId) {
		try {
			reset();

			url = BASE_URL + "change_password";
			request = new k(url.toString());

			params = new ArrayList();
			params.add(new l("staff_id", Integer.toString(staffId)));
			params.add(new l("email", email));
			params.add(new l("password", password));
			params.add(new l("new_email", newEmail));
			params.add(new l("curr_pass", currPass));
			params.add(new l("new_pass", newPass));
			params.add(new l("device_id", deviceId));

			request.a(new a_2(params, "UTF-8"));
			response = client.a(request);
			entity = response.b();
			responseStream = entity.f();
			responseBody = readStream(responseStream);
			resultJson = new JSONObject(responseBody);
		} catch (f_2 e) {
			Log.e(SalesApplication.logTag, "Error in Client Protocol : " + e.toString());
		} catch (JSONException e) {
			Log.e(SalesApplication.logTag, "Error Parsing data " + e.toString());
		} catch (Exception e) {
			Log.e(SalesApplication.logTag, "Error in HTTP Connection : " + e.toString());
		}

		return resultJson;
	}

	public static JSONObject forgotPassword(String email) {
		try {
			reset();

			url = BASE_URL + "forgot_password";
			request = new k(url.toString());

			params = new ArrayList();
			params.add(new l("email", email));

			request.a(new a_2(params, "UTF-8"));
			response = client.a(request);
			entity = response.b();
			responseStream = entity.f();
			responseBody = readStream(responseStream);
			resultJson = new JSONObject(responseBody);
		} catch (f_2 e) {
			Log.e(SalesApplication.logTag, "Error in Client Protocol : " + e.toString());
		} catch (JSONException e) {
			Log.e(SalesApplication.logTag, "Error Parsing data " + e.toString());
		} catch (Exception e) {
			Log.e(SalesApplication.logTag, "Error in HTTP Connection : " + e.toString());
		}

		return resultJson;
	}

	public static JSONObject uploadFile(int productId, String imageUrl) {
		url = BASE_URL + "file_upload";

		try {
			File file = new File(imageUrl);
			j httpClient = new a.a.a.h.b.k();

			// now lets upload the file
			k httpPost = new k(url);
			a.a.a.g.a.j entity = a.a.a.g.a.j.a();
			entity.a(a.a.a.g.a.e.BROWSER_COMPATIBLE);
			entity.a("file", new d(file));
			entity.a("mid", Integer.toString(productId), a.a.a.g.e.j);
			httpPost.a(entity.c());
			String finalResponse = f.c(httpClient.a(httpPost).b());
			
			resultJson = new JSONObject(finalResponse);
		} catch (UnknownHostException e) {
			Log.d(SalesApplication.logTag, "ERror: " + e.getLocalizedMessage());
		} catch (UnsupportedEncodingException e) {
			Log.d(SalesApplication.logTag, "ERror: " + e.getLocalizedMessage());
		} catch (f_2 e) {
			Log.d(SalesApplication.logTag, "ERror: " + e.getLocalizedMessage());
		} catch (IOException e) {
			Log.d(SalesApplication.logTag, "ERror: " + e.getLocalizedMessage());
		} catch (JSONException e) {
			Log.d(SalesApplication.logTag, "ERror: " + e.getLocalizedMessage());
		} catch (Exception e) {
			Log.d(SalesApplication.logTag, "ERror: " + e.getLocalizedMessage());
		}

		return resultJson;
	}

	public static JSONObject uploadStaffExpenseFile(int expenseId, String imageUrl) {
		url = BASE_URL + "staff_expense_file_upload";

		try {
			File file = new File(imageUrl);
			j httpClient = new a.a.a.h.b.k();

			// now lets upload the file
			k httpPost = new k(url);
			a.a.a.g.a.j entity = a.a.a.g.a.j.a();
			entity.a(a.a.a.g.a.e.BROWSER_COMPATIBLE);
			entity.a("file", new d(file));
			entity.a("mid", Integer.toString(expenseId), a.a.a.g.e.j);
			httpPost.a(entity.c());
			String finalResponse = f.c(httpClient.a(httpPost).b());
			Log.e(SalesApplication.logTag, "RESULT : " + finalResponse);
			resultJson = new JSONObject(finalResponse);
		} catch (UnknownHostException e) {
			Log.d(SalesApplication.logTag, "ERror: " + e.getLocalizedMessage());
		} catch (UnsupportedEncodingException e) {
			Log.d(SalesApplication.logTag, "ERror: " + e.getLocalizedMessage());
		} catch (f_2 e) {
			Log.d(SalesApplication.logTag, "ERror: " + e.getLocalizedMessage());
		} catch (IOException e) {
			Log.d(SalesApplication.logTag, "ERror: " + e.getLocalizedMessage());
		} catch (JSONException e) {
			Log.d(SalesApplication.logTag, "ERror: " + e.getLocalizedMessage());
		} catch (Exception e) {
			Log.d(SalesApplication.logTag, "ERror: " + e.getLocalizedMessage());
		}

		return resultJson;
	}

	private static void reset() {
		responseStream = null;
		responseBody = "";
		resultJson = null;
		request = null;
		client = createClient();
	}
}
