// Replacement for the unserved LitePal library (org.litepal.crud.DataSupport): a small object store
// over android.database.sqlite. Each model class is a table named after the class; each instance
// field of a simple type (String, numbers, boolean) is a column of the same name; the row key is the
// model's own "id" field when it has one. Values always travel as SQL parameters.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Every public call takes a class-wide lock and first goes through table(), which opens the
 * database for the current LitePal context and adds any missing column. Rows are then read or
 * written through reflected fields. After an insert or a read, the row key is copied back into the
 * object, so a later save() of it updates that row while the row still exists.
 */
public class DataSupport {
    /**
     * The file name is fixed here and no configuration is read, whereas LitePal takes the database
     * name and version from litepal.xml.
     */
    private static final String DB_NAME = "litepal.db";
    private static SQLiteDatabase db;
    private static Context dbContext;
    private static final Set<Class<?>> readyTables = new HashSet<>();

    /** Row key of a model that declares no id field of its own. */
    private long baseObjId;

    /** Inserts this object, or updates its row when it is already stored. */
    public boolean save() {
        synchronized (DataSupport.class) {
            try {
                SQLiteDatabase d = table(getClass());
                ContentValues values = values(this, false);
                long id = rowId(this);
                String table = quote(getClass().getSimpleName());
                if (id > 0 && d.update(table, values, "id=?", new String[]{String.valueOf(id)}) > 0) {
                    return true;
                }
                long newId = d.insert(table, null, values);
                if (newId == -1) return false;
                setRowId(this, newId);
                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }

    /**
     * Writes this object's set fields (non-null, non-default) to every row matching conditions
     * ({where clause, its arguments...}; none = all rows). Returns the number of rows changed.
     */
    public int updateAll(String... conditions) {
        synchronized (DataSupport.class) {
            ContentValues values = values(this, true);
            if (values.size() == 0) return 0;
            return table(getClass()).update(quote(getClass().getSimpleName()), values,
                    where(conditions), whereArgs(conditions));
        }
    }

    /** Every stored object of modelClass, in the order they were first saved. */
    public static <T> List<T> findAll(Class<T> modelClass) {
        synchronized (DataSupport.class) {
            List<Field> fields = columns(modelClass);
            List<T> list = new ArrayList<>();
            try (Cursor c = table(modelClass).query(quote(modelClass.getSimpleName()), null, null,
                    null, null, null, "id")) {
                Constructor<T> ctor = modelClass.getDeclaredConstructor();
                ctor.setAccessible(true);
                while (c.moveToNext()) {
                    T obj = ctor.newInstance();
                    for (Field f : fields) {
                        int i = c.getColumnIndex(isIdField(f) ? "id" : f.getName());
                        if (i >= 0) read(obj, f, c, i);
                    }
                    setRowId(obj, c.getLong(c.getColumnIndex("id")));
                    list.add(obj);
                }
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("cannot build " + modelClass.getName(), e);
            }
            return list;
        }
    }

    /** Deletes the rows of modelClass matching conditions (none = all). Returns how many. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        synchronized (DataSupport.class) {
            return table(modelClass).delete(quote(modelClass.getSimpleName()), where(conditions),
                    whereArgs(conditions));
        }
    }

    // ---- storage ----

    private static SQLiteDatabase database() {
        Context context = LitePal.getContext();
        if (db == null || !db.isOpen() || dbContext != context) {
            db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
            dbContext = context;
            readyTables.clear();
        }
        return db;
    }

    /** The database, with the table of modelClass created and holding a column for each field. */
    private static SQLiteDatabase table(Class<?> modelClass) {
        SQLiteDatabase d = database();
        if (readyTables.contains(modelClass)) return d;
        String table = quote(modelClass.getSimpleName());
        // Here the table is built from the model class on its first use, whereas LitePal creates
        // tables for the classes mapped in litepal.xml; in this stub columns are only ever added,
        // never dropped or retyped.
        d.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (id INTEGER PRIMARY KEY AUTOINCREMENT)");
        Set<String> existing = new HashSet<>();
        try (Cursor c = d.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (c.moveToNext()) existing.add(c.getString(c.getColumnIndex("name")).toLowerCase());
        }
        for (Field f : columns(modelClass)) {
            if (!isIdField(f) && !existing.contains(f.getName().toLowerCase())) {
                d.execSQL("ALTER TABLE " + table + " ADD COLUMN " + quote(f.getName()) + " " + sqlType(f.getType()));
            }
        }
        readyTables.add(modelClass);
        return d;
    }

    private static String where(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] whereArgs(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null
                : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }

    // ---- fields ----

    private static final List<Class<?>> SIMPLE_TYPES = Arrays.asList(String.class,
            int.class, Integer.class, long.class, Long.class, short.class, Short.class,
            boolean.class, Boolean.class, float.class, Float.class, double.class, Double.class);

    /** The stored fields of modelClass and its superclasses up to DataSupport. */
    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> k = modelClass; k != null && k != DataSupport.class && k != Object.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int m = f.getModifiers();
                // Fields of other types, such as java.util.Date or other model classes, are
                // skipped here, while LitePal stores Date fields and maps associations between
                // models.
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()
                        || !SIMPLE_TYPES.contains(f.getType())) continue;
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    private static boolean isIdField(Field f) {
        Class<?> t = f.getType();
        return f.getName().equalsIgnoreCase("id")
                && (t == int.class || t == Integer.class || t == long.class || t == Long.class);
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class) return "TEXT";
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "REAL";
        return "INTEGER";
    }

