package eldevan.connector.workday.xml.staffing;

/**
 * One ID of a Workday reference: its type opens the bsvc:ID element and the value follows. The
 * value is written as given: WorkdayAccountsRolesRequest passes it already XML-escaped.
 */
public class Role_AssignerObjectIDType implements XmlRequest {

    protected String localString;
    protected Role_AssignerReferenceEnumeration localType;

    public void setString(String param) {
        this.localString = param;
    }

    public void setType(Role_AssignerReferenceEnumeration param) {
        this.localType = param;
    }

    @Override
    public String toXml() {
        // Without a value or a type, the ID is left out entirely.
        if (localString == null || localType == null) {
            return "";
        }
        // Type Organization_Role_ID with value R1 gives <bsvc:ID
        // bsvc:type="Organization_Role_ID">R1</bsvc:ID>.
        return localType.toXml() + localString + "</bsvc:ID>";
    }
}
