package eldevan.connector.saps4hanacloud;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import eldevan.ConnectorException;
import eldevan.Schema;
import eldevan.connector.saps4hanacloud.service.SAPS4HANACloudService;

/**
 * The groups of the role details CSV file: after its header line, one group a line, with the
 * columns that the group schema names.
 */
public class SAPS4HANACloudFileBasedGroupIterator implements Iterator<Map<String, Object>> {

    private final List<String> header;
    private final Iterator<String> lines;
    private final List<String> schemaAttributes;

    /** pageSize is the count of lines a read would take; the file is read whole. */
    public SAPS4HANACloudFileBasedGroupIterator(String roleDetailsFile, String ccgLibPath, int pageSize, Schema groupSchema) {
        File file = SAPS4HANACloudService.validateAndGetFile(roleDetailsFile, ccgLibPath);
        List<String> all;
        try {
            // A mutable copy, because the header line and the blank lines are removed from it
            // below.
            all = new ArrayList<>(Files.readAllLines(file.toPath()));
        } catch (IOException e) {
            throw new ConnectorException(e);
        }
        header = new ArrayList<>();
        // The first line is the header; its BOM is stripped so that the first column name can
        // match a schema attribute. An empty file throws IndexOutOfBoundsException here.
        for (String column : SAPS4HANACloudService.splitCsvLine(SAPS4HANACloudService.removeUTF8BOM(all.remove(0)))) {
            header.add(column.trim());
        }
        // Empty lines are dropped so that hasNext never reports a blank group; lines of only
        // spaces stay.
        all.removeIf(String::isEmpty);
        lines = all.iterator();
        schemaAttributes = groupSchema.getAttributeNames();
    }

    @Override
    public boolean hasNext() {
        return lines.hasNext();
    }

    @Override
    public Map<String, Object> next() {
        List<String> values = SAPS4HANACloudService.splitCsvLine(lines.next());
        Map<String, Object> group = new HashMap<>();
        for (int i = 0; i < header.size(); i++) {
            if (schemaAttributes.contains(header.get(i))) {
                // A short line fills its missing columns with empty strings. Example: header a,b,c
                // and line "1,2" give c = "".
                group.put(header.get(i), i < values.size() ? values.get(i) : "");
            }
        }
        return group;
    }
}
