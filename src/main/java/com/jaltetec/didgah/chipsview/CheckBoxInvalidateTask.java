/*
 * Runnable that asks a SmoothCheckBox to redraw; mode 0 only posts an invalidate, while any other
 * mode first sets readyToDraw.
 */
package com.jaltetec.didgah.chipsview;

public final class CheckBoxInvalidateTask implements Runnable
{
    public final int mode;
    public final SmoothCheckBox checkBox;

    public CheckBoxInvalidateTask(SmoothCheckBox smoothCheckBox, int mode)
    {
        this.mode = mode;
        this.checkBox = smoothCheckBox;
    }

    @Override
    public void run()
    {
        switch (this.mode)
        {
            case 0:
                this.checkBox.postInvalidate();
                break;
            default:
                // The flag is set before the invalidate, so the redraw it triggers already sees
                // it.
                this.checkBox.readyToDraw = true;
                this.checkBox.postInvalidate();
                break;
        }
    }
}
