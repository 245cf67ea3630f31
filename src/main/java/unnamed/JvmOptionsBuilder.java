/*
 * Collects one "-D<name>=true" argument per disabled target and per disabled flow node, in the
 * order found, all in the constructor; getArguments only copies them out. Each name goes through
 * AntScriptBuilder.getDisabledName, and target names are first cleaned with getCleanTargetName. A
 * visitor sorts disabled flow nodes: a named item uses its label, while an Ant call is named after
 * a neighbouring phase and its index in the flow tree.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds array of JVM options for disabled build elements.
 */
public class JvmOptionsBuilder {

    private BuildProject project;
    private List args = new ArrayList();

    public JvmOptionsBuilder(final BuildProject project) {

        this.project = project;

        ProjectSettings[] projectSettingses = this.project.getTargetSettings().getTargets();
        for (int i = 0; i < projectSettingses.length; i++) {
            ProjectSettings projectSettings = projectSettingses[i];
            if (projectSettings.isDisabled()) {
                addSystemProperty(AntScriptBuilder.getCleanTargetName(projectSettings.getName()));
            }
        }

        final ElementTree tree = this.project.getFlowModel();
        ModuleContext[] targets = tree.getNodes();
        for (int i = 0; i < targets.length; i++) {
            ModuleContext flowNode = targets[i];
            if (flowNode.isDisabled()) {
                flowNode.accept(new TypeDispatchVisitor() {

                    public void visitAntCall(AntCallElement antCall) {
                        int index = tree.indexOf(antCall);
                        assert index >= 0;
                        BuildPhase[] targets = tree.getNeighbours(antCall);
                        // With no following phase the prefix is "after." plus the previous label,
                        // otherwise "before." plus the next label; for example an Ant call at
                        // index 3 before a phase labelled compile gives before.compile.3.
                        String prefix = (targets[1] == null) ? ("after." + targets[0].getLabel()) :
                                ("before." + targets[1].getLabel());
                        String propName = prefix + '.' + index;
                        addSystemPropertyTo(JvmOptionsBuilder.this, propName);
                    }

                    public void visitNamedItem(BuildPhase item) {
                        addSystemPropertyTo(JvmOptionsBuilder.this, item.getLabel());

                    }
                }, false);
            }
        }

    }

    private void addSystemProperty(String name) {
        // For a name n this adds "-D" + getDisabledName(n) + "=true".
        args.add("-D" + AntScriptBuilder.getDisabledName(name) + "=true");
    }

    public String[] getArguments() {
        return (String[]) args.toArray(new String[args.size()]);
    }

    public static void addSystemPropertyTo(JvmOptionsBuilder builder, String name) {
        builder.addSystemProperty(name);
    }

}
