package callback;

/**
 * Result of the identifier SDK's OAID lookup; the same two methods as OaidCallback.
 */
public interface OaidListener extends OaidCallback {
}
