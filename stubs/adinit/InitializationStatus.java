/* Stand-in for the ads SDK's initialisation status. */
package adinit;

public class InitializationStatus {
}
