// Stand-in for the sliding-menu library ws.zaldevan.slidingmenu, which no registry serves:
// a support FragmentActivity whose menu layout slides over its content layout, written from
// MainActivity's calls. Its layout and ids are the library's (ws.zaldevan.slidingmenu.R).
package ws.zaldevan.slidingmenu;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class SlidingMenuActivity extends FragmentActivity {

	private int menuLayoutId;

	private int contentLayoutId;

	private int animationDuration;

	private int maxMenuWidth;

	private View menuFrame;

	private ViewGroup contentFrame;

	private boolean menuShowing = false;

	/** Layouts of the menu and of the content; call before super.onCreate. */
	public void setLayoutIds(int menuLayout, int contentLayout) {
		menuLayoutId = menuLayout;
		contentLayoutId = contentLayout;
	}

	/** Duration in ms of the menu's slide. */
	public void setAnimationDuration(int duration) {
		animationDuration = duration;
	}

	/** The stand-in has one slide animation, whatever the type. */
	public void setAnimationType(int type) {
	}

	/** Width of the menu, in pixels: it is capped to this width. */
	public void setMaxMenuWidth(int width) {
		maxMenuWidth = width;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.ws_zaldevan_slideovermenu);
		menuFrame = findViewById(R.id.ws_zaldevan_slidingmenu_menu_frame);
		contentFrame = (ViewGroup) findViewById(R.id.ws_zaldevan_slidingmenu_content_frame);
		ViewGroup.LayoutParams params = menuFrame.getLayoutParams();
		if (maxMenuWidth > 0 && (params.width == ViewGroup.LayoutParams.MATCH_PARENT
				|| params.width > maxMenuWidth)) {
			params.width = maxMenuWidth;
		}
		getLayoutInflater().inflate(menuLayoutId, (ViewGroup) menuFrame, true);
		getLayoutInflater().inflate(contentLayoutId, contentFrame, true);
	}

	/** The layout goes into the content frame, under the menu. */
	@Override
	public void setContentView(int layoutResID) {
		contentFrame.removeAllViews();
		getLayoutInflater().inflate(layoutResID, contentFrame, true);
	}

	public void toggleMenu() {
		toggleSlideOverMenu();
	}

	/** Shows the menu over the content, sliding in from the left, or hides it. */
	public void toggleSlideOverMenu() {
		menuShowing = !menuShowing;
		if (menuShowing) {
			menuFrame.setVisibility(View.VISIBLE);
			TranslateAnimation slide = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f,
					Animation.RELATIVE_TO_SELF, 0f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f);
			slide.setDuration(animationDuration);
			menuFrame.startAnimation(slide);
		} else {
			menuFrame.setVisibility(View.GONE);
		}
	}
}
