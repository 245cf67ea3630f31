/*
 * Check box bound to a boolean model element: read copies the element's value into the selection
 * state and write stores the selection back, always returning true.
 */
package com.weldenex.ui.components.treeModel;

import com.weldenex.ui.components.CheckBox;

import unnamed.BooleanElement;
import unnamed.ModelBinding;
import unnamed.ModelContext;

public class ModelCheckBox extends CheckBox implements ModelBinding {
    private BooleanElement myElement;

    public ModelCheckBox(String text, ModelContext context, BooleanElement element) {
        super(text, context.getUpdater());
        myElement = element;
        // Registers this binding with the context's updater, tied to the context's disposable.
        context.getUpdater().addPersistable(this, context.getDisposable());
    }

    public ModelCheckBox(ModelContext context, BooleanElement element) {
        this(element.getPresentation().getText(true), context, element);
    }

    public void read() {
        setSelected(myElement.getTypedValue());
    }

    public boolean write() {
        myElement.setValue(isSelected());
        return true;
    }
}
