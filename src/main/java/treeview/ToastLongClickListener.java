/*
 * Shows the wrapped node's title as a short toast on long press. TreeBinder attaches it to a
 * parent row's title.
 */
package treeview;

import android.view.View;
import android.widget.Toast;

public final class ToastLongClickListener implements View.OnLongClickListener {
    public final int action ;

    public final NodeWrapper node ;

    public ToastLongClickListener(NodeWrapper node, int action) {
        this.action = action;
        this.node = node ;
    }

    @Override
    public final boolean onLongClick(View view) {
		// Each action code, including unknown ones, shows the same toast. A null title or null
		// node makes it throw before the toast appears.
		switch ( this.action )
		{
				case 0:
						{
                    Toast.makeText( view.getContext(), this.node.node.getTitle(), Toast.LENGTH_SHORT ).show() ;
                    break;
				}
				case 1:
						{
                    Toast.makeText( view.getContext(), this.node.node.getTitle(), Toast.LENGTH_SHORT ).show() ;
                    break;
				}
				default :
						{
                    Toast.makeText( view.getContext(), this.node.node.getTitle(), Toast.LENGTH_SHORT ).show() ;
		}
		}
        // Returning true marks the long press as consumed, so no ordinary click is delivered after
        // it.
        return true ;
    }
}
