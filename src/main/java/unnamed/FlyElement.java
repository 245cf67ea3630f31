/*
 * Build element, also carrying the element kinds, that exposes its FlyModel.
 */
package unnamed;

public interface FlyElement extends BuildElement, ElementKinds {

    FlyModel getFly();

}
