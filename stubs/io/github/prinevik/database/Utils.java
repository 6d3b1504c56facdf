// Stand-in for the maker's database library: only the members the stat service calls.
package io.github.prinevik.database;

import java.lang.reflect.Method;
import java.util.List;

public class Utils {

    public static class MethodUtils {

        /**
         * True for a set… method with one parameter that is not one of the default methods.
         */
        public static boolean isSetter(Method m, List<String> defaultMethod) {
            return m.getName().startsWith("set") && m.getParameterCount() == 1
                    && !defaultMethod.contains(m.getName());
        }
    }
}
