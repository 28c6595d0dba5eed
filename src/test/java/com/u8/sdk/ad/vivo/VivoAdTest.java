/*
 * Drives VivoAd through U8SDK the way a host does, with params from VivoAdHostExample, covering
 * init, banners, the splash, popups, reward video, native ads and failures from blank position
 * ids. The ad answers are posted to the main looper, so tests call AppTestSupport.idle(0) before
 * reading Events. Events records each callback as a string in arrival order. plugin, which
 * SplashAdActivityTest also uses, must run before any ad call because it initialises U8SDK with
 * the host and the params.
 */
package com.u8.sdk.ad.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.game.x6.sdk.bx.INativeAdListener;
import com.game.x6.sdk.bx.IRewardVideoAdListener;
import com.game.x6.sdk.bx.IRewardedAdListener;
import com.game.x6.sdk.bx.NativeAdData;
import com.game.x6.sdk.bx.RewardedVideoAd;
import com.game.x6.sdk.utils.AdUtils;
import com.u8.sdk.SDKParams;
import com.u8.sdk.U8SDK;
import com.u8.sdk.VivoAdHostExample;
import com.vivo.mobilead.manager.VivoAdManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import testsupport.AppTestSupport;

/**
 * The vivo ad plug-in driven as its host drives it: VivoAdHostExample hands U8SDK a plain activity
 * and the params, and every call goes through VivoAd. The ad stand-ins answer on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public class VivoAdTest {

    private Activity host;
    /**
     * The host's android.R.id.content frame; banner containers are added to it and counted here.
     */
    private ViewGroup content;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.reset();
        // The static instance is cleared so the SDK's params from an earlier test cannot carry
        // over.
        VivoAdSDK.instance = null;
        host = Robolectric.buildActivity(Activity.class).setup().get();
        content = host.findViewById(android.R.id.content);
    }

    /** The host's part with the example's params, some of them replaced (key, value, key, value...). */
    static VivoAd plugin(Activity host, String... overrides) {
        // Overrides come in key, value pairs; an odd count reads overrides[i + 1] past the end and
        // throws ArrayIndexOutOfBoundsException. A null value is put as it stands.
        SDKParams params = VivoAdHostExample.params();
        for (int i = 0; i < overrides.length; i += 2) {
            params.put(overrides[i], overrides[i + 1]);
        }
        // U8SDK receives the host and params before VivoAd is created, and calling plugin(host)
        // alone is enough for VivoAdSDK to hold every param.
        U8SDK.getInstance().init(host, params);
        return new VivoAd(host);
    }

    @Test
    public void initReadsEveryParamAndStartsTheManagerWithTheMediaId() {
        plugin(host);

        VivoAdSDK sdk = VivoAdSDK.getInstance();
        // The manager is started with the app id as its media id.
        assertEquals("100000001", VivoAdManager.getInstance().getMediaId());
        assertEquals(Arrays.asList("100000001", "landscape", false, "200000001", "Carrot Fantasy 3",
                        "Defend the carrot", "200000002", "200000003", "200000004", "200000005"),
                Arrays.asList(sdk.getAppID(), sdk.getSplashOrientation(), sdk.isSplashAuto(),
                        sdk.getSplashPosID(), sdk.getSplashTitle(), sdk.getSplashDesc(), sdk.getBannerPosID(),
                        sdk.getInterstitialPosId(), sdk.getVideoPosId(), sdk.getNativePosId()));
    }

    @Test
    public void bannerLandsInItsContainerWhenReadyAndCloseRemovesIt() {
        // The count taken before start locates the single container that start appends at the end.
        int before = content.getChildCount();
        Events events = new Events();
        VivoAd ad = VivoAdHostExample.start(host, events);

        assertEquals(before + 1, content.getChildCount());
        FrameLayout container = (FrameLayout) content.getChildAt(before);
        // Masking with VERTICAL_GRAVITY_MASK ignores any horizontal gravity set alongside BOTTOM.
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity & Gravity.VERTICAL_GRAVITY_MASK);
        // The container stays empty until the looper delivers the load answer.
        assertEquals(0, container.getChildCount());

        AppTestSupport.idle(0);
        assertEquals(Arrays.asList("loaded", "show"), events.list);
        assertEquals(1, container.getChildCount());

        // Closing removes the whole container from content, not just the ad view inside it.
        ad.closeBannerAd();
        assertNull(container.getParent());
        assertEquals(before, content.getChildCount());
    }

    @Test
    public void secondBannerReplacesTheFirstAndNullListenerOnlyLogs() {
        Events first = new Events();
        VivoAd ad = VivoAdHostExample.start(host, first);
        ViewGroup firstContainer = (ViewGroup) content.getChildAt(content.getChildCount() - 1);

        // Asked before the first answered: the first is dropped and never heard of again.
        FrameLayout mine = new FrameLayout(host);
        content.addView(mine);
        Events second = new Events();
        ad.showBannerAd(mine, second);
        // A new request detaches the previous container at once, before any answer arrives.
        assertNull(firstContainer.getParent());
        AppTestSupport.idle(0);
        assertEquals(Collections.emptyList(), first.list);
        assertEquals(Arrays.asList("loaded", "show"), second.list);
        assertEquals(1, mine.getChildCount());

        int children = content.getChildCount();
        // With a null listener nothing is added, and the current banner keeps its caller-supplied
        // container.
        ad.showBannerAd(AdUtils.POS_TOP, null);
        AppTestSupport.idle(0);
        assertEquals(children, content.getChildCount());
        assertSame(content, mine.getParent());

        Events top = new Events();
        ad.showBannerAd(AdUtils.POS_TOP, top);
        // A top request with a listener detaches the caller's container as well, the same as a
        // container the plug-in made.
        assertNull(mine.getParent());
        FrameLayout topContainer = (FrameLayout) content.getChildAt(content.getChildCount() - 1);
        assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) topContainer.getLayoutParams()).gravity & Gravity.VERTICAL_GRAVITY_MASK);
        AppTestSupport.idle(0);
        assertEquals(1, topContainer.getChildCount());
    }

    @Test
    public void splashOpensSplashActivityWithTheStoredListener() {
        VivoAd ad = plugin(host);
        Events events = new Events();
        ad.showSplashAd(events);

        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(SplashAdActivity.class.getName(), intent.getComponent().getClassName());
        // The splash built from the started intent reports to the same Events object that was
        // given to showSplashAd.
        SplashAdActivity splash = Robolectric.buildActivity(SplashAdActivity.class, intent).setup().get();
        AppTestSupport.idle(0);
        assertEquals(Arrays.asList("loaded", "show"), events.list);
        assertFalse(splash.isFinishing());

        // An empty splash id only logs: nothing opens, nothing is heard.
        Events none = new Events();
        plugin(host, "VIVO_AD_SPLASH_POS_ID", "").showSplashAd(none);
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals(Collections.emptyList(), none.list);
    }

    @Test
    public void popupIsShownAsSoonAsLoaded() {
        Events events = new Events();
        plugin(host).showPopupAd(events);
        AppTestSupport.idle(0);
        // Load, show and close all arrive within a single idle.
        assertEquals(Arrays.asList("loaded", "show", "close"), events.list);
    }

    @Test
    public void rewardVideoPlaysWhenReadyAndReportsTheGivenItem() {
        VivoAd ad = plugin(host);
        Events events = new Events();
        ad.showRewardVideoAd("gem", 3, events);
        AppTestSupport.idle(0);
        assertTrue(events.list.contains("show"));
        // tail pins only the ending: the reward with the given item and count, then close.
        assertEquals(Arrays.asList("reward:gem:3", "close"), events.tail(2));

        // showVideoAd plays again (with the stored item); its plain listener hears no reward.
        Events video = new Events();
        ad.showVideoAd(video);
        AppTestSupport.idle(0);
        assertTrue(video.list.contains("show"));
        assertEquals(Collections.singletonList("close"), video.tail(1));

        // loadRewardVideoAd hands the ad back; it plays only when shown.
        Events loaded = new Events();
        ad.loadRewardVideoAd("coin", 5, loaded);
        AppTestSupport.idle(0);
        assertNotNull(loaded.video);
        assertEquals(Collections.singletonList("loaded"), loaded.list);
        // Shown on the host, the loaded ad reports the item and count that were given to
        // loadRewardVideoAd.
        loaded.video.show(host);
        AppTestSupport.idle(0);
        assertEquals(Arrays.asList("reward:coin:5", "close"), loaded.tail(2));
    }

    @Test
    public void nativeAdIsLoadedBoundAndHiddenByDislike() {
        VivoAd ad = plugin(host);
        // isSupportMethod reports the loadNativeAd method by name.
        assertTrue(ad.isSupportMethod("loadNativeAd"));
        Events events = new Events();
        ad.loadNativeAd(host, events);
        AppTestSupport.idle(0);

        NativeAdData data = events.nativeAd;
        assertEquals(Collections.singletonList("native"), events.list);
        assertEquals("vivo native ad 200000005", data.getTitle());
        assertEquals("a stand-in native ad", data.getDescription());
        assertEquals("http://127.0.0.1:18080/ad/icon.png", data.getIcon().getUrl());
        assertEquals(1, data.getImages().size());
        assertEquals("http://127.0.0.1:18080/ad/image.png", data.getImages().get(0).getUrl());
        assertEquals(2, data.getInteractionType());

        FrameLayout container = new FrameLayout(host);
        View dislike = new View(host);
        Events shown = new Events();
        // Binding data the plug-in loaded returns true and reports show.
        assertTrue(ad.bindAdToView(host, data, container, new ArrayList<View>(), dislike, shown));
        assertEquals(Collections.singletonList("show"), shown.list);
        assertEquals(View.VISIBLE, container.getVisibility());
        // The dislike click hides the container with GONE instead of removing it.
        dislike.performClick();
        assertEquals(View.GONE, container.getVisibility());

        NativeAdData unknown = new NativeAdData();
        // An id 1000 past the loaded one is unknown to the plug-in, so binding returns false and
        // reports code 57.
        unknown.setId(data.getId() + 1000);
        Events failed = new Events();
        assertFalse(ad.bindAdToView(host, unknown, container, new ArrayList<View>(), dislike, failed));
        assertEquals(Collections.singletonList("failed:57"), failed.list);
    }

    @Test
    public void blankPositionIdsMakeEachAdReportItsFailureCode() {
        // Every position id except the splash one is set to a single space.
        VivoAd ad = plugin(host, "VIVO_AD_BANNER_POS_ID", " ", "VIVO_AD_INTER_POS_ID", " ",
                "VIVO_AD_VIDEO_POS_ID", " ", "VIVO_AD_NATIVE_POS_ID", " ");
        Events banner = new Events();
        Events popup = new Events();
        Events video = new Events();
        Events nativeAd = new Events();
        ad.showBannerAd(AdUtils.POS_BOTTOM, banner);
        ad.showPopupAd(popup);
        ad.showRewardVideoAd("gem", 3, video);
        ad.loadNativeAd(host, nativeAd);
        // One idle delivers all four failures.
        AppTestSupport.idle(0);

        assertEquals(Collections.singletonList("failed:56"), banner.list);
        // The popup reports a different code from the other three ads.
        assertEquals(Collections.singletonList("failed:57"), popup.list);
        assertEquals(Collections.singletonList("failed:56"), video.list);
        assertEquals(Collections.singletonList("failed:56"), nativeAd.list);
    }

    /** Records what the plug-in reports, in order. */
    static class Events implements IRewardVideoAdListener, IRewardedAdListener, INativeAdListener {
        /**
         * Callbacks are kept as strings, with failures carrying their code and rewards their item
         * and count, so tests compare whole sequences.
         */
        final List<String> list = new ArrayList<>();
        /**
         * Both fields keep the last loaded object so a test can show or bind it later.
         */
        RewardedVideoAd video;
        NativeAdData nativeAd;

        List<String> tail(int n) {
            // Returns a live view of the last n entries, or all of them when there are fewer: with
            // size 5 and n 2 it spans indices 3 to 5. Adding to list afterwards leaves the view
            // unusable.
            return list.subList(Math.max(0, list.size() - n), list.size());
        }

        @Override public void onLoaded() { list.add("loaded"); }
        /**
         * This overload records the same word as plain onLoaded, so only the video field tells the
         * two apart.
         */
        @Override public void onLoaded(RewardedVideoAd ad) { video = ad; list.add("loaded"); }
        @Override public void onNativeAdLoaded(NativeAdData data) { nativeAd = data; list.add("native"); }
        @Override public void onFailed(int code, String msg) { list.add("failed:" + code); }
        @Override public void onShow() { list.add("show"); }
        @Override public void onClicked() { list.add("click"); }
        @Override public void onClosed() { list.add("close"); }
        @Override public void onSkip() { list.add("skip"); }
        @Override public void onReward(String itemName, int count) { list.add("reward:" + itemName + ":" + count); }
    }
}
