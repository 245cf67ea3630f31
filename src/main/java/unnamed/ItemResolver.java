/*
 * Maps a Vertex to a raw ArrayList of resolved results.
 */
package unnamed;

import java.util.ArrayList;

public interface ItemResolver {
    public ArrayList resolve(Vertex item);
}
