package com.jaltetec.didgah.chipsview;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.fragment.app.Fragment;

import com.jaltetec.didgah.correspondence.R;

import java.util.ArrayList;
import java.util.List;

import chips.BaseTagHandler;

/**
 * A chip input: each chosen ChipItem is shown as a chip in the text, and the text typed after the
 * last chip searches for more. Suggestions come from a fixed list (setObjects),
 * filtered here, or from the listener (onSearch, answered with setTokens(query, results)). The
 * arrow at the end opens the listener's own selector, or else the built-in token picker
 * (SelectTokenActivity, request code 1000), whose result the screen hands back with replaceTokens.
 * Fields that share their receivers (to/cc/bcc) draw them from one list given by setSharedTokens:
 * a chip chosen in one field leaves that list, so the others no longer offer it, and comes back
 * when it is removed.
 */
public class TokenCompleteTextView extends AppCompatAutoCompleteTextView implements AdapterView.OnItemClickListener {
    public static final int SELECT_TOKEN_REQUEST_CODE = 1000;
    private static final String SEPARATOR = " ";

    public final ArrayList<ChipItem> tokens = new ArrayList<>();
    public final ArrayList<ChipItem> objects = new ArrayList<>();
    public final SuggestionAdapter suggestionAdapter;
    public List sharedTokens;
    public BaseTagHandler tokenListener;
    public int tokenLimit = -1;
    public boolean disableRestore;
    /**
     * Set on every change of the chips; screens clear it once they have read the chips.
     */
    public boolean tokensChanged;
    /**
     * While true the suggestions are still loading and typing shows none.
     */
    public boolean tokensLoading;
    public String singleTabTitle;
    public String groupTabTitle;
    public boolean rebuilding;
    public boolean shouldShowSelectPage = true;

    public TokenCompleteTextView(Context context) {
        this(context, null);
    }

