/*
 * Builds the Run page for a project. Two option blocks, Ant options and build options, sit above
 * an output console hosting a RunLog, and a RunProgressPanel runs along the bottom. The panel's
 * start hands this page and the window to a ProjectRunTask. saveAndStart saves the project and
 * then calls startProcess. That picks a BuildRunner, records the enabled targets and runs it with
 * a listener that forwards each process event to the progress panel and the log. After a zero exit
 * code the page appends links to the target outputs that exist, and the tab shows a progress icon
 * while the build runs.
 */
package com.weldenex.build.run;

import com.weldenex.build.run.optional.FlowOptionsPanel;
import com.weldenex.build.ui.content.PageWithBlocks;
import com.weldenex.platform.save.CannotSaveException;
import com.weldenex.ui.components.AsyncProgress;
import com.weldenex.ui.components.NonOpaquePanel;
import com.weldenex.ui.components.Wrapper;
import com.weldenex.ui.components.block.RoundBlock;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JPanel;

import unnamed.ActionManager;
import unnamed.AntBuildRunner;
import unnamed.AntLauncherSettings;
import unnamed.AntSettings;
import unnamed.BuildProject;
import unnamed.BuildRunner;
import unnamed.ComponentColumn;
import unnamed.ConfigOwner;
import unnamed.EdtUtils;
import unnamed.EnvironmentFlags;
import unnamed.FilePath;
import unnamed.IconItem;
import unnamed.IconLoader;
import unnamed.MakensisLocator;
import unnamed.ModuleHelpers;
import unnamed.OwnerWindow;
import unnamed.ProcessListener;
import unnamed.ProjectRunTask;
import unnamed.ProjectSettings;
import unnamed.ProjectWindow;
import unnamed.PageTheme;
import unnamed.ViewDispatcher;

public class RunPage extends PageWithBlocks {

    private ActionManager myActions;
    private ModuleHelpers myApp;
    private BuildProject myProject;
    RunProgressPanel myProgress;
    RunLog myLog;
    /**
     * Runner of the current build; set in startProcess and cleared when the process exits, so
     * non-null means stopProcess has something to stop.
     */
    private BuildRunner myRunner;
    private RunSettingsPanel myAntOptions;
    private OwnerWindow myChooser;
    private ConfigOwner myWs;
    private AsyncProgress myProgressIcon;
    private FlowOptionsPanel myFlowOptions;
    /**
     * Targets enabled when the current run started; printSummary reads this list, so toggling
     * targets during a build does not change its summary.
     */
    private ArrayList myTargetsToBuild = new ArrayList();
    private ViewDispatcher myNavRegistry;

    public RunPage(ActionManager actions, ModuleHelpers app, OwnerWindow chooser, ConfigOwner ws, ViewDispatcher navRegistry) {
        super(PageTheme.Defaults.defaultColorGreen(), PageTheme.Defaults.defaultDisabledColor());
        myActions = actions;
        myApp = app;
        myChooser = chooser;
        myWs = ws;
        myNavRegistry = navRegistry;
    }

    /**
     * Must be called before getContent, which reads myProject and its settings.
     */
    public void init(BuildProject project) {
        myProject = project;
        build();
        myProgressIcon = new AsyncProgress("Run");
    }

    public IconItem getHeaderInfo() {
        return new IconItem(IconLoader.loadIcon(this, "/pages/runPage.png"), "Run");
    }

    public JComponent getContent() {

        final AntSettings settings = myProject.getHost();
        Insets insets = getContentBorder().getBorderInsets(this);
        // The bottom inset of the content border is reused as the gap between the centre area and
        // the progress panel.
        final int space = insets.bottom;
        JPanel panel = new NonOpaquePanel(new BorderLayout(space, space));

        myProgress = new RunProgressPanel() {

            // Start on the progress panel runs a ProjectRunTask for this page and the chosen
            // window instead of starting the runner directly.
            public void onStarted(final ProjectWindow window) {
                final RunProgressPanel panel = this;
                final ProjectRunTask task = new ProjectRunTask(RunPage.this, getProject(), window);
                task.start();
            }

            public void onStopped() {
                stopProcess();
            }
        };
        panel.add(myProgress, BorderLayout.SOUTH);

        // The page is passed as the Disposable parent, so the log's task queue is registered for
        // disposal with this page.
        myLog = new RunLog(myProject.getBuildSettings().isDemoMode(), this, myActions);

        ComponentColumn centerComponent = new ComponentColumn(0);

        Wrapper antPanel = new Wrapper();
        Wrapper buildPanel = new Wrapper();

        RoundBlock block = new RoundBlock("Ant Options", antPanel, true, "ant-options", settings.getUiState());
        block.setParentView(this);
        centerComponent.add(block);

        RoundBlock block1 = new RoundBlock("Build Options", buildPanel, false, "build-options", settings.getUiState());
        block1.setParentView(this);
        centerComponent.add(block1);

        myAntOptions = new RunSettingsPanel(myProject, myChooser, myWs, block);
        antPanel.setWrapped(myAntOptions);

        myFlowOptions = new FlowOptionsPanel(myProject, this, settings);
        buildPanel.setWrapped(myFlowOptions);

        final NonOpaquePanel centerPanel = new NonOpaquePanel(new BorderLayout(0, 0));
        centerPanel.add(centerComponent.build(), BorderLayout.NORTH);
        // The console is placed in CENTER so it takes the height left below the option blocks.
        centerPanel.add(new RoundBlock("Output Console", myLog, true, "output-console", settings.getUiState()), BorderLayout.CENTER);
        panel.add(centerPanel, BorderLayout.CENTER);

        return panel;
    }

