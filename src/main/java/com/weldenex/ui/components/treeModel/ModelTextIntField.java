/*
 * Text field bound to an integer model element, converting between the field text and the int on
 * read and write.
 */
package com.weldenex.ui.components.treeModel;

import com.weldenex.ui.components.TextField;

import unnamed.DocumentUpdater;
import unnamed.FieldOwner;
import unnamed.IntModelElement;
import unnamed.ModelBinding;
import unnamed.Disposable;

public class ModelTextIntField extends TextField implements ModelBinding {

    private IntModelElement myElement;

    public ModelTextIntField(DocumentUpdater updater, IntModelElement element, FieldOwner.Parent parent, Disposable freeable) {
        super(updater, element, parent, freeable);
        myElement = element;
    }

    public void read() {
        setText(myElement.getValue() + "");
    }

    public boolean write() {
        try {
            int value = Integer.valueOf(getText(true)).intValue();
            myElement.setValue(value);
        } catch (NumberFormatException e) {
            myElement.setValue(0);
        }
        return true;
    }
}
