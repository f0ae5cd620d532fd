/*
 * Interface for listeners that take errors and a selected list position.
 */
package cartable;

import errors.ErrorListener;

public interface CartableCallback extends ErrorListener
{
    void setSelectedIndex(int position);
}
