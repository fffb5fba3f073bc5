/*
 * Stand-in for ObjectBox's store. The real library's native store has no build for Linux on Arm,
 * where the app runs under Robolectric too, so the Arm build (profile objectbox-standin) uses this
 * instead of objectbox-java. It keeps each entity's objects as property-id → value records, in
 * memory and in one file in the store's directory, and builds entities back through their
 * no-argument constructors and fields.
 */
package io.objectbox;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class BoxStore {
    private final Map<Class<?>, EntityInfo<?>> entities = new HashMap<>();
    private final File file;
    private HashMap<Integer, TreeMap<Long, HashMap<Integer, Object>>> data = new HashMap<>();
    private int txDepth;

    BoxStore(BoxStoreBuilder builder) {
        for (EntityInfo<?> info : builder.entities) {
            entities.put(info.getEntityClass(), info);
        }
        file = new File(builder.directory, "standin-data.bin");
        if (file.length() > 0) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                data = readData(in);
            } catch (IOException | ClassNotFoundException e) {
                throw new IllegalStateException("Cannot open " + file, e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static HashMap<Integer, TreeMap<Long, HashMap<Integer, Object>>> readData(ObjectInputStream in)
            throws IOException, ClassNotFoundException {
        return (HashMap<Integer, TreeMap<Long, HashMap<Integer, Object>>>) in.readObject();
    }

    @SuppressWarnings("unchecked")
    public <T> Box<T> boxFor(Class<T> entityClass) {
        EntityInfo<T> info = (EntityInfo<T>) entities.get(entityClass);
        if (info == null) {
            throw new IllegalArgumentException(entityClass + " is not a known entity");
        }
        return new Box<>(this, info);
    }

    /** Runs the body as one transaction: an exception thrown out of it undoes all its writes. */
    public synchronized void runInTx(Runnable body) {
        HashMap<Integer, TreeMap<Long, HashMap<Integer, Object>>> before = txDepth == 0 ? copy() : null;
        txDepth++;
        boolean done = false;
        try {
            body.run();
            done = true;
        } finally {
            txDepth--;
            if (before != null && !done) {
                data = before;
            } else if (txDepth == 0) {
                save();
            }
        }
    }

    synchronized <T> long put(EntityInfo<T> info, T entity) {
        Cursor<T> cursor = info.getCursorFactory().createCursor(new Transaction(), Cursor.newHandle(), this);
        try {
            return cursor.put(entity);
        } finally {
            cursor.close();
        }
    }

    synchronized long write(EntityInfo<?> info, long id, Map<Integer, Object> values) {
        TreeMap<Long, HashMap<Integer, Object>> records = data.computeIfAbsent(info.getEntityId(), k -> new TreeMap<>());
        if (id == 0) {
            // A new id is one above the highest id stored, so after the newest object is removed
            // its id is handed out again; ObjectBox itself never reuses a removed object's id.
            id = records.isEmpty() ? 1 : records.lastKey() + 1;
        }
        HashMap<Integer, Object> record = new HashMap<>(values);
        record.put(info.getIdProperty().id, id);
        records.put(id, record);
        saveOutsideTx();
        return id;
    }

    synchronized void remove(EntityInfo<?> info, long id) {
        TreeMap<Long, HashMap<Integer, Object>> records = data.get(info.getEntityId());
        if (records != null && records.remove(id) != null) {
            saveOutsideTx();
        }
    }

    public synchronized <T> List<T> find(EntityInfo<T> info, Predicate<Map<Integer, Object>> condition,
                                         Comparator<Map<Integer, Object>> order) {
        TreeMap<Long, HashMap<Integer, Object>> records = data.getOrDefault(info.getEntityId(), new TreeMap<>());
        Stream<HashMap<Integer, Object>> found = records.values().stream().filter(condition);
        if (order != null) {
            found = found.sorted(order);
        }
        return found.map(record -> toEntity(info, record)).collect(Collectors.toCollection(ArrayList::new));
    }

    private static <T> T toEntity(EntityInfo<T> info, Map<Integer, Object> record) {
        try {
            T entity = info.getEntityClass().getDeclaredConstructor().newInstance();
            for (Property<T> property : info.getAllProperties()) {
                Object value = record.get(property.id);
                if (value != null) {
                    Field field = info.getEntityClass().getDeclaredField(property.name);
                    field.setAccessible(true);
                    field.set(entity, toFieldType(value, field.getType()));
                }
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot read " + info.getEntityName(), e);
        }
    }

    private static Object toFieldType(Object value, Class<?> type) {
        if (!(value instanceof Number)) {
            return value;
        }
        Number number = (Number) value;
        if (type == boolean.class || type == Boolean.class) {
            return number.longValue() != 0;
        } else if (type == int.class || type == Integer.class) {
            return number.intValue();
        } else if (type == short.class || type == Short.class) {
            return number.shortValue();
        } else if (type == float.class || type == Float.class) {
            return number.floatValue();
        } else if (type == double.class || type == Double.class) {
            return number.doubleValue();
        }
        return number.longValue();
    }

    private HashMap<Integer, TreeMap<Long, HashMap<Integer, Object>>> copy() {
        HashMap<Integer, TreeMap<Long, HashMap<Integer, Object>>> copy = new HashMap<>();
        data.forEach((entityId, records) -> copy.put(entityId, new TreeMap<>(records)));
        return copy;
    }

    private void saveOutsideTx() {
        if (txDepth == 0) {
            save();
        }
    }

    private void save() {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(data);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        }
    }
}
