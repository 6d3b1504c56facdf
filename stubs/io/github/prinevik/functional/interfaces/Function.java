// Stand-in for the maker's functional library: only the members the stat service calls.
package io.github.prinevik.functional.interfaces;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * A method that can be run on a target held in slot 0 of its arguments.
 */
public interface Function {

    Method getMethod();

    /**
     * Invokes the method on args[0] with the rest of args; throws what the method itself throws.
     */
    Object run(Object[] args) throws Throwable;

    static Function from(Method method) {
        return new Function() {
            public Method getMethod() {
                return method;
            }

            public Object run(Object[] args) throws Throwable {
                try {
                    return method.invoke(args[0], Arrays.copyOfRange(args, 1, args.length));
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
        };
    }
}
