/*
 * Plain public-field record of a news entry with text, image, link and PDF URLs.
 */
package com.evtemex.zaza.data;

public class NewsPrivateItem {

	public int Id;
	public String NewsContext;
	public String NewsImageUrl;
	public String NewsItemLink;
	public String NewsPdfUrl;
	
}
