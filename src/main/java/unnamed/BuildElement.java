package unnamed;

public interface BuildElement extends Addable, TrackableNode
{
    public BuildProject getBuildProject();
    public boolean		isTargetedElement();
    public TargetInclusion asTargetedElement();
    public boolean      isObfuscatable();
    public BuildOptions asObfuscatable();

    public boolean isInProject();
}
