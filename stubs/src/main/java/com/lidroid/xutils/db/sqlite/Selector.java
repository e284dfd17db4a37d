// Stand-in for xUtils 2 (com.lidroid.xutils) Selector: a query of one entity class with where/and conditions
// and ordering, turned into SQL with bound arguments by DbUtils.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike xUtils 2, which writes condition values into the SQL text, this stub binds them as string
 * arguments. It accepts only the comparison operators, like and in; others that xUtils 2 takes,
 * such as between or not in, throw.
 */
public class Selector {
    private final Class<?> entityType;
    private final StringBuilder where = new StringBuilder();
    private final List<Object> args = new ArrayList<>();
    private final List<String> orders = new ArrayList<>();

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String columnName, String op, Object value) {
        where.setLength(0);
        args.clear();
        append(columnName, op, value);
        return this;
    }

    public Selector and(String columnName, String op, Object value) {
        if (where.length() > 0) {
            where.append(" AND ");
        }
        append(columnName, op, value);
        return this;
    }

    public Selector orderBy(String columnName) {
        orders.add("\"" + columnName + "\"");
        return this;
    }

    public Selector orderBy(String columnName, boolean desc) {
        orders.add("\"" + columnName + "\"" + (desc ? " DESC" : ""));
        return this;
    }

    private void append(String columnName, String op, Object value) {
        String operator = op.trim();
        if ("in".equalsIgnoreCase(operator)) {
            Object[] values = value instanceof java.util.Collection ? ((java.util.Collection<?>) value).toArray() : (Object[]) value;
            where.append('"').append(columnName).append("\" IN (");
            for (int i = 0; i < values.length; i++) {
                where.append(i == 0 ? "?" : ", ?");
                args.add(values[i]);
            }
            where.append(')');
            return;
        }
        if (!operator.matches("=|!=|<>|<|>|<=|>=|(?i)like")) {
            throw new IllegalArgumentException("operator " + op);
        }
        if (value == null) {
            where.append('"').append(columnName).append("\" ").append("=".equals(operator) ? "IS NULL" : "IS NOT NULL");
        } else {
            where.append('"').append(columnName).append("\" ").append(operator).append(" ?");
            args.add(value instanceof Boolean ? (((Boolean) value) ? 1 : 0) : value);
        }
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /** The WHERE clause (without the keyword) with ? for each argument; empty for none. */
    public String getWhereClause() {
        return where.toString();
    }

    public String[] getWhereArgs() {
        String[] out = new String[args.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = String.valueOf(args.get(i));
        }
        return out;
    }

    /** The ORDER BY list (without the keyword); empty for none. */
    public String getOrderBy() {
        return String.join(", ", orders);
    }
}
