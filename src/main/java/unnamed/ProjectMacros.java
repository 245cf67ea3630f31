/*
 * Expands a path that may contain $PROJECT_DIR$, $MODULE_DIR$ or any macro the EditorManager
 * lists, each tied to a location. Three shared static handlers cast the expander back to
 * ProjectMacros and call onProjectDir, onModuleDir or onMacro. Those hooks are empty here, for
 * subclasses to override.
 */
package unnamed;

public class ProjectMacros extends MacroExpander {
	public static final String PROJECT_DIR_MACRO = "$PROJECT_DIR$";
	public static final String MODULE_DIR_MACRO = "$MODULE_DIR$";

	/**
	 * Static and stateless, so one handler serves all instances; the cast holds because only this
	 * class's constructor registers these handlers.
	 */
	private static final MacroExpander.MacroHandler projectDirHandler = new MacroExpander.MacroHandler() {
		public void handle(final MacroExpander expander, final FileLocation location,
						   final String macro) {
			((ProjectMacros) expander).onProjectDir(macro);
		}
	};

	private static final MacroExpander.MacroHandler moduleDirHandler = new MacroExpander.MacroHandler() {
		public void handle(final MacroExpander expander, final FileLocation location,
						   final String macro) {
			((ProjectMacros) expander).onModuleDir(macro);
		}
	};

	private static final MacroExpander.MacroHandler macroHandler = new MacroExpander.MacroHandler() {
		public void handle(final MacroExpander expander, final FileLocation location,
						   final String macro) {
			((ProjectMacros) expander).onMacro(macro);
		}
	};

	public ProjectMacros(final EditorManager factory,
						 final String path,
						 final FileLocation projectLocation,
						 final FileLocation moduleLocation) {

		registerMacro(PROJECT_DIR_MACRO, projectLocation, projectDirHandler);
		registerMacro(MODULE_DIR_MACRO, moduleLocation, moduleDirHandler);
		final MacroPath[] macroPaths = factory.getMacroPaths();

		// One registration per macro path the factory reports, each with the generic handler.
		for (int i = 0; i < macroPaths.length; i++) {
			final MacroPath macroPath = macroPaths[i];
			registerMacro(macroPath.getMacro(), macroPath, macroHandler);
		}

		// Runs last, so the path is resolved against every registered macro.
		setPath(path);
	}

	public void onModuleDir(final String path) {
	}

	public void onProjectDir(final String path) {
	}

	public void onMacro(final String path) {
	}
}
