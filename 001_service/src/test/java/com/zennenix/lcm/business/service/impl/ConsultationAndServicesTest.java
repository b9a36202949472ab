/*
 * Reads and writes the reference data of services 800 and 801 through the managers. This covers
 * contexts and customers, WS users and their IPs, services and their parameters, and the
 * statistics over a service's states and transitions. Most checks compare manager results with the
 * seeded rows. The write tests delete the contexts and services they create, so counts such as the
 * two contexts of service 800 stay true. The two static helpers build a bare service entity and
 * project a service list to its codes.
 */
package com.zennenix.lcm.business.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zennenix.lcm.business.service.BaseManager;
import com.zennenix.lcm.business.service.ConsultationManager;
import com.zennenix.lcm.business.service.CustomerManager;
import com.zennenix.lcm.business.service.LcmContextManager;
import com.zennenix.lcm.business.service.LcmServiceManager;
import com.zennenix.lcm.business.service.LcmWsUserManager;
import com.zennenix.lcm.business.service.ParameterManager;
import com.zennenix.lcm.business.service.ServiceParametersManager;
import com.zennenix.lcm.business.service.StateManager;
import com.zennenix.lcm.common.entities.LcmServiceParameterEntity;
import com.zennenix.lcm.common.entities.LcmServiceParameterPK;
import com.zennenix.lcm.common.entities.LcmWsAuthorizedIpEntity;
import com.zennenix.lcm.common.entities.LifeCycleContextEntity;
import com.zennenix.lcm.common.entities.LifeCycleContextPK;
import com.zennenix.lcm.common.entities.LifeCycleServiceEntity;
import com.zennenix.lcm.common.exception.DAOException;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Consultation of contexts and customers, WS users, services and their
 * statistics, on the data of services 800 and 801 in lifecycle-test-data.sql.
 */
public class ConsultationAndServicesTest extends LcmContextTestBase {

    @Autowired
    private ConsultationManager consultationManager;
    @Autowired
    private CustomerManager customerManager;
    @Autowired
    private LcmContextManager lcmContextManager;
    @Autowired
    private ParameterManager parameterManager;
    @Autowired
    private StateManager stateManager;
    @Autowired
    private LcmWsUserManager lcmWsUserManager;
    @Autowired
    private BaseManager baseManager;
    @Autowired
    private LcmServiceManager lcmServiceManager;
    @Autowired
    private ServiceParametersManager serviceParametersManager;

    @Test
    public void contextsAndCustomersAreFoundByServiceMsisdnAndState() throws Exception {
        // The context is looked up by service name, not by sncode, and an unknown MSISDN gives
        // null rather than an exception.
        LifeCycleContextEntity context = consultationManager.getContextBySncodeAndMsisdn("Svc800", "21680000001");
        assertEquals("ACTIVE", context.getCurrentState().getStateName());
        assertEquals(Long.valueOf(800), context.getId().getService().getSncode());
        assertNull(consultationManager.getContextBySncodeAndMsisdn("Svc800", "21680009999"));

        assertEquals("S800_BARRED", customerManager.getCustomerByMsisdnAndSncode("21680000002", 800L).getCurrentState().getStateName());
        assertTrue(customerManager.getCustomers().stream().anyMatch(customer -> "21680000002".equals(customer.getId().getMsisdn())));
        // MSISDN 21680000001 holds contexts on both 800 and 801, giving 2, while an unknown MSISDN
        // counts 0.
        assertEquals(Long.valueOf(2), customerManager.getNumberOfServiceForCustomer("21680000001"));
        assertEquals(Long.valueOf(0), customerManager.getNumberOfServiceForCustomer("21680009999"));

        assertEquals("21680000001", lcmContextManager.getLcmContextBySncode(801L).getId().getMsisdn());
        // getStateById takes the state name here.
        assertEquals("21680000002", lcmContextManager.getLcmContextByStateName(stateManager.getStateById("S800_BARRED")).getId().getMsisdn());
    }

