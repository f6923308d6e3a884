package com.brilalix.com;

/**
 * 内容布局，可刷新并提供布局id。
 */
public interface LayoutHost
{
 
  /**
   * 刷新布局。
   */
  void refresh();
  
  /**
   * @return 返回该对象的布局id，主要作用标识目前的布局
   */
  int getLayoutResID();
}
