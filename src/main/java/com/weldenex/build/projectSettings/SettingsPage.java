/*
 * Builds the project settings page: build file and directory editors, IDE global settings with a
 * JDK list, imported-project files, generation options and build targets. getContent creates a
 * DocumentUpdater whose refresh calls save, passes it through ModelContext to the editors,
 * assembles the blocks and then calls read to fill them. read and save walk the same editors.
 * myIdeConfigPanel and myJdkTable are either real panels or empty editors, depending on the
 * project kind. init must be called before getContent, which reads the project and UI state that
 * init stores.
 */
package com.weldenex.build.projectSettings;

import com.weldenex.build.netbeans.NetBeansConfigPanel;
import com.weldenex.build.idea.IdeaConfigPanel;
import com.weldenex.build.projectSettings.targets.TargetEditor;
import com.weldenex.build.ui.content.PageWithBlocks;
import com.weldenex.platform.application.components.UiState;
import com.weldenex.ui.components.HoveredLabel;
import com.weldenex.ui.components.NonOpaquePanel;
import com.weldenex.ui.components.Scrolls;
import com.weldenex.ui.components.block.Block;
import com.weldenex.ui.components.block.BlockBox;
import com.weldenex.ui.components.block.RoundBlock;
import com.weldenex.ui.components.config.ConfigBlock;
import com.weldenex.ui.components.tree.list.SimpleTreeList;
import com.weldenex.ui.components.tree.list.SimpleTreeListModel;
import com.weldenex.ui.components.treeModel.ModelCheckBox;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

import unnamed.EditorManager;
import unnamed.ModelElementEvent;
import unnamed.OwnerWindow;
import unnamed.ModelContext;
import unnamed.Dispatcher;
import unnamed.ProjectOpener;
import unnamed.IconLoader;
import unnamed.ValueEditor;
import unnamed.ModelElement;
import unnamed.BrowseFieldEditor;
import unnamed.ViewDispatcher;
import unnamed.PageTheme;
import unnamed.BuildProject;
import unnamed.DocumentUpdater;
import unnamed.ProjectConfig;
import unnamed.ActionManager;
import unnamed.IconItem;
import unnamed.AntSettings;
import unnamed.ComponentColumn;
import unnamed.ChangeHandler;
import unnamed.LogFactory;
import unnamed.TreeElement;
import unnamed.FileNode;
import unnamed.FilePath;

public class SettingsPage extends PageWithBlocks {

  private static final LogFactory LOG = LogFactory.getLogger("com.weldenex.build.projectSettings.SettingsPage");

  private OwnerWindow myChooserHistory;
  private BrowseFieldEditor.ForDirectory myBuildDistDirectory;

  private BrowseFieldEditor.ForDirectory myTempDirectory;

  private BrowseFieldEditor.ForFile myBuildFile;



  private ActionManager myActions;
  /**
   * Created in getContent. read and every panel builder dereference it, so none of them can run
   * before getContent has created it.
   */
  public DocumentUpdater myDocumentUpdater;
  private TargetEditor myTargetEditor;


  public BuildProject myProject;
  private ValueEditor myIdeConfigPanel;
  private EditorManager myWs;

  private ViewDispatcher myNavigationRegistry;
  private AntSettings myProjectWs;
  private ValueEditor myJdkTable;
  private UiState myUiState;


  public SettingsPage(OwnerWindow editorHistory, ActionManager actions, EditorManager wsModel, ViewDispatcher navigationRegistry) {
    super(PageTheme.Defaults.defaultColorBrown(), PageTheme.Defaults.defaultAccentColor());
    myChooserHistory = editorHistory;
    myActions = actions;
    myWs = wsModel;
    myNavigationRegistry = navigationRegistry;
  }

  /**
   * Stores the project, its host settings and the UI state, which getContent and the panel
   * builders read, then calls build. Returns this for chaining.
   */
  public SettingsPage init(final BuildProject project, UiState uiState) {
    myProject = project;
    myProjectWs = myProject.getHost();
    myUiState = uiState;

    build();
    return this;
  }

  public IconItem getHeaderInfo() {
    return new IconItem(IconLoader.loadIcon(this, "/pages/settingsPage.png"), "Configure Project");
  }

  public void read() {
    // The reads run inside myDocumentUpdater.update. The IDE panel and JDK table here may be empty
    // editors when the project is neither flagged nor locked.
    myDocumentUpdater.update(new Runnable() {
      public void run() {
        myBuildFile.read();
        myBuildDistDirectory.read();
        myTempDirectory.read();
        myIdeConfigPanel.read();
        myJdkTable.read();
      }
    });
  }

