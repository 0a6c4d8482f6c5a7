package com.caldania.aouaga.com;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start in its host, Robolectric: the stand-in news server on the sample feeds, Splashscreen
 * followed to MainActivity as a device would; prints what the main screen shows and writes
 * target/start.png. Run with `mvn -Pstart test` (not part of the test run).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		MainActivity main = AppHost.startFromSplash();
		ListView list = (ListView) main.findViewById(R.id.AlauneListe);
		TextView flash = (TextView) main.findViewById(R.id.flashInfo);
		AppHost.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1
				&& flash.getText().toString().trim().length() > 0);

		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		PagerAdapter sections = pager.getAdapter();
		StringBuilder out = new StringBuilder("Sections:");
		for (int i = 0; i < sections.getCount(); i++) {
			out.append(i == 0 ? " " : " | ").append(sections.getPageTitle(i));
		}
		out.append("\nOn screen: ").append(sections.getPageTitle(pager.getCurrentItem()));
		ListAdapter rows = list.getAdapter();
		for (int i = 0; i < rows.getCount(); i++) {
			View row = rows.getView(i, null, list);
			TextView title = (TextView) row.findViewById(R.id.titleElement);
			if (title != null) {
				out.append("\n  - ").append(title.getText());
			}
		}
		out.append("\nFlash: ").append(flash.getText().toString().trim());
		System.out.println(out);

		View root = main.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		try (FileOutputStream png = new FileOutputStream("target/start.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, png);
		}
		System.out.println("Screenshot: target/start.png");
	}
}
