/*
 * Holds one worker's account settings and turns them into a bsvc-prefixed XML fragment for a
 * Workday request. Callers fill the fields through the setters and then call toXML, which reads
 * the fields in a fixed order and returns the element text, with each element ending in CRLF. The
 * apiVersion field decides which of two groups of passcode or multi-factor elements is written, so
 * it must be set before toXML is called. String values are escaped by escapeXml, dates are
 * formatted by convertToString, and nested typed values add their own XML through their toXML
 * methods.
 */
package eldevan.connector.workdayaccounts.xml;

import connector.common.Util;

import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import eldevan.connector.workday.xml.WorkdayXMLRequest;

/**
 * Serves as a WorkdayXMLRequest, so other code can hold it as that interface and call toXML
 * without knowing the concrete type.
 */
public class Workday_Account_for_Worker_DataType implements WorkdayXMLRequest
{

    /**
     * Reference fields start as null, and toXML leaves out the element for any that are still
     * null. Boolean fields start as false, and toXML writes every boolean it uses on each call, so
     * an unset flag goes out as false rather than being left out.
     */
    protected String localUser_Name;
    protected String localPassword;
    protected boolean localGenerate_Random_Password;
    protected boolean localRequire_New_Password_at_Next_Sign_In;
    protected boolean localOneTime_Passcode_Exempt;
    protected boolean localOneTime_Passcode_Grace_Period_Enabled;
    /**
     * Holds a typed value whose own toXML output is added to this fragment exactly as it returns
     * it. It is read only on the branch used when no version is set or the version is v32.1.
     */
    protected OneTime_Passcode_Grace_Period_Login_Remaining_Count_type1 localOneTime_Passcode_Grace_Period_Login_Remaining_Count;
    protected boolean localMultiFactor_Authentication_Exempt;
    protected boolean localMultiFactor_Authentication_Grace_Period_Enabled;
    /**
     * Counterpart of the one-time passcode count above, read only on the version branch that
     * writes the multi-factor elements.
     */
    protected Grace_Period_Logins_Remaining_type1 localGrace_Period_Logins_Remaining;
    protected boolean localAccount_Disabled;
    /**
     * Written only when it is non-null, in the text form that convertToString produces.
     */
    protected Date localAccount_Expiration_Date;
    protected String localOpenID_Identifier;
    protected String localOpenID_Internal_Identifier;
    protected String localOpenID_Connect_Internal_Identifier;
    protected Integration_System__Audited_ObjectType localDelegated_Authentication_Integration_System_Reference;
    protected Session_Timeout_Minutes_type3 localSession_Timeout_Minutes;
    protected boolean localShow_User_Name_in_Browser_Window;
    protected boolean localDisplay_XML_Icon_on_Reports;
    protected boolean localEnable_Workbox;
    protected LocaleObjectType localLocale_Reference;
    protected User_LanguageObjectType localUser_Language_Reference;
    protected User_LanguageObjectType localPreferred_Communication_Language_Reference;
    protected Unique_IdentifierObjectType localPreferred_Search_Scope_Reference;
    protected boolean localAllow_MixedLanguage_Transactions;
    /**
     * Stays null until setNotification_Sub_Type_Configurations or
     * addNotification_Sub_Type_Configurations gives it a list.
     */
    protected List<Notification_Sub_Category_Configurations_for_UsersType> localNotification_Sub_Type_Configurations;
    protected boolean localExempt_from_Delegated_Authentication;

    /**
     * Compared as an exact string in toXML. Any value other than "v32.1", for example "v34.0",
     * selects the multi-factor element names.
     */
    protected String apiVersion;
    /**
     * @return Returns the apiVersion.
     */
    public String getApiVersion() {
        return apiVersion;
    }
    /**
     * @param apiVersion The apiVersion to set.
     */
    public void setApiVersion(String apiVersion) {
        // Takes effect only on the next toXML call, because the version is checked each time the
        // XML is built.
        this.apiVersion = apiVersion;
    }

    public String getUser_Name() {
        return localUser_Name;
    }

    public void setUser_Name(String param) {
        this.localUser_Name = param;
    }

