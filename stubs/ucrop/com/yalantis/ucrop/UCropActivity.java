/*
 * Stand-in for com.yalantis.ucrop.UCropActivity (Yalantis' uCrop library): the activity that crops
 * the image of a UCrop request and returns the result.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Started by {@link UCrop#start(Activity)}. This stand-in has no crop screen: it keeps the whole
 * image (upright, following its EXIF orientation), scales it down to fit the maximum result size
 * if one was given, writes it as JPEG to the output Uri and finishes with {@code RESULT_OK} and
 * the output Uri, or with {@link UCrop#RESULT_ERROR} and the cause. The work runs off the main
 * thread.
 * <p>
 * Needs a manifest entry: {@code <activity android:name="com.yalantis.ucrop.UCropActivity" />}.
 */
public class UCropActivity extends Activity {

    /** Gesture flags for {@link UCrop.Options#setAllowedGestures(int, int, int)}. */
    public static final int SCALE = 1;
    public static final int ROTATE = 2;
    public static final int ALL = 3;

    private static final int JPEG_QUALITY = 90;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        final Uri input = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        final Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        final int maxWidth = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0);
        final int maxHeight = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Throwable error = null;
                try {
                    crop(input, output, maxWidth, maxHeight);
                } catch (Throwable t) {
                    error = t;
                }
                final Throwable result = error;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        finishWith(output, result);
                    }
                });
            }
        }, "UCropActivity").start();
    }

    private void finishWith(Uri output, Throwable error) {
        if (error == null) {
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        } else {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, error));
        }
        finish();
    }

    private void crop(Uri input, Uri output, int maxWidth, int maxHeight) throws IOException {
        if (input == null || output == null) {
            throw new IllegalArgumentException("Both input and output Uri must be given");
        }
        // Reads the size first so a large photo can be decoded at a reduced sample size.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = open(input)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("Cannot decode image " + input);
        }
        int orientation = readOrientation(input);
        boolean swapped = orientation == ExifInterface.ORIENTATION_ROTATE_90
                || orientation == ExifInterface.ORIENTATION_ROTATE_270
                || orientation == ExifInterface.ORIENTATION_TRANSPOSE
                || orientation == ExifInterface.ORIENTATION_TRANSVERSE;
        int uprightWidth = swapped ? bounds.outHeight : bounds.outWidth;
        int uprightHeight = swapped ? bounds.outWidth : bounds.outHeight;

        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = sampleSize(uprightWidth, uprightHeight, maxWidth, maxHeight);
        Bitmap bitmap;
        try (InputStream in = open(input)) {
            bitmap = BitmapFactory.decodeStream(in, null, decode);
        }
        if (bitmap == null) {
            throw new IOException("Cannot decode image " + input);
        }

        Matrix matrix = orientationMatrix(orientation);
        float scale = fitScale(swapped ? bitmap.getHeight() : bitmap.getWidth(),
                swapped ? bitmap.getWidth() : bitmap.getHeight(), maxWidth, maxHeight);
        matrix.postScale(scale, scale);
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        try (OutputStream out = openOutput(output)) {
            if (!result.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)) {
                throw new IOException("Cannot write image to " + output);
            }
        } finally {
            if (result != bitmap) {
                result.recycle();
            }
            bitmap.recycle();
        }
    }

    /** Largest power of two that still leaves the image at least the maximum size. */
    private static int sampleSize(int width, int height, int maxWidth, int maxHeight) {
        int sample = 1;
        if (maxWidth <= 0 || maxHeight <= 0) {
            return sample;
        }
        while (width / (sample * 2) >= maxWidth && height / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        return sample;
    }

    /** Scale (at most 1) that fits width x height inside the maximum size, keeping its shape. */
    private static float fitScale(int width, int height, int maxWidth, int maxHeight) {
        if (maxWidth <= 0 || maxHeight <= 0 || width <= 0 || height <= 0) {
            return 1f;
        }
        return Math.min(1f, Math.min(maxWidth / (float) width, maxHeight / (float) height));
    }

    private int readOrientation(Uri uri) {
        try (InputStream in = open(uri)) {
            return new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException | RuntimeException e) {
            // No readable EXIF data: take the image as it is stored.
            return ExifInterface.ORIENTATION_NORMAL;
        }
    }

    /** Matrix that turns an image stored with the given EXIF orientation upright. */
    private static Matrix orientationMatrix(int orientation) {
        Matrix m = new Matrix();
        switch (orientation) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                m.setScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                m.setRotate(180);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                m.setScale(1, -1);
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE:
                m.setRotate(90);
                m.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                m.setRotate(90);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE:
                m.setRotate(-90);
                m.postScale(-1, 1);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                m.setRotate(-90);
                break;
            default:
                break;
        }
        return m;
    }

    private InputStream open(Uri uri) throws FileNotFoundException {
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            return new FileInputStream(new File(uri.getPath()));
        }
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new FileNotFoundException("Cannot open " + uri);
        }
        return in;
    }

    private OutputStream openOutput(Uri uri) throws FileNotFoundException {
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            return new FileOutputStream(new File(uri.getPath()));
        }
        OutputStream out = getContentResolver().openOutputStream(uri);
        if (out == null) {
            throw new FileNotFoundException("Cannot open " + uri);
        }
        return out;
    }
}
