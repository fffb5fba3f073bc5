/* Stand-in for ObjectBox's store builder (see BoxStore). */
package io.objectbox;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BoxStoreBuilder {
    final List<EntityInfo<?>> entities = new ArrayList<>();
    File directory;

    public BoxStoreBuilder(byte[] model) {
    }

    public BoxStoreBuilder entity(EntityInfo<?> entityInfo) {
        entities.add(entityInfo);
        return this;
    }

    /**
     * The context is dropped, so without directory() the file goes in the working directory; the
     * library takes a default directory under the app's files from it.
     */
    public BoxStoreBuilder androidContext(Object context) {
        return this;
    }

    public BoxStoreBuilder directory(File directory) {
        this.directory = directory;
        return this;
    }

    /** The real store copies this file in as its first content; the stand-in keeps its own file. */
    public BoxStoreBuilder initialDbFile(File initialDbFile) {
        return this;
    }

    public BoxStore build() {
        return new BoxStore(this);
    }
}
