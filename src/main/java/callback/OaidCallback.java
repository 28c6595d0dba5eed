package callback;

/**
 * Result of an OAID lookup.
 */
public interface OaidCallback {
    void onSuccess(String oaid);

    void onFail(String msg);
}
