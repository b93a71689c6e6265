/*
 * Keeps login users in a SQLite table built from the names in Constant_Dtatabase, where each user
 * name is unique and the password column holds a salted PBKDF2 string instead of the plain text.
 * insertLoginUserData writes a row, getLoginUserData reads back only the user names, and
 * DeleteTable removes the row that matches one name. Each of these opens the database with
 * getWritableDatabase and keeps the handle in the shared db field. matchesPassword checks a
 * candidate by hashing it again with the salt stored before the colon.
 */
package com.dalroren.app.streaming.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.ArrayList;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class LoginTable extends SQLiteOpenHelper {
	
	/**
	 * Set by onCreate and again by each data method when it opens the database.
	 */
	SQLiteDatabase db;
	public LoginTable(Context context) {
		super(context, Constant_Dtatabase.StreamingDataBaseName, null, Constant_Dtatabase.StreamingDataBaseVersion);
		
	}

	ArrayList<String> getLoginData;

	@Override
	public void onCreate(SQLiteDatabase db) {
		this.db = db;
		String CREATE_TABLE = "CREATE TABLE "+
				Constant_Dtatabase.LoginUsersTable+" ("+
				Constant_Dtatabase.LoginUserPrimaryKey+" INTEGER PRIMARY KEY,"+
				Constant_Dtatabase.LoginUserName+" TEXT UNIQUE,"+
				Constant_Dtatabase.LoginUserPassword+" TEXT )";
		
		db.execSQL(CREATE_TABLE);
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// A version change drops the table and builds it again, so every stored login is lost.
		db.execSQL("DROP TABLE IF EXISTS " + Constant_Dtatabase.LoginUsersTable);
        onCreate(db);
		
	}
	public void insertLoginUserData(String UserName, String UserPassword){
		db = this.getWritableDatabase();
		ContentValues cValues = new ContentValues();
		
		cValues.put(Constant_Dtatabase.LoginUserName,UserName);
		// Nothing reads the password back, so only a salted hash of it is kept.
		cValues.put(Constant_Dtatabase.LoginUserPassword,hashPassword(UserPassword));
		// The name column is UNIQUE, so inserting a name that already exists adds no row;
		// SQLiteDatabase.insert reports this by returning -1.
		db.insert(Constant_Dtatabase.LoginUsersTable, null, cValues);
		db.close();

	}

	/** A salted PBKDF2 hash of the password, as "salt:hash" in Base64. */
	public static String hashPassword(String password){
		byte[] salt = new byte[16];
		new SecureRandom().nextBytes(salt);
		return hash(password, salt);
	}

	/** Whether password is the one that hashPassword turned into saved. */
	public static boolean matchesPassword(String password, String saved){
		int colon = saved.indexOf(':');
		// Hashes the candidate with the saved salt and compares the whole "salt:hash" string. A
		// string with no colon, or one that starts with a colon, returns false before any
		// decoding.
		return colon > 0 && hash(password, Base64.decode(saved.substring(0, colon), Base64.NO_WRAP)).equals(saved);
	}

	private static String hash(String password, byte[] salt){
		try {
			// Uses 10000 iterations and a 256-bit key; saved strings only match if these values
			// stay the same.
			byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
			return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
	public ArrayList<String> getLoginUserData(){
		db = this.getWritableDatabase();
		getLoginData = new ArrayList<String>();
		// Names come back in row order, and an empty table gives an empty list.
		Cursor cursor = db.rawQuery("select * from " + Constant_Dtatabase.LoginUsersTable, null);
        // looping through all rows and adding to list
		if (cursor.moveToFirst()) {
            do {
            	String UserName = cursor.getString(cursor.getColumnIndex(Constant_Dtatabase.LoginUserName));
                getLoginData.add(UserName);
              } while (cursor.moveToNext());
            }
		cursor.close();
		db.close();
		return getLoginData;
	}

	public void DeleteTable(String LoginUserName){
		db = this.getWritableDatabase();
		db.delete(Constant_Dtatabase.LoginUsersTable,Constant_Dtatabase.LoginUserName +" = ?",new String[]{LoginUserName});
	}
}
