package com.zennenix.lcm.common.constants;

public class Constants {

    public final static int LOCK_RESULT_CODE_ALREADY_LOCKED = 0;
    public final static int LOCK_RESULT_CODE_LOCK_FAILURE = 1;
    public final static int LOCK_RESULT_CODE_CONTEXT_NOT_FOUND = 2;
    public final static int LOCK_RESULT_CODE_SUCCESS = 3;
    /**
     * Contain the name of the LCM Schema
     */
    public static final String LCM_SCHEMA = "lifecycle";
    public static final String CHARGING_FEE_URL_PARAMETER = "RTCG_URL";
    public static final String XML_MESSAGE_RTCG_REQUEST = "XML_MESSAGE";
    public static final String XML_PARAMETER_RTCG_REQUEST = "XML_PARAMETER";
    public static String CHARGING_FEE_ACTION_ID = "CHARGING_FEE_ACTION";
    public static String ADD_TO_BLACKLIST_CRBT_ACTION = "ADD_TO_CRBT_BLACKLIST";
    public static String RESUME_FROM_BLACKLIST_CRBT_ACTION = "RESUME_FROM_CRBT_BLACKLIST";
    /**
     * Used to recognize that the action is of type HTTP_REQUEST.
     */
    public static String HTTP_REQUEST_ACTION_TYPE = "HTTP_REQUEST";
    /**
     * Used to recognize that the action is of type WEB_SERVICE_REQUEST.
     */
    public static String WEB_SERVICE_ACTION_TYPE = "WEB_SERVICE_REQUEST";
    /**
     * Used to recognize that the action is of type SPECIFIC_ACTION.
     */
    public static String SPECIFIC_ACTION_TYPE = "SPECIFIC_ACTION";
    /**
     * Used to recognize the action response code in add/delete blacklist action as success.
     */
    public static String ADD_DELETE_BLACKLIST_SUCESS_CODE_1 = "0";
    /**
     * Used to recognize the action response code in add/delete blacklist action as success.
     */
    public static String ADD_DELETE_BLACKLIST_SUCESS_CODE_2 = "3";
    /**
     * Used to recognize that the parameter in the action is of type DYNAMIC.
     */
    public static String DYNAMIC_PARAMETER_TYPE = "DYNAMIC";
    /**
     * Used to recognize that the parameter in the action is of type STATIC.
     */
    public static String STATIC_PARAMETER_TYPE = "STATIC";
    /**
     * Used to recognize that the parameter in the action is of type DEPENDED_TO_TRANSITION.
     */
    public static String TRANSITION_DEPENDED_PARAMETER_TYPE = "DEPENDED_TO_TRANSITION";
    /**
     * Used to recognize that the parameter in the action is of type DEPENDED_TO_SERVICE.
     */
    public static String SERVICE_DEPENDED_PARAMETER_TYPE = "DEPENDED_TO_SERVICE";
    /**
     * Used to identify the value of the parameter in the action execution as customer MSISDN.
     */
    public static String PARAMETER_VLAUE_MSISDN = "MSISDN";
    /**
     * Used to identify the value of the parameter in the action execution as service SNCODE.
     */
    public static String PARAMETER_VLAUE_SNCODE = "SNCODE";
    /**
     * Used to identify the value of the parameter in the action execution as a key to search for
     */
    public static String PARAMETER_VLAUE_KEY = "KEY";
    /**
     * Used to identify the value of the parameter in the action execution as a key value associated to the key
     */
    public static String PARAMETER_VLAUE_KEY_VALUE = "KEY_VALUE";
    /**
     * Used to identify the value of the parameter in the action execution as a key value associated to the key
     * considered as the second parameter
     */
    public static String PARAMETER_VLAUE_KEY_VALUE_IDX2 = "KEY_VALUE_IDX2";
    /**
     * Used to identify the value of the parameter in the action execution
     * as the parameter needed for VOMS_WS_REQUEST ,idx=2
     */
    public static String PARAMETER_VLAUE_VOMS_MSISDN = "VOMS_WS_REQUEST_PARAM_2";
    /**
     * Used to identify the parameter containing the name of the class to be called by reflexion mechanism.
     */
    public static String PARAMETER_CLASS_NAME = "CLASS_NAME";
    /**
     * Used to identify the parameter containing the name of the method to be called by reflexion mechanism.
     */
    public static String PARAMETER_METHODE_NAME = "METHODE_NAME";
    public static String TRUE = "true";
    /**
     * The operation name to be executed.
     */
    public static String PARAMETER_WS_OPERATION_NAME = "OPERATION_NAME";
    /**
     * The WSDL URL to access a web service.
     */
    public static String PARAMETER_WS_URL = "WSDL";
    /**
     * The user name to access a web service.
     */
    public static String PARAMETER_WS_USER = "WS_USER";
    /**
     * The password to access a web service.
     */
    public static String PARAMETER_WS_PASSWORD = "WS_PASSWORD";
    /**
     * The method used to access a web service eg. CAC_AUTHENTICATION.
     */
    public static String PARAMETER_WS_AUTHENTICATION_METHOD = "WS_AUTHENTICATION_METHOD";
    /**
     * The value of AWG profile assigned to the user
     */
    public static final String WS_USER_READ_PROFILE = "READ";
    /**
     * The value of AWG profile assigned to the user
     */
    public static final String WS_USER_WRITE_PROFILE = "WRITE";
    /**
     * ETAT INITIALE
     */
    public static String INITIAL_STATE = "INITIALE";
    /**
     * ETAT FINALE
     */
    public static String FINAL_STATE = "FINALE";
    /**
     * ETAT ACTIVE
     */
    public static String ACTIVE_STATE = "ACTIVE";
    /**
     * EVENT ACTIVATION
     */
    public static String ACTIVATION_EVENT = "ACTIVATION";
    /**
     * EVENT PROSPECT_ACTIVATION
     */
    public static String PROSPECT_ACTIVATION_EVENT = "PROSPECT_ACTIVATION";
    /**
     * EVENT DESACTIVATION
     */
    public static String DISACTIVATION_EVENT = "DESACTIVATION";
    /**
     * EVENT RECHARGE_DETECTOR
     */
    public static String RECHARGE_DETECTOR_EVENT = "RECHARGE_DETECTOR";
    /**
     * EVENT PRELEVEMENT
     */
    public static String PRELEVEMENT_DETECTOR_EVENT = "PRELEVEMENT";
    /**
     * The name of the LCM error "BAD_CREDENTIALS"
     */
    public static String BAD_CREDENTIALS = "BAD_CREDENTIALS";
    /**
     * The name of the LCM error "DISABLED_ACCOUNT"
     */
    public static String DISABLED_ACCOUNT = "DISABLED_ACCOUNT";
    /**
     * The name of the LCM error "UNAUTHORIZED_IP_ADDRESS_FOR_THIS_USER"
     */
    public static String UNAUTHORIZED_IP_ADDRESS_FOR_THIS_USER = "UNAUTHORIZED_IP_ADDRESS_FOR_THIS_USER";
    /**
     * The name of the LCM error "UNAUTHORIZED_IP_ADDRESS"
     */
    public static String UNAUTHORIZED_IP_ADDRESS = "UNAUTHORIZED_IP_ADDRESS";
    /**
     * The name of the LCM error "INSUFFICIENT_RIGHTS"
     */
    public static String INSUFFICIENT_RIGHTS = "INSUFFICIENT_RIGHTS";
    /**
     * The name of the LCM error "ALREADY_POST_PAID_OFFER"
     */
    public static String ALREADY_POST_PAYED_OFFER = "ALREADY_POST_PAID_OFFER";
    /**
     * The name of the LCM error "ALREADY_LCM_MANAGED_OFFER"
     */
    public static String ALREADY_LCM_MANAGED_OFFER = "ALREADY_LCM_MANAGED_OFFER";
    /**
     * The activation for type POST_PAID
     */
    public static String POSTPAID_ACTIVATION = "POST_PAID ACTIVATION";
    /**
     * The activation for type CALL_&_CONTROL
     */
    public static String CALL_AND_CONTROL_ACTIVATION = "CALL_&_CONTROL ACTIVATION";
    /**
     * The activation for type PRE_PAID
     */
    public static String PREPAID_ACTIVATION = "PRE_PAID ACTIVATION";
    /**
     * The name of the web service request for contract suspension notification
     */
    public static String CONTRACT_SUSPENSION_WS_NOTIFICATION = "CONTRACT_SUSPENSION";
    /**
     * The name of the web service request for contract re-activation notification
     */
    public static String CONTRACT_REACTIVATION_WS_NOTIFICATION = "CONTRACT_REACTIVATION";
    /**
     * The name of the web service request for contract description change notification
     */
    public static String CONTRACT_DESCRIPTION_CHANGE_WS_NOTIFICATION = "CONTRACT_DESCRIPTION_CHANGE";
    /**
     * Contain the string "url"
     */
    public static final String URL = "url";
    /**
     * Contain the string "timer"
     */
    public static final String TYPE_TIMER = "timer";
    /**
     * "OK"
     */
    public static final String RESULT_OK = "OK";
    /**
     * "KO"
     */
    public static final String RESULT_KO = "KO";
    /**
     * "DATE_ATTEINTE"
     */
    public static final String DATE_ATTEINTE = "DATE_ATTEINTE";

