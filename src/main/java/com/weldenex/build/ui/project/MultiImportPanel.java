/*
 * Shows the projects held by a registry as a tree inside a labeled panel for an import dialog,
 * with a toolbar and a matching right-click menu to add, remove and mark a main project. init must
 * run once after the constructor; it wires the tree, toolbar and popup, then defaultInit seeds the
 * registry from the dialog's path. Each action changes the registry, then onModelChanged rebuilds
 * the tree and pushes a source path back to the dialog. The rebuild re-reads the registry through
 * the root node and the Module nodes.
 */
package com.weldenex.build.ui.project;

import com.weldenex.build.model.bee.importer.CannotImportProjectException;
import com.weldenex.ui.components.LabeledComponent;
import com.weldenex.ui.components.PanelWithToolbar;
import com.weldenex.ui.components.Scrolls;
import com.weldenex.ui.components.TextFieldWithBrowse;
import com.weldenex.ui.components.tree.SimpleTreeImpl;
import com.weldenex.ui.components.tree.SimpleTreeModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

import unnamed.ActionBase;
import unnamed.ActionManager;
import unnamed.ActionGroup;
import unnamed.ActionPlace;
import unnamed.AwtActions;
import unnamed.BuildDeskImportPanel;
import unnamed.MessageDialogs;
import unnamed.DefaultItem;
import unnamed.FilePath;
import unnamed.FrameContext;
import unnamed.IconLoader;
import unnamed.LogFactory;
import unnamed.MouseHandler;
import unnamed.NamedPathNode;
import unnamed.NodeDecoration;
import unnamed.ColoredNode;
import unnamed.ChildItem;
import unnamed.ProjectRegistry;
import unnamed.Theme;
import unnamed.TreeRendererRegistry;

public class MultiImportPanel extends JPanel
{
  private static final LogFactory LOG;
  private ActionManager myActions;
  private SimpleTreeImpl myTree;
  private ChildItem myRootNode;
  private BuildDeskImportPanel myDialog;
  /**
   * Registry captured in init; the root node, the Module nodes and onModelChanged all read it, so
   * it is null until init runs.
   */
  private ProjectRegistry myDepModel;
  /**
   * One group feeds both the toolbar and the popup menu, so the two offer the same actions.
   */
  private ActionGroup myToolbarGroup;
  
  static
  {
    LOG = LogFactory.getLogger("com.weldenex.build.ui.project.MultiImportPanel");
  }
  

  public MultiImportPanel(ActionManager actionManager)
  {
    this.myActions = actionManager;
  }

  public void init(BuildDeskImportPanel loaderDialog)
  {
    this.myDialog = loaderDialog;
    PanelWithToolbar pane = new PanelWithToolbar();
    this.myToolbarGroup = new ActionGroup();
    this.myToolbarGroup.addAction(new Add());
    this.myToolbarGroup.addAction(new Remove());
    this.myToolbarGroup.addSeparator();
    this.myToolbarGroup.addAction(new SetMain());
    this.myDepModel = this.myDialog.createButtonBar().getRegistry();
    
    // The root builds fresh Module wrappers from the registry on every getChildren call, so a
    // rebuild shows whatever the registry holds at that moment; an empty registry gives an empty
    // tree.
    this.myRootNode = new ChildItem(null, null)
    {
      @Override
      public List getChildren()
      {
        NamedPathNode[] array = myDepModel.getProjects();
        List result = new ArrayList(array.length);
        for (int i = 0; i < array.length; i++)
        {
          NamedPathNode projectNode = array[i];
          result.add(new Module(this, projectNode));
        }
        return result;
      }
    };
    
    this.myTree = new SimpleTreeImpl(new SimpleTreeModel(this.myRootNode), false, "ProjectImport")
    {
      @Override
      public Dimension getPreferredSize()
      {
        // Keeps room for at least five rows, each a label's height plus 4 pixels; with a 16-pixel
        // label that is 5 * 20 = 100 pixels, even when the tree holds no projects.
        int h = (new JLabel("XXX")).getPreferredSize().height;
        int minRows = 5;
        int minHeight = minRows * (h + 4);
        Dimension size = super.getPreferredSize();
        if (size.height < minHeight)
        {
          size.height = minHeight; 
        }
        
        return size;
      }
    };
    
    this.myTree.setPopupBuilder(new MouseHandler()
    {
      public void handleMouse(MouseEvent e)
      {
        // The popup uses the same action group as the toolbar and opens at the click point in the
        // clicked component.
        ActionManager working = MultiImportPanel.this.myActions;
        working.createPopup(MultiImportPanel.this.myToolbarGroup, MultiImportPanel.this.myTree).show(e.getComponent(), e.getX(), e.getY());
      }
    });
    this.myTree.setShowsRootHandles(true);
    
    this.myTree.addRendererTextInjector(new NodeDecoration.Text()
    {
      public DefaultItem decorate(ColoredNode nodeDecoratable, DefaultItem itemStyledText, boolean selected, boolean hasFocus)
      {
        // In a dark theme, a focused row that is not selected gets white text; every other case
        // keeps the text unchanged.
        if (!selected && hasFocus && Theme.LaF.isDarkTheme()) 
          return itemStyledText.withColor(Color.white);

        return itemStyledText;
      }
    });
    
    pane.setContent(new Scrolls(this.myTree));
    pane.setToolbar(this.myActions.createToolbar(this.myToolbarGroup, ActionPlace.TREE, this.myTree, true).getComponent());
    setLayout(new BorderLayout());
    add(new LabeledComponent(this.myDialog.createButtonBar().getTitle(), pane), "North");
    // Seeds the registry only after the tree exists, because defaultInit calls onModelChanged,
    // which rebuilds the tree.
    defaultInit();
  }

