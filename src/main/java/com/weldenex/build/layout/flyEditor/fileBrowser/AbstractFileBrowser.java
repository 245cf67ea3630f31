/*
 * Browses one directory at a time as a flat list. The root's children are the shared myFiles list,
 * which open(File) refills with the directory's entries sorted directories-first by name, prefixed
 * by a ".." row when the directory has a parent. Double-clicking a row, or calling open(), goes
 * through open(int), which enters the chosen directory or, for the ".." row, moves to the parent
 * and reselects the directory just left. Both open variants run their work through
 * EdtUtils.runOnEdtOrWait. Selected rows can be dragged out as a copy of their FilePath entries,
 * the header label shows the current path, and getData answers KEY with the browser itself.
 */
package com.weldenex.build.layout.flyEditor.fileBrowser;

import com.weldenex.ui.components.PanelWithToolbar;
import com.weldenex.ui.components.Scrolls;
import com.weldenex.ui.components.tree.SimpleTreeImpl;
import com.weldenex.ui.components.tree.SimpleTreeModel;

import java.awt.BorderLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import unnamed.TreeNodeBase;
import unnamed.DataProvider;
import unnamed.DragEvent;
import unnamed.DraggingStarter;
import unnamed.DropAction;
import unnamed.DnDRegistry;
import unnamed.EditableTree;
import unnamed.EdtUtils;
import unnamed.EmptyIcon;
import unnamed.FilePath;
import unnamed.FocusableComponentProvider;
import unnamed.IconLoader;
import unnamed.TypedArray;
import unnamed.ValueHolder;

public class AbstractFileBrowser extends PanelWithToolbar implements DataProvider, DraggingStarter, FocusableComponentProvider {
    /**
     * Key for which getData returns this browser.
     */
    public final static ValueHolder KEY = new ValueHolder("FileBrowser");

    private EditableTree myTree;
    /**
     * Null until the first open(File); jumpOut and the header both check for that.
     */
    private File myCurrentDir;
    /**
     * Backs the root's children, and open(int) indexes it directly with a tree row, so the list
     * order is the row order.
     */
    private List myFiles = new ArrayList();
    private Sorter mySorter = new Sorter();
    /**
     * Directory opened by openDefault.
     */
    private File myDefaultFile;
    private TreeNodeBase myRoot;
    private HeaderRenderer myHeaderRenderer;

