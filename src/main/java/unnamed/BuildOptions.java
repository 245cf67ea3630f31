/*
 * Build element that exposes a single boolean flag through a getter and a setter.
 */
package unnamed;

public interface BuildOptions extends BuildElement {
  boolean isObfuscated();

  void setObfuscated(boolean obfuscated);
}
