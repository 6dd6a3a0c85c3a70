/*
 * Stand-in for the remote AWS services that eldevan.connector.aws.AWSConnectorSDK calls through the AWS SDK:
 * IAM and STS (Query protocol, form-encoded requests, XML replies) and Organizations (JSON 1.1, X-Amz-Target
 * AWSOrganizationsV20161128.*), all on one JDK HTTP server on 127.0.0.1 (the clients reach it through the
 * system property aws.endpoint). The accounts of one organization, with their users, groups, roles, managed
 * and inline policies, access keys and other credentials, are read from a JSON file (stubs/data/aws-accounts.json)
 * and kept in memory. A request is signed with an access key: a user's active key acts in its account, and
 * the temporary key that AssumeRole hands out acts in the role's account (the signature itself is not
 * checked). Refusals answer as AWS does: an error code (NoSuchEntity, EntityAlreadyExists, DeleteConflict,
 * PasswordPolicyViolation, InvalidClientTokenId, AccessDenied ...) in an XML or JSON error document.
 */
package standin.aws;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import connector.common.JsonUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Serves every request one at a time, since handle is synchronized, and picks the API by the
 * X-Amz-Target header. With the header, the JSON body goes to organizations(). Without it, the
 * form body is decoded into parameters and goes to assumeRole() or iam(), and iam() hands any
 * action it does not name to credentialAction(). Each entity is a LinkedHashMap whose "_" keys
 * hold its links (groups, attached policy ARNs, inline policies, versions, tags, credential
 * lists); kept() creates these on first use, and visible() strips them from replies. Lists are
 * paged by plain indexes: page() for IAM and jsonPage() for Organizations.
 */
public class AWSServiceStandIn implements AutoCloseable {

    /** AWS refuses a password shorter than this under its default password policy. */
    private static final int MINIMUM_PASSWORD_LENGTH = 8;
    /** A user holds at most two access keys. */
    private static final int MAX_ACCESS_KEYS = 2;

    /** A refusal, answered with its error code and HTTP status. */
    static class Refusal extends RuntimeException {
        final int status;
        final String code;

