/*
 * Null-tolerant list checks. isEmpty treats null as empty. isEqual needs equal sizes and pairwise
 * equals in the same order, with null matching only null, so [a, b] and [b, a] differ.
 */
package com.jalreto.util;

import java.util.List;

@SuppressWarnings({ "rawtypes","unused" })
public final class ListUtils {
  public static boolean isEmpty(final List list) {
    return list == null || list.size() == 0;
  }

  public static boolean isEqual(final List list1, final List list2) {
    if (list1 == null) {
      return list2 == null;
    }
    if (list2 == null || list1.size() != list2.size()) {
      return false;
    }

    for (int i = 0; i < list1.size(); i++) {
      Object object1 = list1.get(i);
      Object object2 = list2.get(i);
      if (!(object1 == object2 || (object1 == null ? object2 == null : object1.equals(object2)))) {
        return false;
      }
    }
    return true;
  }
}
