// Stand-in for the outside vendor framework class com.calravio.SsaAccessImpl (not available); written from its callers in this project.
// Settings come from the classpath resource ssa.xml (the system property ssa.config may name
// another), read once per JVM:
//   <ssa>
//     <module name="General"><config name="myconfig"><value key="K">V</value></config></module>
//     <threadPool name="wmPool" size="4"/>
//     <dataSource name="WMWHSE1" url="jdbc:..." user="sa" password="" schema="wmwhse1" init="script.sql"/>
//   </ssa>
// A data source's init script (classpath resource) runs once per JVM per URL, on the first
// connection; schema is set on every connection handed out. Names are matched ignoring case.
package com.calravio;

import com.agileitp.forte.framework.EnvironmentDelegate;
import com.calravio.base.Config;
import com.calravio.base.Module;
import com.calravio.jdbc.DatabaseTransaction;
import com.calravio.thread.ThreadPool;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Logger;

import javax.sql.DataSource;
import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class SsaAccessImpl {
	private static Map<String, Module> modules;
	private static Map<String, ThreadPool> threadPools;
	private static Map<String, Element> dataSources;
	private static final Set<String> initialisedUrls = new HashSet<>();

	public SsaAccessImpl() throws SsaException {
		getSsa();
		if (this instanceof EnvironmentDelegate) {
			com.agileitp.forte.framework.Task.part.os.setEnvironmentDelegate((EnvironmentDelegate) this);
		}
	}

	/** Reads the settings, once per JVM. */
	public static synchronized void getSsa() {
		if (modules != null) return;
		String name = System.getProperty("ssa.config", "ssa.xml");
		try (InputStream in = _loader().getResourceAsStream(name)) {
			if (in == null) throw new IllegalStateException("Settings resource " + name + " not found on the classpath");
			Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
			Map<String, Module> m = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
			for (Element mod : _children(root, "module")) {
				Map<String, Config> configs = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
				for (Element conf : _children(mod, "config")) {
					Map<String, String> values = new LinkedHashMap<>();
					for (Element v : _children(conf, "value")) values.put(v.getAttribute("key"), v.getTextContent().trim());
					configs.put(conf.getAttribute("name"), new Config(values));
				}
				m.put(mod.getAttribute("name"), new Module(configs));
			}
			threadPools = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
			for (Element p : _children(root, "threadPool")) {
				String size = p.getAttribute("size");
				threadPools.put(p.getAttribute("name"), new ThreadPool(p.getAttribute("name"), size.isEmpty() ? 4 : Integer.parseInt(size)));
			}
			dataSources = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
			for (Element d : _children(root, "dataSource")) dataSources.put(d.getAttribute("name"), d);
			modules = m;
		} catch (IllegalStateException e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException("Cannot read settings " + name, e);
		}
	}

	/** Config name of module module, null if absent. */
	public static Config getConfig(String module, String name) {
		getSsa();
		Module m = modules.get(module);
		return m == null ? null : m.getConfig(name);
	}

	/** The first config of that name in any module, null if absent. */
	public Config getConfig(String name) {
		for (Module m : modules.values()) {
			if (m.getConfig(name) != null) return m.getConfig(name);
		}
		return null;
	}

	public static String getValue(String module, String config, String key) {
		Config c = getConfig(module, config);
		return c == null ? null : c.getValue(key);
	}

	public Module getModule(String name) { return modules.get(name); }

	public ThreadPool getThreadPool(String name) throws SsaException {
		ThreadPool p = threadPools.get(name);
		if (p == null) throw new SsaException("Thread pool " + name + " is not configured in ssa.xml");
		return p;
	}

	public Connection getConnection(String resource) throws SQLException { return openConnection(resource); }

	public DataSource getDataSource(String resource) { return new NamedDataSource(resource); }

	public DatabaseTransaction createTransaction(String resource) throws SQLException {
		Connection c = openConnection(resource);
		try {
			return new DatabaseTransaction(c);
		} catch (SQLException e) {
			c.close();
			throw e;
		}
	}

	/** The rows of the query, detached from the database. */
	public ResultSet getResultSet(String resource, String sql, Object[] params) throws SQLException {
		try (Connection c = openConnection(resource); PreparedStatement ps = _prepare(c, sql, params); ResultSet rs = ps.executeQuery()) {
			CachedRowSet rows = RowSetProvider.newFactory().createCachedRowSet();
			rows.populate(rs);
			return rows;
		}
	}

	/** The rows of the query as maps from column name (case ignored) to value. */
	public List runQuery(String resource, String sql, Object[] params) throws SQLException {
		try (Connection c = openConnection(resource)) {
			return query(c, sql, params);
		}
	}

	public static List<Map<String, Object>> query(Connection c, String sql, Object[] params) throws SQLException {
		List<Map<String, Object>> rows = new ArrayList<>();
		try (PreparedStatement ps = _prepare(c, sql, params); ResultSet rs = ps.executeQuery()) {
			ResultSetMetaData md = rs.getMetaData();
			while (rs.next()) {
				Map<String, Object> row = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
				for (int i = 1; i <= md.getColumnCount(); i++) row.put(md.getColumnLabel(i), rs.getObject(i));
				rows.add(row);
			}
		}
		return rows;
	}

	/** A new connection to the data source of that name, its init script run and its schema set. */
	public static Connection openConnection(String resource) throws SQLException {
		getSsa();
		Element d = resource == null ? null : dataSources.get(resource);
		if (d == null) throw new SQLException("No data source " + resource + " in ssa.xml", "08001");
		String url = d.getAttribute("url");
		Connection c = DriverManager.getConnection(url, d.getAttribute("user"), d.getAttribute("password"));
		try {
			String init = d.getAttribute("init");
			if (!init.isEmpty()) {
				synchronized (initialisedUrls) {
					if (!initialisedUrls.contains(url)) {
						_runScript(c, init);
						initialisedUrls.add(url);
					}
				}
			}
			if (!d.getAttribute("schema").isEmpty()) c.setSchema(d.getAttribute("schema"));
			return c;
		} catch (SQLException | RuntimeException e) {
			c.close();
			throw e;
		}
	}

	private static void _runScript(Connection c, String resource) throws SQLException {
		InputStream in = _loader().getResourceAsStream(resource);
		if (in == null) throw new SQLException("Init script " + resource + " not found on the classpath");
		try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			org.h2.tools.RunScript.execute(c, r);
		} catch (java.io.IOException e) {
			throw new SQLException("Cannot read " + resource, e);
		}
	}

	private static PreparedStatement _prepare(Connection c, String sql, Object[] params) throws SQLException {
		PreparedStatement ps = c.prepareStatement(sql);
		for (int i = 0; params != null && i < params.length; i++) ps.setObject(i + 1, params[i]);
		return ps;
	}

	private static List<Element> _children(Element parent, String tag) {
		List<Element> list = new ArrayList<>();
		NodeList nodes = parent.getElementsByTagName(tag);
		for (int i = 0; i < nodes.getLength(); i++) {
			if (nodes.item(i).getParentNode() == parent) list.add((Element) nodes.item(i));
		}
		return list;
	}

	private static ClassLoader _loader() {
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		return cl != null ? cl : SsaAccessImpl.class.getClassLoader();
	}

	/** Connections of one named data source. */
	private static final class NamedDataSource implements DataSource {
		private final String name;

		NamedDataSource(String pName) { name = pName; }

		public Connection getConnection() throws SQLException { return openConnection(name); }
		/**
		 * Ignores user and password and logs in with the user and password of the data source in
		 * ssa.xml, unlike the javax.sql.DataSource contract, where these arguments are the login
		 * to use.
		 */
		public Connection getConnection(String user, String password) throws SQLException { return openConnection(name); }
		public PrintWriter getLogWriter() { return null; }
		public void setLogWriter(PrintWriter out) { }
		/**
		 * The timeout is dropped, and getLoginTimeout always gives 0, which DataSource reads as
		 * the system default or no timeout.
		 */
		public void setLoginTimeout(int seconds) { }
		public int getLoginTimeout() { return 0; }
		public Logger getParentLogger() throws SQLFeatureNotSupportedException { throw new SQLFeatureNotSupportedException(); }
		public <T> T unwrap(Class<T> iface) throws SQLException { throw new SQLException("Not a wrapper"); }
		public boolean isWrapperFor(Class<?> iface) { return false; }
	}
}