    public String getPassword() {
        return localPassword;
    }

    public void setPassword(String param) {
        this.localPassword = param;
    }

    public boolean getGenerate_Random_Password() {
        return localGenerate_Random_Password;
    }

    public void setGenerate_Random_Password(boolean param) {
        this.localGenerate_Random_Password = param;
    }

    public boolean getRequire_New_Password_at_Next_Sign_In() {
        return localRequire_New_Password_at_Next_Sign_In;
    }

    public void setRequire_New_Password_at_Next_Sign_In(boolean param) {
        this.localRequire_New_Password_at_Next_Sign_In = param;
    }

    public boolean getOneTime_Passcode_Exempt() {
        return localOneTime_Passcode_Exempt;
    }

    public void setOneTime_Passcode_Exempt(boolean param) {
        this.localOneTime_Passcode_Exempt = param;
    }

    public boolean getOneTime_Passcode_Grace_Period_Enabled() {
        return localOneTime_Passcode_Grace_Period_Enabled;
    }

    public void setOneTime_Passcode_Grace_Period_Enabled(boolean param) {
        this.localOneTime_Passcode_Grace_Period_Enabled = param;
    }

    public OneTime_Passcode_Grace_Period_Login_Remaining_Count_type1 getOneTime_Passcode_Grace_Period_Login_Remaining_Count() {
        return localOneTime_Passcode_Grace_Period_Login_Remaining_Count;
    }

    public void setOneTime_Passcode_Grace_Period_Login_Remaining_Count(
            OneTime_Passcode_Grace_Period_Login_Remaining_Count_type1 param) {
        this.localOneTime_Passcode_Grace_Period_Login_Remaining_Count = param;
    }

    public boolean getMultiFactor_Authentication_Exempt() {
        return localMultiFactor_Authentication_Exempt;
    }

    public void setMultiFactor_Authentication_Exempt(boolean param) {
        this.localMultiFactor_Authentication_Exempt = param;
    }

    public boolean getMultiFactor_Authentication_Grace_Period_Enabled() {
        return localMultiFactor_Authentication_Grace_Period_Enabled;
    }

    public void setMultiFactor_Authentication_Grace_Period_Enabled(boolean param) {
        this.localMultiFactor_Authentication_Grace_Period_Enabled = param;
    }

    public Grace_Period_Logins_Remaining_type1 getGrace_Period_Logins_Remaining() {
        return localGrace_Period_Logins_Remaining;
    }

    public void setGrace_Period_Logins_Remaining(
            Grace_Period_Logins_Remaining_type1 param) {
        this.localGrace_Period_Logins_Remaining = param;
    }

    public boolean getAccount_Disabled() {
        return localAccount_Disabled;
    }

    public void setAccount_Disabled(boolean param) {
        this.localAccount_Disabled = param;
    }

    public java.util.Date getAccount_Expiration_Date() {
        return localAccount_Expiration_Date;
    }

    public void setAccount_Expiration_Date(java.util.Date param) {
        this.localAccount_Expiration_Date = param;
    }

    public String getOpenID_Identifier() {
        return localOpenID_Identifier;
    }

    public void setOpenID_Identifier(String param) {
        this.localOpenID_Identifier = param;
    }

    public String getOpenID_Internal_Identifier() {
        return localOpenID_Internal_Identifier;
    }

    public void setOpenID_Internal_Identifier(String param) {
        this.localOpenID_Internal_Identifier = param;
    }

    public String getOpenID_Connect_Internal_Identifier() {
        return localOpenID_Connect_Internal_Identifier;
    }

    public void setOpenID_Connect_Internal_Identifier(String param) {
        this.localOpenID_Connect_Internal_Identifier = param;
    }

    public Integration_System__Audited_ObjectType getDelegated_Authentication_Integration_System_Reference() {
        return localDelegated_Authentication_Integration_System_Reference;
    }

    public void setDelegated_Authentication_Integration_System_Reference(
            Integration_System__Audited_ObjectType param) {
        this.localDelegated_Authentication_Integration_System_Reference = param;
    }

