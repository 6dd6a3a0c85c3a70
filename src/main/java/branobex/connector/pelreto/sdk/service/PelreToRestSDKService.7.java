/*
 * Builds a fixed table of AspectJ JoinPoint.StaticPart descriptors, held one per static field,
 * that describe executions of PelreToRestSDKService's methods, its constructor, its lambda bodies
 * and its static initializer. The static block calls ajc$preClinit. That method creates one
 * org.aspectj.runtime.reflect.Factory bound to the class and a source name. It then fills each
 * ajc$tjp_N field from Factory.makeSJP, passing a join point kind, a signature built by
 * makeMethodSig, makeConstructorSig or makeInitializerSig, and an integer location. The fields are
 * shared static state, and nothing else in the class writes them. Any read of a field before
 * ajc$preClinit has finished would see null.
 */
package branobex.connector.pelreto.sdk.service;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * All members here are static, so every instance and every thread shares one descriptor table. JVM
 * class initialization runs the static block once. Its writes are visible to each thread that uses
 * the class afterwards.
 */
public final class PelreToRestSDKService {

    /**
     * Each ajc$tjp_N holds one descriptor. N runs from 0 to 105 with no gap, and ajc$preClinit
     * assigns each field exactly once. The fields are not final, so Java does not enforce that
     * single write. A new descriptor needs both a field here and a matching assignment below. The
     * slot number N only identifies the field: it does not follow the location integer. For
     * example, ajc$tjp_5 carries 104 and ajc$tjp_6 carries 65.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    private static JoinPoint.StaticPart ajc$tjp_1;
    private static JoinPoint.StaticPart ajc$tjp_2;
    private static JoinPoint.StaticPart ajc$tjp_3;
    private static JoinPoint.StaticPart ajc$tjp_4;
    private static JoinPoint.StaticPart ajc$tjp_5;
    private static JoinPoint.StaticPart ajc$tjp_6;
    private static JoinPoint.StaticPart ajc$tjp_7;
    private static JoinPoint.StaticPart ajc$tjp_8;
    private static JoinPoint.StaticPart ajc$tjp_9;
    private static JoinPoint.StaticPart ajc$tjp_10;
    private static JoinPoint.StaticPart ajc$tjp_11;
    private static JoinPoint.StaticPart ajc$tjp_12;
    private static JoinPoint.StaticPart ajc$tjp_13;
    private static JoinPoint.StaticPart ajc$tjp_14;
    private static JoinPoint.StaticPart ajc$tjp_15;
    private static JoinPoint.StaticPart ajc$tjp_16;
    private static JoinPoint.StaticPart ajc$tjp_17;
    private static JoinPoint.StaticPart ajc$tjp_18;
    private static JoinPoint.StaticPart ajc$tjp_19;
    private static JoinPoint.StaticPart ajc$tjp_20;
    private static JoinPoint.StaticPart ajc$tjp_21;
    private static JoinPoint.StaticPart ajc$tjp_22;
    private static JoinPoint.StaticPart ajc$tjp_23;
    private static JoinPoint.StaticPart ajc$tjp_24;
    private static JoinPoint.StaticPart ajc$tjp_25;
    private static JoinPoint.StaticPart ajc$tjp_26;
    private static JoinPoint.StaticPart ajc$tjp_27;
    private static JoinPoint.StaticPart ajc$tjp_28;
    private static JoinPoint.StaticPart ajc$tjp_29;
    private static JoinPoint.StaticPart ajc$tjp_30;
    private static JoinPoint.StaticPart ajc$tjp_31;
    private static JoinPoint.StaticPart ajc$tjp_32;
    private static JoinPoint.StaticPart ajc$tjp_33;
    private static JoinPoint.StaticPart ajc$tjp_34;
    private static JoinPoint.StaticPart ajc$tjp_35;
    private static JoinPoint.StaticPart ajc$tjp_36;
    private static JoinPoint.StaticPart ajc$tjp_37;
    private static JoinPoint.StaticPart ajc$tjp_38;
    private static JoinPoint.StaticPart ajc$tjp_39;
    private static JoinPoint.StaticPart ajc$tjp_40;
    private static JoinPoint.StaticPart ajc$tjp_41;
    private static JoinPoint.StaticPart ajc$tjp_42;
    private static JoinPoint.StaticPart ajc$tjp_43;
    private static JoinPoint.StaticPart ajc$tjp_44;
    private static JoinPoint.StaticPart ajc$tjp_45;
    private static JoinPoint.StaticPart ajc$tjp_46;
    private static JoinPoint.StaticPart ajc$tjp_47;
    private static JoinPoint.StaticPart ajc$tjp_48;
    private static JoinPoint.StaticPart ajc$tjp_49;
    private static JoinPoint.StaticPart ajc$tjp_50;
    private static JoinPoint.StaticPart ajc$tjp_51;
    private static JoinPoint.StaticPart ajc$tjp_52;
    private static JoinPoint.StaticPart ajc$tjp_53;
    private static JoinPoint.StaticPart ajc$tjp_54;
    private static JoinPoint.StaticPart ajc$tjp_55;
    private static JoinPoint.StaticPart ajc$tjp_56;
    private static JoinPoint.StaticPart ajc$tjp_57;
    private static JoinPoint.StaticPart ajc$tjp_58;
    private static JoinPoint.StaticPart ajc$tjp_59;
    private static JoinPoint.StaticPart ajc$tjp_60;
    private static JoinPoint.StaticPart ajc$tjp_61;
    private static JoinPoint.StaticPart ajc$tjp_62;
    private static JoinPoint.StaticPart ajc$tjp_63;
    private static JoinPoint.StaticPart ajc$tjp_64;
    private static JoinPoint.StaticPart ajc$tjp_65;
    private static JoinPoint.StaticPart ajc$tjp_66;
    private static JoinPoint.StaticPart ajc$tjp_67;
    private static JoinPoint.StaticPart ajc$tjp_68;
    private static JoinPoint.StaticPart ajc$tjp_69;
    private static JoinPoint.StaticPart ajc$tjp_70;
    private static JoinPoint.StaticPart ajc$tjp_71;
    private static JoinPoint.StaticPart ajc$tjp_72;
    private static JoinPoint.StaticPart ajc$tjp_73;
    private static JoinPoint.StaticPart ajc$tjp_74;
    private static JoinPoint.StaticPart ajc$tjp_75;
    private static JoinPoint.StaticPart ajc$tjp_76;
    private static JoinPoint.StaticPart ajc$tjp_77;
    private static JoinPoint.StaticPart ajc$tjp_78;
    private static JoinPoint.StaticPart ajc$tjp_79;
    private static JoinPoint.StaticPart ajc$tjp_80;
    private static JoinPoint.StaticPart ajc$tjp_81;
    private static JoinPoint.StaticPart ajc$tjp_82;
    private static JoinPoint.StaticPart ajc$tjp_83;
    private static JoinPoint.StaticPart ajc$tjp_84;
    private static JoinPoint.StaticPart ajc$tjp_85;
    private static JoinPoint.StaticPart ajc$tjp_86;
    private static JoinPoint.StaticPart ajc$tjp_87;
    private static JoinPoint.StaticPart ajc$tjp_88;
    private static JoinPoint.StaticPart ajc$tjp_89;
    private static JoinPoint.StaticPart ajc$tjp_90;
    private static JoinPoint.StaticPart ajc$tjp_91;
    private static JoinPoint.StaticPart ajc$tjp_92;
    private static JoinPoint.StaticPart ajc$tjp_93;
    private static JoinPoint.StaticPart ajc$tjp_94;
    private static JoinPoint.StaticPart ajc$tjp_95;
    private static JoinPoint.StaticPart ajc$tjp_96;
    private static JoinPoint.StaticPart ajc$tjp_97;
    private static JoinPoint.StaticPart ajc$tjp_98;
    private static JoinPoint.StaticPart ajc$tjp_99;
    private static JoinPoint.StaticPart ajc$tjp_100;
    private static JoinPoint.StaticPart ajc$tjp_101;
    private static JoinPoint.StaticPart ajc$tjp_102;
    private static JoinPoint.StaticPart ajc$tjp_103;
    private static JoinPoint.StaticPart ajc$tjp_104;
    /**
     * Slot 105 is the only one for a staticinitialization join point. The other slots hold
     * method-execution descriptors, except slot 6, which is the constructor.
     */
    private static JoinPoint.StaticPart ajc$tjp_105;

