/*
 * Wraps the app's default shared preferences as static helpers for the start page, the last
 * visited URL, the storage type and a four-character password lock. The password flow runs setPass
 * to store the code, enablePass to switch the lock on, login to stamp a session time when the
 * entered code matches, and checklogin to decide whether the lock must be entered again. All
 * helpers read and write the same default preferences file, so keys such as password,
 * enablepassword and SESSION are shared between them.
 */
package com.welsavia;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Calendar;

public class DataMgr {
	Context ctx;
	/**
	 * Returns the custom startuppage only when customstartup is on; otherwise, or when startuppage
	 * is unset, it falls back to the last URL, which is empty when none has been saved.
	 */
	public static String getStartup(Context ctx){
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
		boolean startupPage = pref.getBoolean("customstartup", false);
		String homePage= getLastUrl(ctx);
		if(startupPage)
		{
			homePage = pref.getString("startuppage", getLastUrl(ctx));
		}		
		return homePage;
	}
	private static String key_lasturl = "LASTURL";
	
	public static String getLastUrl(Context ctx){
		return PreferenceManager.getDefaultSharedPreferences(ctx).getString(key_lasturl, "");
	}
	
	public static String getPass(Context ctx){
		// The literal string null stands for no password, and hasPassword and clearPass rely on
		// this same marker.
		return PreferenceManager.getDefaultSharedPreferences(ctx).getString("password", "null");
	}
	public static boolean isForcemobile(Context ctx){
		return PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean("forcemobile", false);
	}
	public static void updateLastUrl(Context ctx, String lastUrl){
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
		SharedPreferences.Editor edit = pref.edit();
		edit.putString(key_lasturl, lastUrl);
		edit.commit();
	}
	public static void updateSessionTime(Context ctx){
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
		SharedPreferences.Editor edit = pref.edit();
		edit.putLong("SESSION", getTimeStamp());
		edit.commit();
	}
	private void writeFile(String key, String value){
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
		SharedPreferences.Editor edit = pref.edit();
		
		edit.putString(key, value);
		edit.commit();
	}
	public static long getTimeStamp(){
		return Calendar.getInstance().getTimeInMillis();
	}
	public static void enablePass(Context ctx,boolean check){
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
		SharedPreferences.Editor edit = pref.edit();
		edit.putBoolean("enablepassword", check);
		edit.commit();
	}
	public static boolean clearPass(Context ctx){
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
		SharedPreferences.Editor edit = pref.edit();
		edit.putString("password", "null");
		edit.commit();
		return true;
	}
	public static boolean checklogin(Context ctx){
		if(hasPassword(ctx))
		{
			long t1 = getTimeStamp();
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
			long t2= pref.getLong("SESSION", -1);
			// session is only valid for one second after login
			if(t1-t2>1*1000|| t2==-1){
				return false;
			}
			
		}
		return true;
		
	}
	public static boolean hasPassword(Context ctx){
		return !getPass(ctx).equalsIgnoreCase("null") && isPass(ctx);
	}
	public static Boolean isPass(Context ctx){
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);		
		return	pref.getBoolean("enablepassword", false);
	
	}
	public static String isStorage(Context ctx){
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);		
		return pref.getString("CURRENTSTORAGETYPE", "EXTERNAL");
	
	}
	public static void login(Context ctx, String pass){
		if(pass.equalsIgnoreCase(getPass(ctx))){
			updateSessionTime(ctx);
		}
	}
	public static boolean setPass(Context ctx, String pass){
		boolean ischangePassword = false;
		// A null code or a code of any length other than four is rejected, and the stored value is
		// left unchanged.
		if(pass!=null && pass.length()==4){
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(ctx);
			SharedPreferences.Editor edit = pref.edit();
			edit.putString("password", pass);
			edit.commit();
			ischangePassword = true;	
		}
		return ischangePassword;
	}
}
