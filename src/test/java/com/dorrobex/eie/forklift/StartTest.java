/*
 * Tests the launch screen, MainActivity, and the screens reachable from it before a login, using
 * Robolectric. Start-up fills static fields on MainActivity (LogFaultOptions, About and UserID)
 * that later screens read, so several tests assert on those statics rather than on views. Other
 * tests follow the intents the activities start. next is given the screen class expected to open,
 * and getNextStartedActivity checks intents that leave the app, such as the home-screen intent.
 */
package com.dorrobex.eie.forklift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.dorrobex.eie.forklift.app.ActivityAbout;
import com.dorrobex.eie.forklift.app.ActivityContact;
import com.dorrobex.eie.forklift.app.ActivityHomePageApproved;
import com.dorrobex.eie.forklift.app.ActivityLogin;
import com.dorrobex.eie.forklift.app.ActivityRegister;
import com.dorrobex.eie.forklift.app.ActivityTerms_and_Conditions;
import com.dorrobex.eie.forklift.app.MainActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The start, and the screens that MainActivity opens before a login. */
public class StartTest extends AppTest {

    @Test
    public void startFetchesTheOptionsBranchesAndAboutText() throws Exception {
        // The assertions read the fetched lists at once, so by the time startMain returns, the
        // loading dialog must be closed, as the last assertion checks.
        MainActivity main = startMain();
        for (int id : new int[]{R.id.btnlogin, R.id.btnRegister, R.id.ImageViewPhone_Home, R.id.ImageViewMessage_Home, R.id.ImageViewAbout_Home}) {
            assertTrue(main.findViewById(id).isShown());
        }
        // Each fetched list keeps its prompt at index 0, ahead of the server's values.
        assertEquals(Arrays.asList("Brand", "Atlas", "Boreal", "Cargomax"), MainActivity.LogFaultOptions.getBrands());
        assertEquals(Arrays.asList("PRIORITY", "High", "Medium", "Low"), MainActivity.LogFaultOptions.getPriority());
        assertEquals(Arrays.asList("Select your Branch...", "Gauteng", "Western Cape", "Limpopo"), MainActivity.LogFaultOptions.getBranchLocations());
        assertTrue(MainActivity.About.startsWith("We service, repair and maintain forklifts"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void startWithoutNetworkToastsAndRequestsNothing() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals("No Internet Connection...", toast());
        // The sleep and the looper idle give any request that did start time to finish and post
        // its result, so the null checks below mean something.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Brands stays null because no options request was made.
        assertNull(MainActivity.LogFaultOptions.getBrands());
        // No loading dialog was ever created, not just shown and closed.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void startWithASavedSessionLogsInAgain() throws Exception {
        home("thandi@mokoena.example", "forklift1");
        // The shared UserID static holding the logged-in user's id shows that the start-up login
        // succeeded.
        assertEquals("1", MainActivity.UserID);
    }

    @Test
    public void phoneShowsTheDetailsOfThePickedBranch() throws Exception {
        ActivityContact contact = next(click(startMain(), R.id.ImageViewPhone_Home), ActivityContact.class);
        // Position 2 picks Western Cape from Select your Branch..., Gauteng, Western Cape,
        // Limpopo, and that branch's contact fields fill in.
        select(contact, R.id.spinner_province, 2);
        assertEquals("Western Cape", ((TextView) contact.findViewById(R.id.tv_cp_companyname)).getText().toString());
        assertEquals("westerncape@forklift.example", ((TextView) contact.findViewById(R.id.tv_cp_companyemail)).getText().toString());
        assertEquals("021 555 0202", ((TextView) contact.findViewById(R.id.tv_cp_phone1)).getText().toString());
        assertEquals("4 Harbour Lane, Cape Town", ((TextView) contact.findViewById(R.id.tv_cp_location)).getText().toString());
        assertEquals(View.VISIBLE, contact.findViewById(R.id.textView23).getVisibility());

        // Going back to the prompt clears the fields and hides the label again.
        select(contact, R.id.spinner_province, 0);
        assertEquals(View.GONE, contact.findViewById(R.id.textView23).getVisibility());
        assertEquals("", ((TextView) contact.findViewById(R.id.tv_cp_companyname)).getText().toString());
    }

    @Test
    public void messageOpensAMailChooserOrToastsWithoutAMailApp() throws Exception {
        MainActivity main = click(startMain(), R.id.ImageViewMessage_Home);
        // The message button starts a chooser that wraps an ACTION_SEND intent, not a mail app
        // directly.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // checkActivities(true) makes startActivity fail for an intent that nothing resolves,
        // which is the case with no mail app. The activity handles that and shows a toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(main, R.id.ImageViewMessage_Home);
        assertEquals("There is no email client installed on your device.", toast());
    }

    @Test
    public void aboutShowsTheAboutText() throws Exception {
        ActivityAbout about = next(click(startMain(), R.id.ImageViewAbout_Home), ActivityAbout.class);
        assertEquals(MainActivity.About, ((TextView) about.findViewById(R.id.tv_about)).getText().toString());
    }

    @Test
    public void backAsksBeforeItClosesAllViews() throws Exception {
        MainActivity main = startMain();
        // Back does not finish the activity at once. It opens a confirm dialog first.
        main.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("EXIT APP", shadowOf(exit).getTitle().toString());
        // The negative button only dismisses the dialog, and the activity stays open.
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertFalse(main.isFinishing());

        main.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming finishes this screen, sends the close-all broadcast to other open screens,
        // and starts the home-screen intent.
        waitFor(main::isFinishing);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(sent -> sent.getAction().equals("Activity_Close_all_views")));
        assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void termsLeadToRegisterOrLeaveTheApp() throws Exception {
        // Accepting the terms opens registration and closes the terms screen, so back does not
        // return to it.
        ActivityTerms_and_Conditions terms = next(click(startMain(), R.id.btnRegister), ActivityTerms_and_Conditions.class);
        next(click(terms, R.id.btn_accept), ActivityRegister.class);
        assertTrue(terms.isFinishing());

        ActivityLogin login = next(click(startMain(), R.id.btnlogin), ActivityLogin.class);
        // The terms screen can also be reached from the register link on the login screen.
        // Declining there leaves the app through the home intent and closes the terms screen.
        terms = next(click(login, R.id.text_lp_register), ActivityTerms_and_Conditions.class);
        click(terms, R.id.btn_decline);
        assertTrue(shadowOf(terms).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(terms.isFinishing());
    }
}
