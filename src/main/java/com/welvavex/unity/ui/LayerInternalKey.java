/*
 * Defines fixed internal layer keys packed at the bottom of the int range, starting at
 * Integer.MIN_VALUE, and tells whether a given key lies above all of them.
 */
package com.welvavex.unity.ui;

import java.util.HashSet;
import java.util.Set;

public enum LayerInternalKey {
  CHILD_WORK_ORDERS(Integer.MIN_VALUE),
  FORM_ASSETS(Integer.MIN_VALUE + 1),
  WORK_ORDER_FORMS(Integer.MIN_VALUE + 2),
  HEAT_MAP(Integer.MIN_VALUE + 3),
  BASE_LAYER(Integer.MIN_VALUE + 4),
  SELECTION_LAYER(Integer.MIN_VALUE + 5),
  DESTINATION_LAYER(Integer.MIN_VALUE + 6),
  DRAWING_LAYER(Integer.MIN_VALUE + 7),
  POLYGON_LAYER(Integer.MIN_VALUE + 8),
  TELOG_SITES(Integer.MIN_VALUE + 9);

  /**
   * Integer.MIN_VALUE doubles as the not-yet-computed marker. After the first isAboveMaxKey call
   * it holds the largest key, which is Integer.MIN_VALUE + 9 here.
   */
  private static long maxKey = Integer.MIN_VALUE;
  private final long key;

  LayerInternalKey(final int key) {
    this.key = key;
  }

  /**
   * Check if provided key is larger than largest LayerInternalKey
   */
  public static boolean isAboveMaxKey(long key) {
    // On first use, checks that the keys are unique and all lie below Integer.MIN_VALUE plus the
    // constant count, throwing otherwise. With ten constants, a key of Integer.MIN_VALUE + 10
    // returns true.
    if (maxKey == Integer.MIN_VALUE) {
      Set<Long> keys = new HashSet<>();
      for (LayerInternalKey layerInternalKey : values()) {
        if (keys.contains(layerInternalKey.getKey())) {
          throw new RuntimeException("Duplicate key in BaseMapScreen.LayerInternalKey enumeration");
        } else if (layerInternalKey.getKey() >= Integer.MIN_VALUE + values().length) {
          throw new RuntimeException(
              "Unexpected key value in BaseMapScreen.LayerInteralKey enumeration. Expected max: " + (Integer.MIN_VALUE
                  + values().length) + " found key: " + layerInternalKey.getKey());
        }
        keys.add(layerInternalKey.getKey());
        if (layerInternalKey.getKey() > maxKey) {
          maxKey = layerInternalKey.getKey();
        }
      }
    }

    return key > maxKey;
  }

  /**
   * @return the unique key for a particular layer
   */
  public long getKey() {
    return key;
  }
}
