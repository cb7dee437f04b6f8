/*
 * Plain data holder for one news entry, filled field by field from a JSON object by the news
 * parsers and stored in the shared news lists. Every value, flags and dates included, is kept as
 * the String the JSON gave, so callers compare or convert it themselves.
 */
package com.rk.ved_ananda.model;

public class GlobalNewsItem {

	private String newsID;
	private String categoryID;
	private String categoryName;
	private String newsName;
	private String newsLink;
	private String newsDetails;
	/**
	 * Kept as text rather than a boolean; the parsers copy the isSponsor string unchanged.
	 */
	private String isSponsor;
	private String sponsorText;
	/**
	 * Unparsed date text from insertDate; no date conversion happens in this class.
	 */
	private String insertDate;
	private String imageThumb;
	private String imageBanner;
	/**
	 * Saved flag, kept as text like the other flags.
	 */
	private String isSaved;

	public String getIsSaved() {
		return isSaved;
	}
	public void setIsSaved(String isSaved) {
		this.isSaved = isSaved;
	}
	public String getNewsID() {
		return newsID;
	}
	public void setNewsID(String newsID) {
		this.newsID = newsID;
	}
	public String getCategoryID() {
		return categoryID;
	}
	public void setCategoryID(String categoryID) {
		this.categoryID = categoryID;
	}
	public String getCategoryName() {
		return categoryName;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	public String getNewsName() {
		return newsName;
	}
	public void setNewsName(String newsName) {
		this.newsName = newsName;
	}
	public String getNewsLink() {
		return newsLink;
	}
	public void setNewsLink(String newsLink) {
		this.newsLink = newsLink;
	}
	public String getNewsDetails() {
		return newsDetails;
	}
	public void setNewsDetails(String newsDetails) {
		this.newsDetails = newsDetails;
	}
	public String getIsSponsor() {
		return isSponsor;
	}
	public void setIsSponsor(String isSponsor) {
		this.isSponsor = isSponsor;
	}
	public String getSponsorText() {
		return sponsorText;
	}
	public void setSponsorText(String sponsorText) {
		this.sponsorText = sponsorText;
	}
	public String getInsertDate() {
		return insertDate;
	}
	public void setInsertDate(String insertDate) {
		this.insertDate = insertDate;
	}
	public String getImageThumb() {
		return imageThumb;
	}
	public void setImageThumb(String imageThumb) {
		this.imageThumb = imageThumb;
	}
	public String getImageBanner() {
		return imageBanner;
	}
	public void setImageBanner(String imageBanner) {
		this.imageBanner = imageBanner;
	}

	/**
	 * Joins the fields as name=value pairs inside "De [" and "]", leaving out isSaved; null fields
	 * appear as the text null.
	 */
	@Override
	public String toString() {
		return "De [newsID=" + newsID + ", categoryID=" + categoryID
				+ ", categoryName=" + categoryName + ", newsName=" + newsName
				+ ", newsLink=" + newsLink + ", newsDetails=" + newsDetails
				+ ", isSponsor=" + isSponsor + ", sponsorText=" + sponsorText
				+ ", insertDate=" + insertDate + ", imageThumb=" + imageThumb
				+ ", imageBanner=" + imageBanner + "]";
	}
	
}
