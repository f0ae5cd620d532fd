package util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.MetricAffectingSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import app.callbacks.ClickDispatcher;
import app.log.AppLogger;
import core.DataExchange;

/**
 * The app's shared static helpers: empty and equality checks, the server date format, model to
 * item conversion through {@link DataExchange#exchange(Object...)}, keyboard, typeface, theme
 * colours and a few dialog and text helpers.
 * <p>
 * Every converter turns each model into its item with {@code model.exchange(params)}, keeps the
 * order and returns null for a null source, so callers can tell "no data" from "no items".
 */
public final class MessageUtils {

    /**
     * Alpha of a disabled toolbar icon.
     */
    public static final float DISABLED_ALPHA = 0.38F;

    /**
     * Opacity of a disabled dark icon, read from the dimens by the application at start.
     */
    public static float darkIconOpacityDisable = DISABLED_ALPHA;

    /**
     * Date format of the server's JSON dates (local time, no zone).
     */
    public static final String SERVER_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    /**
     * Font file of the app in the assets; the platform default is used while it is missing.
     */
    public static final String TYPEFACE_ASSET = "IRANSansMobile.ttf";

    private static Typeface typeface;

    private MessageUtils() {
    }

    // ---------------------------------------------------------------- checks

    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(Map map) {
        return map == null || map.isEmpty();
    }

    /**
     * Compares two GUIDs or codes, ignoring case; two nulls are equal.
     */
    public static boolean isEqual(String first, String second) {
        if (first == null || second == null) {
            return first == second;
        }
        return first.equalsIgnoreCase(second);
    }

    /**
     * True when either value is null.
     */
    public static boolean isAnyNull(Object first, Object second) {
        return first == null || second == null;
    }

    /**
     * True when exactly one of the two values is null.
     */
    public static boolean isOnlyOneNull(Object first, Object second) {
        return (first == null) != (second == null);
    }

    // ---------------------------------------------------------------- dates

    private static SimpleDateFormat serverDateFormat() {
        SimpleDateFormat format = new SimpleDateFormat(SERVER_DATE_FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getDefault());
        return format;
    }

    /**
     * Parses a server date into epoch milliseconds; a null or empty value gives 0. Trailing
     * fractions of a second are ignored.
     */
    public static long parseDate(String value) throws ParseException {
        if (TextUtils.isEmpty(value)) {
            return 0L;
        }
        Date date = serverDateFormat().parse(value);
        return date.getTime();
    }

    /**
     * Like {@link #parseDate(String)}, but a value that does not parse is logged under tag and
     * gives 0.
     */
    public static long parseDate(String value, String tag) {
        try {
            return parseDate(value);
        } catch (ParseException e) {
            AppLogger.getInstance().error(tag, e);
            return 0L;
        }
    }

    /**
     * Formats epoch milliseconds in the server's date format.
     */
    public static String formatDate(long millis) {
        return serverDateFormat().format(new Date(millis));
    }

    // ---------------------------------------------------------------- conversion

    /**
     * Exchanges each model of the array with the given parameters.
     */
    public static ArrayList exchangeArray(Object[] models, Object... params) {
        if (models == null) {
            return null;
        }
        ArrayList result = new ArrayList(models.length);
        for (Object model : models) {
            result.add(model == null ? null : ((DataExchange) model).exchange(params));
        }
        return result;
    }

    /**
     * Exchanges each model of the list with the given parameters.
     */
    public static ArrayList exchangeList(Collection models, Object... params) {
        if (models == null) {
            return null;
        }
        ArrayList result = new ArrayList(models.size());
        for (Object model : models) {
            result.add(model == null ? null : ((DataExchange) model).exchange(params));
        }
        return result;
    }

    /**
     * A new list holding just the given item.
     */
    public static ArrayList asArrayList(Object item) {
        ArrayList result = new ArrayList(1);
        result.add(item);
        return result;
    }

    /**
     * Orders the on-boarding items by their position; for a right-to-left (Persian) locale the
     * order is reversed so the first page sits at the right.
     */
    public static ArrayList localizeItems(List items, Context context, boolean rightToLeft) {
        if (items == null) {
            return null;
        }
        ArrayList result = new ArrayList(items);
        Collections.sort(result, new Comparator() {
            @Override
            public int compare(Object first, Object second) {
                return Integer.compare(((com.jaltetec.didgah.common.onboarding.OnBoardingItem) first).position,
                        ((com.jaltetec.didgah.common.onboarding.OnBoardingItem) second).position);
            }
        });
        if (rightToLeft) {
            Collections.reverse(result);
        }
        return result;
    }

