/*
 * Checks the privacy dialog that PriveViaPlugin.initActivity shows. It covers the title, button
 * texts and permission icons, the two links in the hint text that swap the agreement for a web
 * page and back, a link whose meta-data is empty, and the dialog size in each orientation. Each
 * test starts from the dialog as initActivity leaves it, taken from Robolectric's latest shown
 * Dialog. Links are tapped through the ClickableSpan at a fixed character offset of the hint text,
 * so those offsets must follow any change to that text.
 */
package com.fenrotec.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;

import com.privevia.sdk.PriveViaPlugin;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PrivaceDialogLayoutTest {
    private Activity activity;
    private PrivaceDialogLayout layout;

    @Before
    public void showAsInitActivityDoes() {
        // setup() drives the Activity through create, start and resume, so it can host the dialog
        // that initActivity shows next.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        new PriveViaPlugin().initActivity(activity);
        // The cast expects the left button to sit exactly two levels below the
        // PrivaceDialogLayout; any other nesting throws ClassCastException here, before any test
        // body runs.
        layout = (PrivaceDialogLayout) ShadowDialog.getLatestDialog()
                .findViewById(PrivaceDialogLayout.left_btn).getParent().getParent();
    }

    /**
     * Clicks the link whose text starts at offset start, e.g. 43 for the user agreement, by taking
     * the first ClickableSpan that overlaps the six characters from there.
     */
    private void tapLink(int start) {
        Spanned text = (Spanned) layout.hintTextView.getText();
        ClickableSpan[] spans = text.getSpans(start, start + 6, ClickableSpan.class);
        // Guards the offset: if the hint text shifts, this fails with a readable message instead
        // of clicking the wrong span or indexing an empty span array.
        assertEquals("【", text.subSequence(start, start + 1).toString());
        spans[0].onClick(layout.hintTextView);
    }

    @Test
    public void showsTitleTextPermissionIconsAndButtons() {
        assertEquals("用户协议和隐私政策", layout.titleTextView.getText().toString());
        assertEquals("不同意", layout.leftButton.getText().toString());
        assertEquals("同意", layout.rightButton.getText().toString());
        // Each permission row is expected to hold its icon as its first child.
        assertNotNull(((ImageView) layout.permissionPhone.getChildAt(0)).getDrawable());
        assertNotNull(((ImageView) layout.permissionRead.getChildAt(0)).getDrawable());
    }

    @Test
    public void eachLinkShowsItsPageAndTheRightButtonBringsTheAgreementBack() {
        String[] urls = {"file:///android_asset/user_agreement.html", "file:///android_asset/privacy_policy.html"};
        // Offsets 43 and 50 pair with the two URLs above by index.
        int[] starts = {43, 50};
        for (int i = 0; i < 2; i++) {
            tapLink(starts[i]);
            assertEquals(urls[i], shadowOf(layout.webView).getLastLoadedUrl());
            assertEquals(View.VISIBLE, layout.webView.getVisibility());
            assertEquals(View.GONE, layout.scrollView.getVisibility());
            assertEquals(View.GONE, layout.leftButton.getVisibility());
            assertEquals("返回", layout.rightButton.getText().toString());

            // With the listener that QGManager.showPrivace sets, a right-button click while the
            // web view is visible calls reLoad instead of agreeing, so this returns to the
            // agreement and the dialog stays open for the next link.
            layout.rightButton.performClick();
            assertEquals(View.GONE, layout.webView.getVisibility());
            assertEquals(View.VISIBLE, layout.scrollView.getVisibility());
            assertEquals(View.VISIBLE, layout.leftButton.getVisibility());
            assertEquals("同意", layout.rightButton.getText().toString());
        }
    }

    @Test
    public void linkDoesNothingWithoutItsMetaData() {
        // Empties QG_USER_URL after the dialog is already built, so the test passes only if the
        // link looks the value up when it is tapped.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString("QG_USER_URL", "");
        tapLink(43);
        assertEquals(View.GONE, layout.webView.getVisibility());
        assertEquals(View.VISIBLE, layout.leftButton.getVisibility());
        assertEquals("同意", layout.rightButton.getText().toString());
    }

    @Test
    public void sizesFollowTheOrientation() {
        int w = activity.getResources().getDisplayMetrics().widthPixels;
        int h = activity.getResources().getDisplayMetrics().heightPixels;
        // The size follows the orientation requested when the layout is built: e.g. with a 1000 by
        // 800 display, portrait gives allW 900 and allH 400, and landscape gives allW 600; the
        // casts truncate, so a width of 1001 still gives 900.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        PrivaceDialogLayout portrait = new PrivaceDialogLayout(activity);
        assertEquals((int) (w * 0.9), portrait.allW);
        assertEquals((int) (h * 0.5), portrait.allH);
        assertEquals((int) (w * 0.9), portrait.getMyLayoutParams().width);

        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        assertEquals((int) (w * 0.6), new PrivaceDialogLayout(activity).allW);
        // The landscape qualifier changes the reported display size, so w and h are read again for
        // the remaining checks.
        RuntimeEnvironment.setQualifiers("land");
        w = activity.getResources().getDisplayMetrics().widthPixels;
        h = activity.getResources().getDisplayMetrics().heightPixels;
        // The earlier portrait instance now answers with landscape sizes, e.g. height 680 for h
        // 800; allW is checked after this call because the call is expected to reset it to w *
        // 0.6.
        assertEquals((int) (h * 0.85), portrait.getMyLayoutParams().height);
        assertEquals((int) (w * 0.6), portrait.allW);
    }
}