    /**
     * the code error TRANSITION_EXCEPTION
     **/
    public static String CODE_ERROR_TRANSITION_EXCEPTION = "TRANSITION_NOT_EXIST_EXCEPTION";

    /**
     * the code error CODE_ERROR_CONTEXT_NOT_EXIST_EXCEPTION
     **/
    public static String CODE_ERROR_CONTEXT_NOT_EXIST_EXCEPTION = "CONTEXT_NOT_EXIST_EXCEPTION";

    /**
     * the code error CODE_ERROR_CONTEXT_ALREADY_LOCKED_EXCEPTION
     **/
    public static String CODE_ERROR_CONTEXT_ALREADY_LOCKED_EXCEPTION = "CONTEXT_ALREADY_LOCKED_EXCEPTION";

    /**
     * the code error CODE_ERROR_CONTEXT_LOCK_ACQUISITION_EXCEPTION
     **/
    public static String CODE_ERROR_CONTEXT_LOCK_ACQUISITION_EXCEPTION =
            "CONTEXT_LOCK_ACQUISITION_EXCEPTION";

    /**
     * the code error CODE_ERROR_SERVICE_NOT_EXIST_EXCEPTION
     **/
    public static String CODE_ERROR_SERVICE_NOT_EXIST_EXCEPTION = "SERVICE_NOT_EXIST_EXCEPTION";

