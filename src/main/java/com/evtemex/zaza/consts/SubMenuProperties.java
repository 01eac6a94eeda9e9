package com.evtemex.zaza.consts;

import android.content.Context;

import com.evtemex.zaza.data.Category;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * The sub menus of services, products, gallery, sales and price list, built from
 * ApplicationProperties.CategoriesList. A titles list is null when the section has no children, so
 * that its plain title shows. Otherwise row n holds the title of child n, or, when the section's
 * flag is "yes" (its own content exists), row 0 holds the section's title and row n child n-1. A
 * child with children of its own maps to the titles of those children, for drilling down, by the
 * same rule: under "yes" the child's own title comes first.
 */
public class SubMenuProperties {

	public static ArrayList<String> arlServicesTitlesForSubMenu;
	public static ArrayList<String> arlProductsTitlesForSubMenu;
	public static ArrayList<String> arlGalleryTitlesForSubMenu;
	public static ArrayList<String> arlSaleTitlesForSubMenu;
	public static ArrayList<String> arlPriceListTitlesForSubMenu;

	public static TreeMap<String, ArrayList<String>> trmServicesTitlesForSubMenu;
	public static TreeMap<String, ArrayList<String>> trmProductsTitlesForSubMenu;
	public static TreeMap<String, ArrayList<String>> trmGalleryTitlesForSubMenu;
	public static TreeMap<String, ArrayList<String>> trmSaleTitlesForSubMenu;
	public static TreeMap<String, ArrayList<String>> trmPriceListTitlesForSubMenu;

	/** null until the section's first fetch, then "yes", "no" or "third_option". */
	public static String isTheTitleIsInTheTitlesListServices;
	public static String isTheTitleIsInTheTitlesListProduct;
	public static String isTheTitleIsInTheTitlesListGallery;
	public static String isTheTitleIsInTheTitlesListSale;
	public static String isTheTitleIsInTheTitlesListPriceList;

	public static String isTheFirstSubMenuIsWithChildrenProducts;
	public static String isTheFirstSubMenuIsWithChildrenGallery;

	public static void setServicesTitleOrSubMenu(Context context, String controller) {
		Category category = findCategory(controller);
		arlServicesTitlesForSubMenu = titles(category, isTheTitleIsInTheTitlesListServices);
		trmServicesTitlesForSubMenu = childrenTitles(category, isTheTitleIsInTheTitlesListServices);
	}

	public static void setProductsTitleOrSubMenu(Context context, String controller) {
		Category category = findCategory(controller);
		arlProductsTitlesForSubMenu = titles(category, isTheTitleIsInTheTitlesListProduct);
		trmProductsTitlesForSubMenu = childrenTitles(category, isTheTitleIsInTheTitlesListProduct);
	}

	public static void setGalleryTitlesOrSubMenu(Context context, String controller) {
		Category category = findCategory(controller);
		arlGalleryTitlesForSubMenu = titles(category, isTheTitleIsInTheTitlesListGallery);
		trmGalleryTitlesForSubMenu = childrenTitles(category, isTheTitleIsInTheTitlesListGallery);
	}

	public static void setSalesTitlesOrSubMenu(Context context, String controller) {
		Category category = findCategory(controller);
		arlSaleTitlesForSubMenu = titles(category, isTheTitleIsInTheTitlesListSale);
		trmSaleTitlesForSubMenu = childrenTitles(category, isTheTitleIsInTheTitlesListSale);
	}

	public static void setPriceListTitlesOrSubMenu(Context context, String controller) {
		Category category = findCategory(controller);
		arlPriceListTitlesForSubMenu = titles(category, isTheTitleIsInTheTitlesListPriceList);
		trmPriceListTitlesForSubMenu = childrenTitles(category, isTheTitleIsInTheTitlesListPriceList);
	}

	private static Category findCategory(String controller) {
		if (ApplicationProperties.CategoriesList != null) {
			for (Category category : ApplicationProperties.CategoriesList) {
				if (controller.equals(category.controller)) {
					return category;
				}
			}
		}
		return null;
	}

	private static ArrayList<String> titles(Category category, String isTheTitleInTheList) {
		if (category == null || category.childernNods == null) {
			return null;
		}
		ArrayList<String> titles = new ArrayList<String>();
		if ("yes".equals(isTheTitleInTheList)) {
			titles.add(category.title);
		}
		for (Category child : category.childernNods) {
			titles.add(child.title);
		}
		return titles;
	}

	private static TreeMap<String, ArrayList<String>> childrenTitles(Category category,
			String isTheTitleInTheList) {
		if (category == null || category.childernNods == null) {
			return null;
		}
		TreeMap<String, ArrayList<String>> childrenTitles = new TreeMap<String, ArrayList<String>>();
		for (Category child : category.childernNods) {
			if (child.childernNods != null) {
				childrenTitles.put(child.title, titles(child, isTheTitleInTheList));
			}
		}
		return childrenTitles;
	}

}
