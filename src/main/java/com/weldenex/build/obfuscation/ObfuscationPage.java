package com.weldenex.build.obfuscation;

import com.weldenex.build.ui.content.PageWithBlocks;
import com.weldenex.ui.components.block.BlockBox;
import com.weldenex.ui.components.config.ConfigBlock;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import unnamed.AntSettings;
import unnamed.BuildOptions;
import unnamed.BuildProject;
import unnamed.DocumentUpdater;
import unnamed.ModelElement;
import unnamed.IconItem;
import unnamed.IconLoader;
import unnamed.KeepOptions;
import unnamed.ProjectModel;
import unnamed.PageTheme;
import unnamed.TypeDispatchVisitor;

/**
 * The obfuscation page: which jars of the layout are obfuscated, what ProGuard keeps, and whether
 * it shrinks, optimizes and repackages the obfuscated classes. Which targets obfuscate is chosen on
 * the settings page.
 */
public class ObfuscationPage extends PageWithBlocks {
  private BuildProject myProject;
  private DocumentUpdater myUpdater;
  private JCheckBox myKeepPublic;
  private JCheckBox myKeepProtected;
  private JCheckBox myShrink;
  private JCheckBox myOptimize;
  private JCheckBox myRepackage;
  private JTextArea myKeepByExtends;
  private JTextArea myKeepByImplements;
  private JTextArea myKeepByPattern;
  private javax.swing.JPanel myJars;
  private final java.util.Map myJarBoxes = new java.util.LinkedHashMap();

  public ObfuscationPage() {
    super(PageTheme.Defaults.defaultColorBrown(), PageTheme.Defaults.defaultAccentColor());
  }

  public void init(BuildProject project) {
    myProject = project;
    build();
  }

  public IconItem getHeaderInfo() {
    return new IconItem(IconLoader.loadIcon(this, "/pages/obfuscationPage.png"), "Obfuscate");
  }

  public JComponent getContent() {
    // Made here, before the fields, because addCheckBox and addList register each field with it.
    // Any edit then writes the whole page back through refresh.
    myUpdater = new DocumentUpdater("Obfuscation page") {
      public void refresh() {
        write();
      }

      public ModelElement getContext() {
        return myProject;
      }
    };
    AntSettings ws = myProject.getHost();

    ConfigBlock.Vertical jars = new ConfigBlock.Vertical("Obfuscated Jars", this, "obfuscation-jars", ws.getUiState(), true);
    myJars = new javax.swing.JPanel(new java.awt.GridLayout(0, 1));
    myJars.setOpaque(false);
    jars.getBox().addComponent(myJars);

    ConfigBlock.Vertical keep = new ConfigBlock.Vertical("Keep", this, "obfuscation-keep", ws.getUiState(), true);
    myKeepPublic = addCheckBox(keep, "Keep all &public classes and members");
    myKeepProtected = addCheckBox(keep, "Keep all p&rotected members");
    myKeepByExtends = addList(keep, "Classes extending", "one class name a line");
    myKeepByImplements = addList(keep, "Classes implementing", "one interface name a line");
    myKeepByPattern = addList(keep, "Classes matching", "one class name pattern a line, such as com.acme.api.*");

    ConfigBlock.Vertical processing = new ConfigBlock.Vertical("Processing", this, "obfuscation-processing", ws.getUiState(), true);
    myShrink = addCheckBox(processing, "&Shrink: remove unused classes and members");
    myOptimize = addCheckBox(processing, "&Optimize the bytecode");
    myRepackage = addCheckBox(processing, "Re&package obfuscated classes into one package");

    BlockBox blocks = new BlockBox();
    blocks.addNext(jars);
    blocks.addNext(keep);
    blocks.addNext(processing);
    return blocks;
  }

  private JCheckBox addCheckBox(ConfigBlock.Vertical block, String text) {
    // The "&" markers are removed, not turned into mnemonics: "&Shrink: ..." shows as "Shrink:
    // ..." with nothing underlined.
    JCheckBox box = new JCheckBox(text.replace("&", ""));
    box.setOpaque(false);
    block.getBox().addComponent(box);
    myUpdater.addItemSelectable(box);
    return box;
  }

