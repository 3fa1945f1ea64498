/*
 * Sends form-encoded POST requests to endpoints under BASE_URL for data sync, device registration,
 * login and password changes, and multipart POSTs for file uploads, turning each reply body into a
 * JSONObject. Each form method calls reset first. reset clears the shared static response fields
 * and builds a fresh client with createClient. The method then fills the static request, params
 * and response fields, reads the body through readStream and parses it. The fields are static and
 * shared by every method, so each call overwrites what the previous call left. Failures are
 * logged, not thrown: most methods then return null, while loginStaff returns an empty object.
 */
package com.daltavia.api;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpParams;
import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;
import org.apache.http.HttpResponse;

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
	/**
	 * Read once, when the class loads, to build BASE_URL; assigning a new HOST_URL later leaves
	 * BASE_URL unchanged.
	 */
	public static String HOST_URL = "https://sales.example/";
	/**
	 * Every endpoint URL is this prefix plus a path, e.g. BASE_URL + "get_data" gives HOST_URL +
	 * "ws_staff/1.1/ws/get_data".
	 */
	public static String BASE_URL = HOST_URL + "ws_staff/1.1/ws/";
	
	/**
	 * Per-call working state shared by all methods: reset clears the stream, body, result and
	 * request and replaces client, while response, entity, params and url are only overwritten by
	 * the next call.
	 */
	static InputStream responseStream;
	static String responseBody;
	static JSONObject resultJson;
	static HttpResponse response;
	static HttpPost request;
	static HttpEntity entity;
	/**
	 * Null until the first reset, which is why every form method calls reset before execute.
	 */
	static HttpClient client;
	/**
	 * Raw list of BasicNameValuePair form fields, replaced by a new list on each call.
	 */
	static List params;
	static String url;

	/**
	 * Builds a default client only to borrow its HttpParams and SchemeRegistry, then returns a
	 * second client that uses them with a ThreadSafeClientConnManager. The returned client keeps
	 * the default scheme setup, and its connection manager can serve requests from several
	 * threads.
	 */
	public static DefaultHttpClient createClient() {
		DefaultHttpClient defaultClient = new DefaultHttpClient();
		ClientConnectionManager connectionManager = defaultClient.getConnectionManager();
		HttpParams parameters = defaultClient.getParams();
		return new DefaultHttpClient(new ThreadSafeClientConnManager(parameters, connectionManager.getSchemeRegistry()), parameters);
	}

	/**
	 * Decodes the stream as UTF-8 and rebuilds it line by line, appending "\n" after every line:
	 * "a\r\nb" comes back as "a\nb\n", and an empty stream comes back as "". The stream is closed
	 * after the last line. If an IOException occurs while reading, it is logged and the text read
	 * so far is returned.
	 */
	public static String readStream(InputStream inputStream) {
		BufferedReader reader;
		StringBuilder sb = null;
	
		try {
			reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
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
	
	/**
	 * Posts the credentials, device and staff ids, table list, key and sync flag to get_data and
	 * returns the parsed reply. reset has already set resultJson to null, so any failure (network,
	 * a missing entity, a non-JSON body) returns null rather than the previous call's result.
	 */
	public static JSONObject getData(String email, String password, int staffId, String deviceId, JSONArray tables, int key, boolean isFirstSync) {
		try {
			// Must come first: it creates the client used by execute below and clears resultJson
			// so that a failure yields null.
			reset();

			url = BASE_URL + "get_data";
			request = new HttpPost(url);

			params = new ArrayList();
			params.add(new BasicNameValuePair("email", email));
			params.add(new BasicNameValuePair("password", password));
			params.add(new BasicNameValuePair("device_id", deviceId));
			params.add(new BasicNameValuePair("staff_id", Integer.toString(staffId)));
			// tables is sent as its JSON text, e.g. ["a","b"]; a null tables throws here and is
			// caught by the generic handler.
			params.add(new BasicNameValuePair("tables", tables.toString()));
			params.add(new BasicNameValuePair("key", Integer.toString(key)));
			params.add(new BasicNameValuePair("is_first_sync", (isFirstSync) ? "0" : "1"));

			// Form-encodes the pairs as UTF-8, so non-ASCII names or emails are percent-encoded
			// from their UTF-8 bytes.
			request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));

			response = client.execute(request);
			entity = response.getEntity();
			responseStream = entity.getContent();
			responseBody = readStream(responseStream);
			Log.i(SalesApplication.logTag, "RESULT : " + responseBody);
			// Throws JSONException when the body is not a JSON object, such as an HTML error page
			// or a JSON array, and resultJson then stays null.
			resultJson = new JSONObject(responseBody);
		} catch (ClientProtocolException e) {
			Log.e(SalesApplication.logTag, "First Sync Error in Client Protocol : " + e.toString());
		} catch (JSONException e) {
			Log.e(SalesApplication.logTag, "First Sync Error Parsing data " + e.toString());
		} catch (Exception e) {
			Log.e(SalesApplication.logTag, "First Sync Error in HTTP Connection : " + e.toString());
		}

		return resultJson;
	}

	/**
	 * Same flow as getData, against add_new_data_staff, with data sent as its JSON text. On
	 * failure it also logs responseBody, which is still "" from reset if the failure came before
	 * the body was read.
	 */
	public static JSONObject addNewData(String email, String password, int staffId, JSONObject data, String deviceId) {
		try {
			reset();

			url = BASE_URL + "add_new_data_staff";
			request = new HttpPost(url);

			params = new ArrayList();
			params.add(new BasicNameValuePair("email", email));
			params.add(new BasicNameValuePair("password", password));
			params.add(new BasicNameValuePair("device_id", deviceId));
			params.add(new BasicNameValuePair("staff_id", Integer.toString(staffId)));
			params.add(new BasicNameValuePair("data", data.toString()));

			request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));

			response = client.execute(request);
			entity = response.getEntity();
			responseStream = entity.getContent();
			responseBody = readStream(responseStream);
			resultJson = new JSONObject(responseBody);
		} catch (ClientProtocolException e) {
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

	/**
	 * Posts the credentials plus the device id and name to register_device and returns the parsed
	 * reply, or null on any failure.
	 */
	public static JSONObject registerDevice(String email, String password, String deviceId, String deviceName) {
		try {
			reset();

			url = BASE_URL + "register_device";
			request = new HttpPost(url);

			params = new ArrayList();
			params.add(new BasicNameValuePair("email", email));
			params.add(new BasicNameValuePair("password", password));
			params.add(new BasicNameValuePair("device_id", deviceId));
			params.add(new BasicNameValuePair("device_name", deviceName));

			request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			response = client.execute(request);
			entity = response.getEntity();
			responseStream = entity.getContent();
			responseBody = readStream(responseStream);
			resultJson = new JSONObject(responseBody);
		} catch (ClientProtocolException e) {
			Log.e(SalesApplication.logTag, "Error in Client Protocol : " + e.toString());
		} catch (JSONException e) {
			Log.e(SalesApplication.logTag, "Error Parsing data " + e.toString());
		} catch (Exception e) {
			Log.e(SalesApplication.logTag, "Error in HTTP Connection : " + e.toString());
		}

		return resultJson;
	}

	/**
	 * Unlike the other form methods, every exception branch replaces resultJson with an empty
	 * JSONObject. Callers therefore get a non-null object even on failure and can only tell
	 * failure from the missing keys.
	 */
	public static JSONObject loginStaff(String email, String password, String deviceId, String appVersion, int dbVersion) {
		try {
			reset();

			url = BASE_URL + "login_staff";
			request = new HttpPost(url);

			params = new ArrayList();
			params.add(new BasicNameValuePair("email", email));
			params.add(new BasicNameValuePair("password", password));
			params.add(new BasicNameValuePair("device_id", deviceId));
			params.add(new BasicNameValuePair("app_version", appVersion));
			params.add(new BasicNameValuePair("db_version", Integer.toString(dbVersion)));

			request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			response = client.execute(request);
			entity = response.getEntity();
			responseStream = entity.getContent();
			responseBody = readStream(responseStream);
			resultJson = new JSONObject(responseBody);
		} catch (ClientProtocolException e) {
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

	/**
	 * Sends the current credentials together with the new email and the current and new passwords;
	 * returns null on any failure, like getData.
	 */
	public static JSONObject changePassword(String email, String password, int staffId, String newEmail, String currPass, String newPass, String deviceId) {
		try {
			reset();

			url = BASE_URL + "change_password";
			request = new HttpPost(url);

			params = new ArrayList();
			params.add(new BasicNameValuePair("staff_id", Integer.toString(staffId)));
			params.add(new BasicNameValuePair("email", email));
			params.add(new BasicNameValuePair("password", password));
			params.add(new BasicNameValuePair("new_email", newEmail));
			params.add(new BasicNameValuePair("curr_pass", currPass));
			params.add(new BasicNameValuePair("new_pass", newPass));
			params.add(new BasicNameValuePair("device_id", deviceId));

			request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			response = client.execute(request);
			entity = response.getEntity();
			responseStream = entity.getContent();
			responseBody = readStream(responseStream);
			resultJson = new JSONObject(responseBody);
		} catch (ClientProtocolException e) {
			Log.e(SalesApplication.logTag, "Error in Client Protocol : " + e.toString());
		} catch (JSONException e) {
			Log.e(SalesApplication.logTag, "Error Parsing data " + e.toString());
		} catch (Exception e) {
			Log.e(SalesApplication.logTag, "Error in HTTP Connection : " + e.toString());
		}

		return resultJson;
	}

	/**
	 * Needs only the email; returns the parsed reply, or null on any failure.
	 */
	public static JSONObject forgotPassword(String email) {
		try {
			reset();

			url = BASE_URL + "forgot_password";
			request = new HttpPost(url);

			params = new ArrayList();
			params.add(new BasicNameValuePair("email", email));

			request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			response = client.execute(request);
			entity = response.getEntity();
			responseStream = entity.getContent();
			responseBody = readStream(responseStream);
			resultJson = new JSONObject(responseBody);
		} catch (ClientProtocolException e) {
			Log.e(SalesApplication.logTag, "Error in Client Protocol : " + e.toString());
		} catch (JSONException e) {
			Log.e(SalesApplication.logTag, "Error Parsing data " + e.toString());
		} catch (Exception e) {
			Log.e(SalesApplication.logTag, "Error in HTTP Connection : " + e.toString());
		}

		return resultJson;
	}

	/**
	 * Does not call reset or use the shared client. It builds its own DefaultHttpClient and a
	 * multipart body with the file under "file" and attachmentId as text under "mid", reads the
	 * whole reply with EntityUtils and parses it.
	 */
	public static JSONObject uploadFile(int attachmentId, String filePath) {
		url = BASE_URL + "file_upload";
		// A failed upload returns null, not the result of an earlier call
		resultJson = null;

		try {
			// new File does not check the path; a missing file surfaces as an exception when the
			// body is written during execute, and that exception is caught below.
			File file = new File(filePath);
			HttpClient httpClient = new DefaultHttpClient();

			// now lets upload the file
			HttpPost httpPost = new HttpPost(url);
			MultipartEntityBuilder builder = MultipartEntityBuilder.create();
			// Writes browser-style part headers for each part.
			builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
			builder.addPart("file", new FileBody(file));
			builder.addTextBody("mid", Integer.toString(attachmentId), ContentType.TEXT_PLAIN);
			httpPost.setEntity(builder.build());
			// The "UTF-8" argument is only the fallback, used when the reply declares no charset.
			String finalResponse = EntityUtils.toString(httpClient.execute(httpPost).getEntity(), "UTF-8");
			
			resultJson = new JSONObject(finalResponse);
		} catch (UnknownHostException e) {
			Log.d(SalesApplication.logTag, "ERror: " + e.getLocalizedMessage());
		} catch (UnsupportedEncodingException e) {
			Log.d(SalesApplication.logTag, "ERror: " + e.getLocalizedMessage());
		} catch (ClientProtocolException e) {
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

	/**
	 * Same multipart flow as uploadFile, against staff_expense_file_upload, with expenseId sent as
	 * "mid"; it also logs the raw reply before parsing it.
	 */
	public static JSONObject uploadStaffExpenseFile(int expenseId, String filePath) {
		url = BASE_URL + "staff_expense_file_upload";
		// A failed upload returns null, not the result of an earlier call
		resultJson = null;

		try {
			File file = new File(filePath);
			HttpClient httpClient = new DefaultHttpClient();

			// now lets upload the file
			HttpPost httpPost = new HttpPost(url);
			MultipartEntityBuilder builder = MultipartEntityBuilder.create();
			builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
			builder.addPart("file", new FileBody(file));
			builder.addTextBody("mid", Integer.toString(expenseId), ContentType.TEXT_PLAIN);
			httpPost.setEntity(builder.build());
			String finalResponse = EntityUtils.toString(httpClient.execute(httpPost).getEntity(), "UTF-8");
			Log.e(SalesApplication.logTag, "RESULT : " + finalResponse);
			resultJson = new JSONObject(finalResponse);
		} catch (UnknownHostException e) {
			Log.d(SalesApplication.logTag, "ERror: " + e.getLocalizedMessage());
		} catch (UnsupportedEncodingException e) {
			Log.d(SalesApplication.logTag, "ERror: " + e.getLocalizedMessage());
		} catch (ClientProtocolException e) {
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

	/**
	 * Clears the stream, body, result and request left by the previous call and swaps in a new
	 * client from createClient. responseBody becomes "" rather than null, so failure logs print an
	 * empty result.
	 */
	private static void reset() {
		responseStream = null;
		responseBody = "";
		resultJson = null;
		request = null;
		client = createClient();
	}
}
