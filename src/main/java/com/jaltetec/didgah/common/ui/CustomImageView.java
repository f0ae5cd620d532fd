/*
 * Image view that gives itself default horizontal and vertical padding from resources. Padding
 * attributes set in the layout override these defaults, and android:padding overrides all four
 * sides.
 */
package com.jaltetec.didgah.common.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import res.CommonDimens;

public class CustomImageView extends AppCompatImageView {

    public CustomImageView(Context context) {
        super(context);
        applyPadding(null);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyPadding(attrs);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyPadding(attrs);
    }

    /**
     * Reads one attribute in pixels. It returns defaultValue when the attribute is absent, or when
     * attrs is null, as the single-argument constructor passes.
     */
    public final int getAttributeDimension(AttributeSet attrs, int attribute, int defaultValue) {
        final int[] attrs_ = new int[]{attribute};
        final TypedArray array = getContext().obtainStyledAttributes(attrs, attrs_);
        final int dimension = array.getDimensionPixelSize(0, defaultValue);
        array.recycle();

        return dimension;
    }

    public final void applyPadding(AttributeSet attrs) {
        int defaultHorizontalPadding = getContext().getResources().getDimensionPixelSize(CommonDimens.custom_image_view__horizontal_padding);
        int defaultVerticalPadding = getContext().getResources().getDimensionPixelSize(CommonDimens.custom_image_view__vertical_padding);

        int paddingStart = getAttributeDimension(attrs, android.R.attr.paddingStart, defaultHorizontalPadding);
        int paddingEnd = getAttributeDimension(attrs, android.R.attr.paddingEnd, defaultHorizontalPadding);
        int paddingTop = getAttributeDimension(attrs, android.R.attr.paddingTop, defaultVerticalPadding);
        int paddingBottom = getAttributeDimension(attrs, android.R.attr.paddingBottom, defaultVerticalPadding);
        // -1 marks that android:padding was not set. When it is set, it replaces all four sides,
        // including any side attributes: padding 8px with paddingStart 4px gives 8px everywhere.
        int padding = getAttributeDimension(attrs, android.R.attr.padding, -1);

        if (padding != -1)
            paddingStart = paddingEnd = paddingTop = paddingBottom = padding;

        this.setPadding(paddingStart, paddingTop, paddingEnd, paddingBottom);
    }
}
