/*
 * Main application window that shows the RootContent and tracks one BuildProject at a time. Once a
 * project is assigned, its model change events drive the window's modified mark and its title.
 * When the project is disposed, the frame drops it and resets the title. The frame also returns
 * the project for data requests on its key and checks the project file for outside edits when the
 * window gains focus.
 */
package com.weldenex.build.ui.content;

import com.weldenex.platform.application.components.State;
import com.weldenex.platform.windowSystem.impl.AppFrameImpl;

import unnamed.AbstractApplication;
import unnamed.WorkbenchWindow;
import unnamed.BuildProject;
import unnamed.ModelElementEvent;
import unnamed.ChangeHandler;
import unnamed.Disposable;
import unnamed.Disposer;
import unnamed.DispatchContext;
import unnamed.Dispatcher;
import unnamed.ErrorBase;
import unnamed.EventTypes;
import unnamed.FilePath;
import unnamed.IconLoader;
import unnamed.ProjectOpener;
import unnamed.Theme;
import unnamed.ValueHolder;

public class BuildDeskFrame
	extends AppFrameImpl
{
	private BuildProject myProject;
	private static final String PRODUCT_TITLE = "BuildDesk";
	/**
	 * Null means no state has been applied yet, so the next setWindowModified call always does its
	 * work even when the value would match.
	 */
	private Boolean myModified;

	public BuildDeskFrame(RootContent rootContent, AbstractApplication app)
	{
		super(PRODUCT_TITLE, rootContent, app);

		build();
		setIconImage(IconLoader.loadIcon(this, "/build/app/bd32_w.png").getImage());
	}

	public RootContent getRootContent()
	{
		return (RootContent) getContent();
	}

	public void _readState(State.Read read)
	{

	}

	public void _restoreState(State.Restore restore)
	{
	}

	public BuildProject getProject()
	{
		return myProject;
	}

	public void setProject(BuildProject mod)
	{
		myProject = mod;

		// On disposal myModified is nulled first so that setWindowModified(false) is not skipped;
		// updateTitle then falls back to the bare product name because no project is assigned.
		Disposer.register(myProject, new Disposable()
		{
			public void dispose()
			{
				myProject = null;
				myModified = null;
				setWindowModified(false);
				updateTitle(false);
				myModified = null;
			}
		});
		myProject.addListener(
			new ChangeHandler()
			{
				public void onChange(ModelElementEvent event)
				{
					// Error events leave the mark unchanged, EventTypes.Event clears it, and any
					// other model change sets it.
					if (event instanceof ErrorBase.Event)
					{
						return;
					}
					else if (event instanceof EventTypes.Event)
					{
						setWindowModified(false);
					}
					else
					{
						setWindowModified(true);
					}
				}
			},
			new Dispatcher.Source(),
			myProject
		);

		setWindowModified(myProject.isModified());
	}

	public void setWindowModified(boolean b)
	{
		// Returns early when the requested state equals the one already applied.
		if (myModified != null && myModified.booleanValue() == b)
		{
			return;
		}
		// Stores the state as a root-pane client property as well as showing it in the title.
		getRootPane().putClientProperty("windowModified", b);
		updateTitle(b);
		myModified = b;
	}

	private void updateTitle(boolean b)
	{
		if (isProjectAssigned())
		{
			FilePath path = getProject().getProjectFile();
			// A native look and feel never gets the "*" prefix; otherwise a modified project's
			// title reads, for example, "*app.xml - [Main] - BuildDesk".
			String pre = Theme.LaF.isNative() ? "" : ((b) ? "*" : "");
			setTitle(pre + path.getFileName() + " - " + "[" + getProject().getModel().getName() + "] - " + PRODUCT_TITLE);
		}
		else
		{
			setTitle(PRODUCT_TITLE);
		}
	}

	public boolean isProjectAssigned()
	{
		return getProject() != null;
	}

	public void showIfNeeded()
	{
		if (!isShowing())
		{
			getApp().addListener(this);
		}
	}

	/**
	 * Returns true only when this frame sits at index 0 of the context's frame list; a frame later
	 * in the list, or one not found, gives false.
	 */
	public boolean isSaveUiStateNeeded()
	{
		BuildDeskFrame fr = null;
		DispatchContext mgr = DispatchContext.forProject(getAppContainer());
		WorkbenchWindow[] frames = mgr.getFrames();
		for (int i = 0; i < frames.length; i++)
		{
			if (frames[i] == this)
			{
				fr = i == 0 ? (BuildDeskFrame) frames[i] : null;
				break;
			}
		}
		return fr != null;
	}

	public void onFrameFocused()
	{
		if (myProject != null)
		{
			ProjectOpener.checkForExternalChanges(getAppContainer(), myProject, true, false);
		}
	}

	public Object getData(ValueHolder dataId)
	{
		// Returns the project for BuildProject.DATA_KEY, which is null when none is assigned;
		// every other key is passed to the superclass.
		if (BuildProject.DATA_KEY.equals(dataId))
		{
			return myProject;
		}
		return super.getData(dataId);
	}
}
