/*
 * Holds one worker identifier, made of a text value and a WorkerReferenceEnumeration type, and
 * turns it into a bsvc:Worker_Reference XML fragment through toXml. The setters fill the two
 * fields. toXml writes the ID only when both fields are set, and it escapes the value before
 * MessageFormat places it ahead of the closing ID tag.
 */
package eldevan.connector.workday.xml.staffing;

import java.text.MessageFormat;

public class WorkerObjectIDType  implements XmlRequest {

    protected String localString;
    protected WorkerReferenceEnumeration localType;

    public WorkerObjectIDType() {
    }

    public String getString() {
        return localString;
    }

    public void setString(String param) {
        this.localString = param;
    }
    
    @Override
    public String toString() {
    	// Requires the value to be set; when localString is null, this throws
    	// NullPointerException.
    	return this.localString.toString();
    }

    public WorkerReferenceEnumeration getType() {
        return localType;
    }

    public void setType(WorkerReferenceEnumeration param) {
        this.localType = param;
    }
    
    /**
     * Builds the Worker_Reference element; the ID is only written when both value and type are set.
     */
    @Override
    public String toXml() {
    	StringBuilder workerObjectIDTypeString = new StringBuilder();
    	
    	workerObjectIDTypeString.append("<bsvc:Worker_Reference >\r\n");
    	// If either field is null, the result is an empty Worker_Reference element, and escapeXml
    	// is never called with a null value.
    	if (localString != null && localType != null) {
    		workerObjectIDTypeString.append(localType.toXml());
    		workerObjectIDTypeString.append(MessageFormat.format("{0}</bsvc:ID>\r\n",escapeXml(this.localString)));
    	}
    	// The closing tag has no line ending, so any text appended after it continues on the same
    	// line.
    	workerObjectIDTypeString.append("</bsvc:Worker_Reference>");
        return workerObjectIDTypeString.toString();
    }

    /**
     * Replaces the five XML special characters in one pass. For example, a<b & 'c' becomes a&lt;b
     * &amp; &apos;c&apos;.
     */
    private static String escapeXml(String value) {
        StringBuilder escaped = new StringBuilder(value.length());
        for (char c : value.toCharArray()) {
            switch (c) {
                case '&': escaped.append("&amp;"); break;
                case '<': escaped.append("&lt;"); break;
                case '>': escaped.append("&gt;"); break;
                case '"': escaped.append("&quot;"); break;
                case '\'': escaped.append("&apos;"); break;
                default: escaped.append(c);
            }
        }
        return escaped.toString();
    }
}