    /**
     * Notes in the log that a file was added to a file list.
     */
    public static void trackFile(Object file) {
        AppLogger.getInstance().log("FileAdapter.addFile()", "File added: " + file);
    }

    // ---------------------------------------------------------------- keyboard and activity

    /**
     * Hides the soft keyboard from the activity's focused view (or its window).
     */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow() == null ? null : activity.getWindow().getDecorView();
        }
        if (view != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Removes the app's notifications from the status bar.
     */
    public static void clearNotifications(Context context) {
        if (context != null) {
            NotificationManagerCompat.from(context).cancelAll();
        }
    }

    /**
     * Starts the app again from its splash screen, in a fresh task.
     */
    public static Intent getLaunchIntent(Context context) {
        Intent intent = new Intent(context, com.jaltetec.didgah.correspondence.SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    /**
     * Asks to confirm with the given message; the listener gets the positive button.
     */
    public static void showConfirmDialog(AppCompatActivity activity, int messageResId, DialogInterface.OnClickListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new MaterialAlertDialogBuilder(activity)
                .setMessage(formatTextResource(activity, messageResId))
                .setPositiveButton(com.jaltetec.didgah.correspondence.R.string.core2_dialog_yes, listener)
                .setNegativeButton(com.jaltetec.didgah.correspondence.R.string.core2_dialog_no, null)
                .show();
    }

    // ---------------------------------------------------------------- text and typeface

    /**
     * The app's typeface, loaded once from the assets.
     */
    public static Typeface getTypeface(Context context) {
        if (typeface == null) {
            try {
                typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), TYPEFACE_ASSET);
            } catch (RuntimeException e) {
                typeface = Typeface.DEFAULT;
            }
        }
        return typeface;
    }

    /**
     * The text set in the app's typeface.
     */
    public static SpannableString formatText(Context context, CharSequence text) {
        if (text == null) {
            return null;
        }
        SpannableString result = new SpannableString(text);
        result.setSpan(new TypefaceSpan(getTypeface(context)), 0, result.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return result;
    }

    public static SpannableString formatTextResource(Context context, int resId) {
        return formatText(context, context.getString(resId));
    }

    /**
     * The text in the app's typeface and the theme's primary colour, for search matches.
     */
    public static SpannableString highlight(Context context, String text) {
        if (text == null) {
            return null;
        }
        SpannableString result = formatText(context, text);
        result.setSpan(new ForegroundColorSpan(getAttributeColor(context, androidx.appcompat.R.attr.colorPrimary)),
                0, result.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return result;
    }

    /**
     * Number of laid-out lines of the text view.
     */
    public static int getLineCount(TextView textView) {
        return textView.getLineCount();
    }

    /**
     * Ties a label to its input view: the label describes the view for accessibility and a tap
     * on the label focuses the view and shows the keyboard (ClickDispatcher kind 11).
     */
    public static void linkLabel(TextView label, final View view) {
        if (label == null || view == null) {
            return;
        }
        label.setLabelFor(view.getId());
        label.setOnClickListener(new ClickDispatcher(11, view));
    }

    // ---------------------------------------------------------------- theme

    public static int getAttributeColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(attr, value, true)) {
            return 0;
        }
        if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return value.resourceId != 0 ? androidx.core.content.ContextCompat.getColor(context, value.resourceId) : value.data;
    }

    public static ColorStateList getAttributeColorStateList(Context context, int attr) {
        TypedArray array = context.obtainStyledAttributes(new int[]{attr});
        try {
            ColorStateList list = array.getColorStateList(0);
            return list != null ? list : ColorStateList.valueOf(getAttributeColor(context, attr));
        } finally {
            array.recycle();
        }
    }

    /**
     * Height of the theme's action bar in pixels.
     */
    public static int getActionBarHeight(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }

    /**
     * Distance from the top of the screen to below the action bar: status bar plus action bar.
     */
    public static int getTopOffset(Context context) {
        int statusBar = 0;
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (id != 0) {
            statusBar = context.getResources().getDimensionPixelSize(id);
        }
        return statusBar + getActionBarHeight(context);
    }

    /**
     * Sets text in a given typeface, keeping its style.
     */
    private static final class TypefaceSpan extends MetricAffectingSpan {
        private final Typeface typeface;

        TypefaceSpan(Typeface typeface) {
            this.typeface = typeface;
        }

        private void apply(Paint paint) {
            Typeface old = paint.getTypeface();
            int style = old == null ? Typeface.NORMAL : old.getStyle();
            paint.setTypeface(Typeface.create(typeface, style));
        }

        @Override
        public void updateDrawState(TextPaint paint) {
            apply(paint);
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            apply(paint);
        }
    }
}
