/*
 * Builds the Swing page where a build project's launching and packaging settings are edited, as a
 * "Launching" and a "Packaging" column of titled blocks. Each editor is bound to one setting of
 * the project's launcher model and is recorded in myUpdatables, either by hand or through
 * MyBlock.addNextLabeled. read() loads every recorded binding from the model, and write() stores
 * them back; the page's DocumentUpdater calls write() on refresh. init(project) must run before
 * getContent(), because the block builders dereference myProject and myWs.
 */
package com.weldenex.build.packaging;

import com.weldenex.build.ui.content.PageWithBlocks;
import com.weldenex.build.ui.content.TwoPanelSplitter;
import com.weldenex.platform.application.components.UiState;
import com.weldenex.ui.components.LabeledComponent;
import com.weldenex.ui.components.SmallLabel;
import com.weldenex.ui.components.TextField;
import com.weldenex.ui.components.TextFieldWithBrowse;
import com.weldenex.ui.components.TextWithLabels;
import com.weldenex.ui.components.block.Block;
import com.weldenex.ui.components.config.ConfigBlock;
import com.weldenex.ui.components.config.ConfigBox;
import com.weldenex.ui.components.treeModel.ModelCheckBox;
import com.weldenex.ui.components.treeModel.ModelTextField;
import com.weldenex.ui.components.treeModel.ModelTextFieldWithBrowse;
import com.weldenex.ui.components.treeModel.ModelTextIntField;

import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

import unnamed.AntSettings;
import unnamed.BrowseFieldEditor;
import unnamed.BrowseResponseHandler;
import unnamed.BuildProject;
import unnamed.ComponentColumn;
import unnamed.DocumentUpdater;
import unnamed.ModelElement;
import unnamed.FieldOwner;
import unnamed.FocusUtil;
import unnamed.IconItem;
import unnamed.IconLoader;
import unnamed.LauncherSettings;
import unnamed.MacOsSettings;
import unnamed.ModelBinding;
import unnamed.ModelContext;
import unnamed.OwnerWindow;
import unnamed.PathSetting;
import unnamed.PageTheme;
import unnamed.WindowsSettings;
import unnamed.WorkingDirBrowser;

/**
 * Page with two columns of configurable blocks; it keeps one flat list of model bindings that read
 * and write walk in registration order.
 */
public class PackagingPage extends PageWithBlocks {


  /**
   * Raw list of ModelBinding objects, filled while getContent builds the blocks. read and write
   * cast every entry, so adding anything else would throw ClassCastException there.
   */
  private ArrayList myUpdatables = new ArrayList();
  /**
   * The owner window given to the constructor, passed to every file browse editor on this page.
   */
  private OwnerWindow myChooserHistory;
  private TwoPanelSplitter myContent;
  /**
   * Created at the start of getContent, before any block, because every MyBlock constructor
   * captures it in its ModelContext.
   */
  private DocumentUpdater myUpdater;
  private BuildProject myProject;
  /**
   * Host settings from init; each block gets its UiState together with a string id.
   */
  private AntSettings myWs;

  public PackagingPage(OwnerWindow wizard) {
    super(PageTheme.Defaults.defaultColorPurple(), PageTheme.Defaults.defaultHoverColor());
    // Kept so each BrowseFieldEditor.ForFile opened from this page shares the same owner window.
    myChooserHistory = wizard;
  }

  public IconItem getHeaderInfo() {
    return new IconItem(IconLoader.loadIcon(this, "/pages/packagingPage.png"), "Define Installation and Launching");
  }

  public JComponent getContent() {
    // Refresh writes the whole page back to the model, so an edit in one field flows through
    // write() into every binding.
    myUpdater = new DocumentUpdater("Packaging page") {
      public void refresh() {
        PackagingPage.this.write();
      }

      public ModelElement getContext() {
        return PackagingPage.this.getProject();
      }
    };


    // Assigned before the config boxes are made, since the MyConfigBox constructor passes
    // myContent to its superclass.
    myContent = new TwoPanelSplitter() {
      public void openMe(FieldOwner.Child child) {
        // Hands the splitter itself, not the child, to the page's openMe.
        PackagingPage.this.openMe(this);
      }
    };
    // Block order here is the display order, and also the order of registration in myUpdatables.
    MyConfigBox leftBox = new MyConfigBox();
    leftBox.addNext(createStartup());
    leftBox.addNext(createVMOptions());
    leftBox.addNext(createIcons());
    leftBox.addNext(createNativeSpash());

    MyConfigBox rightBox = new MyConfigBox();
    rightBox.addNext(createIdentity());
    rightBox.addNext(createWrapping());
    rightBox.addNext(createWindowsInstaller());

    myContent.init(leftBox, "Launching", rightBox, "Packaging", getHeaderBg());

    return myContent;
  }

