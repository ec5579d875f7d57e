package com.brarenix.desihousee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

public class WebViewTest extends AppTest {
    static final String HOST = Config.hostname;

    static WebViewActivity web(String type) {
        return open(WebViewActivity.class, "type", type);
    }

    static ShadowWebView page(WebViewActivity w) {
        return shadowOf(w.web);
    }

    @Test
    public void eachTypeLoadsItsPageAndTitle() {
        home("9200000001");
        String[][] types = {
                {"about_us", "about_us.php", "About Us"},
                {"orders", "e_customer_order_list.php?number=9200000001", "My Orders"},
                {"notification", "notification.php", "Notification"},
                {"leaderboard", "leaderboard.php", "Leaderboard"},
                {"official_rule", "official_rule.php", "Housie"},
                {"privacy", "privacy.php", "Housie"},
                {"terms", "terms.php", "Housie"},
                {"faqs", "faqs.php", "Housie"},
                {"help", "help.php", "Housie"},
                {"s_index", "e_index_page.php?username=9200000001", "Housie"},
                {"e_cart", "e_index_page.php?username=9200000001", "Housie"},
        };
        for (String[] type : types) {
            WebViewActivity w = web(type[0]);
            assertEquals(HOST + type[1], page(w).getLastLoadedUrl());
            assertEquals(type[2], w.toolbarProfileTextView.getText().toString());
        }
        assertEquals("1", prefs().getString("is_view", null));
    }

    @Test
    public void noNetworkTurnsJavaScriptOffAndOpensTheNoInternetScreen() {
        home("9200000002");
        web("about_us");
        prefs().edit().clear().commit();
        noNetwork();
        WebViewActivity w = web("notification");
        assertFalse(w.web.getSettings().getJavaScriptEnabled());
        assertNull(page(w).getLastLoadedUrl());
        assertStarted(InternetActivity.class, "type", null);
        // the notification page stores the count it shows as seen
        assertEquals("1", prefs().getString("is_view", null));
        assertEquals(WebViewActivity.total_notification_count, prefs().getString("total_notification_count", null));
        assertFalse("0".equals(WebViewActivity.total_notification_count));
    }

    @Test
    public void toolbarTextsOpenHomeAndNotifications() {
        home("9200000003");
        WebViewActivity w = web("about_us");
        w.gameTextView.performClick();
        assertStarted(DashboardActivity.class, "username", "9200000003");
        w.notificationTextView.performClick();
        assertStarted(WebViewActivity.class, "type", "notification");
    }

