package com.rk.ved_ananda.model;

/**
 * One navigation drawer entry: a category from the server or one of the fixed entries.
 */
public class NavDrawerItem {

	private String title;
	private String categoryID;
	private String image;
	private boolean showNotify;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getCategoryID() {
		return categoryID;
	}
	public void setCategoryID(String categoryID) {
		this.categoryID = categoryID;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public boolean isShowNotify() {
		return showNotify;
	}
	public void setShowNotify(boolean showNotify) {
		this.showNotify = showNotify;
	}
}
