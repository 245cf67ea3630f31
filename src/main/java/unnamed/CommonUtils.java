/*
 * Static helpers to find an exception's root cause, test a string for content and print a line to
 * standard output.
 */
package unnamed;

public final class CommonUtils
{
    private CommonUtils()
    {
    }

    /**
     * Follows getCause until it returns null and returns the last non-null throwable. A null
     * argument returns null.
     */
    public static Throwable getRootCause(Throwable e)
    {
        Throwable cause = e;
        while (e != null)
        {
            cause = e;
            e = e.getCause();
        }

        return cause;
    }

    public static boolean isNotEmpty(String arg)
    {
        return (arg != null) && (arg.length() > 0);
    }

    public static void printLine(String line)
    {
        System.out.println(line);
    }
}
