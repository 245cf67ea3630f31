/*
 * Finds the first name accepted by the subclass's isAvailable, trying the bare prefix first and
 * then numbered variants.
 */
package unnamed;

public abstract class UniqueNameGenerator {
    private String prefix;
    private String newName;

    public UniqueNameGenerator(String prefix) {
        this.prefix = prefix;
    }

    public String generate() {
        newName = prefix;
        // Example: with prefix lib, if lib and lib_1 are taken, lib_2 is returned; the loop never
        // ends if no name is ever available.
        for (int i = 1; !isAvailable(newName); i++) {
            newName = prefix + "_" + i;
        }

        return newName;
    }

    public abstract boolean isAvailable(String name);
}
