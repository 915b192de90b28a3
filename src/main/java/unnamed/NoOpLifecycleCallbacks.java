/*
 * Implements LifecycleCallbacks with start, resume and stop handlers that do nothing.
 */
package unnamed;

public class NoOpLifecycleCallbacks implements LifecycleCallbacks {

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStop() {
    }
}
