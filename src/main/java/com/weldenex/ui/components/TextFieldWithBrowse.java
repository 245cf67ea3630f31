/*
 * Pairs a TextField with a square "..." button. Pressing the button, or using the keyboard action
 * installed on the panel, leads to onBrowse. Any non-null text returned through BrowserResponse
 * replaces the field's contents on the Swing event thread. By default, onBrowse opens an Editor
 * dialog holding a multi-line copy of the text. ForPath replaces this with a JFileChooser shown
 * through an OwnerWindow and answers with the chosen absolute path, or null on cancel. ForFile and
 * ForDirectory only preset the chooser's selection mode.
 */
package com.weldenex.ui.components;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.filechooser.FileFilter;

import unnamed.ClassNames;
import unnamed.DocumentUpdater;
import unnamed.Disposable;
import unnamed.ModelElement;
import unnamed.EdtUtils;
import unnamed.EnvironmentFlags;
import unnamed.FieldOwner;
import unnamed.FocusUtil;
import unnamed.OkCancelDialog;
import unnamed.OwnerWindow;
import unnamed.TreeRendererRegistry;

public class TextFieldWithBrowse extends JPanel implements FieldOwner.Child {

  private TextField myField;
  private BrowseButton myButton;
  private String myEditWindowTitle = "Edit";

  /**
   * Builds the default 15-column field, then replaces the "Edit" title that the Editor dialog
   * receives.
   */
  public TextFieldWithBrowse(String editTitle) {
    this(15);
    myEditWindowTitle = editTitle;
  }

  public TextFieldWithBrowse() {
    this(15);
  }

  /**
   * The initial text is also fully selected.
   */
  public TextFieldWithBrowse(int columns, String text) {
    this(columns);
    setText(text, true);
  }

  public TextFieldWithBrowse(int columns) {
    this(columns, (TextField) null);
  }

  /**
   * A supplied field is reused with its column count overwritten; otherwise a new TextField
   * without an element is created, which stays unbound until setup is called.
   */
  public TextFieldWithBrowse(int columns, TextField field) {
    setLayout(new BorderLayout());

    if (field == null) {
      myField = new TextField(columns);
    } else {
      myField = field;
      myField.setColumns(columns);
    }

    myButton = new BrowseButton();
    TreeRendererRegistry.setMargins(myButton, -1, 0, -1, -1);

    JPanel fieldPanel = new JPanel(new BorderLayout(0, 0));
    fieldPanel.add(myField, BorderLayout.CENTER);

    fieldPanel.add(myButton, BorderLayout.EAST);

    add(fieldPanel, BorderLayout.NORTH);

    // Only this margin depends on the platform: 4 on Mac, 8 elsewhere.
    int margins = EnvironmentFlags.isMac ? 4 : 8;
    TreeRendererRegistry.installAction(
            this,
            new AbstractAction(getBrowseTooltip()) {
              public void actionPerformed(ActionEvent e) {
                // Runs the browse through FocusUtil.runWhenFocused on the field instead of calling
                // processButtonAction directly.
                FocusUtil.runWhenFocused(
                        myField,
                        new Runnable() {
                          public void run() {
                            processButtonAction();
                          }
                        }
                );
              }
            },
            1,
            10,
            margins,
            myButton
    );

  }

  public String getBrowseTooltip() {
    return "Edit in window";
  }

  /**
   * Binds the inner field after construction, with the same null handling as TextField.setElement.
   */
  public void setup(DocumentUpdater myUpdater, ModelElement theElement, FieldOwner.Parent parentView, Disposable toDisposeOn) {
    myField.setUpdater(myUpdater);
    myField.setElement(theElement, parentView, toDisposeOn);
  }

  @Override
  public void setEnabled(boolean enabled) {
    // The state is pushed to both children because disabling a JPanel does not disable the
    // components it contains.
    super.setEnabled(enabled);
    myField.setEnabled(enabled);
    myButton.setEnabled(enabled);
  }