    /**
     * the code error CODE_ERROR_UNKNOWN_OFFER_DESCRIPTION_EXCEPTION
     **/
    public static String CODE_ERROR_UNKNOWN_OFFER_DESCRIPTION_EXCEPTION =
            "UNKNOW_OFFER_DESCRIPTION_EXCEPTION";

    /**
     * the code error CODE_ERROR_UUNSUPPORTED_OFFER_DESCRIPTION_CHANGE_EXCEPTION
     **/
    public static String CODE_ERROR_UUNSUPPORTED_OFFER_DESCRIPTION_CHANGE_EXCEPTION =
            "UNSUPPORTED_OFFER_DESCRIPTION_CHANGE_EXCEPTION";

    /**
     * the code error CODE_ERROR_ALREADY_ACTIVATED_EXCEPTION
     **/
    public static String CODE_ERROR_ALREADY_ACTIVATED_EXCEPTION = "ALREADY_ACTIVATED_EXCEPTION";

    /**
     * the code error CODE_ERROR_ALREADY_DISACTIVATED_EXCEPTION
     **/
    public static String CODE_ERROR_ALREADY_DISACTIVATED_EXCEPTION =
            "ALREADY_DISACTIVATED_EXCEPTION";

    /**
     * the code error CODE_ERROR_NO_CONTEXT_FOR_CONTRACT_EXCEPTION
     **/
    public static String CODE_ERROR_NO_CONTEXT_FOR_CONTRACT_EXCEPTION =
            "NO_CONTEXT_FOR_CONTRACT_EXCEPTION";

