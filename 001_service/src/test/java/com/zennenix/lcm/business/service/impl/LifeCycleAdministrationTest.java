/*
 * Drives the admin managers through create, update, lookup and delete of life-cycle configuration,
 * and checks each change by reading it back. Two families of managers, such as StateManager and
 * LcmStateManager, handle the same entities. The tests mix them, so a row written through one is
 * read, edited or deleted through the other. Rows loaded by the base class are only read: service
 * 800 with states ACTIVE and GRACE, transitions 801 to 803, action A800_CHARGE, type T800_HTTP and
 * parameters P800_URL and P800_MSISDN. Everything else is created by the tests themselves.
 */
package com.zennenix.lcm.business.service.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zennenix.lcm.business.service.ActionManager;
import com.zennenix.lcm.business.service.ActionParametersManager;
import com.zennenix.lcm.business.service.BaseManager;
import com.zennenix.lcm.business.service.EventManager;
import com.zennenix.lcm.business.service.LcmActionManager;
import com.zennenix.lcm.business.service.LcmActionTypeManager;
import com.zennenix.lcm.business.service.LcmEventManager;
import com.zennenix.lcm.business.service.LcmPostActionsManager;
import com.zennenix.lcm.business.service.LcmPreActionManager;
import com.zennenix.lcm.business.service.LcmStateManager;
import com.zennenix.lcm.business.service.LcmTransitionManager;
import com.zennenix.lcm.business.service.LcmUserManager;
import com.zennenix.lcm.business.service.PreActionManager;
import com.zennenix.lcm.business.service.StateManager;
import com.zennenix.lcm.business.service.TransitionManager;
import com.zennenix.lcm.common.entities.LNKActionParameterEntity;
import com.zennenix.lcm.common.entities.LNKActionParameterPK;
import com.zennenix.lcm.common.entities.LNKStateParameter;
import com.zennenix.lcm.common.entities.LNKStateParameterPK;
import com.zennenix.lcm.common.entities.LcmUsersAdminEntity;
import com.zennenix.lcm.common.entities.LifeCycleActionEntity;
import com.zennenix.lcm.common.entities.LifeCycleEventEntity;
import com.zennenix.lcm.common.entities.LifeCyclePostActionsEntity;
import com.zennenix.lcm.common.entities.LifeCyclePreActionEntity;
import com.zennenix.lcm.common.entities.LifeCycleServiceEntity;
import com.zennenix.lcm.common.entities.LifeCycleStateEntity;
import com.zennenix.lcm.common.entities.LifeCycleTransitionEntity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * The admin screens' configuration of states, events, transitions, actions,
 * pre- and post-action sets and admin users. Each test works on its own names and ids (800-899).
 */
public class LifeCycleAdministrationTest extends LcmContextTestBase {

    @Autowired
    private BaseManager baseManager;
    @Autowired
    private StateManager stateManager;
    @Autowired
    private LcmStateManager lcmStateManager;
    @Autowired
    private EventManager eventManager;
    @Autowired
    private LcmEventManager lcmEventManager;
    @Autowired
    private TransitionManager transitionManager;
    @Autowired
    private LcmTransitionManager lcmTransitionManager;
    @Autowired
    private ActionManager actionManager;
    @Autowired
    private LcmActionManager lcmActionManager;
    @Autowired
    private LcmActionTypeManager lcmActionTypeManager;
    @Autowired
    private ActionParametersManager actionParametersManager;
    @Autowired
    private PreActionManager preActionManager;
    @Autowired
    private LcmPreActionManager lcmPreActionManager;
    @Autowired
    private LcmPostActionsManager lcmPostActionsManager;
    @Autowired
    private LcmUserManager lcmUserManager;
    /**
     * Used directly for a JPQL query on the authorities entity.
     */
    @PersistenceContext
    private EntityManager entityManager;

