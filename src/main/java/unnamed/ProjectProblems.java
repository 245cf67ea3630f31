/*
 * Catalogue of project problem kinds. Each is a ProblemNode or ErrorNode subclass whose
 * constructor fixes the message and, for some, one detail label. The empty marker interfaces group
 * kinds so code can test membership with instanceof: missing files, primitive path checks, global
 * resources and start jar checks.
 */
package unnamed;

public interface ProjectProblems
{
    //----------------------------------------------------------------------

    static interface FileDoesntExistsWarning {}
    /**
     * Implemented by FileDoesntExist, PathMustBeSpecified, InvalidFileName and MustBeDirectory.
     */
    static interface Primitive {}
    /**
     * Implemented by JdkNotFound and ProjectJdkNotFound.
     */
    static interface GlobalResource {}

    /**
     * Implemented by the three start jar problems. The constant is the detail label that two of
     * them add.
     */
    interface WaspChecking
    {
        public static final String startableJarLabel = "Startable jar";
    }

    /**
     * A problem-level kind with a message only.
     */
    static class PathNotLaidOut extends ProblemNode
    {
        public PathNotLaidOut()
        {
            super("Path is not laid out, nor excluded. Please decide on it");
        }
    }

    /**
     * Error kind for a repeated file name. Repeated target names have their own class below.
     */
    static class DuplicateName extends ErrorNode
    {
        public DuplicateName()
        {
            super("Duplicate file name");
        }
    }

    static class DuplicateTargetName extends ErrorNode
    {
        public DuplicateTargetName()
        {
            super("Duplicate target name");
        }
    }

    /**
     * Problem-level kind that adds a detail label naming the production roots that depend on
     * tests.
     */
    static class TestsExcludedButProductionClassesDependOnThem extends ProblemNode
    {
        public TestsExcludedButProductionClassesDependOnThem()
        {
            super("Tests are globally excluded but production classes depend on them. Compilation may fail");
            addDetail("Production roots that depend on tests");
        }
    }

    /**
     * Error kind whose detail lists what requires the library.
     */
    static class NotLaidOutLibrary extends ErrorNode
    {
        public NotLaidOutLibrary()
        {
            super("Dependent library not laid out");
            addDetail("Required by");
        }
    }

    /**
     * Like NotLaidOutLibrary, but for source roots.
     */
    static class NotLaidOutDependentSources extends ErrorNode
    {
        public NotLaidOutDependentSources()
        {
            super("Required source roots are not laid out");
            addDetail("Required by");
        }
    }

    /**
     * Problem-level counterpart for sources that exist but are excluded from layout.
     */
    static class DependentSourceIsExcludedFromLayout extends ProblemNode
    {
        public DependentSourceIsExcludedFromLayout()
        {
            super("Required source roots are excluded from layout");
            addDetail("Required by");
        }
    }

    /**
     * Message only, with no detail.
     */
    static class ExtraLibraryLaidOut extends ProblemNode
    {
        public ExtraLibraryLaidOut()
        {
            super("This library is redundant in layout. No dependent sources are allocated there");
        }
    }

    /**
     * Error kind for a module dependency excluded from compile. Libraries have the next class.
     */
    static class ExcludedFromCompileDependentModule extends ErrorNode
    {
        public ExcludedFromCompileDependentModule()
        {
            super("Dependent module is excluded from compile");
            addDetail("Required by");
        }
    }

    /**
     * Library counterpart of the module case above, also with one detail label.
     */
    static class ExcludedFromCompileDependentLibrary extends ErrorNode
    {
        public ExcludedFromCompileDependentLibrary()
        {
            super("Dependent library is excluded from compile");
            addDetail("Required bt");
        }
    }

    /**
     * Problem-level kind whose detail label is about sources contained in a nested root.
     */
    static class NestedSourceRoots extends ProblemNode
    {
        public NestedSourceRoots()
        {
            super("Nested source roots, compilation may fail");
            addDetail("Contains sources");
        }
    }

    /**
     * Message only, about the source of a file copy.
     */
    static class MissingSourceFile extends ProblemNode
    {
        public MissingSourceFile()
        {
            super("Source path for file copy doesn't exist");
        }
    }


