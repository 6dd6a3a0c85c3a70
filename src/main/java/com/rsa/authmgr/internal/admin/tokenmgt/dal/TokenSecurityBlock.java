/*
 * Holds a token's security settings (a soft-ID password, three window sizes, algorithm, clock
 * precision, seed protection, mode, two seed-derivation flags, a maximum counter, a shutdown date
 * and a serial number) and turns them into and out of a byte buffer for the SecurityBlock base.
 * Every setter calls readBlock first, and all but setSerialNumber tell setModified whether the
 * value changed. Every getter calls readBlock and then demands the caller's serial number,
 * throwing IllegalStateException on a mismatch. dataLength, packData and unpackData must agree on
 * one layout: a length-prefixed password, an 8-byte date, ten ints, then a length-prefixed serial
 * number.
 */
package com.rsa.authmgr.internal.admin.tokenmgt.dal;

import com.rsa.authmgr.internal.admin.common.dal.SecurityBlock;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Date;

import org.apache.commons.lang.builder.HashCodeBuilder;

public class TokenSecurityBlock extends SecurityBlock {
    private static final long serialVersionUID = 4488568924218316580L;
    /**
     * Number of 4-byte ints that dataLength counts as fixed: the password length prefix plus the
     * ten setting ints written by packData. The serial-number prefix is counted separately.
     */
    private static final int NUMBER_OF_INT = 11;

    /**
     * These are the only format versions unpackData accepts, and only VERSION2 data carries
     * maxCounter.
     */
    public static final int VERSION1 = 1;
    public static final int VERSION2 = 2;

    private String softidPassword;
    private int smallWindow;
    private int mediumWindow;
    private int bigWindow;
    private int algorithm;
    private int clockPrecision;
    private int seedProtection;
    private int mode;
    private boolean timeDerivedSeed;
    private boolean siteDerivedSeed;
    private int maxCounter;
    private Date tokenShutdownDate;
    private String serialNumber;

    /**
     * New blocks pass VERSION2 to the base. packData always writes maxCounter, which unpackData
     * reads only for VERSION2.
     */
    public TokenSecurityBlock() {
        super(VERSION2);
    }

    /**
     * serialNumber is not assigned here. It stays null until setSerialNumber or unpackData sets
     * it, and dataLength and packData both call methods on it, so it must be set before packing.
     */
    public TokenSecurityBlock(String sn) {
        super(sn);
    }

    /**
     * Copies the base state, then each field in turn. The Date is assigned by reference, so the
     * copy and the source share one Date object. TokenSecurityBlockType.deepCopy relies on this
     * constructor.
     */
    public TokenSecurityBlock(TokenSecurityBlock securityBlock) {
        super(securityBlock);
        this.softidPassword = securityBlock.softidPassword;
        this.mode = securityBlock.mode;
        this.smallWindow = securityBlock.smallWindow;
        this.mediumWindow = securityBlock.mediumWindow;
        this.bigWindow = securityBlock.bigWindow;
        this.algorithm = securityBlock.algorithm;
        this.clockPrecision = securityBlock.clockPrecision;
        this.seedProtection = securityBlock.seedProtection;
        this.timeDerivedSeed = securityBlock.timeDerivedSeed;
        this.siteDerivedSeed = securityBlock.siteDerivedSeed;
        this.tokenShutdownDate = securityBlock.tokenShutdownDate;
        this.serialNumber = securityBlock.serialNumber;
        this.maxCounter = securityBlock.maxCounter;
    }

    public void setAlgorithm(int algorithm) {
        readBlock();
        // setModified receives true only when the value really changes. Setting 3 over an existing
        // 3 passes false, and setting 5 over 3 passes true.
        setModified(this.algorithm != algorithm);
        this.algorithm = algorithm;
    }

    /**
     * The serial number guards the read. Asking with "A" on a block stored for "B" throws instead
     * of returning the value, so callers must know which token the block belongs to.
     */
    public int getAlgorithm(String sn) {
        readBlock();
        if (!areEqual(serialNumber, sn)) {
            throw new IllegalStateException("Serial number of token does not match security block");
        }
        return algorithm;
    }