  private JTextArea addList(ConfigBlock.Vertical block, String label, String hint) {
    JTextArea area = new JTextArea(3, 40);
    block.getBox().addLabeled(label, hint, new JScrollPane(area));
    myUpdater.addTextComponent(area);
    return area;
  }

  private KeepOptions getOptions() {
    return myProject.getBeetleModel().getGeneralOptions();
  }

  public void read() {
    // Suspended so filling the fields below does not fire refresh, which would write the values
    // straight back to the model.
    myUpdater.setSuspended(true);
    try {
      KeepOptions options = getOptions();
      myKeepPublic.setSelected(options.isKeepAllPublic());
      myKeepProtected.setSelected(options.isKeepAllProtected());
      myShrink.setSelected(options.isToShrink());
      myOptimize.setSelected(options.isToOptimize());
      myRepackage.setSelected(options.isRepackageObfuscated());
      myKeepByExtends.setText(toLines(options.getKeepByExtends()));
      myKeepByImplements.setText(toLines(options.getKeepByImplements()));
      myKeepByPattern.setText(toLines(options.getKeepByPattern()));
      // One box a jar of the layout, as the layout stands now.
      myJars.removeAll();
      // Clearing the map means write only sets jars that are in the layout at this read.
      myJarBoxes.clear();
      myProject.getFlyModel().accept(new TypeDispatchVisitor() {
        public void visitProjectModel(ProjectModel jar) {
          if (!jar.isObfuscatable()) return;
          JCheckBox box = new JCheckBox(jar.getPresentation().getText(false), jar.asObfuscatable().isObfuscated());
          box.setOpaque(false);
          myJars.add(box);
          myUpdater.addItemSelectable(box);
          myJarBoxes.put(box, jar.asObfuscatable());
        }
      }, true);
      // The panel's set of boxes changed, so it needs a new layout.
      myJars.revalidate();
    } finally {
      // In finally, so a failed read still leaves later edits being written.
      myUpdater.setSuspended(false);
    }
  }

  /**
   * Writes every field through the options' change facade, so each edit can be undone.
   */
  public void write() {
    // Every field is written on each refresh, changed or not.
    KeepOptions.ChangeFacade options = getOptions().getChangeFacade();
    options.setKeepAllPublic(myKeepPublic.isSelected());
    options.setKeepAllProtected(myKeepProtected.isSelected());
    options.setToShrink(myShrink.isSelected());
    options.setToOptimize(myOptimize.isSelected());
    options.setRepackageObfuscated(myRepackage.isSelected());
    options.getKeepByExtendsList().setFromStrings(fromLines(myKeepByExtends.getText()));
    options.getKeepByImplementsList().setFromStrings(fromLines(myKeepByImplements.getText()));
    options.getKeepByPatternList().setFromStrings(fromLines(myKeepByPattern.getText()));
    // Only jars that got a box at the last read are updated.
    for (java.util.Iterator it = myJarBoxes.entrySet().iterator(); it.hasNext();) {
      java.util.Map.Entry entry = (java.util.Map.Entry) it.next();
      ((BuildOptions) entry.getValue()).setObfuscated(((JCheckBox) entry.getKey()).isSelected());
    }
  }

  /**
   * Joins with "\n": {"a", "b"} gives "a\nb", and an empty array gives "".
   */
  private static String toLines(String[] items) {
    StringBuffer text = new StringBuffer();
    for (int i = 0; i < items.length; i++) {
      if (i > 0) text.append('\n');
      text.append(items[i]);
    }
    return text.toString();
  }

  /** The text's non-blank lines, trimmed. */
  static String[] fromLines(String text) {
    java.util.List lines = new java.util.ArrayList();
    // Splits on "\n" only. trim removes a "\r" left by pasted CRLF text, so "a\r\n\n b " gives
    // {"a", "b"}.
    String[] parts = text.split("\n");
    for (int i = 0; i < parts.length; i++) {
      if (parts[i].trim().length() > 0) lines.add(parts[i].trim());
    }
    return (String[]) lines.toArray(new String[lines.size()]);
  }

  public BuildProject getProject() {
    return myProject;
  }

  public String getTitle() {
    return "Obfuscation";
  }
}
