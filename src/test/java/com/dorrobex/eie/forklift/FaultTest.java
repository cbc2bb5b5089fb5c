/*
 * Drives the fault screens through the app's own activities: logFault walks from the home page
 * through the brand choice into the fault form and fills it, row opens the fault history and finds
 * one fault's list cell by its id, and the tests assert on what those screens then show. Every
 * test starts from a logged-in home page, so the fault ids and texts asserted here are the ones
 * the history returns for that login. Several tests reopen the history after an action, because a
 * row built earlier keeps its old views and would not show the change.
 */
package com.dorrobex.eie.forklift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrobex.eie.forklift.app.ActivityFaultHistory;
import com.dorrobex.eie.forklift.app.ActivityHomePageApproved;
import com.dorrobex.eie.forklift.app.ActivityLogFault;
import com.dorrobex.eie.forklift.app.ActivityLogFaultBrand;
import com.dorrobex.eie.forklift.app.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Logging a fault, the fault history and the feedback on a completed fault. */
public class FaultTest extends AppTest {

    /**
     * These are the spinners on the fault form that must hold a real choice. Position 0 of each is
     * its prompt entry, which the form treats as unfilled.
     */
    private static final int[] SPINNERS = {R.id.spinner_lf_machinery, R.id.spinner_lf_service,
            R.id.spinner_lf_priority, R.id.spinner_lf_fuel, R.id.spinner_lf_branch};

    /**
     * Fills a complete, valid fault form but does not submit it, so callers can either submit it
     * or break one field first to test validation. brand is the spinner position on the brand
     * page. For example, 2 picks Boreal from Brand, Atlas, Boreal, Cargomax, which is the brand
     * the first test finds in the history.
     */
    private static ActivityLogFault logFault(ActivityHomePageApproved home, int brand) throws InterruptedException {
        ActivityLogFaultBrand brandPage = next(click(home, R.id.img_home_log_fault), ActivityLogFaultBrand.class);
        select(brandPage, R.id.spinner_province2, brand);
        ActivityLogFault fault = next(click(brandPage, R.id.btn_go_next), ActivityLogFault.class);
        for (int spinner : SPINNERS) {
            // Position 2 gives the values the first test expects back, such as Medium priority
            // from PRIORITY, High, Medium, Low.
            select(fault, spinner, 2);
        }
        type(fault, R.id.edit_lf_hours, "7777");
        type(fault, R.id.edit_lf_indent_number, "IND-2001");
        return fault;
    }

