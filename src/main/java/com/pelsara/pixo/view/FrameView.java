/*
 * A selectable tile that shows one Frame's orientation icon and its label in uppercase, sized to a
 * third of the screen width. Tapping the tile stores its frame as BaseActivity's session frame.
 * Each tile also subscribes there to frame changes and redraws its icon level and label colour.
 * FrameViewCreator builds the tiles for RealmContainerAdapter, which binds each one through
 * fillData.
 */
package com.pelsara.pixo.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsara.pixo.R;
import com.pelsara.pixo.activity.BaseActivity;
import com.pelsara.pixo.model.frame.Frame;
import com.pelsara.pixo.realm.RealmContainerAdapter;
import com.pelsara.pixo.util.BitmapLoader;

import io.realm.RealmChangeListener;

public class FrameView extends FrameLayout implements RealmContainerAdapter.RealmView<Frame> {
    private static final int DEFAULT_WIDTH = 500;
    private static final int PADDING = 5;

    private static final int STATE_INACTIVE = 0;
    private static final int STATE_ACTIVE = 1;

    /**
     * This value is shared by all tiles and captured once, from the first Activity context seen.
     * Until then, width stays at DEFAULT_WIDTH converted from dp.
     */
    private static Point screenSize;

    private ImageView icon;
    private TextView label;

    private Frame frame;

    private int width;
    private int padding;

    public FrameView(Context context) {
        super(context);

        width = (int) BitmapLoader.dpToPx(context, DEFAULT_WIDTH);
        padding = (int) BitmapLoader.dpToPx(context, PADDING);

        // Capture screen size (if it's not available yet)
        if (screenSize == null && context instanceof Activity) {
            screenSize = BitmapLoader.getScreenSize(((Activity) context).getWindowManager());
        }

        if (screenSize != null) {
            // A known screen size overrides the dp default. For example, a screen 1080 pixels wide
            // gives tiles 360 pixels wide.
            width = screenSize.x / 3;
        }

        setLayoutParams(new FrameLayout.LayoutParams(width, LayoutParams.MATCH_PARENT));

        LayoutInflater.from(context).inflate(R.layout.view_frame, this);

        icon = (ImageView) findViewById(R.id.icon);
        label = (TextView) findViewById(R.id.label);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (frame != null) {
                    BaseActivity.setSessionFrame(frame);
                }
            }
        });

        // Each constructed tile registers its own listener, before any frame is bound.
        BaseActivity.subscribeToFrame(new RealmChangeListener<Frame>() {
            @Override
            public void onChange(Frame frame) {
                setSelectedState(frame);
            }
        });
    }

    @Override
    public void fillData(Frame data, String fromWhere) {
        this.frame = data;

        String orientation = frame.getFrameOrientation();

        switch (orientation) {
            case "portrait":
                icon.setImageResource(R.drawable.frame_vertical);
                break;

            case "landscape":
                icon.setImageResource(R.drawable.frame_horizontal);
                break;

            // Any orientation other than "portrait" gets the horizontal icon, the same as
            // "landscape".
            default:
                icon.setImageResource(R.drawable.frame_horizontal);
        }

        // The state is checked again on each bind because this tile's frame has just changed.
        setSelectedState(BaseActivity.getSessionFrame());

        String labelText = UiHelper.getSpannedHtmlForTextView(frame.getLabel()).toString().toUpperCase();

        // Trim the text if it doesn't fit in the label
        if (label.getPaint().measureText(labelText) > (width - padding)) {
            labelText = labelText.substring(0, labelText.length() - 1) + "...";
            while (label.getPaint().measureText(labelText) > (width - padding)) {
                labelText = labelText.substring(0, labelText.length() - 4) + "...";
            }
        }

        label.setText(labelText);
    }

    private void setSelectedState(Frame frame) {
        // Frame.equals decides which state applies. A match gets image level STATE_ACTIVE with
        // black text; anything else gets STATE_INACTIVE with the primary-dark colour.
        if (frame.equals(this.frame)) {
            icon.setImageLevel(STATE_ACTIVE);

            label.setTextColor(Color.BLACK);
        } else {
            icon.setImageLevel(STATE_INACTIVE);

            label.setTextColor(getContext().getColor(R.color.light_colorPrimaryDark));
        }
    }

    @Override
    public View getView() {
        return this;
    }

    public static class FrameViewCreator implements RealmContainerAdapter.RealmViewCreator<Frame> {
        @Override
        public RealmContainerAdapter.RealmView<Frame> create(ViewGroup parent, int viewType) {
            return new FrameView(parent.getContext());
        }

        @Override
        public String getFromWhere() {
            // fillData takes no account of its fromWhere argument, so null is returned here.
            return null;
        }
    }
}
