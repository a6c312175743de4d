/*
 * Tests the storage permission flow started by the detail screen's download menu action, taking
 * each DownloadJob request in JobManager as proof that the guarded action ran. A test taps
 * download, then answer sets the granted state and the rationale flag and delivers the
 * REQUEST_PERMISSIONS result. click then checks the dialog that follows, by title, message,
 * non-cancelability and button label, before pressing a button. Settings round trips come back as
 * RESULT_CANCELED, so only whether the permission was granted meanwhile decides the outcome.
 */
package com.brisaza.cutegirls.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import androidx.appcompat.widget.Toolbar;

import com.brisaza.prettygirl.R;
import com.evernote.android.job.JobManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The storage permission flow (Permissions, its dialogs and listeners), driven through the detail
 * screen's download action. The system prompt is answered the way Android does it: as the result
 * of the REQUEST_PERMISSIONS activity, which also ends the activity's request in progress.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {
    static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private DetailActivity activity;

    @Before
    public void setUp() {
        // DownloadJob requests left by earlier tests would change what downloads() counts, so they
        // are cancelled first.
        JobManager.instance().cancelAllForTag("DownloadJob");
        // Each test starts from a new detail screen built by DetailTest's helper.
        activity = DetailTest.open();
    }

    private void tapDownload() {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_download, 0);
    }

    /** The next activity started for a result: the system prompt or the settings page. */
    private Intent started(String action) {
        // getNextStartedActivityForResult removes the entry it returns; if nothing was started it
        // gives null and reading intent throws, failing the test.
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(action, intent.getAction());
        return intent;
    }

    /** The user answers the prompt; rationale says whether Android would still ask again. */
    private AlertDialog answer(boolean granted, boolean rationale) {
        Intent prompt = started(PackageManager.ACTION_REQUEST_PERMISSIONS);
        // The shadow grant changes what a permission check reports, while the extras below carry
        // the answer the callback receives; both are set so the two agree.
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // After a denial the test expects rationale true to lead to the explain dialog with "Go
        // ahead", and false to the settings dialog.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, rationale);
        Intent result = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{STORAGE})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS,
                        new int[]{granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        shadowOf(activity).receiveResult(prompt, Activity.RESULT_OK, result);
        // getLatestDialog returns the last dialog created in the test, so after a grant it may be
        // an older one; callers ignore the return then.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private void click(AlertDialog dialog, String message, int which, String label) {
        // Both denial dialogs share the permission_denied title and differ only in message and
        // buttons.
        assertEquals(activity.getString(R.string.permission_denied), shadowOf(dialog).getTitle().toString());
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(label, dialog.getButton(which).getText().toString());
        dialog.getButton(which).performClick();
        // Draining the main looper lets the click listener and the dismissal run before isShowing
        // is checked.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }

    private static int downloads() {
        return JobManager.instance().getAllJobRequestsForTag("DownloadJob").size();
    }

    @Test
    public void rationaleGoAheadAsksAgainAndGrantRunsAction() {
        tapDownload();
        AlertDialog rationale = answer(false, true);
        // A denial with rationale runs nothing yet; "Go ahead" starts the prompt again and the
        // grant answering it runs the download once.
        assertEquals(0, downloads());
        click(rationale, activity.getString(R.string.permission_explain), DialogInterface.BUTTON_POSITIVE, "Go ahead");
        answer(true, false);
        assertEquals(1, downloads());
    }

    @Test
    public void rationaleCancelDropsTheRequest() {
        tapDownload();
        click(answer(false, true), activity.getString(R.string.permission_explain), DialogInterface.BUTTON_NEGATIVE, "Cancel");
        // Cancel must not start another prompt.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(0, downloads());
    }

    @Test
    public void permanentDenialOpensSettingsAndRunsActionWhenGrantedThere() {
        tapDownload();
        click(answer(false, false), activity.getString(R.string.permission_denied_explain),
                DialogInterface.BUTTON_POSITIVE, "Settings");
        Intent settings = started(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        // The code is expected to recheck the permission when the settings page returns instead of
        // relying on the result code.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(1, downloads());
    }

    @Test
    public void permanentDenialCancelOrSettingsWithoutGrantRunsNothing() {
        tapDownload();
        click(answer(false, false), activity.getString(R.string.permission_denied_explain),
                DialogInterface.BUTTON_NEGATIVE, "Cancel");
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // A new tap after a cancelled flow starts the whole flow again, and this time settings
        // returns without a grant.
        tapDownload();
        click(answer(false, false), activity.getString(R.string.permission_denied_explain),
                DialogInterface.BUTTON_POSITIVE, "Settings");
        Intent settings = started(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(0, downloads());
    }

    @Test
    public void secondTapWhilePromptIsOpenWaitsForTheAnswer() {
        tapDownload();
        // Android answers a request made while another is open at once, with empty arrays:
        // a cancellation, not a grant.
        tapDownload();
        // Nothing runs while the first prompt is open, and the single answer to it gives exactly
        // one job, not two.
        assertEquals(0, downloads());
        answer(true, false);
        assertEquals(1, downloads());
    }
}
