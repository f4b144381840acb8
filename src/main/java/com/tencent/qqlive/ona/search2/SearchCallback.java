package com.tencent.qqlive.ona.search2;

/**
 * 热搜榜数据加载及条目点击的回调
 */
public interface SearchCallback{

  /**
   * 热搜条目被点击，执行搜索
   * @param keyword 关键字
   */
  void onKeywordClick(String keyword);
  
  /**
   * 热搜榜及搜索历史数据加载完成
   * @param hasContent 本次加载的结果
   */
  void onDataLoaded(boolean hasContent);
  
  /**
   * 本次请求是否成功，错误码是什么
   * @param errorCode 错误码
   * @param succ 请求结果
   */
  void onSearchResult(int errorCode, boolean succ);
  
}
