/*
 * Builds the bsvc:Workday_Account_for_Worker_Add XML element from up to three child objects and an
 * optional version attribute. Callers fill the fields through the setters and then call toXML,
 * which opens the element, appends the output of each non-null child in a fixed order and closes
 * it. The fields hold plain references, so a later setter call changes what the next toXML
 * produces.
 */
package eldevan.connector.workdayaccounts.xml;

import java.text.MessageFormat;

public class Workday_Account_for_Worker_AddType implements WorkdayAccountsXMLRequest
{
    
    /**
     * field for Worker_Reference
     */
    
    protected Worker_ReferenceType localWorker_Reference ;


    /**
     * Getter method
     * @return Worker_ReferenceType
     */
    
    public  Worker_ReferenceType getWorker_Reference(){
        return localWorker_Reference;
    }

    
    

    /**
     * Setter method
     * @param param Worker_Reference
     */
    
    public void setWorker_Reference(Worker_ReferenceType param) {
        
        // Null is accepted and simply drops this child from the output.
        this.localWorker_Reference=param;
        
        
    }
    
    /**
     * field for Non_Worker_Reference
     */
    
    protected RoleObjectType localNon_Worker_Reference;


    /**
     * Getter method
     * @return RoleObjectType
     */
    
    public  RoleObjectType getNon_Worker_Reference(){
        return localNon_Worker_Reference;
    }

    
    

    /**
     * Setter method
     * @param param Non_Worker_Reference
     */
    
    public void setNon_Worker_Reference(RoleObjectType param) {
        
        // Setting this does not clear Worker_Reference; if both are set, toXML emits both, with
        // the worker reference first.
        this.localNon_Worker_Reference=param;
        
        
    }
    
    /**
     * field for Workday_Account_for_Worker_Data
     */
    
    protected Workday_Account_for_Worker_DataType localWorkday_Account_for_Worker_Data ;


    /**
     * Getter method
     * @return Workday_Account_for_Worker_DataType
     */
    
    public  Workday_Account_for_Worker_DataType getWorkday_Account_for_Worker_Data(){
        return localWorkday_Account_for_Worker_Data;
    }

    
    

    /**
     * Setter method
     * @param param Workday_Account_for_Worker_Data
     */
    
    public void setWorkday_Account_for_Worker_Data(Workday_Account_for_Worker_DataType param) {
        
        this.localWorkday_Account_for_Worker_Data=param;
        
        
    }
    
    /**
     * field for Version
     */
    
    protected String localVersion ;


    /**
     * Getter method
     * @return String
     */
    
    public  String getVersion(){
        return localVersion;
    }

    
    

    /**
     * Setter method
     * @param param Version
     */
    
    public void setVersion(String param) {
        
        // A null version leaves the opening tag without the bsvc:version attribute.
        this.localVersion=param;
        
        
    }
    


    @Override
     public String toXML()
    {
        StringBuilder workday_Account_for_Worker_AddTypeString = new StringBuilder();
        if (this.localVersion != null)
        {
            // MessageFormat puts the version in place of {0}, so for version abc the line reads
            // <bsvc:Workday_Account_for_Worker_Add bsvc:version="abc"> followed by CRLF.
            workday_Account_for_Worker_AddTypeString.append(MessageFormat.format("<bsvc:Workday_Account_for_Worker_Add bsvc:version=\"{0}\">\r\n", new Object[] { this.localVersion }));
        }
        else
        {
            workday_Account_for_Worker_AddTypeString.append("<bsvc:Workday_Account_for_Worker_Add>\r\n");
        }
        // Children follow the opening tag in the order worker reference, non-worker reference,
        // account data, and each child's toXML text is appended unchanged.
        if (this.localWorker_Reference != null)
            workday_Account_for_Worker_AddTypeString.append(this.localWorker_Reference.toXML());
        if (this.localNon_Worker_Reference != null)
            workday_Account_for_Worker_AddTypeString.append(this.localNon_Worker_Reference.toXML());
        if (this.localWorkday_Account_for_Worker_Data != null) {
            workday_Account_for_Worker_AddTypeString.append(this.localWorkday_Account_for_Worker_Data.toXML());
        }
        // The closing tag is written even when every child is null, which gives an element with
        // only its opening and closing lines.
        workday_Account_for_Worker_AddTypeString.append("</bsvc:Workday_Account_for_Worker_Add>\r\n");

        return workday_Account_for_Worker_AddTypeString.toString();
   }
}
