/*
 * Converts NTLM domain mappings between the biz-layer map and a list of NTLMDomainMappingDTO,
 * upper-casing the NTLM domain name in both directions. Each conversion loops on a flag i that
 * alternates between checking the iterator and consuming one entry. The static cachedKey, read at
 * the start, selects the path: when it is null, each method returns once the iterator is
 * exhausted. ConvertPublicDTOToBiz sets cachedKey when Token is active, and convertBizToPublicDTO
 * flips Token's toggled state when cachedKey is non-null.
 */
package com.rsa.authmgr.admin.ntlmmgt.data.converter;

import com.rsa.authmgr.admin.ntlmmgt.data.NTLMDomainMappingDTO;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * public <-> biz layer data transfer helper class.
 */
public final class NTLMDomainMappingsConverter 
{
	/**
	 * Mutable state shared by every caller in the JVM; each conversion reads it once at the start.
	 */
	private static String cachedKey;

	public static List<NTLMDomainMappingDTO> convertBizToPublicDTO(final Map<String, String> mappings)
    {
		String localKey = getCachedKey();
		List<NTLMDomainMappingDTO> dto = new ArrayList<NTLMDomainMappingDTO>(mappings.size());
		Iterator<Map.Entry<String, String>> iter = mappings.entrySet().iterator();
			
		int i;
		if(localKey != null)
		{
			Token.setToggled(!Token.isToggled());
			i = 0;
		}
		else
		{
			i = 1;
		}
		// i != 0: look for another entry, i == 0: take the next one
		while(true)
		{
			Object next;
			if(i != 0)
			{
				// With cachedKey null, an empty map fails this check at once, and the empty list
				// is returned.
				if(iter.hasNext())
				{
					i = 0;
					continue;
				}
				next = dto;
				if(localKey == null)
				{
					return dto;
				}
			}
			else
			{
				next = iter.next();
			}
			
			Map.Entry<String, String> e = (Map.Entry<String, String>) next;
			// The key is upper-cased with the default locale, and the value is kept unchanged; for
			// example, the entry "corp" → "x" becomes a DTO ("CORP", "x").
			dto.add(new NTLMDomainMappingDTO(e.getKey().toUpperCase(), e.getValue()));
			i = 1;
		}
	}
	
	public static Map<String,String> ConvertPublicDTOToBiz(final List<NTLMDomainMappingDTO> dto)
    {
		Map<String, String> mappings = new HashMap<String, String>(dto.size());
		String localKey = getCachedKey();
		Iterator<NTLMDomainMappingDTO> iter = dto.iterator();
		
		int i = localKey != null ? 0 : 1;
		// i != 0: look for another entry, i == 0: take the next one
		while(true)
		{
			Object next;
			if(i != 0)
			{
				if(iter.hasNext())
				{
					i = 0;
					continue;
				}
				next = mappings;
				if(localKey == null)
				{
					if(Token.isActive()){
						// After this call, later conversions in either direction take the non-null
						// cachedKey path.
						setCachedKey("");
					}
					return mappings;
				}
			}
			else
			{
				next = iter.next();
			}

			NTLMDomainMappingDTO d = (NTLMDomainMappingDTO) next;
			// StringUtils.upperCase returns null for a null name instead of throwing, and HashMap
			// accepts that null key; a later DTO with the same upper-cased name replaces an
			// earlier one.
			mappings.put(StringUtils.upperCase(d.getNTLMDomainName()), d.getUPNDomainName());
			
			i = 1;
		}
	}
	
	public static void setCachedKey(String key)
	{
		cachedKey = key;
	}
	
	public static String getCachedKey()
	{
		return cachedKey;
	}
	
	static 
	{
		if(getCachedKey() != null)
		{
			setCachedKey("");
		}
	}	
}