    /**
     * the code error CODE_ERROR_ALREADY_SUSPENDED_EXCEPTION
     **/
    public static String CODE_ERROR_ALREADY_SUSPENDED_EXCEPTION = "ALREADY_SUSPENDED_EXCEPTION";

    /**
     * the recharge detector parameter state
     */
    public static String DETECTOR_RECHARGE_STATE_PARAMETER = "IF_RECHARGE_DETECTOR";

    /**
     * the recharge detector parameter value TRUE
     */
    public static String DETECTOR_RECHARGE_TRUE_VALUE = "true";

    /**
     * the recharge detector parameter value FALSE
     */
    public static String DETECTOR_RECHARGE_FALSE_VALUE = "false";

    /**
     * the recharge detector number of loaded customer to be processed pro page
     */
    public static int RECHARGE_DETECTOR_LOAD_PAGE_SIZE = 10000;

    /**
     * the timer Job number of loaded customer to be processed pro page
     */
    public static int DEFAUL_TIMER_LOAD_PAGE_SIZE = 10000;

    /**
     * The name of the configuration key controlling the connection timeout of the action
     * HTTP_REQUEST in milliseconds
     */
    public static final String CFG_HTTP_REQUEST_CONNECTION_TIMEOUT_IN_MS_KEY 
    = "HTTP_REQUEST_CONNECTION_TIMEOUT_IN_MS";
    
    /**
     * The default value of configuration key controlling the connection timeout of the action
     * HTTP_REQUEST in milliseconds
     */
    public static final int HTTP_REQUEST_CONNECTION_TIMEOUT_IN_MS_DEFAULT_VALUE = 15000;
    
    /**
     * The name of the configuration key controlling the socket timeout of the action
     * HTTP_REQUEST in milliseconds
     */
    public static final String CFG_HTTP_REQUEST_SOCKET_TIMEOUT_IN_MS_KEY 
    = "HTTP_REQUEST_SOCKET_TIMEOUT_IN_MS";
    
    /**
     * The default value of configuration key controlling the socket timeout of the action
     * HTTP_REQUEST in milliseconds
     */
    public static final int HTTP_REQUEST_SOCKET_TIMEOUT_IN_MS_DEFAULT_VALUE = 20000;
    
    
    /**
     * The name of the configuration key controlling the connection timeout of the action
     * WEB_SERVICE_REQUEST in milliseconds
     */
    public static final String CFG_WEB_SERVICE_REQUEST_CONNECTION_TIMEOUT_IN_MS_KEY 
    = "WEB_SERVICE_REQUEST_CONNECTION_TIMEOUT_IN_MS";
    
    /**
     * The default value of configuration key controlling the connection timeout of the action
     * WEB_SERVICE_REQUEST in milliseconds
     */
    public static final int WEB_SERVICE_REQUEST_CONNECTION_TIMEOUT_IN_MS_DEFAULT_VALUE = 5000;
    
    /**
     * The name of the configuration key controlling the socket timeout of the action
     * WEB_SERVICE_REQUEST in milliseconds
     */
    public static final String CFG_WEB_SERVICE_REQUEST_SOCKET_TIMEOUT_IN_MS_KEY 
    = "WEB_SERVICE_REQUEST_SOCKET_TIMEOUT_IN_MS";
    
