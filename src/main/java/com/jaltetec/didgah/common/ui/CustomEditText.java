/*
 * Edit text that can show one action icon at its end. Once setShortcuts gets a non-empty list it
 * shows a shortcut icon; otherwise it shows a microphone when the show_speech_to_text_button
 * attribute is set and a speech recognizer activity resolves. onTouchEvent turns a release inside
 * the icon area into onIconClick. With shortcuts, that opens a dialog that appends the chosen
 * entry. With speech, it starts recognition from the handler's fragment and records this view's id
 * in the static lastSpeechToTextId. appendSpeechResult appends the first phrase from a recognition
 * result Intent. A microphone tap does nothing until setCustomEditTextHandler has been called.
 */
package com.jaltetec.didgah.common.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.FragmentActivity;

import com.jaltetec.didgah.chipsview.TintedIconDrawable;

import locale.InternalLetterItem;

import widget.CustomEditTextHandler;

import java.util.ArrayList;

import util.MessageUtils;

import res.CommonBools;
import res.CommonColors;
import res.CommonDimens;
import res.CommonDrawables;
import res.CommonStrings;
import res.CommonStyleables;

public class CustomEditText extends AppCompatEditText {

    public String[] shortcuts;
    public boolean speechToTextEnabled;
    public boolean shortcutsEnabled;
    public CustomEditTextHandler customEditTextHandler;
    /**
     * Static, so it is shared by every instance and holds the id of whichever field most recently
     * started recognition.
     */
    public static int lastSpeechToTextId;

    /**
     * Upper y limit for a release to count as a tap on the icon.
     */
    public int micButtonBottom;

    public static int getLastSpeechToTextId() {
        return lastSpeechToTextId;
    }

    public final void initAttributes(@Nullable AttributeSet attrs) {
        int padding = getPaddingTop();
        // For example, 16px top padding and a 24px button size let releases at y up to 40 count.
        micButtonBottom = padding + getResources().getDimensionPixelSize(CommonDimens.custom_edit_text__mic_button_size);

        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, CommonStyleables.CustomEditText, 0, 0);
        try {
            // Both conditions must hold: the attribute is set, and some activity on the device
            // resolves the speech intent.
            speechToTextEnabled = a.getBoolean(CommonStyleables.CustomEditText_show_speech_to_text_button, false) &&
                    (new Intent("android.speech.action.RECOGNIZE_SPEECH").resolveActivity(getContext().getPackageManager()) != null);
        } finally {
            a.recycle();
        }

