package com.tencent.qqlive.ona.search2;

/**
 * 搜索历史条目的点击回调
 */
public interface KeywordClickListener {
  /**
   * 历史记录被点击，执行搜索
   * @param keyword 关键字
   */
  void onKeywordSelected(String keyword);
}
