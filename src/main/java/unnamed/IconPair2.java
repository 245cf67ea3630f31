/*
 * Holds two icons, given directly or loaded by name through IconLoader with a null first argument.
 */
package unnamed;

import javax.swing.Icon;

public class IconPair2 {


    private Icon first;
    private Icon second;

    public IconPair2(Icon first, Icon second) {
        this.first = first;
        this.second = second;
    }

    public IconPair2(String name, String name2) {
        this(IconLoader.loadIcon(null, name), IconLoader.loadIcon(null, name2));
    }

    public Icon getFirst() {
        return first;
    }

    public Icon getSecond() {
        return second;

    }

}
