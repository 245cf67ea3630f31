package unnamed;

/**
 * Text forms of build targets for logs and lists.
 */
public class TargetStrings {
  /**
   * The name followed by the options that are on, e.g. "Release [obfuscate, distributions]".
   */
  public static String describe(ProjectSettings target) {
    // String.valueOf turns a null name into "null".
    StringBuffer sb = new StringBuffer(String.valueOf(target.getName()));
    String options = "";
    if (target.isIncludeTests()) options += ", tests";
    if (target.isObfuscate()) options += ", obfuscate";
    if (target.isBuildDistributions()) options += ", distributions";
    if (target.isDisabled()) options += ", disabled";
    // substring(2) drops the leading ", " of the first option; with no option on, only the name is
    // returned.
    if (options.length() > 0) sb.append(" [").append(options.substring(2)).append(']');
    return sb.toString();
  }
}
