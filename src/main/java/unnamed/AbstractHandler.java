/*
 * Base class for handlers that add to an Ant script. Each subclass implements execute(), and the
 * final helpers hand every call to the shared AntScriptBuilder held in context: its project, its
 * options, creating and attaching targets, the layout provider, and property references.
 */
package unnamed;

public abstract class AbstractHandler implements BuildContributor {
    public final AntScriptBuilder context;

    public abstract void execute();

    public AbstractHandler(AntScriptBuilder context) {
        this.context = context;
    }

    public final AntScriptBuilder getContext() {
        return context;
    }

    public final BuildProject getSettings() {
        return context.getProject();
    }

    public final BuildSettings getProject() {
        return context.getOptions();
    }

    public final AntTarget resolveName(String name, boolean compile) {
        return context.createTarget(name, compile);
    }

    /**
     * Adds the target as a child of the builder's Ant project and casts the child that addChild
     * returns back to AntTarget.
     */
    public final AntTarget wrapItem(AntTarget element) {
        return (AntTarget)context.antProject.addChild(element);
    }

    public final DependencyResolver getTarget() {
        return context.layoutProvider;
    }

    public final String escape(String element) {
        return AntElement.toPropertyRef(element);
    }
}
