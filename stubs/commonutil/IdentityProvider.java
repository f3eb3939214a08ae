/* Stand-in for the ad side's identity provider type. */
package commonutil;

public interface IdentityProvider {
}
