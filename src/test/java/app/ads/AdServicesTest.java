/*
 * Uses reflection to call, with no arguments, every static method of AdServices whose name starts
 * with get. Each must return a non-null value and the same instance on a second call. Finally, the
 * identity getter must return DefaultIdentityProvider's shared instance.
 */
package app.ads;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import commonutil.DefaultIdentityProvider;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdServicesTest {

    @Test
    public void everyGetterReturnsTheOneSharedHelper() throws Exception {
        for (Method getter : AdServices.class.getDeclaredMethods()) {
            if (Modifier.isStatic(getter.getModifiers()) && getter.getName().startsWith("get")) {
                Object first = getter.invoke(null);
                assertNotNull(getter.getName(), first);
                assertSame(getter.getName(), first, getter.invoke(null));
            }
        }
        assertSame(DefaultIdentityProvider.getInstance(), AdServices.getIdentityProvider());
    }
}
