/*
 * Declares the list operations an adapter offers over its typed items: replace, insert, append,
 * remove, and read by position or value.
 */
package com.telnovel.game.ui.adapter.base;

import java.util.List;

public interface Adapter<DataType> {

  /**
   * 在adapter中添加扩展性方法
   */

  void  refresh(List<DataType> dataList);
  void addOne(DataType t,int position);
  void addAll(List<DataType> dataList);
  void addAtTail(DataType t);
  void addAtHead(DataType t);
  void removeAll();
  void removeOne(int position);
  void removeOne(DataType t);
  List<DataType> getAllData();
  DataType  getOne(int position);
  boolean isEmpty();
}