    /**
     * The default value of configuration key controlling the socket timeout of the action
     * WEB_SERVICE_REQUEST in milliseconds
     */
    public static final int WEB_SERVICE_REQUEST_SOCKET_TIMEOUT_IN_MS_DEFAULT_VALUE = 10000;
    
    /**
     * The path to the configuration FIle
     */
    public static String CFG_PROPERTIES_FILE_PATH =
            "E:/workspaceNew/lcm/trunk/lcm-scripts/src/main/cfg.properties";
    /**
     * the number of time to process the recharge detector service for each customer
     */
    public static int RECHARGE_DETECTOR_REPEATING_NUMBER = 10;

    /**
     * The repertory of the customer MSISDN for recharge detector service execution
     */
    public static String CUSTOMER_FOR_RECHARGE_FILE =
            System.getenv("LCM_HOME").concat("/RechargeDetector/MSISDN_REPERTORY/MSISDN_FILE.txt");

    /**
     * the file path to save the actions to be repeated, and use by the failed actions trigger
     */
    public static String ACTION_REPERTORY_PATH =
            System.getenv("LCM_HOME").concat("/Reprise/ACTION_REPERTORY/");

    /**
     * The name of the column in which the MSISDN of a customer is stored inside a recover file.
     */
    public static final String RECOVER_FILE_MSISDN_KEY = "MSISDN";

    /**
     * The name of the column in which the SNCODE of a service is stored inside a recover file.
     */
    public static final String RECOVER_FILE_SNCODE_KEY = "SNCODE";

    /**
     * The name of the column in which the OFFER_DESCRIPTION of a service is stored inside a recover
     * file
     */
    public static final String RECOVER_FILE_OFFER_DESCRIPTION_KEY = "OFFER_DESCRIPTION";
    
    /**
     * The name of the column in which the WS_HIST_ID of a service is stored inside a recover
     * file
     */
    public static final String RECOVER_FILE_WS_HIST_ID_KEY = "WS_HIST_ID";

    
    /**
     * The name of the column in which the RES1 of a service is stored inside a recover file.
     */
    public static final String RECOVER_FILE_RES1_KEY = "RES1";

    /**
     * The name of the column in which the RES2 of a service is stored inside a recover file.
     */
    public static final String RECOVER_FILE_RES2_KEY = "RES2";

    /**
     * The name of the column in which the DATE of a service is stored inside a recover file.
     */
    public static final String RECOVER_FILE_DATE_KEY = "DATE";

    /**
     * the tmp file path to save recharge actions be repeated, and use by the failed actions trigger
     */
    public static String TMP_RECHARGE_ACTION_REPERTORY_PATH =
            System.getenv("LCM_HOME").concat("/Reprise/RECHARGE_REPERTORY/TMP/");

    /**
     * the persistant file path to save recharge actions be repeated, and use by the failed actions
     * trigger
     */
    public static String PERSISTANT_RECHARGE_ACTION_REPERTORY_PATH =
            System.getenv("LCM_HOME").concat("/Reprise/RECHARGE_REPERTORY/PERSISTANT/");

    /**
     * the constant for changing the MSISDN
     */
    public static String CHANGING_MSISDN = "MSISDN_SUBSITUTION";

    /**
     * there must be the OLD_MSISDN parameter
     */
    public static String OLD_MSISDN_NULL = "THERE MUST BE THE OLD_MSISDN PARAMETER";

    /**
     * there must be the NEW_MSISDN parameter
     */
    public static String NEW_MSISDN_NULL = "THERE MUST BE THE NEW_MSISDN PARAMETER";

    /**
     * the fail action file key
     */
    public static String REPRISE_ACTION_FILE = "failedActions";
    
