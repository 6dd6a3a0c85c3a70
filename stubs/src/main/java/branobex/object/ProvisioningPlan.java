// Stand-in for the older connector host's provisioning plan (branobex.object): the requests for one
// identity's objects, each with its attribute and permission requests and the results the connector gives.
package branobex.object;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.Gson;

public class ProvisioningPlan implements Serializable {

    private static final long serialVersionUID = 1L;

    public enum Operation { Add, Set, Remove, Revoke }

    public enum ObjectOperation { Create, Modify, Delete, Enable, Disable, Unlock }

    public abstract static class AbstractRequest implements Serializable {
        private static final long serialVersionUID = 1L;

        private String nativeIdentity;
        private ObjectOperation op;
        private final List<AttributeRequest> attributeRequests = new ArrayList<>();
        private final List<PermissionRequest> permissionRequests = new ArrayList<>();
        private ProvisioningResult result;

        public String getNativeIdentity() {
            return nativeIdentity;
        }

        public void setNativeIdentity(String nativeIdentity) {
            this.nativeIdentity = nativeIdentity;
        }

        public ObjectOperation getOp() {
            return op;
        }

        public void setOp(ObjectOperation op) {
            this.op = op;
        }

        public List<AttributeRequest> getAttributeRequests() {
            return attributeRequests;
        }

        public List<PermissionRequest> getPermissionRequests() {
            return permissionRequests;
        }

        public ProvisioningResult getResult() {
            return result;
        }

        public void setResult(ProvisioningResult result) {
            this.result = result;
        }
    }

    public static class AccountRequest extends AbstractRequest {
        private static final long serialVersionUID = 1L;
    }

    public abstract static class GenericRequest implements Serializable {
        private static final long serialVersionUID = 1L;

        private final String name;
        private final Operation op;
        private final Object value;
        private Attributes<String, Object> arguments;
        private ProvisioningResult result;

        protected GenericRequest(String name, Operation op, Object value) {
            this.name = name;
            this.op = op;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public Operation getOp() {
            return op;
        }

        public Object getValue() {
            return value;
        }

        public Attributes<String, Object> getArguments() {
            return arguments;
        }

        public ProvisioningResult getResult() {
            return result;
        }

        public void setResult(ProvisioningResult result) {
            this.result = result;
        }
    }

    public static class AttributeRequest extends GenericRequest {
        private static final long serialVersionUID = 1L;

        public AttributeRequest(String name, Operation op, Object value) {
            super(name, op, value);
        }
    }

    public static class PermissionRequest extends GenericRequest {
        private static final long serialVersionUID = 1L;

        public PermissionRequest(String target, Operation op, Object rights) {
            super(target, op, rights);
        }

        /** The target the rights are on (the request's name). */
        public String getTarget() {
            return getName();
        }
    }

    private String nativeIdentity;
    private final List<AbstractRequest> requests = new ArrayList<>();

    public String getNativeIdentity() {
        return nativeIdentity;
    }

    public void setNativeIdentity(String nativeIdentity) {
        this.nativeIdentity = nativeIdentity;
    }

    public List<AbstractRequest> getAllRequests() {
        return requests;
    }

    /** The plan as it may be logged. */
    public static ProvisioningPlan getLoggingPlan(ProvisioningPlan plan) {
        return plan;
    }

    public String toXml() {
        return new Gson().toJson(this);
    }
}
