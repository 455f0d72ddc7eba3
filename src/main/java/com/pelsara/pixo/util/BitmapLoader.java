/*
 * Decodes drawables at reduced resolution and offers display helpers. A drawable name resolves to
 * an id, then decoding runs twice: first bounds only, then pixels with a power-of-two sample size
 * from getSampleSize.
 */
package com.pelsara.pixo.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.util.Log;
import android.util.TypedValue;
import android.view.WindowManager;

import com.pelsara.pixo.R;

public class BitmapLoader {

  private static final String TAG = "BitmapLoader";

  public static Bitmap loadBitmapFromResource(Resources resources, int id, int width, int height) {
    // First decode with inJustDecodeBounds=true to check dimensions
    final BitmapFactory.Options options = new BitmapFactory.Options();
    // In this mode the decode only fills outWidth and outHeight, which getSampleSize reads,
    // without allocating pixels.
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeResource(resources, id, options);

    // Calculate inSampleSize
    options.inSampleSize = getSampleSize(options, width, height);

    Log.d(TAG, S.get(R.string.d_loading_bitmap, id, options.inSampleSize));

    // Decode bitmap with inSampleSize set
    options.inJustDecodeBounds = false;
    return BitmapFactory.decodeResource(resources, id, options);
  }

  public static Bitmap loadBitmapFromString(Activity activity, String string, int width,
      int height) {
    Resources resources = activity.getResources();
    // getIdentifier returns 0 when no drawable has that name, and that 0 goes straight to
    // loadBitmapFromResource.
    int id =
        resources.getIdentifier(string, "drawable", activity.getPackageName());
    return loadBitmapFromResource(resources, id, width, height);
  }

  public static Point getScreenSize(WindowManager windowManager) {
    Point screenSize = new Point();
    windowManager.getDefaultDisplay().getSize(screenSize);

    Log.d(TAG, S.get(R.string.d_screen_size, screenSize.toString()));
    return screenSize;
  }

  /**
   * Scales by the display density, e.g. 10dp on a density-2.0 screen gives 20px.
   */
  public static float dpToPx(Context context, float dp) {
    Resources r = context.getResources();
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp,
        r.getDisplayMetrics()
    );
  }

  private static int getSampleSize(BitmapFactory.Options options, int width, int height) {
    // Raw height and width of image
    final int rawHeight = options.outHeight;
    final int rawWidth = options.outWidth;
    int sampleSize = 1;

    if (rawHeight > height || rawWidth > width) {

      final int halfHeight = rawHeight / 2;
      final int halfWidth = rawWidth / 2;

      // Calculate the largest inSampleSize value that is a power of 2 and keeps both
      // height and width larger than the requested height and width.
      while ((halfHeight / sampleSize) > height && (halfWidth / sampleSize) > width) {
        // E.g. raw 4000x3000 with request 720x720: halves are 2000x1500; s=1 passes, giving 2; s=2
        // gives 1000 and 750, both above 720, giving 4; s=4 gives 500 and stops, decoding about
        // 1000x750.
        sampleSize *= 2;
      }
    }

    return sampleSize;
  }

}
