/*
 * Turns an object into a one-line debug string by reading, through reflection, every field
 * declared on its runtime class. dumpFields chooses a format for each field from its declared type
 * or its current value. It hands arrays, collections, sparse arrays and maps to the append
 * helpers, which write bracketed, space-separated lists into the shared builder. Chosen byte
 * arrays can be printed as text instead.
 */
package com.opera.max.util;

import android.util.SparseArray;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

// Builds a debug string from the declared fields of an object
public class ObjectDumper {
    @SuppressWarnings("unused")
    private static String tag = ObjectDumper.class.getSimpleName();

    public static String toDebugString(Object object) {
        return dumpFields(object, null);
    }

    // Force to dump a byte array as string if its value
    // is found in byteArraysAsStrings
    public static String toDebugString(Object object, HashSet<Object> byteArraysAsStrings) {
        return dumpFields(object, byteArraysAsStrings);
    }

    /**
     * For fields int a = 1 and a List b holding x and y this yields "{a:1 b:[x y]}"; inherited
     * fields are left out, and field order is whatever reflection returns.
     */
    private static String dumpFields(Object object, HashSet<Object> byteArraysAsStrings) {
        StringBuilder sbuilder = new StringBuilder(64);
        Field[] fields = object.getClass().getDeclaredFields();
        int fieldCount = fields.length;
        assert(fieldCount != 0);

        sbuilder.append("{");

        for (int i = 0; i < fieldCount; ++i) {
            Field field = fields[i];
            try {
                // The old accessibility flag is saved so it can be restored after the read;
                // setAccessible(true) is what allows private fields to be read.
                boolean isAccesible = field.isAccessible();
                field.setAccessible(true);

                // A failing read is swallowed by the catch below before anything is appended, so
                // that field is simply left out.
                Object valueO = field.get(object);

                sbuilder.append(field.getName());
                sbuilder.append(":");

                if (field.getType().isPrimitive() || field.getType().isEnum()) {
                    sbuilder.append(valueO);

                } else if (field.getType() == byte[].class) {
                    if (byteArraysAsStrings != null && byteArraysAsStrings.contains(valueO)) {
                        sbuilder.append(new String((byte[])valueO));
                    } else {
                        appendArray(sbuilder, valueO);
                    }
                }
                else if (field.getType().isArray()) {
                    appendArray(sbuilder, valueO);

                } else if (valueO instanceof Collection) {
                    // These checks test the runtime value, so an Object field holding a List still
                    // prints as a list; a null value falls through to the last branch and prints
                    // as "null".
                    appendCollection(sbuilder, (Collection<?>)valueO);

                } else if (valueO instanceof SparseArray) {
                    appendSparseArray(sbuilder, (SparseArray<?>)valueO);

                } else if (valueO instanceof Map) {
                    appendMap(sbuilder, (Map<?, ?>)valueO);

                } else {
                    sbuilder.append(valueO);
                }

                if (i != fieldCount - 1) {
                    sbuilder.append(" ");
                }

                field.setAccessible(isAccesible);
            } catch (Exception ex) {
            }
        }

        sbuilder.append("}");

        return sbuilder.toString();
    }

    private static void appendCollection(StringBuilder sbuilder, Collection<?> c) {
        Iterator<?> iterator = c.iterator();
        sbuilder.append("[");

        while(iterator.hasNext()) {
            sbuilder.append(iterator.next());
            if (iterator.hasNext()) {
                sbuilder.append(" ");
            }
        }

        sbuilder.append("]");
    }

    /**
     * Reads elements through java.lang.reflect.Array, so one method serves both object and
     * primitive arrays; nested arrays print their default string form.
     */
    private static void appendArray(StringBuilder sbuilder, Object o) {
        assert(o.getClass().isArray());

        int len = Array.getLength(o);

        sbuilder.append("[");

        for (int i = 0; i < len; ++i) {
            sbuilder.append(Array.get(o, i));
            if (i != len - 1) {
                sbuilder.append(" ");
            }
        }

        sbuilder.append("]");
    }

    /**
     * Entries print as <key:value> in index order, which is ascending key order, e.g. "[<3:a>
     * <7:b>]".
     */
    private static void appendSparseArray(StringBuilder sbuilder, SparseArray<?> ma) {
        int size = ma.size();
        sbuilder.append("[");

        for (int i = 0; i < size; ++i) {
            sbuilder.append("<");
            sbuilder.append(ma.keyAt(i));
            sbuilder.append(":");
            sbuilder.append(ma.valueAt(i));
            sbuilder.append(">");

            if (i != size - 1) {
                sbuilder.append(" ");
            }
        }

        sbuilder.append("]");
    }

    @SuppressWarnings("rawtypes")
    private static void appendMap(StringBuilder sbuilder, Map m) {
        Iterator<Map.Entry> iterator = m.entrySet().iterator();
        sbuilder.append("[");

        while(iterator.hasNext()) {
            Map.Entry entry = iterator.next();
            sbuilder.append("<"); 
            sbuilder.append(entry.getKey()); 
            sbuilder.append(":"); 
            sbuilder.append(entry.getValue());
            sbuilder.append(">");
            if (iterator.hasNext()) sbuilder.append(" ");
        }

        sbuilder.append("]");
    }
}
