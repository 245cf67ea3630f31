/*
 * Builds antcall elements that name a target, with optional param children. The static helpers
 * append either an InnerCallAction or such a task to a target, chosen by the separateTarget flag.
 */
package unnamed;

public class AntCallTask extends NamedNode
{
    private AntCallTask(AntTarget target)
    {
       this(target.getTargetName());
    }

    public AntCallTask(String targetName)
    {
       super("antcall");
       putAttribute("target", targetName);
    }

    public void addParam(String name, String value)
    {
        addNameValueChild("param", name, value);
    }

    /**
     * The name is used as given, with no check that a target of that name exists.
     */
    public static void addCall(AntTarget target, String name, boolean separateTarget)
    {
        target.addChild(separateTarget ?
            new InnerCallAction(name) :
            new AntCallTask(name));
    }

    public static void addCallForTarget(AntTarget target, AntTarget callableTarget, boolean separateTarget)
    {
        // A null callable target adds nothing and does not fail.
        if (callableTarget == null)
            return;

        target.addChild(separateTarget ?
                new InnerCallAction(callableTarget.getTargetName()) :
                new AntCallTask(callableTarget.getTargetName()));
    }
}