    public TokenCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        singleTabTitle = context.getString(R.string.fragment_select_token__single_tab_title);
        groupTabTitle = context.getString(R.string.fragment_select_token__group_tab_title);
        suggestionAdapter = new SuggestionAdapter(context);
        setAdapter(suggestionAdapter);
        setThreshold(1);
        setOnItemClickListener(this);
        Drawable more = AppCompatResources.getDrawable(context, DrawableIds.ic_arrow_down_chips);
        setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, more, null);
        addTextChangedListener(new ChipWatcher());
    }

    public List<ChipItem> getTokens() {
        return new ArrayList<>(tokens);
    }

    public void setTokenListener(BaseTagHandler listener) {
        this.tokenListener = listener;
    }

    public void setTokenLimit(int tokenLimit) {
        this.tokenLimit = tokenLimit;
    }

    public void setDisableRestore(boolean disableRestore) {
        this.disableRestore = disableRestore;
        setSaveEnabled(!disableRestore);
    }

    /**
     * The chips are saved with the text, so a recreated screen shows them as chips again.
     */
    @Override
    public Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable("super_state", super.onSaveInstanceState());
        state.putSerializable("tokens", new ArrayList<>(tokens));
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable("super_state"));
        setTokens((List) bundle.getSerializable("tokens"));
    }

    /**
     * The receivers all fields of a form share: offered (typed or picked) when the field has no
     * objects of its own, less the chips already chosen in any of the fields.
     */
    public void setSharedTokens(List sharedTokens) {
        this.sharedTokens = sharedTokens;
    }

    /**
     * The chips this field offers: its own objects, else the shared list.
     */
    public List<ChipItem> choices() {
        return objects.isEmpty() && sharedTokens != null ? new ArrayList<ChipItem>(sharedTokens) : objects;
    }

    /**
     * The tokens that can be chosen: suggested while typing and listed by the picker.
     */
    public void setObjects(List items) {
        objects.clear();
        if (items != null) {
            for (Object item : items) {
                objects.add((ChipItem) item);
            }
        }
    }

    /**
     * Empties the list of tokens that can be chosen; the chips already shown stay.
     */
    public void clearItems() {
        setObjects(null);
    }

    /**
     * Whether the arrow at the end is shown and opens the picker page.
     */
    public void setShouldShowSelectPage(boolean shouldShowSelectPage) {
        this.shouldShowSelectPage = shouldShowSelectPage;
        Drawable more = shouldShowSelectPage ? AppCompatResources.getDrawable(getContext(), DrawableIds.ic_arrow_down_chips) : null;
        setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, more, null);
    }

    public boolean isFull() {
        return tokenLimit > 0 && tokens.size() >= tokenLimit;
    }

    /**
     * Adds a chip unless it is already there or the limit is reached.
     */
    public void addToken(ChipItem chip) {
        if (chip == null || tokens.contains(chip) || isFull()) {
            return;
        }
        tokens.add(chip);
        if (sharedTokens != null) {
            sharedTokens.remove(chip);
        }
        tokensChanged = true;
        rebuildText();
        if (tokenListener != null) {
            tokenListener.onChipAdded(chip);
        }
    }

    public void addTokens(List items) {
        if (items == null) {
            return;
        }
        for (Object item : items) {
            addToken((ChipItem) item);
        }
    }

    public void removeToken(ChipItem chip) {
        if (!tokens.remove(chip)) {
            return;
        }
        if (sharedTokens != null && !sharedTokens.contains(chip)) {
            sharedTokens.add(chip);
        }
        tokensChanged = true;
        rebuildText();
        if (tokenListener != null) {
            tokenListener.onChipRemoved(chip);
        }
    }

    /**
     * Replaces every chip with items, without telling the listener chip by chip.
     */
    public void setTokens(List items) {
        if (sharedTokens != null) {
            for (ChipItem chip : tokens) {
                if (!sharedTokens.contains(chip)) {
                    sharedTokens.add(chip);
                }
            }
        }
        tokens.clear();
        if (items != null) {
            for (Object item : items) {
                ChipItem chip = (ChipItem) item;
                if (!tokens.contains(chip) && !isFull()) {
                    tokens.add(chip);
                    if (sharedTokens != null) {
                        sharedTokens.remove(chip);
                    }
                }
            }
        }
        tokensChanged = true;
        rebuildText();
    }

    /**
     * The picker's answer: the chips become the picked ones, and the listener hears of each
     * removed and added chip. A field drawing from the shared list keeps its chips, since the
     * picker offered only the receivers still free.
     */
    public void replaceTokens(List items) {
        ArrayList<ChipItem> old = objects.isEmpty() && sharedTokens != null ? new ArrayList<ChipItem>() : new ArrayList<>(tokens);
        for (ChipItem chip : old) {
            if (items == null || !items.contains(chip)) {
                removeToken(chip);
            }
        }
        if (items != null) {
            for (Object item : items) {
                addToken((ChipItem) item);
            }
        }
    }

    /**
     * The listener's search results for query; they are shown when query is still what is typed.
     */
    public void setTokens(String query, List results) {
        if (!TextUtils.equals(query, getQuery())) {
            return;
        }
        suggestionAdapter.showResults(results);
        if (hasFocus() && isAttachedToWindow() && !suggestionAdapter.isEmpty()) {
            showDropDown();
        }
    }

    public void clear() {
        setTokens(new ArrayList<>());
    }

    public void focus() {
        requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * The text typed after the last chip.
     */
    public String getQuery() {
        Editable text = getText();
        if (text == null) {
            return "";
        }
        TokenSpan[] spans = text.getSpans(0, text.length(), TokenSpan.class);
        int start = 0;
        for (TokenSpan span : spans) {
            start = Math.max(start, text.getSpanEnd(span));
        }
        return text.subSequence(Math.min(start, text.length()), text.length()).toString().trim();
    }

    public void rebuildText() {
        rebuilding = true;
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int width = getWidth() > 0 ? getWidth() - getPaddingLeft() - getPaddingRight() : getResources().getDisplayMetrics().widthPixels;
        for (ChipItem chip : tokens) {
            int start = builder.length();
            builder.append(chip.getTitle() == null ? "" : chip.getTitle());
            builder.setSpan(new TokenSpan(width, createChipView(chip), chip), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(SEPARATOR);
        }
        setText(builder);
        setSelection(builder.length());
        rebuilding = false;
    }

    public View createChipView(ChipItem chip) {
        TextView chipView = new TextView(getContext());
        chipView.setText(chip.getTitle());
        chipView.setTextColor(getCurrentTextColor());
        int padding = getResources().getDimensionPixelSize(DimenIds.chips_extra_padding);
        chipView.setPadding(padding, padding / 2, padding, padding / 2);
        int background = chip.getBackgroundResource();
        if (background != 0) {
            chipView.setBackgroundResource(background);
        } else {
            chipView.setBackgroundColor(0x1F000000);
        }
        if (chip.getIconResource() != 0) {
            chipView.setCompoundDrawablesRelativeWithIntrinsicBounds(chip.getIconResource(), 0, 0, 0);
        }
        return chipView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable more = getCompoundDrawablesRelative()[2];
        if (more != null && event.getAction() == MotionEvent.ACTION_UP) {
            boolean rtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            float x = event.getX();
            int edge = more.getBounds().width() + getCompoundDrawablePadding() + (rtl ? getPaddingLeft() : getPaddingRight());
            if (rtl ? x <= edge : x >= getWidth() - edge) {
                openPicker();
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * The arrow: the listener's own selector, or the built-in picker over the objects list.
     */
    public void openPicker() {
        if (!shouldShowSelectPage) {
            return;
        }
        if (tokenListener != null && tokenListener.onMoreClicked()) {
            return;
        }
        Fragment fragment = tokenListener != null ? tokenListener.getFragment() : null;
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        boolean hasGroup = false;
        for (ChipItem chip : choices()) {
            hasGroup |= chip.isGroup();
        }
        Intent intent = new Intent(fragment.getActivity(), SelectTokenActivity.class);
        intent.putExtra("view_id", getId());
        intent.putExtra("single_tab_title", singleTabTitle);
        intent.putExtra("group_tab_title", groupTabTitle);
        intent.putExtra("select_mode", hasGroup ? SelectMode.GROUP : SelectMode.SINGLE);
        intent.putExtra("token_limit", tokenLimit);
        ArrayList<ChipItem> choices = new ArrayList<>(choices());
        intent.putExtra("all_tokens", choices);
        fragment.startActivityForResult(intent, SELECT_TOKEN_REQUEST_CODE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ChipItem chip = suggestionAdapter.getItem(position);
        addToken(chip);
    }

    @Override
    protected void replaceText(CharSequence text) {
        // A picked suggestion becomes a chip (onItemClick); the query text is not kept.
    }

    @Override
    protected CharSequence convertSelectionToString(Object selectedItem) {
        return "";
    }

    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        String query = getQuery();
        if (tokensLoading || query.isEmpty()) {
            dismissDropDown();
            return;
        }
        if (tokenListener != null && choices().isEmpty()) {
            tokenListener.onSearch(query);
            return;
        }
        suggestionAdapter.getFilter().filter(query, this);
    }

    @Override
    public boolean enoughToFilter() {
        return !getQuery().isEmpty();
    }

    /**
     * Keeps the chips in step with the text: a chip whose text was deleted is removed.
     */
    final class ChipWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (rebuilding) {
                return;
            }
            TokenSpan[] spans = s.getSpans(0, s.length(), TokenSpan.class);
            ArrayList<ChipItem> present = new ArrayList<>();
            for (TokenSpan span : spans) {
                int start = s.getSpanStart(span);
                int end = s.getSpanEnd(span);
                // A chip whose text was cut short is gone too.
                if (end - start == (span.chip.getTitle() == null ? 0 : span.chip.getTitle().length())) {
                    present.add(span.chip);
                } else {
                    s.removeSpan(span);
                }
            }
            for (ChipItem chip : new ArrayList<>(tokens)) {
                if (!present.contains(chip)) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            removeToken(chip);
                        }
                    });
                }
            }
        }
    }

    /**
     * A chip drawn over its title in the text.
     */
    static final class TokenSpan extends ViewReplacementSpan {
        final ChipItem chip;

        TokenSpan(int contentWidth, View view, ChipItem chip) {
            super(contentWidth, view);
            this.chip = chip;
        }
    }

    /**
     * The suggestions: the choices whose title contains the query (ignoring case and the Arabic
     * forms of kaf and yeh), less the chips already chosen here.
     */
    final class SuggestionAdapter extends ArrayAdapter<ChipItem> {
        SuggestionAdapter(Context context) {
            super(context, android.R.layout.simple_dropdown_item_1line, new ArrayList<ChipItem>());
        }

        void showResults(List results) {
            setNotifyOnChange(false);
            clear();
            if (results != null) {
                for (Object item : results) {
                    ChipItem chip = (ChipItem) item;
                    if (!isTaken(chip)) {
                        add(chip);
                    }
                }
            }
            notifyDataSetChanged();
        }

        boolean isTaken(ChipItem chip) {
            return tokens.contains(chip);
        }

        @Override
        public Filter getFilter() {
            final ArrayList<ChipItem> snapshot = new ArrayList<>(choices());
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    String query = normalize(constraint == null ? "" : constraint.toString());
                    ArrayList<ChipItem> matches = new ArrayList<>();
                    for (ChipItem chip : snapshot) {
                        String title = chip.getTitle();
                        if (title != null && normalize(title).contains(query)) {
                            matches.add(chip);
                        }
                    }
                    FilterResults results = new FilterResults();
                    results.values = matches;
                    results.count = matches.size();
                    return results;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    showResults((List) results.values);
                }

                @Override
                public CharSequence convertResultToString(Object resultValue) {
                    return "";
                }
            };
        }
    }

    public static String normalize(String text) {
        return text.toLowerCase().replace('\u0643', '\u06a9').replace('\u064a', '\u06cc');
    }
}
