/*
 * Keeps one static two-element int array and returns that same array.
 */
package capsule.di;

public abstract class SizeTable {

  private static final int[] sizes = new int[2];

  public static final int[] getSizes() {
    return sizes;
  }
}
