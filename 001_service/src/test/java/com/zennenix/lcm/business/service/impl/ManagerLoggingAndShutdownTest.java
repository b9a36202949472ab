/*
 * Checks two pieces of cross-cutting wiring. First, a manager call passes through LogInterceptor,
 * which writes one line on entry and one on exit. Second, the lifecycleProcessor bean is the
 * custom processor, and closing a context runs its clean-up while lifecycle beans still stop. Log
 * output is captured by attaching a log4j writer appender to the logger of the class that writes
 * it.
 */
package com.zennenix.lcm.business.service.impl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zennenix.lcm.business.service.LcmEventManager;
import com.zennenix.lcm.common.utility.LogInterceptor;

import java.io.StringWriter;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.SmartLifecycle;
import org.springframework.context.support.GenericApplicationContext;

/**
 * Manager calls are logged on entry and exit, and closing a context runs the
 * custom clean-up.
 */
public class ManagerLoggingAndShutdownTest extends LcmContextTestBase {

    @Autowired
    private LcmEventManager lcmEventManager;
    @Autowired
    private ApplicationContext applicationContext;

    @Test
    public void managerCallIsLoggedOnEntryAndExit() throws Exception {
        // Only the message is written, one per line, so the contains checks match the exact text.
        StringWriter log = capture(LogInterceptor.class);
        lcmEventManager.getListEvent();
        String lines = log.toString();
        assertTrue(lines, lines.contains("execution de la methode: LcmEventManagerImpl.getListEvent  ==>"));
        assertTrue(lines, lines.contains("Fin d'execution de la methode: LcmEventManagerImpl.getListEvent  ==>"));
    }

    @Test
    public void closingAContextRunsTheCustomCleanup() {
        // A separate small context is built, so closing it leaves the shared test context running.
        assertTrue(applicationContext.getBean("lifecycleProcessor") instanceof CustomLifecycleProcessor);
        StringWriter log = capture(CustomLifecycleProcessor.class);
        AtomicBoolean running = new AtomicBoolean();
        GenericApplicationContext context = new GenericApplicationContext();
        // Registered under the bean name Spring looks up for the lifecycle processor, so it
        // replaces the default one.
        context.registerBean("lifecycleProcessor", CustomLifecycleProcessor.class);
        // A SmartLifecycle starts automatically on refresh, which sets the flag; its stop on close
        // clears it again.
        context.registerBean(SmartLifecycle.class, () -> new SmartLifecycle() {
            public void start() {
                running.set(true);
            }

            public void stop() {
                running.set(false);
            }

            public boolean isRunning() {
                return running.get();
            }
        });
        // refresh starts the lifecycle bean, so the flag must already be true here.
        context.refresh();
        assertTrue(running.get());
        context.close();
        assertTrue(log.toString().contains("Running Custom Cleanup Code while Closing IoC container"));
        assertFalse("the default processor still stops the lifecycle beans", running.get());
    }

    private static StringWriter capture(Class<?> loggingClass) {
        StringWriter log = new StringWriter();
        // The appender is added to the logger itself, so everything the class logs is copied into
        // the writer.
        Logger.getLogger(loggingClass).addAppender(new WriterAppender(new PatternLayout("%m%n"), log));
        return log;
    }
}