    public Session_Timeout_Minutes_type3 getSession_Timeout_Minutes() {
        return localSession_Timeout_Minutes;
    }

    public void setSession_Timeout_Minutes(Session_Timeout_Minutes_type3 param) {
        this.localSession_Timeout_Minutes = param;
    }

    public boolean getShow_User_Name_in_Browser_Window() {
        return localShow_User_Name_in_Browser_Window;
    }

    public void setShow_User_Name_in_Browser_Window(boolean param) {
        this.localShow_User_Name_in_Browser_Window = param;
    }

    public boolean getDisplay_XML_Icon_on_Reports() {
        return localDisplay_XML_Icon_on_Reports;
    }

    public void setDisplay_XML_Icon_on_Reports(boolean param) {
        this.localDisplay_XML_Icon_on_Reports = param;
    }

    public boolean getEnable_Workbox() {
        return localEnable_Workbox;
    }

    public void setEnable_Workbox(boolean param) {
        this.localEnable_Workbox = param;
    }

    public LocaleObjectType getLocale_Reference() {
        return localLocale_Reference;
    }

    public void setLocale_Reference(LocaleObjectType param) {
        this.localLocale_Reference = param;
    }

    public User_LanguageObjectType getUser_Language_Reference() {
        return localUser_Language_Reference;
    }

    public void setUser_Language_Reference(
            User_LanguageObjectType param) {
        this.localUser_Language_Reference = param;
    }

    public User_LanguageObjectType getPreferred_Communication_Language_Reference() {
        return localPreferred_Communication_Language_Reference;
    }

    public void setPreferred_Communication_Language_Reference(
            User_LanguageObjectType param) {
        this.localPreferred_Communication_Language_Reference = param;
    }

    public Unique_IdentifierObjectType getPreferred_Search_Scope_Reference() {
        return localPreferred_Search_Scope_Reference;
    }

    public void setPreferred_Search_Scope_Reference(
            Unique_IdentifierObjectType param) {
        this.localPreferred_Search_Scope_Reference = param;
    }

    public boolean getAllow_MixedLanguage_Transactions() {
        return localAllow_MixedLanguage_Transactions;
    }

    public void setAllow_MixedLanguage_Transactions(boolean param) {
        this.localAllow_MixedLanguage_Transactions = param;
    }

    public List<Notification_Sub_Category_Configurations_for_UsersType> getNotification_Sub_Type_Configurations() {
        return localNotification_Sub_Type_Configurations;
    }

    /**
     * Validation hook for Notification_Sub_Type_Configurations; accepts any list.
     */
    protected void validateNotification_Sub_Type_Configurations(List<Notification_Sub_Category_Configurations_for_UsersType> param) {

    }

    /**
     * Runs the overridable validation hook before storing. The list is stored by reference, so
     * later changes made to the caller's list also show up here.
     */
    public void setNotification_Sub_Type_Configurations(List<Notification_Sub_Category_Configurations_for_UsersType> param) {
        validateNotification_Sub_Type_Configurations(param);
        this.localNotification_Sub_Type_Configurations = param;
    }

    /**
     * Creates the ArrayList on the first add when no list is held yet, so a first call on a new
     * object keeps the value. After that the list keeps insertion order, and null or duplicate
     * entries are appended as they are.
     */
    public void addNotification_Sub_Type_Configurations(Notification_Sub_Category_Configurations_for_UsersType param) {
    	if (localNotification_Sub_Type_Configurations == null) {
            localNotification_Sub_Type_Configurations = new ArrayList<Notification_Sub_Category_Configurations_for_UsersType>();
        }
        localNotification_Sub_Type_Configurations.add(param);
    }

    public boolean getExempt_from_Delegated_Authentication() {
        return localExempt_from_Delegated_Authentication;
    }

    public void setExempt_from_Delegated_Authentication(boolean param) {
        this.localExempt_from_Delegated_Authentication = param;
    }

