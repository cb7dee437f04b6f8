package com.rk.ved_ananda.utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Helper class for Http Post method
 */
public class HTTPPostHelper {

	private String URL = "";
	private List<NameValuePair> nvps = new ArrayList<NameValuePair>();
	
	/**
	 * @param uRL - HTTP URL 
	 * @param nvps - POST parameters with value 
	 */
	public HTTPPostHelper(String uRL, List<NameValuePair> nvps) {
		URL = uRL;
		// Stores the caller's list itself, so later changes to it alter the POST parameters; the
		// default empty list is always replaced.
		this.nvps = nvps;
	}
	
	public String getURL() {
		return URL;
	}
	
	public void setURL(String uRL) {
		URL = uRL;
	}
	
	public List<NameValuePair> getNvps() {
		return nvps;
	}
	
	public void setNvps(List<NameValuePair> nvps) {
		this.nvps = nvps;
	}
}
