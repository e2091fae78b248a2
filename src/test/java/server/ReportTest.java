/*
 * Shows ReportDialog for another account inside a bare FragmentActivity and fills it in as a user
 * would. It picks the ads reason, types remarks and submits. The test then waits for the dialog to
 * leave its fragment manager and reads the single JSON body the server stored in reports. It
 * checks the reported uid, the reporter, the report type, the reason and the remark.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.brirovio.dd.ui.live.dialog.ReportDialog;
import com.dream.like.lite.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** ReportDialog sends the checked reason and the remarks about the user to the server, then closes. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    private Server server;

    @Before
    public void setUp() throws Exception {
        server = ServerTests.start();
    }

    @After
    public void tearDown() throws Exception {
        ServerTests.tearDown(server);
    }

    @Test
    public void aReportReachesTheServerAndTheDialogCloses() throws Exception {
        Accounts.Account reporter = ServerTests.signIn(server, "+8613800000111");
        Accounts.Account target = ServerTests.account(server, "+8613800000112");
        // A plain host activity is enough to give the dialog a fragment manager.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ReportDialog report = ReportDialog.newInstance(target.uid);
        report.show(host.getSupportFragmentManager(), "report");
        // Runs the show transaction now, so getDialog returns the created dialog.
        host.getSupportFragmentManager().executePendingTransactions();
        Dialog dialog = report.getDialog();

        dialog.findViewById(R.id.report_rb_ads).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the debounced clicks are let through again
        ((EditText) dialog.findViewById(R.id.report_edt_remarks)).setText("spam links");
        // The submit button is enabled once a reason is checked and the remarks are filled in.
        assertTrue(dialog.findViewById(R.id.report_tv_submit).isEnabled());
        dialog.findViewById(R.id.report_tv_submit).performClick();
        // The dialog removes itself only after the server answered, so the stored report is
        // complete.
        ServerTests.waitFor(() -> !report.isAdded());

        assertEquals(1, server.reports.size());
        JsonObject sent = server.reports.get(0);
        assertEquals(target.uid, sent.get("userId").getAsLong());
        assertEquals(reporter.uid, sent.get("reporter").getAsLong());
        assertEquals("user", sent.get("reportType").getAsString());
        // The checked reason travels in the pic field, as the label Ads.
        assertEquals("Ads", sent.get("pic").getAsString());
        assertEquals("spam links", sent.get("remark").getAsString());
    }
}
