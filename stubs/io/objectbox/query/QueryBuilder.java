/* Stand-in for ObjectBox's query builder (see io.objectbox.BoxStore). */
package io.objectbox.query;

import io.objectbox.BoxStore;
import io.objectbox.EntityInfo;
import io.objectbox.Property;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Keeps each condition as a test over a record's values keyed by property id and joins them with
 * AND at build. Later orderDesc calls only break ties left by earlier ones.
 */
public class QueryBuilder<T> {
    private final BoxStore store;
    private final EntityInfo<T> entityInfo;
    private final List<Predicate<Map<Integer, Object>>> conditions = new ArrayList<>();
    private Comparator<Map<Integer, Object>> order;

    public QueryBuilder(BoxStore store, EntityInfo<T> entityInfo) {
        this.store = store;
        this.entityInfo = entityInfo;
    }

    /** Matches ignoring case, as the library's two-argument string condition does. */
    public QueryBuilder<T> equal(Property<T> property, String value) {
        conditions.add(values -> {
            Object stored = values.get(property.id);
            return value == null ? stored == null : stored != null && value.equalsIgnoreCase((String) stored);
        });
        return this;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public QueryBuilder<T> orderDesc(Property<T> property) {
        Comparator<Map<Integer, Object>> byValue = Comparator.comparing(
                values -> (Comparable) values.get(property.id), Comparator.nullsFirst(Comparator.naturalOrder()));
        order = order == null ? byValue.reversed() : order.thenComparing(byValue.reversed());
        return this;
    }

    public Query<T> build() {
        return new Query<>(store, entityInfo, values -> conditions.stream().allMatch(c -> c.test(values)), order);
    }
}
