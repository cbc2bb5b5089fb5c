/*
 * Drives login, forgotten password, registration, the approved home page and the password change
 * through the screens, using AppTest's helpers to click, type, select and follow started
 * activities. The logIn and register helpers walk from a fresh MainActivity to a form and submit
 * it. Both return the form screen, so each test can check the toast, the next screen or the saved
 * session. Some tests change stored state and then verify it by logging in again.
 */
package com.dorrobex.eie.forklift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dorrobex.eie.forklift.app.ActivityChangePassword;
import com.dorrobex.eie.forklift.app.ActivityFaultHistory;
import com.dorrobex.eie.forklift.app.ActivityHomePageApproved;
import com.dorrobex.eie.forklift.app.ActivityHomePagePending;
import com.dorrobex.eie.forklift.app.ActivityLogFaultBrand;
import com.dorrobex.eie.forklift.app.ActivityLogin;
import com.dorrobex.eie.forklift.app.ActivityRegister;
import com.dorrobex.eie.forklift.app.ActivityTerms_and_Conditions;
import com.dorrobex.eie.forklift.app.MainActivity;
import com.dorrobex.eie.forklift.utils.SessionManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Log in, forgotten password, registration, the approved home page and the password change. */
public class AccountTest extends AppTest {

    /**
     * Opens the login screen from the main screen's login button, fills both fields and clicks
     * login. It returns the login screen without waiting for the reply, so callers check the
     * outcome themselves.
     */
    private static ActivityLogin logIn(MainActivity main, String email, String password) throws InterruptedException {
        ActivityLogin login = next(click(main, R.id.btnlogin), ActivityLogin.class);
        type(login, R.id.edit_lp_email, email);
        type(login, R.id.edit_lp_pass, password);
        return click(login, R.id.img_lp_login);
    }

    /**
     * Passes through the terms screen, since its accept button is what starts the form. branch is
     * a spinner position, and position 0 is expected to be refused with the province message.
     */
    private static ActivityRegister register(String email, String password, String confirm, int branch) throws InterruptedException {
        ActivityTerms_and_Conditions terms = next(click(startMain(), R.id.btnRegister), ActivityTerms_and_Conditions.class);
        ActivityRegister register = next(click(terms, R.id.btn_accept), ActivityRegister.class);
        type(register, R.id.edit_fullname, "Lindiwe Nkosi");
        type(register, R.id.edit_companyname, "Nkosi Timber");
        type(register, R.id.edit_email, email);
        type(register, R.id.edit_phonenumber, "0825550009");
        type(register, R.id.edit_pass, password);
        type(register, R.id.edit_passconfirm, confirm);
        select(register, R.id.spinner_branches_register, branch);
        return click(register, R.id.btn_register);
    }

    @Test
    public void logInOpensTheApprovedHomeAndSavesTheSession() throws Exception {
        MainActivity main = startMain();
        ActivityLogin login = logIn(main, "thandi@mokoena.example", "forklift1");
        next(login, ActivityHomePageApproved.class);
        assertTrue(login.isFinishing());
        // After next() has taken the login screen, the main screen must not have started a home
        // page of its own.
        assertNull("the start's auto-login opened a second home page", shadowOf(main).getNextStartedActivity());
        assertTrue(new SessionManager(RuntimeEnvironment.getApplication()).isLoggedIn());
        // After destroy, neither the login reply action nor the forgotten-password reply action
        // may still have a listener for this screen.
        assertDestroyReleases(login, "login_user_complete", "forgot_pass");
    }

