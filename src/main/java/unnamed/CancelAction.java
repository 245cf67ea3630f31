package unnamed;

public class CancelAction extends WriteAction.Awt {
    public final apf$2 owner;

    public CancelAction(apf$2 outer, Element2 element) {
        super(element);
        owner = outer;
    }

    /**
     * Runs in fixed order: the target accepts val$a, then val$b is disposed, then val$c runs.
     */
    public void cancel() {
      owner.val$d.target.accept(owner.val$a);
      owner.val$b.dispose();
      owner.val$c.run();
    }
}
