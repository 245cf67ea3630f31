/*
 * Swing tree view that shows the flat contents of a SimpleTreeListModel by handing that model's
 * SimpleTreeModel to AsyncTreeImpl; preferred sizing is left to the parent class.
 */
package com.weldenex.ui.components.tree.list;

import com.weldenex.ui.components.tree.async.AsyncTreeImpl;

import java.awt.Dimension;

import unnamed.ModelElement;

public class SimpleTreeList extends AsyncTreeImpl {

    public SimpleTreeList(SimpleTreeListModel model, ModelElement element2Icon, final String text) {
        super(model.getModel(), false, element2Icon, text);
    }

    @Override
    public Dimension getPreferredSize() {
        return super.getPreferredSize();
    }

}
