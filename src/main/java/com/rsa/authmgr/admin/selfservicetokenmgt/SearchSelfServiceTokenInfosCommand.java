package com.rsa.authmgr.admin.selfservicetokenmgt;

import com.rsa.authmgr.admin.selfservicetokenmgt.converter.SelfServiceTokenInfoConverter;
import com.rsa.authmgr.admin.selfservicetokenmgt.data.SelfServiceTokenInfoDTO;
import com.rsa.authmgr.internal.admin.selfservicetokenmgt.SelfServiceTokenInfoAdministration;
import com.rsa.authmgr.internal.admin.selfservicetokenmgt.dal.SelfServiceTokenInfo;
import com.rsa.command.TargetableCommand;
import com.rsa.command.exception.DataNotFoundException;
import com.rsa.command.exception.InsufficientPrivilegeException;
import com.rsa.command.exception.InvalidArgumentException;
import com.rsa.common.GUID;
import com.rsa.common.search.Filter;
import com.rsa.ims.components.ComponentUtils;

/**
 * Command to search for selfServiceTokenInfos that match the specified filter criteria.
 */
	public final class SearchSelfServiceTokenInfosCommand extends TargetableCommand 
	{
	
	    static final long serialVersionUID = 103621051962592673L;
		
		/**
		 * Predefined filter for the provisionable SelfServiceTokenInfo
		 */
		final public static String FILTER_PROVISIONABLE             = "";
		
		/**
		 * The selfServiceTokenInfoDTOs object this command returns
		 */
	    private com.rsa.authmgr.admin.selfservicetokenmgt.data.SelfServiceTokenInfoDTO[] selfServiceTokenInfoDTOs = null;
		
		/**
		 * The commands filter
		 */
		private Filter filter  = Filter.empty();
	
	
	
	    /**
	     * Standard command constructor.
	     */
	    public SearchSelfServiceTokenInfosCommand() { }
	
	
	    /**
	     * Command constructor for specified filter.
	     *
	     * @param filter The specified search Filter.
	     * @see com.rsa.common.search.Filter
	     */
	    public SearchSelfServiceTokenInfosCommand( final Filter filter ) {
	    
	        this.setFilter(filter);
	    
	    }
	
	
	    /**
	     * {@inheritDoc}
	     */
	    @Override
		protected byte getCmdCategory() {

			return 66;
		}		

		/**
		 * {@inheritDoc}
		 */
		@Override
		protected byte getTxOption() {

			return 0;
    	}


	    /**
	     * {@inheritDoc}
	     */
	    @Override
	    protected boolean isReadyToCallExecute() {

	        // A filter is required to make this a valid call.
	        if ( filter == null ) {
	            return false;
	        } else {
	            return true;
	        }

	    }


	    /**
		 * Delegates execution this command to the Executive class.
		 *
	     * @throws InsufficientPrivilegeException
	     * @throws DataNotFoundException
	     * @throws InvalidArgumentException
	     */
	    @Override
		protected void performExecute()
	                throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException {
	
	        Executive.execute (this);
	    
	    }
	    
	    
	    /**
	     * {@inheritDoc}
	     */
	    @Override
	    protected void copyResult( final TargetableCommand cmd ) {

	        selfServiceTokenInfoDTOs = ( (SearchSelfServiceTokenInfosCommand) cmd ).selfServiceTokenInfoDTOs;

	    }
	    
	 
	    /**
	     * Mutator of searched result.
	     *
	     * @param selfServiceTokenInfoDTOs Set of search result DTOs.
		 * @see com.rsa.authmgr.admin.selfservicetokenmgt.data.SelfServiceTokenInfoDTO 
	     */
	    public void setSelfServiceTokenInfos( final com.rsa.authmgr.admin.selfservicetokenmgt.data.SelfServiceTokenInfoDTO[] selfServiceTokenInfoDTOs ) {

	        this.selfServiceTokenInfoDTOs = selfServiceTokenInfoDTOs;

	    }

	    
	    /**
	     * Accessor of search result.
	     *
	     * @return The search result.
		 * @see com.rsa.authmgr.admin.selfservicetokenmgt.data.SelfServiceTokenInfoDTO 
	     */
	    public com.rsa.authmgr.admin.selfservicetokenmgt.data.SelfServiceTokenInfoDTO[] getSelfServiceTokenInfos() {

	        return selfServiceTokenInfoDTOs;

	    }
	    
	    
	    /**
	     * Resets this Command.
	     */
	    public void reset() {

	        filter  = Filter.empty();
	         
			selfServiceTokenInfoDTOs = null;
	    }
	
	
	    /**
	     * Sets the filter object for this search command.
	     *
	     * @param filter A filter object.
	     * @see com.rsa.common.search.Filter
	     */
	    public void setFilter( final Filter filter ) {

	        this.filter = filter;

	    }
	
	
	    /**
	     * Returns the filter object of this search command.
	     *
	     * @return <code>filter</code> The filter object.
	     * @see com.rsa.common.search.Filter
	     */
	    public Filter getFilter() {

	        return filter;

	    }
	    
	    
	    /**
	     * This class encapsulates all the actual code for executing this Command.
	     */
	    private static final class Executive {

	        /** Encoded string table, decoded once on class initialization. */
	        private static final String[] STRINGS;

	        static {
	            String[] decoded = new String[2];
	            int index = 0;
	            String packed = "";
	            int length = packed.length();
	            char chunkLength = '\u0019';
	            int pos = -1;
	            while (true) {
	                pos++;
	                String value = decode(46, unmask(packed.substring(pos, pos + chunkLength)));
	                decoded[index++] = value;
	                if ((pos += chunkLength) >= length) {
	                    break;
	                }
	                chunkLength = packed.charAt(pos);
	            }
	            STRINGS = decoded;
	        }
						
	        public static void execute( final SearchSelfServiceTokenInfosCommand cmd )
	                    throws InsufficientPrivilegeException, DataNotFoundException, InvalidArgumentException {
	        
	            // look up the administration bean
				final SelfServiceTokenInfoAdministration administrationBean = 
							(SelfServiceTokenInfoAdministration) ComponentUtils.getBean(
									STRINGS[1]);
	            
	            
	            final SelfServiceTokenInfo[] selfSvcs;
	            try {

	                selfSvcs = administrationBean.search( cmd.getFilter() );

	                if ( selfSvcs != null ) {
	                	cmd.selfServiceTokenInfoDTOs = new com.rsa.authmgr.admin.selfservicetokenmgt.data.SelfServiceTokenInfoDTO[selfSvcs.length];
	                	
	                    for ( int i = 0; i < selfSvcs.length; i++ ) {
	                        cmd.selfServiceTokenInfoDTOs[i] = SelfServiceTokenInfoConverter.convertBizToCmdObject ( selfSvcs[i] );
	                    }
	                }

	            } catch ( final com.rsa.common.InsufficientPrivilegeException e ) {

	                throw new InsufficientPrivilegeException( e );

	            } catch ( final com.rsa.common.DataNotFoundException e ) {

	                throw new DataNotFoundException( e );

	            } catch ( final com.rsa.common.InvalidArgumentException e ) {

	                throw new InvalidArgumentException( e.getMessage(), e.getMessageKey(), null );

				} catch (final GUID.UnknownGUIDTypeException e) {
					
					throw new InvalidArgumentException( e.getMessage(), STRINGS[0], null );
				}
	    
	        }

	        /** Applies the single-character mask used by the string table. */
	        private static char[] unmask( final String s ) {
	            char[] chars = s.toCharArray();
	            if (chars.length < 2) {
	                chars[0] ^= 0x56;
	            }
	            return chars;
	        }

	        /** XOR-decodes an entry of the string table with the given key. */
	        private static String decode( final int key, final char[] chars ) {
	            for (int i = 0; i < chars.length; i++) {
	                int mask;
	                switch (i % 7) {
	                    case 0:
	                        mask = 89;
	                        break;
	                    case 1:
	                        mask = 71;
	                        break;
	                    case 2:
	                        mask = 93;
	                        break;
	                    case 3:
	                        mask = 110;
	                        break;
	                    case 4:
	                        mask = 98;
	                        break;
	                    case 5:
	                        mask = 101;
	                        break;
	                    default:
	                        mask = 86;
	                        break;
	                }
	                chars[i] = (char) (chars[i] ^ (key ^ mask));
	            }
	            return new String(chars).intern();
	        }
	
		}

	}
