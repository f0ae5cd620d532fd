/*
 * Shows a block of text clipped to a set number of lines, with a toggle underneath that expands or
 * collapses it through a height animation. Attributes are read once at construction and the child
 * views are looked up in onFinishInflate, so setText and the state methods need inflation to have
 * happened first. Each setText or restoreState raises needsMeasure, and the next onMeasure lays
 * the text out at full length, records the extra expanded height and the collapsed height, and
 * shows the toggle only when the text has more lines than the collapsed limit. onClick flips the
 * state, writes it into the optional per-position lists and animates between those recorded
 * heights.
 */
package com.jaltetec.didgah.common.ui;

import tasks.LayoutRunnable;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import components.ExpandAnimationListener;
import components.OnExpandStateChangeListener;

import java.util.List;

import res.CommonStrings;
import res.Drawables;
import res.Ids;
import res.Layouts;
import res.Styleables;

public class ExpandableTextView extends LinearLayout implements View.OnClickListener
{
    /**
     * Line limit in the collapsed state, 8 unless the XML sets maxCollapsedLines; text with no
     * more lines than this keeps the toggle hidden.
     */
    public int maxCollapsedLines;
    public int animationDuration;
    public String expandText;
    public String collapseText;
    public Drawable expandDrawable;
    public Drawable collapseDrawable;
    /**
     * Horizontal placement of the toggle: 0 start, 1 center, 2 end (the default); onFinishInflate
     * sets no gravity for any other value.
     */
    public int drawableGravity;
    public float contentTextSize;
    public float lineSpacingMultiplier;

    public TextView toggleView;
    public TextView contentView;

    /**
     * Current state; wherever it is set, the toggle shows collapseText and collapseDrawable when
     * true and expandText and expandDrawable when false.
     */
    public boolean expanded;
    /**
     * Set by setText and restoreState so the next onMeasure runs the full two-pass measurement;
     * cleared at the start of that pass so it runs once per change.
     */
    public boolean needsMeasure;
    /**
     * While true, onInterceptTouchEvent claims touch events before they reach the children;
     * onClick sets it just before animating.
     */
    public boolean touchIntercepted;

    /**
     * Measured height of the whole layout in the collapsed state, recorded by onMeasure and used
     * as the target height when collapsing.
     */
    public int collapsedHeight;
    /**
     * Full text height plus the content view's top and bottom compound padding, which onClick uses
     * to work out the expanded height.
     */
    public int extraExpandedHeight;
    /**
     * Index of this view's entry in expandedStates and collapsedHeights, lists supplied by the
     * caller so a reused view can pick up the state of the item it now shows.
     */
    public int itemPosition;
    public List expandedStates;
    public List collapsedHeights;

    /**
     * Posted to the content view at the end of a full measurement pass so it runs after the
     * current layout pass.
     */
    public final LayoutRunnable heightUpdater = new LayoutRunnable(18, this);

    public ExpandableTextView(final Context context)
    {
        this(context, null);
    }

    public ExpandableTextView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public ExpandableTextView(final Context context, final AttributeSet attrs, final int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Called from each constructor after super, so the child layout is inflated into this view
     * before onFinishInflate looks up its children; the view starts GONE and only setText with
     * non-null text makes it visible.
     */
    public final void initAttributes(final Context context, final AttributeSet attrs)
    {
        LayoutInflater.from(context).inflate(Layouts.expandable_textview, this, true);

        setOrientation(LinearLayout.VERTICAL);
        setVisibility(GONE);

        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, Styleables.ExpandableTextView);
        maxCollapsedLines = typedArray.getInt(Styleables.ExpandableTextView_maxCollapsedLines, 8);
        animationDuration = typedArray.getInt(Styleables.ExpandableTextView_animDuration, 500);
        contentTextSize = typedArray.getDimension(Styleables.ExpandableTextView_contentTextSize, 12);
        lineSpacingMultiplier = typedArray.getFloat(Styleables.ExpandableTextView_contentLineSpacingMultiplier, 1.0f);
        expandDrawable = typedArray.getDrawable(Styleables.ExpandableTextView_expandDrawable);
        collapseDrawable = typedArray.getDrawable(Styleables.ExpandableTextView_collapseDrawable);
        drawableGravity = typedArray.getInt(Styleables.ExpandableTextView_DrawableAndTextGravity, 2);
        expandText = typedArray.getString(Styleables.ExpandableTextView_expandText);
        collapseText = typedArray.getString(Styleables.ExpandableTextView_collapseText);

        // Missing XML drawables and labels fall back to the arrow icons and the shared expand and
        // collapse strings.
        if (expandDrawable == null)
        {
            expandDrawable = androidx.core.content.res.ResourcesCompat.getDrawable(getContext().getResources(), Drawables.ic_arrow_down, getContext().getTheme());
        }

        if (collapseDrawable == null)
        {
            collapseDrawable = androidx.core.content.res.ResourcesCompat.getDrawable(getContext().getResources(), Drawables.ic_arrow_up, getContext().getTheme());
        }

        if (expandText == null)
        {
            expandText = getContext().getString(CommonStrings.expand_title);
        }

        if (collapseText == null)
        {
            collapseText = getContext().getString(CommonStrings.collapsed_title);
        }

        // Recycled only after every read, since a recycled TypedArray can no longer be read.
        typedArray.recycle();
    }

