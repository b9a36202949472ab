package com.zennenix.lcm.business.service.impl;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.impl.LogFactoryImpl;
import org.springframework.context.support.DefaultLifecycleProcessor;
import org.springframework.stereotype.Service;

/**
 * To Implement Custom Clean up code when IoC container will be closing
 * of LCM Application.
 *
 */
@Service
public class CustomLifecycleProcessor extends DefaultLifecycleProcessor {

	private static final Log LOG = LogFactoryImpl.getLog(CustomLifecycleProcessor.class);
	
	/**
	 * The log line runs first. super.onClose() must stay so the default processor still stops
	 * lifecycle beans on shutdown.
	 */
	@Override
	public void onClose() {
		LOG.info("Running Custom Cleanup Code while Closing IoC container by LCM Application.");
		super.onClose();
	}

}
