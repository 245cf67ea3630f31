package unnamed;

/**
 * The project's build flow under the name the flow editor panel uses: FlowModel.
 */
public interface BuildFlow extends FlowModel {
}
