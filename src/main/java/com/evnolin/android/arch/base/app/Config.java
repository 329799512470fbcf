/*
 * Typed key-value settings interface. Each String or primitive type has a save and a read that
 * falls back to a default. Objects and lists are read back by class, and a single key or the whole
 * store can be cleared.
 */
package com.evnolin.android.arch.base.app;

import android.support.annotation.Nullable;

import java.util.List;

/**
 * Key-value settings store of the app (see {@link SpConfigImpl}).
 */
public interface Config {
    /**
     * Only this default is nullable; the other read methods take primitive defaults.
     */
    String readString(String key, @Nullable String defValue);

    void saveString(String key, String value);

    int readInt(String key, int defValue);

    void saveInt(String key, int value);

    long readLong(String key, long defValue);

    void saveLong(String key, long value);

    float readFloat(String key, float defValue);

    void saveFloat(String key, float value);

    boolean readBoolean(String key, boolean defValue);

    void saveBoolean(String key, boolean value);

    <T> T readObject(String key, Class<T> clazz);

    void saveObject(String key, Object obj);

    <T> List<T> readObjects(String key, Class<T> clazz);

    void saveObjects(String key, Object obj);

    void remove(String key);

    void clean();
}
