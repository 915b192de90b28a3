/*
 * Lets callers register and unregister Listener instances through a matching pair of add and
 * remove methods.
 */
package unnamed;

public interface ListenerRegistry {
  void addListener(Listener listener);

  void removeListener(Listener listener);

}