    /**
     * Reads back what saveState stored under keys suffixed with this view's id, so two instances
     * sharing one Bundle need different ids; a null or empty Bundle leaves the state unchanged.
     */
    public final void restoreState(final Bundle savedInstanceState)
    {
        if (savedInstanceState == null || savedInstanceState.isEmpty()) return;

        expanded = savedInstanceState.getBoolean("key_last_expanded_state" + getId());
        collapsedHeight = savedInstanceState.getInt("key_last_collapsed_height" + getId());

        // Forces a fresh measurement and lets the height follow the content again, since a
        // finished animation leaves a fixed pixel height in the layout params.
        needsMeasure = true;
        getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        toggleView.setText(expanded ? collapseText : expandText);
        toggleView.setCompoundDrawablesWithIntrinsicBounds(expanded ? collapseDrawable : expandDrawable, null, null, null);
    }

    /**
     * The Bundle must not be null; the expanded flag and collapsed height go under the same
     * id-suffixed keys that restoreState reads.
     */
    public final void saveState(final Bundle savedInstanceState)
    {
        savedInstanceState.putBoolean("key_last_expanded_state" + getId(), expanded);
        savedInstanceState.putInt("key_last_collapsed_height" + getId(), collapsedHeight);
    }

    /**
     * Returns an empty string until onFinishInflate has found the content view.
     */
    public CharSequence getText()
    {
        if (contentView == null)
        {
            return "";
        }
        return contentView.getText();
    }

    @Override
    public final void onFinishInflate()
    {
        super.onFinishInflate();
        contentView = findViewById(Ids.expandable_text);
        contentView.setTextSize(contentTextSize);
        contentView.setLineSpacing(0.0f, lineSpacingMultiplier);
        contentView.setOnClickListener(this);

        toggleView = findViewById(Ids.expand_collapse);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // Example: the default value 2 gives Gravity.END, putting the toggle at the end of its
        // row.
        if (drawableGravity == 0)
            lp.gravity = Gravity.START;
        else if (drawableGravity == 1)
            lp.gravity = Gravity.CENTER_HORIZONTAL;
        else if (drawableGravity == 2)
            lp.gravity = Gravity.END;
        toggleView.setLayoutParams(lp);

        toggleView.setText(expanded ? collapseText : expandText);
        toggleView.setCompoundDrawablesWithIntrinsicBounds(
                expanded ? collapseDrawable : expandDrawable, null, null, null);
        toggleView.setCompoundDrawablePadding(10);
        toggleView.setOnClickListener(this);
    }

