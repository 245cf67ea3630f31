/*
 * Supplies a two-level tree model for a highlighting result: the root has one child per highlight
 * type, and each type node has one child per element of that type. The result is held in a field
 * set from outside. Nothing is cached, so each call to getChildren reads the current result again,
 * and a null result gives an empty root.
 */
package com.weldenex.build.highlighting.nodes;

import com.weldenex.ui.components.tree.SimpleTreeModel;
import com.weldenex.util.containers.ArrayListEx;

import java.util.List;

import unnamed.ModelElement;
import unnamed.ErrorBase;
import unnamed.HighlightNode;
import unnamed.HighlightResult;
import unnamed.ModuleNode;
import unnamed.Navigable;
import unnamed.TreeNodeBase;

public class ByHighlightElementModel extends SimpleTreeModel {

    private HighlightResult myInfo;

    public void setInfo(HighlightResult myInfo) {
        this.myInfo = myInfo;
    }

    public HighlightResult getInfo() {
        return myInfo;
    }

    public ByHighlightElementModel() {
        super();
        setRoot(new Root());
    }

    /**
     * Children are built on request from the outer model's current info.
     */
    private class Root extends TreeNodeBase {
        public Root() {
            super(null);
        }

        @Override
        public List getChildren() {
            // Before any result is set, the tree stays empty.
            if (getInfo() == null) {
                return EMPTY_LIST;
            }
            String[] types = getInfo().getHighlightTypes();
            ArrayListEx result = new ArrayListEx();
            for (int i1 = 0; i1 < types.length; i1++) {
                ErrorBase[] infos = getInfo().getErrors(types[i1]);
                // Each type node is built from the first error of its type, so every type returned
                // by getHighlightTypes must have at least one error, or indexing infos[0] fails.
                result.add(new HighlightTypeNode(this, infos[0], getInfo()));
            }
            return result.getReadOnlyList();
        }
    }

    /**
     * Children are looked up by this node's name through its owner.
     */
    private static class HighlightTypeNode extends ModuleNode {
        public HighlightTypeNode(TreeNodeBase parent, ErrorBase info, HighlightResult source) {
            super(parent, info, source);
        }

        @Override
        public List getChildren() {
            // The elements and navigables are matched by index; each HighlightNode gets the whole
            // navigables array along with its own element.
            ArrayListEx result = new ArrayListEx();
            ModelElement[] elements = getOwner().getElements(getName());
            Navigable[] navigables = getOwner().getNavigables(getName());
            for (int i = 0; i < elements.length; i++) {
                result.add(new HighlightNode(this, elements[i], getSource(), navigables));
            }
            return result.getReadOnlyList();
        }

        /**
         * Type nodes are always shown expanded.
         */
        @Override
        public boolean isAlwaysExpanded() {
            return true;
        }
    }
}