    @Test
    public void statesAndTheirParametersAreCreatedChangedAndRemoved() throws Exception {
        LifeCycleServiceEntity service = new LifeCycleServiceEntity();
        service.setSncode(804L);
        // The service row is created first, since the state parameters below link a state to this
        // service.
        baseManager.create(service);
        LifeCycleStateEntity trial = state("S804_TRIAL");
        stateManager.createState(trial);
        // The same instance is changed and updated, and the change is found again through a search
        // on its state name.
        trial.setDescription("trial period");
        stateManager.updateState(trial);
        assertEquals("trial period", stateManager.getStatesByCriteria("S804_TRIAL").get(0).getDescription());
        LifeCycleStateEntity other = state("S804_OTHER");
        // The second state is added through the other manager and deleted through it at the end.
        lcmStateManager.addState(other);

        // A state parameter's key is the state, the parameter definition and the service; the flag
        // starts as "true".
        LNKStateParameter flag = stateParameter(trial, "IF_RECHARGE_DETECTOR", service, "true");
        stateManager.addStateParam(flag);
        lcmStateManager.addparametersState(stateParameter(other, "PERIOD", service, "+0M+1D+0H"));
        // Flipped to false through one manager and read back by primary key, then set to true
        // through the other and read by sncode, parameter name and state name.
        flag.setValue("false");
        stateManager.updateStateParam(flag);
        assertEquals("false", stateManager.getLNK_State_ParameterByLNK_State_Parameter_PK(flag.getId()).getValue());
        flag.setValue("true");
        lcmStateManager.editLNKState(flag);
        assertEquals("true", lcmStateManager.getValueByParameterAndStateAndSncode(804L, "IF_RECHARGE_DETECTOR", "S804_TRIAL"));

        // Parameters are removed two ways: by state name for S804_OTHER and by service for
        // S804_TRIAL. After each removal, getstateByStateName finds nothing, although the states
        // still exist at that point.
        lcmStateManager.deleteStateParameters("S804_OTHER");
        assertTrue(lcmStateManager.getstateByStateName("S804_OTHER").isEmpty());
        stateManager.deleteStateParams(service);
        assertTrue(lcmStateManager.getstateByStateName("S804_TRIAL").isEmpty());
        // The states go only after their parameter rows, each through a different manager.
        stateManager.deleteState(trial);
        lcmStateManager.deleteState(other);
        // A missing state gives an empty list from getStatesByName and null from getStateByName.
        assertTrue(lcmStateManager.getStatesByName("S804_TRIAL").isEmpty());
        assertNull(lcmStateManager.getStateByName("S804_OTHER"));
    }

    @Test
    public void statesOfAServiceAreThoseWithARechargeDetectorValue() throws Exception {
        // Names are compared as sets, so the order in which the managers return states doesn't
        // matter.
        Set<String> expected = new HashSet<>(Arrays.asList("ACTIVE", "GRACE"));
        assertEquals(expected, stateManager.getStatesByService(800L).stream().map(LifeCycleStateEntity::getStateName).collect(Collectors.toSet()));
        assertEquals(expected, lcmStateManager.getListStates(800L).stream().map(LifeCycleStateEntity::getStateName).collect(Collectors.toSet()));
        // Service 801 lists no state at all, unlike 800.
        assertTrue(stateManager.getStatesByService(801L).isEmpty());
        assertEquals(new HashSet<>(Arrays.asList("DATE_ATTEINTE", "RECHARGE_DETECTOR")),
                eventManager.getEventsByService(800L).stream().map(LifeCycleEventEntity::getEventName).collect(Collectors.toSet()));
    }

