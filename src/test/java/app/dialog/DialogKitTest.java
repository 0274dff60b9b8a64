/*
 * Robolectric tests for the dialog kit. Each test starts a fresh Activity and a LayoutBuilder on
 * it. Expected sizes go through c, which runs SizeConverter on the same activity, so the expected
 * values follow the test screen rather than fixed numbers. find walks the view tree to reach the
 * dialog's image. The tests cover showing, tapping and dismissal, a missing image, layout params
 * for each parent type, side margins, text sizes in pixels, and ListDemo's output.
 */
package app.dialog;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.*;
import android.view.*;
import android.widget.*;
import java.io.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogKitTest {
    Activity a;
    LayoutBuilder lb;

    @Before public void setUp() {
        a = Robolectric.buildActivity(Activity.class).setup().get();
        lb = new LayoutBuilder(a);
    }

    int c(int px) { return SizeConverter.toPixels(px, a); }

    /**
     * Searches depth-first and returns the first ImageView in child order, or null when the tree
     * has none.
     */
    static ImageView find(View v) {
        if (v instanceof ImageView) return (ImageView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            ImageView f = find(((ViewGroup) v).getChildAt(i));
            if (f != null) return f;
        }
        return null;
    }

    @Test public void showTapDismiss() {
        // Guards the size checks below: if c left 650 unchanged, an unscaled height would pass
        // too.
        assertNotEquals(650, c(650)); // converter is not identity on this screen
        PermissionDialog pd = new PermissionDialog(a);
        // An array, so the lambda can increment a captured counter.
        int[] heard = {0};
        pd.setListener(() -> heard[0]++);
        pd.show();
        // Captured before the tap, since the tap sets pd.dialog to null.
        Dialog d = pd.dialog;
        assertTrue(d.isShowing());
        ImageView img = find(d.getWindow().getDecorView());
        Bitmap bm = ((BitmapDrawable) img.getDrawable()).getBitmap();
        // sameAs compares pixels, so the shown bitmap must match a fresh load of the default asset
        // rather than be the same object.
        assertTrue(bm.sameAs(PermissionDialog.loadBitmap(a, "permission.png")));
        assertEquals(c(650), img.getLayoutParams().height);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, img.getLayoutParams().width);
        // performClick returns true only when a click listener is set, so this also checks that
        // one was attached.
        assertTrue(img.performClick());
        assertEquals(1, heard[0]);
        assertFalse(d.isShowing());
        assertNull(pd.dialog);
        // Counts the dialogs shown so far, to check that a show after dismissal opens none and
        // leaves the field null.
        int shown = ShadowDialog.getShownDialogs().size();
        pd.show();
        assertNull(pd.dialog);
        assertFalse(d.isShowing());
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test public void missingImage() {
        PermissionDialog pd = new PermissionDialog(a, "missing.png");
        pd.show();
        // loadBitmap returns null for a missing asset, yet show must still build the dialog rather
        // than throw.
        assertNull(PermissionDialog.loadBitmap(a, "missing.png"));
        // ImageView.setImageBitmap(null) wraps null in a BitmapDrawable: no bitmap either way
        Drawable dr = find(pd.dialog.getWindow().getDecorView()).getDrawable();
        assertTrue(dr == null || ((BitmapDrawable) dr).getBitmap() == null);
    }

    @Test public void viewParams() {
        // The arguments are the view, width, height, weight, parent type, the left, top, right and
        // bottom margins, and a RelativeLayout rule last. The height -1 (MATCH_PARENT) is expected
        // unscaled, while the other sizes go through c.
        View v = lb.buildView(new View(a), 100, -1, 0, "LinearLayout", 10, 20, 30, 40, 100);
        LinearLayout.LayoutParams l = (LinearLayout.LayoutParams) v.getLayoutParams();
        assertArrayEquals(new int[] {c(100), -1, c(10), c(20), c(30), c(40)},
            new int[] {l.width, l.height, l.leftMargin, l.topMargin, l.rightMargin, l.bottomMargin});
        assertEquals(0f, l.weight, 0);
        l = (LinearLayout.LayoutParams) lb.buildWeightedView(new View(a), 50, 60, 2, "LinearLayout").getLayoutParams();
        assertEquals(2f, l.weight, 0);
        assertEquals(c(60), l.height);

        RelativeLayout.LayoutParams r = (RelativeLayout.LayoutParams) lb.buildView(new View(a), 100, 200, 0,
            "RelativeLayout", 0, 50, 0, 0, RelativeLayout.CENTER_IN_PARENT).getLayoutParams();
        // The rule passed last is set to TRUE in the RelativeLayout params.
        assertEquals(RelativeLayout.TRUE, r.getRules()[RelativeLayout.CENTER_IN_PARENT]);
        assertEquals(c(50), r.topMargin);
        r = (RelativeLayout.LayoutParams) lb.buildSimpleView(new View(a), 100, 200, "RelativeLayout").getLayoutParams();
        // buildSimpleView adds no rules, so every slot stays 0.
        for (int rule : r.getRules()) assertEquals(0, rule);

        GridLayout.LayoutParams g = (GridLayout.LayoutParams) lb.buildView(new View(a), 300, 400, 3f,
            "GridLayout", 10, 20, 30, 40, 100).getLayoutParams();
        assertArrayEquals(new int[] {c(300), c(400), c(10), c(20), c(30), c(40)},
            new int[] {g.width, g.height, g.leftMargin, g.topMargin, g.rightMargin, g.bottomMargin});

        // An unknown parent type leaves the layout params untouched: none for a new view, and the
        // same object for a view that already had them.
        assertNull(lb.buildSimpleView(new View(a), 100, 100, "FrameLayout").getLayoutParams());
        View kept = new View(a);
        ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(7, 8);
        kept.setLayoutParams(p);
        assertSame(p, lb.buildView(kept, 100, 100, 1f, "Other", 5, 5, 5, 5, 1).getLayoutParams());
    }

    @Test public void sideViews() {
        // Sides 1 to 4 set the left, top, right and bottom margin in turn; side 5 sets none, so
        // all four margins stay 0.
        for (int side = 1; side <= 5; side++) {
            ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams)
                lb.buildSideView(new View(a), 10, 10, "LinearLayout", side, 100).getLayoutParams();
            int[] want = new int[4];
            if (side <= 4) want[side - 1] = c(100);
            assertArrayEquals("side " + side, want,
                new int[] {m.leftMargin, m.topMargin, m.rightMargin, m.bottomMargin});
        }
    }

    @Config(qualifiers = "xhdpi") // density 2, so a size set in SP/DP instead of PX would differ
    @Test public void textSizes() {
        // Text size is expected in converted pixels, so getTextSize must equal c(40), not 40
        // scaled by the density.
        int px = c(40);
        assertNotEquals(40, px);
        TextView[] views = {
            lb.buildTextView(new TextView(a), 100, 50, 0, "t", 40, "LinearLayout", 0, 0, 0, 0),
            lb.buildRuleTextView(new TextView(a), 100, 50, 0, "t", 40, "RelativeLayout", 0, 0, 0, 0, RelativeLayout.ALIGN_PARENT_TOP),
            lb.buildButton(new Button(a), 100, 50, 1f, "b", 40, "RelativeLayout", 0, 0, 0, 0),
            lb.buildRuleButton(new Button(a), 100, 50, 1f, "b", 40, "RelativeLayout", 0, 0, 0, 0, 100),
            lb.buildEditText(new EditText(a), 100, 50, 0, "h", 40, "LinearLayout", 0, 0, 0, 0)};
        for (TextView t : views) assertEquals(px, t.getTextSize(), 0.01f);
        assertEquals(RelativeLayout.TRUE,
            ((RelativeLayout.LayoutParams) views[1].getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_TOP]);
        assertEquals(0, ((RelativeLayout.LayoutParams) views[3].getLayoutParams()).getRules()[RelativeLayout.CENTER_IN_PARENT]);
        assertEquals("h", views[4].getHint().toString());
    }

    @Test public void listDemo() {
        PrintStream old = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        // Captures System.out with autoflush and restores it in finally, so later tests print
        // normally even if main throws.
        System.setOut(new PrintStream(buf, true));
        try { ListDemo.main(new String[0]); } finally { System.setOut(old); }
        // \R matches any line break, so the check holds for both \n and \r\n endings, and exactly
        // two lines are expected.
        assertArrayEquals(new String[] {"tst", "2"}, buf.toString().trim().split("\\R"));
    }
}
