/*
 * Visitor base that implements many visitor interfaces at once and sends each typed visit up a
 * chain of broader methods. Each method casts to the wider type and calls the next, until
 * visitDefault reports the element. Overriding a method in the middle of a chain therefore catches
 * that type and every type that forwards to it, and leaves the others on their path. Example:
 * visitNode(SourceRoot) goes to visitPathElement, then visitElement(KeymapContext), then
 * visitDefault.
 */
package unnamed;

import com.weldenex.build.model.fly.layout.FlyManifest;
import com.weldenex.build.model.wasp.impl.WaspModelImpl;

public class TypeDispatchVisitor extends Visitor.Impl implements ProjectVisitor, EventSink, Handler, ProjectTraverser,
                        FlowVisitor, MessageSink, TreeVisitor, ElementVisitor {

  /**
   * Every KeymapContext subtype that forwards here reaches this one, which ProjectImporter and
   * WeakElementFacade override to catch them all.
   */
  public void visitElement(KeymapContext element) {
    visitDefault((ModelElement)element);
  }

  public void visitScope(Module element) {
    visitElement((KeymapContext)element);
  }

  public void visitNamedElement(LibraryEntry element) {
    visitElement((KeymapContext)element);
  }

  /**
   * Because this feeds visitElement, an empty override, as in ProjectImporter, drops the BeeModel
   * from a visitElement pass.
   */
  public void visitResult(BeeModel result) {
    visitElement((KeymapContext)result);
  }

  /**
   * Groups and source folder nodes pass through visitNamedElement before visitElement, two steps
   * from visitDefault.
   */
  public void visitGroup(LibraryClassPath group) {
    visitNamedElement((LibraryEntry)group);
  }

  public void visitSourceFolderNode(SourceFolderNode fq) {
    visitNamedElement((LibraryEntry)fq);
  }

  public void visitPathElement(PathElement path) {
    visitElement((KeymapContext)path);
  }

  /**
   * SourceRoot and TestFlagElement pass through visitPathElement, so an override there also sees
   * them.
   */
  public void visitNode(SourceRoot node) {
    visitPathElement((PathElement)node);
  }

  public void visitProjectNode(TestFlagElement target) {
    visitPathElement((PathElement)target);
  }

  public void visitLibraryItem(LibraryItem target) {
    visitElement((KeymapContext)target);
  }

  public void visitIncludeExcludeGroup(IncludeExcludeGroup target) {
    visitElement((KeymapContext)target);
  }

  public void visitIgnoreRule(IgnoreRule target) {
    visitElement((KeymapContext)target);
  }

  public void visitModuleRefElement(ModuleRefElement pattern) {
    visitElement((KeymapContext)pattern);
  }

  public void visitPathNode(PathNode aggregator) {
    visitElement((KeymapContext)aggregator);
  }

  /**
   * A second chain: build elements go to visitDefault without passing visitElement, so a
   * visitElement override does not see them.
   */
  public void visitBuildElement(FlyProvider target) {
    visitDefault((ModelElement)target);
  }

  public void visitScopedNode(ScopedNode container) {
    visitBuildElement((FlyProvider)container);
  }

  public void visitLayoutModel(LayoutModel target) {
    visitBuildElement((FlyProvider)target);
  }

  public void visitModelNode(Node target) {
    visitBuildElement((FlyProvider)target);
  }

  /**
   * NodeTree and ProjectModel go through visitModelNode, then visitBuildElement, then
   * visitDefault.
   */
  public void visitNodeTree(NodeTree container) {
    visitModelNode((Node)container);
  }

  public void visitProjectModel(ProjectModel target) {
    visitModelNode((Node)target);
  }

  // TreeVisitor: the installation layout

  public void visit(ModelElement element) {
    // Goes straight to visitDefault and skips every typed method.
    visitDefault(element);
  }

  /**
   * Overloads named visit are chosen by the argument's static type, so a caller holding a plain
   * ModelElement reaches visit(ModelElement) rather than a typed overload.
   */
  public void visit(ProjectModel jar) {
    visitProjectModel(jar);
  }

  public void visitFolder(FolderNode folder) {
    visitNodeTree(folder);
  }

  public void visit(CopyNode copy) {
    visitErrorNodeHolder(copy);
  }

  public void visit(LayoutModel layout) {
    visitLayoutModel(layout);
  }

  public void visit(LibraryNode library) {
    visitModelNode(library);
  }

  /** A file copy of the layout. */
  public void visitErrorNodeHolder(CopyNode target) {
    visitModelNode((Node)target);
  }

  public void visitManifest(FlyManifest target) {
    visitBuildElement((FlyProvider)target);
  }

  public void visitFlyProviderElement(FlyProviderElement target) {
    visitBuildElement((FlyProvider)target);
  }

  /**
   * A LibraryEntry visited here joins the node chain, while visitNamedElement sends it to the
   * KeymapContext chain; which route it takes depends on the method the caller picks.
   */
  public void visitLibraryEntry(LibraryEntry container) {
    visitModelNode((Node)container);
  }

  /**
   * Settings and message handlers, the WASP model, operations, config and ElementTree all end
   * directly at visitDefault.
   */
  public void handleEvent(TargetSettings target) {
    visitDefault((ModelElement)target);
  }

  public void handleMessage(ProjectSettings target) {
    visitDefault((ModelElement)target);
  }

  public void visitWaspModel(WaspModelImpl target) {
    visitDefault((ModelElement)target);
  }

  public void visitOperationElement(OperationElement target) {
    visitDefault((ModelElement)target);
  }

  /**
   * A third chain: PathIdentifiable is reached from path nodes and module contexts, and
   * AntCallElement and DisableableNode go through visitModuleContext first.
   */
  public void visitPathIdentifiable(PathIdentifiable target) {
    visitDefault((ModelElement)target);
  }

  public void visitPathIdentifiableNode(AbstractPathNode target) {
    visitPathIdentifiable((PathIdentifiable)target);
  }

  public void visitModuleContext(ModuleContext target) {
    visitPathIdentifiable((PathIdentifiable)target);
  }

  public void visitAntCallElement(AntCallElement target) {
    visitModuleContext((ModuleContext)target);
  }

  public void visitModuleContextNode(DisableableNode target) {
    visitModuleContext((ModuleContext)target);
  }

  /**
   * Path, text, boolean and int settings all meet at visitConfigProperty before visitDefault.
   */
  public void visitConfigProperty(ConfigProperty target) {
    visitDefault((ModelElement)target);
  }

  public void visitPathSetting(PathSetting target) {
    visitConfigProperty((ConfigProperty)target);
  }

  public void visitTextParameter(TextParameter target) {
    visitConfigProperty((ConfigProperty)target);
  }

  public void visitBooleanElement(BooleanElement target) {
    visitConfigProperty((ConfigProperty)target);
  }

  public void visitIntModelElement(IntModelElement target) {
    visitConfigProperty((ConfigProperty)target);
  }

  public void visitConfig(ProjectConfig target) {
    visitDefault((ModelElement)target);
  }

  /**
   * Where every forwarding chain ends; override to catch all elements.
   */
  public void visitDefault(ModelElement element) {
    report(element);
  }

  // FlowVisitor: build flow nodes

  public void visit(PathIdentifiable node) {
    visitPathIdentifiable(node);
  }

  public void visit(ElementTree node) {
    visitDefault((ModelElement) node);
  }

  public void visit(ModuleContext node) {
    visitModuleContext(node);
  }

  public void visit(AntCallElement node) {
    visitAntCallElement(node);
  }

  /**
   * A BuildPhase goes through visitModuleContext, not through visitAntCallElement.
   */
  public void visit(BuildPhase node) {
    visitModuleContext(node);
  }

  // ElementVisitor: the generation settings and the single settings of the models

  public void visitProjectConfig(com.weldenex.build.model.project.impl.ProjectConfigImpl config) {
    visitConfig(config);
  }

  public void visit(PathSetting setting) {
    visitPathSetting(setting);
  }

  public void visit(TextParameter setting) {
    visitTextParameter(setting);
  }

  public void visit(BooleanElement setting) {
    visitBooleanElement(setting);
  }

  public void visit(IntModelElement setting) {
    visitIntModelElement(setting);
  }

}