        Refusal(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    /** One account: its entities by name (managed policies by ARN), each a map of its AWS fields; "_" fields are kept back. */
    static class Account {
        final String id;
        final Map<String, Object> details = new LinkedHashMap<>();
        final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
        final Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
        final Map<String, Map<String, Object>> roles = new LinkedHashMap<>();
        final Map<String, Map<String, Object>> policies = new LinkedHashMap<>();

        Account(String id) {
            this.id = id;
        }
    }

    private final HttpServer server;
    private final String organizationId;
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    /** AWS managed policies, shared by every account. */
    private final Map<String, Map<String, Object>> awsPolicies = new LinkedHashMap<>();
    /** Temporary access key to the account and ARN of the role session it stands for. */
    private final Map<String, String[]> sessions = new HashMap<>();

    public AWSServiceStandIn(String dataFile, int port) throws IOException {
        Map<String, Object> data = JsonUtil.toMap(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        organizationId = (String) data.get("organizationId");
        for (Object p : list(data.get("awsManagedPolicies"))) {
            Map<String, Object> policy = JsonUtil.toMap(p);
            Map<String, Object> created = newPolicy("aws", "/", (String) policy.get("PolicyName"), JsonUtil.toJson(policy.get("Document")));
            awsPolicies.put((String) created.get("Arn"), created);
        }
        for (Object a : list(data.get("accounts"))) {
            load(JsonUtil.toMap(a));
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        AWSServiceStandIn standIn = new AWSServiceStandIn(args[0], args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println(standIn.getUrl());
    }

    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void load(Map<String, Object> data) {
        Account account = new Account((String) data.get("id"));
        accounts.put(account.id, account);
        account.details.put("Id", account.id);
        account.details.put("Arn", "arn:aws:organizations::" + managementAccountId()
                + ":account/" + organizationId + "/" + account.id);
        account.details.put("Email", data.get("email"));
        account.details.put("Name", data.get("name"));
        account.details.put("Status", "ACTIVE");
        account.details.put("JoinedMethod", accounts.size() == 1 ? "INVITED" : "CREATED");
        account.details.put("JoinedTimestamp", Instant.now().getEpochSecond());
        account.details.put("_alias", data.get("alias"));
        for (Object p : list(data.get("policies"))) {
            Map<String, Object> policy = JsonUtil.toMap(p);
            Map<String, Object> created = newPolicy(account.id, "/", (String) policy.get("PolicyName"), JsonUtil.toJson(policy.get("Document")));
            account.policies.put((String) created.get("Arn"), created);
        }
        for (Object g : list(data.get("groups"))) {
            Map<String, Object> group = JsonUtil.toMap(g);
            Map<String, Object> created = entity(account, "group", "AGPA", "GroupName", (String) group.get("GroupName"), "/");
            account.groups.put((String) group.get("GroupName"), created);
            attachAll(account, created, group);
        }
        for (Object r : list(data.get("roles"))) {
            Map<String, Object> role = JsonUtil.toMap(r);
            Map<String, Object> created = entity(account, "role", "AROA", "RoleName", (String) role.get("RoleName"), "/");
            created.put("AssumeRolePolicyDocument", URLEncoder.encode("{\"Version\":\"2012-10-17\",\"Statement\":[{\"Effect\":\"Allow\","
                    + "\"Principal\":{\"AWS\":\"arn:aws:iam::" + managementAccountId() + ":root\"},\"Action\":\"sts:AssumeRole\"}]}",
                    StandardCharsets.UTF_8));
            created.put("_externalId", role.get("externalId"));
            account.roles.put((String) role.get("RoleName"), created);
            attachAll(account, created, role);
        }
        for (Object u : list(data.get("users"))) {
            Map<String, Object> user = JsonUtil.toMap(u);
            String name = (String) user.get("UserName");
            Map<String, Object> created = newUser(account, name, "/");
            attachAll(account, created, user);
            for (Object group : list(user.get("groups"))) {
                groupsOf(created).add((String) group);
            }
            for (Object k : list(user.get("accessKeys"))) {
                Map<String, Object> key = JsonUtil.toMap(k);
                Map<String, Object> created2 = credential(name, "AccessKeyId", (String) key.get("AccessKeyId"), "CreateDate");
                created2.put("_secret", key.get("SecretAccessKey"));
                credentials(created, "AccessKeyMetadata").add(created2);
            }
            for (Object id : list(user.get("sshPublicKeys"))) {
                Map<String, Object> key = credential(name, "SSHPublicKeyId", (String) id, "UploadDate");
                key.put("Fingerprint", "00:11:22:33:44:55:66:77:88:99:aa:bb:cc:dd:ee:ff");
                credentials(created, "SSHPublicKeys").add(key);
            }
            if (Boolean.TRUE.equals(user.get("loginProfile"))) {
                created.put("_loginProfile", loginProfile(name, false));
            }
            if (user.get("tags") != null) {
                JsonUtil.toMap(user.get("tags")).forEach((k, v) -> tags(created).put(k, String.valueOf(v)));
            }
        }
    }

    /** The organization's management account: the first of the file. */
    private String managementAccountId() {
        return accounts.keySet().iterator().next();
    }

    private void attachAll(Account account, Map<String, Object> entity, Map<String, Object> data) {
        for (Object arn : list(data.get("policies"))) {
            policyArns(entity).add((String) arn);
            policy(account, (String) arn).merge("AttachmentCount", 1, (a, b) -> (Integer) a + (Integer) b);
        }
        if (data.get("inlinePolicies") != null) {
            JsonUtil.toMap(data.get("inlinePolicies")).forEach((name, doc) -> inlinePolicies(entity).put(name, JsonUtil.toJson(doc)));
        }
    }

    // ---- the HTTP exchange

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String target = exchange.getRequestHeaders().getFirst("X-Amz-Target");
        String requestId = UUID.randomUUID().toString();
        if (target != null) {
            String reply;
            int status = 200;
            try {
                reply = JsonUtil.toJson(organizations(caller(exchange), target.substring(target.indexOf('.') + 1), JsonUtil.toMap(body)));
            } catch (Refusal r) {
                status = r.status;
                reply = JsonUtil.toJson(Map.of("__type", r.code, "Message", r.getMessage()));
            }
            send(exchange, status, "application/x-amz-json-1.1", reply, requestId);
            return;
        }
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String action = params.get("Action");
        String namespace = "AssumeRole".equals(action) ? "https://sts.amazonaws.com/doc/2011-06-15/"
                : "https://iam.amazonaws.com/doc/2010-05-08/";
        StringBuilder xml = new StringBuilder();
        int status = 200;
        try {
            String[] caller = caller(exchange);
            Map<String, Object> result = "AssumeRole".equals(action) ? assumeRole(caller, params)
                    : iam(accounts.get(caller[0]), caller, action, params);
            xml.append("<").append(action).append("Response xmlns=\"").append(namespace).append("\">");
            if (result != null) {
                xml.append("<").append(action).append("Result>");
                write(xml, result);
                xml.append("</").append(action).append("Result>");
            }
            xml.append("<ResponseMetadata><RequestId>").append(requestId).append("</RequestId></ResponseMetadata></")
                    .append(action).append("Response>");
        } catch (Refusal r) {
            status = r.status;
            xml.setLength(0);
            xml.append("<ErrorResponse xmlns=\"").append(namespace).append("\"><Error><Type>Sender</Type><Code>").append(r.code)
                    .append("</Code><Message>").append(escape(r.getMessage())).append("</Message></Error><RequestId>")
                    .append(requestId).append("</RequestId></ErrorResponse>");
        }
        send(exchange, status, "text/xml", xml.toString(), requestId);
    }

    private static void send(HttpExchange exchange, int status, String type, String reply, String requestId) throws IOException {
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("x-amzn-RequestId", requestId);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The account and ARN of the access key the request is signed with (Authorization: ... Credential=KEY/...). */
    private String[] caller(HttpExchange exchange) {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        int at = authorization == null ? -1 : authorization.indexOf("Credential=");
        if (at < 0) {
            throw new Refusal(403, "MissingAuthenticationToken", "Request is missing Authentication Token");
        }
        String keyId = authorization.substring(at + "Credential=".length(), authorization.indexOf('/', at));
        if (sessions.containsKey(keyId)) {
            return sessions.get(keyId);
        }
        for (Account account : accounts.values()) {
            for (Map<String, Object> user : account.users.values()) {
                for (Map<String, Object> key : credentials(user, "AccessKeyMetadata")) {
                    if (keyId.equals(key.get("AccessKeyId")) && "Active".equals(key.get("Status"))) {
                        return new String[] {account.id, (String) user.get("Arn")};
                    }
                }
            }
        }
        throw new Refusal(403, "InvalidClientTokenId", "The security token included in the request is invalid.");
    }

    // ---- STS

    private Map<String, Object> assumeRole(String[] caller, Map<String, String> params) {
        String roleArn = params.get("RoleArn");
        String[] arn = roleArn.split(":");
        Account account = accounts.get(arn.length > 5 ? arn[4] : "");
        Map<String, Object> role = account == null ? null : account.roles.get(arn[5].substring(arn[5].lastIndexOf('/') + 1));
        if (role == null || (role.get("_externalId") != null && !role.get("_externalId").equals(params.get("ExternalId")))) {
            throw new Refusal(403, "AccessDenied", "User: " + caller[1] + " is not authorized to perform: sts:AssumeRole on resource: " + roleArn);
        }
        String keyId = "ASIA" + id(16);
        String sessionArn = "arn:aws:sts::" + account.id + ":assumed-role/" + role.get("RoleName") + "/" + params.get("RoleSessionName");
        sessions.put(keyId, new String[] {account.id, sessionArn});
        // DurationSeconds is taken as given, unlike AWS, which refuses values below 900 or above
        // the role's maximum session duration.
        int duration = params.containsKey("DurationSeconds") ? Integer.parseInt(params.get("DurationSeconds")) : 3600;
        Map<String, Object> credentials = new LinkedHashMap<>();
        credentials.put("AccessKeyId", keyId);
        credentials.put("SecretAccessKey", id(40));
        credentials.put("SessionToken", id(64));
        credentials.put("Expiration", Instant.now().plusSeconds(duration).toString());
        return Map.of("Credentials", credentials,
                "AssumedRoleUser", Map.of("Arn", sessionArn, "AssumedRoleId", role.get("RoleId") + ":" + params.get("RoleSessionName")));
    }

    // ---- Organizations

    private Map<String, Object> organizations(String[] caller, String operation, Map<String, Object> request) {
        if (!managementAccountId().equals(caller[0])) {
            throw new Refusal(400, "AccessDeniedException", "You don't have permissions to access this resource.");
        }
        List<Object> all = new ArrayList<>();
        accounts.values().forEach(a -> all.add(visible(a.details)));
        switch (operation) {
            case "ListAccounts":
            case "ListAccountsForParent":
                return jsonPage(all, "Accounts", request);
            case "DescribeAccount":
                Account account = accounts.get(request.get("AccountId"));
                if (account == null) {
                    throw new Refusal(400, "AccountNotFoundException", "You specified an account that doesn't exist.");
                }
                return Map.of("Account", visible(account.details));
            case "ListRoots":
                return Map.of("Roots", List.of(root()));
            case "ListParents":
                return Map.of("Parents", List.of(Map.of("Id", root().get("Id"), "Type", "ROOT")));
            default:
                throw new Refusal(400, "UnknownOperationException", "Not answered by the stand-in: " + operation);
        }
    }

    private Map<String, Object> root() {
        String rootId = "r-" + organizationId.substring(2, 6);
        return Map.of("Id", rootId, "Name", "Root", "PolicyTypes", List.of(),
                "Arn", "arn:aws:organizations::" + managementAccountId() + ":root/" + organizationId + "/" + rootId);
    }

    private static Map<String, Object> jsonPage(List<Object> all, String name, Map<String, Object> request) {
        int from = request.get("NextToken") == null ? 0 : Integer.parseInt((String) request.get("NextToken"));
        int max = request.get("MaxResults") == null ? 20 : ((Number) request.get("MaxResults")).intValue();
        Map<String, Object> page = new LinkedHashMap<>();
        page.put(name, all.subList(from, Math.min(all.size(), from + max)));
        if (from + max < all.size()) {
            page.put("NextToken", String.valueOf(from + max));
        }
        return page;
    }

    // ---- IAM

    private Map<String, Object> iam(Account account, String[] caller, String action, Map<String, String> p) {
        String userName = p.get("UserName");
        String groupName = p.get("GroupName");
        String roleName = p.get("RoleName");
        // Every action runs for any caller in the caller's account, with no evaluation of IAM
        // policies. AWS answers AccessDenied when the caller's policies do not allow the action.
        switch (action) {
            case "ListAccountAliases":
                List<Object> aliases = new ArrayList<>();
                if (account.details.get("_alias") != null) {
                    aliases.add(account.details.get("_alias"));
                }
                return Map.of("AccountAliases", aliases, "IsTruncated", false);
            case "GetUser":
                if (userName == null) {
                    Map<String, Object> self = null;
                    for (Map<String, Object> user : account.users.values()) {
                        self = user.get("Arn").equals(caller[1]) ? user : self;
                    }
                    if (self == null) {
                        throw new Refusal(400, "ValidationError", "Must specify userName when calling with non-User credentials");
                    }
                    return Map.of("User", visible(self));
                }
                return Map.of("User", visible(user(account, userName)));
            case "ListUsers":
                return page(new ArrayList<>(account.users.values()), "Users", p, AWSServiceStandIn::visible);
            case "CreateUser":
                if (account.users.containsKey(userName)) {
                    throw new Refusal(409, "EntityAlreadyExists", "User with name " + userName + " already exists.");
                }
                return Map.of("User", visible(newUser(account, userName, p.getOrDefault("Path", "/"))));
            case "DeleteUser":
                Map<String, Object> deleted = user(account, userName);
                if (!groupsOf(deleted).isEmpty() || !policyArns(deleted).isEmpty() || !inlinePolicies(deleted).isEmpty()
                        || deleted.get("_loginProfile") != null || deleted.keySet().stream().anyMatch(k -> k.startsWith("_cred")
                        && !((List<?>) deleted.get(k)).isEmpty())) {
                    throw new Refusal(409, "DeleteConflict", "Cannot delete entity, must remove its groups, policies, "
                            + "login profile and credentials first.");
                }
                account.users.remove(userName);
                return null;
            case "ListGroupsForUser":
                List<Map<String, Object>> groupsOfUser = new ArrayList<>();
                groupsOf(user(account, userName)).forEach(g -> groupsOfUser.add(group(account, g)));
                return page(groupsOfUser, "Groups", p, AWSServiceStandIn::visible);
            case "AddUserToGroup":
                group(account, groupName);
                if (!groupsOf(user(account, userName)).contains(groupName)) {
                    groupsOf(user(account, userName)).add(groupName);
                }
                return null;
            case "RemoveUserFromGroup":
                group(account, groupName);
                groupsOf(user(account, userName)).remove(groupName);
                return null;
            case "GetGroup":
                Map<String, Object> group = group(account, groupName);
                List<Map<String, Object>> members = new ArrayList<>();
                account.users.values().stream().filter(u -> groupsOf(u).contains(groupName)).forEach(members::add);
                Map<String, Object> reply = page(members, "Users", p, AWSServiceStandIn::visible);
                reply.put("Group", visible(group));
                return reply;
            case "ListGroups":
                return page(new ArrayList<>(account.groups.values()), "Groups", p, AWSServiceStandIn::visible);
            case "CreateGroup":
                if (account.groups.containsKey(groupName)) {
                    throw new Refusal(409, "EntityAlreadyExists", "Group with name " + groupName + " already exists.");
                }
                Map<String, Object> newGroup = entity(account, "group", "AGPA", "GroupName", groupName, p.getOrDefault("Path", "/"));
                account.groups.put(groupName, newGroup);
                return Map.of("Group", visible(newGroup));
            case "DeleteGroup":
                Map<String, Object> groupToDelete = group(account, groupName);
                if (!policyArns(groupToDelete).isEmpty() || !inlinePolicies(groupToDelete).isEmpty()
                        || account.users.values().stream().anyMatch(u -> groupsOf(u).contains(groupName))) {
                    throw new Refusal(409, "DeleteConflict", "Cannot delete entity, must remove users and policies from group first.");
                }
                account.groups.remove(groupName);
                return null;
            case "ListRoles":
                return page(new ArrayList<>(account.roles.values()), "Roles", p, AWSServiceStandIn::visible);
            case "GetRole":
                return Map.of("Role", visible(role(account, roleName)));
            case "ListAttachedUserPolicies":
            case "ListAttachedGroupPolicies":
            case "ListAttachedRolePolicies":
                List<Map<String, Object>> attached = new ArrayList<>();
                for (String arn : policyArns(owner(account, p))) {
                    attached.add(Map.of("PolicyArn", arn, "PolicyName", policy(account, arn).get("PolicyName")));
                }
                return page(attached, "AttachedPolicies", p, Function.identity());
            case "AttachUserPolicy":
            case "AttachGroupPolicy":
            case "AttachRolePolicy":
                Map<String, Object> toAttach = policy(account, p.get("PolicyArn"));
                // No limit is kept on how many managed policies an entity holds, whereas AWS
                // answers LimitExceeded once its quota is reached, ten by default.
                if (!policyArns(owner(account, p)).contains(p.get("PolicyArn"))) {
                    policyArns(owner(account, p)).add(p.get("PolicyArn"));
                    toAttach.put("AttachmentCount", (Integer) toAttach.get("AttachmentCount") + 1);
                }
                return null;
            case "DetachUserPolicy":
            case "DetachGroupPolicy":
            case "DetachRolePolicy":
                Map<String, Object> toDetach = policy(account, p.get("PolicyArn"));
                if (!policyArns(owner(account, p)).remove(p.get("PolicyArn"))) {
                    throw new Refusal(404, "NoSuchEntity", "Policy " + p.get("PolicyArn") + " was not found.");
                }
                toDetach.put("AttachmentCount", (Integer) toDetach.get("AttachmentCount") - 1);
                return null;
            case "ListUserPolicies":
            case "ListGroupPolicies":
            case "ListRolePolicies":
                return page(new ArrayList<>(inlinePolicies(owner(account, p)).keySet()), "PolicyNames", p, Function.identity());
            case "GetUserPolicy":
            case "GetGroupPolicy":
            case "GetRolePolicy":
                String document = inlinePolicies(owner(account, p)).get(p.get("PolicyName"));
                if (document == null) {
                    throw new Refusal(404, "NoSuchEntity", "The policy with name " + p.get("PolicyName") + " cannot be found.");
                }
                Map<String, Object> inline = new LinkedHashMap<>();
                p.forEach((k, v) -> {
                    if (k.endsWith("Name")) {
                        inline.put(k, v);
                    }
                });
                inline.put("PolicyDocument", URLEncoder.encode(document, StandardCharsets.UTF_8));
                return inline;
            case "PutUserPolicy":
            case "PutGroupPolicy":
            case "PutRolePolicy":
                inlinePolicies(owner(account, p)).put(p.get("PolicyName"), document(p.get("PolicyDocument")));
                return null;
            case "DeleteUserPolicy":
            case "DeleteGroupPolicy":
            case "DeleteRolePolicy":
                if (inlinePolicies(owner(account, p)).remove(p.get("PolicyName")) == null) {
                    throw new Refusal(404, "NoSuchEntity", "The policy with name " + p.get("PolicyName") + " cannot be found.");
                }
                return null;
            case "ListPolicies":
                List<Map<String, Object>> policies = new ArrayList<>();
                if (!"Local".equals(p.get("Scope"))) {
                    policies.addAll(awsPolicies.values());
                }
                if (!"AWS".equals(p.get("Scope"))) {
                    policies.addAll(account.policies.values());
                }
                if ("true".equals(p.get("OnlyAttached"))) {
                    policies.removeIf(policy -> (Integer) policy.get("AttachmentCount") == 0);
                }
                return page(policies, "Policies", p, AWSServiceStandIn::visible);
            case "GetPolicy":
                return Map.of("Policy", visible(policy(account, p.get("PolicyArn"))));
            case "CreatePolicy":
                Map<String, Object> newPolicy = newPolicy(account.id, p.getOrDefault("Path", "/"), p.get("PolicyName"),
                        document(p.get("PolicyDocument")));
                if (account.policies.containsKey(newPolicy.get("Arn"))) {
                    throw new Refusal(409, "EntityAlreadyExists", "A policy called " + p.get("PolicyName") + " already exists.");
                }
                account.policies.put((String) newPolicy.get("Arn"), newPolicy);
                return Map.of("Policy", visible(newPolicy));
            case "GetPolicyVersion":
                return Map.of("PolicyVersion", version(policy(account, p.get("PolicyArn")), p.get("VersionId")));
            case "CreatePolicyVersion":
                Map<String, Object> versioned = policy(account, p.get("PolicyArn"));
                Map<String, String> versions = versions(versioned);
                // The new id follows the last stored one, so after "v3" comes "v4". No cap is kept
                // here, whereas AWS answers LimitExceeded when a policy already holds five
                // versions.
                String versionId = "v" + (Integer.parseInt(new ArrayList<>(versions.keySet()).get(versions.size() - 1).substring(1)) + 1);
                versions.put(versionId, document(p.get("PolicyDocument")));
                if ("true".equals(p.get("SetAsDefault"))) {
                    versioned.put("DefaultVersionId", versionId);
                }
                return Map.of("PolicyVersion", version(versioned, versionId));
            case "ListEntitiesForPolicy":
                String policyArn = policy(account, p.get("PolicyArn")).get("Arn").toString();
                Map<String, Object> entities = new LinkedHashMap<>();
                entities.put("PolicyGroups", holders(account.groups, policyArn, "GroupName", "GroupId"));
                entities.put("PolicyUsers", holders(account.users, policyArn, "UserName", "UserId"));
                entities.put("PolicyRoles", holders(account.roles, policyArn, "RoleName", "RoleId"));
                entities.put("IsTruncated", false);
                return entities;
            case "ListUserTags":
            case "ListRoleTags":
            case "ListPolicyTags":
                Map<String, Object> tagged = p.containsKey("PolicyArn") ? policy(account, p.get("PolicyArn")) : owner(account, p);
                List<Object> tags = new ArrayList<>();
                tags(tagged).forEach((k, v) -> tags.add(Map.of("Key", k, "Value", v)));
                return Map.of("Tags", tags, "IsTruncated", false);
            case "CreateLoginProfile":
                Map<String, Object> withLogin = user(account, userName);
                if (withLogin.get("_loginProfile") != null) {
                    throw new Refusal(409, "EntityAlreadyExists", "Login Profile for user " + userName + " already exists.");
                }
                checkPassword(p.get("Password"));
                withLogin.put("_loginProfile", loginProfile(userName, "true".equals(p.get("PasswordResetRequired"))));
                return Map.of("LoginProfile", withLogin.get("_loginProfile"));
            case "UpdateLoginProfile":
                Map<String, Object> profile = loginProfile(account, userName);
                if (p.containsKey("Password")) {
                    checkPassword(p.get("Password"));
                }
                if (p.containsKey("PasswordResetRequired")) {
                    profile.put("PasswordResetRequired", Boolean.valueOf(p.get("PasswordResetRequired")));
                }
                return null;
            case "GetLoginProfile":
                return Map.of("LoginProfile", loginProfile(account, userName));
            case "DeleteLoginProfile":
                loginProfile(account, userName);
                user(account, userName).remove("_loginProfile");
                return null;
            case "CreateAccessKey":
                String owner = userName != null ? userName : caller[1].substring(caller[1].lastIndexOf('/') + 1);
                List<Map<String, Object>> keys = credentials(user(account, owner), "AccessKeyMetadata");
                if (keys.size() >= MAX_ACCESS_KEYS) {
                    throw new Refusal(409, "LimitExceeded", "Cannot exceed quota for AccessKeysPerUser: " + MAX_ACCESS_KEYS);
                }
                Map<String, Object> key = credential(owner, "AccessKeyId", "AKIA" + id(16), "CreateDate");
                key.put("_secret", id(40));
                keys.add(key);
                Map<String, Object> accessKey = new LinkedHashMap<>(visible(key));
                accessKey.put("SecretAccessKey", key.get("_secret"));
                return Map.of("AccessKey", accessKey);
            case "GetAccessKeyLastUsed":
                for (Map<String, Object> user : account.users.values()) {
                    for (Map<String, Object> each : credentials(user, "AccessKeyMetadata")) {
                        if (each.get("AccessKeyId").equals(p.get("AccessKeyId"))) {
                            // The reply says N/A for service and region even after the key has
                            // signed requests, and it never gives a LastUsedDate; AWS gives these
                            // N/A values only for a key that has not been used.
                            return Map.of("UserName", user.get("UserName"), "AccessKeyLastUsed", Map.of("ServiceName", "N/A", "Region", "N/A"));
                        }
                    }
                }
                throw new Refusal(404, "NoSuchEntity", "The Access Key with id " + p.get("AccessKeyId") + " cannot be found.");
            case "ListMFADevices":
                return page(credentials(user(account, userName), "MFADevices"), "MFADevices", p, AWSServiceStandIn::visible);
            case "DeactivateMFADevice":
                if (!credentials(user(account, userName), "MFADevices").removeIf(d -> d.get("SerialNumber").equals(p.get("SerialNumber")))) {
                    throw new Refusal(404, "NoSuchEntity", "MFA Device with serial number " + p.get("SerialNumber") + " cannot be found.");
                }
                return null;
            default:
                return credentialAction(account, action, p);
        }
    }

    /** List, Update (Status) and Delete of the credentials kept as lists on a user: the list's name, the id's name. */
    private static final String[][] CREDENTIALS = {
        {"AccessKey", "AccessKeyMetadata", "AccessKeyId"},
        {"SigningCertificate", "Certificates", "CertificateId"},
        {"SSHPublicKey", "SSHPublicKeys", "SSHPublicKeyId"},
        {"ServiceSpecificCredential", "ServiceSpecificCredentials", "ServiceSpecificCredentialId"}};

    private Map<String, Object> credentialAction(Account account, String action, Map<String, String> p) {
        for (String[] kind : CREDENTIALS) {
            if (!action.equals("List" + kind[0] + "s") && !action.equals("Update" + kind[0]) && !action.equals("Delete" + kind[0])) {
                continue;
            }
            List<Map<String, Object>> list = credentials(user(account, p.get("UserName")), kind[1]);
            if (action.startsWith("List")) {
                return page(list, kind[1], p, AWSServiceStandIn::visible);
            }
            Map<String, Object> found = list.stream().filter(c -> c.get(kind[2]).equals(p.get(kind[2]))).findFirst()
                    .orElseThrow(() -> new Refusal(404, "NoSuchEntity", "The " + kind[0] + " with id " + p.get(kind[2]) + " cannot be found."));
            if (action.startsWith("Update")) {
                // The new Status is stored unchecked, whereas AWS accepts only Active or Inactive;
                // caller() accepts an access key only while its Status is exactly "Active".
                found.put("Status", p.get("Status"));
            } else {
                list.remove(found);
            }
            return null;
        }
        throw new Refusal(400, "InvalidAction", "Could not find operation " + action + " for version 2010-05-08");
    }

    // ---- the store

    private static Map<String, Object> entity(Account account, String type, String idPrefix, String nameField, String name, String path) {
        Map<String, Object> entity = new LinkedHashMap<>();
        entity.put("Path", path);
        entity.put(nameField, name);
        entity.put(nameField.replace("Name", "Id"), idPrefix + id(17));
        entity.put("Arn", "arn:aws:iam::" + account.id + ":" + type + path + name);
        entity.put("CreateDate", Instant.now().toString());
        return entity;
    }

    private static Map<String, Object> newUser(Account account, String name, String path) {
        Map<String, Object> user = entity(account, "user", "AIDA", "UserName", name, path);
        account.users.put(name, user);
        return user;
    }

    private static Map<String, Object> newPolicy(String accountId, String path, String name, String document) {
        Map<String, Object> policy = new LinkedHashMap<>();
        policy.put("PolicyName", name);
        policy.put("PolicyId", "ANPA" + id(17));
        policy.put("Arn", "arn:aws:iam::" + accountId + ":policy" + path + name);
        policy.put("Path", path);
        policy.put("DefaultVersionId", "v1");
        policy.put("AttachmentCount", 0);
        policy.put("IsAttachable", true);
        policy.put("CreateDate", Instant.now().toString());
        policy.put("UpdateDate", Instant.now().toString());
        versions(policy).put("v1", document);
        return policy;
    }

    private static Map<String, Object> credential(String userName, String idField, String id, String dateField) {
        Map<String, Object> credential = new LinkedHashMap<>();
        credential.put("UserName", userName);
        credential.put(idField, id);
        credential.put("Status", "Active");
        credential.put(dateField, Instant.now().toString());
        return credential;
    }

    private static Map<String, Object> loginProfile(String userName, boolean resetRequired) {
        Map<String, Object> profile = new LinkedHashMap<>();
        profile.put("UserName", userName);
        profile.put("CreateDate", Instant.now().toString());
        profile.put("PasswordResetRequired", resetRequired);
        return profile;
    }

    private static Map<String, Object> version(Map<String, Object> policy, String versionId) {
        String document = versions(policy).get(versionId);
        if (document == null) {
            throw new Refusal(404, "NoSuchEntity", "Policy " + policy.get("Arn") + " version " + versionId + " does not exist.");
        }
        // Every version reports the policy's own CreateDate, whereas AWS gives each version the
        // date it was created.
        return Map.of("Document", URLEncoder.encode(document, StandardCharsets.UTF_8), "VersionId", versionId,
                "IsDefaultVersion", versionId.equals(policy.get("DefaultVersionId")), "CreateDate", policy.get("CreateDate"));
    }

    private static List<Object> holders(Map<String, Map<String, Object>> entities, String policyArn, String nameField, String idField) {
        List<Object> holders = new ArrayList<>();
        for (Map<String, Object> entity : entities.values()) {
            if (policyArns(entity).contains(policyArn)) {
                holders.add(Map.of(nameField, entity.get(nameField), idField, entity.get(idField)));
            }
        }
        return holders;
    }

    private static void checkPassword(String password) {
        if (password == null || password.length() < MINIMUM_PASSWORD_LENGTH) {
            throw new Refusal(400, "PasswordPolicyViolation", "Password should have a minimum length of " + MINIMUM_PASSWORD_LENGTH);
        }
    }

    /** The policy document, checked to be JSON. */
    private static String document(String document) {
        try {
            JsonUtil.parse(document);
            return document;
        } catch (RuntimeException e) {
            throw new Refusal(400, "MalformedPolicyDocument", "Syntax errors in policy.");
        }
    }

    private static Map<String, Object> found(Map<String, Object> entity, String what, String name) {
        if (entity == null) {
            throw new Refusal(404, "NoSuchEntity", "The " + what + " with name " + name + " cannot be found.");
        }
        return entity;
    }

    private static Map<String, Object> user(Account account, String name) {
        return found(account.users.get(name), "user", name);
    }

    private static Map<String, Object> group(Account account, String name) {
        return found(account.groups.get(name), "group", name);
    }

    private static Map<String, Object> role(Account account, String name) {
        return found(account.roles.get(name), "role", name);
    }

    /** The user, group or role a request names. */
    private static Map<String, Object> owner(Account account, Map<String, String> p) {
        return p.containsKey("UserName") ? user(account, p.get("UserName"))
                : p.containsKey("GroupName") ? group(account, p.get("GroupName")) : role(account, p.get("RoleName"));
    }

    private Map<String, Object> policy(Account account, String arn) {
        Map<String, Object> policy = awsPolicies.containsKey(arn) ? awsPolicies.get(arn) : account.policies.get(arn);
        if (policy == null) {
            throw new Refusal(404, "NoSuchEntity", "Policy " + arn + " does not exist or is not attachable.");
        }
        return policy;
    }

    private static Map<String, Object> loginProfile(Account account, String userName) {
        @SuppressWarnings("unchecked")
        Map<String, Object> profile = (Map<String, Object>) user(account, userName).get("_loginProfile");
        return found(profile, "login profile of the user", userName);
    }

    @SuppressWarnings("unchecked")
    private static <T> T kept(Map<String, Object> entity, String name, Supplier<T> create) {
        return (T) entity.computeIfAbsent("_" + name, k -> create.get());
    }

    private static List<String> groupsOf(Map<String, Object> user) {
        return kept(user, "groups", ArrayList::new);
    }

    private static List<String> policyArns(Map<String, Object> entity) {
        return kept(entity, "policies", ArrayList::new);
    }

    private static Map<String, String> inlinePolicies(Map<String, Object> entity) {
        return kept(entity, "inline", LinkedHashMap::new);
    }

    private static Map<String, String> versions(Map<String, Object> policy) {
        return kept(policy, "versions", LinkedHashMap::new);
    }

    private static Map<String, String> tags(Map<String, Object> entity) {
        return kept(entity, "tags", LinkedHashMap::new);
    }

    private static List<Map<String, Object>> credentials(Map<String, Object> user, String list) {
        return kept(user, "cred" + list, ArrayList::new);
    }

    // ---- replies

    /** The fields AWS shows (those not starting with "_"). */
    private static Map<String, Object> visible(Map<String, Object> entity) {
        Map<String, Object> shown = new LinkedHashMap<>();
        entity.forEach((k, v) -> {
            if (!k.startsWith("_")) {
                shown.put(k, v);
            }
        });
        return shown;
    }

    /** One page (Marker is the index it starts at, MaxItems its size, 100 when not given) under the name. */
    private static <T> Map<String, Object> page(List<T> all, String name, Map<String, String> p, Function<? super T, ?> shown) {
        int from = p.containsKey("Marker") ? Integer.parseInt(p.get("Marker")) : 0;
        int max = p.containsKey("MaxItems") ? Integer.parseInt(p.get("MaxItems")) : 100;
        List<Object> page = new ArrayList<>();
        all.subList(Math.min(from, all.size()), Math.min(all.size(), from + max)).forEach(e -> page.add(shown.apply(e)));
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put(name, page);
        reply.put("IsTruncated", from + max < all.size());
        if (from + max < all.size()) {
            reply.put("Marker", String.valueOf(from + max));
        }
        return reply;
    }

    /** The Query protocol's XML: a map's entries as elements, a list's values as member elements. */
    private static void write(StringBuilder xml, Object value) {
        if (value instanceof Map) {
            ((Map<?, ?>) value).forEach((k, v) -> {
                xml.append('<').append(k).append('>');
                write(xml, v);
                xml.append("</").append(k).append('>');
            });
        } else if (value instanceof List) {
            for (Object each : (List<?>) value) {
                xml.append("<member>");
                write(xml, each);
                xml.append("</member>");
            }
        } else if (value != null) {
            xml.append(escape(String.valueOf(value)));
        }
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String id(int length) {
        StringBuilder id = new StringBuilder();
        while (id.length() < length) {
            id.append(UUID.randomUUID().toString().replace("-", "").toUpperCase());
        }
        return id.substring(0, length);
    }

    private static List<?> list(Object value) {
        return value == null ? List.of() : (List<?>) value;
    }
}
