package com.lanribex.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanribex.Base;
import com.lanribex.model.UserModel;
import com.lanribex.utils.JsonHelp;

/**
 * The logged-in user, kept as JSON in the app's preferences so that it survives a restart.
 */
public class MYunUserDataCache {

	private static MYunUserDataCache instance;

	public static synchronized MYunUserDataCache getInstance() {
		if (instance == null)
			instance = new MYunUserDataCache();
		return instance;
	}

	private SharedPreferences preferences() {
		return Base.getInstance().getApplicationContext().getSharedPreferences("user", Context.MODE_PRIVATE);
	}

	public boolean isLogin() {
		return getUser() != null;
	}

	/**
	 * Null when no user is logged in.
	 */
	public UserModel getUser() {
		// Read from the preferences on each call, so every call parses a fresh object.
		String json = preferences().getString("user", null);
		return json == null ? null : JsonHelp.json2Bean(json, UserModel.class);
	}

	public void setUser(UserModel user) {
		// commit writes before returning, so a getUser right after sees the new user.
		preferences().edit().putString("user", JsonHelp.toJson(user)).commit();
	}

	public void loginOut() {
		preferences().edit().remove("user").commit();
	}
}
