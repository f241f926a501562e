// Stand-in for ActiveAndroid, which no registry serves: a stored row whose annotated fields are its
// columns. Strings, java.sql.Date (as milliseconds) and byte arrays are kept.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;

import java.lang.reflect.Field;

public abstract class Model {

    private Long mId;

    /**
     * save returns nothing in this stub, unlike ActiveAndroid, whose save returns the row id.
     */
    public final void save() {
        String table = ActiveAndroid.tableOf(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field field : ActiveAndroid.columnsOf(getClass())) {
                String column = field.getAnnotation(Column.class).name();
                Object value = field.get(this);
                if (value == null) {
                    values.putNull(column);
                } else if (value instanceof java.util.Date) {
                    values.put(column, ((java.util.Date) value).getTime());
                } else if (value instanceof byte[]) {
                    values.put(column, (byte[]) value);
                } else {
                    // Any other field value is cast to String, so an Integer or Boolean field
                    // throws here, unlike ActiveAndroid, which stores those types.
                    values.put(column, (String) value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        if (mId == null) {
            mId = ActiveAndroid.getDatabase().insert(table, null, values);
        } else {
            ActiveAndroid.getDatabase().update(table, values, "Id=?", new String[]{mId.toString()});
        }
    }

    /**
     * Builds a model of that type from the cursor's current row.
     */
    public static <T extends Model> T load(Class<T> type, Cursor cursor) throws ReflectiveOperationException {
        T model = type.getDeclaredConstructor().newInstance();
        ((Model) model).mId = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
        for (Field field : ActiveAndroid.columnsOf(type)) {
            int index = cursor.getColumnIndexOrThrow(field.getAnnotation(Column.class).name());
            Class<?> kind = field.getType();
            if (cursor.isNull(index)) {
                continue;
            } else if (kind == String.class) {
                field.set(model, cursor.getString(index));
            } else if (kind == byte[].class) {
                field.set(model, cursor.getBlob(index));
            } else {
                field.set(model, new java.sql.Date(cursor.getLong(index)));
            }
        }
        return model;
    }
}
