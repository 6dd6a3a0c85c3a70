/*
 * Carries the settings for one generic API call: name, unique mapping id, foreign key, an
 * attribute map and a list of Resource entries. Equality and hashing look only at apiName, so
 * models that differ in every other field still collide as one HashSet entry or one HashMap key.
 */
package eldevan.connector.oraclefusionhcm;

import connector.sdk.webservices.resource.Resource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OracleFusionHCMGenericApiModel {
	String apiName;
	String uniqueMappingId;
	String foreginKey;
	Map<String,Object> attibuteMapping;
	List<Resource> resource;
	
	
	
	/**
	 * The getters return these empty containers, not null, until a setter replaces them.
	 */
	public OracleFusionHCMGenericApiModel() {
		super();
		attibuteMapping = new HashMap<>();
		resource = new ArrayList<>();
	}
	
	
	
	public String getForeginKey() {
		return foreginKey;
	}



	public void setForeginKey(String foreginKey) {
		this.foreginKey = foreginKey;
	}



	public String getApiName() {
		return apiName;
	}
	public void setApiName(String apiName) {
		this.apiName = apiName;
	}
	public String getUniqueMappingId() {
		return uniqueMappingId;
	}
	public void setUniqueMappingId(String uniqueMappingId) {
		this.uniqueMappingId = uniqueMappingId;
	}
	/**
	 * Returns the live map, so a caller's put or remove changes this model.
	 */
	public Map<String, Object> getAttibuteMapping() {
		return attibuteMapping;
	}
	public void setAttibuteMapping(Map<String, Object> attibuteMapping) {
		this.attibuteMapping = attibuteMapping;
	}
	public List<Resource> getResource() {
		return resource;
	}
	public void setResource(List<Resource> resource) {
		this.resource = resource;
	}
	// Identity is based on apiName only.
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null apiName gives 31, and apiName "a" gives 31 * 1 + 97 = 128.
		result = prime * result + ((apiName == null) ? 0 : apiName.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Classes must match exactly, so a subclass instance never equals a plain one with the
		// same apiName.
		if (getClass() != obj.getClass())
			return false;
		OracleFusionHCMGenericApiModel other = (OracleFusionHCMGenericApiModel) obj;
		if (apiName == null) {
			if (other.apiName != null)
				return false;
		} else if (!apiName.equals(other.apiName))
			return false;
		return true;
	}
	@Override
	public String toString() {
		return "OracleFusionHCMGenericApiModel [apiName=" + apiName + ", uniqueMappingId=" + uniqueMappingId + ", foreginKey=" + foreginKey + ", attibuteMapping=" + attibuteMapping + ", resource=" + resource + "]";
	}
	

}
