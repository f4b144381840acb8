/*
 * Serializable state of the fan-circle square page: posts, recommended, followed and hot circles,
 * feedback data, and paging values for the next post request. Collections are null until set. The
 * paging fields page, pageSize and cursorIndex are independent values that nothing here keeps in
 * step.
 */
package com.tencent.qqlive.fancircle.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class FanCricleSquarePO implements Serializable {

	private static final long serialVersionUID = 1L;
	
	
	
	/**
	 * Stored as given; not derived from the size of themes.
	 */
	private int total;
	
	
	
	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	// 贴子 
	private ArrayList<ThemePO> themes; 
	// 推荐的粉丝圈
	private ArrayList<BarInfoPO> recommendBars;
	/**
	 * loaded, pageSize and cursorIndex can be set but have no getter in this class.
	 */
	private boolean loaded; 
	// 推荐粉丝圈的个数
	private int recommendCount;
	// 当前 贴子页数
	private int page; 
	private int pageSize; 
	// 下一页获取贴子时的游标值
	private int cursorIndex; 
	// 已经关注的粉丝圈
	private ArrayList<BarInfoPO> followedBars;
	
	// 热门粉丝圈
	private ArrayList<BarInfoPO> hotBars;
	
	// 行为反馈信息
	private SquareFeedback feedback;
	
	
	public SquareFeedback getFeedback() {
		return feedback;
	}

	public void setFeedback(SquareFeedback feedback) {
		this.feedback = feedback;
	}

	public ArrayList<BarInfoPO> getRecommendBars() {
		return recommendBars;
	}

	public void setRecommendBars(ArrayList<BarInfoPO> recommendBars) {
		this.recommendBars = recommendBars;
	}

	/**
	 * Returns the stored number, not recommendBars.size(); after setRecommendBars with three
	 * circles and no setRecommendCount call, it still returns 0.
	 */
	public int getRecommendCount() {
		return recommendCount;
	}

	public void setRecommendCount(int recommendCount) {
		this.recommendCount = recommendCount;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	public  ArrayList<BarInfoPO> getHotBars() {
		return hotBars;
	}

	public void setHotBars(ArrayList<BarInfoPO> hotBars) {
		this.hotBars = hotBars;
	}

    public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}



	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}



	public  ArrayList<ThemePO> getThemes() {
		return themes;
	}

	public void setThemes(ArrayList<ThemePO> themes) {
		this.themes = themes;
	}





	public void setCursorIndex(int cursorIndex) {
		this.cursorIndex = cursorIndex;
	}



	public  ArrayList<BarInfoPO> getFollowedBars() {
		return followedBars;
	}

	public void setFollowedBars(ArrayList<BarInfoPO> followedBars) {
		this.followedBars = followedBars;
	}

	

	
	
}
