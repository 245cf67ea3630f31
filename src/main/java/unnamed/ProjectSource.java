/*
 * Describes one importable project system by name and version, and resolves its importer and
 * configuration lazily from the application container, by classes that subclasses name.
 * importProject and loadProject go through getImporter, which keeps the first service it gets.
 * Files are tracked with their modification time, optionally their full text, and a group name.
 * getChangedFiles compares files against those records, and untrackGroup or clearCaches forget
 * them.
 */
package unnamed;

import com.weldenex.build.model.bee.importer.CannotImportProjectException;
import com.weldenex.util.containers.MultiValueMap;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;

import org.jdom.Element;

public abstract class ProjectSource implements ImportSource {
	private static final LogFactory LOG = LogFactory
			.getLogger("com.weldenex.build.model.bee.importer.AbstractProjectSource");

	private String name;
	private String version;
	private String iconPath;
	private String disabledIconPath;
	public ProjectImporter importer;
	private SourceConfig config;
	private AppContainer context;
	/**
	 * Tracked file to its modification time at tracking; key order is tracking order, which
	 * getChangedFiles and getTrackedFiles follow.
	 */
	private Map fileTimestamps = new LinkedHashMap();
	/**
	 * Full UTF-8 text, not a digest, of files tracked with checkHashing; compared with the current
	 * text to ignore touches without edits.
	 */
	private Map fileHashes = new LinkedHashMap();
	/**
	 * Group name to the files tracked under it, so a whole group can be forgotten at once.
	 */
	private MultiValueMap groupedFiles = new MultiValueMap();
	private Holder options;

	public ProjectSource(AppContainer context, String name, String ver, String iconPath,
			String disabledIconPath, Holder options) {
		this.context = context;
		this.name = name;
		this.version = ver;
		this.iconPath = iconPath;
		this.disabledIconPath = disabledIconPath;
		this.options = options;
	}

	public Icon loadIcon() {
		return IconLoader.loadIcon(this, iconPath);
	}

	public boolean isBuildable() {
		return false;
	}

	public boolean isLoadable() {
		return false;
	}

	public ProjectNode getModel() {
		ProjectImporter importer = getImporter();
		assert importer != null;
		return importer.getRootNode();
	}

	public Holder getOptions() {
		return options;
	}

	public final String getName() {
		return name;
	}

	public final String getVersion() {
		return version;
	}


	public final Icon getIcon() {
		return iconPath != null ? IconLoader.loadIcon(this, iconPath) : null;
	}

	public final Icon getDisabledIcon() {
		return disabledIconPath != null ? IconLoader.loadIcon(this, disabledIconPath) : null;
	}


	public BeeModel importProject(ConfiguredSource source, ProjectWindow window)
			throws CannotImportProjectException {
		ProjectImporter importer = getImporter();
		// The message depends on whether the source registry is enabled, telling an uninitialized
		// registry apart from an unknown system and version.
		if (importer == null) {
			if (!SourceRegistry.isEnabled()) {
				throw new CannotImportProjectException(
						"Unknown importer class. Please invoke ImporterRegister.init() to initialize importers.");
			} else {
				throw new CannotImportProjectException(
						"Unknown importer class. System:"+getName() + " Version: " + getVersion());
			}
		}
		BeeModel project = importer.importProject(source, window, this);
		// A null model from the importer is raised as an error naming the importer's class rather
		// than passed on.
		if (project == null) throw new NullPointerException(importer.getClass() +
				".load() method cannot return null");
		return project;
	}

	/**
	 * Looks up the service for getImporterClass and keeps it; a failure is logged and null
	 * returned, and as nothing is kept, the next call tries again. A null class gives null.
	 */
	public ProjectImporter getImporter() {
		if (importer != null) return importer;
		Class clazz = getImporterClass();
		if (clazz == null) {
			return null;
		} else {
			try {
				importer = (ProjectImporter) context.getService(clazz);
			} catch (Throwable e) {
				LOG.error(e);
			}
			return importer;
		}
	}

	/**
	 * Same lazy lookup as getImporter, but a failing lookup is not caught here.
	 */
	public final SourceConfig resolveConfig() {
		if (config != null) return config;
		Class clazz = getConfigClass();
		if (clazz == null) {
			return null;
		} else {
			config = (SourceConfig) context.getService(clazz);
			return config;
		}
	}

	public abstract Class getImporterClass();

	public abstract Class getConfigClass();

	public void writeAttributes(Element sourceElement) {
		sourceElement.setAttribute("name", getName());
		sourceElement.setAttribute("version", getVersion());
	}

