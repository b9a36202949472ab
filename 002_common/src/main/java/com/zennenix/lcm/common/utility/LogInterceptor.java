/*
 * Wraps an AspectJ join point so that each intercepted call is logged with a timestamped entry
 * line before it runs and an exit line after it returns.
 */
package com.zennenix.lcm.common.utility;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.LogFactoryImpl;
import org.aspectj.lang.ProceedingJoinPoint;

public class LogInterceptor {

	private static final Log LOG = LogFactoryImpl.getLog(LogInterceptor.class);

	public Object doLog(ProceedingJoinPoint pjp) throws Throwable {
		// The label is the target's simple class name, a dot and the method name, so a call to bar
		// on a Foo instance is logged as Foo.bar.
		final String methodName = new StringBuilder(pjp.getTarget().getClass().getSimpleName()).append(".").append(pjp.getSignature().getName()).toString();
		Object result = null;
		// entree dans la methode
		LOG.info(new StringBuilder("<== ").append(DateUtility.now()).append(" execution de la methode: ").append(methodName).append("  ==>").toString());
		// If the wrapped method throws, the exception propagates and no exit line is logged.
		result = pjp.proceed();
		// sortie de methode
		LOG.info(new StringBuilder("<== Fin d'execution de la methode: ").append(methodName).append("  ==>").toString());
		return result;
	}

}
