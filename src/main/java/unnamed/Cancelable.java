package unnamed;

/**
 * A running request that LoadingDialog stops when it is dismissed.
 */
public interface Cancelable {
    void cancel();
}
