/*
 * Shows the JDKs of a BeeModel as a scrolling list, one row per LibraryItem, and lets navigation
 * select them. read rebuilds the backing myJdks list from getJdks and then rebuilds the tree list,
 * which reads its rows through an anonymous model over that list. Listeners on the build project
 * re-run read on typed model changes but only refresh existing rows on error events; both are
 * dispatched through Dispatcher.AwtRead. setup registers the view with a ViewDispatcher and stores
 * the parent that showView opens.
 */
package com.weldenex.build.projectSettings;

import com.weldenex.ui.components.Scrolls;
import com.weldenex.ui.components.tree.list.SimpleTreeList;
import com.weldenex.ui.components.tree.list.SimpleTreeListModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTree;

import unnamed.ModelElementEvent;
import unnamed.TreeElement;
import unnamed.Dispatcher;
import unnamed.WsTyped;
import unnamed.DiagnosticNode;
import unnamed.Theme;
import unnamed.TextInjector;
import unnamed.DefaultItem;
import unnamed.LibraryItem;
import unnamed.ValueEditor;
import unnamed.PathElement;
import unnamed.ViewDispatcher;
import unnamed.Navigable;
import unnamed.ErrorBase;
import unnamed.BeeModel;
import unnamed.FieldOwner;
import unnamed.NavigationView;
import unnamed.ChangeHandler;

public class JdkTable extends JPanel implements NavigationView, FieldOwner.Child, ValueEditor {
  private BeeModel myBee;

  /**
   * Rows read by the list model. Only read replaces its contents, and it always rebuilds the list
   * afterwards so the list matches.
   */
  private List myJdks = new ArrayList();


  private SimpleTreeList myList;
  private FieldOwner.Parent myParentView;


  /**
   * Text attributes for the trailing version and path shown on disabled JDK rows.
   */
  private static final DefaultItem GRAY = new DefaultItem(0, Theme.Defaults.defaultSubtleColor());


  public JdkTable(BeeModel bee) {
    myBee = bee;

    myList = new SimpleTreeList(new SimpleTreeListModel() {
      public int getSize() {
        return myJdks.size();
      }

      public Object getElementAt(int index) {
        return myJdks.get(index);
      }
    }, bee, "jdkTable");
    setLayout(new BorderLayout());

    add(new Scrolls(myList) {
      @Override
      public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();

        // size the view to show three rows
        if (myList.getRowCount() > 0) {
          Rectangle bounds = myList.getRowBounds(0);
          if (bounds != null) {
            d.height = bounds.height * 3;
            d.height += getHorizontalScrollBar().getPreferredSize().height + 8;
          }
        }

        return d;
      }
    }, BorderLayout.CENTER);

    myList.addRendererTextInjector(new TextInjector());

    myBee.addListener(new WsTyped() {
      @Override
      public void onTypedChange(ModelElementEvent event) {
        read();
      }
    }, new Dispatcher.AwtRead(this), myBee.getBuildProject());


    myBee.addListener(new ChangeHandler.Typed(ErrorBase.Event.class) {
      @Override
      public void onTypedChange(ModelElementEvent event) {
        myList.update();
      }
    }, new Dispatcher.AwtRead(this), myBee.getBuildProject());
  }


  /**
   * Must run before showView, since myParentView is only assigned here.
   */
  public void setup(ViewDispatcher dispatcher, FieldOwner.Parent parentView) {
    dispatcher.register(this, myBee.getBuildProject());
    myParentView = parentView;
  }

  public void read() {
    myJdks.clear();

    LibraryItem[] libraries = myBee.getJdks();
    for (int i = 0; i < libraries.length; i++) {
      myJdks.add(new JdkNode(libraries[i]));
    }

    myList.rebuild(true);
  }


  public JComponent getComponent() {
    return this;
  }


  /**
   * Returns false unconditionally. Rows are rebuilt from the model in read, so there is nothing
   * here to write or roll back.
   */
  public boolean write() {
    return false;
  }

  public void rollback() {
  }

  public JTree getTree() {
    return myList.asJTree();
  }

  public NavigationView.Response canShow(Navigable obj) {
    return obj instanceof LibraryItem ? NavigationView.Response.ACCEPT : NavigationView.Response.REJECT;
  }

  public void showView() {
    myParentView.openMe(this);
  }

  public JComponent select(Navigable libraryItem) {
    myList.select(libraryItem);
    return myList;
  }

  private class JdkNode extends TreeElement {
    private LibraryItem jdk;

    public JdkNode(LibraryItem jdk) {
      super(jdk);
      this.jdk = jdk;
    }

    @Override
    public boolean refresh() {
      DiagnosticNode.writePresentation(this, jdk, true, true);
      // Disabled JDKs get a gray suffix: version V and location P give "(V) P". A null version
      // drops the parenthesised part, and a null location drops the path.
      if (!jdk.isEnabled()) {
        String ver = jdk.getVersion();
        PathElement location = jdk.getLocation();
        append((ver != null ? "(" + ver + ") " : "") + (location == null ? "" : location.getRawPath()), GRAY, false);
      }

      return true;
    }
  }
}
