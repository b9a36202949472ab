package com.zennenix.lcm.common.utility;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.FileSystemXmlApplicationContext;

/**
 * BeanFactory allows you to lookup a Spring-managed bean (e.g. in the
 * application context)
 */
public class BeanFactory {

	/**
	 * Application context location
	 */
	protected static String[] paths = { "classpath*:spring/context/orm/applicationContext-orm.xml" };

	/**
	 * The spring framework subsystem
	 */
	protected static ApplicationContext beanFactory = new FileSystemXmlApplicationContext(paths);

	/**
	 * Singleton wrapper
	 *
	 */
	private static class SingletonHolder {
		/**
		 * Holder idiom: the class initializer creates the instance once, without locking. The
		 * Spring context itself is built earlier, when BeanFactory is initialized.
		 */
		public static final BeanFactory INSTANCE = new BeanFactory();
	}

	private BeanFactory() {
		super();
	}

	/**
	 * Get the singleton instance
	 */
	public static BeanFactory getInstance() {
		return SingletonHolder.INSTANCE;
	}

	/**
	 * Return the application context
	 * 
	 * @return the shared application context
	 */
	public ApplicationContext getBeanf() {
		// Every caller shares the same static context. The classpath*: prefix resolves on the
		// classpath even though this is a file-system context.
		return BeanFactory.beanFactory;
	}
}
