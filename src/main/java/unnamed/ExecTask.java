/*
 * Builds an Ant exec element for an executable, with an optional working directory and
 * command-line arguments.
 */
package unnamed;

public class ExecTask extends NamedNode {
    public ExecTask(String executable) {
        super("exec");
        putAttribute("executable", executable);
    }

    public ExecTask(String executable, String dir) {
        super("exec");
        putAttribute("executable", executable);
        setDir(dir);
    }

    public ExecTask(String executable, String dir, String args) {
        super("exec");
        putAttribute("executable", executable);
        setDir(dir);

        addArg(args);
    }

    public void setDir(String dir) {
        putAttribute("dir", dir);
    }

    /**
     * Adds an arg child whose line attribute holds the whole string, e.g. -v out gives an arg with
     * line -v out; each call adds another child.
     */
    public void addArg(String args) {
        AntElement node = new AntElement("arg");
        node.putAttribute("line", args);
        addChild(node);
    }
}
