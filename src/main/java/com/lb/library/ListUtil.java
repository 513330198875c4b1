/*
 * List helpers that treat a null collection as empty, plus a filter that works in place.
 */
package com.lb.library;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class ListUtil {

    public interface Predicate<T> {
        boolean test(T t);
    }

    /**
     * Removes, in place, every item the predicate accepts.
     */
    public static <T> void removeIf(List<T> list, Predicate<T> predicate) {
        // Removing through the iterator keeps the list from changing behind the loop. The list
        // must support removal.
        Iterator<T> iterator = list.iterator();
        while (iterator.hasNext()) {
            if (predicate.test(iterator.next())) {
                iterator.remove();
            }
        }
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static int getSize(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }
}
