/*
 * Tests the products section. Two products show as pages that are swiped in a ViewFlow, and four
 * show as a grid with an enlarged view. Categories with sub categories decide which category id is
 * loaded and what the sub menu button says. The shared static fields in ApplicationProperties and
 * SubMenuProperties are asserted directly.
 */
package com.evtemex.zaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.evtemex.zaza.consts.ApplicationProperties;
import com.evtemex.zaza.views.MainActivity;

import org.junit.Test;
import org.taptwo.android.widget.ViewFlow;

public class ProductsTest extends AppHarness {

	/**
	 * Every product gets the same bold description and an image path built from its id.
	 */
	private static String product(int id, String name, String price) {
		return "{\"Id\":" + id + ",\"Name\":\"" + name + "\",\"Description\":\"<b>עץ</b>\",\"Price\":\"" + price
				+ "\",\"ImageUrl\":\"/images/product" + id + ".png\",\"VideoUrl\":\"\",\"FileUrl\":\"\"}";
	}

	private static String products(String... items) {
		return "{\"PageTitle\":\"מוצרים\",\"TitleDescription\":\"\",\"Products\":[" + String.join(",", items) + "]}";
	}

	@Test
	public void fewProductsAreSwipeablePagesWithTheirPriceInShekels() throws Exception {
		serve("products/" + PRODUCTS, products(product(1, "כיסא", "129.90 ש\\\"ח"), product(2, "שולחן", "₪ 450")));
		image("images/product1.png");
		MainActivity main = open(home(category(PRODUCTS, "מוצרים", "products")), R.id.ibProducts);
		ViewFlow flow = (ViewFlow) main.findViewById(R.id.viewflow);
		await(() -> flow.getChildCount() == 1);
		assertEquals("כיסא", text(main, R.id.tvProductTitle));
		// Prices are cut to whole shekels after the label: "129.90 ש\"ח" gives the label and 129,
		// and "₪ 450" gives the label and 450, so the decimals and the original sign are dropped.
		assertEquals("ש\"ח129", text(main, R.id.tvProductPrice));
		// A swipe one way shows the second page, and a swipe the other way returns to the first.
		swipe(flow, true);
		assertEquals("שולחן", text(main, R.id.tvProductTitle));
		assertEquals("ש\"ח450", text(main, R.id.tvProductPrice));
		swipe(flow, false);
		assertEquals("כיסא", text(main, R.id.tvProductTitle));
	}

	@Test
	public void manyProductsFormAGridWhoseItemOpensEnlargedUntilBack() throws Exception {
		serve("products/" + PRODUCTS, products(product(1, "כיסא", "100"), product(2, "שולחן", "null"),
				product(3, "ארון", "לפי מידה"), product(4, "מיטה", "400")));
		MainActivity main = open(home(category(PRODUCTS, "מוצרים", "products")), R.id.ibProducts);
		GridView grid = (GridView) main.findViewById(R.id.gvProducts);
		await(() -> grid.getChildCount() == 4);
		// The third product's price has no digits, so it shows empty. Product 2's price string
		// "null" also shows empty in the enlarged view.
		assertEquals("", ((TextView) grid.getChildAt(2).findViewById(R.id.tvProductPrice)).getText().toString());
		grid.getChildAt(1).performClick();
		assertTrue(shown(main.findViewById(R.id.llProductForClicking)));
		assertEquals("שולחן", text(main, R.id.tvTitleBigItem));
		assertEquals("", text(main, R.id.tvPriceBigItem));
		// Back closes the enlarged product and returns to the grid without finishing the activity.
		main.onBackPressed();
		assertTrue(shown(grid));
		assertFalse(shown(main.findViewById(R.id.llProductForClicking)));
		assertFalse(main.isFinishing());
	}

	@Test
	public void withoutContentOfItsOwnOrOfItsFirstChildTheFirstGrandchildIsShown() throws Exception {
		// Only category 311 is served. The top category and its first child 31 have no content of
		// their own, so the first grandchild, 311, is loaded.
		serve("products/311", products(product(5, "מנורה", "80")));
		MainActivity main = open(home(category(PRODUCTS, "מוצרים", "products",
				child(31, "תאורה", child(311, "מנורות"), child(312, "נורות")), child(32, "ריהוט"))), R.id.ibProducts);
		await(() -> text(main, R.id.tvProductTitle).equals("מנורה"));
		// The case is recorded as third_option, and PRODUCTS_CAT_ID is left at the loaded id, 311.
		assertEquals("third_option", com.evtemex.zaza.consts.SubMenuProperties.isTheTitleIsInTheTitlesListProduct);
		assertEquals(311, ApplicationProperties.PRODUCTS_CAT_ID);
		assertEquals("מנורות", text(main, R.id.btnSubMenu));
	}

	@Test
	public void aLeafWithAsManySubCategoriesAsItsRowLoadsItsOwnCategory() throws Exception {
		// Here the top category has products of its own, which show first. Tapping 31 and then 311
		// in the sub menu loads 311 itself, even though it has a child, 3111.
		serve("products/" + PRODUCTS, products(product(1, "כיסא", "100")));
		serve("products/311", products(product(5, "מנורה", "80")));
		MainActivity main = open(home(category(PRODUCTS, "מוצרים", "products",
				child(31, "תאורה", child(311, "מנורות", child(3111, "מנורות שולחן"))))), R.id.ibProducts);
		await(() -> text(main, R.id.tvProductTitle).equals("כיסא"));
		main.findViewById(R.id.btnSubMenu).performClick();
		ListView subMenu = (ListView) main.findViewById(R.id.lvSubMenu);
		tapRow(subMenu, "תאורה");
		tapRow(subMenu, "מנורות");
		assertEquals(311, ApplicationProperties.PRODUCTS_CAT_ID);
		await(() -> text(main, R.id.tvProductTitle).equals("מנורה"));
	}

}
