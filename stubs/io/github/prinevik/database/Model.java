// Stand-in for the maker's database library: only the members the stat service calls.
package io.github.prinevik.database;

import com.fasterxml.jackson.annotation.JsonIgnore;

import io.github.prinevik.database.interfaces.Change;
import io.github.prinevik.functional.interfaces.Function;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A row of the table named after the model's class, in lower case.
 */
public class Model implements Change {
    /** Names of Model's own public methods, which are never columns. */
    public static final List<String> defaultMethod = Arrays.stream(Model.class.getMethods())
            .map(Method::getName).toList();

    @JsonIgnore
    public Class<?> getImplementation() {
        return getClass();
    }

    /**
     * One path per child: a public getter without parameters whose return type is a Change.
     */
    public List<List<Function>> child() {
        List<List<Function>> child = new ArrayList<>();
        for (Method m : getImplementation().getMethods()) {
            if (m.getName().startsWith("get") && m.getParameterCount() == 0
                    && Change.class.isAssignableFrom(m.getReturnType()))
                child.add(List.of(Function.from(m)));
        }
        return child;
    }

    /**
     * Runs the path's getters in turn from this model and returns the last value.
     */
    public Object invoke(List<Function> path) throws Throwable {
        Object value = this;
        for (Function f : path)
            value = f.run(new Object[] {value});
        return value;
    }

    /**
     * select * from the model's table, left joined to each child model's table on its id.
     */
    @JsonIgnore
    public Select getSelect() throws Throwable {
        String table = table();
        StringBuilder sql = new StringBuilder("select * from " + table);
        for (List<Function> path : child()) {
            if (invoke(path) instanceof Model mo) {
                String join = mo.table();
                String column = path.get(path.size() - 1).getMethod().getName().substring(3).toLowerCase();
                sql.append(" left join ").append(join).append(" on ").append(join).append(".id = ")
                        .append(table).append('.').append(column);
            }
        }
        return new Select(table, sql.toString());
    }

    private String table() {
        return getImplementation().getSimpleName().toLowerCase();
    }
}
