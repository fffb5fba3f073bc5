/* Stand-in for ObjectBox's query (see io.objectbox.BoxStore): results in id order unless ordered. */
package io.objectbox.query;

import io.objectbox.BoxStore;
import io.objectbox.EntityInfo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Runs the condition and order from QueryBuilder.build through BoxStore.find; the paged and
 * first-result forms only take slices of that full list.
 */
public class Query<T> {
    private final BoxStore store;
    private final EntityInfo<T> entityInfo;
    private final Predicate<Map<Integer, Object>> condition;
    private final Comparator<Map<Integer, Object>> order;

    Query(BoxStore store, EntityInfo<T> entityInfo, Predicate<Map<Integer, Object>> condition,
          Comparator<Map<Integer, Object>> order) {
        this.store = store;
        this.entityInfo = entityInfo;
        this.condition = condition;
        this.order = order;
    }

    public List<T> find() {
        return store.find(entityInfo, condition, order);
    }

    public List<T> find(long offset, long limit) {
        List<T> found = find();
        int from = (int) Math.min(offset, found.size());
        return new ArrayList<>(found.subList(from, (int) Math.min(found.size(), from + limit)));
    }

    public T findFirst() {
        List<T> found = find();
        return found.isEmpty() ? null : found.get(0);
    }
}