  /**
   * Runs as the updater's refresh. Global SDK settings are reloaded only when the IDE panel's
   * write reports true, and the JDK table is not written here.
   */
  private void save() {
    myBuildFile.write();
    myBuildDistDirectory.write();
    myTempDirectory.write();
    if (myIdeConfigPanel.write()) {
      myProject.getModel().getSdkLoader().reloadGlobalSettings();
    }
  }

  public JComponent getContent() {
    // The updater must exist before the panel builders below, because they capture it in their
    // ModelContext objects.
    myDocumentUpdater = new DocumentUpdater("settings") {
      public void refresh() {
        save();
      }

      public ModelElement getContext() {
        return myProject;
      }
    };

    NonOpaquePanel panel = new NonOpaquePanel(new BorderLayout());

    ComponentColumn box = new ComponentColumn();
    panel.add(box.build(), BorderLayout.NORTH);

    box.add(createGenericSettingsPanel());

    // Imported-file and generation-option blocks are added only for allowed projects. The generic
    // block is always present.
    if (getProject().isAllowed()) {
      box.add(createBeeSourcePanel());
      box.add(createGenerationOptionsPanel());
    }

    ConfigBlock.Center configBlock = new ConfigBlock.Center("Build Targets", this, "build-targets", myProjectWs.getUiState());
    myTargetEditor = new TargetEditor(myProject.getTargetSettings(), myActions, configBlock.getParentView(), myNavigationRegistry, this);

    configBlock.setComponent(myTargetEditor);

    panel.add(configBlock, BorderLayout.CENTER);

    // Runs after the build file, directory, IDE and JDK editors have all been created, since read
    // dereferences each of them.
    read();

    BlockBox blocks = new BlockBox();
    blocks.addNext(panel);

    return blocks;
  }

  private JComponent createGenerationOptionsPanel() {
    ConfigBlock.Vertical block = new ConfigBlock.Vertical("Advanced Generation Options", this, "generation-options", myUiState, false);

    // This context uses the page itself as its parent view, whereas the Build Files block passes
    // its own parent view.
    ModelContext context = new ModelContext(myDocumentUpdater, this, this);
    ProjectConfig config = myProject.getConfigInfo();
    // Each check box is given one ProjectConfig property together with the shared context.
    block.getBox().add(new ModelCheckBox(context, config.checkSourceRootsForExistance()));
    block.getBox().add(new ModelCheckBox(context, config.checkIfThereIsFilesInSourceRoot()));
    block.getBox().add(new ModelCheckBox(context, config.isInstallerCompressorSet()));
    block.getBox().add(new ModelCheckBox(context, config.isHonorDependenciesOnCompile()));
    block.getBox().add(new ModelCheckBox(context, config.isUseConfiguredOutputPaths()));
    
    return block;
  }


  private JComponent createGenericSettingsPanel() {
    // One row of two cells: Build Files on the left and, for flagged or locked projects, the IDE
    // global block on the right.
    JPanel result = new NonOpaquePanel(new GridLayout(1, 2));

    ConfigBlock.Vertical block = new ConfigBlock.Vertical("Build Files", this, "build-files-settings", myProjectWs.getUiState(), true);
    ModelContext context = new ModelContext(myDocumentUpdater, block.getParentView(), this);

    ProjectConfig config = myProject.getConfigInfo();

    myBuildFile = new BrowseFieldEditor.ForFile(
        myChooserHistory, config.getBuildFile(), context, "Define Path for you Build File", null);
    block.getBox().add("Build file path", "that gets generated by BuildDesk", myBuildFile.getField());

    myBuildDistDirectory = new BrowseFieldEditor.ForDirectory(
        myChooserHistory, config.getBuildOutputDirectory(),
        context, "Define Location for Build Output", 1, null);
    block.getBox().add("Build output", "Where the build script will write results", myBuildDistDirectory.getField());

    myTempDirectory = new BrowseFieldEditor.ForDirectory(myChooserHistory, config.getBuildTempDirectory(),
                                                         context, "Define Location of Temp Files", 1, null);
    block.getBox().add("Build temp data", "For intermediate compilation files", myTempDirectory.getField());

    result.add(block);

    // Flagged projects get IntelliJ IDEA globals and locked ones get NetBeans globals; a flagged
    // project never reaches the NetBeans branch. Otherwise both editors become ValueEditor.Empty,
    // so read and save can call them without null checks.
    if (getProject().isFlagged()) {
      result.add(createIdeaGlobals(context));
    } else if (getProject().isLocked()) {
      result.add(createNetBeansGlobals(context));
    } else {
      myIdeConfigPanel = new ValueEditor.Empty();
      myJdkTable = new ValueEditor.Empty();
    }

    return result;
  }

