/*
 * Tree nodes whose label and colour reflect a model element's errors and warnings. refresh asks
 * the subclass for the element, writes its diagnostics onto this node, then lets the base refresh
 * finish. writeDiagnostic marks the node as error or warning and builds the label: the plain name,
 * or an HTML block with the name above a rule and the problem list. writePresentation resets the
 * node, writes the element's text and optional icon, and then applies the same diagnostics.
 */
package unnamed;

public abstract class DiagnosticNode extends TreeNodeBase {

    public DiagnosticNode(TreeNodeBase parent) {
        super(parent);
    }

    public DiagnosticNode(TreeNodeBase parent, Object userObject) {
        super(parent, userObject);
    }

    public boolean refresh() {
        final ModelElement diff = getDiagnostic();
        writeDiagnostic(this, diff, null);
        return super.refresh();
    }

    public abstract ModelElement getDiagnostic();

    public static void writeDiagnostic(ColoredNode node, ModelElement diff, String defaultName) {
        // A null element leaves the node's attributes and label untouched.
        if (diff == null) return;
        // Errors win over warnings; with neither, the attributes stay as they were.
        if (diff.containsErrors())
            node.setAttributes(DiagnosticAttributes.ERROR);
        else if (diff.containsWarnings()) node.setAttributes(DiagnosticAttributes.WARNING);
        final ErrorBase[] errors = diff.getHighlights();
        final String name = defaultName == null ? diff.getPresentation().getText(false) : defaultName;
        // With no highlights, the label is just the name, with no HTML.
        if (errors.length == 0) {
            node.setLabel(name);
            return;
        }
        final StringBuffer sb = new StringBuffer("<html>");
        sb.append("<pre>").append(name).append("</pre>");
        if (errors.length > 0) {
            sb.append("<hr>").append(ErrorBase.toHtml(diff, false));
        }
        sb.append("</html>");
        node.setLabel(sb.toString());
    }

    public static void writePresentation(ColoredNode node, ModelElement diff, boolean icon, final boolean decodeEscapes) {
        final IconSource is = diff.getPresentation();
        node.reset();
        node.appendText(is.getText(decodeEscapes));
        if (icon)
            node.setIconFrom(is);
        writeDiagnostic(node, diff, null);
    }

    /**
     * As writePresentation, naming the element defaultName in its problems label when that is
     * given; true, as a node's refresh reports.
     */
    public static boolean writePresentation(ColoredNode node, ModelElement diff, boolean icon, boolean decodeEscapes, String defaultName) {
        writePresentation(node, diff, icon, decodeEscapes);
        // This second pass replaces the label from the first with one named defaultName; the
        // attributes are set again to the same values.
        if (defaultName != null) writeDiagnostic(node, diff, defaultName);
        return true;
    }
}
