/*
 * Treats null and an empty collection alike, returning true for both.
 */
package core.common.util.tools;

import java.util.Collection;

/**
 * 集合判空
 */
public class ListUtils2 {

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
