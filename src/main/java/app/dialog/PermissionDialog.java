/*
 * Shows a centered, dimmed dialog holding one asset image; tapping the image calls the optional
 * Callback's onConfirm and then dismisses. Each constructor builds the whole view tree at once
 * through LayoutBuilder, so the image name must be chosen before construction. setImageName
 * afterwards changes nothing on screen unless build runs again. Because dismiss discards the
 * dialog, a dismissed instance cannot be shown again without rebuilding.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.InputStream;

public class PermissionDialog extends BaseDialog{
	private Callback listener;
	private String imageName = "permission.png";
	private String imagePath ;
	private ImageView imageView;
	protected static final int DEFAULT_MARGIN = 3;
	public PermissionDialog(Activity activity) {
		super(activity);
		// UiBase.activity is the activity just passed in, since super set it.
		build(UiBase.activity);
	}

	public PermissionDialog(Activity activity, String imageName) {
		super(activity);
		this.imageName = imageName;
		build(UiBase.activity);
	}

	private void init() {

	}
	public static Bitmap loadBitmap(Activity context, String imagePath) {
		Bitmap bitmap = null;
		try {
			// The stream is closed by try-with-resources. Any failure, such as a missing asset, is
			// printed and yields null, which leaves the ImageView empty.
			try (InputStream is = context.getAssets().open(imagePath)) {
				System.out.println("bitmap == " + imagePath);
				bitmap = BitmapFactory.decodeStream(is);
			}
		} catch (Exception e) {
			System.out.println("异常信息:" + e.toString());
		}
		return bitmap;
	}
	@Override
	public void build(Activity activity) {
		dialog = new Dialog(appContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Log.d("wo", "123");

		contentLayout = new LinearLayout(appContext);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		LayoutBuilder lb = new LayoutBuilder(activity);

		// The 650 sizes are converted by SizeConverter.toPixels; WRAP_CONTENT is negative and
		// passes through unchanged.
		contentLayout = (LinearLayout) lb.buildSimpleView(contentLayout,
				650, 650, LINEAR_LAYOUT_TYPE);
		contentLayout.setBackgroundColor(Color.TRANSPARENT);
		contentLayout.setGravity(Gravity.CENTER_VERTICAL);

		RelativeLayout contentInterLayout = new RelativeLayout(appContext);
		// side 2: top margin
		contentInterLayout = (RelativeLayout) lb.buildSideView(
				contentInterLayout, WRAP_CONTENT, 650,
				LINEAR_LAYOUT_TYPE, 2, 0);
		contentInterLayout.setBackgroundColor(Color.TRANSPARENT);
		contentInterLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		ImageView img = new ImageView(activity);
		
		
		lb.buildView(img, WRAP_CONTENT, 650, 0,
			 LINEAR_LAYOUT_TYPE, 0, 0, 0,
	            0, 100);
		img.setImageBitmap(PermissionDialog.loadBitmap(activity, this.imageName));
		imageView = img;
		img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The listener is optional; the dialog is dismissed whether or not one is set.
				if(listener!=null){
					listener.onConfirm();
				}
				dismiss();

			}
		});
		contentInterLayout.addView(img);

		contentLayout.addView(contentInterLayout);
		dialog.setContentView(contentLayout);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams layoutParams = dialogWindow
				.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		layoutParams.alpha = 1f;
		// Dims the activity behind to half strength while the dialog window itself stays fully
		// opaque.
		layoutParams.dimAmount = 0.5f;
		dialogWindow.setAttributes(layoutParams);

		dialog.setCanceledOnTouchOutside(false);
		// The later call wins, so touching outside the dialog cancels it.
		dialog.setCanceledOnTouchOutside(true); // Sets whether this dialog is
		// canceled when touched outside
		// the window's bounds.

		dialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
	}

	public interface Callback {
		public void onConfirm();
	}
	
	public String getImageName() {
		return imageName;
	}

	public Callback getListener() {
		return listener;
	}
	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public void setListener(Callback listener) {
		this.listener = listener;
	}

	

}
