// Stand-in for TedImagePicker (gun0912.tedimagepicker 1.3.2): its picker screen needs the data
// binding runtime, which no registry here serves. The builder that EditProfileActivity calls.
package gun0912.tedimagepicker.builder;

import android.content.Context;

import gun0912.tedimagepicker.TedImagePickerActivity;
import gun0912.tedimagepicker.builder.listener.OnSelectedListener;

/** {@code TedImagePicker.with(context).start(listener)}: pick one image of the device. */
public final class TedImagePicker {

    private TedImagePicker() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static final class Builder {

        private final Context context;

        Builder(Context context) {
            this.context = context;
        }

        /** Opens the picker on the device's images; the listener gets the one picked. */
        public void start(OnSelectedListener listener) {
            TedImagePickerActivity.open(context, listener);
        }
    }
}
