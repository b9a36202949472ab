package com.zennenix.lcm.common.utility;

import java.util.Properties;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.dbcp.BasicDataSourceFactory;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.LogFactoryImpl;
import org.apache.log4j.xml.DOMConfigurator;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.TestExecutionListeners;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.support.DependencyInjectionTestExecutionListener;

/**
 * Base class for some JUnit tests; it features some constants related to the
 * configuration
 */
@RunWith(SpringJUnit4ClassRunner.class)
// JUnit 4 Classpath
@ContextConfiguration(locations = { "classpath*:spring/context/orm/applicationContext-orm.xml" })
// Path to the bean xml file
@TestExecutionListeners(DependencyInjectionTestExecutionListener.class)
// Dependency Injection from the bean Container is needed
public class BaseTestUnit {
	private static final Log LOG = LogFactoryImpl.getLog(BaseTestUnit.class);
	public static final String KEY_URL = "ds.url";
	public static final String KEY_USERNAME = "ds.username";
	public static final String KEY_PASSWORD = "ds.password";
	public static final String KEY_JNDI_NAME = "ds.jndiName";
	public static final String KEY_JNDI_NAME_BATCH = "ds.jndiName.batch";
	public static final String KEY_DS_FACTORY = "ds.factory";
	public static final String KEY_DRIVER = "ds.driverClassName";
	// LCM_HOME must be set. If it is not, getenv returns null and class initialization fails here.
	// This field must stay above TEST_CONFIG because static fields are initialized in textual
	// order, and loadTestProperties reads this path.
	private static final String TEST_CONFIG_FILE = System.getenv("LCM_HOME").concat("/db.properties");
	// When the file cannot be read, loadTestProperties throws and the class fails to load with
	// that cause.
	protected static final Configuration TEST_CONFIG = loadTestProperties();

	/**
	 * Protected constructor for subclasses
	 */
	protected BaseTestUnit() {
		// NOOP
	}

	/**
	 * Loads the test configuration.
	 */
	public static Configuration loadTestProperties() {
		try {
			// The file is loaded at construction, so a missing or unreadable file is reported here
			// rather than on first lookup.
			return new PropertiesConfiguration(TEST_CONFIG_FILE);
		} catch (ConfigurationException e) {
			LOG.error(new StringBuilder("Error while trying to read file [").append(TEST_CONFIG_FILE).append("].")
					.toString(), e);
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Override the named context
	 * 
	 * @throws Exception
	 *             if the initialization of the context fails.
	 */
	private static void initTestContext() throws Exception {

		// Constitue path du log4j.xml
		final String path = System.getenv("LCM_HOME").concat("/manualCmdsLog4j.xml");

		// A log4j configuration failure is only printed, and the data source setup below still
		// runs.
		try {
			// Log4j.xml configuration
			DOMConfigurator.configure(path);
		} catch (Exception e) {
			System.out.println(new StringBuilder("Launcher.main() exception lors de la configuration du log4j: ")
					.append(e.getMessage()).toString());
		}
		// Sets the initial factory that helps creating a context.
		System.setProperty("java.naming.factory.initial", InitialContextFactoryForTest.class.getName());

		// Creates the properties needed to configure the datasource
		final Properties dataSourceProperties = new Properties();
		// Sets the fully qualifed class name of the factory that will create
		// the DataSource
		dataSourceProperties.setProperty("factory", TEST_CONFIG.getString(KEY_DS_FACTORY));
		// These keys are the property names BasicDataSourceFactory reads, so they must not be
		// renamed.
		dataSourceProperties.setProperty("driverClassName", TEST_CONFIG.getString(KEY_DRIVER));
		dataSourceProperties.setProperty("url", TEST_CONFIG.getString(KEY_URL));
		dataSourceProperties.setProperty("username", TEST_CONFIG.getString(KEY_USERNAME));
		dataSourceProperties.setProperty("password", TEST_CONFIG.getString(KEY_PASSWORD));
		// Instanciate the DS
		DataSource dataSource = BasicDataSourceFactory.createDataSource(dataSourceProperties);
		// Bind the JNDI name to the data source
		InitialContextFactoryForTest.bind(TEST_CONFIG.getString(KEY_JNDI_NAME), dataSource);
		// Both JNDI names are bound to the same DataSource, so batch and non-batch code share one
		// pool in tests.
		InitialContextFactoryForTest.bind(TEST_CONFIG.getString(KEY_JNDI_NAME_BATCH), dataSource);

	}

	// Runs once per test class, before any test creates an InitialContext. That context relies on
	// the naming factory property set in initTestContext.
	@BeforeClass
	public static void setUpBeforeClass() throws Exception {
		initTestContext();
	}

	// Empty hooks that subclasses may override.
	@AfterClass
	public static void tearDownAfterClass() throws Exception {
	}

	@Before
	public void setUp() throws Exception {
	}

	@After
	public void tearDown() throws Exception {
	}

	/**
	 * Retourne le datasource correspondant au jndiName passee en parametre
	 * 
	 * @param dsJNDIName
	 * @return datasource
	 */
	public DataSource getDSFromJNDI(String dsJNDIName) {
		InitialContext context = null;
		try {
			// Resolved through the java.naming.factory.initial property, so lookups only see names
			// bound after setUpBeforeClass has run.
			context = new InitialContext();
			return (DataSource) context.lookup(dsJNDIName);
		} catch (NamingException e) {
			LOG.error(new StringBuilder("com.zennenix.lcm.common.utility.BaseTestUnit.java.getDSFromJNDI Exception:")
					.append(e.getMessage()).toString());
			// An unknown name yields null, not an exception. A bound object that is not a
			// DataSource still fails the cast.
			return null;
		} finally {
			try {
				if (context != null)
					context.close();
			} catch (NamingException e) {
				LOG.error(new StringBuilder("com.zennenix.lcm.common.utility.BaseTestUnit.java.getDSFromJNDI Exception:")
						.append(e.getMessage()).toString());
			}
		}
	}

}
