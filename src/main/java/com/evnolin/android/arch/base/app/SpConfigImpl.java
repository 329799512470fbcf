/*
 * Key-value settings store that writes each value both to an in-memory Bundle and to a private
 * SharedPreferences file named by spName, and reads from the Bundle first. Typed save methods fill
 * the Bundle and queue an asynchronous apply. Typed read methods return the Bundle value when the
 * key was saved through this instance, else fall back to preferences with the given default.
 * Object methods serialize to JSON with MapperUtil and then use the string read and save path.
 */
package com.evnolin.android.arch.base.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.evnolin.android.component.common.util.jackson.MapperUtil;
import com.fasterxml.jackson.core.JsonProcessingException;

import java.io.IOException;
import java.util.List;

public class SpConfigImpl implements Config {
    private String spName;
    /**
     * Holds only values saved through this instance; reads never copy preference values into it,
     * so a key written elsewhere is seen through preferences until it is saved here.
     */
    private Bundle mSaveBundle;

    public SpConfigImpl(@NonNull String spName) {
        this.spName = spName;
        mSaveBundle = new Bundle();
    }

    @Override
    public String readString(String key, @Nullable String defValue) {
        // containsKey, not a null check, decides the branch, so a key saved with a null value
        // returns null here rather than defValue.
        if (mSaveBundle.containsKey(key)) {
            return mSaveBundle.getString(key);
        }

        return getSp().getString(key, defValue);
    }

    @Override
    public void saveString(String key, String value) {
        mSaveBundle.putString(key, value);

        SharedPreferences.Editor editor = getSp().edit();
        editor.putString(key, value);
        editor.apply();
    }

    @Override
    public int readInt(String key, int defValue) {
        // Example: saveInt("n", 5) then readInt("n", 0) returns 5 from the Bundle without touching
        // preferences.
        if (mSaveBundle.containsKey(key)) {
            return mSaveBundle.getInt(key);
        }

        return getSp().getInt(key, defValue);
    }

    @Override
    public void saveInt(String key, int value) {
        mSaveBundle.putInt(key, value);

        SharedPreferences.Editor editor = getSp().edit();
        editor.putInt(key, value);
        editor.apply();
    }

    @Override
    public long readLong(String key, long defValue) {
        if (mSaveBundle.containsKey(key)) {
            return mSaveBundle.getLong(key);
        }

        return getSp().getLong(key, defValue);
    }

    @Override
    public void saveLong(String key, long value) {
        mSaveBundle.putLong(key, value);

        SharedPreferences.Editor editor = getSp().edit();
        editor.putLong(key, value);
        editor.apply();
    }

    @Override
    public float readFloat(String key, float defValue) {
        if (mSaveBundle.containsKey(key)) {
            return mSaveBundle.getFloat(key);
        }

        return getSp().getFloat(key, defValue);
    }

    @Override
    public void saveFloat(String key, float value) {
        mSaveBundle.putFloat(key, value);

        SharedPreferences.Editor editor = getSp().edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    @Override
    public boolean readBoolean(String key, boolean defValue) {
        if (mSaveBundle.containsKey(key)) {
            return mSaveBundle.getBoolean(key);
        }

        return getSp().getBoolean(key, defValue);
    }

    @Override
    public void saveBoolean(String key, boolean value) {
        mSaveBundle.putBoolean(key, value);

        SharedPreferences.Editor editor = getSp().edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    @Override
    public <T> T readObject(String key, Class<T> clazz) {
        // Returns null both when the key is absent and when parsing fails; the parse error is only
        // printed.
        String result = readString(key, null);
        if (result != null) {
            try {
                return MapperUtil.stringMapToObject(result, clazz);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void saveObject(String key, Object obj) {
        try {
            // If serialization throws, nothing is stored and any earlier value under the key is
            // left as it was.
            String result = MapperUtil.objectMapToString(obj);
            saveString(key, result);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public <T> List<T> readObjects(String key, Class<T> clazz) {
        String result = readString(key, null);
        if (result != null) {
            try {
                return MapperUtil.stringMapToList(result, clazz);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void saveObjects(String key, Object obj) {
        try {
            String result = MapperUtil.objectMapToString(obj);
            saveString(key, result);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void remove(String key) {
        // The Bundle must be cleared too, otherwise reads would keep returning the removed value
        // from memory.
        mSaveBundle.remove(key);

        SharedPreferences.Editor editor = getSp().edit();
        editor.remove(key);
        editor.apply();
    }

    @SuppressLint("ApplySharedPref")
    @Override
    public void clean() {
        mSaveBundle.clear();

        // Uses a synchronous commit rather than apply, which is what the suppressed lint warning
        // flags.
        SharedPreferences.Editor editor = getSp().edit();
        editor.clear();
        editor.commit();
    }

    private SharedPreferences getSp() {
        // Looks the preferences up from the application object on every call, so Smart.getApp()
        // must be available before any read or write.
        return Smart.getApp().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }
}
