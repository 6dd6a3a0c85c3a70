// Stand-in for the older SCIM helper library's service provider configuration resource (branobex.scim.common).
package branobex.scim.common;

public class ServiceProviderConfig extends SCIMObject {
}