    /** The history's row for the fault with this id, once the history has arrived. */
    private static View row(ActivityHomePageApproved home, String faultId) throws InterruptedException {
        // A fresh history screen is opened on each call, so each lookup reflects what the server
        // holds at that moment.
        ListView list = (ListView) next(click(home, R.id.img_home_fault_history), ActivityFaultHistory.class).findViewById(R.id.list_fault_history);
        // The adapter is only read after the loading dialog has closed, since the history arrives
        // in the background.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing no recycled view builds a new cell each time. The returned row is not
            // attached to the list, but the tests still click buttons on it.
            View row = list.getAdapter().getView(i, null, list);
            if (text(row, R.id.TextViewFaultID_FaultListCell).equals(faultId)) {
                return row;
            }
        }
        throw new AssertionError("no fault " + faultId);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Only works when the background is a ColorDrawable. Any other background throws
     * ClassCastException and fails the test.
     */
    private static int colour(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void logAFaultPostsItAndItShowsInTheHistoryAsLogged() throws Exception {
        ActivityHomePageApproved home = home("thandi@mokoena.example", "forklift1");
        // The form closes itself after a successful post, so isFinishing is checked only once the
        // toast has appeared.
        ActivityLogFault fault = click(logFault(home, 2), R.id.img_lf_submit);
        waitForToast("Fault logged");
        assertTrue(fault.isFinishing());

        // Id 5 is the id the new fault is expected to get for this login.
        View row = row(home, "5");
        assertEquals("LOGGED", text(row, R.id.TextViewStatus_FaultListCell));
        assertEquals("Boreal", text(row, R.id.TextViewBrand_FaultListCell));
        assertEquals("Reach truck", text(row, R.id.TextViewMachinery_FaultListCell));
        assertEquals("Medium", text(row, R.id.TextViewPriority_FaultListCell));
        assertEquals("7777", text(row, R.id.TextViewHours_FaultListCell));
    }

    @Test
    public void logAFaultNeedsABrandEverySpinnerAndEveryField() throws Exception {
        ActivityHomePageApproved home = home("thandi@mokoena.example", "forklift1");
        ActivityLogFaultBrand brandPage = next(click(home, R.id.img_home_log_fault), ActivityLogFaultBrand.class);
        // Pressing next while the brand spinner is still on its prompt keeps the user on the page
        // and only shows a toast.
        click(brandPage, R.id.btn_go_next);
        assertToast("Please Select a Brand");

        ActivityLogFault fault = logFault(home, 1);
        // The branch spinner has three entries: the prompt plus only the branches marked logable.
        // The full branch list has four entries, so one branch is filtered out.
        assertEquals(3, ((android.widget.Spinner) fault.findViewById(R.id.spinner_lf_branch)).getCount());
        // Putting fuel back on position 0, its prompt, counts as unfilled.
        select(fault, R.id.spinner_lf_fuel, 0);
        click(fault, R.id.img_lf_submit);
        assertToast("Please fill in all fields");
        // Fuel is restored first, so the second failure can only come from the blank indent
        // number.
        select(fault, R.id.spinner_lf_fuel, 1);
        type(fault, R.id.edit_lf_indent_number, "");
        click(fault, R.id.img_lf_submit);
        assertToast("Please fill in all fields");
    }

    @Test
    public void historyColoursEachStatusAndTogglesDetails() throws Exception {
        ActivityHomePageApproved home = home("thandi@mokoena.example", "forklift1");
        // For this login, faults 4, 3 and 1 are logged, in progress and completed.
        View logged = row(home, "4");
        View inProgress = row(home, "3");
        View completed = row(home, "1");
        // Each status frame gets its own colour: red for logged, orange for in progress and green
        // for completed.
        assertEquals(Color.rgb(252, 12, 12), colour(logged.findViewById(R.id.frame_status_log)));
        assertEquals(Color.rgb(246, 167, 26), colour(inProgress.findViewById(R.id.frame_status_log)));
        assertEquals(Color.rgb(37, 255, 1), colour(completed.findViewById(R.id.frame_status_log)));
        // The happy and sad feedback buttons show only on a completed fault.
        assertEquals(View.GONE, logged.findViewById(R.id.img_happy).getVisibility());
        assertEquals(View.GONE, inProgress.findViewById(R.id.img_sad).getVisibility());
        assertEquals(View.VISIBLE, completed.findViewById(R.id.img_happy).getVisibility());
        assertEquals(View.VISIBLE, completed.findViewById(R.id.img_sad).getVisibility());
        assertEquals("Replaced the lift chain.", text(completed, R.id.TextViewComment_FaultListCell));
        // A fault with no comment shows a placeholder instead of empty text.
        assertEquals("No feedback yet", text(logged, R.id.TextViewComment_FaultListCell));
        assertEquals("5120", text(completed, R.id.TextViewHours_FaultListCell));

        View details = completed.findViewById(R.id.LinearLayoutDetails_FaultListCell);
        assertEquals(View.GONE, details.getVisibility());
        // Clicking the heading toggles both the details panel and its hint text, so a second click
        // hides the panel again.
        completed.findViewById(R.id.LinearLayoutHeadingDetails_FaultListCell).performClick();
        assertEquals(View.VISIBLE, details.getVisibility());
        assertEquals("(tap to hide)", text(completed, R.id.TextViewDetailsShowHide_FaultListCell));
        completed.findViewById(R.id.LinearLayoutHeadingDetails_FaultListCell).performClick();
        assertEquals(View.GONE, details.getVisibility());
    }

    @Test
    public void historyIsHiddenWhenEmptyAndClosesOnAnError() throws Exception {
        // This login's history is empty, and the list is then hidden rather than shown empty.
        ActivityHomePageApproved home = home("aisha@patel.example", "forklift3");
        ActivityFaultHistory history = next(click(home, R.id.img_home_fault_history), ActivityFaultHistory.class);
        waitFor(() -> history.findViewById(R.id.list_fault_history).getVisibility() == View.GONE);

        // Setting the shared static user id to an id the server does not know makes the history
        // request fail. The screen then shows the error as a toast and closes itself.
        MainActivity.UserID = "99";
        ActivityFaultHistory unknown = next(click(home, R.id.img_home_fault_history), ActivityFaultHistory.class);
        waitForToast("Unknown user");
        assertTrue(unknown.isFinishing());
    }

    @Test
    public void happyFeedbackOnACompletedFaultReachesTheBranch() throws Exception {
        ActivityHomePageApproved home = home("thandi@mokoena.example", "forklift1");
        View completed = row(home, "1");
        completed.findViewById(R.id.img_happy).performClick();
        waitForToast("Feedback sent to branch");
        // Counting toasts catches a reply that is handled once for each built cell rather than
        // once in all.
        assertEquals("one reply, one toast, however many rows were drawn", 1, ShadowToast.shownToastCount());
        // assertDestroyReleases is given the history activity and the names of the two requests it
        // made here.
        assertDestroyReleases((Activity) completed.getContext(), "fault_feedback", "get_logged_faults");

        // The history is fetched again because the old row would not show the change.
        View row = row(home, "1");
        // The grey happy button and the white sad button show that the happy feedback was recorded
        // for this fault.
        assertEquals(Color.rgb(236, 236, 236), colour(row.findViewById(R.id.img_happy)));
        assertEquals(Color.rgb(255, 255, 255), colour(row.findViewById(R.id.img_sad)));
    }
}
