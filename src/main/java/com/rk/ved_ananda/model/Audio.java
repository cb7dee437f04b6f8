/*
 * Holds the title, file path and description set once in the constructor; only the title and path
 * have getters.
 */
package com.rk.ved_ananda.model;

/**
 * One entry of the server's audio list.
 */
public class Audio {

	private String title;
	private String filepath;
	private String description;

	public Audio(String title, String filepath, String description) {
		this.title = title;
		this.filepath = filepath;
		this.description = description;
	}

	public String getTitle() {
		return title;
	}

	public String getFilepath() {
		return filepath;
	}
}
