/*
 * An AntElement named "innerCall" whose target attribute holds the given target name.
 */
package unnamed;

public class InnerCallAction extends AntElement
{
    public final static String INNER_CALL = "innerCall";

    public InnerCallAction(String targetName)
    {
        super(INNER_CALL);
        putAttribute("target", targetName);
    }
}
