/*
 * Tests Stat's grid building, SQL generation and reflective dispatch. Stat.flat must turn a list
 * of cells into a dense count grid. Stat.sql must build a grouped count query over a model and its
 * joined child tables. from must run the StatConfig-named method of a Stat subclass on a fresh
 * connection, and close that connection whether the method returns or throws.
 */
package io.github.prinevik.stat;

import static org.junit.jupiter.api.Assertions.*;

import io.github.prinevik.database.Database;
import io.github.prinevik.database.Model;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class StatTest {

    public static class City extends Model {
        public void setId(int id) {
        }

        public void setName(String name) {
        }
    }

    public static class Person extends Model {
        /**
         * Returns a non-null City, so Model.getSelect treats it as a child and adds "left join
         * city on city.id = person.city".
         */
        public City getCity() {
            return new City();
        }

        public void setAge(int age) {
        }

        public void setCity(City city) {
        }
    }

    /** A caller's Stat subclass, as in the README. */
    public static class PersonStat extends Stat {
        /**
         * Records the connection the last byCity or failing call received, so the test can check
         * it is closed afterwards.
         */
        static Connection last;

        public StatValue byCity(Connection c, StatConfig conf) throws Throwable {
            last = c;
            List<Stat> rows = new ArrayList<>();
            // The generated query aliases its columns count, abscis and ordonnee, which the loop
            // reads back by name.
            ResultSet rs = c.createStatement().executeQuery(Stat.sql(new Person(), conf.getAbscis(), conf.getOrdonnee()));
            while (rs.next()) {
                Stat s = new Stat();
                s.setCount(rs.getInt("count"));
                s.setAbscis(rs.getObject("abscis"));
                s.setOrdonnee(rs.getObject("ordonnee"));
                rows.add(s);
            }
            return Stat.flat(rows);
        }

        public StatValue failing(Connection c, StatConfig conf) {
            last = c;
            // Lets the test check that from still closes the connection when the stat method
            // throws.
            throw new IllegalStateException("failed");
        }

        /**
         * Takes no Connection, and the test calls it after database.url is cleared.
         */
        public StatValue axes(StatConfig conf) {
            StatValue v = new StatValue();
            v.setAbscis(new Object[] {conf.getAbscis()});
            return v;
        }
    }

    private static Stat cell(Object abscis, Object ordonnee, int count) {
        Stat s = new Stat();
        s.setAbscis(abscis);
        s.setOrdonnee(ordonnee);
        s.setCount(count);
        return s;
    }

    private static StatConfig config(String methodName, String abscis, String ordonnee) {
        StatConfig conf = new StatConfig();
        conf.setMethodName(methodName);
        conf.setAbscis(abscis);
        conf.setOrdonnee(ordonnee);
        return conf;
    }

    /**
     * Finds each label's position in its axis array and reads getValue as [abscis][ordonnee]. A
     * label not on an axis gives index -1 and an ArrayIndexOutOfBoundsException.
     */
    private static int at(StatValue v, Object abscis, Object ordonnee) {
        return v.getValue()[Arrays.asList(v.getAbscis()).indexOf(abscis)][Arrays.asList(v.getOrdonnee()).indexOf(ordonnee)];
    }

    @Test
    void flatBuildsDenseGridWithAlignedLabels() {
        // Abscis labels a, b and ordonnee labels 1, 2 give a 2x2 grid. The pair (b, 1) has no
        // cell, so it must read 0.
        StatValue v = Stat.flat(List.of(cell("a", 1, 3), cell("b", 2, 5), cell("a", 2, 7)));
        assertEquals(2, v.getAbscis().length);
        assertEquals(2, v.getOrdonnee().length);
        assertEquals(3, at(v, "a", 1));
        assertEquals(7, at(v, "a", 2));
        assertEquals(5, at(v, "b", 2));
        assertEquals(0, at(v, "b", 1));
    }

    @Test
    void sqlAliasesChildColumnKeepsOwnColumnAndRejectsUnknown() throws Throwable {
        // "name" is a City setter, not a Person one, so it is qualified as city.name, while "age"
        // stays bare. "weight" matches neither model.
        assertEquals("select count(*) count,city.name abscis,age ordonnee from person left join city on city.id = person.city"
                + "  group by (city.name,age)", Stat.sql(new Person(), "name", "age"));
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> Stat.sql(new Person(), "name", "weight"));
        assertEquals("Unknown column", e.getMessage());
    }

    @Test
    void fromRunsStatMethodOnNewConnectionAndClosesIt() throws Throwable {
        // DB_CLOSE_DELAY=-1 keeps the in-memory H2 database alive after this setup connection
        // closes, so the connection that from opens still sees the tables.
        System.setProperty("database.url", "jdbc:h2:mem:stat;DB_CLOSE_DELAY=-1");
        try (Connection c = Database.connection()) {
            c.createStatement().execute("create table city(id int, name varchar(20));"
                    + "create table person(id int, age int, city int);"
                    + "insert into city values (1, 'Paris'), (2, 'Lyon');"
                    + "insert into person values (1, 30, 1), (2, 30, 1), (3, 40, 2)");
        }
        // Paris has two persons aged 30 and Lyon one aged 40, so Lyon/30 is 0.
        StatValue v = new PersonStat().from(config("byCity", "name", "age"));
        assertEquals(2, at(v, "Paris", 30));
        assertEquals(1, at(v, "Lyon", 40));
        assertEquals(0, at(v, "Lyon", 30));
        assertTrue(PersonStat.last.isClosed());
        assertThrows(IllegalStateException.class, () -> new PersonStat().from(config("failing", "name", "age")));
        assertTrue(PersonStat.last.isClosed());

        // With the URL cleared, axes is still expected to return its abscis label.
        System.clearProperty("database.url");
        assertEquals("name", new PersonStat().from(config("axes", "name", "age")).getAbscis()[0]);
    }
}