    @Override
    public final void onClick(final View view)
    {
        // Clicks on the content view arrive here too, so text short enough to hide the toggle
        // never changes state.
        if (toggleView.getVisibility() != VISIBLE)
        {
            return;
        }

        expanded = !expanded;
        toggleView.setText(expanded ? collapseText : expandText);
        toggleView.setCompoundDrawablesWithIntrinsicBounds(
                expanded ? collapseDrawable : expandDrawable, null, null, null);

        // Each shared list must already hold an entry at itemPosition, otherwise set throws.
        if (expandedStates != null)
        {
            expandedStates.set(itemPosition, expanded);
        }

        if (collapsedHeights != null)
        {
            collapsedHeights.set(itemPosition, collapsedHeight);
        }

        touchIntercepted = true;

        if (expanded)
        {
            // Expanding swaps the content view's current height for the full text height plus
            // padding. Example: layout 300 px, content view 250 px, extraExpandedHeight 496 gives
            // a target of 300 + 496 - 250 = 546.
            int heightBefore = getHeight();
            int heightAfter = heightBefore + extraExpandedHeight
                    - contentView.getHeight();
            animateHeight(heightBefore, heightAfter);
        }
        else
        {
            // Collapsing returns to the height onMeasure recorded while collapsed.
            int heightBefore = getHeight();
            int heightAfter = collapsedHeight;
            animateHeight(heightBefore, heightAfter);
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // A GONE view is skipped with needsMeasure left set, so the full pass waits until setText
        // makes the view visible.
        if (needsMeasure && getVisibility() != GONE)
        {
            needsMeasure = false;

            // Show all lines to measure the full text.
            toggleView.setVisibility(View.GONE);
            contentView.setMaxLines(Integer.MAX_VALUE);

            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            // Text of more than one line drops this layout's bottom padding.
            if (contentView.getLineCount() > 1)
            {
                setPaddingRelative(getPaddingStart(), getPaddingTop(), getPaddingEnd(), 0);
            }

            // If the text fits in collapsed mode, we are done.
            if (contentView.getLineCount() <= maxCollapsedLines)
            {
                return;

            }

            int lineCount = contentView.getLineCount();
            // Example: 12 lines whose last line ends at 480 px, with 8 px compound padding top and
            // bottom, gives extraExpandedHeight 8 + 8 + 480 = 496; with maxCollapsedLines 8 the
            // content is then clipped to 8 lines.
            int contentHeightToMeasure = contentView.getLayout().getLineTop(contentView.getLineCount());

            int averageSingleLineHeight = contentHeightToMeasure / lineCount;

            int contentViewPaddingTop = contentView.getCompoundPaddingTop();
            int contentViewPaddingBottom = contentView.getCompoundPaddingBottom();
            // Saves the textview height + paddings, in order to apply it later while expanding.
            extraExpandedHeight = contentViewPaddingTop + contentViewPaddingBottom + contentHeightToMeasure;

            // In the expanded state the full line count stays, so a restored expanded view
            // measures at full height.
            if (!expanded)
            {
                // Collapses the textview by setting the max lines.
                contentView.setMaxLines(maxCollapsedLines);
            }
            // After we measured a multi-line text, we can restore visibility for the toggle View.
            toggleView.setVisibility(View.VISIBLE);

            // Re-measure with new setup.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);

            // collapsedHeight is refreshed only in the collapsed state, because the height
            // measured while expanded is not the collapse target.
            if (!expanded)
            {
                // we've expanded, then collapsed. So we have the proper height at this point.
                collapsedHeight = getMeasuredHeight();
            }

            // Reached only for text longer than maxCollapsedLines, since shorter text returns
            // early above.
            contentView.post(heightUpdater);
        }
        else
        {
            // Without a pending change this measures like a plain LinearLayout and keeps the
            // current max lines and toggle visibility.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(final MotionEvent ev)
    {
        return touchIntercepted;
    }

    @Override
    public void setOrientation(final int orientation)
    {
        // Only vertical orientation is accepted; passing horizontal throws.
        if (orientation == LinearLayout.HORIZONTAL)
        {
            throw new IllegalArgumentException("ExpandableTextView only supports Vertical Orientation.");
        }
        super.setOrientation(orientation);
    }

    /**
     * Needs onFinishInflate to have run; null text hides the whole view, while any non-null text,
     * even empty, shows it and triggers a full remeasure.
     */
    public void setText(final CharSequence text)
    {
        needsMeasure = true;
        contentView.setText(text);
        setVisibility(text == null ? View.GONE : View.VISIBLE);
    }

    public void setTextIsSelectable(boolean isSelectable)
    {
        contentView.setTextIsSelectable(isSelectable);
    }

    /**
     * Rebinds this view to the item at itemPosition, taking its expanded flag and collapsed height
     * from the shared lists, which must be non-null and hold non-null values at that index. The
     * height goes back to WRAP_CONTENT so a height left by the previous item's animation does not
     * carry over.
     */
    public void setText(final CharSequence text, final List<Boolean> expandedStates,
                        final List<Integer> collapsedHeights, final int itemPosition)
    {
        this.expandedStates = expandedStates;
        this.collapsedHeights = collapsedHeights;
        this.itemPosition = itemPosition;
        clearAnimation();

        expanded = (Boolean) this.expandedStates.get(itemPosition);
        collapsedHeight = (Integer) this.collapsedHeights.get(itemPosition);
        toggleView.setText(expanded ? collapseText : expandText);
        toggleView.setCompoundDrawablesWithIntrinsicBounds(
                expanded ? collapseDrawable : expandDrawable, null, null, null);

        setText(text);
        getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        requestLayout();

    }

    public void setOnExpandStateChangeListener(final OnExpandStateChangeListener ignored)
    {
    }

    /**
     * Animates the layout height from start to end pixels over animationDuration, 500 ms by
     * default, writing each frame's value into the layout params and requesting layout so the
     * parent resizes with it.
     */
    public final void animateHeight(final int start, final int end)
    {

        ValueAnimator animator = ValueAnimator.ofInt(start, end).setDuration(animationDuration);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(final ValueAnimator valueAnimator)
            {
                getLayoutParams().height = (Integer) valueAnimator.getAnimatedValue();
                requestLayout();
            }
        });

        animator.addListener(new ExpandAnimationListener(0, this));

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animator);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());

        clearAnimation();

        animatorSet.start();
    }
}
