/*
 * Single-method string mapping with two shared instances for tests.
 */
package unnamed;

public interface StringTransform {

    StringTransform IDENTITY = new StringTransform() {
        public String transform(String string) {
            return string;
        }
    };

    StringTransform FIRST_WORD = new StringTransform() {
        public String transform(String string) {
            int index = string.indexOf(" ");
            // Without a space the whole string is returned: "ab cd" gives "ab", and a leading
            // space gives an empty string.
            return index == -1 ? string : string.substring(0, index);
        }
    };

    String transform(String input);
}
