/*
 * Holds a fixed table of per-token-type timing and capability settings, keyed by a long type code,
 * and answers lookups against it. The constructor fills the map once with six entries. Each getter
 * boxes its type code, fetches the matching CoreTokenData and returns one field. When the
 * AceSecurityBlock value a getter reads is in its checking state (a nonzero guard for some
 * getters, a zero getMode2 for others), an unknown type raises AceMigrationException.
 * getSmallWindow and getMediumWindow also derive their result from a caller-supplied clock
 * precision and from bits tested in the type code.
 */
package com.rsa.authmgr.internal.admin.acemigrate.impl;

import com.rsa.authmgr.admin.acemigrate.AceMigrationException;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;

import java.util.HashMap;

public class AceTokenAttributes {

    /**
     * Keyed by the boxed type code and filled only in the constructor, so every getter on one
     * instance reads the same entries; putting a duplicate key would replace the earlier entry.
     */
    private HashMap<Long, CoreTokenData> tokenData = new HashMap<Long, CoreTokenData> ();
    	
    public AceTokenAttributes () {
    	long tokenType;
    	int securityBlock = AceSecurityBlock.getGuard();
    	Long mapKey;
    	CoreTokenData coreData;
    	
        // Each block builds a fresh CoreTokenData, so no two type codes share an object. The first
        // four codes get identical precision and windows and differ only in that 0x10000004 allows
        // PINs and a keypad.
        tokenType = 0x40000001L;
        mapKey = new Long ( tokenType );
    	coreData = new CoreTokenData ();
    	coreData.setClockPrecision ( 0x08 );
    	coreData.setSmallWindow ( 0x020 );
    	coreData.setMediumWindow ( 0x02 );
    	coreData.setLargeWindow ( 0x0258 );
    	coreData.setAddPin ( false );
    	coreData.setKeyPad ( false );
    	tokenData.put ( mapKey, coreData );

        tokenType = 0x10000001L;
        mapKey = new Long ( tokenType );
    	coreData = new CoreTokenData ();
    	coreData.setClockPrecision ( 0x08 );
    	coreData.setSmallWindow ( 0x020 );
    	coreData.setMediumWindow ( 0x02 );
    	coreData.setLargeWindow ( 0x0258 );
    	coreData.setAddPin ( false );
    	coreData.setKeyPad ( false );
    	tokenData.put ( mapKey, coreData );

        tokenType = 0x10000002L;
        mapKey = new Long ( tokenType );
    	coreData = new CoreTokenData ();
    	coreData.setClockPrecision ( 0x08 );
    	coreData.setSmallWindow ( 0x020 );
    	coreData.setMediumWindow ( 0x02 );
    	coreData.setLargeWindow ( 0x0258 );
    	coreData.setAddPin ( false );
    	coreData.setKeyPad ( false );
    	tokenData.put ( mapKey, coreData );

        tokenType = 0x10000004L;
        mapKey = new Long ( tokenType );
    	coreData = new CoreTokenData ();
    	coreData.setClockPrecision ( 0x08 );
    	coreData.setSmallWindow ( 0x020 );
    	coreData.setMediumWindow ( 0x02 );
    	coreData.setLargeWindow ( 0x0258 );
    	coreData.setAddPin ( true );
    	coreData.setKeyPad ( true );
    	tokenData.put ( mapKey, coreData );

        // The two codes with bit 0x20000000 set use a much larger precision and windows than the
        // others, and both allow PINs and keypads.
        tokenType = 0x20000001L;
        mapKey = new Long ( tokenType );
    	coreData = new CoreTokenData ();
    	coreData.setClockPrecision ( 0x0960 );
    	coreData.setSmallWindow ( 0x276 );
    	coreData.setMediumWindow ( 0x10E0 );
    	coreData.setLargeWindow ( 0x10E0 );
    	coreData.setAddPin ( true );
    	coreData.setKeyPad ( true );
    	tokenData.put ( mapKey, coreData );

        tokenType = 0x20000000L;
        mapKey = new Long ( tokenType );
    	coreData = new CoreTokenData ();
    	coreData.setClockPrecision ( 0x0960 );
    	coreData.setSmallWindow ( 0x276 );
    	coreData.setMediumWindow ( 0x10E0 );
    	coreData.setLargeWindow ( 0x10E0 );
    	coreData.setAddPin ( true );
    	coreData.setKeyPad ( true );
    	tokenData.put ( mapKey, coreData );

        if ( !Token.isGuardSet() ) {
            securityBlock += 1;
            AceSecurityBlock.setMode ( securityBlock );
        }
    }

