/*
 * Empty class in the directions model package, with no fields or methods.
 */
package my.fireworks.pohkong.data.remote.model.directions;

public class SyntheticMarker {
}
