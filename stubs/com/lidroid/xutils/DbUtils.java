// Stand-in for the xUtils 2 class com.lidroid.xutils.DbUtils.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stores entities in an SQLite database, one table per class. The int field "id" is the
 * primary key (0 = not stored yet); every field annotated with {@link Column} is a column.
 */
public class DbUtils {

	private static final String TAG = "DbUtils";

	private final SQLiteDatabase database;
	private final Set<Class<?>> createdTables = new HashSet<Class<?>>();
	private boolean allowTransaction;
	private boolean debug;

	/**
	 * Called when the stored schema version differs from the requested one.
	 */
	public interface DbUpgradeListener {
		void onUpgrade(DbUtils db, int oldVersion, int newVersion);
	}

	private DbUtils(SQLiteDatabase database) {
		this.database = database;
	}

	/**
	 * Opens or creates dir/dbName. The version is kept as PRAGMA user_version; the listener is
	 * told when an existing database (stored version not 0) has another version.
	 */
	public static DbUtils create(Context context, String dir, String dbName, int version,
			DbUpgradeListener listener) {
		File dbDir = new File(dir);
		if (!dbDir.exists()) {
			dbDir.mkdirs();
		}
		SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(new File(dbDir, dbName), null);
		DbUtils db = new DbUtils(database);
		int oldVersion = database.getVersion();
		if (oldVersion != version) {
			// When the stored version is not 0 and no listener is given, this stub keeps the old
			// tables and only sets the new version. xUtils DbUtils drops all its tables in that
			// case.
			if (oldVersion != 0 && listener != null) {
				listener.onUpgrade(db, oldVersion, version);
			}
			database.setVersion(version);
		}
		return db;
	}

	/**
	 * When on, saveOrUpdate and saveOrUpdateAll run in one transaction.
	 */
	public DbUtils configAllowTransaction(boolean allowTransaction) {
		this.allowTransaction = allowTransaction;
		return this;
	}

	/**
	 * When on, each statement is logged.
	 */
	public DbUtils configDebug(boolean debug) {
		this.debug = debug;
		return this;
	}

