/*
 * Shows a fixed message instead of tabs: the constructor clears the inherited components and puts
 * one centered label in their place, setText sets its text, and _setElement ignores the element.
 */
package com.weldenex.build.layout.flyEditor.fly.inspector.misc;

import com.weldenex.build.layout.flyEditor.fly.inspector.FlyInspectorView;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;

import unnamed.ActionManager;
import unnamed.BuildElement;
import unnamed.BuildProject;

public class TextView extends FlyInspectorView {
  private JLabel myLabel = new JLabel("", JLabel.CENTER);

  public TextView(ActionManager actionManager, BuildProject buildProject) {
    super(actionManager, buildProject);
    removeAll();
    myLabel.setBorder(BorderFactory.createEmptyBorder(10, 4, 10, 4));
    add(myLabel, BorderLayout.CENTER);
  }

  public FlyInspectorView setText(String s) {
    // The html and center tags make the label render s as HTML, wrapping and centering its lines,
    // so tags inside s are rendered too.
    myLabel.setText("<html><center>" + s + "</center></html>");
    return this;
  }

  @Override
  public void _setElement(BuildElement buildElement) {
  }

  public JComponent getComponent() {
    return this;
  }
}