    @Test
    public void parameterManagerSavesMergesAndRemovesAContext() throws Exception {
        LifeCycleContextPK id = new LifeCycleContextPK();
        id.setMsisdn("21680000003");
        id.setService(baseManager.getServiceById(800L));
        LifeCycleContextEntity context = new LifeCycleContextEntity();
        context.setId(id);
        context.setCurrentState(stateManager.getStateById("ACTIVE"));
        context.setIsLocked(false);
        context.setIsSuspended(false);

        // The new context is saved, then its state is changed on the entity and merged, and
        // loadLcmContext refreshes the entity from the database.
        parameterManager.saveLcmContext(context);
        assertEquals("ACTIVE", currentState("21680000003", 800));
        context.setCurrentState(stateManager.getStateById("GRACE"));
        parameterManager.mergeLcmContext(context);
        parameterManager.loadLcmContext(context);
        assertEquals("GRACE", currentState("21680000003", 800));
        // The row is changed directly with jdbc, so the entity only shows ACTIVE if loadLcmContext
        // rereads the database.
        jdbc.update("update LCM_CONTEXT set CURRENT_STATE = 'ACTIVE' where MSISDN = '21680000003'");
        parameterManager.loadLcmContext(context);
        assertEquals("ACTIVE", context.getCurrentState().getStateName());
        // Removing the context leaves no row, which keeps the count of service 800 contexts at 2
        // for other tests.
        parameterManager.removeLcmContext(context);
        assertNull(currentState("21680000003", 800));

        // User lookups by name return a list, which is empty for an unknown name.
        assertEquals(Long.valueOf(801), parameterManager.readUserByUserName("user801").get(0).getUserId());
        assertTrue(parameterManager.readUserByUserName("nobody").isEmpty());
    }

    @Test
    public void wsUserIsFoundByNameAndPasswordAndIpsAreListed() throws Exception {
        // A wrong password and an unknown user name both give null.
        assertEquals(Long.valueOf(800), lcmWsUserManager.getLcmWsUserByUsernameAndPassword("ws800", "secret").getUserId());
        assertNull(lcmWsUserManager.getLcmWsUserByUsernameAndPassword("ws800", "wrong"));
        assertNull(lcmWsUserManager.getLcmWsUserByUsernameAndPassword("nobody", "secret"));

        // An IP shared by two users lists both of them, while an unknown IP gives null instead of
        // an empty list.
        assertEquals(new HashSet<>(Arrays.asList("ws800", "ws801")), lcmWsUserManager.getLcmWsUserByIP("192.0.2.80").stream()
                .map(ip -> ip.getId().getWsUser().getUserName()).collect(Collectors.toSet()));
        assertNull(lcmWsUserManager.getLcmWsUserByIP("192.0.2.99"));
        List<LcmWsAuthorizedIpEntity> all = lcmWsUserManager.getAllAuthorizedIPs();
        // Only the IP rows of users 800 and above are counted, so IPs of other users in the table
        // do not change the result.
        assertEquals(3, all.stream().filter(ip -> ip.getId().getWsUser().getUserId() >= 800).count());
    }

    @Test
    public void servicesAreCreatedFoundUpdatedAndDeleted() throws Exception {
        // Service 802 is created, renamed through updateService and deleted, after which
        // getServiceById gives null.
        baseManager.create(service(802L, "Svc802"));
        LifeCycleServiceEntity service = baseManager.getServiceById(802L);
        assertEquals("Svc802", baseManager.getServiceByName("Svc802").getName());
        service.setName("Svc802 renamed");
        baseManager.updateService(service);
        assertEquals("Svc802 renamed", baseManager.getServiceByName("Svc802 renamed").getName());
        // Service 800 is expected to have 2 subscriptions, the two seeded contexts.
        assertEquals(Long.valueOf(2), baseManager.getSubscriptionNumber(800L));
        baseManager.delete(service);
        assertNull(baseManager.getServiceById(802L));

        // The same cycle runs through lcmServiceManager on service 803, where getServiceBySncode
        // returns a list.
        lcmServiceManager.addService(service(803L, "Svc803"));
        service = lcmServiceManager.getServiceById(803L);
        service.setName("Svc803 renamed");
        lcmServiceManager.updateService(service);
        assertEquals("Svc803 renamed", lcmServiceManager.getServiceBySncode(803L).get(0).getName());
        assertTrue(lcmServiceManager.getListServices().stream().anyMatch(listed -> listed.getSncode() == 803L));
        lcmServiceManager.deleteService(service);
        assertNull(lcmServiceManager.getServiceById(803L));

        // A parameter's key is its name plus its service. This one is created and not removed.
        LcmServiceParameterPK parameterId = new LcmServiceParameterPK();
        parameterId.setParamName("P800_OFFER");
        parameterId.setService(baseManager.getServiceById(800L));
        LcmServiceParameterEntity parameter = new LcmServiceParameterEntity();
        parameter.setId(parameterId);
        parameter.setIsRequired(true);
        serviceParametersManager.create(parameter);
        assertTrue(serviceParametersManager.getAllParameters().stream().anyMatch(listed -> "P800_OFFER".equals(listed.getId().getParamName())));
    }

