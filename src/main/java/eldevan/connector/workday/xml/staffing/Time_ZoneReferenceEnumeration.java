package eldevan.connector.workday.xml.staffing;

import java.text.MessageFormat;

import javax.xml.namespace.QName;

/**
 * Holds one time zone reference type and renders it as the type attribute of a bsvc:ID element.
 */
public class Time_ZoneReferenceEnumeration implements XmlRequest
{

  public static final QName MY_QNAME = new QName( "urn:com.workday/bsvc", "Time_ZoneReferenceEnumeration", "ns1");
  
  public Time_ZoneReferenceEnumeration() {
	  // Constructor
  }

  protected String localTime_ZoneReferenceEnumeration;

  /**
   * Gets the value of the time_ZoneReferenceEnumeration property.
   * 
   * @return
   *     the time zone reference type
   *     
   */
  public String getTime_ZoneReferenceEnumeration() {
      return localTime_ZoneReferenceEnumeration;
  }

  /**
   * Sets the value of the time_ZoneReferenceEnumeration property.
   * 
   * @param param
   *     the time zone reference type
   *     
   */
  public void setTime_ZoneReferenceEnumeration(String param) {
    this.localTime_ZoneReferenceEnumeration = param;
  }

  @Override
  public String toString()
  {
    // Throws NullPointerException when no type has been set.
    return localTime_ZoneReferenceEnumeration.toString();
  }

  @Override
  public String toXml()
  {
    StringBuilder sb = new StringBuilder();
    
    // The element is opened but not closed here, so the caller must append the ID text and the
    // closing tag.
    sb.append(MessageFormat.format( "<bsvc:ID bsvc:type=\"{0}\">",localTime_ZoneReferenceEnumeration));
    
    return sb.toString();
  }
}
