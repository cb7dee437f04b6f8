/*
 * Stores three string values and three integer settings in one private Android preferences file,
 * each under its own key constant. Every setter opens the file, writes a single key through an
 * editor and commits it; every getter reads that key back with a default of an empty string or 0.
 * All methods are static and share only the file name and key constants, so callers need no
 * instance and no particular call order.
 */
package com.rk.ved_ananda.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPreferencesHelper {


    /**
     * All six keys live in this one file, so changing this name makes every getter return its
     * default until values are written again.
     */
    private static final String PREFS_FILE_NAME = "materialapp";
    private static final String TOPNEWAS = "topsnews";
    private static final String CATAGORYDATAT = "catagorydata";
    private static final String PUSHMESSAGE = "pushmessage";
    private static final String UI_THEME = "uitheme";
    private static final String IMAGE_QUALITY = "imagequality";
    private static final String TEXT_SIZE = "textsize";

    public static String getTOPNEWAS(Context context) {
        // Returns an empty string when unset, so callers cannot tell unset from a stored empty
        // value.
        return context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE).getString(TOPNEWAS, "");
    }

    public static void setTOPNEWAS(Context context, String topsnews) {
        SharedPreferences preference = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putString(TOPNEWAS, topsnews);
        // commit() writes synchronously before returning, so a getter called right after sees the
        // new value; the boolean it returns is not checked here.
        editor.commit();
    }

    public static String getCATAGORYDATAT(Context context) {
        return context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE).getString(CATAGORYDATAT, "");
    }

    public static void setCATAGORYDATAT(Context context, String catagor) {
        SharedPreferences preference = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putString(CATAGORYDATAT,catagor);
        editor.commit();
    }

    public static String getPUSHMESSAGE(Context context) {
        return context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE).getString(PUSHMESSAGE, "");
    }

    public static void setPUSHMESSAGE(Context context, String push) {
        SharedPreferences preference = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putString(PUSHMESSAGE,push);
        editor.commit();
    }
    public static void setUiTheme(Context context, int value) {
        SharedPreferences preference = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putInt(UI_THEME, value);
        editor.commit();
    }

    public static int getUiTheme(Context context) {
        // An unset theme reads as 0, so a stored 0 and a never-saved theme look the same to
        // callers.
        return context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE).getInt(UI_THEME, 0);
    }

    public static void setImageQuality(Context context, int value){
        SharedPreferences preference = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putInt(IMAGE_QUALITY, value);
        editor.commit();
    }

    public static int getImageQuality(Context context) {
        // As with the theme, 0 comes back both for an unset quality and for a stored 0.
        return context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE).getInt(IMAGE_QUALITY, 0);
    }

    public static void setTextSize(Context context, int value) {
        SharedPreferences preference = context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preference.edit();
        editor.putInt(TEXT_SIZE, value);
        editor.commit();
    }
    public static int getTextSize(Context context) {
        // An unset text size also reads as 0, which callers cannot tell apart from a stored 0.
        return context.getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE).getInt(TEXT_SIZE, 0);
    }
}
