/* Stand-in for the ad side's default identity provider: one shared instance. */
package commonutil;

public final class DefaultIdentityProvider implements IdentityProvider {
    private static final DefaultIdentityProvider instance = new DefaultIdentityProvider();

    private DefaultIdentityProvider() {
    }

    public static IdentityProvider getInstance() {
        return instance;
    }
}
