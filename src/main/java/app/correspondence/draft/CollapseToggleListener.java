package app.correspondence.draft;

import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.constraintlayout.widget.Group;

import com.jaltetec.didgah.correspondence.draft.send.SendDraftFragment;
import com.jaltetec.didgah.correspondence.draft.send.ToggleAnimationListener;

/**
 * Toggles one collapsible header section; position indexes fragment.headerStates, and the group
 * holds that section's views.
 */
public final class CollapseToggleListener implements View.OnClickListener
{
	public final int position;
	public final View arrowView;
	public final Group group;
	public final SendDraftFragment fragment;

	public CollapseToggleListener(SendDraftFragment fragment, int position, View arrowView, Group group) {
		this.fragment = fragment;
		this.position = position;
		this.arrowView = arrowView;
		this.group = group;
	}

	@Override
	public final void onClick(View v) {
		SendDraftFragment f = this.fragment;
		int position = this.position;
		// Read before it is overwritten: the animation listener and toggle() both need the state
		// the tap started from.
		SendDraftFragment.HeaderState currentState = f.sectionStates[position];

		/* Ignore taps while an existing expand / collapse animation is still in progress. */
		if(currentState == SendDraftFragment.HeaderState.IN_PROGRESS) {
			return;
		}

		/* Mark the section as animating so repeated taps are ignored. */
		f.sectionStates[position] = SendDraftFragment.HeaderState.IN_PROGRESS;

		this.arrowView.animate()
				/* Leaving the collapsed state turns the arrow to 0 degrees, otherwise to 180. */
				.rotation(currentState == SendDraftFragment.HeaderState.COLLAPSED ? 0F : 180F)
				.setInterpolator(new AccelerateDecelerateInterpolator())
				.setDuration(200L)
				.setListener(new ToggleAnimationListener(f, position, currentState))
				.start();

		// Apply the toggled state to the section's group.
		SendDraftFragment.HeaderState nextState = currentState.toggle();
		// The group switches at once while the arrow animates over 200 ms; the stored state stays
		// IN_PROGRESS here.
		f.setHeaderState(this.group, nextState);
	}
}
