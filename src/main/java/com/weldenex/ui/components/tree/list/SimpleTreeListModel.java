/*
 * List model whose elements are exposed as the children of one root node, so the same data can
 * feed a tree. The root computes its children on demand by calling buildChildren and then copying
 * every list element, each of which must be a TreeElement.
 */
package com.weldenex.ui.components.tree.list;

import com.weldenex.ui.components.tree.SimpleTreeModel;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;

import unnamed.TreeElement;
import unnamed.ModelNode;

public abstract class SimpleTreeListModel extends AbstractListModel {

    private ModelNode myRoot = new ModelNode(null, this) {

        @Override
        public java.util.List computeChildren() {
            SimpleTreeListModel.this.buildChildren(); // todo : don't rebuild children at each call
            List list = new ArrayList();
            for (int i = 0; i < getSize(); i++)
                list.add((TreeElement) getElementAt(i));
            return list;
        }

    };

    private SimpleTreeModel myModel;

    public SimpleTreeListModel() {
        myModel = new SimpleTreeModel(myRoot);
    }

    /**
     * Does nothing here; it runs each time the root computes its children, before the list is
     * read, so an override can bring the elements up to date.
     */
    public void buildChildren() {

    }

    public SimpleTreeModel getModel() {
        return myModel;
    }

    public ModelNode getRoot() {
        return myRoot;
    }
}
