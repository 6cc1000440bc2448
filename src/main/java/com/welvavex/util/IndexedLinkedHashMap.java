package com.welvavex.util;

import java.util.LinkedHashMap;

/**
 * A map that keeps its entries in insertion order, as MapManager.groupByMapLayer fills it and the
 * map screen view models list its layers. Its callers use only the map's own members.
 */
public class IndexedLinkedHashMap<K, V> extends LinkedHashMap<K, V> {
    private static final long serialVersionUID = 1L;
}