  private JComponent createBeeSourcePanel() {
    final ComponentColumn importedConfig = new ComponentColumn();

    // Any project that is not flagged is labelled by its source's name (NetBeans, Eclipse).
    String ideName = getProject().isFlagged() ? "IntelliJ IDEA" : getProject().getModel().getSdkLoader().getName();
    String ideSettings = ideName + " Project Files";
    // Activating the label reopens the import via ProjectOpener.reloadProject.
    importedConfig.add(new HoveredLabel.EvenWhenInactive("Change Imported " + ideName + " Project") {
      public void activated() {
        ProjectOpener.reloadProject(getProject());
      }
    });

    final SimpleTreeList treeList = new SimpleTreeList(new SimpleTreeListModel() {
      private TreeElement[] myNodes;

      // myNodes is only assigned here, so getSize and getElementAt depend on buildChildren having
      // run first. Each tracked FilePath becomes one FileNode.
      public void buildChildren() {
        FilePath[] filePaths = getProject().getModel().getSdkLoader().getTrackedFiles();
        myNodes = new TreeElement[filePaths.length];
        for (int i = 0; i < filePaths.length; i++) {
          FilePath filePath = filePaths[i];
          myNodes[i] = new FileNode(this, filePath, filePath);
        }
      }

      public int getSize() {
        return myNodes.length;
      }

      public Object getElementAt(int index) {
        return myNodes[index];
      }
    }, myProject, "watched files");
    treeList.setPreferredViewableHeight(7);

    importedConfig.add("Project files", "that are currently imported and watched", new Scrolls(treeList)
      .setPreferredSizeByView(false), 1, 1);

    // Any change in the project model triggers treeList.rebuild(true) through a Dispatcher.AwtRead
    // built around treeList. The listener is registered with this page as its last argument.
    getProject().getModel().addListener(new ChangeHandler() {
      public void onChange(ModelElementEvent event) {
        treeList.rebuild(true);
      }
    }, new Dispatcher.AwtRead(new Object[]{treeList, "rebuild"}, 250L, treeList), this);

    // The block title is the IDE name plus " Project Files", for example "IntelliJ IDEA Project
    // Files" for flagged projects.
    return new RoundBlock(ideSettings, importedConfig.build(), false, "bee-import-source", myUiState);
  }

  private ConfigBlock.Vertical createNetBeansGlobals(ModelContext context) {
    ConfigBlock.Vertical result = new ConfigBlock.Vertical("NetBeans Global Data", this, "ide-settings", myProjectWs.getUiState(), true);
    // Copies the incoming context and replaces its parent view with this block's.
    ModelContext modelContext = new ModelContext(context).withParentView(result.getParentView());

    myIdeConfigPanel = new NetBeansConfigPanel(modelContext, myWs, myChooserHistory) {
      // Auto-updates are queued on the page's updater and committed right after the runnable runs,
      // so they go through the same updater as edits in the other fields.
      public void queueAutoUpdate(final Runnable runnable) {
        myDocumentUpdater.enqueue(new Runnable() {
          public void run() {
            runnable.run();
            myDocumentUpdater.commit();
          }
        });
      }
    };

    result.getBox().add(myIdeConfigPanel.getComponent());

    addJdkBlock(result);

    return result;
  }

  private ConfigBlock.Vertical createIdeaGlobals(ModelContext context) {
    ConfigBlock.Vertical ideaBlock = new ConfigBlock.Vertical("IntelliJ IDEA Global Data", this, "ide-settings", myProjectWs.getUiState(), true);
    ModelContext modelContext = new ModelContext(context).withParentView(ideaBlock.getParentView());

    // Uses the same queueing as the NetBeans panel: each runnable is enqueued, run, and then
    // followed by commit.
    myIdeConfigPanel = new IdeaConfigPanel(modelContext, myWs, myChooserHistory, true, "Pick", "Pick IntelliJ IDEA Installation") {
      @Override
      public void queueAutoUpdate(final Runnable runnable) {
        myDocumentUpdater.enqueue(new Runnable() {
          public void run() {
            runnable.run();
            myDocumentUpdater.commit();
          }
        });
      }
    };

    ideaBlock.getBox().add(myIdeConfigPanel.getComponent());

    addJdkBlock(ideaBlock);

    return ideaBlock;
  }

  /**
   * Called by both IDE builders. It replaces myJdkTable, so read sees the real table rather than
   * an empty editor.
   */
  private void addJdkBlock(ConfigBlock.Vertical ideaBlock) {
    myJdkTable = new JdkTable(getProject().getModel());
    Block.SubBlock block = new Block.SubBlock("JDK Reference", myJdkTable.getComponent(), false, "idea-jdk-list", myProjectWs.getUiState());
    ((JdkTable) myJdkTable).setup(myNavigationRegistry, block);
    ideaBlock.getBox().add(block);
    // The sub-block's parent view is set to the enclosing IDE block's after the sub-block has been
    // added.
    block.setParentView(ideaBlock.getParentView());
  }

  public String getTitle() {
    return "Settings";
  }


  public BuildProject getProject() {
    return myProject;
  }
}
