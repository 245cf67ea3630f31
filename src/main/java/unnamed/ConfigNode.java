/*
 * Marks a model element that exposes its options as a CaretModel.
 */
package unnamed;

public interface ConfigNode extends ModelElement {
    public CaretModel getOptions();
}
