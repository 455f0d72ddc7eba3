// Stand-in for TedImagePicker's OnSelectedListener (gun0912.tedimagepicker 1.3.2; see TedImagePicker).
package gun0912.tedimagepicker.builder.listener;

import android.net.Uri;

/** Gets the image that the member picked. */
public interface OnSelectedListener {

    void onSelected(Uri uri);
}
