/*
 * Replacement for LitePal's Connector: opens the database named in assets/litepal.xml and creates
 * a table for each mapping class listed there.
 */
package org.litepal.tablemanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Xml;

import org.litepal.LitePal;
import org.litepal.crud.DataSupport;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class Connector {

    private static SQLiteDatabase database;
    private static Context openedFor;

    public static synchronized SQLiteDatabase getDatabase() {
        Context context = LitePal.getContext();
        if (database != null && openedFor == context) {
            return database;
        }
        String dbName = null;
        List<String> mappings = new ArrayList<>();
        try {
            InputStream in = context.getAssets().open("litepal.xml");
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("dbname".equals(parser.getName())) {
                    dbName = parser.getAttributeValue(null, "value");
                } else if ("mapping".equals(parser.getName())) {
                    mappings.add(parser.getAttributeValue(null, "class"));
                }
            }
            in.close();
            if (database != null) {
                database.close();
            }
            SQLiteDatabase db = context.openOrCreateDatabase(dbName + ".db", Context.MODE_PRIVATE, null);
            // The version element of litepal.xml is not read here, and a table is only created
            // when it is missing. So unlike LitePal, which upgrades the schema when the version
            // rises, a field added to a model gets no column in an existing database.
            for (String className : mappings) {
                db.execSQL(createTableSql(Class.forName(className)));
            }
            database = db;
            openedFor = context;
        } catch (Exception e) {
            throw new IllegalStateException("litepal.xml could not be read", e);
        }
        return database;
    }

    /**
     * The stored fields of a model class: every non-static, non-transient field declared between
     * the class and DataSupport, the id among them.
     */
    public static List<Field> columnsOf(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static String createTableSql(Class<?> modelClass) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + modelClass.getSimpleName()
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columnsOf(modelClass)) {
            if (field.getName().equals("id")) {
                continue;
            }
            Class<?> type = field.getType();
            String columnType = type == String.class ? "TEXT"
                    : (type == float.class || type == double.class) ? "REAL" : "INTEGER";
            sql.append(", ").append(field.getName()).append(' ').append(columnType);
        }
        return sql.append(')').toString();
    }
}
