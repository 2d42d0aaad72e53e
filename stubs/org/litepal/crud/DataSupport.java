/*
 * Replacement for LitePal's DataSupport: models that extend it are stored in the table named after
 * their class, one column a field, with the values passed as parameters.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.tablemanager.Connector;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class DataSupport {

    /**
     * Inserts the model and sets its id, or updates its row when it has been saved before.
     */
    public boolean save() {
        SQLiteDatabase db = Connector.getDatabase();
        long id = idOf(this);
        if (id > 0) {
            return update(id) > 0;
        }
        long rowId = db.insert(getClass().getSimpleName(), null, valuesOf(this));
        if (rowId == -1) {
            return false;
        }
        for (Field field : Connector.columnsOf(getClass())) {
            if (field.getName().equals("id")) {
                setField(field, this, rowId);
            }
        }
        return true;
    }

    /**
     * Writes all fields of this model to the row with the given id.
     */
    public int update(long id) {
        // Writes every field to the row, default values included. LitePal's update instead leaves
        // fields that hold their default value unchanged unless setToDefault names them.
        return Connector.getDatabase().update(getClass().getSimpleName(), valuesOf(this), "id = ?",
                new String[]{String.valueOf(id)});
    }

    public int delete() {
        return Connector.getDatabase().delete(getClass().getSimpleName(), "id = ?",
                new String[]{String.valueOf(idOf(this))});
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return where().find(modelClass);
    }

    /**
     * conditions[0] is the WHERE clause, the rest are its ? arguments.
     */
    public static Query where(String... conditions) {
        return new Query(conditions);
    }

    public static class Query {

        private final String[] conditions;

        Query(String[] conditions) {
            this.conditions = conditions;
        }

        public <T> List<T> find(Class<T> modelClass) {
            String selection = conditions.length == 0 ? null : conditions[0];
            String[] args = null;
            if (conditions.length > 1) {
                args = new String[conditions.length - 1];
                System.arraycopy(conditions, 1, args, 0, args.length);
            }
            List<T> list = new ArrayList<>();
            Cursor cursor = Connector.getDatabase().query(modelClass.getSimpleName(), null, selection, args,
                    null, null, "id");
            try {
                List<Field> fields = Connector.columnsOf(modelClass);
                while (cursor.moveToNext()) {
                    T model = modelClass.getDeclaredConstructor().newInstance();
                    for (Field field : fields) {
                        int column = cursor.getColumnIndexOrThrow(field.getName());
                        Class<?> type = field.getType();
                        if (type == String.class) {
                            field.set(model, cursor.getString(column));
                        } else if (type == float.class || type == double.class) {
                            setField(field, model, cursor.getDouble(column));
                        } else {
                            setField(field, model, cursor.getLong(column));
                        }
                    }
                    list.add(model);
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            } finally {
                cursor.close();
            }
            return list;
        }
    }

    private static long idOf(Object model) {
        for (Field field : Connector.columnsOf(model.getClass())) {
            if (field.getName().equals("id")) {
                try {
                    return ((Number) field.get(model)).longValue();
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return 0;
    }

    private static ContentValues valuesOf(Object model) {
        ContentValues values = new ContentValues();
        try {
            for (Field field : Connector.columnsOf(model.getClass())) {
                Object value = field.get(model);
                if (field.getName().equals("id")) {
                    continue;
                } else if (value instanceof Boolean) {
                    values.put(field.getName(), (Boolean) value ? 1 : 0);
                } else if (value == null) {
                    values.putNull(field.getName());
                } else if (value instanceof Float || value instanceof Double) {
                    values.put(field.getName(), ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(field.getName(), ((Number) value).longValue());
                } else {
                    values.put(field.getName(), value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    /**
     * Sets a numeric or boolean field from a stored number, narrowing it to the field's type.
     */
    private static void setField(Field field, Object model, Number number) {
        Class<?> type = field.getType();
        try {
            if (type == int.class) {
                field.setInt(model, number.intValue());
            } else if (type == long.class) {
                field.setLong(model, number.longValue());
            } else if (type == boolean.class) {
                field.setBoolean(model, number.longValue() != 0);
            } else if (type == float.class) {
                field.setFloat(model, number.floatValue());
            } else if (type == double.class) {
                field.setDouble(model, number.doubleValue());
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
