/*
 * Edits three compilation settings of a ProjectConfig: whether compilation is forked, the maximum
 * memory in MB, and whether UI forms are compiled. The constructor lays out labels and inputs and
 * hooks every input to the given DocumentUpdater. read copies the config into the inputs, and save
 * pushes them back through the config's change facade.
 */
package com.weldenex.build.projectSettings;

import com.weldenex.ui.components.Gridbagged;
import com.weldenex.ui.components.NonOpaquePanel;
import com.weldenex.ui.components.TextLabel;
import com.weldenex.ui.components.TextWithLabels;
import com.weldenex.ui.components.Wrapper;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;

import javax.swing.JCheckBox;

import unnamed.DocumentUpdater;
import unnamed.ProjectConfig;

public class CompilationPanel extends NonOpaquePanel {

  private ProjectConfig myConfig;
  private JCheckBox myForkedCompile;
  private TextWithLabels myMaxMemory;
  private JCheckBox myCompileForms;


  public CompilationPanel(ProjectConfig config, DocumentUpdater updater) {
    setLayout(new BorderLayout());
    myConfig = config;

    Gridbagged p = new Gridbagged();
    GridBagConstraints gc = p.getConstraints();

    // Labels go in column 0, rows 0 to 2. Each add uses the current state of gc, so gridy is
    // advanced between adds and reset to 0 before the inputs fill column 1 in the same row order.
    gc.gridx = 0;
    gc.gridy = 0;
    gc.anchor = GridBagConstraints.WEST;

    p.addLayoutComponent(new TextLabel("Forked compilation"));
    gc.gridy++;
    p.addLayoutComponent(new TextLabel("Max memory size"));
    gc.gridy++;
    p.addLayoutComponent(new TextLabel("Compile UI forms"));

    gc.gridx = 1;
    gc.gridy = 0;

    myForkedCompile = new JCheckBox("");
    myForkedCompile.addItemListener(updater);
    p.addLayoutComponent(myForkedCompile);

    gc.gridy++;
    myMaxMemory = new TextWithLabels((String) null, 5, "MB");
    myMaxMemory.getTextField().getDocument().addDocumentListener(updater);
    p.addLayoutComponent(myMaxMemory);

    gc.gridy++;
    myCompileForms = new JCheckBox("");
    myCompileForms.addItemListener(updater);
    p.addLayoutComponent(myCompileForms);
    add(new Wrapper.North(p), BorderLayout.WEST);
  }

  public void save() {
    ProjectConfig.ChangeFacade f = myConfig.getChangeFacade();
    f.setForkedCompile(myForkedCompile.isSelected());
    f.setCompileXmx(getMaxMemory());
    f.setUseJavac2(myCompileForms.isSelected());
  }

  /**
   * Text that does not parse as an int falls back to getDefaultXmx(). An empty field or "512m"
   * gives the default, while "512" gives 512.
   */
  public int getMaxMemory() {
    String s = myMaxMemory.getTextField().getText();
    try {
      return Integer.parseInt(s);
    } catch (NumberFormatException e) {
      return myConfig.getDefaultXmx();
    }
  }

  public void read() {
    myForkedCompile.setSelected(myConfig.isForkedCompile());
    myMaxMemory.getTextField().setText(myConfig.getCompileXmx() + "", true);
    myCompileForms.setSelected(myConfig.useJavac2().get());
  }
}
