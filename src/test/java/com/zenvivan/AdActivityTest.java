/*
 * Robolectric tests start AdActivity from its launch intent and check its ad behaviour through
 * what it logs, the dialogs it shows and the intents it starts. Each test calls launch, which can
 * cut the network first so that every load in the stub AdRequest fails. adsLog then reads back the
 * messages that the ads stubs write under the tag "Ads". The banner is inspected through the
 * activity's popUp, mainLayout and adView fields. Calls made from another thread are checked only
 * after the main looper is idled.
 */
package com.zenvivan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class AdActivityTest {
	/**
	 * The query part that both rate-page URIs must carry, store form and web form alike.
	 */
	private static final String RATE_ID = "id=com.examplestudio.sofiamysterymansionhiddenobject";

	/** Starts the app as a launcher does: the package's launch intent, built through Robolectric. */
	private static ActivityController<AdActivity> launch(boolean online) {
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		ActivityController<AdActivity> controller = Robolectric.buildActivity(AdActivity.class, intent);
		// The network has to be cleared before setup, because setup runs the lifecycle calls
		// during which the activity loads its ads.
		if (!online) {
			shadowOf((ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE))
					.setActiveNetworkInfo(null);
		}
		return controller.setup();
	}

	/**
	 * Only the message text is kept, in logging order, so a test can compare whole lists.
	 */
	private static List<String> adsLog() {
		return ShadowLog.getLogsForTag("Ads").stream().map(item -> item.msg).collect(Collectors.toList());
	}

	/**
	 * Registers a made-up activity that answers ACTION_VIEW for one URI scheme, so that view
	 * intents for that scheme resolve once activity checking is on.
	 */
	private static void installViewer(AdActivity activity, String packageName, String scheme) {
		ShadowPackageManager packages = shadowOf(activity.getPackageManager());
		ComponentName viewer = new ComponentName(packageName, packageName + ".View");
		packages.addActivityIfNotPresent(viewer);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme(scheme);
		packages.addIntentFilterForActivity(viewer, filter);
	}

	@Test
	public void startsFromLauncher() {
		AdActivity activity = launch(true).get();
		assertEquals("com.brirarix.sofiamysterymansionhiddenobject", activity.getPackageName());
		assertEquals(AdActivity.class.getName(), activity.getIntent().getComponent().getClassName());
		assertTrue((activity.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertEquals("java", ShadowLog.getLogsForTag("Test").get(0).msg);
		// The interstitial loads once at start while the banner does not load yet; "resume" can
		// only come from an AdView, since the stub InterstitialAd never logs it.
		assertEquals(List.of("loadAd YOUR_INTERSTITIAL_AD_UNIT_ID: loaded", "resume"), adsLog());
	}

	@Test
	public void showsInterstitialFromAnyThreadAndLoadsTheNext() throws Exception {
		AdActivity activity = launch(true).get();
		// Calling from a plain thread checks that showInterstitial does not need the main thread;
		// idling the looper then runs whatever it posted.
		Thread game = new Thread(activity::showInterstitial);
		game.start();
		game.join();
		shadowOf(Looper.getMainLooper()).idle();
		Dialog first = ShadowDialog.getLatestDialog();
		assertTrue(first.isShowing());

		// Dismissing fires onAdClosed through the stub dialog; a new dialog on the next show means
		// another interstitial was loaded after the close.
		first.dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		activity.showInterstitial();
		assertNotSame(first, ShadowDialog.getLatestDialog());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void offlineStartLogsNetworkErrorAndShowsNoInterstitial() {
		AdActivity activity = launch(false).get();
		assertEquals("network error", ShadowLog.getLogsForTag("Test").get(1).msg);
		// The stub would show a dialog even when nothing is loaded, so no dialog means the
		// activity never called show.
		activity.showInterstitial();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void showAdPopupShowsBannerOnceAndReloadsItAfterAnOpenedAd() throws Exception {
		AdActivity activity = launch(true).get();
		// Two back-to-back calls from one thread must still yield a single popup and a single
		// banner load.
		Thread game = new Thread(() -> { activity.showAdPopup(); activity.showAdPopup(); });
		game.start();
		game.join();
		shadowOf(Looper.getMainLooper()).idle();
		PopupWindow popup = activity.popUp;
		// mainLayout becomes the first child of the content view yet stays empty, because the
		// banner sits in the popup instead.
		assertSame(activity.mainLayout, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
		assertEquals(0, activity.mainLayout.getChildCount());
		assertTrue(popup.isShowing());
		// 320x50 matches AdSize.BANNER; at Robolectric's default density of 1, dp and pixels
		// agree.
		assertEquals(List.of(320, 50), List.of(popup.getWidth(), popup.getHeight()));
		assertSame(popup.getContentView(), activity.adView.getParent());
		// The gravity is read from the popup window's layout params, and only its vertical part is
		// compared.
		int gravity = ((WindowManager.LayoutParams) popup.getContentView().getRootView().getLayoutParams()).gravity;
		assertEquals(Gravity.BOTTOM, gravity & Gravity.VERTICAL_GRAVITY_MASK);
		String bannerLoad = "loadAd YOUR_BANNER_AD_UNIT_ID 320x50: loaded";
		assertEquals(bannerLoad, adsLog().get(adsLog().size() - 1));

		// A third call reuses the popup and loads nothing more.
		activity.showAdPopup();
		assertSame(popup, activity.popUp);
		assertEquals(1, adsLog().stream().filter(bannerLoad::equals).count());
		// A click on the stub fires onAdOpened and then onAdClosed, so a second load shows that
		// the activity reloads the banner after an opened ad.
		activity.adView.performClick();
		assertEquals(2, adsLog().stream().filter(bannerLoad::equals).count());
	}

	@Test
	public void openPublisherPageViewsPublisherInStore() {
		AdActivity activity = launch(true).get();
		activity.openPublisherPage();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("market://search?q=pub:ExampleStudio", started.getDataString());
	}

	@Test
	public void openRatePageUsesStoreThenWebThenFails() {
		AdActivity activity = launch(true).get();
		// With activity checking on, starting an intent that nothing resolves throws
		// ActivityNotFoundException, so openRatePage must report false and start nothing.
		shadowOf(activity.getApplication()).checkActivities(true);
		assertFalse(activity.openRatePage());
		assertNull(shadowOf(activity).getNextStartedActivity());

		installViewer(activity, "com.example.browser", "https");
		assertTrue(activity.openRatePage());
		assertEquals("https://play.google.com/store/apps/details?" + RATE_ID,
				shadowOf(activity).getNextStartedActivity().getDataString());

		// The https viewer stays installed, so this checks that the market URI is preferred once
		// something handles it.
		installViewer(activity, "com.example.store", "market");
		assertTrue(activity.openRatePage());
		assertEquals("market://details?" + RATE_ID, shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void lifecyclePausesResumesAndDestroysBanner() {
		ActivityController<AdActivity> controller = launch(true);
		// Clearing drops the entries from launch, including the resume that setup logged.
		ShadowLog.clear();
		controller.pause().resume().destroy();
		assertEquals(List.of("pause", "resume", "destroy"), adsLog());
	}
}