    /**
     * The only start jar kind that adds no detail label, though it shares the WaspChecking group.
     */
    static class NoStartJarSpecifiedForLauncher extends ProblemNode
        implements WaspChecking
    {
        public NoStartJarSpecifiedForLauncher()
        {
            super("No start jar specified for launcher");
        }
    }

    /**
     * Adds the shared start jar label as its detail.
     */
    static class CannotFindStartJar extends ErrorNode
        implements WaspChecking
    {
        public CannotFindStartJar()
        {
            super("Cannot find start jar");
            addDetail(startableJarLabel);
        }
    }

    /**
     * Also uses the shared start jar label.
     */
    static class JarIsNotStartable extends ErrorNode
        implements WaspChecking
    {
        public JarIsNotStartable()
        {
            super("Start jar is not startable");
            addDetail(startableJarLabel);
        }
    }

    /**
     * Part of the FileDoesntExistsWarning group, as are the next four classes.
     */
    static class SourceRootDoesntExist extends ProblemNode
        implements FileDoesntExistsWarning
    {
        public SourceRootDoesntExist()
        {
            super("Source root doesn't exist");
        }
    }

    static class LibraryFileDoesntExist extends ProblemNode
        implements FileDoesntExistsWarning
    {
        public LibraryFileDoesntExist()
        {
            super("Library file doesn't exist");
        }
    }

    /**
     * An error kind that still belongs to the FileDoesntExistsWarning group.
     */
    static class LibraryNotFound extends ErrorNode
        implements FileDoesntExistsWarning
    {
        public LibraryNotFound()
        {
            super("Library is referenced, but not defined");
            addDetail("Container where it's expected to find the library");
        }
    }

    /**
     * In both the Primitive and FileDoesntExistsWarning groups, so an instanceof test on either
     * matches it.
     */
    static class FileDoesntExist extends ProblemNode
        implements Primitive, FileDoesntExistsWarning
    {
        public FileDoesntExist()
        {
            super("File doesn't exist");
        }
    }

    /**
     * An error kind that is also in both the Primitive and FileDoesntExistsWarning groups.
     */
    static class PathMustBeSpecified extends ErrorNode
        implements Primitive, FileDoesntExistsWarning
    {
        public PathMustBeSpecified()
        {
            super("Path must be specified");
        }
    }

    /**
     * Primitive error with a message only.
     */
    static class InvalidFileName extends ErrorNode
        implements Primitive
    {
        public InvalidFileName()
        {
            super("Invalid file name");
        }
    }

    /**
     * Unlike ProjectJdkNotFound, adds a detail label for the dependent modules.
     */
    static class JdkNotFound extends ProblemNode
        implements GlobalResource
    {
        public JdkNotFound()
        {
            super("JDK not found");
            addDetail("Dependent modules");
        }
    }

    /**
     * Global-resource kind with a message only.
     */
    static class ProjectJdkNotFound extends ProblemNode
        implements GlobalResource
    {
        public ProjectJdkNotFound()
        {
            super("Project JDK not found");
        }
    }

    /**
     * Error kind with a message only.
     */
    static class IncompatibleLangLevels extends ErrorNode
    {
        public IncompatibleLangLevels()
        {
            super("Module depends on module with higher language level");
        }
    }

    /**
     * Error kind for an invalid custom ant file.
     */
    static class InvalidAntCall extends ErrorNode
    {
        public InvalidAntCall()
        {
            super("Invalid custom ant file");
        }
    }

    /**
     * Message is joined from two literals.
     */
    static class NoFormsRt extends ProblemNode
    {
        public NoFormsRt()
        {
            super("No forms_rt.jar found in your project classpath. " +
                "Add it if you use IntelliJ IDEA's form builder.");
        }
    }

    /**
     * Error kind whose detail label names the content path.
     */
    static class SourceRootOutsideContentPath extends ErrorNode
    {
        public SourceRootOutsideContentPath()
        {
            super("Invalid IDEA project: source root is outside its content path");
            addDetail("Content path");
        }
    }

    /**
     * Primitive error with a message only.
     */
    static class MustBeDirectory extends ErrorNode
       implements Primitive
    {
        public MustBeDirectory()
        {
            super("Must be directory");
        }
    }

}
