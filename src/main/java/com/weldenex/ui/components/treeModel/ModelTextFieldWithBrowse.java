/*
 * Browse-style text field whose inner field is a ModelTextField bound to the given parameter;
 * getModelField returns that inner field by casting getField, so it relies on the field passed at
 * construction.
 */
package com.weldenex.ui.components.treeModel;

import com.weldenex.ui.components.TextFieldWithBrowse;

import unnamed.ModelContext;
import unnamed.TextParameter;

public class ModelTextFieldWithBrowse extends TextFieldWithBrowse {

    private TextParameter myTextElement;

    public ModelTextFieldWithBrowse(ModelContext context, TextParameter element) {
        super(15, new ModelTextField(context, element));
        myTextElement = element;
    }

    public ModelTextField getModelField() {
        return (ModelTextField) getField();
    }

}
