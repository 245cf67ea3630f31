package unnamed;

/**
 * Maintains highlighting for an entire project.
 */
public class ProjectHighlighter implements Disposable, ProblemsProvider
{
	private BuildProject project;

	private Executor scheduler;

	private HighlightingUpdater highlightJob;

	private CaretModel caretModel;

	private DispatchContext documentManager;

	private DisposableSet listeners = new DisposableSet(HighlightListener.class);

	private EditorManager editorManager;

	public ProjectHighlighter(DispatchContext fileManager, EditorManager editorManager)
	{
		this.documentManager = fileManager;
		this.editorManager = editorManager;
	}

	/**
	 * Registers the highlighter on the project, ties its disposal and the single-thread queue's
	 * disposal to the project, then starts an initial refresh in a read action.
	 */
	public void install(BuildProject buildProject)
	{
		project = buildProject;

		/* Add this object so we can query the Highlighter from the
		 * buildProject. */
		buildProject.putData(ProblemsProvider.class, this);

		scheduler = new TaskQueue("Project highlighter", 1, true, false);

		Disposer.register(buildProject, this);
		Disposer.register(this, scheduler);

		Lifecycle listener = new Lifecycle()
		{
			public void start()
			{
			}

			public void stop()
			{
				stopHighlighting();
			}
		};
		documentManager.addListener(listener, project);

		caretModel = project.getProcessor();

		caretModel.addListener(new ProcessingListener()
		{
			public void beforeAction(ElementAction element)
			{
				// Any running pass is cancelled before a write so it does not read a model that is
				// being changed.
				if (element instanceof WriteAction)
				{
					stopHighlighting();
				}
			}

			public void afterAction(ElementAction element)
			{
			}
		}, this);
		final ChangeListener changeListener = new ChangeListener();

		/* Start receiving updates when the project changes. */
		project.addListener(changeListener, new Dispatcher.Source(), buildProject);

		/*
		 * Also refresh when the editor manager reports a change.
		 */
		editorManager.addListener(changeListener, new Dispatcher.Source(), buildProject);
		/*
		 * Run an initial refresh.
		 */
		new ReadAction(buildProject)
		{
			@Override
			public void run()
			{
				refresh();
			}
		}.schedule();
	}

	public void refresh()
	{
		highlight(false);
	}

	/**
	 * skipUpdate is true on retries so listeners are not notified again on every 200 ms retry.
	 */
	private void highlight(boolean skipUpdate)
	{
		if (!skipUpdate)
		{
			fireUpdate();
		}

		/*
		 * Start highlighting if the caret model is not busy and the
		 * document manager is ready; otherwise try again later.
		 */
		scheduler.executeWithDelay(new QueuedJob("highlightRequest")
		{
			@Override
			public void run()
			{
				// Retries every 200 ms for as long as the caret model is busy or documents are not
				// ready, with no limit on attempts.
				if (caretModel.hasPending() || !documentManager.isReady())
				{
					/* Either we're currently doing something, or we're
					 * initializing the documents. So we'll have to wait. */
					highlight(true);
				}
				else
				{
					startHighlighting();
				}
			}
		}, 200);
	}

	private void startHighlighting()
	{
		highlightJob = new HighlightingUpdater(project);

		highlightJob.update(new Runnable()
		{
			public void run()
			{
				/* Update the tree. */
				fireUpdate();

				// A pass that completes without a result schedules another attempt.
				if (getResult() == null)
				{
					/*
					 * No result yet, so schedule another pass later.
					 */
					highlight(true);
				}
			}
		});
	}

	/**
	 * Safe to call when no pass is running; the job reference is cleared so getResult returns null
	 * afterwards.
	 */
	private void stopHighlighting()
	{
		if (highlightJob != null)
		{
			highlightJob.cancel();
			highlightJob = null;
		}
	}

	private void fireUpdate()
	{
		HighlightListener[] listeners = (HighlightListener[]) this.listeners.toArray();

		for (int i = 0; i < listeners.length; i++)
		{
			listeners[i].perform();
		}
	}

	public HighlightResult getResult()
	{
		return (highlightJob == null ? null : highlightJob.getResult());
	}

	public void schedule(HighlightListener action, Disposable parent)
	{
		listeners.register(action, parent);
	}

	public void dispose()
	{
	}

	/**
	 * Listens for changes in the project, and requests a full update of the
	 * project unless the event is an error or event-type event.
	 */
	private class ChangeListener implements ChangeHandler
	{
		/**
		 * Error and event-type events are ignored so that refreshes do not trigger further
		 * refreshes from their own reports.
		 */
		public void onChange(ModelElementEvent event)
		{
			if (event instanceof ErrorBase.Event)
			{
			}
			else if (event instanceof EventTypes.Event)
			{
			}
			else
			{
				refresh();
			}
		}
	}

	public static ProblemsProvider getHighlighter(BuildProject buildProject)
	{
		if (buildProject == null)
		{
			return null;
		}
		return (ProblemsProvider) buildProject
				.getData(ProblemsProvider.class);
	}
}
