/*
 * Text field bound to a text parameter: read loads the parameter's value into the field and write
 * stores the field text back, always returning true.
 */
package com.weldenex.ui.components.treeModel;

import com.weldenex.ui.components.TextField;

import unnamed.DocumentUpdater;
import unnamed.FieldOwner;
import unnamed.ModelBinding;
import unnamed.ModelContext;
import unnamed.TextParameter;
import unnamed.Disposable;

public class ModelTextField extends TextField implements ModelBinding {

    private TextParameter myTextElement;

    public ModelTextField(DocumentUpdater updater, TextParameter element, FieldOwner.Parent parent, Disposable freeable) {
        super(updater, element, parent, freeable);
        myTextElement = element;
    }

    /**
     * Takes the updater, parent and disposable from the context instead of as separate arguments,
     * matching what the four-argument constructor receives.
     */
    public ModelTextField(ModelContext context, TextParameter element) {
        super(context.getUpdater(), element, context.getParent(), context.getDisposable());
        myTextElement = element;
    }

    public void read() {
        setText(myTextElement.getValue());
    }

    public boolean write() {
        myTextElement.setValue(getText(true));
        return true;
    }
}
