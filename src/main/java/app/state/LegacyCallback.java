package app.state;

/**
 * Result callback of the old bridge interface. Only used as a parameter type.
 */
public interface LegacyCallback {
}