  /**
   * Final, so the handling of the response stays fixed while onBrowse varies. A null response
   * leaves the text untouched but still refreshes the field's layout. Both updates go through
   * EdtUtils.runOnEdtOrWait so they run on the Swing event thread.
   */
  public final void processButtonAction() {
    onBrowse(
            new BrowserResponse() {
              public void respond(final String text) {
                EdtUtils.runOnEdtOrWait(
                        new Runnable() {
                          public void run() {
                            if (text != null) {
                              setText(text, true);
                            }
                            TreeRendererRegistry.refreshLayout(myField);
                          }
                        },
                        false
                );
              }
            }
    );
  }

  /**
   * Null becomes empty text. For non-empty text the caret is set to length minus one, so "abc"
   * puts it at 2. With formatHack, all text is then selected.
   */
  public void setText(String text, boolean formatHack) {
    String str = text == null ? "" : text;
    getField().setText(str);
    if (str.length() > 0) getField().setCaretPosition(str.length() - 1);
    if (formatHack) getField().selectAll();
  }

  /**
   * With trim true, surrounding whitespace is stripped from the field's text.
   */
  public String getText(boolean trim) {
    return trim ? getField().getText().trim() : getField().getText();
  }

  public final TextField getField() {
    return myField;
  }

  public final BrowseButton getButton() {
    return myButton;
  }

  /**
   * Responds only when the editor was closed with OK; cancel sends no response at all, whereas
   * ForPath responds with null.
   */
  public void onBrowse(BrowserResponse In) {
    Editor ed = new Editor(getButton(), ClassNames.toTitle(getEditorTitle()), getField().getText());
    ed.display();
    if (ed.isOk()) {
      In.respond(ed.getText());
    }
  }

  public String getEditorTitle() {
    return myEditWindowTitle;
  }

  /**
   * theOriginal is assigned before initLayout runs, and createContent reads it to fill the area;
   * getText works only once createContent has created theArea.
   */
  public static class Editor extends OkCancelDialog {

    private JTextArea theArea;
    private String theOriginal;

    public Editor(JComponent forComponent, String title, String original) {
      super(forComponent, title);
      this.theOriginal = original;
      initLayout();
    }

    @Override
    public JComponent createContent() {
      theArea = new JTextArea(10, 25);
      theArea.setText(theOriginal);
      theArea.selectAll();
      return new Scrolls(theArea);
    }

    public String getText() {
      return theArea.getText();
    }
  }

  public interface BrowserResponse {
    void respond(String selection);
  }

  /**
   * Square button whose side equals the field's current preferred height. It is not focusable, so
   * clicking it does not take focus.
   */
  public class BrowseButton extends JButton {
    public BrowseButton() {
      setText("...");
      putClientProperty("Quaqua.Button.style", "square");
      setFocusable(false);
    }

    @Override
    public Dimension getPreferredSize() {
      int height = myField.getPreferredSize().height;
      return new Dimension(height, height);
    }
  }

  /**
   * Sends focus to the inner field instead of the panel.
   */
  @Override
  public void requestFocus() {
    myField.requestFocus();
  }

  /**
   * Accepts files and directories by default; a null finalButtonText makes onBrowse label the
   * approve button "OK".
   */
  public static class ForFile extends ForPath {
    public ForFile(OwnerWindow history_, String buttonText, String chooserTitle, FileFilter chooserType) {
      this(history_, buttonText, chooserTitle, JFileChooser.FILES_AND_DIRECTORIES, null, chooserType);
    }

    public ForFile(OwnerWindow history_, String buttonText, String chooserTitle) {
      this(history_, buttonText, chooserTitle, JFileChooser.FILES_AND_DIRECTORIES, null, null);
    }

    public ForFile(OwnerWindow history_, String buttonText, String chooserTitle, String finalButtonText) {
      this(history_, buttonText, chooserTitle, JFileChooser.FILES_AND_DIRECTORIES, finalButtonText, null);
    }

    public ForFile(OwnerWindow history_, String buttonText, String chooserTitle, int chooseMode, String finalButtonText,
                   FileFilter chooserType) {
      super(history_, buttonText, chooserTitle, chooseMode, finalButtonText, chooserType);
    }
  }

