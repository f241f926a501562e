// Stand-in for ActiveAndroid, which no registry serves: the table and condition of a Select or a
// Delete, run on the database that ActiveAndroid.initialize opened.
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

public final class From {

    private final Class<? extends Model> type;
    private final boolean delete;
    private String where;
    private String[] arguments;

    From(Class<? extends Model> type, boolean delete) {
        this.type = type;
        this.delete = delete;
    }

    /**
     * An SQL condition with ? placeholders, bound to the arguments as text.
     */
    public From where(String clause, Object... args) {
        where = clause;
        arguments = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            arguments[i] = String.valueOf(args[i]);
        }
        return this;
    }

    /**
     * The matching rows in the order they were stored; a Delete removes them and returns none.
     */
    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        String table = ActiveAndroid.tableOf(type);
        List<T> rows = new ArrayList<T>();
        if (delete) {
            ActiveAndroid.getDatabase().delete(table, where, arguments);
            return rows;
        }
        // Rows come sorted by Id here; ActiveAndroid adds no ORDER BY unless orderBy is called.
        Cursor cursor = ActiveAndroid.getDatabase().query(table, null, where, arguments, null, null, "Id");
        try {
            while (cursor.moveToNext()) {
                rows.add((T) Model.load(type, cursor));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return rows;
    }

    public <T extends Model> T executeSingle() {
        List<T> rows = execute();
        return rows.isEmpty() ? null : rows.get(0);
    }
}
