/*
 * Prints the state before and after one tap. The listener's line prints during performClick,
 * before the after-tap line. Nothing is asserted, so a wrong outcome shows only in the output.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Not a test: opens a PermissionDialog, taps its image and prints what happened. */
@RunWith(RobolectricTestRunner.class)
public class DialogKitExample {
    @Test public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionDialog pd = new PermissionDialog(activity);
        pd.setListener(() -> System.out.println("EXAMPLE listener heard: onConfirm"));
        pd.show();
        // Kept in a local because the tap sets pd.dialog to null, and isShowing must still be read
        // afterwards.
        Dialog d = pd.dialog;
        System.out.println("EXAMPLE showing before tap: " + d.isShowing());
        DialogKitTest.find(d.getWindow().getDecorView()).performClick();
        System.out.println("EXAMPLE after tap: dialog field null = " + (pd.dialog == null)
            + ", still showing = " + d.isShowing());
    }
}
