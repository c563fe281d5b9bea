package com.altelor.FSStreet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bradeza.paysdk.MM;
import com.bradeza.paysdk.PaymentCallback;
import com.bradeza.paysdk.Platform;
import com.bradeza.paysdk.Product;
import com.solretix.FSStreetNoNet.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mm.purchasesdk.Purchase;
import server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FSStreetActivityTest {

	private StandInServer server;
	private FSStreetActivity activity;

	@Before
	public void start() throws Exception {
		// Port 0 lets the system pick a free port, which port() then reports for the proxy
		// setting.
		server = new StandInServer(0);
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		// Purchase keeps the paid flag in a static field, so it is reset here to keep tests
		// independent.
		Purchase.setPaid(false);
		activity = Robolectric.buildActivity(FSStreetActivity.class).setup().get();
		// Runs AsyncTask background work inline on the calling thread, while onPostExecute still
		// posts to the main looper and waits for idle().
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void startsWithPayHelper() {
		assertNotNull(activity.mPayHelper);
	}

	@Test
	public void payFailsUntilBillingAnswersPaid() {
		activity.mPayHelper.pay(1, 2, 1);
		assertEquals("\u8d2d\u4e70\u5931\u8d25", ShadowToast.getTextOfLatestToast());
		Purchase.setPaid(true);
		activity.mPayHelper.pay(1, 2, 1);
		assertEquals("\u8d2d\u4e70\u6210\u529f", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void statisticsPostsTheBill() {
		activity.mPayHelper.statistics(new Product(1), Platform.PlatformType.MM);
		// Flushes the posted onPostExecute; the POST itself already ran inline.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, server.requests.size());
		StandInServer.Request bill = server.requests.get(0);
		assertEquals(StandInServer.STATS_PATH, bill.path);
		// Product index 1 selects the second entry of product_ids.
		assertEquals(activity.getResources().getStringArray(R.array.product_ids)[1], bill.params.get("detail.goodsId"));
		assertEquals(activity.getString(R.string.buy_buyWay_mm), bill.params.get("detail.buyWay"));
		assertEquals(activity.getString(R.string.buy_channel_mm), bill.params.get("detail.buyChannel"));
		assertEquals(activity.getString(R.string.apkId), bill.params.get("billBuyDetail.apkId"));
		assertEquals(activity.getString(R.string.gameId), bill.headers.getFirst("gameId"));
		assertEquals(activity.getString(R.string.app_channel), bill.headers.getFirst("appChannel"));
		assertEquals("1.0", bill.headers.getFirst("appVersion"));
	}

	@Test
	public void queryOrderSucceedsOnlyForAPaidOrder() {
		final List<String> results = new ArrayList<String>();
		PaymentCallback callback = new PaymentCallback() {
			@Override
			public void onBuyProductSuccess(Product product, Platform.PlatformType platform) {
				results.add("success " + product.order);
			}

			@Override
			public void onBuyProductFailure(String errorCode, String msg, Product product,
					Platform.PlatformType platform) {
				results.add("failure " + product.order);
			}
		};
		MM mm = (MM) Platform.getPlatform(activity, Platform.PlatformType.MM);
		server.markPaid("paid");
		// Only 'paid' was marked, so that order gets ReturnCode 0 and 'unpaid' gets 1.
		for (String order : new String[] {"paid", "unpaid"}) {
			Product product = new Product(0);
			product.order = order;
			mm.queryOrder(product, callback);
		}
		// After stop, the third query gets no answer, and the test expects its callback to report
		// failure.
		server.stop();
		Product unanswered = new Product(0);
		unanswered.order = "unanswered";
		mm.queryOrder(unanswered, callback);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("success paid", "failure unpaid", "failure unanswered"), results);
		// Only two requests reach the server, since the third never connected.
		assertEquals(Arrays.asList(StandInServer.QUERY_PATH, StandInServer.QUERY_PATH),
				Arrays.asList(server.requests.get(0).path, server.requests.get(1).path));
	}
}
