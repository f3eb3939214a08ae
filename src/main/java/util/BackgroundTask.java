/*
 * A Callable whose call declares no checked exception, paired with publish so that a subclass can
 * route each value it makes.
 */
package util;

import java.util.concurrent.Callable;

/**
 * Work that TaskRunner runs off the main thread. call does the work and hands each value it makes
 * to publish.
 */
public abstract class BackgroundTask<T> implements Callable<T> {

    @Override
    public abstract T call();

    /** Hands one value on; the subclass decides where it goes. */
    public abstract void publish(T value);
}
