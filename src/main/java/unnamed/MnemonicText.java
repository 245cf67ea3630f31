/*
 * Splits a label into display text and a mnemonic code. For example, "&File" gives the text "File"
 * and the code of 'F'.
 */
package unnamed;

/**
 * Simple class to pick mnemonic out of text field. Mnemonic defined by &.
 *
 */
public class MnemonicText {
  private String text;
  private Integer mnemonic;

  public MnemonicText(String plain) {
    this(plain, "&");
  }

  public MnemonicText(String plain, String marker) {
    text = plain;
    int pos = plain.indexOf(marker);
    // With no marker, or a marker as the last character, the text stays as given and the mnemonic
    // stays null.
    if (pos == -1 || pos + 1 >= plain.length())
      return;
    mnemonic = new Integer(plain.charAt(pos + 1));
    text = plain.substring(0, pos) + plain.substring(pos + 1);
  }

  public String getText() {
    return text;
  }

  public Integer getMnemonic() {
    return mnemonic;
  }

  public boolean hasMnemonic() {
    return mnemonic != null;
  }

  @Override
  public String toString() {
    return text + ":" + mnemonic;
  }
}
