/*
 * Parses the dictionary file, and any files it includes, once on first use. The result is a vendor
 * list and an ordered map of attribute definitions, each tagged with its vendor, or with null for
 * standard attributes. Each public query then filters that cache, and a failed read leaves it
 * unloaded so the next call tries again.
 */
package com.rsa.authmgr.internal.radius.freeradius;

import com.rsa.authmgr.admin.radius.data.DeviceModelDTO;
import com.rsa.authmgr.admin.radius.data.NamedAttributeDTO;
import com.rsa.authmgr.admin.radius.data.RadiusAttributeDTO;
import com.rsa.common.SystemException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the RADIUS server's (FreeRADIUS's) dictionary: its vendors, which RADIUS clients name as
 * their device model, and its attributes with their types and named values.
 */
public class RadiusDataReader {

    /**
     * Read only on the first load; setting it afterwards does not change the cache.
     */
    private String dictionaryFile = "/usr/share/freeradius/dictionary";

    private List<String> vendors;
    /** Attribute name to its definition, in dictionary order. */
    private Map<String, Definition> attributes;

    private static final class Definition {
        final String vendor;
        final RadiusAttributeDTO dto = new RadiusAttributeDTO();

        Definition(String name, String type, String vendor, boolean encrypted) {
            this.vendor = vendor;
            dto.setId(name);
            dto.setType(type);
            dto.setEncrypted(encrypted);
            dto.setNamedAttributes(new ArrayList<NamedAttributeDTO>());
        }
    }

    /** @return the attributes a profile may check: the standard ones and those of the vendors */
    public List<RadiusAttributeDTO> getCheckListAttribute(List<String> vendorNames) {
        return attributes(vendorNames);
    }

    /** @return the attributes a profile may return: the standard ones and those of the vendors */
    public List<RadiusAttributeDTO> getReturnListAttribute(List<String> vendorNames) {
        return attributes(vendorNames);
    }

    /** @return the dictionary's vendors as device models */
    public List<DeviceModelDTO> getVendorList() {
        load();
        List<DeviceModelDTO> models = new ArrayList<DeviceModelDTO>();
        for (String vendor : vendors) {
            DeviceModelDTO model = new DeviceModelDTO();
            model.setId(vendor);
            models.add(model);
        }
        return models;
    }

    /** @return the vendor's attribute names, each with the names of its values */
    public Map<String, List<String>> getVendorSpecificAttributesNamesMap(String vendorName) {
        load();
        Map<String, List<String>> map = new LinkedHashMap<String, List<String>>();
        for (Definition definition : attributes.values()) {
            // The name match ignores case. Standard attributes, whose vendor is null, never match,
            // and a null vendorName throws.
            if (vendorName.equalsIgnoreCase(definition.vendor)) {
                List<String> values = new ArrayList<String>();
                for (NamedAttributeDTO value : definition.dto.getNamedAttributes()) {
                    values.add(value.getValue());
                }
                map.put(definition.dto.getId(), values);
            }
        }
        return map;
    }

    private List<RadiusAttributeDTO> attributes(List<String> vendorNames) {
        load();
        List<RadiusAttributeDTO> list = new ArrayList<RadiusAttributeDTO>();
        for (Definition definition : attributes.values()) {
            // Standard attributes are always included, and vendor ones only when their exact
            // vendor name is in the list, so a null list gives the standard ones alone.
            if (definition.vendor == null || vendorNames != null && vendorNames.contains(definition.vendor)) {
                list.add(new RadiusAttributeDTO(definition.dto));
            }
        }
        return list;
    }

    /**
     * Synchronized so two first callers cannot both parse; once attributes is non-null, every
     * later call returns at once.
     */
    private synchronized void load() {
        if (attributes != null) {
            return;
        }
        vendors = new ArrayList<String>();
        attributes = new LinkedHashMap<String, Definition>();
        try {
            read(new File(dictionaryFile));
        } catch (IOException e) {
            // Resetting to null marks the cache unloaded, so the next call reparses instead of
            // serving a partial map.
            attributes = null;
            throw new SystemException("Cannot read the RADIUS dictionary " + dictionaryFile, e);
        }
    }

    private void read(File file) throws IOException {
        String vendor = null;
        for (String line : Files.readAllLines(file.toPath(), StandardCharsets.ISO_8859_1)) {
            int hash = line.indexOf('#');
            // Drops the comment after '#', trims, and splits on whitespace; a blank line yields a
            // single empty field that matches no keyword.
            String[] f = (hash < 0 ? line : line.substring(0, hash)).trim().split("\\s+");
            if (f[0].equals("$INCLUDE") && f.length > 1) {
                // An included path resolves against the including file's directory, and its
                // definitions land in the same list and map.
                read(new File(file.getParentFile(), f[1]));
            } else if (f[0].equals("VENDOR") && f.length > 2) {
                vendors.add(f[1]);
            } else if (f[0].equals("BEGIN-VENDOR") && f.length > 1) {
                // Sets the vendor for the ATTRIBUTE lines that follow, until END-VENDOR. The
                // vendor is local to each file's read, so an included file starts outside any
                // block.
                vendor = f[1];
            } else if (f[0].equals("END-VENDOR")) {
                vendor = null;
            } else if (f[0].equals("ATTRIBUTE") && f.length > 3) {
                // The fourth field is the type and the optional fifth holds flags; any flag text
                // containing "encrypt=" marks the attribute encrypted.
                boolean encrypted = f.length > 4 && f[4].contains("encrypt=");
                // A repeated name replaces the earlier definition and its values, but keeps the
                // first position in iteration order.
                attributes.put(f[1], new Definition(f[1], f[3], vendor, encrypted));
            } else if (f[0].equals("VALUE") && f.length > 3 && attributes.containsKey(f[1])) {
                RadiusAttributeDTO dto = attributes.get(f[1]).dto;
                NamedAttributeDTO value = new NamedAttributeDTO();
                // The name is set to the attribute's name and the value to the third field, the
                // value's name; the numeric fourth field is not kept.
                value.setName(f[1]);
                value.setValue(f[2]);
                dto.getNamedAttributes().add(value);
                dto.setNamedAttribute(true);
            }
        }
    }

    public void setDictionaryFile(String dictionaryFile) {
        this.dictionaryFile = dictionaryFile;
    }
}
