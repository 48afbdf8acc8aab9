/*
 * Persists objects as Gson JSON strings in a PreferenceStore named by dbName and reads them back
 * by key and class. The instance is held weakly and recreated on demand. put serializes and
 * commits under the instance lock. get2 parses, checks that the whole string was consumed and
 * casts.
 */
package com.opera.max.util;

import android.text.TextUtils;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.ref.WeakReference;

public final class ObjectStorage {
    /**
     * Only a weak reference is kept. Once no caller holds the instance, getInstance builds a new
     * one over the same store name.
     */
    private static WeakReference instance;
    private final com.google.gson.Gson gson = new com.google.gson.Gson();
    private static String storeName = "ObjectStorage";
    /**
     * dbName is static, so it is set during class initialization. That happens before this
     * instance field runs, even though it is declared later.
     */
    private final PreferenceStore store = new PreferenceStore(dbName);
    private static String dbName = "obs_db";

    static  {
        instance = null;
    }

    public static synchronized ObjectStorage getInstance() {
        ObjectStorage objectStorage = null;
        if (instance != null) {
            objectStorage = (ObjectStorage) instance.get();
        }
        if (objectStorage == null) {
            objectStorage = new ObjectStorage();
            instance = new WeakReference(objectStorage);
        }
        return objectStorage;
    }

    protected ObjectStorage() {
    }

    /**
     * Every call commits at once. A null value is stored as the JSON text null.
     */
    public final synchronized void put(String strKey, Object value) {
        String json;
        com.google.gson.Gson gson = this.gson;
        // A null value has no getClass(), so it takes a separate path through JsonNull.INSTANCE.
        if (value == null) {
            com.google.gson.JsonNull nullElement = com.google.gson.JsonNull.INSTANCE;
            StringWriter stringWriter = new StringWriter();
            gson.toJson(nullElement, stringWriter);
            json = stringWriter.toString();
        } else {
            Class cls = value.getClass();
            StringWriter stringWriter = new StringWriter();
            // Serializes with the runtime class, so the fields of a subclass are included.
            gson.toJson(value, cls, stringWriter);
            json = stringWriter.toString();
        }
        this.store.putString(strKey, json);
        this.store.commit();
    }

    /**
     * Returns null when the key is absent or its stored string is empty, or when JsonSyntaxException is
     * thrown while parsing. Other exceptions propagate to the caller.
     */
    public final Object get2(String strKey, Class cls) {
        Object obj = null;
        synchronized (this) {
            // A missing key yields "" and is treated like an empty stored string.
            String string = this.store.getString(strKey, "");
            if (!TextUtils.isEmpty(string)) {
                try {
                    com.google.gson.Gson gson = this.gson;
                    Object parsed;
                    if (string == null) {
                        parsed = null;
                    } else {
                        StringReader stringReader = new StringReader(string);
                        com.google.gson.stream.JsonReader jsonReader = new com.google.gson.stream.JsonReader(stringReader);
                        parsed = gson.fromJson(jsonReader, cls);
                        // A stored null parses to null. The trailing check is skipped, and the
                        // cast below returns null.
                        if (parsed != null) {
                            try {
                                // Content after the parsed value is rejected. A malformed tail
                                // becomes JsonSyntaxException and yields null. Other leftovers
                                // raise JsonIOException to the caller.
                                if (jsonReader.peek() != com.google.gson.stream.JsonToken.END_DOCUMENT) {
                                    throw new com.google.gson.JsonIOException("JSON document was not fully consumed.");
                                }
                            } catch (com.google.gson.stream.MalformedJsonException e) {
                                throw new com.google.gson.JsonSyntaxException(e);
                            } catch (IOException e) {
                                throw new com.google.gson.JsonIOException(e);
                            }
                        }
                    }
                    // wrap maps a primitive class such as int.class to its box, so the boxed parse
                    // result can be cast.
                    obj = com.google.gson.internal.Primitives.wrap(cls).cast(parsed);
                } catch (com.google.gson.JsonSyntaxException e) {
                }
            }
        }
        return obj;
    }
}