    @Test
    public void serviceSearchesCombineNameAndSncodeFilters() throws Exception {
        // For baseManager an empty name or an sncode of 0 drops that filter, and when both are
        // given they must match the same service, so 'Svc800' with 801 finds nothing.
        assertEquals(Arrays.asList(800L), sncodes(baseManager.getServicesByCriteria("Svc800", 0L)));
        assertEquals(Arrays.asList(801L), sncodes(baseManager.getServicesByCriteria("", 801L)));
        assertEquals(Arrays.asList(800L), sncodes(baseManager.getServicesByCriteria("Svc800", 800L)));
        assertTrue(baseManager.getServicesByCriteria("Svc800", 801L).isEmpty());
        assertTrue(sncodes(baseManager.getServicesByCriteria("", 0L)).containsAll(Arrays.asList(800L, 801L)));

        // lcmServiceManager takes null instead of 0 to drop the sncode filter.
        assertEquals(Arrays.asList(801L), sncodes(lcmServiceManager.getServicesByNameAndSncode("Svc801", 801L)));
        assertEquals(Arrays.asList(800L), sncodes(lcmServiceManager.getServicesByNameAndSncode("Svc800", null)));
        assertTrue(lcmServiceManager.getServicesByNameAndSncode("Svc800", 801L).isEmpty());
        // An unknown name makes getServiceByName throw a DAOException rather than return null.
        try {
            baseManager.getServiceByName("no such service");
            throw new AssertionError("an unknown service name must fail");
        } catch (DAOException expected) {
            // getSingleResult finds no row
        }
    }

    @Test
    public void statisticsReadTheRequestedService() throws Exception {
        // Each statistics row is read by position: column 0 is the sncode, column 2 the name and
        // column 3 a count, which is 2 for service 800.
        assertTrue(baseManager.getNumberActivationForServiceInPeriod().stream()
                .anyMatch(row -> ((Number) row[0]).longValue() == 800 && ((Number) row[3]).longValue() == 2 && "Svc800".equals(row[2])));

        assertEquals(new HashSet<>(Arrays.asList("INITIALE", "ACTIVE", "GRACE")), new HashSet<>(baseManager.getStatesNames(800L)));
        // Each transition row is turned into text and the list is sorted, so the comparison does
        // not depend on query order. A row holds the event, two state names and a fourth value
        // that is set only for RECHARGE_DETECTOR.
        List<String> lifeCycle = baseManager.getLifeCycleService(800L).stream().map(Arrays::toString).sorted().collect(Collectors.toList());
        assertEquals(Arrays.asList("[ACTIVATION, INITIALE, ACTIVE, null]", "[DATE_ATTEINTE, ACTIVE, GRACE, null]",
                "[RECHARGE_DETECTOR, GRACE, ACTIVE, GRACE]"), lifeCycle);
        // Service 800 has three state parameter rows, while service 801 has no states, transitions
        // or parameters, so all three calls on it give empty lists.
        assertEquals(3, baseManager.getLifeCycleServiceStatesParameters(800L).size());
        assertTrue(baseManager.getStatesNames(801L).isEmpty());
        assertTrue(baseManager.getLifeCycleService(801L).isEmpty());
        assertTrue(baseManager.getLifeCycleServiceStatesParameters(801L).isEmpty());
    }

    /**
     * Builds a service with only its sncode and name set, enough for create and addService here.
     */
    private static LifeCycleServiceEntity service(Long sncode, String name) {
        LifeCycleServiceEntity service = new LifeCycleServiceEntity();
        service.setSncode(sncode);
        service.setName(name);
        return service;
    }

    /**
     * Maps the services to their sncodes in list order, so the equality checks also check
     * ordering.
     */
    private static List<Long> sncodes(List<LifeCycleServiceEntity> services) {
        return services.stream().map(LifeCycleServiceEntity::getSncode).collect(Collectors.toList());
    }
}