    /**
     * Copies myRunner to a local first, since onExitProcess may clear the field at any time; stop
     * runs on a new thread so the caller does not block. Returns whether there was a runner to
     * stop.
     */
    final boolean stopProcess() {
        final BuildRunner runner = myRunner;
        if (runner != null) {
            new Thread() {

                public void run() {
                    runner.stop();
                }
            }.start();
            return true;
        } else {
            return false;
        }

    }

    /**
     * Saves the project before building. The first callback starts the build, and a
     * CannotSaveException from starting resets the progress panel with its message. The second
     * callback stops a running build or, if none is running, resets the panel with no message.
     */
    public final void saveAndStart(final ProjectWindow window) {
        myApp.save(new BuildProject[]{myProject},
                new Runnable() {
                    public void run() {
                        try {
                            startProcess(window);
                        } catch (CannotSaveException e) {
                            myProgress.resetStart(e.getMessage());
                        }
                    }
                }, new Runnable() {

                    public void run() {
                        if (!stopProcess()) {
                            myProgress.resetStart(null);
                        }
                    }
                }, false, false, true, null, null);
    }

    private void startProcess(ProjectWindow window) throws CannotSaveException {
        // Demo mode uses AntBuildRunner, otherwise AntLauncherSettings; the log also follows demo
        // mode when reporting CreateProcess errors.
        if (myProject.getBuildSettings().isDemoMode()) {
            myRunner = new AntBuildRunner(myProject, myWs);
        } else {
            myRunner = new AntLauncherSettings(myProject, myWs);
        }
        // On Windows the build also receives the makensis path as a -D property argument.
        if (EnvironmentFlags.IS_WINDOWS) {
            String property = BuildRunner.formatArgument("-Dmakensis.path=" + MakensisLocator.getPath());
            myRunner.addArguments(new String[]{property});
        }

        // The progress icon stays on this page's tab until onExitProcess clears it.
        EdtUtils.runOnEdtOrWait(new Runnable() {
            public void run() {
                getTabs().setIcon(RunPage.this, myProgressIcon);
            }
        }, false);

        ProjectSettings[] targets = myProject.getTargetSettings().getTargets();
        myTargetsToBuild.clear();
        // Disabled targets are skipped: with targets A, B (disabled) and C, the list becomes A, C.
        for (int i = 0; i < targets.length; i++) {
            if (!targets[i].isDisabled()) {
                myTargetsToBuild.add(targets[i]);
            }
        }

        // Each event goes to the progress panel first, then to the log.
        myRunner.run(window, new ProcessListener() {
            public void onOutputString(String string) {
                myProgress.onOutputString(string);
                myLog.onOutputString(string);
            }

            public void onErrorString(String string) {
                myProgress.onErrorString(string);
                myLog.onErrorString(string);
            }

            public void onException(Throwable e) {
                myProgress.onException(e);
                myLog.onException(e);
            }

            public void onExitProcess(int returnCode) {
                myProgress.onExitProcess(returnCode);
                myLog.onExitProcess(returnCode);
                // Cleared before the summary, so a stop request after exit finds nothing to stop.
                myRunner = null;
                if (returnCode == 0) {
                    printSummary();
                }
                EdtUtils.runOnEdtOrWait(new Runnable() {
                    public void run() {
                        getTabs().setIcon(RunPage.this, null);
                    }
                }, false);
            }

            public void onProcessStart(String commandLine) {
                myProgress.onProcessStart(commandLine);
                myLog.onProcessStart(commandLine);
            }

        });

    }

    /**
     * For each recorded target, looks for an entry named after the target in the resolved build
     * output directory and keeps only those that exist; the two parallel lists hold label and path
     * at the same index.
     */
    final void printSummary() {
        FilePath buildOutputDirectory = myProject.getConfigInfo().getBuildOutputDirectory().getResolvedPath();
        ArrayList texts = new ArrayList();
        ArrayList locations = new ArrayList();
        for (int i = 0; i < myTargetsToBuild.size(); i++) {
            ProjectSettings target = (ProjectSettings) myTargetsToBuild.get(i);

            FilePath f = new FilePath(buildOutputDirectory, target.getName());
            if (f.exists()) {
                texts.add("  " + target.getName() + ": ");
                locations.add(f.getPath());
            }
        }

        // Nothing is printed when no output exists. With targets win and mac and only win present,
        // the log gets the heading, then "  win: " followed by a link to its path on one line.
        if (texts.size() > 0) {
            myLog.addPlain("\n\nPlease find your build results here:", true);
            for (int i = 0; i < texts.size(); i++) {
                String text = (String) texts.get(i);
                String location = (String) locations.get(i);
                // The label's terminate false keeps the link on the same line; the link's true
                // ends it.
                myLog.addPlain(text, false).addLink(location, true);
            }
        }

    }

    public void read() {
        myAntOptions.read();
    }

    public BuildProject getProject() {
        return myProject;
    }

    public String getTitle() {
        return "Run";
    }

    /**
     * Only the progress icon is disposed here; the log's queue is covered by its Disposer
     * registration under this page.
     */
    public void dispose() {
        myProgressIcon.dispose();
    }
}
