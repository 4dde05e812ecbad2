/*
 * These Robolectric tests check the home screen Main only through what it does: they set static
 * Constant fields before building it, tap views, and then read back started intents, dialogs,
 * toasts and the log lines the ads stub writes. Main reads Constant while it is built, so each
 * test sets the fields it checks before calling start(). The invite test runs the local
 * ShareServer on the port DataAPI points at. It also counts Volley cache dispatcher threads to
 * check that the screen reuses one request queue and stops it when destroyed.
 */
package com.ixrozo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.CacheDispatcher;
import com.google.android.gms.ads.AdView;
import com.ixrozo.dice.DiceActivity;
import com.ixrozo.help.HelpActivity;
import com.ixrozo.logo.LogoActivity;
import com.ixrozo.number.LNActivity;
import com.ixrozo.offer.OfferActivity;
import com.ixrozo.purse.Purse;
import com.ixrozo.redeem.RedeemDetailActivity;
import com.ixrozo.spinner.SpinnerActivity;
import com.ixrozo.verify.VerifyActivity;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import shareserver.ShareServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    private static Main start() {
        // setup() takes the activity through create, start, resume and visible, so its views are
        // laid out and filled before the test reads them.
        return Robolectric.buildActivity(Main.class).setup().get();
    }

    private static int interstitialsShown() {
        // The InterstitialAd stub writes one line under this tag on each show. The tests compare
        // the count before and after a tap instead of relying on an absolute value.
        return ShadowLog.getLogsForTag("InterstitialAd").size();
    }

    @Test
    public void homeScreenShowsBalanceIconsAndBanner() throws Exception {
        Constant.balance = "120";
        Constant.bannerIds = new JSONArray().put("banner-unit");
        Main main = start();
        assertEquals("120", ((TextView) main.findViewById(R.id.txtBalance)).getText().toString());
        int[] top = {R.id.imageViewTodayOffer, R.id.imageViewCheckIn, R.id.imageViewVerify, R.id.imageViewInvite};
        int[] lower = {R.id.imageViewRedeem, R.id.imageViewWheel, R.id.imageViewDice, R.id.imageViewLuckyNumber,
                R.id.imageViewQuiz, R.id.imageViewRate, R.id.imageViewHelp};
        for (int id : top) {
            // Sizes use integer division: a width of 1080 gives 216 px squares for the four top
            // icons and 1080 / 6 = 180 px for the seven lower ones.
            assertEquals(Constant.screenWidth / 5, main.findViewById(id).getLayoutParams().width);
            assertEquals(Constant.screenWidth / 5, main.findViewById(id).getLayoutParams().height);
        }
        for (int id : lower) {
            assertEquals(Constant.screenWidth / 6, main.findViewById(id).getLayoutParams().width);
            assertEquals(Constant.screenWidth / 6, main.findViewById(id).getLayoutParams().height);
        }
        // The banner must be the first child of the adView container, and its unit id must come
        // from index 0 of bannerIds.
        AdView banner = (AdView) ((LinearLayout) main.findViewById(R.id.adView)).getChildAt(0);
        assertEquals("banner-unit", banner.getAdUnitId());

        Constant.bannerIds = new JSONArray();
        // With an empty bannerIds, building the screen does not throw and adds no banner.
        assertEquals(0, ((LinearLayout) start().findViewById(R.id.adView)).getChildCount());
    }

    @Test
    public void overlayFollowsClickabilityAndBannerTapsToggleFullScreen() throws Exception {
        Constant.bannerIds = new JSONArray().put("banner-unit");
        Constant.isAdsClickable = false;
        // The overlay's visibility is fixed from isAdsClickable when the screen is built: VISIBLE
        // for false, INVISIBLE for true.
        assertEquals(View.VISIBLE, start().findViewById(R.id.imageView).getVisibility());
        Constant.isAdsClickable = true;
        Main main = start();
        assertEquals(View.INVISIBLE, main.findViewById(R.id.imageView).getVisibility());
        View banner = ((LinearLayout) main.findViewById(R.id.adView)).getChildAt(0);
        // Each tap on the stub banner flips its opened flag and calls onAdOpened or onAdClosed.
        // Main's listener must mirror this in isClickedOnFullScreen: true after the first tap,
        // false after the second.
        banner.performClick();
        assertTrue(Constant.isClickedOnFullScreen);
        banner.performClick();
        assertFalse(Constant.isClickedOnFullScreen);
    }

    @Test
    public void tilesOpenTheirScreensWithAnInterstitial() {
        Main main = start();
        ShadowActivity shadow = shadowOf(main);
        // Each row holds a view id, the expected screen class and the expected request code. A
        // code of -1 means the screen was started with plain startActivity. Lucky number and quiz
        // both use 1001.
        Object[][] tiles = {
                {R.id.txtBalance, Purse.class, -1}, {R.id.layoutTodayOffer, OfferActivity.class, -1},
                {R.id.layoutVerify, VerifyActivity.class, -1}, {R.id.layoutRedeem, RedeemDetailActivity.class, -1},
                {R.id.layoutWheel, SpinnerActivity.class, 101}, {R.id.layoutDice, DiceActivity.class, 100},
                {R.id.layoutLuckyNumber, LNActivity.class, 1001}, {R.id.layoutQuiz, LogoActivity.class, 1001},
                {R.id.layoutHelp, HelpActivity.class, -1}};
        for (Object[] tile : tiles) {
            int shown = interstitialsShown();
            main.findViewById((Integer) tile[0]).performClick();
            // Robolectric queues every start, so each tap is checked against the next unread
            // entry, in tap order.
            ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
            assertEquals(((Class<?>) tile[1]).getName(), started.intent.getComponent().getClassName());
            assertEquals(tile[2], started.requestCode);
            // Every tile must show exactly one interstitial in addition to starting its screen.
            assertEquals(shown + 1, interstitialsShown());
            // Redeem and Help take their titles from extras. Building them from the captured
            // intent checks that Main passed "Redeem" with type "domestic", and "Help".
            if (tile[1] == RedeemDetailActivity.class) {
                RedeemDetailActivity redeem = Robolectric.buildActivity(RedeemDetailActivity.class, started.intent).setup().get();
                assertEquals("Redeem", redeem.getTitle());
                assertEquals("domestic", redeem.getSupportActionBar().getSubtitle());
            } else if (tile[1] == HelpActivity.class) {
                assertEquals("Help", Robolectric.buildActivity(HelpActivity.class, started.intent).setup().get().getTitle());
            }
        }

        int shown = interstitialsShown();
        main.findViewById(R.id.layoutRate).performClick();
        // Rate shows no interstitial and opens the store page with ACTION_VIEW.
        assertEquals(shown, interstitialsShown());
        Intent rate = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.ixrozo", rate.getDataString());
    }

    @Test
    public void checkInOnlyShowsAnInterstitial() {
        Main main = start();
        int shown = interstitialsShown();
        main.findViewById(R.id.layoutCheckIn).performClick();
        // Check-in starts no screen; its only visible effect is one interstitial.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(shown + 1, interstitialsShown());
    }

    @Test
    public void backTwiceWithinTwoSecondsLeaves() {
        Main main = start();
        // The first press only shows the toast. The second press comes right after, inside the
        // exit window, so the screen finishes.
        main.onBackPressed();
        assertEquals("Tap back button in order to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void returningFromAGameShowsTheBalanceAsItStands() {
        Constant.balance = "10";
        Main main = start();
        main.findViewById(R.id.layoutWheel).performClick();
        // The balance changes while the wheel screen is open. Delivering RESULT_OK for that start
        // must make Main read Constant.balance again, so the label goes from 10 to 35.
        Constant.balance = "35";
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, null);
        assertEquals("35", ((TextView) main.findViewById(R.id.txtBalance)).getText().toString());
    }

    // Taps Invite and waits, bounded, until the server's answer has been delivered and the wait dialog closed.
    private static Dialog invite(Main main) throws InterruptedException {
        main.findViewById(R.id.layoutInvite).performClick();
        Dialog wait = ShadowDialog.getLatestDialog();
        // The wait dialog must be up right after the tap, before any answer, because the request
        // runs on Volley's background threads.
        assertTrue(wait.findViewById(R.id.txtPleaseWait).isShown());
        // Volley posts its response to the main looper, so idling that looper each round delivers
        // it. The loop stops after 500 rounds of 20 ms, about 10 s, and the assertion then fails
        // if the dialog is still open.
        for (int i = 0; i < 500 && wait.isShowing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(wait.isShowing());
        return wait;
    }

    // Live request queues: each has one cache dispatcher thread.
    private static long queues() {
        long n = 0;
        // Counting only CacheDispatcher threads keeps network dispatchers and other threads out of
        // the count.
        for (Thread thread : Thread.getAllStackTraces().keySet()) if (thread instanceof CacheDispatcher) n++;
        return n;
    }

    @Test
    public void inviteSharesTheServersMessage() throws Exception {
        // Queues left running by earlier tests are counted first, so the checks below compare
        // against that baseline.
        long before = queues();
        // Unlike start(), this keeps the controller so the screen can be destroyed at the end.
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        Main main = controller.get();
        // The server binds localhost on the port in DataAPI.BASE_URL. The finally block stops it
        // even when an assertion fails, freeing the port.
        HttpServer server = ShareServer.start();
        try {
            // The id is posted as user_id, and the server builds the invite text from it. The
            // shared text must therefore contain u42 and the store link.
            Constant.userId = "u42";
            invite(main);
            Intent chooser = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // Main wraps a send intent in a chooser, so the text is read from the inner intent's
            // EXTRA_TEXT.
            String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
            assertTrue(text, text.contains("u42") && text.contains("details?id=com.ixrozo"));

            // An empty id makes the server answer with status failed. Main then starts nothing and
            // opens no new dialog, so the latest dialog is still the closed wait dialog.
            Constant.userId = "";
            Dialog wait = invite(main);
            assertNull(shadowOf(main).getNextStartedActivity());
            assertSame(wait, ShadowDialog.getLatestDialog());
        } finally {
            server.stop(0);
        }
        Constant.userId = "u42";
        // With the server stopped the connection fails, and Main must show exceptionErrorMessage
        // in an alert.
        invite(main);
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(Constant.exceptionErrorMessage, shadowOf(alert).getMessage());
        // The three taps share one queue, whose threads stop when the screen is destroyed.
        assertEquals(before + 1, queues());
        controller.destroy();
        // Threads stop asynchronously, so the test waits up to 100 × 20 ms = 2 s for the count to
        // return to the baseline.
        for (int i = 0; i < 100 && queues() > before; i++) Thread.sleep(20);
        assertEquals(before, queues());
    }
}
