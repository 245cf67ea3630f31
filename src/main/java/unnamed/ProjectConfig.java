/*
 * Read view of a project's build settings: project, output, temp and build file paths, compiler
 * memory values, and switches held as BooleanElement values. Changes go through getChangeFacade,
 * whose interface adds setters for a handful of these settings, including javac2 use, forked
 * compile, compile heap size and the source root checks.
 */
package unnamed;

public interface ProjectConfig extends ModelElement, SettingsNode {
    public BooleanElement useJavac2();

    public boolean isForkedCompile();

    public FilePath getProjectDir();

    public PathSetting getBuildOutputDirectory();

    public PathSetting getBuildFile();

    public PathSetting getBuildTempDirectory();

    public int getCompileXmx();

    public ChangeFacade getChangeFacade();

    public int getDefaultXmx();

    public FilePath getWorkspaceFile();

    public FilePath getRedistFile();

    public BooleanElement checkSourceRootsForExistance();

    public BooleanElement checkIfThereIsFilesInSourceRoot();

    public BooleanElement isInstallerCompressorSet();

    public BooleanElement isHonorDependenciesOnCompile();

    public BooleanElement isUseConfiguredOutputPaths();

    public ElementFieldCollector getPrimitives();

    /**
     * Setter view; because it extends ProjectConfig it also exposes every getter.
     */
    public static interface ChangeFacade extends ProjectConfig {
        public void setUseJavac2(boolean useJavac2);
        public void setForkedCompile(boolean forkedCompile);

        public void setCompileXmx(int xmx);

        public void setCheckSourceRootsForExistance(boolean check);

        public void setInstallerCompressor(boolean setToFullCompression);

        public void setCheckIfThereIsFilesInSourceRoot(boolean check);
    }
}
