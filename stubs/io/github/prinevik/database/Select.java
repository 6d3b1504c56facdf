// Stand-in for the maker's database library: only the members the stat service calls.
package io.github.prinevik.database;

/**
 * A model's query: its table alias and the relation holding the SQL.
 */
public class Select {
    private final Attachment attachment;
    private final Relation relation;

    public Select(String alias, String sql) {
        this.attachment = new Attachment(alias);
        this.relation = new Relation(sql);
    }

    public Attachment getAttachment() {
        return attachment;
    }

    public Relation getRelation() {
        return relation;
    }

    public static class Attachment {
        private final String alias;

        Attachment(String alias) {
            this.alias = alias;
        }

        public String getAlias() {
            return alias;
        }
    }

    public static class Relation {
        private final String sql;

        Relation(String sql) {
            this.sql = sql;
        }

        public String sql() {
            return sql;
        }
    }
}