    /**
     * Unlike the other setters, this one makes no setModified call, so changing the serial number
     * alone does not report a change.
     */
    public void setSerialNumber(String serialNumber) {
        readBlock();
        this.serialNumber = serialNumber;
    }

    public void setBigWindow(int bigWindow) {
        readBlock();
        setModified(this.bigWindow != bigWindow);
        this.bigWindow = bigWindow;
    }

    public int getBigWindow(String sn) {
        readBlock();
        if (!areEqual(serialNumber, sn)) {
            throw new IllegalStateException("Serial number of token does not match security block");
        }
        return bigWindow;
    }

    public int getMaximumCounter(String sn) {
        readBlock();
        if (!areEqual(serialNumber, sn)) {
            throw new IllegalStateException("Serial number of token does not match security block");
        }
        return maxCounter;
    }

    public void setMaximumCounter(int counterValue) {
        readBlock();
        setModified(this.maxCounter != counterValue);
        this.maxCounter = counterValue;
    }

    public void setClockPrecision(int clockPrecision) {
        readBlock();
        setModified(this.clockPrecision != clockPrecision);
        this.clockPrecision = clockPrecision;
    }

    public int getClockPrecision(String sn) {
        readBlock();
        if (!areEqual(serialNumber, sn)) {
            throw new IllegalStateException("Serial number of token does not match security block");
        }
        return clockPrecision;
    }

    public void setMediumWindow(int mediumWindow) {
        readBlock();
        setModified(this.mediumWindow != mediumWindow);
        this.mediumWindow = mediumWindow;
    }

    public int getMediumWindow(String sn) {
        readBlock();
        if (!areEqual(serialNumber, sn)) {
            throw new IllegalStateException("Serial number of token does not match security block");
        }
        return mediumWindow;
    }

    public void setMode(int mode) {
        readBlock();
        setModified(this.mode != mode);
        this.mode = mode;
    }

    public int getMode(String sn) {
        readBlock();
        if (!areEqual(serialNumber, sn)) {
            throw new IllegalStateException("Serial number of token does not match security block");
        }
        return mode;
    }

    public void setSeedProtection(int seedProtection) {
        readBlock();
        setModified(this.seedProtection != seedProtection);
        this.seedProtection = seedProtection;
    }

    public int getSeedProtection(String sn) {
        readBlock();
        if (!areEqual(serialNumber, sn)) {
            throw new IllegalStateException("Serial number of token does not match security block");
        }
        return seedProtection;
    }

    public void setSiteDerivedSeed(boolean siteDerivedSeed) {
        readBlock();
        // XOR of the old and new flag is true exactly when they differ. For example, false then
        // true passes true, and true then true passes false.
        setModified(this.siteDerivedSeed ^ siteDerivedSeed);
        this.siteDerivedSeed = siteDerivedSeed;
    }

    public boolean isSiteDerivedSeed(String sn) {
        readBlock();
        if (!areEqual(serialNumber, sn)) {
            throw new IllegalStateException("Serial number of token does not match security block");
        }
        return siteDerivedSeed;
    }

    public void setSmallWindow(int smallWindow) {
        readBlock();
        setModified(this.smallWindow != smallWindow);
        this.smallWindow = smallWindow;
    }

    public int getSmallWindow(String sn) {
        readBlock();
        if (!areEqual(serialNumber, sn)) {
            throw new IllegalStateException("Serial number of token does not match security block");
        }
        return smallWindow;
    }

    public void setSoftidPassword(String softidPassword) {
        readBlock();
        // Strings are compared with areEqual rather than !=, so two distinct String objects with
        // the same text count as unchanged.
        setModified(!areEqual(this.softidPassword, softidPassword));
        this.softidPassword = softidPassword;
    }

    public String getSoftidPassword(String sn) {
        readBlock();
        if (!areEqual(serialNumber, sn)) {
            throw new IllegalStateException("Serial number of token does not match security block");
        }
        return softidPassword;
    }

