/*
 * Visitor in which every visit and dispatch overload ends in report(), which does nothing here.
 * Overriding report() changes handling for all element types at once, and overriding a single
 * dispatch overload changes handling for one type.
 */
package unnamed;

public class DispatchVisitor implements Visitor, ElementVisitor {
    /**
     * Empty default, and the common end point of every overload in this class.
     */
    public void report(ModelElement element) {
    }

    public void dispatch(EditorManager editorManager) {
        report(editorManager);
    }

    public void dispatch(AntSettings antSettings) {
        report(antSettings);
    }

    public void dispatch(ConfigProperty configProperty) {
        report(configProperty);
    }

    public void dispatch(PathSetting pathSetting) {
        report(pathSetting);
    }

    public void dispatch(TextParameter textParameter) {
        report(textParameter);
    }

    public void dispatch(BooleanElement booleanElement) {
        report(booleanElement);
    }

    public void dispatch(IntModelElement intModelElement) {
        report(intModelElement);
    }

    /**
     * A MacroPath is handled as a PathSetting, so overriding dispatch(PathSetting) also covers
     * macro paths.
     */
    public void dispatch(MacroPath macroPath) {
        dispatch((PathSetting) macroPath);
    }

    public void visit(PathSetting setting) {
        dispatch(setting);
    }

    public void visit(TextParameter setting) {
        dispatch(setting);
    }

    public void visit(BooleanElement setting) {
        dispatch(setting);
    }

    public void visit(IntModelElement setting) {
        dispatch(setting);
    }

    public void visitProjectConfig(com.weldenex.build.model.project.impl.ProjectConfigImpl config) {
        report(config);
    }
}
