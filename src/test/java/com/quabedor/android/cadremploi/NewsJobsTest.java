package com.quabedor.android.cadremploi;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest extends AppTestSupport {

	private Activity main() throws Exception {
		Activity launch = launch();
		click(launch, "ignore_button");
		Activity splash = follow(launch);
		advance(3500);
		return follow(splash);
	}

	private void drawer(Activity main, String label) throws Exception {
		ListView list = view(main, "drawer_menu_list");
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			TextView text = row.findViewById(id("menu_item_label"));
			if (text != null && label.contentEquals(text.getText())) {
				int pos = list.getFirstVisiblePosition() + i;
				list.performItemClick(row, pos, list.getAdapter().getItemId(pos));
				idle();
				return;
			}
		}
		throw new AssertionError("no drawer entry " + label);
	}

	@Test
	public void explore() throws Exception {
		org.robolectric.shadows.ShadowLog.stream = System.out;
		Activity main = main();
		drawer(main, "Actualités");
		org.robolectric.Shadows.shadowOf(main).clickMenuItem(id("item_menu_share_news"));
		System.out.println("SHARE0 " + org.robolectric.Shadows.shadowOf(main).getNextStartedActivity());
		android.view.ViewGroup tabbar = view(main, "tabbar_news");
		tabbar.getChildAt(1).performClick();
		idle();
		android.widget.GridView grid = (android.widget.GridView) ((android.view.ViewGroup) view(main, "news_tab_pager")).getChildAt(1).findViewById(android.R.id.list);
		System.out.println(((android.support.v4.view.ViewPager) view(main, "news_tab_pager")).getCurrentItem());
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		idle();
		System.out.println(StartApp.screen(main));
		org.robolectric.Shadows.shadowOf(main).clickMenuItem(id("item_menu_share_news"));
		android.content.Intent share = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
		System.out.println("SHARE " + share + " " + (share == null ? "" : share.getExtras()));
		android.webkit.WebView web = view(main, "news_detail_content");
		System.out.println("WEB " + org.robolectric.Shadows.shadowOf(web).getLastLoadDataWithBaseURL().data);
	}
}
