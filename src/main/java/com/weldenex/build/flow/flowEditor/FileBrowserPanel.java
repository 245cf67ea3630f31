/*
 * Acts as a file browser drag source that turns selected file paths into ant call elements.
 * Excluded paths are skipped, and each kept path becomes one AntCallElement marked "new". The
 * result is packaged as a TypedArray whose component type is AntCallElement, which is the type
 * FlowPanel's drop handling accepts.
 */
package com.weldenex.build.flow.flowEditor;

import com.weldenex.build.layout.flyEditor.fileBrowser.FileBrowser;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import unnamed.AntCallElement;
import unnamed.BuildProject;
import unnamed.ActionManager;
import unnamed.TypedArray;
import unnamed.DropAction;
import unnamed.FilePath;

public class FileBrowserPanel extends FileBrowser {
    public FileBrowserPanel(ActionManager actionSupport, BuildProject project) {
        super(actionSupport, project);
    }

    public boolean canStartDragging(DropAction action, Point dragOrigin) {
        // The full element array is built only to test its length. A drag is refused when the
        // selection is empty or every selected path is excluded.
        return createObject(getSelectedFiles()).getElements().length > 0;
    }

    public TypedArray createDnDObject(Set selection) {
        return createObject(selection);
    }

    /**
     * The selection must hold FilePath objects, because any other element type fails the cast
     * below.
     */
    private TypedArray createObject(Set selection) {
        List elements = new ArrayList();

        for (Iterator iterator = selection.iterator(); iterator.hasNext();) {
            FilePath filePath = (FilePath) iterator.next();
            // An excluded file produces no element, so three selected files with one excluded give
            // an array of two.
            if (filePath.isExcluded()) continue;
            AntCallElement element = new AntCallElement(filePath);
            // marks the element so the flow tree selects and opens it once added
            element.set("new");
            elements.add(element);
        }

        return new TypedArray(elements, AntCallElement.class);
    }
}