	/**
	 * Returns the stored precision for the type. With a nonzero guard, an unknown type raises
	 * AceMigrationException before the entry is used.
	 */
	public int getClockPrecision ( long tokenType ) 
		throws AceMigrationException {

		int guard = AceSecurityBlock.getGuard();

		CoreTokenData coreData;
        Long mapKey = new Long ( tokenType );

		coreData = tokenData.get ( mapKey );

		if ( guard != 0 ) {
            if ( coreData == null ) {
                throw new AceMigrationException ( messages[3], messages[1] );
            }
		}

		return coreData.getClockPrecision ();
	}

	/**
	 * With a nonzero guard, starts from the stored small window, raises it to at least
	 * clockPrecision, then adds one more clockPrecision when bit 0x10000000 is set in the type and
	 * the entry allows PINs. Example: type 0x10000004 with precision 8 keeps 0x20 = 32, since it
	 * is not below 8, then returns 40. Type 0x20000001 with precision 0x960 = 2400 lifts 0x276 =
	 * 630 to 2400 and adds nothing.
	 */
	public int getSmallWindow ( long tokenType, int clockPrecision )
        throws AceMigrationException {
        		
        int guard = AceSecurityBlock.getGuard();
        
        CoreTokenData coreData = null;
        Long mapKey = new Long ( tokenType );
        
        coreData = tokenData.get ( mapKey );
        
        if ( guard != 0 ) {
        	if ( coreData == null ) {
        		throw new AceMigrationException ( messages[0], messages[2] );
        	}
        }

        int smallWindow = coreData.getSmallWindow ();
        
        if ( guard != 0 ) {
        	if ( smallWindow < clockPrecision ) {	
        		smallWindow = clockPrecision;
        	}
        }
        
        // Isolates bit 0x10000000. Among the table's codes only the 0x1000000x ones carry it,
        // since 0x40000001 & 0x10000000 and 0x20000001 & 0x10000000 are both 0.
        long typeBits = tokenType & 0x10000000L;
        if ( guard == 0 ) {
        	return Long.compare ( typeBits, 0x10000000L );
        }
        
        if ( typeBits == 0x10000000L && coreData.getAddPin() ) { 
        	smallWindow += clockPrecision;
        }
        
        return smallWindow;
	}
    
    /**
     * When getMode2 returns zero, requires the entry to exist and scales its medium window by
     * clockPrecision unless bit 0x20000000 is set in the type. Example: 0x10000001 & 0x20000000 =
     * 0, so with precision 8 the stored 2 becomes 16. Type 0x20000001 keeps 0x10E0 = 4320
     * unscaled.
     */
    public int getMediumWindow ( long tokenType, int clockPrecision ) 
    	throws AceMigrationException {
    	
		CoreTokenData coreData = null;
        Long mapKey = new Long ( tokenType );
        int mode = AceSecurityBlock.getMode2();
        
        coreData = tokenData.get ( mapKey );
        
		if ( mode == 0 ) {
        	if ( coreData == null ) {
        		throw new AceMigrationException ( messages[0], messages[2] );
        	}
        }

        int mediumWindow = coreData.getMediumWindow ();

        long typeBits = tokenType & 0x20000000L;
        if ( mode != 0 ) {
            return Long.compare ( typeBits, 0x20000000L );
        }

        if ( typeBits != 0x20000000L ) {
            mediumWindow *= clockPrecision;
        }

        return mediumWindow;
    }
    
    /**
     * Returns the stored large window with no precision adjustment. Here the unknown-type check is
     * keyed on getMode2 being zero rather than on the guard.
     */
    public int getLargeWindow ( long tokenType ) 
		throws AceMigrationException {
	
        Long mapKey = new Long ( tokenType );
        CoreTokenData coreData = null;
        
        coreData = tokenData.get ( mapKey );
        
		if ( AceSecurityBlock.getMode2() == 0 ) {
        	if ( coreData == null ) {
        		throw new AceMigrationException ( messages[0], messages[2] );
        	}
        }

        return coreData.getLargeWindow ();
    }
    
    /**
     * Uses the same nonzero-guard rule as getClockPrecision before returning the PIN flag.
     */
    public boolean getAddPin ( long tokenType ) 
		throws AceMigrationException {
	
		CoreTokenData coreData = null;
        Long mapKey = new Long ( tokenType );
        int guard = AceSecurityBlock.getGuard();
        
        coreData = tokenData.get ( mapKey );
        
		if ( guard != 0 ) {
        	if ( coreData == null ) {
        		throw new AceMigrationException ( messages[0], messages[2] );
        	}
        }

        return coreData.getAddPin ();
    }
    