    @Test
    public void eventsAreManagedAndKnownAsUsedByATransition() throws Exception {
        LifeCycleEventEntity event = new LifeCycleEventEntity();
        event.setEventName("E805_PROMO");
        eventManager.createEvent(event);
        event.setDescription("promotion");
        eventManager.updateEvent(event);
        assertEquals("promotion", eventManager.getEventByEventName("E805_PROMO").getDescription());
        assertEquals(1, eventManager.getEventsByCriteria("E805_PROMO").size());
        assertTrue(lcmEventManager.getListEvent().stream().anyMatch(listed -> "E805_PROMO".equals(listed.getEventName())));
        // A newly created event is not used by any transition.
        assertFalse(eventManager.isEventUsed(event));

        // Transition 805 is built in memory and stored through updateTransition; from then on the
        // event counts as used.
        LifeCycleTransitionEntity transition = transition(805L, event, "ACTIVE", "GRACE");
        transitionManager.updateTransition(transition);
        assertTrue(eventManager.isEventUsed(event));
        // Once the transition is removed the event is unused again and can be deleted; after that,
        // lookup by name returns null.
        transitionManager.removeTransition(transition);
        assertFalse(eventManager.isEventUsed(event));
        eventManager.deleteEvent(event);
        assertNull(eventManager.getEventByEventName("E805_PROMO"));
    }

    @Test
    public void transitionsAreFoundChangedAndRemoved() throws Exception {
        // Fixed data: 801 is fired by ACTIVATION, 802 by DATE_ATTEINTE from ACTIVE, and 803 leaves
        // GRACE. No transition takes DESACTIVATION from ACTIVE, so that lookup is null.
        assertEquals("ACTIVATION", transitionManager.getTransitionById(801L).getEvent().getEventName());
        assertEquals(Long.valueOf(802), transitionManager.getTransitionByEvent(800L, "DATE_ATTEINTE", "ACTIVE").getId());
        assertNull(lcmTransitionManager.getTransitionByEvent(800L, "DESACTIVATION", "ACTIVE"));
        assertEquals(Long.valueOf(803), lcmTransitionManager.getTransitionsBySouceStateName(800L, "GRACE").getId());
        // a transition equals no null, no other type and no transition without an id
        LifeCycleTransitionEntity activation = transitionManager.getTransitionById(801L);
        assertFalse(activation.equals(null) || activation.equals("801") || new LifeCycleTransitionEntity().equals(activation));
        // A one-element set has size 1 only if hashing a transition without an id works.
        assertEquals(1, new HashSet<>(Arrays.asList(new LifeCycleTransitionEntity())).size());
        // List lookups by state name: 803 has GRACE as its source and as its KO target, and 802
        // has GRACE as its OK target.
        assertTrue(lcmTransitionManager.getTransitionBySourceState("GRACE").stream().anyMatch(listed -> listed.getId() == 803L));
        assertTrue(lcmTransitionManager.getTransitionByTargetStateOk("GRACE").stream().anyMatch(listed -> listed.getId() == 802L));
        assertTrue(lcmTransitionManager.getTransitionBytargetStateKo("GRACE").stream().anyMatch(listed -> listed.getId() == 803L));

        // Transition 806 takes DATE_ATTEINTE from ACTIVE to FINALE, a second transition for the
        // same event and source as 802.
        LifeCycleTransitionEntity twin = transition(806L, eventManager.getEventByEventName("DATE_ATTEINTE"), "ACTIVE", "FINALE");
        lcmTransitionManager.saveModifiedTransition(twin);
        // Service 800 now has four transitions: the three loaded ones plus 806.
        assertEquals(new HashSet<>(Arrays.asList(801L, 802L, 803L, 806L)), lcmTransitionManager.getTransitionsByService(baseManager.getServiceById(800L))
                .stream().map(LifeCycleTransitionEntity::getId).collect(Collectors.toSet()));
        // The last id is whatever the highest ID in LCM_TRANSITION is at this point.
        assertEquals(jdbc.queryForObject("select max(ID) from LCM_TRANSITION", Long.class), lcmTransitionManager.getLastIdTransition());
        // two transitions for the same event and source state are ambiguous: none is returned
        assertNull(transitionManager.getTransitionByEvent(800L, "DATE_ATTEINTE", "ACTIVE"));
        // Once the duplicate is deleted, lookup by id gives null and the event lookup resolves to
        // 802 again.
        lcmTransitionManager.deleteTransition(twin);
        assertNull(transitionManager.getTransitionById(806L));
        assertEquals(Long.valueOf(802), transitionManager.getTransitionByEvent(800L, "DATE_ATTEINTE", "ACTIVE").getId());
    }

