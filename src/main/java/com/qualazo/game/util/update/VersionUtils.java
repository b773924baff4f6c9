/*
 * Reads the installed app's version from the package manager, fetches the server's update answer
 * and compares version codes to decide whether an update exists. Failed version lookups return
 * fallback values, while the fetch throws to its caller.
 */
package com.qualazo.game.util.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.qualazo.game.model.UpdateInfo;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 版本信息与版本升级检查
 */
public class VersionUtils {

    private static PackageInfo getPackageInfo(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }

    public static String getVersionName(Context context) {
        try {
            return getPackageInfo(context).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Falls back to an empty name when the app's own package is not found.
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return getPackageInfo(context).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // -1 is below any real versionCode, so after a failed lookup any server version counts
            // as newer.
            return -1;
        }
    }

    /**
     * 当前日期，精确到天
     */
    public static String getCurrentDate() {
        // Locale.US keeps the digits ASCII, so the text matches stored dates exactly whatever the
        // device language.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /**
     * 从服务器获取升级信息，urlId为升级地址的字符串资源
     */
    public static UpdateInfo getUpdateInfo(Context context, int urlId) throws Exception {
        // urlId names a string resource. The connect and read timeouts are each 5 seconds, and
        // failures throw to the caller.
        HttpURLConnection conn = (HttpURLConnection) new URL(context.getString(urlId)).openConnection();
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);
        try (InputStream is = conn.getInputStream()) {
            return UpdateInfoParser.getUpdateInfo(is);
        } finally {
            conn.disconnect();
        }
    }

    /**
     * The comparison is strict, so equal codes mean no update: server 4 against installed 4 gives
     * false.
     */
    public static boolean isNeedUpdateByVersionCode(UpdateInfo updateInfo, int versionCode) {
        return updateInfo.getVersionCode() > versionCode;
    }
}
