// Stand-in for the outside vendor framework class com.calravio.base.Module (not available); written from its callers in this project.
// A named group of configs from ssa.xml; runs SQL on the data sources by name.
package com.calravio.base;

import com.calravio.SsaAccessImpl;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Module {
	private final Map<String, Config> configs;

	public Module(Map<String, Config> pConfigs) { configs = pConfigs; }

	public Config getConfig(String name) { return configs.get(name); }

	/**
	 * Runs the query on data source id; each row becomes an instance of clazz: a one-column row
	 * through clazz's String constructor if it has one, otherwise a new instance whose public
	 * fields are set from the columns of the same name (case ignored).
	 */
	public List runQuery(String id, String sql, Object[] params, Class clazz) throws SQLException {
		List<Object> result = new ArrayList<>();
		try (Connection c = SsaAccessImpl.openConnection(id)) {
			for (Map<String, Object> row : SsaAccessImpl.query(c, sql, params)) {
				try {
					if (row.size() == 1 && _hasStringConstructor(clazz)) {
						Object v = row.values().iterator().next();
						result.add(v == null ? null : clazz.getConstructor(String.class).newInstance(v.toString()));
						continue;
					}
					Object o = clazz.getDeclaredConstructor().newInstance();
					for (Field f : clazz.getFields()) {
						if (row.containsKey(f.getName())) f.set(o, row.get(f.getName()));
					}
					result.add(o);
				} catch (ReflectiveOperationException | IllegalArgumentException e) {
					throw new SQLException("Cannot map a row to " + clazz.getName(), e);
				}
			}
		}
		return result;
	}

	public int executeUpdate(String id, String sql, Object[] params) throws SQLException {
		try (Connection c = SsaAccessImpl.openConnection(id)) {
			return executeUpdate(c, sql, params);
		}
	}

	/** Runs the statement on the given connection, which stays open. */
	public int executeUpdate(Connection c, String sql, Object[] params) throws SQLException {
		try (PreparedStatement ps = c.prepareStatement(sql)) {
			for (int i = 0; params != null && i < params.length; i++) ps.setObject(i + 1, params[i]);
			return ps.executeUpdate();
		}
	}

	private static boolean _hasStringConstructor(Class clazz) {
		try {
			clazz.getConstructor(String.class);
			return true;
		} catch (NoSuchMethodException e) {
			return false;
		}
	}
}