    @Test
    public void actionsAndTheirParametersAreManaged() throws Exception {
        // An unknown type name gives null rather than an exception.
        assertEquals("T800_HTTP", lcmActionTypeManager.getActionTypeByType("T800_HTTP").getActionType());
        assertNull(lcmActionTypeManager.getActionTypeByType("T800_NONE"));
        assertTrue(lcmActionTypeManager.getListTypeActions().stream().anyMatch(type -> "T800_HTTP".equals(type.getActionType())));
        assertTrue(actionManager.getAllActionsType().stream().anyMatch(type -> "T800_HTTP".equals(type.getActionType())));
        // P800_MSISDN is loaded with parameter type DYNAMIC.
        assertEquals("DYNAMIC", lcmActionManager.getActionParameterByIdParameter("P800_MSISDN").getParameterType());
        assertTrue(actionParametersManager.getAllParameters().stream().anyMatch(parameter -> "P800_URL".equals(parameter.getId())));

        LifeCycleActionEntity notify = new LifeCycleActionEntity();
        notify.setActionName("A807_NOTIFY");
        // The action takes its type from the loaded T800_HTTP row.
        notify.setActionType(actionManager.getActionTypeByType("T800_HTTP"));
        actionManager.createAction(notify);
        notify.setDescription("notify the subscriber");
        actionManager.updateAction(notify);
        assertEquals("notify the subscriber", actionManager.getActionByName("A807_NOTIFY").getDescription());
        notify.setDescription("notify again");
        // Both managers persist changes made to the same instance; each change is read back by
        // action name.
        lcmActionManager.editAction(notify);
        assertEquals("notify again", lcmActionManager.getActionsByName("A807_NOTIFY").get(0).getDescription());
        assertTrue(actionManager.getActions().stream().anyMatch(action -> "A807_NOTIFY".equals(action.getActionName())));

        // The link's key is the action plus one parameter definition, P800_URL here.
        LNKActionParameterPK id = new LNKActionParameterPK();
        id.setAction(notify);
        id.setActionParameter(actionManager.getActionParameterByIdParameter("P800_URL"));
        LNKActionParameterEntity url = new LNKActionParameterEntity();
        url.setId(id);
        url.setValue("http://localhost/notify");
        lcmActionManager.addLnkActionParameter(url);
        assertEquals("http://localhost/notify", lcmActionManager.getLnkActionParameterByName("A807_NOTIFY").get(0).getValue());
        // Links are deleted by action name, and only then is the action itself deleted.
        actionParametersManager.deleteLNKActionParameter("A807_NOTIFY");
        assertTrue(lcmActionManager.getLnkActionParameterByName("A807_NOTIFY").isEmpty());

        lcmActionManager.deleteAction(notify);
        // A missing action name gives null.
        assertNull(lcmActionManager.getActionByName("A807_NOTIFY"));
        LifeCycleActionEntity other = new LifeCycleActionEntity();
        other.setActionName("A807_OTHER");
        lcmActionManager.addAction(other);
        // Exactly one row may carry the name, so a duplicate write by addAction would fail the
        // count.
        assertEquals(1, lcmActionManager.getActionList().stream().filter(action -> "A807_OTHER".equals(action.getActionName())).count());
        actionManager.deleteAction(other);
        assertNull(actionManager.getActionByName("A807_OTHER"));
    }

