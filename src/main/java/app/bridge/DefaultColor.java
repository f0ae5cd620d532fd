/*
 * Holds a single int color; the no-argument constructor uses -256.
 */
package app.bridge;

public final class DefaultColor extends ColorValue
{
  public final int color;

  public DefaultColor ( int color )
  {
    this.color = color;
  }

  public DefaultColor ()
  {
    this ( -256 );
  }
}
