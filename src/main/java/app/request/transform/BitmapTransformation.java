/*
 * Declares one bitmap transform step that can name a following step.
 */
package app.request.transform;

import android.graphics.Bitmap;

public interface BitmapTransformation {
    Bitmap transform(Bitmap bitmap);

    BitmapTransformation next();
}
