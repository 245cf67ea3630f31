/*
 * Joins BuildElement, PathItem and BeetleOptions into one item type, adding no members.
 */
package unnamed;

public interface BeetleItem extends BuildElement, PathItem, BeetleOptions
{
}
