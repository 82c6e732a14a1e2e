/*
 * Checks how GameMainActivity loads its list: a first start looks up the category id through
 * SortIdResponseListener and stores it under "sort_id", a later start reuses the stored id, and
 * Volley's cache answers a repeated fetch at once. It also checks GameOpenTimeComparator's order,
 * installed games by open time, then downloaded, then the rest. Last, a base URL pointing at a
 * closed port must end in the loading failure text with an empty list.
 */
package com.jalreto.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.jalreto.ApiUrls;
import com.jalreto.R;
import com.jalreto.StoreFixture;
import com.jalreto.bean.GameItem;
import com.jalreto.data.SortIdResponseListener;
import com.jalreto.listener.VolleyCallback;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Start, category lookup, list shown; stored id and cached list; failed load. */
public class GameListTest extends StoreFixture {

	@Test
	public void firstStartLooksUpCategoryAndShowsInstalledFirst() {
		// Installing chess beforehand makes it the first item and in the install state.
		installPackage("com.example.tvgame.chess");
		GameMainActivity activity = startMain();

		// The served categories match the keyword to id 11, and the lookup stores it in the app's
		// remote preferences.
		assertEquals(11, app.getRemotePrefs().getInt("sort_id", -1));
		assertEquals(5, activity.items.size());
		assertEquals("com.example.tvgame.chess", activity.items.get(0).getPackageName());
		assertEquals(GameItem.STATE_INSTALL, activity.items.get(0).getState());
		assertEquals(5, activity.adapter.getCount());
		assertEquals("遥控器游戏", ((TextView) activity.findViewById(R.id.game_title)).getText().toString());
		// The total is shown with its slash, ready to follow the page index.
		assertEquals("/5", ((TextView) activity.findViewById(R.id.game_page_total)).getText().toString());
	}

	@Test
	public void categoryLookupWithoutMatchOrWithBadAnswerReportsFailure() throws Exception {
		final List<Object> ids = new ArrayList<Object>();
		SortIdResponseListener listener = new SortIdResponseListener(app.getManager(), "遥控器", new VolleyCallback<Object>() {
			@Override
			public void onResponse(Object response) {
				ids.add(response);
			}
		});
		// A list with no category matching the keyword answers -1.
		listener.onResponse(new JSONObject("{\"data\":[{\"id\":3,\"name\":\"体育\"}]}"));
		// An answer without data also gives -1, not an exception.
		listener.onResponse(new JSONObject("{}"));
		// List.of autoboxes to Integers, which equals the Integer -1 values the listener passed.
		assertEquals(List.of(-1, -1), ids);
	}

	@Test
	public void listOrderIsInstalledThenDownloadedThenTheRest() {
		// The comparator is built with a null argument, and the comparisons below only need the
		// items.
		GameOpenTimeComparator order = new GameOpenTimeComparator(null);
		GameItem recent = item(GameItem.STATE_INSTALL, 20);
		GameItem older = item(GameItem.STATE_INSTALL, 10);
		GameItem downloaded = item(GameItem.STATE_DOWNLOADED, 0);
		GameItem waiting = item(GameItem.STATE_CANCEL, 0);
		assertOrder(order, recent, older);
		assertOrder(order, older, downloaded);
		assertOrder(order, downloaded, waiting);
		assertOrder(order, older, waiting);
		// Two downloaded items with equal open times are a tie.
		assertEquals(0, order.compare(downloaded, item(GameItem.STATE_DOWNLOADED, 0)));
		// The cancelled state and STATE_NONE fall in the same last group.
		assertEquals(0, order.compare(waiting, item(GameItem.STATE_NONE, 0)));
	}

	/** Checks that first sorts before second whichever way round they are compared. */
	static void assertOrder(Comparator<Object> order, GameItem first, GameItem second) {
		// Comparing in both directions checks the order is antisymmetric, not just one sign.
		assertTrue(order.compare(first, second) < 0);
		assertTrue(order.compare(second, first) > 0);
	}

	private static GameItem item(int state, long openTime) {
		GameItem item = new GameItem();
		item.setState(state);
		item.setOpenTime(openTime);
		return item;
	}

	@Test
	public void laterStartUsesStoredIdAndCachedList() {
		// commit() writes synchronously, so the stored id is in place before the activity reads
		// it.
		app.getRemotePrefs().edit().putInt("sort_id", 12).commit();
		GameMainActivity activity = startMain();
		assertEquals(1, activity.items.size());
		assertEquals("功夫传奇", activity.items.get(0).getName());

		// The answer is now in Volley's cache: the next fetch answers before the network does.
		final List<List<GameItem>> answers = new ArrayList<List<GameItem>>();
		GameMainActivity.getStore().fetchGames(12, new VolleyCallback<List<GameItem>>() {
			@Override
			public void onResponse(List<GameItem> response) {
				answers.add(response);
			}
		});
		// The callback ran inside fetchGames, before any looper or network activity.
		assertEquals(1, answers.size());
		assertEquals("功夫传奇", answers.get(0).get(0).getName());
	}

	@Test
	public void failedLoadShowsLoadingFailure() throws Exception {
		int port;
		// Binding port 0 and closing the socket leaves a port nothing listens on, so connections
		// to it are refused.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		// Set on ApiUrls directly, overriding the server URL that setUp put there.
		ApiUrls.setBaseUrl("http://127.0.0.1:" + port + "/gameapi/1.0");
		GameMainActivity activity = Robolectric.buildActivity(GameMainActivity.class).setup().get();
		TextView tips = (TextView) activity.findViewById(R.id.loading_tv);
		// The loading text changes to the failure message once the request fails.
		waitFor(() -> tips.getText().toString().equals(activity.getString(R.string.loading_failure)));
		assertTrue(activity.items.isEmpty());
		// The gallery view exists even though the list stays empty.
		assertNotNull(activity.findViewById(R.id.game_listView));
	}
}
