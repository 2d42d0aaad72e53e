package com.calravan.bean;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 描　　述: DB基类
 */
public abstract class DBSupport<T extends DBSupport> extends DataSupport {

    protected long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * 按范型类的第一个字段查找相同的数据库记录，多余的重复记录会被删除
     *
     * @return 现有的第一条记录，无则null
     */
    protected T find() {
        try {
            Class<T> clazz = getGenericType();
            // The first declared instance field of the generic type is the lookup key; static and
            // synthetic fields such as serialVersionUID are no columns. getDeclaredFields has no
            // guaranteed order, so field order is not a safe basis for the key.
            Field field = null;
            for (Field f : clazz.getDeclaredFields()) {
                if (field == null && !f.isSynthetic() && !Modifier.isStatic(f.getModifiers())) {
                    field = f;
                }
            }
            field.setAccessible(true);
            // A null field becomes the text "null" through concatenation, so it is queried as that
            // literal.
            String key = "" + field.get(this);
            if (key.isEmpty()) {
                return null;
            }
            List<T> list = where(field.getName() + " = ?", key).find(clazz);
            if (list == null || list.size() == 0) {
                return null;
            }
            // Duplicates beyond the first are deleted, which leaves one row per key.
            if (list.size() > 1) {
                for (int k = 1; k < list.size(); k++) {
                    list.get(k).delete();
                }
            }
            return list.get(0);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public synchronized boolean save() {
        // An existing row's id is reused so save updates that row instead of inserting a
        // duplicate. The lock covers this instance only.
        T old = find();
        if (old == null || old.id == 0) {
            return super.save();
        } else {
            this.id = old.id;
            return super.save();
        }
    }

    /**
     * 获取范型类
     */
    private Class getGenericType() {
        // Only the direct superclass is read, so subclasses must extend DBSupport with a concrete
        // class argument.
        Type type = getClass().getGenericSuperclass();
        if (!(type instanceof ParameterizedType)) {
            return Object.class;
        }
        Type[] types = ((ParameterizedType) type).getActualTypeArguments();
        if (!(types[0] instanceof Class)) {
            return Object.class;
        }
        return (Class) types[0];
    }
}