    @Test
    public void preAndPostActionSetsAreManaged() throws Exception {
        LifeCycleActionEntity charge = actionManager.getActionByName("A800_CHARGE");
        // The rows 808 and 809 share the pre-action set 880, so the set holds two parameter values
        // for A800_CHARGE.
        LifeCyclePreActionEntity url = new LifeCyclePreActionEntity(808L, charge, 880L, actionManager.getActionParameterByIdParameter("P800_URL"), "http://localhost/charge");
        LifeCyclePreActionEntity msisdn = new LifeCyclePreActionEntity(809L, charge, 880L, actionManager.getActionParameterByIdParameter("P800_MSISDN"), "MSISDN");
        preActionManager.addPreAction(url);
        lcmPreActionManager.addPreAction(msisdn);
        url.setValue("http://localhost/charge2");
        preActionManager.updatePreAction(url);
        msisdn.setValue("SNCODE");
        lcmPreActionManager.editPreAction(msisdn);
        // Looked up by parameter, set id and action name, the URL carries its updated value.
        assertEquals("http://localhost/charge2", preActionManager.getPreActionParameterValueById("P800_URL", 880L, "A800_CHARGE"));
        // The set's values are compared as a list: the updated URL, then SNCODE.
        assertEquals(Arrays.asList("http://localhost/charge2", "SNCODE"),
                preActionManager.getPreActionsByIdPreAction(880L).stream().map(LifeCyclePreActionEntity::getValue).collect(Collectors.toList()));
        assertEquals(2, lcmPreActionManager.getPreactionsByIdPreaction(880L).size());
        assertEquals(2, lcmPreActionManager.getListPreactionByAction(charge).size());
        // lastPreActionId matches the highest ID_PRE_ACTION and getLastId the highest ID, two
        // different columns.
        assertEquals(jdbc.queryForObject("select max(ID_PRE_ACTION) from LCM_PRE_ACTION", Long.class), preActionManager.lastPreActionId());
        assertEquals(jdbc.queryForObject("select max(ID) from LCM_PRE_ACTION", Long.class), lcmPreActionManager.getLastId());
        // After row 809 is deleted, set 880 holds only row 808.
        lcmPreActionManager.deletePreaction(msisdn);
        assertEquals(Long.valueOf(808), lcmPreActionManager.getPreactions(880L).get(0).getId());
        assertEquals(1, lcmPreActionManager.getPreactions(880L).size());

        // Post-action rows 808 and 809 form set 890 on the same action, one created and one added
        // through different methods.
        LifeCyclePostActionsEntity postUrl = new LifeCyclePostActionsEntity(808L, charge, 890L, actionManager.getActionParameterByIdParameter("P800_URL"),
                "http://localhost/done");
        lcmPostActionsManager.createPostAction(postUrl);
        LifeCyclePostActionsEntity postMsisdn = new LifeCyclePostActionsEntity(809L, charge, 890L, actionManager.getActionParameterByIdParameter("P800_MSISDN"), "MSISDN");
        lcmPostActionsManager.addPostAction(postMsisdn);
        postMsisdn.setValue("SNCODE");
        lcmPostActionsManager.editPostActions(postMsisdn);
        // Searching by action and the edited value SNCODE finds row 809.
        assertEquals(Long.valueOf(809), lcmPostActionsManager.getPostactionByActionAndValue(charge, "SNCODE").getId());
        assertEquals(2, lcmPostActionsManager.getListPostactionByAction(charge).size());
        // The rows of set 890 come back in id order.
        assertEquals(Arrays.asList(808L, 809L), lcmPostActionsManager.getPostActionsByIdPostAction(890L).stream()
                .map(LifeCyclePostActionsEntity::getId).collect(Collectors.toList()));
        assertEquals(jdbc.queryForObject("select max(ID_POST_ACTIONS) from LCM_POST_ACTIONS", Long.class), lcmPostActionsManager.getLastIdPostAction());
    }