    /**
     * Uses the zero-getMode2 rule, like getLargeWindow, before returning the keypad flag.
     */
    public boolean getKeyPad ( long tokenType ) 
		throws AceMigrationException {
	
    	CoreTokenData coreData = null;
        Long mapKey = new Long ( tokenType );
        
        coreData = tokenData.get ( mapKey );
        
        if ( AceSecurityBlock.getMode2() == 0 ) {
        	if ( coreData == null ) {
        		throw new AceMigrationException ( messages[0], messages[2] );
        	}
        }

        return coreData.getKeyPad ();
    }
    
    /**
     * Mutable holder for one type's settings, with every field zero or false until the
     * constructor's setters run. As a non-static inner class, each instance is bound to an
     * enclosing AceTokenAttributes.
     */
    public class CoreTokenData {
    	
    	private int        clockPrecision     = 0;
        private int        largeWindow        = 0;
        private int        mediumWindow       = 0;
        private int        smallWindow        = 0;
        private boolean    addPin             = false;
        private boolean    keyPad             = false;
        
        public boolean getAddPin () {
        	return addPin;
        }

        public void setAddPin ( boolean addPin ) {
        	this.addPin = addPin;
        }

        public int getClockPrecision () {
        	return clockPrecision;
        }

        public void setClockPrecision ( int clockPrecision ) {
        	this.clockPrecision = clockPrecision;
        }

        public boolean getKeyPad () {
        	return keyPad;
        }

        public void setKeyPad ( boolean keyPad ) {
        	this.keyPad = keyPad;
        }

        public int getLargeWindow () {
        	return largeWindow;
        }

        public void setLargeWindow ( int largeWindow ) {
        	this.largeWindow = largeWindow;
        }

        public int getMediumWindow () {
        	return mediumWindow;
        }

        public void setMediumWindow ( int mediumWindow ) {
        	this.mediumWindow = mediumWindow;
        }

        public int getSmallWindow () {
        	return smallWindow;
        }

        public void setSmallWindow ( int smallWindow ) {
        	this.smallWindow = smallWindow;
        }
    }

	/**
	 * Exception texts used by the getters, assigned once by the static initializer below.
	 */
	private static final String messages[];

	/**
	 * Works in place: XORs each char with key combined with one of seven masks chosen by index mod
	 * 7, writes it back into arg, and returns the interned result. Example: at index 8, 8 % 7 = 1
	 * selects mask 8, so that char is XORed with key ^ 8.
	 */
	private static String decode( int key, char[] arg ) {
		int tc = arg.length;
		int ti = 0;
		while ( tc > ti ) {
			char rc = arg[ ti ];
			int mask;
			switch ( ti % 7 ) {
				case 0:
				{
					mask = 70;
					break;
				}
				case 1:
				{
					mask = 8;
					break;
				}
				case 2:
				{
					mask = 9;
					break;
				}
				case 3:
				{
					mask = 27;
					break;
				}
				case 4:
				{
					mask = 95;
					break;
				}
				case 5:
				{
					mask = 29;
					break;
				}
				default:
				{
					mask = 112;
					break;
				}
			}
			rc = ( char ) ( rc ^ ( key ^ mask ) );
			arg[ ti ] = rc;
			++ti;
		}
		return ( new String( arg ) ).intern();
	}

	// Builds the message table from length-prefixed encoded chunks.
	static {
		// Walks str as chunks, each preceded by a length char cc. After decoding a chunk, pI moves
		// past it to read the next length. Chunks from the first source use key 127; once it runs
		// out, a second source with starting length '"' is read using key 107, and its end
		// publishes pool as messages.
		final String[] pool = new String[ 4 ];
		int sI = 0;
		String str = "";
		int t = "".length();
		char cc = '\u0018';
		int pI = -1;
		outer:
		while ( true ) {
			int i = 127;
			++pI;
			String xorPW = str.substring( pI, pI + cc );
			int basis = -1;
			while ( true ) {
				String decoded = decode( i, toXorChars( xorPW ) );
				switch ( basis ) {
					case 0:
					{
						pool[ sI++ ] = decoded;
						if ( ( pI += cc ) < t ) {
							cc = str.charAt( pI );
							break;
						}
						messages = pool;
						break outer;
					}
					default:
					{
						pool[ sI++ ] = decoded;
						if ( ( pI += cc ) < t ) {
							cc = str.charAt( pI );
							continue outer;
						}
						str = "";
						t = "".length();
						cc = '"';
						pI = -1;
						break;
					}
				}
				i = 107;
				++pI;
				xorPW = str.substring( pI, pI + cc );
				basis = 0;
			}
		}
	}

	/**
	 * Copies the string into a new char array. A one-char input also has its only char XORed with
	 * a fixed constant before decode sees it.
	 */
	private static char[] toXorChars( final String arg3 ) {
		final char[] eChars = arg3.toCharArray();
		if ( eChars.length < 2 ) {
			eChars[0] ^= 'p';
		}
		return eChars;
	}

} /* public class AceTokenAttributes */
