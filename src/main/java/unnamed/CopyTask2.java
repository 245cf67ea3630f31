package unnamed;

public class CopyTask2 extends ReadAction {

    public final CopyAction$7 owner;

    public CopyTask2(final CopyAction$7 owner7, Element2 element) {
        super(element);
        this.owner = owner7;
    }

    /**
     * val$k and val$a are read from owner when run, not when constructed.
     */
    public void run() {
        owner.val$k.execute( owner.val$a );
    }

}
