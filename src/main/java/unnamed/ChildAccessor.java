/*
 * A TimedWait whose condition check defers to the parent TimedWait given at construction, while i
 * goes to its own constructor.
 */
package unnamed;

public class ChildAccessor extends TimedWait
{
public final TimedWait outer;

    public ChildAccessor( TimedWait parent, int i )
    {
        super(i);
        this.outer =parent;
    }

    @Override
    public boolean checkCondition()
    {
        return outer.checkCondition();
    }
}