  private MyBlock createIcons() {
    MyBlock block = new MyBlock("Icons", "packaging-icons", myWs.getUiState());

    // The same local is reused for the Windows ICO and Mac ICNS path settings.
    PathSetting ws = getWasp().getWindows().getIcoFile();
    BrowseFieldEditor browseIco = new BrowseFieldEditor.ForFile(myChooserHistory, ws,
      block.getUiConfig(), "Pick ICO file", new IcoFilter());

    ws = getWasp().getMac().getIcnsFile();

    BrowseFieldEditor browseIcns = new BrowseFieldEditor.ForFile(myChooserHistory, ws,
          block.getUiConfig(), "Pick ICNS file", new FileFilter() {

      public boolean accept(File f) {
        // Directories pass so the chooser can navigate. The name is upper-cased first, so
        // "app.Icns" becomes "APP.ICNS" and matches.
        return f.isDirectory() || f.getName().toUpperCase().endsWith(".ICNS");
      }

      public String getDescription() {
        return "Mac .icns file";
      }
    });
    block.addNextLabeled("Windows .ico file", "", browseIco.getField(), browseIco);
    block.addNextLabeled("Mac .icns file", "", browseIcns.getField(), browseIcns);


    return block;
  }

  private MyBlock createIdentity() {
    MyBlock block = new MyBlock("Identity", "packaging-identity", myWs.getUiState());
    ModelTextField productName = new ModelTextField(block.getUiConfig(), getWasp().getProductName());
    ModelTextField manufacturerName = new ModelTextField(block.getUiConfig(), getWasp().getManufacturer());
    ModelTextField copyright = new ModelTextField(block.getUiConfig(), getWasp().getCopyright());
    ModelTextField version = new ModelTextField(block.getUiConfig(), getWasp().getVersion());

    block.addNextLabeled("&Product name", "", productName, productName);
    block.addNextLabeled("&Manufacturer name", "", manufacturerName, manufacturerName);
    block.addNextLabeled("&Copyright text", "", copyright, copyright);
    block.addNextLabeled("&Version text", "", version, version);
    return block;
  }


  private MyBlock createNativeSpash() {
    MyBlock block = new MyBlock("Native Splash (Windows)", "packaging-native-splash", myWs.getUiState());


    PathSetting ws = getWasp().getSplash();
    BrowseFieldEditor.ForFile splash = new BrowseFieldEditor.ForFile(myChooserHistory, ws,
          block.getUiConfig(), "Select Splash File", new BmpFilter());


    // This field takes the updater and the block's parent view directly rather than a
    // ModelContext. Its value is the splash timeout in milliseconds, as the label says.
    ModelTextIntField splashTime = new ModelTextIntField(myUpdater, getWasp().getSpashTime(), block.getParentView(), this);

    block.addNextLabeled("&Splash file", "", splash.getField(), splash);
    block.addNextLabeled("S&how timeout", "(milliseconds)", splashTime, splashTime);
    return block;
  }


  private MyBlock createWrapping() {
    MyBlock block = new MyBlock("Wrapping", "packaging-wrapping", myWs.getUiState());
    ModelTextField name = new ModelTextField(block.getUiConfig(), getWasp().getPackageFileName());
    PathSetting ps = getWasp().getWindows().getInstallerImageHeader();
    new BrowseFieldEditor.ForFile(myChooserHistory, ps,
          block.getUiConfig(), "Select Installer Header Image", new BmpFilter());

    // The license file chooser gets a null filter, so no file type restriction is passed.
    ps = getWasp().getEULA();
    BrowseFieldEditor.ForFile browseEula = new BrowseFieldEditor.ForFile(myChooserHistory, ps,
          block.getUiConfig(), "Select End-User License Agreement File", null);

    block.addNextLabeled("&Distributive name", "(installer/zips will have this name)", name, name);
    block.addNextLabeled("License &agreement file", "will be shown in installer", browseEula.getField(), browseEula);
    return block;
  }