    static {
        // Runs during class initialization, so every ajc$tjp_N is filled before any outside code
        // can use a static or instance member of the class. If this call moved later, or into a
        // constructor, reads made earlier would get null descriptors.
        ajc$preClinit();
    }

    // Creates the AspectJ join point static parts for the methods, lambdas and initializers of this class.
    private static void ajc$preClinit() {
        // A single Factory builds every descriptor. Each one therefore reports the same declaring
        // class and the same file name string in its source location. Changing this string changes
        // what every ajc$tjp_N reports, not just one of them.
        Factory factory = new Factory("PelreToRestSDKService.java", PelreToRestSDKService.class);
        // The makeMethodSig arguments are, in order: modifiers, method name, declaring type,
        // parameter types, parameter names, exception types and return type. Here
        // getPersonIdsInDelta has empty strings for parameters and exceptions, meaning none. Its
        // return type is java.util.List. The final 85 goes into the join point's source location.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getPersonIdsInDelta", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "", "", "", "java.util.List"), 85);
        // With a single parameter, the type "java.util.List" and the name "personIdsInDelta" pair
        // up directly. The return type "void" marks a setter-style signature with no result.
        ajc$tjp_1 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setPersonIdsInDelta", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "java.util.List", "personIdsInDelta", "", "void"), 89);
        ajc$tjp_2 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getQuerySessionId", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "", "", "", "java.lang.String"), 93);
        // Uses the same pattern as the other accessor slots: public modifier "1", one String
        // parameter, no declared exceptions and a void return.
        ajc$tjp_3 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setQuerySessionId", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "java.lang.String", "querySessionId", "", "void"), 97);
        // The primitive return type is written as "boolean". The Factory turns primitive names
        // into their primitive classes rather than looking them up as class names.
        ajc$tjp_4 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "isHasMore", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "", "", "", "boolean"), 100);
        ajc$tjp_5 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setHasMore", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "boolean", "hasMore", "", "void"), 104);
        // Constructor descriptors use makeConstructorSig. It takes modifiers, declaring type,
        // parameter types, parameter names and exception types, but no method name and no return
        // type. The kind string must match: "constructor-execution", not "method-execution". This
        // signature declares that branobex.connector.ConnectorException can be thrown.
        ajc$tjp_6 = factory.makeSJP("constructor-execution", factory.makeConstructorSig("1", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "java.util.Map", "applicationAttributes", "branobex.connector.ConnectorException"), 65);
        ajc$tjp_7 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "fetchGroupsForUser", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "java.lang.String", "userId", "branobex.connector.ConnectorException", "java.util.List"), 139);
        // Multiple parameters are colon-separated in both lists. The three String types line up by
        // position with userId, groupId and op. Both lists need the same count for
        // getParameterNames to pair correctly with getParameterTypes.
        ajc$tjp_8 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "updateUser", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "java.lang.String:java.lang.String:java.lang.String", "userId:groupId:op", "branobex.connector.ConnectorException", "java.util.List"), 184);
        ajc$tjp_9 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "fetchRolesForUser", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "java.lang.String", "userId", "branobex.connector.ConnectorException", "java.util.List"), 216);
        // The Factory reads the modifier string as hexadecimal java.lang.reflect.Modifier bits.
        // "2" is therefore private, while the "1" used for most other slots is public. The
        // parameter types mix an SDK type, connector.sdk.webservices.EndpointConfig, with
        // java.util.Map.
        ajc$tjp_10 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "executeEndPoint", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "connector.sdk.webservices.EndpointConfig:java.util.Map", "endPoint:applicationAttrs", "branobex.connector.ConnectorException", "java.util.List"), 264);
        ajc$tjp_11 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "preparePlaceHolderAuthorizationHeader", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "", "", "", "java.util.Map"), 288);
        ajc$tjp_12 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "fetchRoles", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "connector.sdk.webservices.EndpointConfig", "roleAggregationEndpoint", "branobex.connector.ConnectorException", "java.util.List"), 306);
        // Exception types are also colon-separated. fetchRole lists two of them,
        // ConnectorException and java.net.MalformedURLException, in that order.
        ajc$tjp_13 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "fetchRole", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "java.lang.String", "identity", "branobex.connector.ConnectorException:java.net.MalformedURLException", "java.util.List"), 317);
        ajc$tjp_14 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "fetchGroup", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "java.lang.String", "identity", "branobex.connector.ConnectorException:java.net.MalformedURLException", "java.util.List"), 335);
        // The "int" parameter is a primitive. It resolves the same way as "boolean" above, not
        // through a class lookup.
        ajc$tjp_15 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "createEndpointForRoleAggregation", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "int", "roleCount", "", "connector.sdk.webservices.EndpointConfig"), 353);
        ajc$tjp_16 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getPageSize", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "", "", "", "int"), 395);
        // The parameter is declared as java.util.HashMap, not java.util.Map. The signature records
        // the concrete type exactly as written, so getParameterTypes returns HashMap for roleMap.
        ajc$tjp_17 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "buildRoleObject", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "branobex.object.ResourceObject:java.util.HashMap", "resourceObj:roleMap", "", "void"), 415);
        ajc$tjp_18 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "fetchGroups", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "connector.sdk.webservices.EndpointConfig", "groupAggregationEndpoint", "branobex.connector.ConnectorException", "java.util.List"), 437);
        ajc$tjp_19 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "createEndpointForGroupAggregation", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "int", "groupCount", "branobex.connector.ConnectorException", "connector.sdk.webservices.EndpointConfig"), 449);
        ajc$tjp_20 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "createFilterForGroup", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "", "", "branobex.connector.ConnectorException", "java.lang.String"), 487);
        ajc$tjp_21 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getRoleCount", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "", "", "branobex.connector.ConnectorException", "java.lang.String"), 513);
        ajc$tjp_22 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getUser", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "java.lang.String:java.util.Map", "userId:optionsMap", "branobex.connector.ConnectorException", "java.util.List"), 540);
        ajc$tjp_23 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getGroupCount", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "", "", "branobex.connector.ConnectorException", "java.lang.String"), 587);
        // The parameter types mix a primitive and objects: "int:java.lang.String:java.lang.String"
        // pairs with totalCount, baseUrl and url in that order.
        ajc$tjp_24 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "createPaging", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "int:java.lang.String:java.lang.String", "totalCount:baseUrl:url", "", "java.util.List"), 619);
        // retriesRemaining is typed "java.lang.Integer", the wrapper class. Its descriptor differs
        // from one using primitive "int", so the two cannot be swapped without changing the
        // reported type.
        ajc$tjp_25 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getBatchResponseForAccountGroups", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "java.lang.String:java.lang.String:java.lang.Integer", "requestBody:boundary:retriesRemaining", "branobex.connector.ConnectorException", "java.util.List"), 641);
        // Four parameters, four names and one exception type. The names are kept exactly as
        // written, because getParameterNames returns these strings unchanged.
        ajc$tjp_26 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getBatchResponseForCreateUser", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "java.lang.String:java.lang.String:java.lang.String:java.lang.Integer", "requestBody:batchReqBoudary:changeSetBoundary:retriesRemaining", "branobex.connector.ConnectorException", "java.util.List"), 734);
        // The return type is connector.sdk.webservices.ExecutionMediator. This is one of several
        // private signatures whose parameter or result type comes from the SDK package rather than
        // java.util.
        ajc$tjp_27 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getExecutionMediatorWithCustomBatchParser", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "java.util.Map", "applicationAttributes", "", "connector.sdk.webservices.ExecutionMediator"), 833);
        ajc$tjp_28 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "prepareBatchRequestHeaderMap", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "java.lang.String", "boundary", "", "java.util.Map"), 852);
        ajc$tjp_29 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "prepareSSLOptionsMap", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "", "", "", "java.util.Map"), 871);
        ajc$tjp_30 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "initializeHTTPTimeout", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "", "", "", "void"), 884);
        ajc$tjp_31 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "executeBatchRequestToFetchRolesForUser", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "java.lang.String:java.lang.String:java.lang.Integer", "requestBody:boundary:retriesRemaining", "branobex.connector.ConnectorException", "java.util.List"), 908);
        // The return type is "java.util.Set". This private signature has no parameters and
        // declares no exceptions, so three of its string arguments are empty.
        ajc$tjp_32 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getErrorMessages", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "", "", "", "java.util.Set"), 981);
        ajc$tjp_33 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getFailedGroupIdsResponse", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "java.lang.String", "groupId", "branobex.connector.ConnectorException", "java.util.List"), 995);
        ajc$tjp_34 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "createEndpointForGroupsToFetchUsers", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "java.lang.String", "groupId", "branobex.connector.ConnectorException", "connector.sdk.webservices.EndpointConfig"), 1010);
        ajc$tjp_35 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "createEndpointForGetUserAccounts", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "boolean:boolean:boolean:java.util.Map", "aggregateInactiveUsers:aggregateActiveExternalUsers:aggregateInactiveExternalUsers:additionalAttributeMap", "branobex.connector.ConnectorException", "connector.sdk.webservices.EndpointConfig"), 1033);
        // The modifier "a" is hexadecimal 0xA, which is 0x2 private plus 0x8 static. So
        // checkAndAppendUserStatusFilter is described as a private static method that takes three
        // booleans and a String and returns a String.
        ajc$tjp_36 = factory.makeSJP("method-execution", factory.makeMethodSig("a", "checkAndAppendUserStatusFilter", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "boolean:boolean:boolean:java.lang.String", "aggregateInactiveUsers:aggregateActiveExternalUsers:aggregateInactiveExternalUsers:url", "", "java.lang.String"), 1075);
        // Also "a", private static. It has one boolean fewer than the slot above but follows the
        // same type and name ordering.
        ajc$tjp_37 = factory.makeSJP("method-execution", factory.makeMethodSig("a", "appendExternalUsersStatus", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "boolean:boolean:java.lang.String", "aggregateActiveExternalUsers:aggregateInactiveExternalUsers:url", "", "java.lang.String"), 1098);
        // The second parameter type is branobex.object.Schema. Like every other signature here,
        // this one carries a fully qualified class name.
        ajc$tjp_38 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getUserAccount", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "java.lang.String:branobex.object.Schema", "nativeIdentity:accountSchema", "branobex.connector.ConnectorException", "java.util.List"), 1123);
        ajc$tjp_39 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getUserPersonIdExternal", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "java.lang.String", "nativeIdentity", "branobex.connector.ConnectorException", "java.lang.String"), 1153);
        ajc$tjp_40 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "buildUserAccountResourceObject", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "connector.sdk.webservices.resource.Resource:branobex.object.Schema:java.util.Map", "resource:accountSchema:addtionalAttrMapping", "", "branobex.object.ResourceObject"), 1175);
        // computeUsertAccountStatus is private "2" and returns void. Its last parameter is
        // declared "java.lang.Object", so the descriptor reports Object for value whatever is
        // passed at run time.
        ajc$tjp_41 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "computeUsertAccountStatus", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "branobex.object.ResourceObject:java.lang.String:java.lang.Object", "resourceObject:key:value", "", "void"), 1243);
        ajc$tjp_42 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "createEndpointForGetUserAccount", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "java.lang.String:java.util.Map", "nativeIdentity:additionalAttrMapping", "branobex.connector.ConnectorException", "connector.sdk.webservices.EndpointConfig"), 1275);
        ajc$tjp_43 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "createEndpointForGetUserPersonIdExternal", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "java.lang.String", "nativeIdentity", "branobex.connector.ConnectorException", "connector.sdk.webservices.EndpointConfig"), 1308);
        ajc$tjp_44 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getAttributeMapingForUserAccount", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "java.util.Map", "additionalAttributeMap", "", "java.util.Map"), 1340);
        // The mixed parameter list "java.util.List:int" pairs with userIdList and
        // batchSizeUserRole. This shows that object and primitive types can share one
        // colon-separated list.
        ajc$tjp_45 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "executeRequestAndFetchResponseForUserRoles", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "java.util.List:int", "userIdList:batchSizeUserRole", "branobex.connector.ConnectorException", "java.util.List"), 1396);
        ajc$tjp_46 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "createODATABatchRequestBodyForUserRoles", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "java.util.List:java.lang.String", "userIdList:boundary", "", "java.lang.String"), 1446);
        ajc$tjp_47 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getSuccessFactorUserAccounts", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "connector.sdk.webservices.EndpointConfig", "endpointConfig", "branobex.connector.ConnectorException", "java.util.List"), 1473);
        // setExecMediator is public "1" and takes an ExecutionMediator. Its location value 1486
        // falls between those of the neighbouring slots.
        ajc$tjp_48 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "setExecMediator", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "connector.sdk.webservices.ExecutionMediator", "execMediator", "", "void"), 1486);
        ajc$tjp_49 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getSelectQuery", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "java.util.Map", "additionalAttributeMap", "", "java.lang.String"), 1496);
        // cleanUp has the least detailed signature in the table: public, no parameters, no
        // exceptions and a void return.
        ajc$tjp_50 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "cleanUp", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "", "", "", "void"), 1530);
        // encode declares ConnectorException. It is also the enclosing name of two lambda
        // descriptors further down, slots 69 and 70.
        ajc$tjp_51 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "encode", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "java.lang.String", "value", "branobex.connector.ConnectorException", "java.lang.String"), 1546);
        ajc$tjp_52 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "createEndpointForDeltaSOAPQuery", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "java.lang.String", "soapDeltaQuery", "branobex.connector.ConnectorException", "connector.sdk.webservices.EndpointConfig"), 1572);
        ajc$tjp_53 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getJsessionIdFromSOAP", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "", "", "branobex.connector.ConnectorException", "java.lang.String"), 1598);
        // The return type is the primitive "boolean". The method is private and declares
        // ConnectorException.
        ajc$tjp_54 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "checkIfSessionActive", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "", "", "branobex.connector.ConnectorException", "boolean"), 1613);
        ajc$tjp_55 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "createEndpointForIsValidSession", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "", "", "branobex.connector.ConnectorException", "connector.sdk.webservices.EndpointConfig"), 1624);
        ajc$tjp_56 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getIsValidSessionBody", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "", "", "", "java.lang.String"), 1647);
        ajc$tjp_57 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getDeltaQuery", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "java.lang.String", "soapDeltaQuery", "", "java.lang.String"), 1657);
        ajc$tjp_58 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getSoapURL", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "", "", "", "java.lang.String"), 1675);
        ajc$tjp_59 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "createEndpointForLoginSOAPQuery", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "", "", "", "connector.sdk.webservices.EndpointConfig"), 1689);
        ajc$tjp_60 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getLoginBody", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "", "", "", "java.lang.String"), 1712);
        // getDeltaIdsFromQuery and the next slot, getDeltaIdsFromQueryMore, each have a lambda
        // descriptor later in the table: slots 67 and 66.
        ajc$tjp_61 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getDeltaIdsFromQuery", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "java.lang.String", "soapDeltaQuery", "branobex.connector.ConnectorException", "java.util.List"), 1728);
        ajc$tjp_62 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getDeltaIdsFromQueryMore", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "java.lang.String", "deltaQuerySessionId", "branobex.connector.ConnectorException", "java.util.List"), 1757);
        ajc$tjp_63 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "createEndpointForDeltaSOAPQueryMore", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "java.lang.String", "deltaQuerySessionId", "branobex.connector.ConnectorException", "connector.sdk.webservices.EndpointConfig"), 1788);
        ajc$tjp_64 = factory.makeSJP("method-execution", factory.makeMethodSig("2", "getQueryMoreBody", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "java.lang.String", "querySessionId", "", "java.lang.String"), 1812);
        // This is the last descriptor for a named, non-lambda method. Lambda descriptors follow
        // from slot 66 through slot 104.
        ajc$tjp_65 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "getExternalUserAccount", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "java.lang.String", "userId", "branobex.connector.ConnectorException", "java.util.List"), 1844);
        // The modifier "100a" is hexadecimal 0x1000 synthetic plus 0x8 static plus 0x2 private.
        // Lambda descriptors are taken in descending suffix order, from $38 here down to $0 in
        // slot 104. This one has no parameters, so its type and name strings are empty.
        ajc$tjp_66 = factory.makeSJP("method-execution", factory.makeMethodSig("100a", "lambda$getDeltaIdsFromQueryMore$38", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "", "", "", "java.lang.Object"), 1770);
        ajc$tjp_67 = factory.makeSJP("method-execution", factory.makeMethodSig("100a", "lambda$getDeltaIdsFromQuery$37", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "", "", "", "java.lang.Object"), 1741);
        // The single parameter deltaQuery is typed String, and the return type is
        // java.lang.Object. That return type is shared by most lambda descriptors in this run.
        ajc$tjp_68 = factory.makeSJP("method-execution", factory.makeMethodSig("100a", "lambda$createEndpointForDeltaSOAPQuery$36", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "java.lang.String", "deltaQuery", "", "java.lang.Object"), 1574);
        ajc$tjp_69 = factory.makeSJP("method-execution", factory.makeMethodSig("100a", "lambda$encode$35", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "java.lang.String:java.lang.StringBuilder", "value:encodedUrlPath", "", "java.lang.Object"), 1562);
        // This lambda has two parameters, value and decodedUrl, both String. The matching encode
        // slot above takes only value, so the parameter lists differ between the method and its
        // lambda.
        ajc$tjp_70 = factory.makeSJP("method-execution", factory.makeMethodSig("100a", "lambda$encode$34", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "java.lang.String:java.lang.String", "value:decodedUrl", "", "java.lang.Object"), 1547);
        // This lambda returns java.lang.StringBuilder rather than Object. The descriptor records
        // whichever return type is given, so any change to that type has to be reflected here.
        ajc$tjp_71 = factory.makeSJP("method-execution", factory.makeMethodSig("100a", "lambda$getSelectQuery$33", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "java.util.Map", "mp", "", "java.lang.StringBuilder"), 1499);
        // The name lambda$null$32 is kept as it stands. Several descriptors share the lambda$null
        // prefix and differ only by their suffix, so the suffix alone tells slots 72, 73 and 74
        // apart.
        ajc$tjp_72 = factory.makeSJP("method-execution", factory.makeMethodSig("100a", "lambda$null$32", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "java.lang.StringBuilder:java.lang.String:java.lang.String", "addAttrNames:key:value", "", "void"), 1501);
        ajc$tjp_73 = factory.makeSJP("method-execution", factory.makeMethodSig("100a", "lambda$null$31", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "java.lang.String", "key", "", "java.lang.Object"), 1511);
        ajc$tjp_74 = factory.makeSJP("method-execution", factory.makeMethodSig("100a", "lambda$null$30", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "java.lang.String:java.lang.String", "key:attributeName", "", "java.lang.Object"), 1505);
        // Two java.util.List parameters, listOfROFromBatchResponse and userIds, are matched by
        // position to the two List type entries.
        ajc$tjp_75 = factory.makeSJP("method-execution", factory.makeMethodSig("100a", "lambda$executeRequestAndFetchResponseForUserRoles$29", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "java.util.List:java.util.List", "listOfROFromBatchResponse:userIds", "", "java.lang.Object"), 1411);
        ajc$tjp_76 = factory.makeSJP("method-execution", factory.makeMethodSig("100a", "lambda$executeRequestAndFetchResponseForUserRoles$28", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "java.lang.String", "batchRequest", "", "java.lang.Object"), 1405);
        // Returns java.util.Map, unlike the Object results of most neighbouring lambda slots.
        ajc$tjp_77 = factory.makeSJP("method-execution", factory.makeMethodSig("100a", "lambda$getAttributeMapingForUserAccount$27", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "java.util.Map", "mp", "", "java.util.Map"), 1363);
        // Returns void and takes three parameters: a Map followed by two Strings named key and
        // value.
        ajc$tjp_78 = factory.makeSJP("method-execution", factory.makeMethodSig("100a", "lambda$null$26", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "java.util.Map:java.lang.String:java.lang.String", "processedadditionalAttreMap:key:value", "", "void"), 1365);
        ajc$tjp_79 = factory.makeSJP("method-execution", factory.makeMethodSig("100a", "lambda$null$25", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "java.lang.String", "key", "", "java.lang.Object"), 1374);
        ajc$tjp_80 = factory.makeSJP("method-execution", factory.makeMethodSig("100a", "lambda$null$24", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "java.lang.String:java.lang.String", "key:mapping", "", "java.lang.Object"), 1370);
        // The modifier "1002" is synthetic plus private without the 0x8 static bit. Unlike the
        // "100a" descriptors, this one describes an instance method. It takes four parameters,
        // including a branobex.object.ResourceObject, and returns void.
        ajc$tjp_81 = factory.makeSJP("method-execution", factory.makeMethodSig("1002", "lambda$buildUserAccountResourceObject$23", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "java.util.List:branobex.object.ResourceObject:java.lang.String:java.lang.Object", "schemaAttributes:resourceObject:key:value", "", "void"), 1208);
        ajc$tjp_82 = factory.makeSJP("method-execution", factory.makeMethodSig("100a", "lambda$buildUserAccountResourceObject$22", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "java.util.List", "additionalSchemaAttr", "", "java.lang.Object"), 1205);
        // This is a "100a" static lambda, while slot 81 just above is a "1002" instance lambda,
        // even though both belong to buildUserAccountResourceObject. The static bit is set per
        // descriptor, not per enclosing method.
        ajc$tjp_83 = factory.makeSJP("method-execution", factory.makeMethodSig("100a", "lambda$buildUserAccountResourceObject$21", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "branobex.object.ResourceObject", "resourceObject", "", "java.lang.Object"), 1182);
        ajc$tjp_84 = factory.makeSJP("method-execution", factory.makeMethodSig("100a", "lambda$checkAndAppendUserStatusFilter$20", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "java.lang.String", "finalUrl", "", "java.lang.Object"), 1084);
        ajc$tjp_85 = factory.makeSJP("method-execution", factory.makeMethodSig("100a", "lambda$executeBatchRequestToFetchRolesForUser$19", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "", "", "", "java.lang.Object"), 968);
        // "1002" again, an instance lambda with no parameters. Slots 90 and 95 use the same
        // modifier for the matching position in their own groups.
        ajc$tjp_86 = factory.makeSJP("method-execution", factory.makeMethodSig("1002", "lambda$executeBatchRequestToFetchRolesForUser$18", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "", "", "", "java.lang.Object"), 957);
        ajc$tjp_87 = factory.makeSJP("method-execution", factory.makeMethodSig("100a", "lambda$executeBatchRequestToFetchRolesForUser$17", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "", "", "", "java.lang.Object"), 951);
        // The parameters are typed String and java.time.Instant and named requestNo and startTime.
        // Slots 93 and 98 have the same two types, but slot 93 uses the names reqNo and start.
        ajc$tjp_88 = factory.makeSJP("method-execution", factory.makeMethodSig("100a", "lambda$executeBatchRequestToFetchRolesForUser$16", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "java.lang.String:java.time.Instant", "requestNo:startTime", "", "java.lang.Object"), 948);
        ajc$tjp_89 = factory.makeSJP("method-execution", factory.makeMethodSig("100a", "lambda$getBatchResponseForCreateUser$15", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "", "", "", "java.lang.Object"), 814);
        ajc$tjp_90 = factory.makeSJP("method-execution", factory.makeMethodSig("1002", "lambda$getBatchResponseForCreateUser$14", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "", "", "", "java.lang.Object"), 796);
        ajc$tjp_91 = factory.makeSJP("method-execution", factory.makeMethodSig("100a", "lambda$getBatchResponseForCreateUser$13", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "java.lang.String", "requestBody", "", "java.lang.Object"), 790);
        ajc$tjp_92 = factory.makeSJP("method-execution", factory.makeMethodSig("100a", "lambda$getBatchResponseForCreateUser$12", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "", "", "", "java.lang.Object"), 789);
        // The same String and Instant types as slot 88, with different names. Each descriptor
        // stores its own names, so getParameterNames can differ between slots whose types match.
        ajc$tjp_93 = factory.makeSJP("method-execution", factory.makeMethodSig("100a", "lambda$getBatchResponseForCreateUser$11", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "java.lang.String:java.time.Instant", "reqNo:start", "", "java.lang.Object"), 781);
        ajc$tjp_94 = factory.makeSJP("method-execution", factory.makeMethodSig("100a", "lambda$getBatchResponseForAccountGroups$10", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "", "", "", "java.lang.Object"), 707);
        ajc$tjp_95 = factory.makeSJP("method-execution", factory.makeMethodSig("1002", "lambda$getBatchResponseForAccountGroups$9", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "", "", "", "java.lang.Object"), 691);
        ajc$tjp_96 = factory.makeSJP("method-execution", factory.makeMethodSig("100a", "lambda$getBatchResponseForAccountGroups$8", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "java.lang.String", "requestBody", "", "java.lang.Object"), 686);
        ajc$tjp_97 = factory.makeSJP("method-execution", factory.makeMethodSig("100a", "lambda$getBatchResponseForAccountGroups$7", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "", "", "", "java.lang.Object"), 685);
        // This is the last slot in the getBatchResponseForAccountGroups group of five, slots 94 to
        // 98. The group has the same layout as the getBatchResponseForCreateUser group, slots 89
        // to 93.
        ajc$tjp_98 = factory.makeSJP("method-execution", factory.makeMethodSig("100a", "lambda$getBatchResponseForAccountGroups$6", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "java.lang.String:java.time.Instant", "requestNo:startTime", "", "java.lang.Object"), 682);
        // Takes one java.time.Instant named start. Slot 102 for getRoleCount has the same
        // parameter shape.
        ajc$tjp_99 = factory.makeSJP("method-execution", factory.makeMethodSig("100a", "lambda$getGroupCount$5", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "java.time.Instant", "start", "", "java.lang.Object"), 598);
        ajc$tjp_100 = factory.makeSJP("method-execution", factory.makeMethodSig("100a", "lambda$getUser$4", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "java.lang.String", "userStatusCodes", "", "java.lang.Object"), 558);
        // The parameter is declared java.lang.Object and the return type is java.lang.String. This
        // reverses the Object-returning pattern of most other lambda descriptors.
        ajc$tjp_101 = factory.makeSJP("method-execution", factory.makeMethodSig("100a", "lambda$getUser$3", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "java.lang.Object", "commaSepratedCodes", "", "java.lang.String"), 554);
        ajc$tjp_102 = factory.makeSJP("method-execution", factory.makeMethodSig("100a", "lambda$getRoleCount$2", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "java.time.Instant", "start", "", "java.lang.Object"), 526);
        ajc$tjp_103 = factory.makeSJP("method-execution", factory.makeMethodSig("100a", "lambda$createEndpointForRoleAggregation$1", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "", "", "", "java.lang.Object"), 361);
        // This is the last lambda slot, with suffix $0. Slot 103, just above, is the other
        // descriptor for the same enclosing name.
        ajc$tjp_104 = factory.makeSJP("method-execution", factory.makeMethodSig("100a", "lambda$createEndpointForRoleAggregation$0", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService", "", "", "", "java.lang.Object"), 356);
        // The static initializer descriptor uses makeInitializerSig. It takes only modifiers and
        // the declaring type, with no name, parameters or return type. "8" is hexadecimal for the
        // static bit, and the kind must be "staticinitialization". It is assigned last, yet it
        // describes the class initialization that runs this whole method.
        ajc$tjp_105 = factory.makeSJP("staticinitialization", factory.makeInitializerSig("8", "branobex.connector.pelreto.sdk.service.PelreToRestSDKService"), 59);
    }

}
