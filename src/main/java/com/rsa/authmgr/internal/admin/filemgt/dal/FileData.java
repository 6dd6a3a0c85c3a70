/*
 * Persistent entity for a row of AM_FILE_DATA, holding an owning admin id, a file name, an expiry
 * date and the file body, whose CLOB column is read and written through FileContentType. Besides
 * the mapped properties it reports its natural key, a fixed object type name and audit details. A
 * static Token array is shared with FileContentType, which reads it to choose its branches and
 * sets it after a load when Token is enabled. Here the array only decides whether building audit
 * details also updates the Token enabled flag.
 */
package com.rsa.authmgr.internal.admin.filemgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.DataObject;
import com.rsa.authmgr.internal.admin.common.dal.DataObjectWithGeneratedGuid;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.common.AMDomainObjectType;
import com.rsa.ims.logging.auditsys.DomainObjectDetails;
import com.rsa.ims.logging.auditsys.simple.SimpleDomainObjectDetails;

import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.Type;

/**
 * FileData is a concrete DataObject that contains its data
 * in a CLOB.
 *
 */
@Entity
@Table(name = "AM_FILE_DATA")
public class FileData extends DataObjectWithGeneratedGuid implements DataObject {

    
    /**
     * The custom type converts between the CLOB and FileContent, and a SQL NULL reaches this
     * property as null.
     */
    @Basic
    @Column(name = "FILE_CONTENT")
    @Type(type = "com.rsa.authmgr.internal.admin.filemgt.dal.FileContentType") // maps the clob column to FileContent
    public FileContent getFileContent() {
        return fileContent;
    }
    
    public void setFileContent(FileContent aContent) {
        fileContent = aContent;
    }

    /**
     * This column and FILE_NAME are mapped NOT NULL with room for 256 characters.
     */
    @Basic
    @Column(name = "ADMIN_ID", length = 256, nullable = false)
    public String getAdminId() {
        return adminId;
    }

    public void setAdminId(String aAdminId) {
        adminId = aAdminId;
    }

    @Basic
    @Column(name = "FILE_NAME", length = 256, nullable = false)
    public String getFileName() {
        return fileName;
    }

    public void setFileName(String aFileName) {
        fileName = aFileName;
    }

    @Basic
    @Column(name = "TIME_TO_LIVE", length = 7)
    public Date getTimeToLive() {
        return timeToLive;
    }

    public void setTimeToLive(Date aTimeToLive) {
        timeToLive = aTimeToLive;
    }


    @Override
    @Transient
    public String getNaturalKey() {
        // The natural key is taken from the generated id, so it does not depend on the file name.
        return getId().getId();
    }

    @Override
    @Transient
    public String getDataObjectType() {
        return objectTypeName;
    }

    @Override
    @Transient
    public DomainObjectDetails getSimpleDomainObjectDetails() {
        // The cache is read before the details are built. When it is set, the Token enabled flag
        // becomes the inverse of Token.isDisabled, which does not change the returned details.
        Token[] aCache = getTokenCache();
        DomainObjectDetails result = new SimpleDomainObjectDetails(AMDomainObjectType.AM_FILE,
                                                                   this.getFileName(),
                                                                   this.getId(),
                                                                   this.getSecurityDomainId());
        
        if (null != aCache) {
          Token.setEnabled(!Token.isDisabled());
        }
                  
        return result;
    }
    
    /**
     * Because the field is static, one value is seen by every FileData and FileContentType use in
     * the class loader, and no synchronization guards it.
     */
    public static void setTokenCache(Token[] aCache) {
      tokenCache = aCache;
    }
    
    public static Token[] getTokenCache() {
      return tokenCache;
    }

    private String adminId;
    private Date timeToLive;
    private String fileName;
    private FileContent fileContent;
    /**
     * Starts as null, the state in which FileContentType uses its plain null checks and its
     * null-writing path.
     */
    private static Token[] tokenCache = null;
    /**
     * Decoded once at class load by the position-keyed XOR below.
     */
    private static final String objectTypeName = decodeString(66, toCharArrayXor(""));

    /**
     * Index mod 7 picks one of seven keys, each XORed with decod; for example, index 15 uses the
     * second key. The resulting string is interned.
     */
    private static String decodeString(int decod, char[] chars) {
      for (int cu = 0, lim = chars.length; cu < lim; cu++) {
        switch (cu % 7) {
        case 0:
          chars[cu] = (char)(chars[cu] ^ (121 ^ decod));
          break;
        case 1:
          chars[cu] = (char)(chars[cu] ^ (14 ^ decod));
          break;
        case 2:
          chars[cu] = (char)(chars[cu] ^ (31 ^ decod));
          break;
        case 3:
          chars[cu] = (char)(chars[cu] ^ (35 ^ decod));
          break;
        case 4:
          chars[cu] = (char)(chars[cu] ^ (66 ^ decod));
          break;
        case 5:
          chars[cu] = (char)(chars[cu] ^ (37 ^ decod));
          break;
        default:
          chars[cu] = (char)(chars[cu] ^ (116 ^ decod));
          break;
        }
      }
      return new String(chars).intern();
    }    
    
    private static char[] toCharArrayXor(String val) {
      char[] cArray = val.toCharArray();
      // Only inputs shorter than two characters are changed, by XORing the first character with a
      // fixed one.
      if (cArray.length < 2) {
        cArray[0] ^= 't';
      }
      return cArray;
    }
    
}