  private MyBlock createVMOptions() {
    MyBlock block = new MyBlock("VM Options", "packgaing-vm-options", myWs.getUiState());

    ModelTextField xmsField = new ModelTextField(block.getUiConfig(), getWasp().getXms());
    // Four columns keep the heap fields narrow enough that both sit on one row with the assertions
    // box.
    xmsField.setColumns(4);
    // The heap fields sit inside TextWithLabels in a plain panel, not in a labeled row, so they
    // must be registered here to be read and written.
    myUpdatables.add(xmsField);
    ModelTextField xmxField = new ModelTextField(block.getUiConfig(), getWasp().getXmx());
    xmxField.setColumns(4);
    myUpdatables.add(xmxField);
    // Wraps the field between an "Xms" caption and an "MB" unit label.
    TextWithLabels xms = new TextWithLabels("Xms", "MB", xmsField);

    TextWithLabels xmx = new TextWithLabels("Xmx", "MB", xmxField);
    ModelCheckBox enableEa = new ModelCheckBox("Enable &assertions", block.getUiConfig(), getWasp().isEa());

    ModelTextFieldWithBrowse customVmOptions = new ModelTextFieldWithBrowse(block.getUiConfig(), getWasp().getCustomVmOptions());

    ModelTextField javaVersion = new ModelTextField(block.getUiConfig(), getWasp().getJavaVersion());
    ModelCheckBox jdkRequired = new ModelCheckBox("&JDK is required", block.getUiConfig(), getWasp().isRunUnderJdk());

    ComponentColumn box2 = new ComponentColumn();
    // A nested block inside VM Options whose panel is box2. It is given this block's parent view,
    // as the JVM Lookup and JRE sub-blocks are.
    Block.SubBlock macSettings = new Block.SubBlock("Mac Options", box2.getPanel(), false, "packaging-mac-options", myWs.getUiState());
    macSettings.setParentView(block.getParentView());

    MacOsSettings mac = getWasp().getMac();
    // getUiConfig(macSettings) gives a context with the same updater and owner but the Mac
    // sub-block as parent.
    ModelCheckBox menuBar = new ModelCheckBox("&Screen menu bar", block.getUiConfig(macSettings), mac.isScreenMenu());
    ModelCheckBox brushedMetal = new ModelCheckBox("\"Brushed &Metal\" look", block.getUiConfig(macSettings), mac.isBrushedMetal());
    ModelTextField xdockName = new ModelTextField(block.getUiConfig(macSettings), mac.getApplicationDockName());

    JPanel p1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
    p1.add(xms);
    p1.add(Box.createHorizontalStrut(4));
    p1.add(xmx);
    p1.add(Box.createHorizontalStrut(4));
    p1.add(enableEa);

    block.addNext(p1);
    // The browse component is the visible part, but the binding registered is the model field
    // inside it.
    block.addNextLabeled("Additional &VM Options", "", customVmOptions, customVmOptions.getModelField());

    JPanel jvmLookup = new JPanel(new FlowLayout(FlowLayout.LEFT));
    Block.SubBlock jvmSettings = new Block.SubBlock("JVM Lookup", jvmLookup, false, "packaging-jvm-lookup", myWs.getUiState());
    jvmSettings.setParentView(block.getParentView());

    jvmLookup.add(new LabeledComponent("Re&quired Java Version", javaVersion));
    // Fields placed in a sub-block bypass addNextLabeled, so they are registered here by hand.
    myUpdatables.add(javaVersion);

    jvmLookup.add(new LabeledComponent(" ", jdkRequired));
    myUpdatables.add(jdkRequired);

    block.addNext(jvmSettings);

    box2.addLabeled("Name in &Dock", "", xdockName);
    myUpdatables.add(xdockName);
    // The check boxes outside labeled rows too, or they show their defaults and write them back.
    myUpdatables.add(enableEa);
    myUpdatables.add(menuBar);
    myUpdatables.add(brushedMetal);
    JPanel menuP = new JPanel(new FlowLayout(FlowLayout.LEFT));
    menuP.add(menuBar);
    menuP.add(Box.createHorizontalStrut(4));
    menuP.add(brushedMetal);
    box2.addComponent(menuP);

    block.addNext(macSettings);
    return block;
  }

