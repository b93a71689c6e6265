/*
 * Wraps one private SharedPreferences file for string and boolean values and writes each change
 * synchronously with commit.
 */
package com.dalroren.app.streaming.common;

import android.content.Context;
import android.content.SharedPreferences;

public class SaveData implements ConstantValue {
	private String SHARED_NAME = "freeTXT";
	private SharedPreferences shared;
	private SharedPreferences.Editor edit;
	private Context _context;
	/**
	 * A single Editor is created here and reused for every write.
	 */
	public SaveData(Context context) {
		this._context = context;
		shared = this._context.getSharedPreferences(SHARED_NAME,
				Context.MODE_PRIVATE);
		edit = shared.edit();
	}

	public void save(String key, String value) {
		edit.putString(key, value);
		edit.commit();
	}
	
	public void saveboolean(String key, boolean value) {
		edit.putBoolean(key, value);
		edit.commit();
	}
	/**
	 * When nothing is stored under the key, the key itself is returned; use isExist to tell that
	 * case apart.
	 */
	public String get(String key) {
		return shared.getString(key, key);
	}

	public boolean isExist(String key) {
		return shared.contains(key);
	}

	public boolean remove(String key) {
		edit.remove(key);
		edit.commit();
		return false;
	}
}
