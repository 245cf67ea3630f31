/*
 * Installs four renderer injectors on a tree: basic text, a light-gray color for nodes keyed with
 * startTag, a painted separator for endTag, and a decoration that gives style 1 to plain
 * ElementNode leaves. The tags are mutable static strings, read when installInjectors runs.
 */
package unnamed;

import java.awt.Color;

/**
 * Installs the renderer injectors of a tree.
 */
public class TextRendererSetup {
    public static String startTag = "ec";
    public static String endTag = "el";
    public static String lowTag = "lo";
    public static String skipTag = "?";

    public static void installInjectors(EditableTree  g) {
        g.addRendererTextInjector(new BasicTextInjector());

        g.addRendererTextInjector(new ColorAttribute(startTag, Color.lightGray, false, Color.white));
        g.addRendererPaintInjector(new SeparatorPaint(endTag, "."));

        g.addRendererTextInjector(new NodeDecoration.Text() {
            public DefaultItem decorate(ColoredNode node, DefaultItem text, boolean leaf, boolean selected) {
                // Nodes keyed with skipTag keep their text unchanged.
                if (node.hasKey(skipTag)) {
                    return text;
                }

                // Only ElementNode leaves without the lowTag, startTag or endTag keys get style 1;
                // all others keep their text.
                if (node instanceof ElementNode && leaf && !node.hasKey(lowTag) && !node.hasKey(startTag) && !node.hasKey(endTag)) {
                    return text.withStyle(1);
                }
                return text;
            }
        });

    }

}