	/**
	 * Casts without checking; call only when isGlobalSource is true.
	 */
	public GlobalProjectSource asGlobalSource() {
		return (GlobalProjectSource) this;
	}

	public boolean isGlobalSource() {
		return (this instanceof GlobalProjectSource);
	}

	public boolean isBuildSource() {
		return (this instanceof BuildProjectSource);
	}

	public boolean isExternalSource() {
		return (this instanceof ExternalProjectSource);
	}


	public static class UnresolvedGlobals {
		public List libraries = new ArrayList();
		public List modules = new ArrayList();

		public boolean isEmpty() {
			return libraries.size() == 0 && modules.size() == 0;
		}
	}

	public void prepareProject(BuildProject selectedProject, ProjectWindow projectWindow) {
	}

	/**
	 * Walks the model twice, once collecting enabled library class paths and once enabled library
	 * items, into one result.
	 */
	public final UnresolvedGlobals findUnresolvedGlobals(BuildProject project) {
		final UnresolvedGlobals unresolved = new UnresolvedGlobals();
		project.getModel().accept(new TypeDispatchVisitor() {
			@Override
			public void visitGroup(LibraryClassPath element) {
				if (element.isEnabled()) {
					unresolved.libraries.add(element);
				}
			}
		}, true);
		project.getModel().accept(new TypeDispatchVisitor() {
			@Override
			public void visitLibraryItem(LibraryItem element) {
				if (element.isEnabled()) {
					unresolved.modules.add(element);
				}
			}
		}, true);
		return unresolved;
	}

	public static class SourceKey extends ObjectHolder.Impl {
		public SourceKey(String name, String version) {
			super(new Object[]{name, version});
		}
	}

	public AppContainer getContext() {
		return context;
	}

	/**
	 * Returns files, that have changed timestamp
	 *
	 * @return array of files
	 */
	public FilePath[] getChangedFiles() {
		// A file counts as changed when its modification time is newer than the recorded one,
		// unless its text was stored and still reads the same; if the read fails, a warning is
		// logged and the file counts as changed.
		List changed = new ArrayList();
		for (FilePath file : (Set<FilePath>) (fileTimestamps.keySet())) {
			Long timestamp = (Long) fileTimestamps.get(file);
			if (file.lastModified() > timestamp) {
				//check contents. Sometimes timestamp is changed, but actual content is
				//the same
				String content = (String) fileHashes.get(file);

				if (content != null) {
					try {
						String newContent = Utf8Files.readText(file.getFile());
						if (content.equals(newContent)) {
							continue;
						}
					} catch (IOException e) {
						LOG.warn(e);
					}
				}


				changed.add(file);
			}
		}

		return (FilePath[]) changed.toArray(new FilePath[changed.size()]);
	}

	public final void loadProject(ProjectWindow context) throws CannotImportProjectException {
		getImporter().synchronize(context);
	}

	public final void reloadGlobalSettings() {
		// Forgets the files of the global settings group before reloading, so their old times and
		// text no longer count.
		untrackGroup("globalSettingsFile");
		getReloadTask().run();
	}

	public abstract Runnable getReloadTask();

	public void clearCaches() {
		fileTimestamps.clear();
		fileHashes.clear();
		groupedFiles.clear();
	}

	public void trackFile(FilePath file, boolean checkHashing, String group) {
		// A file that does not exist is skipped and joins no group. Tracking a file again replaces
		// its recorded time.
		if (file.exists() == false) return;
		fileTimestamps.put(file, new Long(file.lastModified()));
		if (checkHashing) {
			try {
				String text = Utf8Files.readText(file.getFile());
				fileHashes.put(file, text);
			} catch (IOException e) {
				LOG.warn(e);
			}
		}
		groupedFiles.put(group, file);
	}

	public void untrackGroup(String group) {
		// Removes the group's files from both maps; a file also tracked under another group stays
		// listed there but loses its time and text.
		for (FilePath file : (Collection<FilePath>) groupedFiles.get(group)) {
			fileHashes.remove(file);
			fileTimestamps.remove(file);
		}
		groupedFiles.remove(group);
	}

	public FilePath[] getFilesOfGroup(String group) {
		Collection files = groupedFiles.get(group);
		return (FilePath[]) files.toArray(new FilePath[files.size()]);
	}

	public FilePath[] getTrackedFiles() {
		Set files =fileTimestamps.keySet();
		return (FilePath[]) files.toArray(new FilePath[files.size()]);
	}
}