    public AbstractFileBrowser(File defaultFile) {
        myDefaultFile = defaultFile;
        setLayout(new BorderLayout());
        // The root returns the live myFiles list, so refilling it and calling rebuild updates the
        // tree without a new root.
        myRoot = new TreeNodeBase(null, this) {
            @Override
            public List getTreeChildren() {
                return myFiles;
            }
        };
        myTree = new SimpleTreeImpl(new SimpleTreeModel(myRoot), false, "FileBorwser");
        myTree.setStretchSelection(true);

        JPanel content = new JPanel(new BorderLayout());

        content.add(new Scrolls(myTree.asJTree()), BorderLayout.CENTER);
        myHeaderRenderer = new HeaderRenderer();
        content.add(myHeaderRenderer, BorderLayout.NORTH);
        setContent(content);
        myTree.asJTree().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Only plain double clicks open a row; the row closest to the point is used, so a
                // double click below the last row opens the last row, and -1 comes back only when
                // there are no rows.
                if (e.getClickCount() == 2 && !e.isPopupTrigger()) {
                    int row = myTree.asJTree().getClosestRowForLocation(e.getPoint().x, e.getPoint().y);
                    open(row);
                    e.consume();
                }
            }
        });
        // Registers this browser as a drag source; canStartDragging and createEventForNewDragging
        // below are its callbacks.
        DnDRegistry.getInstance().registerDragSource(this, myTree.asJTree());
    }

    public boolean canStartDragging(DropAction action, Point origin) {
        List nodes = myTree.getSelectedNodes();
        return nodes.size() > 0;
    }

    public DragEvent createEventForNewDragging(DropAction action, Point origin) {
        Set dragObject = getSelectedFiles();
        // Always a COPY, whatever action was requested; the payload is the selected FilePath set.
        return new DragEvent(DropAction.COPY, createDnDObject(dragObject));
    }

    /**
     * Every selected node is cast to FileNode, including a selected ".." row; a set means equal
     * entries are kept once.
     */
    public final Set getSelectedFiles() {
        Set result = new HashSet();
        List nodes = myTree.getSelectedNodes();
        for (int i = 0; i < nodes.size(); i++) {
            FileNode file = (FileNode) nodes.get(i);
            result.add(file.getEntry());
        }
        return result;
    }

    public TypedArray createDnDObject(Set fileSet) {
        return new TypedArray(fileSet, FilePath.class);
    }


    public void open() {
        // Only the first selected row is opened; a null or empty selection does nothing.
        int[] rows = myTree.asJTree().getSelectionRows();
        if (rows != null && rows.length > 0) {
            open(rows[0]);
        }
    }

    private void open(final int row) {
        EdtUtils.runOnEdtOrWait(new Runnable() {
            public void run() {
                // -1 is ignored, and rows that are not directories do nothing.
                if (row != -1) {
                    FileNode node = (FileNode) myFiles.get(row);
                    if (node.getFile().isDirectory()) {
                        int selectedRow = -1;
                        // The ".." row holds the current directory itself, so going up opens its
                        // parent; e.g. in /a/b it opens /a and then looks up the row for b.
                        if (isParentDirFile(node.getFile())) {
                            // Saved first because open(File) replaces myCurrentDir.
                            File oldCurrentDir = myCurrentDir;
                            open(myCurrentDir.getParentFile());
                            selectedRow = myFiles.indexOf(new FileNode(myRoot, oldCurrentDir));
                        } else {
                            open(node.getFile());
                            // indexOf returns -1 when no equal node is in the refilled list.
                            selectedRow = myFiles.indexOf(node);
                        }
                        myTree.asJTree().setSelectionRow(selectedRow);

                        int rowHeight = myTree.asJTree().getRowHeight();
                        // Row offset is row index times the fixed row height, e.g. row 3 at height
                        // 16 starts at y 48.
                        int selectedRowLoc = selectedRow * rowHeight;
                        myTree.asJTree().scrollRectToVisible(new Rectangle(0, selectedRowLoc, selectedRowLoc + rowHeight, myTree.asJTree().getWidth() - 1));
                    }
                }
            }
        }, false);
    }


    public void open(final File dir) {
        EdtUtils.runOnEdtOrWait(new Runnable() {
            public void run() {
                // Reopening the current directory leaves the list and selection untouched.
                if (dir.equals(myCurrentDir)) {
                    return;
                }
                myCurrentDir = dir;
                // A missing or non-directory target falls back to the working directory from
                // "user.dir".
                if (!dir.exists() || !dir.isDirectory()) {
                    myCurrentDir = new File(System.getProperty("user.dir"));
                }
                myFiles.clear();
                File[] temp = myCurrentDir.listFiles();
                // File.listFiles returns null when the directory cannot be listed, which is
                // treated as empty.
                File[] files = temp != null ? temp : new File[0];
                for (int i = 0; i < files.length; i++) {
                    File file = files[i];
                    myFiles.add(new FileNode(myRoot, file));
                }
                // Sorted before the ".." row is inserted, so that row stays at index 0 whatever
                // its name.
                Collections.sort(myFiles, mySorter);
                if (myCurrentDir.getParentFile() != null) {
                    // A filesystem root gets no ".." row; elsewhere index 0 is the current
                    // directory itself, which open(int) and isParentDirFile recognise by its
                    // position.
                    myFiles.add(0, new FileNode(myRoot, myCurrentDir));
                }
                myHeaderRenderer.update();
                myTree.rebuild(false);
            }
        }, false);
    }

    public void openDefault() {
        open(myDefaultFile);
    }

    public void jumpOut() {
        // Does nothing before the first open, at a filesystem root or with an empty list;
        // otherwise row 0 is the ".." row, so this goes up one level.
        if (myCurrentDir == null || myCurrentDir.getParent() == null) {
            return;
        }
        if (myFiles.size() <= 0) {
            return;
        }
        open(0);
    }

    private class HeaderRenderer extends JLabel {
        public HeaderRenderer() {
            super("   ", SwingConstants.LEFT);
            setBorder(BorderFactory.createCompoundBorder(UIManager.getBorder("TableHeader.cellBorder"), new EmptyBorder(1, 1, 1, 1)));
        }

        public void update() {
            // Shows the current directory's absolute path, or a single space before any directory
            // is opened.
            setText(myCurrentDir == null ? " " : myCurrentDir.getAbsolutePath());
        }
    }

    private class Sorter implements Comparator {
        public int compare(Object o1, Object o2) {
            FileNode fileNode1 = (FileNode) o1;
            File f1 = fileNode1.getFile();
            FileNode fileNode2 = (FileNode) o2;
            File f2 = fileNode2.getFile();
            String name1 = sortKey(f1);
            String name2 = sortKey(f2);
            // Example: directory "src" gives "0src" and file "a.txt" gives "1a.txt", so src comes
            // first; String.compareTo is case-sensitive, so "Zeta" sorts before "alpha" within
            // each kind.
            return name1.compareTo(name2);
        }

        // directories sort before files
        private String sortKey(File f1) {
            return f1.isDirectory() ? "0" + f1.getName() : "1" + f1.getName();
        }
    }

    public Object getData(ValueHolder key) {
        // Only KEY is answered; every other key gets null.
        if (KEY.equals(key)) {
            return this;
        }
        return null;
    }

    private boolean isParentDirFile(File f1) {
        if (myFiles.size() == 0) {
            return false;
        }
        // True only when f1 is the very File object held by row 0, compared by reference, and the
        // current directory has a parent, meaning a ".." row exists.
        return ((FileNode) myFiles.get(0)).getFile() == f1 && myCurrentDir != null && myCurrentDir.getParentFile() != null;
    }

    private class FileNode extends TreeNodeBase {

        private FilePath entry;

        public FileNode(TreeNodeBase parent, File file) {
            this(parent,new FilePath(file));
        }

        public FileNode(TreeNodeBase parent, FilePath entry) {
            super(parent,entry);
            this.entry = entry;
        }

        @Override
        public List getTreeChildren() {
            return children;
        }

        @Override
        public boolean doInit() {
            // The ".." row gets the text ".." and an EmptyIcon built from the folder icon; other
            // rows get their name, with the folder icon for directories and getFileIcon for files.
            resetPresentation();
            if (!isParentEntry()) {
                setText(entry.getName());
                setIcon(entry.isDirectory() ?
                        IconLoader.loadIcon(this, "/nodes/folderClosed.png")
                        : getFileIcon(entry));
            } else {
                setText("..");
                setIcon(new EmptyIcon(IconLoader.loadIcon(this, "/nodes/folderClosed.png")));
            }
            return true;
        }

        private boolean isParentEntry() {
            // Reads myCurrentDir, which open(File) sets before any FileNode is created.
            return myCurrentDir.getParentFile() != null && isParentDirFile(entry.getFile());
        }

        @Override
        public boolean isDraggable() {
            // The ".." row cannot be dragged; every other row can.
            return !isParentEntry();
        }

        public File getFile() {
            return entry.getFile();
        }

        public FilePath getEntry() {
            return entry;
        }

    }

    /**
     * Same icon for every file here; FileBrowser overrides it.
     */
    public Icon getFileIcon(FilePath filePath) {
        return IconLoader.loadIcon(this, "/nodes/file.png");
    }

    public JComponent getPreferredFocusableComponent() {
        return myTree.asJTree();
    }
}
