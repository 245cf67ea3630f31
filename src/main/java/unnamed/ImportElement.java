/*
 * Builds an Ant import element whose file attribute names the imported file.
 */
package unnamed;

public class ImportElement extends AntElement {
    public ImportElement(String file) {
        super("import");
        putAttribute("file", file);
    }
}
