package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Not a test: opens a PermissionDialog, taps its image and prints what happened. */
@RunWith(RobolectricTestRunner.class)
public class DialogKitExample {
    static ImageView find(View v) {
        if (v instanceof ImageView) return (ImageView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            ImageView f = find(((ViewGroup) v).getChildAt(i));
            if (f != null) return f;
        }
        return null;
    }

    @Test public void run() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionDialog pd = new PermissionDialog(activity);
        pd.setListener(() -> System.out.println("EXAMPLE listener heard: onConfirm"));
        pd.show();
        Dialog d = pd.dialog;
        System.out.println("EXAMPLE showing before tap: " + d.isShowing());
        find(d.getWindow().getDecorView()).performClick();
        System.out.println("EXAMPLE after tap: dialog field null = " + (pd.dialog == null)
            + ", still showing = " + d.isShowing());
    }
}
