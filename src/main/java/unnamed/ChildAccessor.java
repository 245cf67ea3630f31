package unnamed;

public class ChildAccessor extends TimedWait
{
public final TimedWait$1 outer;

    public ChildAccessor( TimedWait$1 parent, int i )
    {
        super(i);
        this.outer =parent;
    }

    @Override
    public boolean checkCondition()
    {
        // Delegates the wait condition to the outer object's owner.
        return outer.owner.checkCondition();
    }
}
