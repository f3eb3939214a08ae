/* Stand-in for the ads SDK's listener called when initialisation is complete. */
package adinit;

public interface InitializationListener {
    void onInitializationComplete(InitializationStatus status);
}
