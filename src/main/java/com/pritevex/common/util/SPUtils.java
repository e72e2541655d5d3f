package com.pritevex.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in the SharedPreferences file "config" (SP_XN keeps its values in the same file).
 */
public class SPUtils {
    private static final String FILE_NAME = "config";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores a Boolean, Integer, Long or String under its own type; anything else as its String.
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = getSp(context).edit();
        if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof String) {
            editor.putString(key, (String) object);
        } else {
            editor.putString(key, String.valueOf(object));
        }
        editor.apply();
    }

    /** False when nothing is stored. */
    public static boolean getBoolean(Context context, String key) {
        return getSp(context).getBoolean(key, false);
    }

    /** Null when nothing is stored. */
    public static String getString(Context context, String key) {
        return getSp(context).getString(key, null);
    }
}
