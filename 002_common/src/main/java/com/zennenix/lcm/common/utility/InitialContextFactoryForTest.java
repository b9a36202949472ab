/*
 * Serves JNDI lookups from one static map that every context shares. bind fills the map, and each
 * Context from getInitialContext is a dynamic proxy that answers lookup from that map, accepts
 * close and throws for any other method. So objects must be bound before the code under test looks
 * their names up.
 */
package com.zennenix.lcm.common.utility;

import java.lang.reflect.Proxy;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.OperationNotSupportedException;
import javax.naming.spi.InitialContextFactory;

/**
 * Naming factory for runs outside an application server: what bind stores, every context it gives
 * returns from lookup. Set it as java.naming.factory.initial, as BaseTestUnit does.
 */
public class InitialContextFactoryForTest implements InitialContextFactory {

    /**
     * Static and concurrent, so a bind on any thread is seen by every context, even ones created
     * earlier; nothing is ever removed.
     */
    private static final Map<String, Object> BINDINGS = new ConcurrentHashMap<String, Object>();

    public static void bind(String name, Object object) {
        // Binding a name again replaces the earlier object; ConcurrentHashMap throws
        // NullPointerException for a null name or object.
        BINDINGS.put(name, object);
    }

    @Override
    public Context getInitialContext(Hashtable<?, ?> environment) {
        return (Context) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Context.class }, (proxy, method, args) -> {
            switch (method.getName()) {
            case "lookup":
                // String.valueOf lets a Name argument match a binding made under its string form.
                Object object = BINDINGS.get(String.valueOf(args[0]));
                if (object == null) {
                    throw new NameNotFoundException(String.valueOf(args[0]));
                }
                return object;
            case "close":
                return null;
            default:
                // Every other Context method, bind included, fails, so callers can only read
                // through a context.
                throw new OperationNotSupportedException(method.getName());
            }
        });
    }
}