    @Test
    public void adminUsersAreAddedFoundAndEdited() throws Exception {
        // no admin user yet: the last id is 0; authorities are read from their own table
        assertEquals(Long.valueOf(0), lcmUserManager.getLastIdUser());
        // The authority row is inserted with SQL and read back through JPQL on its composite key.
        jdbc.update("insert into LCM_ADMIN_USERS_AUTHORITIES (USER_ID, AUTHORITY) values (800, 'ROLE_ADMIN')");
        assertEquals(Arrays.asList("ROLE_ADMIN"), entityManager.createQuery("select a.id.authority from LCmAuthoritiesEntity a").getResultList());
        // Profiles come from the loaded data: P800_READER has id 801.
        assertEquals(Long.valueOf(801), lcmUserManager.getProfilByName("P800_READER").getId_profil());
        assertTrue(lcmUserManager.getListProfils().stream().anyMatch(profil -> "P800_ADMIN".equals(profil.getProfil())));
        // Two users share a first name; the second gets a last name containing an apostrophe and
        // is then edited to carry the reader profile.
        lcmUserManager.addUser(user(800L, "Amel", "Ben Salah"));
        LcmUsersAdminEntity oneil = user(801L, "Amel", "O'Neil");
        lcmUserManager.addUser(oneil);
        oneil.setProfil(lcmUserManager.getProfilByName("P800_READER"));
        lcmUserManager.editUser(oneil);

        assertEquals(jdbc.queryForObject("select max(USER_ID) from LCM_ADMIN_USERS", Long.class), lcmUserManager.getLastIdUser());
        // A null first or last name matches any, so the shared first name alone finds both users.
        assertEquals(Arrays.asList(800L, 801L), userIds(lcmUserManager.getUserByFirstnameAndLastname("Amel", null)));
        assertEquals(Arrays.asList(801L), userIds(lcmUserManager.getUserByFirstnameAndLastname(null, "O'Neil")));
        // Giving both names narrows the result to user 800.
        assertEquals(Arrays.asList(800L), userIds(lcmUserManager.getUserByFirstnameAndLastname("Amel", "Ben Salah")));
        // An empty first name also matches, and the user comes back with the profile set by
        // editUser.
        assertEquals("P800_READER", lcmUserManager.getUserByFirstnameAndLastname("", "O'Neil").get(0).getProfil().getProfil());
        assertTrue(userIds(lcmUserManager.getListUsers()).containsAll(Arrays.asList(800L, 801L)));
    }

    private static LifeCycleStateEntity state(String name) {
        LifeCycleStateEntity state = new LifeCycleStateEntity();
        state.setStateName(name);
        return state;
    }

    /**
     * Builds an unsaved state-parameter link; the parameter definition is loaded by id, so it must
     * exist in the loaded data.
     */
    private LNKStateParameter stateParameter(LifeCycleStateEntity state, String parameter, LifeCycleServiceEntity service, String value)
            throws Exception {
        LNKStateParameterPK id = new LNKStateParameterPK();
        id.setState(state);
        id.setStateParameter(stateManager.getStateParameterById(parameter));
        id.setService(service);
        return new LNKStateParameter(id, value);
    }

    /**
     * Builds a transition on service 800 with states loaded by name, an OK target only and
     * doActionEvent false; it is not saved here.
     */
    private LifeCycleTransitionEntity transition(Long id, LifeCycleEventEntity event, String source, String target) throws Exception {
        LifeCycleTransitionEntity transition = new LifeCycleTransitionEntity();
        transition.setId(id);
        transition.setService(baseManager.getServiceById(800L));
        transition.setEvent(event);
        transition.setSourceState(stateManager.getStateById(source));
        transition.setTargetStateOk(stateManager.getStateById(target));
        transition.setDoActionEvent(false);
        return transition;
    }

    private static LcmUsersAdminEntity user(Long id, String firstname, String lastname) {
        LcmUsersAdminEntity user = new LcmUsersAdminEntity();
        user.setUser_id(id);
        user.setFirstname(firstname);
        user.setLastname(lastname);
        return user;
    }

    /**
     * Sorted, so comparisons with expected lists don't depend on the order the query returned.
     */
    private static List<Long> userIds(List<LcmUsersAdminEntity> users) {
        return users.stream().map(LcmUsersAdminEntity::getUser_id).sorted().collect(Collectors.toList());
    }
}