  public void defaultInit()
  {
    // A non-empty path from the dialog's validator is imported as the starting project, and an
    // empty one clears the registry; a failed import is only logged and skips onModelChanged.
    if (this.myDialog.createValidator().length() > 0)
    {
      try
      {
        this.myDialog.createButtonBar().getRegistry().importProject(new FilePath(this.myDialog.createValidator()));
        onModelChanged();
      }
      catch (CannotImportProjectException e)
      {
        MultiImportPanel.LOG.error(e);
      }
    
    }
    else 
    {
      this.myDialog.createButtonBar().getRegistry().clear();
      onModelChanged();
    }
  }

  private class Add extends ActionBase.Default implements AwtActions.Awt
  {
    public Add()
    {
      super("Add Project", "Add project", "/general/add.png");
    }

    @Override
    public void update(FrameContext event)
    {
      // Adding is allowed at any time, with or without a selection.
      event.setEnabled(true);
    }

    public void perform(FrameContext event)
    {
      MultiImportPanel.this.myDialog.browseForSource(new TextFieldWithBrowse.BrowserResponse()
      {
        public void respond(String path)
        {
          // A null path adds nothing, but the tree is updated either way.
          if (path != null)
          {
            addProjectFrom(Add.this, path);
          }
          
          MultiImportPanel.this.myTree.update();
        }
      });
    }

    private void addProject(String s)
    {
      try
      {
        MultiImportPanel.this.myDialog.createButtonBar().getRegistry().importProject(new FilePath(s));
        onModelChanged();
      }
      catch (CannotImportProjectException e)
      {
        MultiImportPanel.LOG.error(e);
        // Unlike the start-up import in defaultInit, a failure here is also shown to the user in
        // an error dialog.
        MessageDialogs.showError(MultiImportPanel.this.myDialog.getContext(), "Cannot Load Project", e.getMessage());
      }
    
    }

    public static void addProjectFrom(Add add, String s)
    {
      add.addProject(s);
    }
  }

  private class Remove extends ActionBase.Default implements AwtActions.Awt
  {
    public Remove()
    {
      super("Remove", "Remove project", "/general/remove.png");
    }

    @Override
    public void update(FrameContext context)
    {
      // Shown when at least one selected Module is a direct child of the root; a selection of
      // nested dependency nodes alone keeps the action hidden.
      List l = MultiImportPanel.this.myTree.getSelectedNodesOf(Module.class);
      boolean result = false;
      
      for (int i = 0; i < l.size(); i++) 
      {
        Object node = l.get(i);
        boolean visible = false;
        
        if (node instanceof Module) 
        {
          Module module = (Module) node;
          visible = module.isTopLevel();
        }
        
        result |= visible;
      }

      context.setVisible(result);
    }

