package com.rsa.tools.common;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.ResourceBundle;

import jline.ConsoleReader;

/**
 * Utiliy class to implement various CLU Prompts.
 *
 */
public final class CLUPrompts {

    private static ConsoleReader reader = null;

    private static Character mask = new Character('*');
    
    private static final String BUNDLE_NAME = "resources.CommonCLU";
	public static final ResourceBundle COMMON_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	public static final String invalidOCCredentials = "CommonCLU.invalid-oc-creds";

    private CLUPrompts() {
    }


    /**
     * Reads a password with masked input, exiting if the input ends.
     * @param prompt The prompt to display.
     * @return the entered password.
     */
    public static String getPassword(String prompt)
         throws IOException {
    	// A null result means the input has ended, and that exits the JVM with status 1 instead of
    	// returning null.
    	String pwd = getReader().readLine(prompt + ": ", mask);
    	if (pwd == null) {
    		System.exit(1);
    	}
        return pwd;
    }
    
    /**
     * Prompts for the value of a password identified by passName.
     * @param passName The name that is used on command line.
     * @param confirm is intended to control retyping the password.
     * @return a String containing the password or null if confirm was true
     * and retype values didn't match.
     */
    public static String getPassword(String passName, boolean confirm)
         throws IOException {
        String pwdPrompt = "Enter " + passName;
        String pwd;
        String verify;
        // Prompts again until a non-empty password is entered, and changes the prompt text after
        // the first attempt.
        do {
           pwd = getPassword(pwdPrompt);
           pwdPrompt = "You must enter the " + passName;
        } while(pwd.length() == 0);
        
        if (confirm) {
            pwdPrompt = "Confirm " + passName;
            do {
                verify= getPassword(pwdPrompt);
                pwdPrompt = "You must enter the " + passName + " again";
            } while(verify.length() == 0);

            // If the two entries differ, returns null and does not prompt again; the caller
            // decides whether to retry.
            if (!pwd.equals(verify)) {
                pwd = null;
            }
        }
        return pwd;
    }

    /**
     * Gets the shared ConsoleReader, creating it on first use.
     * @return the console reader
     * @throws IOException if the reader cannot be created
     */
    public static ConsoleReader getReader() throws IOException {
        // Not synchronized, so concurrent first calls could each create a reader.
        if ( reader == null )
        {
            reader =  new ConsoleReader(new FileInputStream(FileDescriptor.in), new PrintWriter(System.out), CLUPrompts.class.getResourceAsStream("/keybindings.properties"));
        }
        return reader;
    }

    /**
     * Prompts for a y or n answer from the user.  Keeps reading keys until a y or n is received.
     * @param prompt The prompt to use.
     * @return true if the user answered yes.  false if the user answered no.
     * @throws IOException if reading from the console fails.
     */
    public static boolean confirmYes(String prompt) throws IOException
    {
        // prompt the user
        getReader().printString(prompt + ": ");
        // The reader field is used directly here; this is valid because getReader() on the line
        // above has already created it.
        reader.flushConsole();

        // Use a sorted int array for binary search lookup below
        int[] allowed = { 
                -1, // end of input
                3,  // ControlC
                4,  // ControlD
                'N',
                'Y',
                'n',
                'y'
        };
        // binarySearch needs a sorted array; after sorting, the order is -1, 3, 4, 'N', 'Y', 'n',
        // 'y'.
        Arrays.sort(allowed);

        
        int c;
        // Loop until they input an allowed key
        while ( Arrays.binarySearch(allowed, c=reader.readVirtualKey()) < 0 );

        // handle special cases
        if (c == -1 || c == 3 || c == 4){
            System.exit(1);
        }

        reader.printString(new String(new char[] {(char)c}));
        reader.printNewline();
        reader.flushConsole();

        // True if y or Y
        if ( c == 0x79 || c == 0x59 )
        {
            return true;
        }
        
        return false;
        

    }

    /**
     * Prompts for user input.
     * @param prompt The prompt to use.
     * @param def The default value to use if the entry is empty
     * @return The input value.
     * @throws IOException if the console read fails.
     */
    public static String prompt(String prompt, String def) throws IOException
    {
    	String input = getReader().readLine(prompt + ": ");
    	if (input == null) {
    		System.exit(1);
    	}
        // An empty entry returns def only when def is not null; otherwise the empty string is
        // returned.
        if ("".equals(input) && def != null) {
        	return def;
        }
        return input;
    }
    
    public static void println(String format, Object... args) throws IOException
    {
        String line = String.format(format, args);
        
        getReader().printString(line);
        reader.printNewline();
        reader.flushConsole();
    }
    
    public static void print(String format, Object... args) throws IOException
    {
        String line = String.format(format, args);
        
        getReader().printString(line);
        reader.flushConsole();
    }
    
	/**
	 * Prompts the user for an OC user name.
	 * 
	 * @return Newly entered OC user name
	 * @throws CLUException
	 */
	public static String promptOcUserName() throws CLUException {
		String oCUser;	
		
		try {
			oCUser = prompt(COMMON_BUNDLE.getString("CommonCLU.ocuser-prompt"), null);
		} catch (IOException e) {
			throw new CLUException(
					COMMON_BUNDLE.getString("CommonCLU.error-interactive"), e);
		}

		// Never true, because prompt() exits the JVM instead of returning null and def is null; an
		// empty user name is returned as is.
		if (oCUser == null) {
			throw new CLUException(
					COMMON_BUNDLE.getString("CommonCLU.ocuser-required"));
		}
		return oCUser;
	}

	/**
	 * Prompts the user for an OC password.
	 * 
	 * @return Newly entered OC password
	 * @throws CLUException
	 */
	public static String promptForOcPassword() throws CLUException {
		String oCPassword;
		
		try {
			oCPassword = getPassword(COMMON_BUNDLE.getString("CommonCLU.ocpass-prompt"));
		} catch (IOException e) {
			throw new CLUException(
					COMMON_BUNDLE.getString("CommonCLU.error-interactive"), e);
		}

		// Never true either, because getPassword(String) exits the JVM on end of input.
		if (oCPassword == null) {
			throw new CLUException(
					COMMON_BUNDLE.getString("CommonCLU.ocpass-required"));
		}
		return oCPassword;
	}

	
}