        final int defaultTextSize = getContext().getResources().getDimensionPixelOffset(CommonDimens.custom_edit_text_default_text_size);
        final int[] textSizeAttrs = new int[]{android.R.attr.textSize};
        final TypedArray an = getContext().obtainStyledAttributes(attrs, textSizeAttrs);
        final int textSize = an.getDimensionPixelSize(0, defaultTextSize);
        an.recycle();

        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        updateActionIcon();
    }

    public final void updateActionIcon() {
        if (!speechToTextEnabled && !shortcutsEnabled)
            return;

        Drawable[] drawables = getCompoundDrawablesRelative();

        // End padding is halved only when the end drawable is not yet a TintedIconDrawable, so a
        // second call, such as initAttributes followed by setShortcuts, does not halve it again.
        // For example, 32px becomes 16px once.
        if (!(drawables[2] instanceof TintedIconDrawable))
            setPaddingRelative(getPaddingStart(), getPaddingTop(), getPaddingEnd() / 2, getPaddingBottom());

        // When both features are on, the shortcut icon wins, matching onIconClick.
        Drawable iconDrawable = new TintedIconDrawable(getContext(), shortcutsEnabled ? CommonDrawables.ic_hotkey_shortcut : CommonDrawables.ic_mic,
                Math.max(getPaddingTop(), getResources().getDimensionPixelSize(CommonDimens.default_custom_edit_text_action_top_padding)));
        // Only the end drawable is replaced; the start, top and bottom drawables are kept.
        setCompoundDrawablesRelativeWithIntrinsicBounds(drawables[0], drawables[1], iconDrawable, drawables[3]);
    }

    public final void setShortcuts(@Nullable String[] shortcuts) {
        // Null or empty lists are ignored, and so is every call after the first accepted list, so
        // the shortcuts cannot be replaced later.
        if (shortcuts == null || shortcuts.length == 0 || shortcutsEnabled)
            return;

        int padding = Math.max(getPaddingTop(), getResources().getDimensionPixelSize(CommonDimens.default_custom_edit_text_action_top_padding));
        // Uses the larger of the top padding and the default action padding, the same inset given
        // to the icon, so the tap area stays aligned with it.
        micButtonBottom = padding + getResources().getDimensionPixelSize(CommonDimens.custom_edit_text__mic_button_size);

        this.shortcuts = shortcuts;
        shortcutsEnabled = true;
        updateActionIcon();
    }

    public String getStringText() {
        Editable editable = getText();
        return editable != null ? editable.toString() : "";
    }

    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        if (!speechToTextEnabled && !shortcutsEnabled)
            return super.onTouchEvent(motionEvent);

        // Only ACTION_UP is checked, so down and move events still reach the superclass.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP && motionEvent.getY() <= micButtonBottom) {
            boolean isRTL = getContext().getResources().getBoolean(CommonBools.locale_is_rtl);
            // getCompoundDrawables returns absolute left/top/right/bottom, and in a right-to-left
            // locale the relative end icon sits at index 0, the left edge.
            if (isRTL && motionEvent.getX() <= getCompoundDrawables()[0].getBounds().width()) {
                onIconClick();
                return true;
            } else if (!isRTL && motionEvent.getX() + getLeft() >= getRight() - getCompoundDrawables()[2].getBounds().width()) {
                onIconClick();
                return true;
            }
        }

        return super.onTouchEvent(motionEvent);
    }

    /**
     * Shortcuts take precedence over speech. The dialog opens only when the context is a
     * FragmentActivity; otherwise the tap does nothing.
     */
    public final void onIconClick() {
        if (shortcutsEnabled) {
            Context context = getContext();
            if (context instanceof FragmentActivity) {
                FragmentActivity fragmentActivity = (FragmentActivity) context;
                MessageUtils.hideKeyboard(fragmentActivity);

                AlertDialog.Builder builder = new AlertDialog.Builder(fragmentActivity);
                builder.setItems(shortcuts, (dialogInterface, which) -> {
                    // For example, choosing "Urgent" appends "Urgent:".
                    String shortcut = String.format("%s:", shortcuts[which]);
                    append(shortcut);
                });
                AlertDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(true);

                ListView listView = dialog.getListView();
                if (listView != null) {
                    int onSurfaceIntColor = MessageUtils.getAttributeColor(fragmentActivity, CommonColors.colorOnSurface);
                    // Divider is colorOnSurface at alpha 25 of 255, about 10 percent.
                    listView.setDivider(new ColorDrawable(Color.argb(25, Color.red(onSurfaceIntColor), Color.green(onSurfaceIntColor), Color.blue(onSurfaceIntColor))));
                    // One density-independent pixel, converted with the system display density.
                    listView.setDividerHeight((int) (1 * Resources.getSystem().getDisplayMetrics().density));
                    listView.setFooterDividersEnabled(false);

                    listView.addFooterView(new View(fragmentActivity));
                }

                dialog.show();
            }
        } else if (speechToTextEnabled && customEditTextHandler != null) {

            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, InternalLetterItem.getLocale(getContext()).getLanguage());
            intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getResources().getString(CommonStrings.custom_edit_text_speech_to_text__prompt));

            try {
                // 1001 is the request code for speech recognition
                customEditTextHandler.getFragment().startActivityForResult(intent, 1001);
                // The id is recorded only when startActivityForResult did not throw.
                lastSpeechToTextId = getId();
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getContext(),
                        CommonStrings.custom_edit_text_speech_to_text__error_not_supported,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Ignored when speech is disabled, when data is null, or when there are no results. A space
     * goes before the phrase only if the field already has text: "hello" plus "world" gives "hello
     * world".
     */
    public final void appendSpeechResult(Intent data) {
        if (speechToTextEnabled && data != null) {
            ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            if (results != null && (!results.isEmpty())) {
                append(((getText() != null && getText().length() != 0) ? " " : "") + results.get(0));
            }
        }
    }

    public void setCustomEditTextHandler(CustomEditTextHandler customEditTextHandler) {
        this.customEditTextHandler = customEditTextHandler;
    }

    public CustomEditText(Context context) {
        super(context);
        initAttributes(null);
    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }
}
