/*
 * Plain public-field record holding a question, its answer and an id.
 */
package com.evtemex.zaza.data;

public class FaqItem {
	
	public String Question;
	public String Answer;
	public int Id;

}
