package components;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.jaltetec.didgah.common.ui.ExpandableTextView;

/**
 * Listener of ExpandableTextView's height animation. Kind 0: when the animation ends, touches go
 * to the children again.
 */
public class ExpandAnimationListener extends AnimatorListenerAdapter {

    public final int kind;
    public final ExpandableTextView view;

    public ExpandAnimationListener(int kind, ExpandableTextView view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        view.touchIntercepted = false;
    }
}
