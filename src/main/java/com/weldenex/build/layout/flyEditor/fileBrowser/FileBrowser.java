/*
 * Browses files for a build project, starting in the project model's path. Its toolbar holds two
 * named navigation actions from the given ActionManager. File icons become a jar icon for names
 * ending in ".jar", but only when the project's isAllowed is false; otherwise every file keeps the
 * default icon. main builds a standalone frame with the browser on the left and a plain JTree on
 * the right, registered as a drop target, for trying out drags.
 */
package com.weldenex.build.layout.flyEditor.fileBrowser;

import java.awt.BorderLayout;
import java.io.File;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UnsupportedLookAndFeelException;

import unnamed.ActionGroup;
import unnamed.ActionManager;
import unnamed.ActionPlace;
import unnamed.BeeModelImpl;
import unnamed.BuildProject;
import unnamed.DnDRegistry;
import unnamed.DragEvent;
import unnamed.FilePath;
import unnamed.IconLoader;
import unnamed.ImportSource;
import unnamed.Selectable;

public class FileBrowser extends AbstractFileBrowser {

    private ActionManager myActions;
    private BuildProject myProject;

    public FileBrowser(ActionManager actions, BuildProject project) {
        // The same path becomes the default file and is opened at the end of the constructor,
        // after the toolbar exists.
        super(new File(project.getModel().getPath()));
        myProject = project;
        // Must be set before buildTollbar, which reads myActions.
        this.myActions = actions;
        buildTollbar();
        open(new File(project.getModel().getPath()));
    }

    @Override
    public Icon getFileIcon(FilePath filePath) {
        // When isAllowed is true, every file gets the default icon and jar names are not checked.
        if (myProject.isAllowed()) {
            return super.getFileIcon(filePath);
        }
        // The suffix check ignores case, so "Lib.JAR" also gets the jar icon.
        if (filePath.getName().toLowerCase().endsWith(".jar")) {
            return IconLoader.loadIcon(this, "/nodes/jar.png");
        }
        return super.getFileIcon(filePath);
    }

    public void buildTollbar() {
        ActionGroup group = new ActionGroup();
        group.addActionsByName(myActions, new String[]{
                "FileBrowser.GoToHomeDirAction",
                "FileBrowser.GoToProjectDirAction"
        });
        // The toolbar is created for ActionPlace.TOOLBAR with this browser passed as its context
        // component.
        setToolbar(myActions.createToolbar(group, ActionPlace.TOOLBAR, this, true).getComponent());
    }

    public static void main(String[] args) throws IllegalAccessException, UnsupportedLookAndFeelException, InstantiationException, ClassNotFoundException {
        JFrame frame = new JFrame();
        JPanel panel = new JPanel(new BorderLayout());
        // Passes null for the actions, since buildTollbar is overridden to empty, and browses the
        // working directory as the root of an empty project.
        FilePath dir = new FilePath(new File(System.getProperty("user.dir")));
        BuildProject project = new BuildProject(new FilePath(dir.getPath(), "demo.bdp"),
                new BeeModelImpl(dir, dir, "demo", new ImportSource.Unknown(null)));
        FileBrowser fileBrowser = new FileBrowser(null, project) {
            @Override
            public void buildTollbar() {
            }
        };
        panel.add(fileBrowser, BorderLayout.WEST);
        JTree tree = new JTree();
        panel.add(tree, BorderLayout.CENTER);
        // The drop target marks every drag event as accepted with an empty string, returns false
        // from isSelected and does nothing in its other callbacks.
        DnDRegistry.getInstance().registerDropTarget(new Selectable() {
            public boolean isSelected(DragEvent event) {
                event.setAccepted(true, "");
                return false;
            }

            public void setSelected(DragEvent event) {
            }

            public void clearSelection() {
            }
        }, tree);
        frame.getContentPane().add(panel);
        frame.setBounds(200, 300, 800, 400);
        frame.show();

    }
}
