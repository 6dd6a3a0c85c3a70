/*
 * Wraps a single Workday_Account_for_Worker_AddType so it can be handled as a
 * WorkdayAccountsXMLRequest; the setter stores that payload and toXML hands serialization straight
 * to it.
 */
package eldevan.connector.workdayaccounts.xml;

public class Workday_Account_for_Worker_Add implements WorkdayAccountsXMLRequest {
    protected Workday_Account_for_Worker_AddType localWorkday_Account_for_Worker_Add;

    public Workday_Account_for_Worker_Add() {
    }

    public Workday_Account_for_Worker_AddType getWorkday_Account_for_Worker_Add() {
        return this.localWorkday_Account_for_Worker_Add;
    }

    public void setWorkday_Account_for_Worker_Add(Workday_Account_for_Worker_AddType param) {
        this.localWorkday_Account_for_Worker_Add = param;
    }

    @Override
    public String toXML() {
        StringBuilder localWorkday_Account_for_Worker_AddString = new StringBuilder();
        // With no payload set, toXML returns an empty string rather than an empty element.
        if (this.localWorkday_Account_for_Worker_Add != null) {
            localWorkday_Account_for_Worker_AddString.append(this.localWorkday_Account_for_Worker_Add.toXML());
        }
        return localWorkday_Account_for_Worker_AddString.toString();
    }
}
