/*
 * Runs the LCM services end to end as a plain main program. The test setup prepares JNDI, then the
 * Spring context from BeanFactory supplies the DataSource and both managers, and a SQL script
 * seeds the data. The Voice context of one msisdn is printed after activation and again after
 * disactivation. Each step relies on the state the step before it left.
 */
package com.zennenix.lcm.example;

import com.zennenix.lcm.business.service.ActivationDisactivationAccountManager;
import com.zennenix.lcm.business.service.ConsultationManager;
import com.zennenix.lcm.common.constants.ActivationModeEnum;
import com.zennenix.lcm.common.utility.BaseTestUnit;
import com.zennenix.lcm.common.utility.BeanFactory;
import com.zennenix.lcm.common.utility.WSActivationDiactivationResult;

import java.util.Date;

import javax.sql.DataSource;

import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

/**
 * Does the host's part: binds the DataSource of $LCM_HOME/db.properties in JNDI, opens the LCM
 * context, puts one small life cycle in the database, then activates and disactivates one msisdn.
 */
public class LcmExample {

    public static void main(String[] args) throws Exception {
        // Must come first, so the JNDI bindings exist before the context below is opened.
        BaseTestUnit.setUpBeforeClass();
        // Cast so that close can be called at the end.
        ConfigurableApplicationContext context = (ConfigurableApplicationContext) BeanFactory.getInstance().getBeanf();
        // The script runs on the same DataSource bean the managers use, so they see the seeded
        // life cycle.
        new ResourceDatabasePopulator(new ClassPathResource("example-lifecycle.sql")).execute(context.getBean(DataSource.class));

        ActivationDisactivationAccountManager manager = context.getBean(ActivationDisactivationAccountManager.class);
        ConsultationManager consultation = context.getBean(ConsultationManager.class);
        String msisdn = "21612345678";

        // getResult of each call is printed as the id of the history row it wrote.
        WSActivationDiactivationResult activation = manager.activation(1L, msisdn, "PREPAID", new Date(), ActivationModeEnum.STANDARD);
        System.out.println("activation: history id " + activation.getResult() + ", context "
                + consultation.getContextBySncodeAndMsisdn("Voice", msisdn));

        WSActivationDiactivationResult disactivation = manager.disactivation(1L, msisdn, new Date());
        System.out.println("disactivation: history id " + disactivation.getResult() + ", context "
                + consultation.getContextBySncodeAndMsisdn("Voice", msisdn));
        // Closes the Spring context so its beans are shut down before main returns.
        context.close();
    }
}
