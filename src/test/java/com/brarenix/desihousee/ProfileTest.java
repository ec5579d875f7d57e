package com.brarenix.desihousee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends AppTest {

    static ProfileActivity profile(String number) {
        return open(ProfileActivity.class, "username", number);
    }

    static void fill(ProfileActivity p, String name, String account, boolean female, String email, String city, String address) {
        p.nameTextInputEditText.setText(name);
        p.accountInputEditText.setText(account);
        if (female) {
            p.radioFemale.setChecked(true);
        }
        p.emailTextInputEditText.setText(email);
        p.cityInputEditText.setText(city);
        p.addressInputEditText.setText(address);
    }

    @Test
    public void openingFillsTheSavedProfile() {
        home("9100000001");
        profile("9100000001").PostDataUpdateProfile(new String[] {"9100000001", "Asha", "asha@mail.com", "Pune", "1 Hill Road", "Female", "9100000009"});

        ProfileActivity p = profile("9100000001");
        assertEquals("Asha", p.nameTextInputEditText.getText().toString());
        assertEquals("asha@mail.com", p.emailTextInputEditText.getText().toString());
        assertEquals("Pune", p.cityInputEditText.getText().toString());
        assertEquals("1 Hill Road", p.addressInputEditText.getText().toString());
        assertEquals("9100000009", p.accountInputEditText.getText().toString());
        assertTrue(p.radioFemale.isChecked());
    }

    @Test
    public void updateSavesProfileAndLoginAndOpensHome() {
        home("9100000002");
        ProfileActivity p = profile("9100000002");
        fill(p, "Ravi", "9100000008", false, "ravi@mail.com", "Delhi", "2 Lake Road");
        p.radioMale.setChecked(true);
        p.registerButton.performClick();
        idle();

        assertEquals("1", prefs().getString("housee_profile", null));
        assertStarted(DashboardActivity.class, "username", "9100000002");
        assertEquals("Welcome Ravi", ShadowToast.getTextOfLatestToast());
        assertEquals("9100000002", prefs().getString(SessionManagement.KEY_NUMBER, null));
        assertTrue(profile("9100000002").radioMale.isChecked());
    }

    @Test
    public void updateChecksEachFieldInOrderBeforePosting() {
        home("9100000003");
        ProfileActivity p = profile("9100000003");
        String[][] steps = {
                {"", "", "", "", "", "Enter Name"},
                {"Ravi", "", "", "", "", "Enter Google Pay Number"},
                {"Ravi", "91", "", "", "", "Gender select"},
                {"Ravi", "91", "F", "ravi@", "", "Enter Valid Email"},
                {"Ravi", "91", "F", "ravi@mail.com", "", "Enter City"},
                {"Ravi", "91", "F", "ravi@mail.com", "Delhi", "Enter Address"},
        };
        for (String[] step : steps) {
            fill(p, step[0], step[1], !step[2].isEmpty(), step[3], step[4], "");
            p.registerButton.performClick();
            assertEquals(step[5], ShadowToast.getTextOfLatestToast());
        }
        assertNull(p.progressDialog);
        assertNull(nextStarted());
    }

    @Test
    public void otherAnswerShowsTheDialogWhoseYesOpensLogin() {
        home("");
        ProfileActivity p = profile("");
        fill(p, "Ravi", "91", true, "ravi@mail.com", "Delhi", "2 Lake Road");
        p.registerButton.performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertNull(nextStarted());

        p.registerButton.performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertStarted(LoginActivity.class, "username", null);
        assertNull(prefs().getString("housee_profile", null));
    }

    @Test
    public void noNetworkOnOpeningOrUpdateOpensTheNoInternetScreen() {
        home("9100000004");
        ProfileActivity p = profile("9100000004");
        noNetwork();
        fill(p, "Ravi", "91", true, "ravi@mail.com", "Delhi", "2 Lake Road");
        p.registerButton.performClick();
        assertStarted(InternetActivity.class, "username", null);
        assertNull(p.progressDialog);

        profile("9100000004");
        assertStarted(InternetActivity.class, "username", null);
        InternetActivity screen = Robolectric.buildActivity(InternetActivity.class).setup().get();
        TextView says = (TextView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("No Internet Connection", says.getText().toString());
    }

    @Test
    public void backOpensHomeAndTheActionBarItemCloses() {
        home("9100000005");
        ProfileActivity p = profile("9100000005");
        p.onBackPressed();
        assertTrue(p.isFinishing());
        assertStarted(DashboardActivity.class, "username", "9100000005");

        ProfileActivity q = profile("9100000005");
        q.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(q.isFinishing());
    }
}