    /** Column values of obj; with onlySet, nulls and primitive defaults (0, false) are left out. */
    private static ContentValues values(Object obj, boolean onlySet) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns(obj.getClass())) {
                if (isIdField(f)) continue;
                Object v = f.get(obj);
                String name = f.getName();
                if (v == null) {
                    if (!onlySet) values.putNull(name);
                } else if (v instanceof Boolean) {
                    if (!onlySet || (Boolean) v || !f.getType().isPrimitive()) values.put(name, (Boolean) v ? 1 : 0);
                } else if (v instanceof Number) {
                    boolean isDefault = ((Number) v).doubleValue() == 0;
                    if (!onlySet || !isDefault || !f.getType().isPrimitive()) {
                        if (v instanceof Float || v instanceof Double) values.put(name, ((Number) v).doubleValue());
                        else values.put(name, ((Number) v).longValue());
                    }
                } else {
                    values.put(name, (String) v);
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    private static void read(Object obj, Field f, Cursor c, int i) throws IllegalAccessException {
        Class<?> t = f.getType();
        if (c.isNull(i)) {
            if (!t.isPrimitive()) f.set(obj, null);
        } else if (t == String.class) {
            f.set(obj, c.getString(i));
        } else if (t == int.class || t == Integer.class) {
            f.set(obj, c.getInt(i));
        } else if (t == long.class || t == Long.class) {
            f.set(obj, c.getLong(i));
        } else if (t == short.class || t == Short.class) {
            f.set(obj, c.getShort(i));
        } else if (t == boolean.class || t == Boolean.class) {
            f.set(obj, c.getInt(i) != 0);
        } else if (t == float.class || t == Float.class) {
            f.set(obj, c.getFloat(i));
        } else {
            f.set(obj, c.getDouble(i));
        }
    }

    private static long rowId(Object obj) throws IllegalAccessException {
        for (Field f : columns(obj.getClass())) {
            if (isIdField(f)) {
                Object v = f.get(obj);
                return v == null ? 0 : ((Number) v).longValue();
            }
        }
        return obj instanceof DataSupport ? ((DataSupport) obj).baseObjId : 0;
    }

    private static void setRowId(Object obj, long id) throws IllegalAccessException {
        for (Field f : columns(obj.getClass())) {
            if (isIdField(f)) {
                Class<?> t = f.getType();
                f.set(obj, t == int.class || t == Integer.class ? (Object) (int) id : (Object) id);
            }
        }
        if (obj instanceof DataSupport) ((DataSupport) obj).baseObjId = id;
    }
}
