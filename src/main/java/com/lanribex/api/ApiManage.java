/*
 * Wraps the server's HTTP API. Each public call puts its arguments into a string map and passes it
 * to post, together with a path, whether a loading indicator is shown, and the type to read from
 * the answer. post parses the answer with Gson. An unparsable answer or a non-zero code becomes
 * onFailure; otherwise onSuccess receives either the msg or the data converted to that type.
 * Network errors pass through unchanged. server() reads the base address from the manifest on
 * first use and keeps it.
 */
package com.lanribex.api;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.lanribex.Base;
import com.lanribex.model.InstrumentHistortModel;
import com.lanribex.model.InstrumentTrueModel;
import com.lanribex.model.UserModel;
import com.lanribex.net.HttpRequestCallback;
import com.lanribex.net.OKHttpUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The server's calls. Each goes through OKHttpUtil as a form post; the server answers
 * {"code":0,"msg":...,"data":...}, and a code other than 0 hands its msg to onFailure.
 */
public class ApiManage {

	/**
	 * One Gson instance shared by all calls.
	 */
	private static final Gson gson = new Gson();

	public static void login(String name, String password, ApiRequestCallback<UserModel> callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("name", name);
		params.put("password", password);
		post("api/login", params, true, UserModel.class, callback);
	}

	public static void getUserInfo(String uid, ApiRequestCallback<UserModel> callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uid);
		post("api/userinfo", params, true, UserModel.class, callback);
	}

	public static void getList(String companyid, String filter, boolean showLoad,
			ApiRequestCallback<List<InstrumentTrueModel>> callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("companyid", companyid);
		params.put("filter", filter);
		// The anonymous TypeToken keeps the generic List<InstrumentTrueModel> at runtime, so Gson
		// builds model objects instead of maps.
		post("api/devlist", params, showLoad, new TypeToken<List<InstrumentTrueModel>>() {
		}.getType(), callback);
	}

	/**
	 * Page 1 starts the range; a later page asks for the rows after lastId.
	 */
	public static void getHistortDetail(String companyid, String devid, String filter, String start, String end,
			int page, int pageSize, int lastId, boolean showLoad,
			ApiRequestCallback<List<InstrumentHistortModel>> callback) {
		// Numbers are sent as decimal strings; PrintActivity sends lastid 0 for page 1.
		Map<String, String> params = new HashMap<String, String>();
		params.put("companyid", companyid);
		params.put("devid", devid);
		params.put("filter", filter);
		params.put("start", start);
		params.put("end", end);
		params.put("page", String.valueOf(page));
		params.put("pagesize", String.valueOf(pageSize));
		params.put("lastid", String.valueOf(lastId));
		post("api/history", params, showLoad, new TypeToken<List<InstrumentHistortModel>>() {
		}.getType(), callback);
	}

	/**
	 * Succeeds with the server's message.
	 */
	public static void updateName(int devid, String name, ApiRequestCallback<String> callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("devid", String.valueOf(devid));
		params.put("name", name);
		// A null type makes post pass the answer's msg to onSuccess.
		post("api/updatename", params, true, null, callback);
	}

	/**
	 * lower and upper are comma lists, one limit per channel; succeeds with the server's message.
	 */
	public static void updateChannel(int devid, String lower, String upper, ApiRequestCallback<String> callback) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("devid", String.valueOf(devid));
		params.put("lower", lower);
		params.put("upper", upper);
		post("api/updatechannel", params, true, null, callback);
	}

	/**
	 * A null type hands the server's msg to onSuccess instead of its data.
	 */
	@SuppressWarnings("unchecked")
	private static <T> void post(String path, Map<String, String> params, boolean showLoad, final Type type,
			final ApiRequestCallback<T> callback) {
		// The path is appended directly to server(), so the configured address must end with its
		// separator for paths such as "api/login" to form a valid URL.
		OKHttpUtil.getInstance().postForm(server() + path, params, showLoad, new HttpRequestCallback() {
			@Override
			public void onSuccess(String result) {
				JsonObject answer;
				try {
					// JsonParseException covers malformed text, and IllegalStateException covers
					// valid JSON that is not an object, such as an array.
					answer = JsonParser.parseString(result).getAsJsonObject();
				} catch (JsonParseException | IllegalStateException e) {
					callback.onFailure("数据解析异常");
					return;
				}
				// A missing msg becomes "", so onFailure always receives a string.
				String msg = answer.has("msg") ? answer.get("msg").getAsString() : "";
				// 0 is success; any other code fails with the server's msg.
				if (answer.get("code").getAsInt() != 0) {
					callback.onFailure(msg);
				} else if (type == null) {
					callback.onSuccess((T) msg);
				} else {
					// If "data" is absent, Gson's fromJson(JsonElement, Type) returns null, which
					// is passed to onSuccess.
					callback.onSuccess((T) gson.fromJson(answer.get("data"), type));
				}
			}

			@Override
			public void onFailure(String error) {
				callback.onFailure(error);
			}
		});
	}

	/**
	 * Holds the base address; it stays null until the first request.
	 */
	private static String server;

	/**
	 * The server's address: the manifest's LANRIBEX_SERVER setting, read once.
	 */
	private static String server() {
		// Read only on the first request; later requests reuse the stored value.
		if (server == null) {
			Context context = Base.getInstance();
			try {
				server = context.getPackageManager().getApplicationInfo(context.getPackageName(),
						PackageManager.GET_META_DATA).metaData.getString("LANRIBEX_SERVER");
			} catch (PackageManager.NameNotFoundException e) {
				// Wrapped in an unchecked exception, so post and its callers need no checked
				// handling.
				throw new IllegalStateException(e);
			}
		}
		return server;
	}
}
