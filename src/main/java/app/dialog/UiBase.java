/*
 * Shared base that keeps the most recent context and activity in static fields. Each instance also
 * gets its own LayoutBuilder and the layout-type and size constants the dialogs use.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;

public class UiBase {
	public static Context appContext;
	public static Activity activity;
	protected LayoutBuilder builder;
	protected static int MATCH_PARENT = LayoutParams.MATCH_PARENT;
	protected static int WRAP_CONTENT = LayoutParams.WRAP_CONTENT;
	protected static String LINEAR_LAYOUT_TYPE = "LinearLayout";
	protected static String RELATIVE_LAYOUT_TYPE = "RelativeLayout";
	protected static int GRAVITY_CENTER = Gravity.CENTER;
	
	public UiBase(Activity activity) {
		// The static fields are overwritten on every construction, so all instances see the most
		// recently passed activity.
		appContext = activity;
		UiBase.activity = activity;
		builder = new LayoutBuilder(activity);
	}
	public UiBase(Context context) {
		appContext = context;
		// Throws ClassCastException if the context is not an Activity.
		activity = (Activity) context;
		builder = new LayoutBuilder(activity);
	}
	
	protected int toPixels(int px) {
		return SizeConverter.toPixels(px, activity);
	}
	
}
