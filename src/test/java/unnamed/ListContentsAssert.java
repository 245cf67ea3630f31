/*
 * Test helper that renders each item of a JList as text and compares the resulting lines with the
 * expected strings.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;
import javax.swing.ListModel;

import junit.framework.Assert;

public class ListContentsAssert {
    static public void assertListContents(JList list, String[] contents) {
        // Uses the identity transform, so the item text is taken as is.
        assertListContentsWith(list, contents, StringTransform.IDENTITY);
    }

    static public void assertListContentsWith(JList list, String[] contents,
        StringTransform presentationTransform) {

        List listContents = new ArrayList();
        ListModel model = list.getModel();

        for (int i = 0; i < model.getSize(); i++) {
            listContents.add(model.getElementAt(i));
        }

        StringBuffer actualContents = new StringBuffer();

        for (int i = 0; i < listContents.size(); i++) {
            Object element = listContents.get(i);
            ColoredNode node = null;

            if (element instanceof ColoredNode) {
                node = (ColoredNode)element;
                // Colored nodes are refreshed before their text is taken.
                node.refresh();
            }

            String text = PresentationText.textOf(element, presentationTransform);

            // mark selected items
            if (list.isSelectedIndex(i)) {
                // Selected items get their brackets before decoration, so the decoration wraps the
                // bracketed text.
                text = "[" + text + "]";
            }

            // add custom attributes
            if (null != node) {
                text = PresentationText.decorate(((ColoredNode)element), text
                    );
            }

            actualContents.append(text);

            // Lines are joined with newlines and no trailing one; for example, items "a" and "b"
            // with "b" selected give "a\n[b]".
            if (i < (listContents.size() - 1)) {
                actualContents.append("\n");
            }
        }

        // The expected lines are joined with joinLines and must match exactly, order included.
        Assert.assertEquals(ClassNames.joinLines(contents),
            actualContents.toString());
    }
}
