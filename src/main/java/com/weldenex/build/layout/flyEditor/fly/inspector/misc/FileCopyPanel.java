/*
 * Edits a FileItem's name, its source path and, for directories, an inplace flag in a column of
 * fields. Edits go through myUpdater, whose refresh writes every field back to the item. load
 * copies the item into the fields while the updater is marked as updating, and it runs both on
 * setFile and on each content change of the project's fly model, so the form follows outside
 * edits.
 */
package com.weldenex.build.layout.flyEditor.fly.inspector.misc;

import com.weldenex.ui.components.LabeledComponent;
import com.weldenex.ui.components.TextField;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import unnamed.BuildProject;
import unnamed.ComponentColumn;
import unnamed.ContentChangeVisitor;
import unnamed.Dispatcher;
import unnamed.DocumentUpdater;
import unnamed.ModelElement;
import unnamed.FileItem;
import unnamed.ModelEvent;

public class FileCopyPanel extends JPanel {
  public static String TITLE = "Copy";
  private JCheckBox myInplace;
  private JTextField myName;
  private JTextField myPath;
  private FileItem myFile;

  /**
   * Shared by both text fields and the checkbox; refresh writes all values at once and sets the
   * inplace flag only when the item is a directory.
   */
  private DocumentUpdater myUpdater = new DocumentUpdater("file copy update") {
    @Override
    public void refresh() {
      myFile.setName(myName.getText());
      myFile.setSourcePath(myPath.getText());
      if (myFile.isDirectory()) {
        myFile.setInplace(myInplace.isSelected());
      }
    }

    @Override
    public ModelElement getContext() {
      return myFile;
    }
  };
  private ComponentColumn myBox;
  private BuildProject myProject;

  public FileCopyPanel(BuildProject buildProject, boolean showAsInplace) {
    myProject = buildProject;
    myBox = new ComponentColumn();

    myInplace = new JCheckBox("Inplace directory content");
    myInplace.addItemListener(myUpdater);

    myName = new TextField(myUpdater);
    myPath = new TextField(myUpdater);

    if (showAsInplace) myBox.addRow(myInplace);
    myBox.addSpanningRow(new LabeledComponent("Name", " that will be given in installation layout", myName), 0, 2);
    myBox.addRow(new LabeledComponent("Source path", " to copy from", myPath));

    myProject.getFlyModel().addListener(new ContentChangeVisitor(){
      @Override
      public void visit(ModelEvent e) {
        load();
      }
    }, new Dispatcher.AwtRead(this), null);

    setLayout(new BorderLayout());
    add(myBox.getPanel(), BorderLayout.CENTER);
  }

  public void setFile(FileItem elem) {
    myFile = elem;
    load();
    myName.selectAll();
    myPath.selectAll();
  }

  private void load() {
    // Marked as updating while the fields are filled, so the programmatic setText and setSelected
    // calls are not taken as user edits; finally clears the flag even if a getter throws.
    myUpdater.setUpdating(true);
    try {
      // Before setFile is first called there is no item, and a model-change reload leaves the
      // fields untouched.
      if (myFile != null) {
        myName.setText(myFile.getName());
        myPath.setText(myFile.getSource().getPath());
        updateInplaceVisibility();
        myInplace.setSelected(myFile.isInplace());
      }
    } finally {
      myUpdater.setUpdating(false);
    }
  }

  private void updateInplaceVisibility() {
    // Revalidates and repaints only when visibility actually changes; otherwise it returns early.
    if (myFile.isDirectory() && !myInplace.isVisible()) {
      myInplace.setVisible(true);
    } else if (!myFile.isDirectory() && myInplace.isVisible()){
      myInplace.setVisible(false);
    } else {
      return;
    }
    revalidate();
    repaint();
  }
}
