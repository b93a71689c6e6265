/*
 * Holds the SQLite database name and version, plus the login table and column names that
 * LoginTable uses to build its schema and queries.
 */
package com.dalroren.app.streaming.database;

public class Constant_Dtatabase {
	
	public final static int StreamingDataBaseVersion = 1;
	public final static String StreamingDataBaseName = "Streaming_Database";
	
	
	public static String LoginUsersTable = "LoginUsers";
	public static String  LoginUserPrimaryKey  = "LoginUserPrimaryKey";
	public static String  LoginUserName  = "LoginUserName";
	public static String  LoginUserPassword  = "LoginUserPassword";

}
