/*
 * Returns a new Dimension whose width and height are each the larger of the two inputs; for
 * example 3x8 and 5x2 give 5x8.
 */
package unnamed;

import java.awt.Dimension;

public class DimensionUtils {
    public static Dimension maxDimension(Dimension d1, Dimension d2) {
        return new Dimension(
                d1.width < d2.width ? d2.width : d1.width,
                d1.height < d2.height ? d2.height : d1.height);
    }
}