    /* (non-Javadoc)
     * @see eldevan.connector.workday.xml.WorkdayXMLRequest#toXML()
     */
    @Override
    public String toXML() {
        // Builds the whole fragment in memory and returns it as one string. The opening and
        // closing tags are always present, even when every optional field is null.
        StringBuilder workday_Account_for_Worker_DataTypeString = new StringBuilder();
        workday_Account_for_Worker_DataTypeString.append("<bsvc:Workday_Account_for_Worker_Data>\r\n");
        // A null user name leaves out the element. An empty string is not null, so it still
        // produces an empty User_Name element.
        if(localUser_Name != null)
            workday_Account_for_Worker_DataTypeString.append(MessageFormat.format("<bsvc:User_Name>{0}</bsvc:User_Name>\r\n",escapeXml(localUser_Name)));
        // The password is escaped like the other text values so that characters such as & or <
        // keep the document well-formed.
        if(localPassword != null)
            workday_Account_for_Worker_DataTypeString.append(MessageFormat.format("<bsvc:Password>{0}</bsvc:Password>\r\n",escapeXml(localPassword)));
        // MessageFormat writes a boolean as the text true or false, so these elements always carry
        // one of those two words.
        workday_Account_for_Worker_DataTypeString.append(MessageFormat.format("<bsvc:Generate_Random_Password>{0}</bsvc:Generate_Random_Password>\r\n",localGenerate_Random_Password));
        workday_Account_for_Worker_DataTypeString.append(MessageFormat.format("<bsvc:Require_New_Password_at_Next_Sign_In>{0}</bsvc:Require_New_Password_at_Next_Sign_In>\r\n",localRequire_New_Password_at_Next_Sign_In));
        // Without an API version, or for v32.1, the older one-time passcode elements are sent
        if(!Util.isNullOrEmpty(getApiVersion()) && !getApiVersion().equals("v32.1")){
		        // Reached only when a version is set and it is not "v32.1". The multi-factor
		        // fields are used here, and the one-time passcode fields are not written.
		        workday_Account_for_Worker_DataTypeString.append(MessageFormat.format("<bsvc:Multi-factor_Authentication_Exempt>{0}</bsvc:Multi-factor_Authentication_Exempt>\r\n",localMultiFactor_Authentication_Exempt));
		        // The stored flag is inverted because the element asks whether the grace period is
		        // disabled. For example, setMultiFactor_Authentication_Grace_Period_Enabled(true)
		        // produces a Disabled value of false.
		        workday_Account_for_Worker_DataTypeString.append(MessageFormat.format("<bsvc:Multi-factor_Authentication_Grace_Period_Disabled>{0}</bsvc:Multi-factor_Authentication_Grace_Period_Disabled>\r\n",!localMultiFactor_Authentication_Grace_Period_Enabled));
		        // The nested toXML output is appended without escaping, so that type is
		        // responsible for its own markup and line endings.
		        if(localGrace_Period_Logins_Remaining != null)
		            workday_Account_for_Worker_DataTypeString.append(localGrace_Period_Logins_Remaining.toXML());
        } else {
		        // The one-time passcode fields are used on this branch, and the multi-factor
		        // fields set on this object have no effect on the output.
		        workday_Account_for_Worker_DataTypeString.append(MessageFormat.format("<bsvc:One-Time_Passcode_Exempt>{0}</bsvc:One-Time_Passcode_Exempt>\r\n",localOneTime_Passcode_Exempt));
		        workday_Account_for_Worker_DataTypeString.append(MessageFormat.format("<bsvc:One-Time_Passcode_Grace_Period_Enabled>{0}</bsvc:One-Time_Passcode_Grace_Period_Enabled>\r\n",localOneTime_Passcode_Grace_Period_Enabled));
		        if(localOneTime_Passcode_Grace_Period_Login_Remaining_Count != null)
		            workday_Account_for_Worker_DataTypeString.append(localOneTime_Passcode_Grace_Period_Login_Remaining_Count.toXML());
        }
        // The account disabled state is always sent, so a request built from a new object sends
        // Account_Disabled false.
        workday_Account_for_Worker_DataTypeString.append(MessageFormat.format("<bsvc:Account_Disabled>{0}</bsvc:Account_Disabled>\r\n",localAccount_Disabled));
        // The null check protects convertToString, whose format call needs a non-null Date.
        if(localAccount_Expiration_Date != null){
            String localAccount_Expiration_DateString = convertToString(localAccount_Expiration_Date);
            workday_Account_for_Worker_DataTypeString.append(MessageFormat.format("<bsvc:Account_Expiration_Date>{0}</bsvc:Account_Expiration_Date>\r\n",localAccount_Expiration_DateString));
        }
        if(localOpenID_Identifier != null)
            workday_Account_for_Worker_DataTypeString.append(MessageFormat.format("<bsvc:OpenID_Identifier>{0}</bsvc:OpenID_Identifier>\r\n",escapeXml(localOpenID_Identifier)));
        if(localOpenID_Internal_Identifier != null)
            workday_Account_for_Worker_DataTypeString.append(MessageFormat.format("<bsvc:OpenID_Internal_Identifier>{0}</bsvc:OpenID_Internal_Identifier>\r\n",escapeXml(localOpenID_Internal_Identifier)));
        if(localOpenID_Connect_Internal_Identifier != null)
            workday_Account_for_Worker_DataTypeString.append(MessageFormat.format("<bsvc:OpenID_Connect_Internal_Identifier>{0}</bsvc:OpenID_Connect_Internal_Identifier>\r\n",escapeXml(localOpenID_Connect_Internal_Identifier)));
        // Appended after the OpenID elements, so the element order here matches the order of these
        // statements.
        if(localSession_Timeout_Minutes != null)
            workday_Account_for_Worker_DataTypeString.append(localSession_Timeout_Minutes.toXML());

        // Always written as the last child element, even when the flag is false.
        workday_Account_for_Worker_DataTypeString.append(MessageFormat.format("<bsvc:Exempt_from_Delegated_Authentication>{0}</bsvc:Exempt_from_Delegated_Authentication>\r\n",localExempt_from_Delegated_Authentication));
        
        // Closes the root element opened at the start of the builder. Any element added later must
        // be appended before this line.
        workday_Account_for_Worker_DataTypeString.append("</bsvc:Workday_Account_for_Worker_Data>\r\n");

        return workday_Account_for_Worker_DataTypeString.toString();
    }

