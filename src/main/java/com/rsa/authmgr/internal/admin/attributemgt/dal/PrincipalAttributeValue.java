/*
 * Maps attribute values owned by an AMPrincipal to AM_PRINCIPAL_ATTR_VALUES, inheriting the
 * definition id, value and row version from AttributeValue. The PRINCIPAL_ID join is marked
 * neither insertable nor updatable, so setAMPrincipal never writes that column. A class-wide Token
 * array is created at class load unless already set.
 */
package com.rsa.authmgr.internal.admin.attributemgt.dal;

import com.rsa.authmgr.internal.admin.principalmgt.dal.AMPrincipal;
import com.rsa.authmgr.internal.admin.tokenmgt.dal.Token;
import com.rsa.authmgr.internal.common.dal.hibernate.type.IMSGUIDType;

import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.TypeDef;

@Entity
@org.hibernate.annotations.Entity(selectBeforeUpdate=true)
@Table(name="AM_PRINCIPAL_ATTR_VALUES")
@TypeDef(name="imsGuidType", typeClass=IMSGUIDType.class)
public class PrincipalAttributeValue extends AttributeValue
{

    /**
     * Indicates which AMPrincipal this value is associated with.
     */
    private AMPrincipal aMPrincipal = null;
    

    /**
     * @return
     *      The AMPrincipal this value is associated with.
     */
    @ManyToOne
    @JoinColumn(name = "PRINCIPAL_ID",insertable =false,updatable =false)
    public AMPrincipal getAMPrincipal()
    {
        return aMPrincipal;
    }

    /**
     * @param aMPrincipal
     *            The AMPrincipal to set
     */
    public void setAMPrincipal(AMPrincipal aMPrincipal)
    {
        this.aMPrincipal = aMPrincipal;
    }
    
    public static void setGuardTokens(Token[] tKeys)
    {
        guardTokens = tKeys;
    }
    public static Token[] getGuardTokens()
    {
        return guardTokens;
    }
    static {
        // Fills the array only when nothing has set it yet, leaving both slots null.
        if (getGuardTokens() == null)
        setGuardTokens(new Token[2]);
    }
    
    private static Token[] guardTokens;

}
