package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

/**
 * Stand-in for JPush (not served here): there is no push server, so nothing is ever pushed. The
 * registration id is made once per install and kept in SharedPreferences; an alias is only
 * acknowledged.
 */
public class JPushInterface {

    private static final String PREFS = "jpush";
    private static final String KEY_REGISTRATION_ID = "registration_id";
    private static boolean debugMode;

    /**
     * 注册设备: 生成(或取回)本机的注册id
     */
    public static void init(Context context) {
        getRegistrationID(context);
    }

    public static void setDebugMode(boolean enable) {
        debugMode = enable;
    }

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        if (debugMode) {
            Log.d("JPush", "setAlias: " + alias);
        }
        if (callback != null) {
            // Answers success at once on the calling thread, unlike JPush, which answers only
            // after its server replies.
            callback.gotResult(0, alias, null);
        }
    }

    public static String getRegistrationID(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = sp.getString(KEY_REGISTRATION_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_REGISTRATION_ID, id).apply();
        }
        return id;
    }
}