	/**
	 * Returns the matching rows, or an empty list.
	 */
	@SuppressWarnings("unchecked")
	public synchronized <T> List<T> findAll(Selector selector) throws DbException {
		List<T> result = new ArrayList<T>();
		Class<?> type = selector.getEntityType();
		// xUtils returns null from findAll and findFirst when the entity's table does not exist
		// yet. This stub creates the table and returns an empty list.
		createTable(type);
		String sql = "SELECT * FROM " + tableName(type);
		if (selector.getWhereClause().length() > 0) {
			sql += " WHERE " + selector.getWhereClause();
		}
		log(sql);
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(sql, selector.getWhereArgs());
			while (cursor.moveToNext()) {
				result.add((T) readEntity(type, cursor));
			}
		} catch (RuntimeException e) {
			throw new DbException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * Returns the first matching row, or null.
	 */
	public synchronized <T> T findFirst(Selector selector) throws DbException {
		List<T> all = findAll(selector);
		return all.isEmpty() ? null : all.get(0);
	}

	/**
	 * Inserts the entity when its id is 0 (writing the new id back), else updates its row,
	 * inserting it with that id when no such row exists.
	 */
	public synchronized void saveOrUpdate(Object entity) throws DbException {
		begin();
		try {
			save(entity);
			if (allowTransaction) {
				database.setTransactionSuccessful();
			}
		} finally {
			end();
		}
	}

	public synchronized void saveOrUpdateAll(List<?> entities) throws DbException {
		begin();
		try {
			for (Object entity : entities) {
				save(entity);
			}
			if (allowTransaction) {
				database.setTransactionSuccessful();
			}
		} finally {
			end();
		}
	}

	/**
	 * Deletes the entity's row by id.
	 */
	public synchronized void delete(Object entity) throws DbException {
		createTable(entity.getClass());
		String sql = "DELETE FROM " + tableName(entity.getClass()) + " WHERE id = ?";
		log(sql);
		try {
			SQLiteStatement statement = database.compileStatement(sql);
			try {
				statement.bindLong(1, idField(entity.getClass()).getInt(entity));
				statement.executeUpdateDelete();
			} finally {
				statement.close();
			}
		} catch (RuntimeException | IllegalAccessException e) {
			throw new DbException(e);
		}
	}

	private void save(Object entity) throws DbException {
		Class<?> type = entity.getClass();
		createTable(type);
		List<Field> fields = columnFields(type);
		Field idField = idField(type);
		String table = tableName(type);
		try {
			int id = idField.getInt(entity);
			if (id != 0) {
				StringBuilder sql = new StringBuilder("UPDATE ").append(table).append(" SET ");
				for (int i = 0; i < fields.size(); i++) {
					sql.append(i > 0 ? ", " : "").append(columnName(fields.get(i))).append(" = ?");
				}
				sql.append(" WHERE id = ?");
				SQLiteStatement statement = compile(sql.toString(), fields, entity);
				try {
					statement.bindLong(fields.size() + 1, id);
					if (statement.executeUpdateDelete() > 0) {
						return;
					}
				} finally {
					statement.close();
				}
			}
			StringBuilder sql = new StringBuilder("INSERT INTO ").append(table).append(" (");
			StringBuilder values = new StringBuilder();
			for (int i = 0; i < fields.size(); i++) {
				sql.append(i > 0 ? ", " : "").append(columnName(fields.get(i)));
				values.append(i > 0 ? ", ?" : "?");
			}
			if (id != 0) {
				sql.append(fields.isEmpty() ? "id" : ", id");
				values.append(fields.isEmpty() ? "?" : ", ?");
			}
			sql.append(") VALUES (").append(values).append(')');
			SQLiteStatement statement = compile(sql.toString(), fields, entity);
			try {
				if (id != 0) {
					statement.bindLong(fields.size() + 1, id);
				}
				long newId = statement.executeInsert();
				idField.setInt(entity, (int) newId);
			} finally {
				statement.close();
			}
		} catch (RuntimeException | IllegalAccessException e) {
			throw new DbException(e);
		}
	}

	/**
	 * Compiles sql and binds the column fields' values to its first placeholders.
	 */
	private SQLiteStatement compile(String sql, List<Field> fields, Object entity)
			throws IllegalAccessException {
		log(sql);
		SQLiteStatement statement = database.compileStatement(sql);
		for (int i = 0; i < fields.size(); i++) {
			Object value = fields.get(i).get(entity);
			int index = i + 1;
			if (value == null) {
				statement.bindNull(index);
			} else if (value instanceof Number) {
				statement.bindLong(index, ((Number) value).longValue());
			} else {
				statement.bindString(index, value.toString());
			}
		}
		return statement;
	}

	private Object readEntity(Class<?> type, Cursor cursor) throws DbException {
		try {
			java.lang.reflect.Constructor<?> constructor = type.getDeclaredConstructor();
			constructor.setAccessible(true);
			Object entity = constructor.newInstance();
			idField(type).setInt(entity, cursor.getInt(cursor.getColumnIndexOrThrow("id")));
			for (Field field : columnFields(type)) {
				int index = cursor.getColumnIndexOrThrow(columnName(field));
				Class<?> fieldType = field.getType();
				if (fieldType == String.class) {
					field.set(entity, cursor.isNull(index) ? null : cursor.getString(index));
				} else if (fieldType == int.class) {
					field.setInt(entity, cursor.getInt(index));
				} else {
					field.setLong(entity, cursor.getLong(index));
				}
			}
			return entity;
		} catch (ReflectiveOperationException | RuntimeException e) {
			throw new DbException(e);
		}
	}

	private void createTable(Class<?> type) throws DbException {
		if (createdTables.contains(type)) {
			return;
		}
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(tableName(type))
				.append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field field : columnFields(type)) {
			String sqlType = field.getType() == String.class ? "TEXT" : "INTEGER";
			sql.append(", ").append(columnName(field)).append(' ').append(sqlType);
		}
		sql.append(')');
		log(sql.toString());
		try {
			database.execSQL(sql.toString());
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
		createdTables.add(type);
	}

	private static String tableName(Class<?> type) {
		return type.getName().replace('.', '_');
	}

	private static String columnName(Field field) {
		return field.getAnnotation(Column.class).column();
	}

	/**
	 * The non-static fields annotated with {@link Column}; only int, long and String are supported.
	 */
	private static List<Field> columnFields(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		for (Field field : type.getDeclaredFields()) {
			if (field.getAnnotation(Column.class) == null || Modifier.isStatic(field.getModifiers())) {
				continue;
			}
			field.setAccessible(true);
			fields.add(field);
		}
		return fields;
	}

	private static Field idField(Class<?> type) throws DbException {
		try {
			Field field = type.getDeclaredField("id");
			if (field.getType() != int.class) {
				throw new DbException("id of " + type.getName() + " is not an int");
			}
			field.setAccessible(true);
			return field;
		} catch (NoSuchFieldException e) {
			throw new DbException(e);
		}
	}

	private void begin() {
		if (allowTransaction) {
			database.beginTransaction();
		}
	}

	private void end() {
		if (allowTransaction) {
			database.endTransaction();
		}
	}

	private void log(String sql) {
		if (debug) {
			Log.d(TAG, sql);
		}
	}
}
