/*
 * Base for dialogs that subclasses build into the shared dialog field. show and dismiss act on
 * whatever dialog the last build call created.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.LinearLayout;

public abstract class BaseDialog extends UiBase {
	public Dialog dialog;
	protected SharedPreferences preferences;
	protected LinearLayout contentLayout;
	protected  LinearLayout footerLayout;
	protected boolean visible = false;
	
	public BaseDialog(Activity activity) {
		super(activity);
		// UiBase.activity was just set by super to this activity, so the private "config"
		// preferences come from it.
		this.preferences = UiBase.activity.getSharedPreferences("config",
				Context.MODE_PRIVATE);
	}
	public void onPrepare() {}
	public void onAttach(Activity activity) {}
	public abstract void build(Activity activity);
	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
			// Nulling the field makes later show calls no-ops until build runs again.
			dialog = null;
		}
	}
	public void show(){
		if(dialog!=null){
			dialog.show();
		}
	}
}
