/*
 * Serves three sales and checks that the sales screen shows them in order as flow pages, swiping
 * forward between them, with the description's markup dropped and the shekel marker put in front
 * of each number.
 */
package com.evtemex.zaza;

import static org.junit.Assert.assertEquals;

import com.evtemex.zaza.views.MainActivity;

import org.junit.Test;
import org.taptwo.android.widget.ViewFlow;

public class SalesTest extends AppHarness {

	private static String sale(int id, String name, String discount) {
		return "{\"Id\":" + id + ",\"Name\":\"" + name + "\",\"Discount\":\"" + discount + "\",\"DiscountName\":\"null\","
				+ "\"DiscountTitle\":\"הנחה\",\"DiscountType\":1,\"Description\":\"<b>עד סוף החודש</b>\","
				+ "\"ImageUrl\":\"/images/sale" + id + ".png\"}";
	}

	@Test
	public void salesArePagesWithTheShekelMarkerInFrontOfTheirDiscount() throws Exception {
		// The discounts 50 ש"ח and 20 are expected to show as ש"ח50 and ש"ח20, while 30% stays as
		// served.
		serve("sales/" + SALES, "{\"SaleItems\":[" + sale(1, "כיסא", "50 ש\\\"ח") + "," + sale(2, "שולחן", "30%")
				+ "," + sale(3, "ארון", "20") + "]}");
		MainActivity main = open(home(category(SALES, "מבצעים", "sales")), R.id.ibSales);
		ViewFlow flow = (ViewFlow) main.findViewById(R.id.viewflow);
		// The stub ViewFlow has its one child only once an adapter holding sales is set, so this
		// waits for the sales to load.
		await(() -> flow.getChildCount() == 1);
		assertEquals("כיסא", text(main, R.id.tvSaleTitle));
		assertEquals("ש\"ח50", text(main, R.id.tvSaleDiscount));
		assertEquals("עד סוף החודש", text(main, R.id.tvSaleDiscription));
		swipe(flow, true);
		assertEquals("30%", text(main, R.id.tvSaleDiscount));
		swipe(flow, true);
		assertEquals("ש\"ח20", text(main, R.id.tvSaleDiscount));
	}

}
