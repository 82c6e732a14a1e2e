// Stand-in for the xUtils 2 class com.lidroid.xutils.db.sqlite.Selector.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A query on one entity's table: conditions joined with AND. Values are kept as bind arguments,
 * never put into the SQL text.
 */
public class Selector {

	private static final List<String> OPERATORS = Arrays.asList("=", ">=");

	private final Class<?> entityType;
	private final StringBuilder where = new StringBuilder();
	private final List<String> args = new ArrayList<String>();

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Selector where(String column, String op, Object value) {
		where.setLength(0);
		args.clear();
		return and(column, op, value);
	}

	/**
	 * A null value with "=" matches IS NULL.
	 */
	public Selector and(String column, String op, Object value) {
		// This stub accepts only = and >=, while xUtils' WhereBuilder also accepts operators such
		// as !=, <, LIKE and IN.
		if (!OPERATORS.contains(op)) {
			throw new IllegalArgumentException("unsupported operator: " + op);
		}
		if (where.length() > 0) {
			where.append(" AND ");
		}
		where.append(column);
		if (value == null) {
			if (!op.equals("=")) {
				throw new IllegalArgumentException("null value with operator " + op);
			}
			where.append(" IS NULL");
		} else {
			where.append(' ').append(op).append(" ?");
			args.add(String.valueOf(value));
		}
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	/**
	 * The WHERE condition with ? placeholders, or "" when there is none.
	 */
	public String getWhereClause() {
		return where.toString();
	}

	public String[] getWhereArgs() {
		return args.toArray(new String[0]);
	}
}
