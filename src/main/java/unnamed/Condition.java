/*
 * Tests a yes-or-no condition; TRUE is a shared instance that always holds.
 */
package unnamed;

public interface Condition {
    boolean isTrue();

    Condition TRUE = new  Condition(){
        public boolean isTrue() {
            return true;
        }
    };
}
