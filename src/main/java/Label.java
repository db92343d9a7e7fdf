/**
 * A text made by Renderer.createLabel; DefaultLabel implements it.
 */
public interface Label {
}
