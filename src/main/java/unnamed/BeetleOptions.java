/*
 * Holds two string keys, "beetle" and "jars"; JarSelection writes and reads its references under
 * JARS.
 */
package unnamed;

public interface BeetleOptions extends ProjectElementTypes
{
    static public final String BEETLE = "beetle";
    static public final String JARS = "jars";
}
