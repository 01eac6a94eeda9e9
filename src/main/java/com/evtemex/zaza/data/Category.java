/*
 * Tree node record whose children are Categories; AboutFragment finds an id by matching
 * controller.
 */
package com.evtemex.zaza.data;

import java.util.ArrayList;

public class Category {
	
	public int id;
	public boolean isActive;
	public String title;
	public String controller;
	public int maxDepth;
	public ArrayList<Category> childernNods;

}