  private MyBlock createWindowsInstaller() {
    MyBlock block = new MyBlock("Windows Installer", "packging-windows-installer", myWs.getUiState());
    WindowsSettings iss = getWasp().getWindows();
    BrowseFieldEditor.ForFile browseInstaller = new BrowseFieldEditor.ForFile(myChooserHistory, iss.getInstallerIco(),
          block.getUiConfig(), "Pick Windows Installer Icon", new IcoFilter());
    myUpdatables.add(browseInstaller);
    BrowseFieldEditor.ForFile browseUninstaller = new BrowseFieldEditor.ForFile(myChooserHistory, iss.getUninstallerIco(),
          block.getUiConfig(), "Pick Windows Uninstaller Icon", new IcoFilter());
    myUpdatables.add(browseUninstaller);

    block.addNextLabeled("I&nstaller icon", "", browseInstaller.getField(), browseInstaller);
    block.addNextLabeled("&Uninstaller icon", "", browseUninstaller.getField(), browseUninstaller);
    // An HTML label lets Swing wrap the long note instead of widening the block.
    block.getBox().addSpanning(new SmallLabel("<html>" +
            "Please note that both files should have the same number of icons, size and color depth" +
            "</html>"),2,1);
    return block;
  }


  private MyBlock createStartup() {
    MyBlock block = new MyBlock("Startup", "packaging-startup", myWs.getUiState());
    ModelTextField launcherName = new ModelTextField(block.getUiConfig(), getWasp().getLauncherName());

    // Browse opens a BrowseResponseHandler for the current project, anchored on the field's browse
    // button and reporting through the response.
    ModelTextFieldWithBrowse jarField = new ModelTextFieldWithBrowse(block.getUiConfig(), getWasp().getStartJar()) {
      public void onBrowse(TextFieldWithBrowse.BrowserResponse response) {
        String[] result = new String[1];
        new BrowseResponseHandler(this, PackagingPage.this.getProject(), getButton(), response).show();
      }
    };

    // Same pattern as the jar field, but the working directory is picked by WorkingDirBrowser.
    ModelTextFieldWithBrowse workingDir = new ModelTextFieldWithBrowse(block.getUiConfig(), getWasp().getWorkingDir()) {
      public void onBrowse(TextFieldWithBrowse.BrowserResponse response) {
        String[] result = new String[1];
        new WorkingDirBrowser(this, PackagingPage.this.getProject(), getButton(), response).show();
      }
    };

    ComponentColumn jreSubBox = new ComponentColumn();
    Block.SubBlock jreBundling = new Block.SubBlock("JRE Bundling (Windows)", jreSubBox.getPanel(), false, "jre-bundling", myWs.getUiState());
    // The check box uses the block's context, while the JRE path editor below uses the JRE
    // sub-block's context.
    final ModelCheckBox bundleJre = new ModelCheckBox("&Bundle JRE", block.getUiConfig(), getWasp().getWindows().isJreBundled());
    myUpdatables.add(bundleJre);

    final BrowseFieldEditor.ForFile jreFile =
      new BrowseFieldEditor.ForFile(myChooserHistory, getWasp().getWindows().getBundledJrePath(),
        block.getUiConfig(jreBundling), "Pick JRE Home or Zipped JRE", 2, null);
    // The path field starts enabled only when the model says the JRE is bundled. From then on the
    // listener below keeps it in step with the check box.
    jreFile.getField().getField().setEnabled(getWasp().getWindows().isJreBundled().getTypedValue());
    myUpdatables.add(jreFile);
    bundleJre.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        TextField f = jreFile.getField().getField();
        // Checking the box enables the path field, selects its text and focuses it so a path can
        // be typed at once; unchecking only disables it.
        f.setEnabled(bundleJre.isSelected());
        if (bundleJre.isSelected()) {
          f.selectAll();
          FocusUtil.focusComponent(f);
        }
      }
    });

    block.addNextLabeled("&Launcher file name", "", launcherName, launcherName);
    block.addNextLabeled("Startable &jar", "that will be started by native launcher", jarField, jarField.getModelField());
    block.addNextLabeled("&Working dir", "", workingDir, workingDir.getModelField());


    // The check box and path row go into the sub-block's column, not through addNextLabeled, so
    // they rely on the manual registrations above.
    jreSubBox.addComponent(bundleJre );
    jreSubBox.addLabeled("Take &JRE from", "either JRE home or zipped JRE", jreFile.getField());
    jreBundling.setParentView(block.getParentView());

    block.addNext(jreBundling);
    return block;
  }


  /**
   * The updater is suspended while values load, so field changes made by read() do not trigger
   * refresh and write() half-loaded values back. The finally block resumes it even if a binding
   * throws.
   */
  public void read() {
    myUpdater.setSuspended(true);
    try {
      for (int i = 0; i < myUpdatables.size(); i++) {
        ModelBinding updatable = (ModelBinding) myUpdatables.get(i);
        updatable.read();
      }
    } finally {
      myUpdater.setSuspended(false);
    }
  }

  /**
   * Pushes every binding to the model in registration order, with no suspension; the updater's
   * refresh calls this.
   */
  public void write() {
    for (int i = 0; i < myUpdatables.size(); i++) {
      ModelBinding updatable = (ModelBinding) myUpdatables.get(i);
      updatable.write();
    }
  }


  public BuildProject getProject() {
    return myProject;
  }

  public String getTitle() {
    return "Packaging";
  }


  /**
   * Stores the project and its host settings before build(), so later block construction can read
   * UiState and the launcher model.
   */
  public void init(BuildProject project) {
    myProject = project;
    myWs = project.getHost();
    build();
  }


  /**
   * A titled vertical block that also registers itself as a binding. Its own read does nothing and
   * write returns false, so it only adds itself to myUpdatables.
   */
  class MyBlock extends ConfigBlock.Vertical implements ModelBinding {
    private ModelContext myUiConfig;

    public MyBlock(String title, String id, UiState uiState) {
      super(title, null, id, uiState, true);
      myUpdatables.add(this);
      // Context shared by this block's plain fields: the page's updater, the block's parent view
      // and the page as owner.
      myUiConfig = new ModelContext(myUpdater, getParentView(), PackagingPage.this);
    }

    public void addNext(JComponent component) {
      myBox.addComponent(component);
    }

    /**
     * Places a captioned row and registers its binding. A null binding shows the component without
     * binding it to the model.
     */
    public void addNextLabeled(String label, String comment, JComponent component, ModelBinding binding) {
      myBox.addLabeled(label, comment, component);
      if (binding != null) {
        myUpdatables.add(binding);
      }
    }

    public void read() {
    }

    public boolean write() {
      return false;
    }

    public ModelContext getUiConfig() {
      return myUiConfig;
    }

    /**
     * Makes a new context on each call with the same updater and owner, but the given parent, so
     * sub-block fields attach to that sub-block.
     */
    public ModelContext getUiConfig(FieldOwner.Parent parent) {
      return new ModelContext(myUiConfig.getUpdater(), parent, myUiConfig.getOwner());

    }
  }

  /**
   * Goes through getProject each call, so it needs init to have set the project first.
   */
  private LauncherSettings getWasp() {
    return getProject().getWaspModel();
  }


  /**
   * Column container for blocks, tied to the page's splitter through its constructor.
   */
  private class MyConfigBox extends ConfigBox {

    public MyConfigBox() {
      super(myContent);
    }

    /**
     * Adds the block to the column, then makes this box the block's parent view.
     */
    public void addNext(MyBlock block) {
      getBox().addComponent(block);
      block.setParentView(this);
    }


  }

  /**
   * Accepts directories and names ending in .bmp, .png, .gif or .jpg, compared upper-cased so the
   * case of the extension does not matter.
   */
  private static class PictureFilter extends FileFilter {
    public boolean accept(File f) {
      String uc = f.getName().toUpperCase();
      return f.isDirectory() || uc.endsWith(".BMP") || uc.endsWith(".PNG") || uc.endsWith(".GIF") || uc.endsWith(".JPG");
    }

    public String getDescription() {
      return "Picture file (png,bmp,jpg,gif)";
    }
  }

  /**
   * Accepts directories and .bmp files in any letter case; used for the native splash and
   * installer header choosers.
   */
  private static class BmpFilter extends FileFilter {
    public boolean accept(File f) {
      return f.isDirectory() || f.getName().toUpperCase().endsWith(".BMP");
    }

    public String getDescription() {
      return "Bitmap file (.bmp)";
    }
  }


  /**
   * Accepts directories and .ico files in any letter case; used for the Windows icon and installer
   * icon choosers.
   */
  private static class IcoFilter extends FileFilter {
    public boolean accept(File f) {
      return f.isDirectory() || f.getName().toUpperCase().endsWith(".ICO");
    }

    public String getDescription() {
      return "Windows .ico file";
    }
  }
}
