// Stand-in for the older SCIM helper library's schema mapping (branobex.scim.mapping): a connector attribute
// and the SCIM attribute path it stands for. The checkout names it only as a type.
package branobex.scim.mapping;

public class SchemaMapping {
}