    public void perform(FrameContext context)
    {
      // Removes the project of every selected Module from the registry, then rebuilds once after
      // the loop.
      List l = MultiImportPanel.this.myTree.getSelectedNodesOf(Module.class);
      
      for (int i = 0; i < l.size(); i++)
      {
        ((Module)(ChildItem)l.get(i)).removeDependency();
      }
      
      onModelChanged();
    }
  }

  private class SetMain extends ActionBase.Default implements AwtActions.Awt
  {
    public SetMain()
    {
      super("Set Main", "All paths will be relative to this main project");
    }


    @Override
    public void update(FrameContext context)
    {
      context.setIcon("/general/anchor.png");
      List l = MultiImportPanel.this.myTree.getSelectedNodesOf(Module.class);

      // Shown only for a single selected Module that is not already the main project; selecting
      // none or several hides it.
      if (l.size() == 1) 
      {
        context.setVisible(((Module) l.get(0)).canSetAsMain());
      }
      else
      {
        context.setVisible(false);
      }
    }

    /**
     * Acts on the single selected node, which update has checked is a Module that is not already
     * main.
     */
    public void perform(FrameContext context)
    {
      ((Module) MultiImportPanel.this.myTree.getSelectedNode()).setAsMain();
      // setAsMain already updates the tree; this rebuild recreates every node so the anchor icon
      // and "main" key move to the new main project.
      onModelChanged();
    }
  }

  private void onModelChanged()
  {
    // Rebuilds the tree, then syncs the dialog's source path: no projects clears it, exactly one
    // sets it to that project's location, and two or more leave it unchanged.
    myTree.rebuild(true);
    
    if (this.myDepModel.getProjects().length == 0)
    {
      this.myDialog.setSourcePath("");
    }
    else if (this.myDepModel.getProjects().length == 1)
    {
      NamedPathNode project = this.myDepModel.getProjects()[0];
      this.myDialog.setSourcePath(project.getLocation().getPath());
    }
  }

  private class Module extends ChildItem
  {
    /**
     * Registry entry shown by this node; the node's path key and all its text come from it.
     */
    private NamedPathNode dependency;

    public Module(ChildItem parent, NamedPathNode dep)
    {
      super(parent, dep.getLocation().getPath());
      this.dependency = dep;
    
    }

    @Override
    public boolean refresh()
    {
      // Rebuilds the label from scratch on each refresh: the name, then the location in the
      // default style, an ascending icon only for nodes nested under another Module, and an anchor
      // icon plus a true "main" key when this entry is the registry's main project.
      reset();
      appendText(this.dependency.getName(), true);
      addText(this.dependency.getLocation().getPath(), new DefaultItem(0, Theme.Defaults.defaultStyle()), false);
      
      if (getParent() instanceof Module)
      {
        addExtraIcon(IconLoader.loadIcon(this, "/nodes/ascending.png"));
      }
      
      setIconPath("/nodes/netbeans/java-project.png");
      
      if (MultiImportPanel.this.myDepModel.isMain(this.dependency))
      {
        addExtraIcon(IconLoader.loadIcon(this, "/general/anchor.png"));
      }
      
      setKey("main", MultiImportPanel.this.myDepModel.isMain(this.dependency));
      return super.refresh();
    }

    @Override
    public List getChildren()
    {
      // Children mirror the entry's own children, wrapped in new Modules with this node as parent,
      // so nesting goes as deep as the entries do.
      List deps = this.dependency.getChildren();
      List result = new ArrayList(deps.size());
      
      for (int i = 0; i < deps.size(); i++)
      {
        result.add(new Module(this, (NamedPathNode)deps.get(i)));
      }
      
      return result;
    }

    @Override
    public boolean isRoot()
    {
      // Both this and isTopLevel count only direct children of the panel's root node as top level.
      return getParent() == MultiImportPanel.this.myRootNode;
    }

    public boolean isTopLevel()
    {
      return getParent() == MultiImportPanel.this.myRootNode;
    }

    public void removeDependency()
    {
      // Only removes the entry from the registry; the caller must rebuild the tree for the node to
      // disappear.
      MultiImportPanel.this.myDepModel.removeProject(this.dependency);
    }
    
    public void setAsMain()
    {
      MultiImportPanel.this.myDepModel.setCurrent(this.dependency);
      MultiImportPanel.this.myTree.update();
    }
    
    public boolean canSetAsMain()
    {
      return !MultiImportPanel.this.myDepModel.isMain(this.dependency);
    }
  }
}