    @Test
    public void menuItemsOpenTheirScreensAndTheUpArrowStepsBack() {
        home("9200000004");
        int[] ids = {R.id.nav_about_us, R.id.nav_orders, R.id.nav_official_rule, R.id.nav_privacy, R.id.nav_terms, R.id.nav_faqs, R.id.nav_help};
        String[] types = {"about_us", "orders", "official_rule", "privacy", "terms", "faqs", "help"};
        WebViewActivity w = web("leaderboard");
        for (int i = 0; i < ids.length; i++) {
            assertTrue(w.onOptionsItemSelected(menuItem(w, ids[i])));
            assertStarted(WebViewActivity.class, "type", types[i]);
        }
        w.onOptionsItemSelected(menuItem(w, R.id.nav_home));
        assertStarted(DashboardActivity.class, "username", "9200000004");
        w.onOptionsItemSelected(menuItem(w, R.id.nav_profile));
        assertStarted(ProfileActivity.class, "username", "9200000004");
        w.onOptionsItemSelected(menuItem(w, R.id.nav_share));
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT)
                .contains("https://play.google.com/store/apps/details?id=com.brarenix.desihousee"));
        assertFalse(w.isFinishing());

        // the up arrow steps back as back does
        w.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(w.isFinishing());
        assertStarted(DashboardActivity.class, "username", "9200000004");
        WebViewActivity about = web("about_us");
        history(about);
        about.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertEquals(1, page(about).getGoBackInvocations());
        assertFalse(about.isFinishing());
    }

    @Test
    public void logoutAsksThenEndsTheLoginAndClosesTheApp() {
        home("9200000005");
        new SessionManagement(app()).createLoginSession("9200000005", "");
        WebViewActivity w = web("about_us");
        history(w);
        w.onOptionsItemSelected(menuItem(w, R.id.nav_logout));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals("9200000005", prefs().getString(SessionManagement.KEY_NUMBER, null));
        assertFalse(w.isFinishing());

        history(w);
        w.onOptionsItemSelected(menuItem(w, R.id.nav_logout));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(prefs().getString(SessionManagement.KEY_NUMBER, null));
        assertTrue(w.isFinishing());
    }

    static MenuItem menuItem(WebViewActivity w, int id) {
        return ((Toolbar) w.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    @Test
    public void backGoesWhereEachPageBelongs() {
        home("9200000006");
        String[][] pages = {
                {"leaderboard.php", DashboardActivity.class.getName(), null},
                {"notification.php", DashboardActivity.class.getName(), null},
                {"e_product_details.php?id=7", WebViewActivity.class.getName(), "s_index"},
                {"e_category.php?id=2", WebViewActivity.class.getName(), "s_index"},
        };
        for (String[] p : pages) {
            for (boolean key : new boolean[] {false, true}) {
                WebViewActivity w = web("about_us");
                w.web.loadUrl(HOST + p[0]);
                back(w, key);
                assertTrue(w.isFinishing());
                Intent next = nextStarted();
                assertEquals(p[1], next.getComponent().getClassName());
                assertEquals(p[2], next.getStringExtra("type"));
            }
        }
        WebViewActivity cart = web("s_index");
        cart.web.loadUrl(HOST + "e_cart.php");
        back(cart, true);
        assertStarted(WebViewActivity.class, "type", "e_cart");

        for (boolean key : new boolean[] {false, true}) {
            WebViewActivity w = web("about_us");
            history(w);
            back(w, key);
            assertEquals(1, page(w).getGoBackInvocations());
            assertFalse(w.isFinishing());
            back(w, key);
            assertTrue(w.isFinishing());
        }

        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo up = connectivity.getActiveNetworkInfo();
        WebViewActivity w = web("about_us");
        noNetwork();
        back(w, true);
        assertFalse(w.isFinishing());
        assertStarted(InternetActivity.class, "type", null);

        // a screen opened offline holds no page: its menu, the up arrow and back still work
        WebViewActivity offline = web("about_us");
        offline.onOptionsItemSelected(menuItem(offline, R.id.nav_help));
        assertStarted(WebViewActivity.class, "type", "help");
        offline.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        offline.onBackPressed();
        shadowOf(connectivity).setActiveNetworkInfo(up);
        back(offline, true);
        assertTrue(offline.isFinishing());
    }

    // a page and the one opened from it, as a WebView's own history holds them
    static void history(WebViewActivity w) {
        page(w).pushEntryToHistory(HOST + "about_us.php");
        page(w).pushEntryToHistory(HOST + "help.php");
    }

    static void back(WebViewActivity w, boolean key) {
        if (key) {
            w.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        } else {
            w.onBackPressed();
        }
    }

    @Test
    public void linksLoadInTheViewAndProfileLinksOpenTheProfile() {
        home("9200000007");
        WebViewActivity w = web("s_index");
        page(w).getWebViewClient().shouldOverrideUrlLoading(w.web, HOST + "e_category.php?id=3");
        assertEquals(HOST + "e_category.php?id=3", page(w).getLastLoadedUrl());
        page(w).getWebViewClient().shouldOverrideUrlLoading(w.web, HOST + "e_profile.php?number=9200000007");
        assertStarted(ProfileActivity.class, "username", "9200000007");
        assertEquals(HOST + "e_category.php?id=3", page(w).getLastLoadedUrl());

        noNetwork();
        page(w).getWebViewClient().shouldOverrideUrlLoading(w.web, HOST + "help.php");
        assertStarted(InternetActivity.class, "type", null);
        assertEquals(HOST + "e_category.php?id=3", page(w).getLastLoadedUrl());
    }

    @Test
    public void newIntentLoadsHttpTargetsOnly() {
        home("9200000008");
        ActivityController<WebViewActivity> c = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(app(), WebViewActivity.class).putExtra("type", "about_us")).setup();
        c.newIntent(new Intent().putExtra(WebViewActivity.INTENT_TARGET_URL, "https://example.org/offer"));
        assertEquals("https://example.org/offer", page(c.get()).getLastLoadedUrl());
        c.newIntent(new Intent().putExtra(WebViewActivity.INTENT_TARGET_URL, "ftp://example.org/file"));
        c.newIntent(new Intent().putExtra(WebViewActivity.INTENT_TARGET_URL, "javascript:alert(1)"));
        assertEquals("https://example.org/offer", page(c.get()).getLastLoadedUrl());
    }

    @Test
    public void badgeShowsTheCountOnlyAboveTheStoredOne() throws Exception {
        DashboardActivity home = home("9200000009");
        String count = Long.toString(Files.readAllLines(Paths.get("stubs", "notifications.txt")).stream()
                .filter(line -> !line.trim().isEmpty()).count());
        WebViewActivity first = web("about_us");
        assertEquals(View.VISIBLE, first.notificationCountTextView.getVisibility());
        assertEquals(count, first.notificationCountTextView.getText().toString());
        assertEquals(count, DashboardActivity.notificationCountTextView.getText().toString());
        assertEquals(count, prefs().getString("total_notification_count", null));

        WebViewActivity again = web("about_us");
        assertEquals(View.VISIBLE, again.notificationCountTextView.getVisibility());
        assertEquals("", again.notificationCountTextView.getText().toString());
    }

    @Test
    public void locationIsAskedForAndGrantedToTheAppsOwnPagesOnly() {
        home("9200000010");
        WebViewActivity w = web("about_us");
        assertEquals(Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                Arrays.asList(shadowOf(w).getLastRequestedPermission().requestedPermissions));
        assertTrue(locationGranted(w, HOST));
        assertTrue(locationGranted(w, HOST.substring(0, HOST.length() - 1)));
        assertFalse(locationGranted(w, "https://example.org/"));
    }

    static boolean locationGranted(WebViewActivity w, String origin) {
        boolean[] granted = {false};
        page(w).getWebChromeClient().onGeolocationPermissionsShowPrompt(origin,
                (answered, allow, retain) -> granted[0] = allow && origin.equals(answered));
        return granted[0];
    }
}
