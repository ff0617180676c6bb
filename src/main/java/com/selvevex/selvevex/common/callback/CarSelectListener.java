/*
 * Callback that hands back the item of type T chosen from a list.
 */
package com.selvevex.selvevex.common.callback;

/** Told which item of a list the user picked. */
public interface CarSelectListener<T> {
  void onSelect(T item);
}
