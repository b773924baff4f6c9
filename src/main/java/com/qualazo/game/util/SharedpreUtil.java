/*
 * Static wrapper over one private preferences file holding the first-launch flag, the
 * forced-update flag and the last update-check date. setContext must run before any getter or
 * setter, since they use the preferences it creates. Later calls keep the preferences from the
 * first context.
 */
package com.qualazo.game.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedpreUtil {

	public static final String SHARE_PREFERENCES_FILE_NAME="com.qualazo.game.sharedpreferences";

	public static final String FIRSTIN="firstIIn";

	private static SharedPreferences preferences;

	public static void setContext(Context context){

		if(preferences==null){

			preferences=context.getSharedPreferences(SHARE_PREFERENCES_FILE_NAME, Context.MODE_PRIVATE);

		}
	}


	public static void setFirstIn(boolean isFirstIn){

		// commit writes synchronously, and its success result is ignored.
		preferences.edit().putBoolean(FIRSTIN, isFirstIn).commit();

	}

	public static boolean getFirstIn(){
		return preferences.getBoolean(FIRSTIN, true);
	}

	/**
	 * 强制版本更新标示
	 */
	public static final String FORCE_UPDATE="force_update";

	public static void setForceUpdate(boolean forceUpdate){

		preferences.edit().putBoolean(FORCE_UPDATE, forceUpdate).commit();

	}

	public static boolean getForceUpdate(){
		return preferences.getBoolean(FORCE_UPDATE, false);
	}


	/*======版本更新========*/

	public static final String LAST_CHECK_UPDATE="last_check_update";

	public static void setLastCheckUpdate(String lastTime){
		preferences.edit().putString(LAST_CHECK_UPDATE, lastTime).commit();
	}

	public static String getLastCheckUpdate(){
		// The empty-string default marks that no check has been recorded yet.
		return preferences.getString(LAST_CHECK_UPDATE,"");
	}

}