  /**
   * Restricts the chooser to directories unless the full constructor passes another mode.
   */
  public static class ForDirectory extends ForPath {
    public ForDirectory(OwnerWindow history_, String buttonText, String chooserTitle) {
      this(history_, buttonText, chooserTitle, JFileChooser.DIRECTORIES_ONLY, null, null);
    }

    public ForDirectory(OwnerWindow history_, String buttonText, String chooserTitle, String finalButtonText) {
      this(history_, buttonText, chooserTitle, JFileChooser.DIRECTORIES_ONLY, finalButtonText, null);
    }

    public ForDirectory(OwnerWindow history_, String buttonText, String chooserTitle, int chooseMode, String finalButtonText,
                        FileFilter chooserType) {
      super(history_, buttonText, chooserTitle, chooseMode, finalButtonText, chooserType);
    }
  }

  /**
   * Only the tooltip changes; the base constructor calls getBrowseTooltip, so this override
   * already applies during construction.
   */
  public static class ForAbstractPath extends TextFieldWithBrowse {
    public ForAbstractPath(String editWindow) {
      super(editWindow);
    }

    public ForAbstractPath() {
    }

    public ForAbstractPath(int columns, String text) {
      super(columns, text);
    }

    public ForAbstractPath(int columns) {
      super(columns);
    }

    public ForAbstractPath(int columns, TextField f) {
      super(columns, f);
    }

    @Override
    public String getBrowseTooltip() {
      return "Browse file system";
    }
  }

  public static class ForPath extends ForAbstractPath {
    private OwnerWindow myHistory;
    private String myChooserTitle;
    private String myButtonText;
    private int mySeelctiohnMode;
    private FileFilter myFilter;
    /**
     * Null unless setChooserHistoryKey is called; it is passed to showChooser on each browse.
     */
    private String myChooserHistoryKey;

    public ForPath(OwnerWindow history_, String buttonText, String chooserTitle, int chooseMode) {
      this(history_, buttonText, chooserTitle, chooseMode, null, null);
    }

    public ForPath(OwnerWindow history_, String buttonText, String chooserTitle, int chooseMode, String finalButtonText) {
      this(history_, buttonText, chooserTitle, chooseMode, finalButtonText, null);
    }

    public ForPath(OwnerWindow history_, String buttonText, String chooserTitle, int chooseMode, String finalButtonText, FileFilter filter) {
      // The buttonText argument becomes the field's initial, selected text through the
      // two-argument constructor chain.
      super(15, buttonText);
      myHistory = history_;
      myChooserTitle = chooserTitle;
      myButtonText = finalButtonText;
      mySeelctiohnMode = chooseMode;
      myFilter = filter;
    }

    public String getChooserHistoryKey() {
      return myChooserHistoryKey;
    }

    /**
     * Returns this so the call can be chained onto construction.
     */
    public ForPath setChooserHistoryKey(String chooserHistoryKey) {
      myChooserHistoryKey = chooserHistoryKey;
      return this;
    }

    @Override
    public final void onBrowse(BrowserResponse In) {
      // A new single-selection chooser is built on every browse, so no selection carries over
      // inside this class.
      JFileChooser ch = new JFileChooser();
      ch.setDialogTitle(myChooserTitle);

      String okButtonText = myButtonText != null ? myButtonText : "OK";
      if (myFilter != null) {
        ch.setFileFilter(myFilter);
      }
      ch.setApproveButtonText(okButtonText);
      ch.setMultiSelectionEnabled(false);
      ch.setFileSelectionMode(mySeelctiohnMode);

      // Needs a non-null OwnerWindow. An approve result sends the absolute path, and any other
      // result sends null, which processButtonAction treats as no change.
      if (myHistory.showChooser(ch, okButtonText, getChooserHistoryKey()) == JFileChooser.APPROVE_OPTION) {
        In.respond(ch.getSelectedFile().getAbsolutePath());
      } else {
        In.respond(null);
      }
    }
  }
}
