/*
 * Sets layout parameters, margins and text attributes on views that callers create, so dialog code
 * can size each widget in one call. Each build method passes positive sizes, every margin and any
 * text size through SizeConverter.toPixels. It then picks LinearLayout or RelativeLayout
 * parameters by the layoutType string; only buildView also handles GridLayout. An unrecognised
 * string leaves the view's layout parameters untouched, and a null one throws
 * NullPointerException. The convenience methods all route into buildView with zero margins and
 * addRule 100, which adds no rule.
 */
package app.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class LayoutBuilder {

    private Context context;
    private LinearLayout.LayoutParams linearParams;
    private RelativeLayout.LayoutParams relativeParams;
    private Activity activity;
    public LayoutBuilder(Activity activity) {
        this.activity = activity;
    }
    /**
     * Uses the same SizeConverter call as UiBase.toPixels, so dialogs and this builder convert
     * values identically.
     */
    private int toPixels(int px) {
        return SizeConverter.toPixels(px, activity);
    }
	/**
	 * Returns the Button it was given after setting its text, text size and layout params. If
	 * layoutType matches neither branch, the button is returned unchanged. Width and height of
	 * zero or less are kept as given, so MATCH_PARENT (-1) and WRAP_CONTENT (-2) reach the params
	 * unconverted, while margins are always converted.
	 */
	public Button buildButton(Button btn, int width, int height, float weight,
			String itemTxt, int textSize, String layoutType, int marginLeft,
			int marginTop, int marginRight, int marginBottom) {
		//if is not match parent or wrap content.do pixels
		if (width > 0) {
			width = toPixels(width);
		}
		if (height > 0) {
			height = toPixels(height);
		}
		int marginBottomPx = toPixels(marginBottom);
		int marginLeftPx = toPixels(marginLeft);
		int marginTopPx = toPixels(marginTop);
		int marginRightPx = toPixels(marginRight);
		// The converted size is applied with COMPLEX_UNIT_PX, so the platform does not scale it a
		// second time.
		int textSizePx =    toPixels(textSize);
		if (layoutType.equals("LinearLayout") == true) {
			// Only a weight of exactly 0 uses the two-argument constructor. For example, width 0
			// with weight 1 keeps width 0, since it is not positive, and lets the LinearLayout
			// give the view a share of the free space.
			if (weight == 0) {
				
				linearParams = new LinearLayout.LayoutParams(width, height);
				
			} else {
				
				linearParams = new LinearLayout.LayoutParams(width, height,
						weight);
			}
			btn.setText(itemTxt);
			btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
			linearParams.setMargins(marginLeftPx, marginTopPx,
					marginRightPx, marginBottomPx);
			// Params are created fresh on every call, so views never share one params object even
			// though the field is reused.
			btn.setLayoutParams(linearParams);

		} else if (layoutType.equals("RelativeLayout") == true) {
			// Weight is dropped here because RelativeLayout params carry no weight.
			RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(width, height);
			btn.setText(itemTxt);
			btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
			relativeParams.setMargins(marginLeftPx, marginTopPx,
					marginRightPx, marginBottomPx);
			btn.setLayoutParams(relativeParams);
		}
		return btn;
	}
	/**
	 * Same as buildButton, except that in the RelativeLayout branch it also applies addRule as a
	 * RelativeLayout verb. The LinearLayout branch ignores addRule.
	 */
	public Button buildRuleButton(Button btn, int width, int height,
			float weight, String itemTxt, int textSize, String layoutType,
			int marginLeft, int marginTop, int marginRight, int marginBottom,
			int addRule) {
		if (width > 0) {
			width = toPixels(width);
		}
		if (height > 0) {
			height = toPixels(height);
		}
		int marginBottomPx = toPixels(marginBottom);
		int marginLeftPx = toPixels(marginLeft);
		int marginTopPx = toPixels(marginTop);
		int marginRightPx = toPixels(marginRight);
		int textSizePx =    toPixels(textSize);
		if (layoutType.equals("LinearLayout") == true) {
			if (weight == 0) {
				
				linearParams = new LinearLayout.LayoutParams(width, height);
				
			} else {
				
				linearParams = new LinearLayout.LayoutParams(width, height,
						weight);
			}
			btn.setText(itemTxt);
			btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
			linearParams.setMargins(marginLeftPx, marginTopPx,
					marginRightPx, marginBottomPx);
			btn.setLayoutParams(linearParams);

		} else if (layoutType.equals("RelativeLayout") == true) {
			RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(width, height);
			btn.setText(itemTxt);
			btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);

			// 100 means "no rule". Any other value, such as RelativeLayout.CENTER_IN_PARENT, is
			// passed to addRule.
			if (addRule != 100) {
				relativeParams.addRule(addRule);
			}

			relativeParams.setMargins(marginLeftPx, marginTopPx,
					marginRightPx, marginBottomPx);
			btn.setLayoutParams(relativeParams);
		}
		return btn;
	}
	/**
	 * Like buildButton but sets a hint instead of text. The black text colour is set after the
	 * branch, so it applies even when layoutType matches neither type.
	 */
	public EditText buildEditText(EditText ET, int width, int height,
                                  float weight, String hint, int textSize, String layoutType,
                                  int marginLeft, int marginTop, int marginRight, int marginBottom) {
		if (width > 0) {
			width = toPixels(width);
		}
		if (height > 0) {
			height = toPixels(height);
		}
		int marginBottomPx = toPixels(marginBottom);
		int marginLeftPx = toPixels(marginLeft);
		int marginTopPx = toPixels(marginTop);
		int marginRightPx = toPixels(marginRight);
		int textSizePx =    toPixels(textSize);
		if (layoutType.equals("LinearLayout") == true) {
			if (weight == 0) {
				linearParams = new LinearLayout.LayoutParams(width, height);
			} else {
				linearParams = new LinearLayout.LayoutParams(width, height,
						weight);
			}
			ET.setHint(hint);
			ET.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
			linearParams.setMargins(marginLeftPx, marginTopPx,
					marginRightPx, marginBottomPx);
			ET.setLayoutParams(linearParams);
		} else if (layoutType.equals("RelativeLayout") == true) {
			relativeParams = new RelativeLayout.LayoutParams(width, height);
			ET.setHint(hint);
			ET.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);

			relativeParams.setMargins(marginLeftPx, marginTopPx,
					marginRightPx, marginBottomPx);
			ET.setLayoutParams(relativeParams);
		}
		ET.setTextColor(Color.BLACK);
		return ET;
	}
	/**
	 * Like buildEditText but sets the text itself. The colour is applied before the branch, so it
	 * too is set whatever the layoutType.
	 */
	public TextView buildTextView(TextView tv, int width, int height,
                                  float weight, String text, int textSize, String layoutType,
                                  int marginLeft, int marginTop, int marginRight, int marginBottom) {
		if (width > 0) {
			width = toPixels(width);
		}
		if (height > 0) {
			height = toPixels(height);
		}
		int marginBottomPx = toPixels(marginBottom);
		int marginLeftPx = toPixels(marginLeft);
		int marginTopPx = toPixels(marginTop);
		int marginRightPx = toPixels(marginRight);
		int textSizePx =    toPixels(textSize);
		tv.setTextColor(Color.parseColor("#333333"));
		if (layoutType.equals("LinearLayout") == true) {
			if (weight == 0) {
				linearParams = new LinearLayout.LayoutParams(width, height);
			} else {
				linearParams = new LinearLayout.LayoutParams(width, height,
						weight);
			}
			tv.setText(text);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
			linearParams.setMargins(marginLeftPx, marginTopPx,
					marginRightPx, marginBottomPx);
			tv.setLayoutParams(linearParams);
		} else if (layoutType.equals("RelativeLayout") == true) {
			relativeParams = new RelativeLayout.LayoutParams(width, height);
			tv.setText(text);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
			relativeParams.setMargins(marginLeftPx, marginTopPx,
					marginRightPx, marginBottomPx);
			tv.setLayoutParams(relativeParams);
		}
		return tv;
	}
	/**
	 * Rule-taking TextView variant; unlike buildTextView it leaves the text colour as it was.
	 */
	public TextView buildRuleTextView(TextView tv, int width, int height,
			float weight, String text, int textSize, String layoutType,
			int marginLeft, int marginTop, int marginRight, int marginBottom,
			int addRule) {
		if (width > 0) {
			width = toPixels(width);
		}
		if (height > 0) {
			height = toPixels(height);
		}
		int marginBottomPx = toPixels(marginBottom);
		int marginLeftPx = toPixels(marginLeft);
		int marginTopPx = toPixels(marginTop);
		int marginRightPx = toPixels(marginRight);
		int textSizePx =    toPixels(textSize);
		if (layoutType.equals("LinearLayout") == true) {
			if (weight == 0) {
				linearParams = new LinearLayout.LayoutParams(width, height);
			} else {
				linearParams = new LinearLayout.LayoutParams(width, height,
						weight);
			}
			tv.setText(text);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
			linearParams.setMargins(marginLeftPx, marginTopPx,
					marginRightPx, marginBottomPx);
			tv.setLayoutParams(linearParams);
		} else if (layoutType.equals("RelativeLayout") == true) {
			// The rule is added before margins are set; both only write fields of the same params
			// object, so the order has no effect.
			relativeParams = new RelativeLayout.LayoutParams(width, height);
			if (addRule != 100) {
				relativeParams.addRule(addRule);
			}
			tv.setText(text);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
			relativeParams.setMargins(marginLeftPx, marginTopPx,
					marginRightPx, marginBottomPx);
			tv.setLayoutParams(relativeParams);
		}
		return tv;
	}
	
	
    /**
     * General form that sets only layout params and margins and leaves the view's content alone.
     * The GridLayout branch takes width and height directly and ignores weight and addRule.
     */
    @SuppressLint("NewApi")
    public View buildView(View view, int width, int height,
            float weight, String layoutType, int marginLeft, int marginTop,
            int marginRight, int marginBottom, int addRule) {
    	ViewHolder vh = new ViewHolder();
        if (width > 0) {
            width = toPixels(width);
        }
        if (height > 0) {
            height = toPixels(height);
        }
        int marginBottomPx = toPixels(marginBottom);
        int marginLeftPx =  toPixels(marginLeft);
        int marginTopPx = toPixels(marginTop);
        int marginRightPx = toPixels(marginRight);
        
        vh.setView(view);
        
        if (layoutType.equals("LinearLayout") == true) {
            if (weight == 0) {
                linearParams = new LinearLayout.LayoutParams(width, height);
            } else {
                linearParams = new LinearLayout.LayoutParams(width,height, weight);
            }
            linearParams.setMargins(marginLeftPx, marginTopPx, marginRightPx, marginBottomPx);
            view.setLayoutParams(linearParams);
            vh.setLinearParams(linearParams);
        } else if (layoutType.equals("RelativeLayout") == true) {
            RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(width, height);
            relativeParams.setMargins(marginLeftPx, marginTopPx,
                    marginRightPx, marginBottomPx);
            if (addRule != 100) {
                relativeParams.addRule(addRule);
            }
            view.setLayoutParams(relativeParams);
            vh.setRelativeParams(relativeParams);
        } else if (layoutType.equals("GridLayout") == true) {
        	// This constructor takes no size, so width and height are written to the fields
        	// afterwards, using the possibly converted values.
        	GridLayout.LayoutParams gridParams = new GridLayout.LayoutParams();
        	gridParams.height = height;
        	gridParams.width = width;
        	gridParams.setMargins(marginLeftPx, marginTopPx, marginRightPx, marginBottomPx);
        	view.setLayoutParams(gridParams);
        }
        return view;
    }
    /**
     * The int weight widens to float. For example, weight 2 takes twice the share of a sibling
     * with weight 1 in a LinearLayout; the weight is ignored for the other types.
     */
    public View buildWeightedView(View view, int width, int height, int weight, String layoutType) {
    	return this.buildView(view, width, height, weight, layoutType, 0, 0, 0, 0, 100);
    }
    /**
     * Zero weight, zero margins and no rule; only the size is applied.
     */
    public View buildSimpleView(View view, int width, int height, String layoutType) {
    	return this.buildView(view, width, height, 0, layoutType, 0, 0, 0, 0, 100);
    }
    // side: 1 = left, 2 = top, 3 = right, 4 = bottom margin
    public View buildSideView(View view, int width, int height, String layoutType, int side, int px) {
    	switch (side) {
		case 1:
			return this.buildView(view, width, height, 0, layoutType, px, 0, 0, 0, 100);
		case 2:
			return this.buildView(view, width, height, 0, layoutType, 0, px, 0, 0, 100);
		case 3:
			return this.buildView(view, width, height, 0, layoutType, 0, 0, px, 0, 100);
		case 4:
			return this.buildView(view, width, height, 0, layoutType, 0, 0, 0, px, 100);
		default:
			return this.buildView(view, width, height, 0, layoutType, 0, 0, 0, 0, 100);
		}
    }
    
    
    /*
     * Used to keep track of created params and views
     */
    class ViewHolder {
    	/**
    	 * buildView fills the view and whichever params object matched; the text view and button
    	 * slots change only through their setters.
    	 */
    	private LinearLayout.LayoutParams linearParams;
    	private TextView textView;
		private RelativeLayout.LayoutParams relativeParams;
		private View view;
		private Button button;
		
		public LinearLayout.LayoutParams getLinearParams() {
			return linearParams;
		}
		public TextView getTextView() {
			return textView;
		}
		public RelativeLayout.LayoutParams getRelativeParams() {
			return relativeParams;
		}
		public View getView() {
			return view;
		}
		public Button getButton() {
			return button;
		}
		public void setLinearParams(LinearLayout.LayoutParams linearParams) {
			this.linearParams = linearParams;
		}
		public void setTextView(TextView textView) {
			this.textView = textView;
		}
		public void setRelativeParams(RelativeLayout.LayoutParams relativeParams) {
			this.relativeParams = relativeParams;
		}
		public void setView(View view) {
			this.view = view;
		}
		public void setButton(Button button) {
			this.button = button;
		}
    	
    }
    
    
    
    
    
}
