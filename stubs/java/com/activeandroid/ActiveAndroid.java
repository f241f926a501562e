// Stand-in for ActiveAndroid, which no registry serves: opens the app's SQLite database and
// creates each model's table the first time it is used.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ActiveAndroid {

    private static SQLiteDatabase database;
    private static Set<Class<?>> created = new HashSet<Class<?>>();

    public static synchronized void initialize(Context context) {
        database = context.openOrCreateDatabase("Application.db", Context.MODE_PRIVATE, null);
        created.clear();
    }

    public static synchronized SQLiteDatabase getDatabase() {
        return database;
    }

    /**
     * The table of a model class, created with an Id key and one column per annotated field.
     */
    public static synchronized String tableOf(Class<? extends Model> type) {
        String table = type.getAnnotation(Table.class).name();
        // Tables are made here on first use of each model; ActiveAndroid creates them all when the
        // database is first created.
        if (created.add(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table + " (Id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : columnsOf(type)) {
                sql.append(", ").append(field.getAnnotation(Column.class).name())
                        .append(field.getType() == byte[].class ? " BLOB" : field.getType() == String.class ? " TEXT" : " INTEGER");
            }
            database.execSQL(sql.append(")").toString());
        }
        return table;
    }

    static List<Field> columnsOf(Class<?> type) {
        List<Field> columns = new ArrayList<Field>();
        for (Field field : type.getDeclaredFields()) {
            if (field.isAnnotationPresent(Column.class)) {
                field.setAccessible(true);
                columns.add(field);
            }
        }
        return columns;
    }
}
