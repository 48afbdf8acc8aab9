package com.opera.max.util;

import android.text.TextUtils;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.lang.ref.WeakReference;

/**
 * Stores objects as JSON strings in a PreferenceStore, one per key. The instance is held weakly
 * and may be rebuilt once unreferenced.
 */
public final class ObjectStorage {
    private static WeakReference instance;
    private final com.a.a.j gson = new com.a.a.j();
    private static String storeName = "ObjectStorage";
    /**
     * dbName is static, so it is already set when this instance field initializes, even though it
     * is declared later.
     */
    private final PreferenceStore store = new PreferenceStore(dbName);
    private static String dbName = "obs_db";

    static  {
        instance = null;
    }

    /**
     * A new instance is built whenever the previous one has been collected. Each new instance
     * opens its own store on the same dbName.
     */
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

    public final synchronized void put(String strKey, Object value) {
        String json;
        com.a.a.j gson = this.gson;
        // A null value has no getClass(), so it takes a separate path through com.a.a.v.a.
        if (value == null) {
            com.a.a.v nullElement = com.a.a.v.a;
            StringWriter stringWriter = new StringWriter();
            try {
                com.a.a.d.d writer = gson.a(com.a.a.b.ag.a(stringWriter));
                // The writer's three settings are saved, overridden and then restored in finally.
                // The restore happens even when writing throws.
                boolean savedLenient = writer.g();
                writer.b(true);
                boolean savedHtmlSafe = writer.h();
                writer.c(gson.c);
                boolean savedSerializeNulls = writer.i();
                writer.d(gson.b);
                try {
                    com.a.a.b.ag.a(nullElement, writer);
                    json = stringWriter.toString();
                } catch (IOException e) {
                    throw new com.a.a.u(e);
                } finally {
                    writer.b(savedLenient);
                    writer.c(savedHtmlSafe);
                    writer.d(savedSerializeNulls);
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        } else {
            // Uses the runtime class of value, not a declared type.
            Class cls = value.getClass();
            StringWriter stringWriter = new StringWriter();
            try {
                com.a.a.d.d writer = gson.a(com.a.a.b.ag.a(stringWriter));
                com.a.a.ae adapter = gson.a(com.a.a.c.a_2.a(cls));
                boolean savedLenient = writer.g();
                writer.b(true);
                boolean savedHtmlSafe = writer.h();
                writer.c(gson.c);
                boolean savedSerializeNulls = writer.i();
                writer.d(gson.b);
                try {
                    adapter.a(writer, value);
                    json = stringWriter.toString();
                } catch (IOException e) {
                    throw new com.a.a.u(e);
                } finally {
                    writer.b(savedLenient);
                    writer.c(savedHtmlSafe);
                    writer.d(savedSerializeNulls);
                }
            } catch (IOException e) {
                throw new com.a.a.u(e);
            }
        }
        // The write and commit happen under the instance lock, so a later get on this instance
        // sees the new string.
        this.store.putString(strKey, json);
        this.store.commit();
    }

    /**
     * Returns null when the key is absent or its stored string is empty, or when com.a.a.aa is
     * thrown while parsing. Other exceptions propagate to the caller.
     */
    public final Object get(String strKey, Class cls) {
        Object obj = null;
        synchronized (this) {
            String string = this.store.getString(strKey, "");
            if (!TextUtils.isEmpty(string)) {
                try {
                    com.a.a.j gson = this.gson;
                    Object parsed;
                    if (string == null) {
                        parsed = null;
                    } else {
                        StringReader stringReader = new StringReader(string);
                        com.a.a.d.a_2 jsonReader = new com.a.a.d.a_2(stringReader);
                        parsed = gson.a(jsonReader, cls);
                        if (parsed != null) {
                            try {
                                // Data left after the parsed value raises an exception instead of
                                // being ignored. This check runs only when a value was parsed.
                                if (jsonReader.f() != com.a.a.d.c.END_DOCUMENT) {
                                    throw new com.a.a.u("JSON document was not fully consumed.");
                                }
                            } catch (com.a.a.d.e e) {
                                throw new com.a.a.aa(e);
                            } catch (IOException e) {
                                throw new com.a.a.u(e);
                            }
                        }
                    }
                    obj = com.a.a.b.af.a(cls).cast(parsed);
                } catch (com.a.a.aa e) {
                }
            }
        }
        return obj;
    }
}