    /**
     * the prefix name of the file containing the customers MSISDNs
     * that failed in the activation service
     */
    public static String ACTIVATION_ACTION_FILE_PREFIX = "activationFailedAction";

    /**
     * the fail action file key for recharges
     */
    public static String RECHARGE_REPRISE_ACTION_FILE = "recharge";

    /**
     * the name of the customer for recharge job
     */
    public static String CUSTOMER_FOR_RECHARGE_JOB = "CustomerForRechargeJob";

    /**
     * the automatic type of the recharge
     */
    public static String AUTOMATIC_TYPE_RECHARGE = "Automatique";

    /**
     * the result file for the recharge detector service
     */
    public static String RESULT_FILE_RECHARGE_DETECTOR =
            System.getenv("LCM_HOME").concat("/RechargeDetector/RESULT/rechargeDetectorResult.txt");

    /**
     * the result file for the prelevement detector service
     */
    public static String PRELEVEMENT_DETECTOR_FILE =
            System.getenv("LCM_HOME").concat("/PrelevementDetector/result/prelevements.txt");

    /**
     * The archive folder for prelevement detector
     */
    public static String PRELEVEMENT_DETECTOR_ARCHIVE_FOLDER =
            System.getenv("LCM_HOME").concat("/PrelevementDetector/archive/processed");

    /**
     * the SMPP sender config file path
     */
    public static String SMPP_CONFIG_FILE = System.getenv("LCM_HOME").concat("/smppsender.cfg");

    /**
     * the key of a service real status.
     */
    public static String REAL_SERIVCE_STATUS = "REAL_SERIVCE_STATUS";

    /**
     * the value of activated service
     */
    public static String ACTIVATED_REAL_SERIVCE_STATUS = "activated";

    /**
     * the value of grace period service
     */
    public static String GRACE_REAL_SERIVCE_STATUS = "grace";

    /**
     * the automatic type of the timer job
     */
    public static String AUTOMATIC_TYPE_TIMER_JOB = "Automatique";

    /**
     * the reccuring parameter of the timer job
     */
    public static String PERIOD = "PERIOD";

    /**
     * the detector parameter of the timer job
     */
    public static String IF_RECHARGE_DETECTOR = "IF_RECHARGE_DETECTOR";

    /**
     * a message that is shown when a given msisdn have a wrong format
     */
    public static String INVALID_MSISDN_FORMAT =
            "MSISDN_FORMAT_DOES_NOT_MATCH_PATTERN: 216[0-9]{8}";

    /**
     * a message that is shown when a msisdn is required
     */
    public static String MSISDN_REQUIRED = "MSISDN_IS_REQUIRED";

    /**
     * the key of a service real status.
     */
    public static String REAL_SERVICE_STATUS = "REAL_SERIVCE_STATUS";

    /**
     * the value of activated service
     */
    public static String REAL_STATUS_ACTIVATED = "activated";