	/**
	 * Copies the array elements in order into a new raw ArrayList. A null array gives an empty
	 * list instead of throwing. The elements themselves are shared, but changing the returned list
	 * does not change the array.
	 */
	public static List toList(Object[] array) {
		if(array == null)
			return new ArrayList();
		else {
			List oList = new ArrayList();
		
			for (int i = 0; i < array.length; i++) {
				oList.add(array[i]);
			}
			return oList;
		}		
	}

	/**
	 * Replaces the five XML special characters with entity references so the text is valid inside
	 * element content. Each character is handled once, so an existing "&amp;" becomes "&amp;amp;",
	 * not "&amp;". A null value throws NullPointerException.
	 */
	private static String escapeXml(String value) {
		// The builder starts at the input length, so it grows only when escapes are added. For
		// example, "a&b" (3 chars) becomes "a&amp;b" (7 chars).
		StringBuilder escaped = new StringBuilder(value.length());
		// Works on single char values, so each half of a surrogate pair matches no case and is
		// copied through unchanged.
		for (char c : value.toCharArray()) {
			switch (c) {
				case '&': escaped.append("&amp;"); break;
				case '<': escaped.append("&lt;"); break;
				case '>': escaped.append("&gt;"); break;
				case '"': escaped.append("&quot;"); break;
				case '\'': escaped.append("&apos;"); break;
				// Every other character, including line breaks and other control characters, is
				// appended exactly as it is.
				default: escaped.append(c);
			}
		}
		return escaped.toString();
	}

	/**
	 * Creates a new SimpleDateFormat on each call, so no formatter instance is shared between
	 * threads. The Z in the pattern is literal text, and the output has the form
	 * yyyy-MM-ddTHH:mm:ssZ followed by nothing else.
	 */
	public static String convertToString(Date dateToformat){
        SimpleDateFormat simpleDateFmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");

        // toXML calls this only with a non-null date, so a null argument does not arise on that
        // path.
        return simpleDateFmt.format(dateToformat).toString();
    	}

}