    @Test
    public void logInRefusesEmptyFieldsWrongPasswordsAndUnapprovedUsers() throws Exception {
        // An empty password is refused before any request, so its toast is there at once. The
        // wrong password needs the reply, hence waitForToast.
        ActivityLogin login = logIn(startMain(), "thandi@mokoena.example", "");
        assertToast("Please fill in all fields");
        type(login, R.id.edit_lp_pass, "forklift9");
        click(login, R.id.img_lp_login);
        waitForToast("Incorrect email or password");

        type(login, R.id.edit_lp_email, "pieter@botha.example");
        type(login, R.id.edit_lp_pass, "forklift2");
        click(login, R.id.img_lp_login);
        waitForToast("Login failed");
        // After this refused login the test expects UserID to be "2", no screen to have been
        // started and the latest dialog to be closed.
        assertEquals("2", MainActivity.UserID);
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void forgotPasswordSendsTheGivenEmail() throws Exception {
        ActivityLogin login = next(click(startMain(), R.id.btnlogin), ActivityLogin.class);
        // An empty email is refused locally. Once an email is filled in, the request goes out and
        // its toast arrives later.
        click(login, R.id.tv_forgotpassword);
        assertToast("Please enter Email");
        type(login, R.id.edit_lp_email, "thandi@mokoena.example");
        click(login, R.id.tv_forgotpassword);
        waitForToast("Check email to reset Password");
    }

    @Test
    public void registerOpensThePendingPage() throws Exception {
        ActivityRegister register = register("lindiwe@nkosi.example", "timber1", "timber1", 2);
        ActivityHomePagePending pending = next(register, ActivityHomePagePending.class);
        click(pending, R.id.img_pending_back);
        assertTrue(pending.isFinishing());
        assertDestroyReleases(register, "register_complete");
        // A later login with the new account must set a non-empty UserID, which shows that the
        // account is now known; the test does not wait for a next screen.
        logIn(startMain(), "lindiwe@nkosi.example", "timber1");
        waitFor(() -> !MainActivity.UserID.equals(""));
    }

    @Test
    public void registerChecksItsFieldsAndTheServersReply() throws Exception {
        // Each step corrects the previous problem and exposes the next check: an empty email, a
        // mismatched confirmation, branch position 0, and finally an email already in use, which
        // only the reply can reject.
        ActivityRegister register = register("", "timber1", "timber1", 1);
        assertToast("Please fill in all fields");
        type(register, R.id.edit_email, "zanele@nkosi.example");
        type(register, R.id.edit_passconfirm, "timber2");
        click(register, R.id.btn_register);
        assertToast("Password do not match Confirm Password");
        type(register, R.id.edit_passconfirm, "timber1");
        select(register, R.id.spinner_branches_register, 0);
        click(register, R.id.btn_register);
        assertToast("Please select Province");
        type(register, R.id.edit_email, "thandi@mokoena.example");
        select(register, R.id.spinner_branches_register, 1);
        click(register, R.id.btn_register);
        waitForToast("Email already registered");
    }

    @Test
    public void approvedHomeOpensItsScreensAndClosesWhenAsked() throws Exception {
        ActivityHomePageApproved home = home("aisha@patel.example", "forklift3");
        next(click(home, R.id.img_home_log_fault), ActivityLogFaultBrand.class);
        next(click(home, R.id.img_home_fault_history), ActivityFaultHistory.class);
        next(click(home, R.id.img_home_change_pass), ActivityChangePassword.class);
        home.sendBroadcast(new Intent("Activity_home"));
        waitFor(home::isFinishing);
    }

    @Test
    public void changePasswordLogsOutAndOnlyTheNewPasswordWorks() throws Exception {
        ActivityHomePageApproved home = home("sipho@dlamini.example", "forklift4");
        ActivityChangePassword change = next(click(home, R.id.img_home_change_pass), ActivityChangePassword.class);
        type(change, R.id.edit_current_pass, "forklift4");
        type(change, R.id.edit_new_pass, "hoist44");
        type(change, R.id.edit_confirm_pass, "hoist44");
        click(change, R.id.img_cp_change_pass);
        waitForToast("Password Updated");
        // The change screen closes the home page and logs out, so both screens finish and the
        // saved session is gone.
        waitFor(home::isFinishing);
        assertTrue(change.isFinishing());
        assertFalse(new SessionManager(RuntimeEnvironment.getApplication()).isLoggedIn());

        // The old password must now be refused and the new one accepted.
        ActivityLogin login = logIn(startMain(), "sipho@dlamini.example", "forklift4");
        waitForToast("Incorrect email or password");
        type(login, R.id.edit_lp_pass, "hoist44");
        click(login, R.id.img_lp_login);
        next(login, ActivityHomePageApproved.class);
    }

    @Test
    public void changePasswordNeedsEveryFieldAndAMatchingConfirmation() throws Exception {
        // Fields are filled one at a time so that each validation toast appears in order: missing
        // fields, a mismatched confirmation, then a wrong current password checked by the reply.
        // After that the screen stays open and the session is kept.
        ActivityChangePassword change = next(click(home("aisha@patel.example", "forklift3"), R.id.img_home_change_pass), ActivityChangePassword.class);
        type(change, R.id.edit_new_pass, "hoist33");
        click(change, R.id.img_cp_change_pass);
        assertToast("Please fill in all fields");
        type(change, R.id.edit_current_pass, "forklift3");
        type(change, R.id.edit_confirm_pass, "hoist34");
        click(change, R.id.img_cp_change_pass);
        assertToast("New password does not match Confirm Password");

        type(change, R.id.edit_current_pass, "forklift9");
        type(change, R.id.edit_confirm_pass, "hoist33");
        click(change, R.id.img_cp_change_pass);
        waitForToast("Current password is incorrect");
        assertFalse(change.isFinishing());
        assertTrue(new SessionManager(RuntimeEnvironment.getApplication()).isLoggedIn());
    }
}