    /**
     * the value of grace period service
     */
    public static String REAL_STATUS_GRACE = "grace";
    /**
     * The default regular expression used to validate customer MSISDN.
     */
    public static final String DEFAULT_MSISDN_REGEXP = "216[0-9]{8}";
    /**
     * The name of a configuration key containing the format of MSISDNs recognized by LCM.
     */
    public static final String MSISDN_FORMAT_REGULAR_EXPRESSION_KEY =
            "MSISDN_FORMAT_REGULAR_EXPRESSION";
    /**
     * The request to get the number of activation of every service
     */
    public static final String ACTIVATION_NUMBER_SQL_REQUEST =
            "select ctx.sncode,to_date(to_char(ctx.entry_date, 'DD/MM/YYYY'),'dd/MM/YYYY') DAY,srv.name,count(ctx.sncode) from lcm_context_history ctx,lcm_service srv where ctx.sncode = srv.sncode "
                    + "and ctx.description = 'STATE CHANGE: ''INITIALE'' ==> ''ACTIVE''' group by ctx.sncode,srv.name, TO_CHAR(ctx.entry_date, 'DD/MM/YYYY')"
                    + "order by Trunc(to_date(TO_CHAR(ctx.entry_date, 'DD/MM/YYYY'), 'dd/MM/YYYY'))";
    /**
     * The request to get the number of return for every service
     */
    public static final String REINSCRIPTION_NUMBER_SQL_REQUEST =
            "select ctx.sncode,ctx.entry_date,srv.name,count(ctx.sncode) from lcm_context_history ctx,lcm_service srv "
                    + "where ctx.sncode = srv.sncode and ctx.description = 'STATE CHANGE: ''GRACE'' ==> ''ACTIVE''' "
                    + "group by ctx.sncode,ctx.entry_date,srv.name order by ctx.entry_date";
    /**
     * The request to get the number of deactivation for each service
     */
    public static final String DEACTIVATION_NUMBER_SQL_REQUEST =
            "select ctx.sncode,ctx.entry_date,srv.name,count(ctx.sncode) from lcm_context_history ctx,lcm_service srv where ctx.sncode = srv.sncode "
                    + "and REGEXP_LIKE(ctx.description,'STATE CHANGE: ''.*'' ==> ''FINALE''') group by ctx.sncode,ctx.entry_date,srv.name order by ctx.entry_date";
    /**
     * The request to get the number of manuel deactivation for each service
     */
    public static final String MANUEL_DEACTIVATION_NUMBER_SQL_REQUEST =
            "select wsh.sncode,wsh.entry_date,srv.name,count(wsh.sncode)"
                    + "from lcm_service srv, lcm_ws_history wsh where   srv.sncode = wsh.SNCODE and wsh.WS_NAME = 'DESACTIVATION' "
                    + "group by wsh.sncode,wsh.entry_date,srv.name order by wsh.entry_date";
    /**
     * The request to get the number of automatic deactivation for each service
     */
    public static final String AUTOMATIC_DEACTIVATION_NUMBER_SQL_REQUEST =
            "select ctx.sncode,ctx.entry_date,srv.name,count(ctx.sncode),stm.ID from lcm_context_history ctx,lcm_service srv,lcm_state_machine_history stm where ctx.sncode = srv.sncode  "
                    + "and stm.MSISDN = ctx.MSISDN and ctx.SNCODE = stm.SNCODE and stm.ENTRY_DATE = ctx.ENTRY_DATE and stm.EVENT = 'DATE_ATTEINTE'"
                    + " and REGEXP_LIKE(ctx.description,'STATE CHANGE: ''.*'' ==> ''FINALE''') group by ctx.sncode,ctx.entry_date,srv.name, stm.ID order by ctx.entry_date";
    /**
     * The request to get the number of customers for each service
     */
    public static final String CUSTOMERS_NUMBER_BY_SERVICES_SQL_REQUEST =
            "select ctx.sncode,srv.name,count(ctx.sncode) from lcm_context ctx,lcm_service srv "
                    + " where ctx.sncode = srv.sncode group by ctx.sncode,srv.name";
    /**
     * The request to get the number of customer historic of re-activation
     */
    public static final String CUSTOMER_HISTORY_REINSCRIPTION_SQL =
            "select ctx.sncode,ctx.entry_date,srv.name,count(ctx.sncode) from lcm_context_history ctx,lcm_service srv where ctx.sncode = srv.sncode "
                    + "and ctx.description = 'STATE CHANGE: ''GRACE'' ==> ''ACTIVE''' and ctx.msisdn = 'msisdn' group by ctx.sncode,ctx.entry_date,srv.name order by ctx.entry_date";
    /**
     * The first part of the request to get the history of states of a customer
     */
    public static final String CUSTOMER_HISTORY_STATES_SQL_1 =
            "select srv.name,ctx.state,ctx.entry_date from lcm_context_history ctx, lcm_service srv where srv.sncode = ctx.sncode and ctx.msisdn='";
    /**
     * The last part of the request to get the history of states of a customer
     */
    public static final String CUSTOMER_HISTORY_STATES_SQL_2 = "'  order by ctx.entry_date";
    /**
     * The request to get the number of prelevement of services
     */
    public static final String SERVICE_HISTORY_PRELEVEMENT_SQL_REQUEST =
            "select ctx.sncode,to_date(to_char(ctx.entry_date, 'DD/MM/YYYY'),'dd/MM/YYYY') DAY,srv.name,count(ctx.sncode),ctx.pre_action_result from lcm_state_machine_history ctx,lcm_service srv where ctx.pre_action_result in ('KO','OK') and ctx.sncode = srv.sncode   "
                    + "group by ctx.sncode,srv.name, ctx.pre_action_result,TO_CHAR(ctx.entry_date, 'DD/MM/YYYY')"
                    + "order by Trunc(to_date(TO_CHAR(ctx.entry_date, 'DD/MM/YYYY'), 'dd/MM/YYYY'))";
    /**
     * The request to get the number of prelevement
     */
    public static final String PRELEVEMENT_HISTORY_SQL_REQUEST =
            "select to_date(to_char(ctx.entry_date, 'DD/MM/YYYY'),'dd/MM/YYYY') DAY,ctx.pre_action_result,count(ctx.pre_action_result) "
                    + "from lcm_state_machine_history ctx where ctx.pre_action_result in ('KO','OK')   "
                    + " group by  ctx.pre_action_result,TO_CHAR(ctx.entry_date, 'DD/MM/YYYY')"
                    + "order by trunc(to_date(TO_CHAR(ctx.entry_date, 'DD/MM/YYYY'), 'dd/MM/YYYY'))";
    /**
     * The request to get the number of action of type web service request adn there result
     */
    public static final String WEB_SERVICE_REQUEST_SQL_REQUEST =
            "select to_date(to_char(ctx.entry_date, 'DD/MM/YYYY'),'dd/MM/YYYY') DAY,ctx.ws_name,count(ctx.ws_name),ctx.process_result from lcm_ws_history ctx where "
                    + " ctx.process_result in ('OK','KO') group by  TO_CHAR(ctx.entry_date, 'DD/MM/YYYY'),ctx.process_result,ctx.ws_name "
                    + "order by trunc(to_date(TO_CHAR(ctx.entry_date, 'DD/MM/YYYY'), 'dd/MM/YYYY'))";

