/*
 * Drives the News screen through its UI under Robolectric and checks the parsers that feed it.
 * Each UI test starts from newsScreen, which goes from launch through the splash to the main
 * screen and taps the drawer's News entry. tabList and rowTitle then read the grids inside the tab
 * pager, click taps a row and idles the looper, and share taps the share menu item and unwraps the
 * send intent from the chooser. The parser test runs the list and detail parsers directly on the
 * server's answers, and the detail parser fills in the very article object the list parser
 * produced.
 */
package com.quabedor.android.cadremploi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.quabedor.android.base.business.ActuTV;
import com.quabedor.android.base.business.Edito;
import com.quabedor.android.base.xml.EditoDetailParser;
import com.quabedor.android.base.xml.EditoListParser;
import com.quabedor.android.cadremploi.xml.ActuTVListParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * News articles and video news: the News drawer entry and its two tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest extends AppTestSupport {

	@Test
	public void anArticleFromTheFeedOpensWithItsContentAndShares() throws Exception {
		Activity main = newsScreen();
		GridView articles = tabList(main, 0);
		// Rows are read from the grid's laid-out children, so position 0 is the first visible
		// article.
		assertEquals("Les salaires des cadres progressent en 2024", rowTitle(articles, 0));

		// Opens the second article of the feed; the detail assertions below are about that one,
		// with id 4102.
		click(articles, 1);
		assertEquals("Cinq questions à préparer avant un entretien", text(main, "news_detail_title"));
		// Only the ending is checked, so the date part ahead of the separator can be formatted any
		// way.
		assertTrue(text(main, "news_detail_date_author").endsWith(" | Julien Roche"));
		WebView content = view(main, "news_detail_content");
		// The article body reaches the WebView through loadData, so the shadow's last loadData
		// call holds its HTML.
		assertTrue(Shadows.shadowOf(content).getLastLoadData().data.contains("<p>Pourquoi ce poste ?"));

		Intent share = share(main);
		assertEquals("À lire : Cinq questions à préparer avant un entretien", share.getStringExtra(Intent.EXTRA_SUBJECT));
		// The shared text ends with the article's detail path, the same path the parser test
		// fetches.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/editorial/flux/mobile/detail/idnews/4102.html"));
	}

	@Test
	public void aVideoFromThePlaylistOpensItsPlayerSharesAndOpensInTheBrowser() throws Exception {
		Activity main = newsScreen();
		((ViewGroup) view(main, "tabbar_news")).getChildAt(1).performClick();
		idle();
		GridView videos = tabList(main, 1);
		assertEquals("Négocier son salaire à l'embauche", rowTitle(videos, 0));

		click(videos, 0);
		assertEquals("Négocier son salaire à l'embauche", text(main, "news_detail_title"));
		WebView player = view(main, "news_detail_content");
		String embed = "https://www.youtube.com/embed/vN7kQ2pLx1A";
		// Unlike an article, the player page goes through loadDataWithBaseURL, and its HTML
		// carries the embed URL as a src attribute.
		assertTrue(Shadows.shadowOf(player).getLastLoadDataWithBaseURL().data.contains("src=\"" + embed + "\""));

		Intent share = share(main);
		assertEquals("À voir : Négocier son salaire à l'embauche", share.getStringExtra(Intent.EXTRA_SUBJECT));
		// Both the subject prefix and the shared link differ from an article's: "À voir" and the
		// embed URL.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(embed));

		// Returning true from shouldOverrideUrlLoading means the WebView does not load the URL
		// itself; instead an ACTION_VIEW intent for it is started, which the next lines read.
		assertTrue(Shadows.shadowOf(player).getWebViewClient().shouldOverrideUrlLoading(player, embed));
		Intent browser = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(Uri.parse(embed), browser.getData());
	}

	@Test
	public void parsersReadTheServersFeeds() throws Exception {
		ActuTVListParser videos = new ActuTVListParser();
		List<ActuTV> items = videos.parse(answer("/youtube/v3/playlistItems?part=snippet&maxResults=50&playlistId=PL1"));
		assertEquals(5, items.size());
		// Each playlist entry gives three URLs: link is the embed form, urlVideo the watch form
		// with the playlist, and image the thumbnail.
		assertEquals("https://www.youtube.com/embed/vN7kQ2pLx1A", items.get(0).link);
		assertEquals("https://www.youtube.com/watch?v=vN7kQ2pLx1A&list=PLvTBbYQnZffSHAChKJhAhR7IXWrgyfEKS", items.get(0).urlVideo);
		assertEquals("https://i.ytimg.com/vi/vN7kQ2pLx1A/hqdefault.jpg", items.get(0).image);
		// An answer without items gives the last list again; a malformed one gives null.
		assertSame(items, videos.parse("{\"kind\":\"youtube#playlistItemListResponse\"}"));
		// An answer for an unknown path counts as malformed here, so parse returns null.
		assertNull(videos.parse(answer("/youtube/v3/unknown")));

		List<Edito> feed = new EditoListParser().parse(answer("/editorial/flux/mobile.html"));
		assertEquals(5, feed.size());
		Edito article = feed.get(1);
		assertEquals("4102", article.id);
		assertEquals("https://media.careers.example/edito/4102.jpg", article.image);
		// The list feed gives no body, so content stays null until the detail parser runs.
		assertNull(article.content);
		// The detail parser fills the article the list gave, which the detail screen shows.
		EditoDetailParser detail = new EditoDetailParser();
		detail.setEdito(article);
		detail.parse(answer("/editorial/flux/mobile/detail/idnews/4102.html"));
		assertTrue(article.content.startsWith("<p>Pourquoi ce poste ?"));
	}

	// ---- steps ----

	private Activity newsScreen() throws Exception {
		// launch, follow and advance come from AppTestSupport; the main screen is reached only
		// after advancing the clock past the splash.
		Activity launch = launch();
		click(launch, "ignore_button");
		Activity splash = follow(launch);
		advance(3500);
		Activity main = follow(splash);
		ListView drawer = view(main, "drawer_menu_list");
		// Only rows the drawer has laid out are searched; the child index i becomes an adapter
		// position by adding the first visible position, and click subtracts it again to find the
		// row view.
		for (int i = 0; i < drawer.getChildCount(); i++) {
			TextView label = drawer.getChildAt(i).findViewById(id("menu_item_label"));
			if (label != null && "Actualités".contentEquals(label.getText())) {
				click(drawer, drawer.getFirstVisiblePosition() + i);
				return main;
			}
		}
		// Reached when no laid-out row shows the label, for example when the entry has been
		// scrolled out of view.
		throw new AssertionError("no News entry in the drawer");
	}

	/** The list of the news tab at this index. */
	private static GridView tabList(Activity main, int tab) {
		// The tab index is used as the index of the pager's child, and each child's content holds
		// the platform list id.
		return ((ViewGroup) view(main, "news_tab_pager")).getChildAt(tab).findViewById(android.R.id.list);
	}

	private static String rowTitle(GridView list, int position) {
		// Assumes the row is laid out: getChildAt returns null for a position that is not on
		// screen.
		return ((TextView) list.getChildAt(position).findViewById(id("list_row_title"))).getText().toString();
	}

	private void click(android.widget.AbsListView list, int position) throws InterruptedException {
		// Passes the row view, its position and the adapter's id for it, as a real tap would, and
		// then idles so the detail screen is shown.
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, list.getAdapter().getItemId(position));
		idle();
	}

	/** Taps the detail's share action; the chooser's intent to send. */
	private Intent share(Activity main) {
		// The chooser is the next activity the shadow recorded; its EXTRA_INTENT is the plain-text
		// send intent whose extras the tests check.
		Shadows.shadowOf(main).clickMenuItem(id("item_menu_share_news"));
		Intent chooser = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		return send;
	}
}
