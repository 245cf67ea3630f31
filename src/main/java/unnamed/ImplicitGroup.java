/*
 * Project module that owns its own source list, has a single output that is placed when it is
 * constructed, and returns the owner it was given as its project. Adding or removing outputs
 * throws.
 */
package unnamed;

import com.weldenex.util.containers.ArrayListEx;

import java.util.List;

public class ImplicitGroup extends ProjectModule {

  private ArrayListEx nodes;
  private ArrayListEx members;
  private BeeModel owner;

  public ImplicitGroup(String name, BeeModel owner) {
    super(name);
    nodes = new ArrayListEx(1);
    members = new ArrayListEx(1);
    this.owner = owner;
    // implicitOutput is inherited. It is marked implicit before it becomes the group's output.
    implicitOutput.set("implicit");
    // members was created empty just above, so this check holds on construction and implicitOutput
    // becomes the only entry in the output array.
    if (getOutputArray().length == 0) {
      members.add(implicitOutput);
      implicitOutput.attachTo(this);
      addAt((Object) implicitOutput,0);
    }
  }

  @Override
  public void ensureImplicitOutput() {
    //implicitOutput is used in the list of members
  }

  @Override
  public BeeModel getProject(boolean resolve) {
    return owner;
  }

  @Override
  public List getSourceList(boolean resolve) {
    // With resolve true, every source is returned read-only; with false, the list is first
    // narrowed by filterVisible.
    return resolve ? nodes.getReadOnlyList() : filterVisible(nodes.getReadOnlyList());
  }

  @Override
  public SourceRoot[] getSourceArray() {
    return (SourceRoot[]) nodes.toArray(new SourceRoot[nodes.size()]);
  }

  @Override
  public TestFlagElement addOutput(TestFlagElement output) {
    throw new UnsupportedOperationException();
  }

  @Override
  public TestFlagElement[] getOutputArray() {
    return (TestFlagElement[]) members.toArray(new TestFlagElement[members.size()]);
  }


  @Override
  public void removeOutput(TestFlagElement output) {
    throw new UnsupportedOperationException();
  }

  @Override
  public SourceRoot addSource(SourceRoot source) {
    // Duplicates are found by identity. Adding the same instance twice returns it without a second
    // entry, while distinct but equal roots are both kept.
    for (int i = 0; i < nodes.size(); i++) {
      SourceRoot existing = (SourceRoot) nodes.get(i);
      if (existing == source) {
        return existing;
      }
    }
    nodes.add(source);
    return source;
  }

  @Override
  public SourceRoot getSource(String relativePath) {
    throw new RuntimeException("Not implemented");
  }

  public void bindTo(PathElement path) {
    throw new RuntimeException("Not implemented");
  }
}
