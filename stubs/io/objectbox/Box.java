/* Stand-in for ObjectBox's box (see BoxStore): puts, removes and queries one entity type. */
package io.objectbox;

import io.objectbox.query.QueryBuilder;

import java.util.Collection;

public class Box<T> {
    private final BoxStore store;
    private final EntityInfo<T> entityInfo;

    Box(BoxStore store, EntityInfo<T> entityInfo) {
        this.store = store;
        this.entityInfo = entityInfo;
    }

    public long put(T entity) {
        return store.put(entityInfo, entity);
    }

    public void remove(T entity) {
        store.remove(entityInfo, entityInfo.getIdGetter().getId(entity));
    }

    public void remove(Collection<T> entities) {
        store.runInTx(() -> {
            for (T entity : entities) {
                remove(entity);
            }
        });
    }

    public QueryBuilder<T> query() {
        return new QueryBuilder<>(store, entityInfo);
    }
}
