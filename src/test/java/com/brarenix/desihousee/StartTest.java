package com.brarenix.desihousee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTest {

    @Test
    public void launcherOpensLoginWithoutSavedLogin() {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertStarted(LoginActivity.class, "username", null);
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void launcherOpensHomeForSavedLogin() {
        new SessionManagement(app()).createLoginSession("9000000001", "");
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertStarted(DashboardActivity.class, "username", "9000000001");
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void loginNeedsANumberThenSavesItAndOpensHome() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.loginButton).performClick();
        assertEquals("Enter Mobile Number", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        login.numberEditText.setText("9000000002");
        login.findViewById(R.id.loginButton).performClick();
        assertStarted(DashboardActivity.class, "username", "9000000002");
        assertEquals("9000000002", prefs().getString(SessionManagement.KEY_NUMBER, null));
        assertTrue(login.isFinishing());
    }

    @Test
    public void homeOpensShopLeaderboardAndNotifications() {
        DashboardActivity home = home("9000000003");
        assertEquals("9000000003", DashboardActivity.username);
        home.findViewById(R.id.shopButton).performClick();
        assertStarted(WebViewActivity.class, "type", "s_index");
        home.findViewById(R.id.leaderboardButton).performClick();
        assertStarted(WebViewActivity.class, "type", "leaderboard");
        home.findViewById(R.id.notificationTextView).performClick();
        assertStarted(WebViewActivity.class, "type", "notification");
    }
}
