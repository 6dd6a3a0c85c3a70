/*
 * Lists, reads and checks installed licences from the ims_license table through the inherited
 * JdbcTemplate. searchLicense lists row ids and licence ids without parsing anything.
 * lookupLicense checks its argument, then the caller's rights, then parses the stored text and
 * adds the stored install date. checkLicense parses every stored text and passes if any of them
 * parses. Both setters must be called before lookupLicense, and setLicensePreviewer before
 * checkLicense.
 */
package com.rsa.ims.license.impl;

import com.rsa.common.DataNotFoundException;
import com.rsa.common.GUID;
import com.rsa.common.InsufficientPrivilegeException;
import com.rsa.common.InvalidArgumentException;
import com.rsa.common.search.Filter;
import com.rsa.ims.common.IMSGUID;
import com.rsa.ims.da.Authorization;
import com.rsa.ims.license.InvalidLicenseException;
import com.rsa.ims.license.License;
import com.rsa.ims.license.LicenseCheckResult;
import com.rsa.ims.license.LicensePreviewer;
import com.rsa.ims.license.LicenseService;
import com.rsa.ims.license.LightweightLicense;
import com.rsa.ims.license.UnexpectedLicenseException;
import com.rsa.ims.logging.auditsys.AuditLog;
import com.rsa.ims.logging.auditsys.AuditLogFactory;
import com.rsa.ims.logging.auditsys.ReasonKey;
import com.rsa.ims.logging.auditsys.Result;
import com.rsa.ims.logging.auditsys.SystemActionKey;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.support.JdbcDaoSupport;

/**
 * The installed licences, in the table ims_license as the text they were installed from. A
 * licence is read with the licence previewer, which checks it.
 */
public class LicenseServiceImpl extends JdbcDaoSupport implements LicenseService {

    private static final AuditLog AUDIT_LOG = AuditLogFactory.getLog(LicenseServiceImpl.class);

    private LicensePreviewer licensePreviewer;

    private Authorization authorization;

    public void setLicensePreviewer(LicensePreviewer licensePreviewer) {
        this.licensePreviewer = licensePreviewer;
    }

    public void setAuthorization(Authorization authorization) {
        this.authorization = authorization;
    }

    /**
     * @param filter only null or Filter.empty(): every licence of the product
     */
    @Override
    public Collection<LightweightLicense> searchLicense(Filter filter, String productId) {
        // Any filter that is not empty is refused with an unchecked exception, because the query
        // can filter only by product.
        if (filter != null && !filter.checkEmpty()) {
            throw new IllegalArgumentException("Licences are searched by product only: " + filter);
        }
        List<LightweightLicense> found = new ArrayList<LightweightLicense>();
        for (Map<String, Object> row : getJdbcTemplate().queryForList(
                "SELECT id, license_id FROM ims_license WHERE product_id = ? ORDER BY install_date", productId)) {
            found.add(new LightweightLicense(new IMSGUID((String) row.get("id")), (String) row.get("license_id")));
        }
        return found;
    }

    @Override
    public License lookupLicense(GUID guid)
            throws DataNotFoundException, InvalidArgumentException, InvalidLicenseException, InsufficientPrivilegeException {
        if (guid == null) {
            throw new InvalidArgumentException("No licence GUID given", "INVALID_GUID");
        }
        // The GUID check comes before the privilege check, so a null GUID raises
        // InvalidArgumentException even for a caller without rights.
        if (!authorization.isSystemOrSuperAdmin()) {
            throw new InsufficientPrivilegeException("Only a super administrator reads licences", "INSUFFICIENT_PRIVILEGE");
        }
        List<Map<String, Object>> rows = getJdbcTemplate().queryForList(
                "SELECT license_text, install_date FROM ims_license WHERE id = ?", guid.getId());
        // When no row matches, DataNotFoundException carries the GUID's id; otherwise only the
        // first row is used.
        if (rows.isEmpty()) {
            throw new DataNotFoundException("No licence " + guid + " is installed", "LICENSE_NOT_FOUND", guid.getId());
        }
        // A text that does not verify raises InvalidLicenseException from the previewer;
        // install_date is not part of the text, so it is set afterwards from the row.
        License license = licensePreviewer.parse((String) rows.get(0).get("license_text"));
        license.setInstallDate((Date) rows.get(0).get("install_date"));
        return license;
    }

    /**
     * Fails when no installed licence reads with the licence previewer, which checks it as
     * lookupLicense does; the failure is audited.
     */
    @Override
    public LicenseCheckResult checkLicense(GUID instanceId, String licenseType) throws UnexpectedLicenseException {
        boolean installed = false;
        // Every row is parsed even after one has passed, so the cost grows with the number of
        // installed rows.
        for (String text : getJdbcTemplate().queryForList("SELECT license_text FROM ims_license", String.class)) {
            try {
                licensePreviewer.parse(text);
                installed = true;
            } catch (InvalidLicenseException e) {
                // a text that does not verify is no licence
            }
        }
        // When UserLimitCounterImpl receives this FAIL result it logs a second event, with
        // LICENSE_LIMIT_EXCEEDED, so one failed check gives two audit records.
        if (!installed) {
            AUDIT_LOG.logSystemEvent(SystemActionKey.LICENSE_CHECK, Result.FAIL, ReasonKey.NOT_FOUND, licenseType);
        }
        return new LicenseCheckResult(installed ? LicenseCheckResult.ResultCode.PASS : LicenseCheckResult.ResultCode.FAIL);
    }
}
