package com.pelsara.pixo.thread;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.widget.ImageView;

import com.pelsara.pixo.R;
import com.pelsara.pixo.util.S;

/**
 * Pans the image view's matrix left and right until interrupted. The posted UI update applies a
 * copy of the matrix that the loop changes.
 */
public class PanThread extends Thread {

  private static final String TAG = "PanThread";
  private static final long PAN_DELAY = 50;
  private static final int PAN_SPEED = 2;
  private static final int MATRIX_VALUES = 9;

  private final ImageView image;
  private final Matrix matrix;
  private final Point screenSize;
  private final float[] values;
  private final int width;

  private int dir;

  public PanThread(ImageView image, Matrix matrix, Point screenSize) {
    this.image = image;
    this.matrix = matrix;
    this.screenSize = screenSize;
    this.values = new float[MATRIX_VALUES];
    this.width = ((BitmapDrawable)image.getDrawable()).getBitmap().getWidth();
    this.dir = -PAN_SPEED;
  }

  @Override public void run() {
    Log.v(TAG, S.get(R.string.i_thread_start));
    try {
      while (true) {
        // Check for reverse and invert the pan direction if needed
        matrix.getValues(values);
        int offset = (int) values[Matrix.MTRANS_X];
        // Reverses at either edge. Moving left, it stops once the bitmap's right edge reaches the
        // screen's right edge. Moving right, it stops once the left edge reaches x=0. With width
        // 1500 and screen 1080, it turns at offset -420.
        if (((dir < 0) && ((width + offset) <= screenSize.x)) || ((dir > 0) && (offset >= 0))) {
          dir = -1 * dir;
        }

        // Pan horizontally
        matrix.postTranslate(dir, 0);
        final Matrix frame = new Matrix(matrix);
        // setImageMatrix must run on the UI thread, so the update is posted there.
        image.post(new Runnable() {
          @Override public void run() {
            image.setImageMatrix(frame);
          }
        });
        // An interrupt during the sleep ends the loop through the catch below.
        sleep(PAN_DELAY);
      }
    } catch (InterruptedException ignored) {
    }
    Log.v(TAG, S.get(R.string.i_thread_interrupt, S.get(R.string.i_thread_stop)));
  }

}
