/*
 * Creates the build's entry target and appends innerCall elements to it. execute must run before
 * addInnerCall, because addInnerCall writes into the target that execute stores.
 */
package unnamed;

public class EntryPointTarget extends AbstractHandler
{
    private AntTarget entryTarget;

    public EntryPointTarget(AntScriptBuilder owner)
    {
        super(owner);
    }

    @Override
    public void execute()
    {
        entryTarget = resolveName("justDoIt", true);
        entryTarget.setComment("Entry point for the build");
        // The target is stored in the field before it is wrapped, so later addInnerCall calls can
        // extend it.
        wrapItem(entryTarget);
    }

    /**
     * Records the call by target name. For projects that are not default-include, it also adds one
     * guard per phase, which is two conditions per call with the phases listed here.
     */
    public void addInnerCall(AntTarget target)
    {
        AntElement e = new AntElement("innerCall");
        e.putAttribute("target", target.getTargetName());
        entryTarget.addChild(e);

        if (!getProject().isDefaultInclude())
            addPhaseGuards(entryTarget, target, new String[] {"buildphase-cleanup","buildphase-compile"});
    }

    /**
     * For each phase, adds a PropertyCondition on that phase's disabled name. The condition holds
     * when the called target's own disabled property is not set.
     */
    private void addPhaseGuards(AntTarget guarded, AntTarget target, String[] phases)
    {
        for (int i = 0; i < phases.length; i++)
        {
            PropertyCondition condCleanBuild = new PropertyCondition(
                getContext().getDisabledName(phases[i]));
            AntElement notCleanBuild = new AntElement("not");
            AntElement issetCleanBuild = new AntElement("isset");
            issetCleanBuild.putAttribute("property", getContext().getDisabledName(target.getTargetName()));
            notCleanBuild.addChild(issetCleanBuild);
            condCleanBuild.setCondition(notCleanBuild);
            guarded.addChild(condCleanBuild);
        }
    }
}
