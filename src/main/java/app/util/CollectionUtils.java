/*
 * Returns a new, empty, mutable ArrayList of Object on each call.
 */
package app.util;

import java.util.ArrayList;
import java.util.List;

public class CollectionUtils {

    public static List<Object> newList() {
        return new ArrayList<>();
    }

}