    /**
     * The request to get the repartition of services states
     */
    public static final String SERVICE_STATES_REPARTITION_SQL_REQUEST =
            "select ctx.sncode,ctx.current_state,srv.name,count(ctx.sncode) from lcm_context ctx,lcm_service srv where ctx.sncode = srv.sncode  "
                    + "group by ctx.sncode,srv.name, ctx.current_state";
    /**
     * The query to get the life cycle states
     */
    public static final String LIFE_CYCLE_SERVICE_STATE_SQL_REQUEST =
            "select distinct lst.STATE_NAME from lcm_transition tra,lcm_state lst where "
                    + "lst.STATE_NAME in (tra.EVENT_NAME, tra.SOURCE_STATE,tra.TARGET_STATE_KO,tra.TARGET_STATE_OK) "
                    + "and  tra.SNCODE=";
    /**
     * The query to get the life cycle services transitions
     */
    public static final String LIFE_CYCLE_TRANSITIONS_SQL_REQUEST =
            "select tra.event_name,tra.source_state,tra.target_state_ok,tra.target_state_ko from lcm_transition tra where   tra.SNCODE=";
    /**
     * The query to get the web service names
     */
    public static final String WEB_SERVICE_NAMES_SQL_REQUEST =
            "select distinct ws_name from lcm_ws_history";
}
