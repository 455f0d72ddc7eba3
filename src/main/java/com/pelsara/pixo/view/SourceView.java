/*
 * A row that shows a source's logo, name and status, built either in code from two strings or from
 * XML attributes. Both paths inflate the layout only for a non-empty name, so a view without a
 * name stays empty. setupLayout finds the logo drawable by a resource name built from the source
 * name and scales it. It then shows the status, or a bold connect prompt when the status is
 * missing.
 */
package com.pelsara.pixo.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelsara.pixo.R;
import com.pelsara.pixo.util.BitmapLoader;
import com.pelsara.pixo.util.S;

public class SourceView extends LinearLayout {

    /**
     * getString(0) and getString(1) below read by position, so this order must match the name and
     * status fields.
     */
    private static final int[] ATTRS_ARRAY = new int[]{
            R.attr.source_name,
            R.attr.source_status
    };

    private static final int LOGO_SIZE = 80;  // DP
    private static final int LOGO_PADDING = 30; // DP

    private String sourceName;
    private String sourceStatus;

    /**
     * Stores the values and inflates the layout when sourceName is non-empty.
     */
    public SourceView(Context context, String sourceName, String sourceStatus) {
        super(context);

        this.sourceName = sourceName;
        this.sourceStatus = sourceStatus;

        if (sourceName != null && !sourceName.isEmpty()) {
            setupLayout();
        }
    }

    public SourceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SourceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, ATTRS_ARRAY);
            String sourceName = typedArray.getString(0);
            String sourceStatus = typedArray.getString(1);
            // The TypedArray is recycled as soon as both strings are read, before any layout work.
            typedArray.recycle();

            if (sourceName != null && !sourceName.isEmpty()) {
                this.sourceName = sourceName;
                this.sourceStatus = sourceStatus;

                setupLayout();
            }
        }
    }

    private void setupLayout() {
        Context context = getContext();

        LayoutInflater.from(context).inflate(getResources().getLayout(R.layout.view_source), this);

        // Update logo icon
        Resources resources = context.getResources();
        // The drawable is found by name. For example, a source named "Photos" looks for
        // logo_photos_white among this package's drawables. getIdentifier returns 0 when no such
        // drawable exists.
        @SuppressLint("DiscouragedApi") int logoResourceId = resources.getIdentifier("logo_" + sourceName.toLowerCase() + "_white", "drawable", context.getPackageName());
        // Resize the logo
        int logoSize = (int) BitmapLoader.dpToPx(context, LOGO_SIZE) - (int) BitmapLoader.dpToPx(context, LOGO_PADDING) * 2;
        Bitmap logo = BitmapLoader.loadBitmapFromResource(resources, logoResourceId, logoSize, logoSize);

        ImageView logoView = findViewById(R.id.source_logo);
        TextView nameView = findViewById(R.id.source_name);
        TextView statusView = findViewById(R.id.source_status);

        logoView.setImageBitmap(logo);
        nameView.setText(sourceName);

        if (sourceStatus != null && !sourceStatus.isEmpty()) {
            statusView.setText(sourceStatus);
        } else {
            statusView.setText(S.get(R.string.sources_connect));
            statusView.setTextAppearance(R.style.BoldText);
        }
    }

}