    public void setTimeDerivedSeed(boolean timeDerivedSeed) {
        readBlock();
        setModified(this.timeDerivedSeed ^ timeDerivedSeed);
        this.timeDerivedSeed = timeDerivedSeed;
    }

    public boolean isTimeDerivedSeed(String sn) {
        readBlock();
        if (!areEqual(serialNumber, sn)) {
            throw new IllegalStateException("Serial number of token does not match security block");
        }
        return timeDerivedSeed;
    }

    public void setTokenShutdownDate(Date tokenShutdownDate) {
        readBlock();
        // If either date is null, compareTo cannot be used. The change is then whether exactly one
        // side is null: null to null passes false, and null to a date passes true.
        if ((this.tokenShutdownDate == null) || (tokenShutdownDate == null)) {
            setModified((this.tokenShutdownDate == null) ^ (tokenShutdownDate == null));
        }
        else {
            // With both dates present, compareTo compares their millisecond values, so two Date
            // objects for the same instant count as unchanged.
            setModified(this.tokenShutdownDate.compareTo(tokenShutdownDate) != 0);
        }
        this.tokenShutdownDate = tokenShutdownDate;
    }

    public Date getTokenShutdownDate(String sn) {
        readBlock();
        if (!areEqual(serialNumber, sn)) {
            throw new IllegalStateException("Serial number of token does not match security block");
        }
        return tokenShutdownDate;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TokenSecurityBlock)) {
            return false;
        }
        // When the base's assumeEquals accepts obj, the field-by-field comparison below is
        // skipped.
        if (assumeEquals(obj)) {
            return true;
        }
        TokenSecurityBlock tsb = (TokenSecurityBlock) obj;
        // Requires base equality and then all thirteen fields to match. Strings and the Date go
        // through areEqual, and the primitive fields use ==.
        if (super.equals(tsb)
                && areEqual(this.softidPassword, tsb.softidPassword)
                && (this.smallWindow == tsb.smallWindow)
                && (this.mediumWindow == tsb.mediumWindow)
                && (this.bigWindow == tsb.bigWindow)
                && (this.algorithm == tsb.algorithm)
                && (this.clockPrecision == tsb.clockPrecision)
                && (this.seedProtection == tsb.seedProtection)
                && (this.timeDerivedSeed == tsb.timeDerivedSeed)
                && (this.siteDerivedSeed == tsb.siteDerivedSeed)
                && areEqual(this.tokenShutdownDate, tsb.tokenShutdownDate)
                && (this.mode == tsb.mode)
                && (this.maxCounter == tsb.maxCounter)
                && (areEqual(this.serialNumber, tsb.serialNumber))) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Combines the base hash with the same thirteen fields that equals compares.
        // HashCodeBuilder is seeded with two fixed odd numbers as its initial value and
        // multiplier.
        HashCodeBuilder builder = new HashCodeBuilder(66453, 33781);
        builder.appendSuper(super.hashCode());
        builder.append(this.serialNumber);
        builder.append(this.softidPassword);
        builder.append(this.smallWindow);
        builder.append(this.mediumWindow);
        builder.append(this.bigWindow);
        builder.append(this.algorithm);
        builder.append(this.clockPrecision);
        builder.append(this.seedProtection);
        builder.append(this.timeDerivedSeed);
        builder.append(this.siteDerivedSeed);
        builder.append(this.tokenShutdownDate);
        builder.append(this.mode);
        builder.append(this.maxCounter);
        return builder.toHashCode();
    }

    @Override
    protected int dataLength() {
        // The fixed part is 4 * 11 + 8 = 52 bytes, for eleven ints plus the date long. With a null
        // password and a 12-character serial number, the total is 52 + 12 + 4 = 68 bytes.
        int length = 4 * NUMBER_OF_INT + 8; // INT * NUMBER_OF + sizeof(Long)
        if (softidPassword != null) {
            length += calcStringByteLength(softidPassword);
        }
        // Adds one byte per serial-number character, then 4 more for the int length prefix that
        // packData writes before the serial bytes.
        length += serialNumber.length();
        length += 4; //For storing the length of serial number

        return length;
    }

    @Override
    protected ByteBuffer packData(ByteBuffer buffer) throws UnsupportedEncodingException {

        // Pack softid password
        if (softidPassword == null) {
            // A zero length stands for a null password. An empty password also encodes to length
            // 0, so unpackData reads it back as null.
            buffer.putInt(0);
        }
        else {
            // The password is encoded with the base's DEFAULT_CHARSET, and unpackData decodes it
            // with the same charset.
            byte[] tempPswd = softidPassword.getBytes(SecurityBlock.DEFAULT_CHARSET);
            buffer.putInt(tempPswd.length);
            buffer.put(tempPswd);
        }

        // Pack tokenShutdownDate
        if (tokenShutdownDate != null) {
            buffer.putLong(tokenShutdownDate.getTime());
        }
        else {
            // -1 marks a missing date. unpackData turns any value that is not above zero back into
            // null.
            buffer.putLong(-1);
        }

        // The order of these ten ints must match the reads in unpackData exactly, since nothing in
        // the buffer labels them.
        buffer.putInt(mode);
        buffer.putInt(smallWindow);
        buffer.putInt(mediumWindow);
        buffer.putInt(bigWindow);
        buffer.putInt(algorithm);
        buffer.putInt(clockPrecision);
        buffer.putInt(seedProtection);
        // Booleans are stored as 1 or 0. unpackData treats only 1 as true.
        buffer.putInt((timeDerivedSeed) ? 1 : 0);
        buffer.putInt((siteDerivedSeed) ? 1 : 0);
        buffer.putInt(maxCounter);

        // serial number
        buffer.putInt(serialNumber.length());
        // getBytes() with no argument uses the platform default charset, and unpackData's new
        // String(bytes) decodes with the same default.
        buffer.put(serialNumber.getBytes());

        return buffer;
    }

    @Override
    protected ByteBuffer unpackData(int version, ByteBuffer buffer) throws IOException {
        // Any version other than 1 or 2 raises IOException before a single field is read.
        if ((version != VERSION1) && (version != VERSION2)) {
            throw new IOException("Incompatible version");
        }

        // softid password
        int count = buffer.getInt();
        // A count of 0 or below yields a null password. Otherwise exactly count bytes are
        // consumed.
        if (count < 1) {
            softidPassword = null;
        }
        else {
            byte[] tempPswd = new byte[count];
            buffer.get(tempPswd, 0, count);
            softidPassword = new String(tempPswd, DEFAULT_CHARSET);
        }

        // tokenShutdownDate
        long tokenShutdownDateMillis = buffer.getLong();
        // Only positive millisecond values become a Date. The -1 written for null, and any zero or
        // negative value, read back as null.
        if (tokenShutdownDateMillis > 0) {
            tokenShutdownDate = new Date(tokenShutdownDateMillis);
        }
        else {
            tokenShutdownDate = null;
        }

        mode = buffer.getInt();
        smallWindow = buffer.getInt();
        mediumWindow = buffer.getInt();
        bigWindow = buffer.getInt();
        algorithm = buffer.getInt();
        clockPrecision = buffer.getInt();
        seedProtection = buffer.getInt();
        timeDerivedSeed = buffer.getInt() == 1;
        siteDerivedSeed = buffer.getInt() == 1;
        // VERSION1 data has no maxCounter int, so for it maxCounter keeps whatever value it had
        // and the next int read is the serial length.
        if (version == VERSION2){
            maxCounter = buffer.getInt();
        }
        count = buffer.getInt();
        // A serial length of 0 or below leaves serialNumber null, which dataLength and packData
        // cannot handle on a later pack.
        if (count < 1) {
            serialNumber = null;
        }
        else {
            byte[] tempSerialNumber = new byte[count];
            buffer.get(tempSerialNumber, 0, count);
            serialNumber = new String (tempSerialNumber);
        }
        return buffer;
    }
}
