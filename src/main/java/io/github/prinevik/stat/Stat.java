/*
 * Counts records grouped by two columns and reshapes them into a chart grid. sql builds a count
 * query whose output aliases count, abscis and ordonnee match this class's fields. It resolves the
 * two column names against the model's child models and then against the model itself. flat pivots
 * a list of Stat into a StatValue matrix. from runs a method of the runtime subclass, chosen by
 * name, to produce a StatValue.
 */
package io.github.prinevik.stat;

import com.fasterxml.jackson.annotation.JsonIgnore;

import io.github.prinevik.database.Database;
import io.github.prinevik.database.Model;
import io.github.prinevik.database.Utils.MethodUtils;
import io.github.prinevik.database.annotation.Id;
import io.github.prinevik.database.interfaces.Change;
import io.github.prinevik.functional.interfaces.Function;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class Stat extends Model {
    private int count;
    private Object abscis;
    private Object ordonnee;

    public int getCount() {
        return count;
    }

    public Object getAbscis() {
        return abscis;
    }

    public Object getOrdonnee() {
        return ordonnee;
    }

    @Id
    @JsonIgnore
    public String getid() {
        // Cell key, e.g. abscis "A" and ordonnee 3 give "A-3". @JsonIgnore keeps it out of Jackson
        // output.
        return getAbscis() + "-" + getOrdonnee();
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setAbscis(Object abscis) {
        this.abscis = abscis;
    }

    public void setOrdonnee(Object ordonnee) {
        this.ordonnee = ordonnee;
    }

    /**
     * Pivots the list: distinct abscis values become rows and distinct ordonnee values become
     * columns. Each cell holds the count of the Stat with that pair, or 0 if there is none, and
     * for a duplicate pair the last one in the list wins. E.g. (A,X,3) and (B,X,5) give two rows
     * and one column holding 3 and 5. A null abscis or ordonnee makes groupingBy throw
     * NullPointerException.
     */
    public static <T extends Stat> StatValue flat(List<T> list) {
        Map<Object, List<Stat>> x = list.stream()
                .collect(Collectors.groupingBy(Stat::getAbscis));
        Map<Object, List<Stat>> y = list.stream()
                .collect(Collectors.groupingBy(Stat::getOrdonnee));
        int[][] value = new int[x.size()][y.size()];
        for (Stat s : list) {
            for (int i = 0; i < x.size(); i++) {
                for (int j = 0; j < y.size(); j++) {
                    // The key arrays are taken from the same unmodified maps that supply the
                    // labels below, so i and j line up with the returned label arrays.
                    Object xlabel = x.keySet().toArray()[i];
                    Object ylabel = y.keySet().toArray()[j];
                    if (s.getAbscis().equals(xlabel) && s.getOrdonnee().equals(ylabel))
                        value[i][j] = s.getCount();
                }
            }
        }
        StatValue rep = new StatValue();
        rep.setAbscis(x.keySet().toArray());
        rep.setOrdonnee(y.keySet().toArray());
        rep.setValue(value);
        return rep;
    }

    /**
     * Resolves both names to columns. First, on each child model, a setter parameter name ending
     * with the given text (ignoring case) rewrites it to alias.parameterName. Otherwise it needs
     * an exact case-insensitive match on the model's own setters. If either name stays unresolved,
     * it throws IllegalArgumentException.
     */
    public static String sql(Model model, String abscis, String ordonnee) throws Throwable {
        List<List<Function>> child = model.child();
        boolean abscisFound = false;
        boolean ordonneeFound = false;
        for (List<Function> chd : child) {
            Change ch = (Change) model.invoke(chd);
            if (ch instanceof Model) {
                Model mo = (Model) ch;
                for (Method m : mo.getImplementation().getMethods()) {
                    if (MethodUtils.isSetter(m, Model.defaultMethod)) {
                        if (m.getParameters()[0].getName().toLowerCase().endsWith(abscis.toLowerCase())) {
                            abscis = mo.getSelect().getAttachment().getAlias() + "." + m.getParameters()[0].getName();
                            abscisFound = true;
                        } else if (m.getParameters()[0].getName().toLowerCase().endsWith(ordonnee.toLowerCase())) {
                            ordonnee = mo.getSelect().getAttachment().getAlias() + "." + m.getParameters()[0].getName();
                            ordonneeFound = true;
                        }
                    }
                }
            }
        }
        if (!abscisFound)
            abscisFound = isColumn(model, abscis);
        if (!ordonneeFound)
            ordonneeFound = isColumn(model, ordonnee);
        if (!abscisFound || !ordonneeFound)
            throw new IllegalArgumentException("Unknown column");
        // E.g. c.name and status give "select count(*) count,c.name abscis,status ordonnee from
        // ... group by (c.name,status)". The relation SQL needs a lowercase "from", or indexOf
        // returns -1 and substring throws.
        String req = "select count(*) count,%s abscis,%s ordonnee %s  group by (%s,%s)";
        String sql = model.getSelect().getRelation().sql();
        // on ne garde que from ,where,group by,order by
        return String.format(req, abscis, ordonnee, sql.substring(sql.indexOf("from")), abscis, ordonnee);
    }

    /**
     * True when some setter of the model itself has a first parameter named name, ignoring case.
     */
    private static boolean isColumn(Model model, String name) throws Throwable {
        for (Method m : model.getImplementation().getMethods()) {
            if (MethodUtils.isSetter(m, Model.defaultMethod)
                    && m.getParameters()[0].getName().equalsIgnoreCase(name))
                return true;
        }
        return false;
    }

    /**
     * Finds a public method of the runtime class by name; when overloaded, the last one seen wins.
     * It calls it through Function.run with a fresh instance from the no-arg constructor first,
     * and returns its result as a StatValue. The method must take at least one parameter. If the
     * first is a Connection, one is opened and then closed in finally, so m(Connection,
     * StatConfig) gets [instance, connection, conf].
     */
    @SuppressWarnings("unchecked")
    public StatValue from(StatConfig conf) throws Throwable {
        Function f = null;
        for (Method m : this.getClass().getMethods()) {
            if (m.getName().equals(conf.getMethodName())) {
                f = Function.from(m);
            }
        }
        if (f == null)
            throw new IllegalArgumentException("Unknown method");
        System.out.println(conf.getMethodName());
        Object[] arg = new Object[f.getMethod().getParameterCount() + 1];
        int i = 1;
        Connection c = null;
        if (Connection.class.isAssignableFrom(f.getMethod().getParameterTypes()[0])) {
            c = Database.connection();
            arg[i++] = c;
        }
        arg[i] = conf;
        try {
            arg[0] = this.getClass().getConstructor().newInstance();
            return (StatValue) f.run(arg);
        } finally {
            if (c != null)
                c.close();
        }
    }
}
