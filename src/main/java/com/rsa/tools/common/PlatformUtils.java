package com.rsa.tools.common;

public class PlatformUtils {
	
	public static final String OS_ANY = "Any";
	public static final String OS_ALL = "All";
	
	private static final String WINDOWS = "windows".toLowerCase();
	private static final String LINUX = "linux".toLowerCase();
	private static final String UNIX = "unix".toLowerCase();
	

	/**
	 * Check OS environment These common property values include: Linux, UNIX
	 * (like), Windows 95, Windows 98, Windows NT, Windows XP.
	 */
	public static boolean isOSOkay(String OSfromXML) {
		// We are matching the first 3 letters - Win, Lin etc.
		String first3chars = OSfromXML.substring(0,3).toLowerCase();
		String os_name = getOSName();
		if (os_name.startsWith(first3chars) || isAllPlatform(OSfromXML)) {
			return true;
		}
		// Unix has no os.name of its own, so any system that is not Windows passes.
		if (OSfromXML.equalsIgnoreCase(UNIX) && !os_name.startsWith("win"))
			return true;
		//There is no such thing as Unix specific name (it can be Solaris, HP-UX etc).
		return false;
	}

	public static boolean isCorrectPlatform(String platform) {
		String os_name = getOSName();
		if (os_name.startsWith(platform.toLowerCase()) || isAllPlatform(platform))
			return true;
		
		return false;
	}
	
	public static boolean is64Bit() {
		String arch = null;
		// Only a value of exactly "64" counts; if the property is missing, the JVM is treated as
		// not 64-bit.
		arch = System.getProperty( "sun.arch.data.model" );
		if ("64".equals(arch))
			return true;
		return false;
	}
	
	/**
	 * Checks if the name stands for every platform ("All" or "Any").
	 * @param platformName platform name
	 * @return <code>true</code> if this name covers all platforms
	 */
	private static boolean isAllPlatform(String platformName) {
		return OS_ALL.equalsIgnoreCase(platformName) ||
			OS_ANY.equalsIgnoreCase(platformName); 
	}  
	
	
    /**
     * Solaris and All/Any pass once the OS matches; otherwise a name ending in 64 or 32 has to
     * match the JVM data model, and plain windows, linux or unix names pass on any data model.
     */
    public static boolean canProceed(String platform){
        boolean result = false;
        
        if( isOSOkay(platform)){
            if( isSolaris() ){
				return true;
            } 
            if( isAllPlatform(platform) ){
				return true;
            } 
            if (is64Bit() && (platform.endsWith("64")) ){
				result = true;
            }else if (!is64Bit() && (platform.endsWith("32")) ){
	            result = true;
            }else if( WINDOWS.equalsIgnoreCase(platform)){
				result = true;	
            }else if( LINUX.equalsIgnoreCase(platform) ){
				result = true;	
            } else if( UNIX.equalsIgnoreCase(platform) ){
	           result = true;   
			}
        }
        
        return result;
    }

    
	private static String getOSName() {		
		return System.getProperty ("os.name").toLowerCase();
	}
	
	/**
	 * Checks if the OS is Windows.
	 * @return true if OS is Windows
	 */
	public static boolean isWindows() {
		return getOSName().startsWith(WINDOWS);
	}
	/**
	 * Checks if the OS is Linux.
	 * @return true if OS is Linux
	 */
	public static boolean isLinux() {
		return getOSName().startsWith(LINUX);
	}

	/**
	 * Checks if the OS is Solaris.
	 * @return true if OS is Solaris
	 */
	public static boolean isSolaris() {
		if (getOSName().startsWith("solar") || getOSName().startsWith("sunos") )
			return true;
		return false;		
	}
	
	
	/**
	 * Adds the platform separator only when the path does not already end with it; a Windows path
	 * ending in "/" still gets a "\\" added.
	 */
	public static String getStandardPath(String orginalPath) {
		String slash="/";
		if (PlatformUtils.isWindows()){
			slash="\\";						
		}
		else
			slash = "/";
	
		if (!orginalPath.endsWith(slash))
			orginalPath+=slash;
		
		return orginalPath;
	}

}
