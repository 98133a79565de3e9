/*
 * Holds one profile record as a mutable bean. Each field has a getter and a setter that read or
 * write it directly, with no validation or conversion, so whatever a caller stores, including
 * null, comes back unchanged. Boxed Integer and Float fields start as null, while primitive fields
 * start at zero or at the default given in their declaration. The unprefixed pair currentMaxTemp
 * and currentMinTemp sit beside the Z-prefixed fields, and nothing in the class links them to
 * ZMAXTEMP or ZMINTEMP.
 */
package com.velrevio.tempstatistics.database.entity;

public final class ZTB_PROFILE {
    /**
     * A primitive int, so a fresh instance reports 0 rather than null. The class never assigns a
     * key itself; only setZ_PK changes it.
     */
    private int Z_PK;
    /**
     * Free-form String fields with no format enforced here, so empty strings and null are both
     * accepted.
     */
    private String ZADDNOTE;
    /**
     * ZATTRIBUTE through ZATTRIBUTE15 are sixteen String slots with no meaning given in this
     * class. They are declared and accessed in lexical order (1, 10 to 15, then 2 to 9), not
     * numeric order, which matters when mapping them by position.
     */
    private String ZATTRIBUTE;
    private String ZATTRIBUTE1;
    private String ZATTRIBUTE10;
    private String ZATTRIBUTE11;
    private String ZATTRIBUTE12;
    private String ZATTRIBUTE13;
    private String ZATTRIBUTE14;
    private String ZATTRIBUTE15;
    private String ZATTRIBUTE2;
    private String ZATTRIBUTE3;
    private String ZATTRIBUTE4;
    private String ZATTRIBUTE5;
    private String ZATTRIBUTE6;
    private String ZATTRIBUTE7;
    private String ZATTRIBUTE8;
    private String ZATTRIBUTE9;
    /**
     * The Integer fields are boxed. Unboxing a getter result such as getZAUTOADD() into an int
     * throws NullPointerException while the field is still null.
     */
    private Integer ZAUTOADD;
    private String ZBIRTHDAY;
    private Integer ZCURRENTFLAGE;
    private Integer ZGENDER;
    /**
     * ZMAXTEMP and ZMINTEMP are boxed Float and may be null. Nothing here checks that the minimum
     * is below the maximum or that either value agrees with ZTEMPUNIT.
     */
    private Float ZMAXTEMP;
    private Float ZMINTEMP;
    private Integer ZNUMCOUNT;
    private String ZPHOTOIMAGE;
    private Integer ZPROFILEFLAGE;
    private String ZPROFILENAME;
    private String ZTEMPUNIT;

    /**
     * A primitive float that starts at 0.0f. It has no Z prefix and is held separately from
     * ZMAXTEMP.
     */
    private float currentMaxTemp;

    /**
     * Paired with currentMaxTemp and likewise independent of ZMINTEMP. No ordering between the two
     * current values is enforced.
     */
    private float currentMinTemp;
    /**
     * Every new instance starts with Z_ENT 6, Z_OPT 1 and ZTRANSFER 1. The class never changes
     * these by itself; only their setters do.
     */
    private int Z_ENT = 6;
    private int Z_OPT = 1;
    private int ZTRANSFER = 1;

    public final float getCurrentMaxTemp() {
        return this.currentMaxTemp;
    }

    public final float getCurrentMinTemp() {
        return this.currentMinTemp;
    }

    public final String getZADDNOTE() {
        return this.ZADDNOTE;
    }

    public final String getZATTRIBUTE() {
        return this.ZATTRIBUTE;
    }

    public final String getZATTRIBUTE1() {
        return this.ZATTRIBUTE1;
    }

    public final String getZATTRIBUTE10() {
        return this.ZATTRIBUTE10;
    }

    public final String getZATTRIBUTE11() {
        return this.ZATTRIBUTE11;
    }

    public final String getZATTRIBUTE12() {
        return this.ZATTRIBUTE12;
    }

    public final String getZATTRIBUTE13() {
        return this.ZATTRIBUTE13;
    }

    public final String getZATTRIBUTE14() {
        return this.ZATTRIBUTE14;
    }

    public final String getZATTRIBUTE15() {
        return this.ZATTRIBUTE15;
    }

    public final String getZATTRIBUTE2() {
        return this.ZATTRIBUTE2;
    }

    public final String getZATTRIBUTE3() {
        return this.ZATTRIBUTE3;
    }

    public final String getZATTRIBUTE4() {
        return this.ZATTRIBUTE4;
    }

    public final String getZATTRIBUTE5() {
        return this.ZATTRIBUTE5;
    }

    public final String getZATTRIBUTE6() {
        return this.ZATTRIBUTE6;
    }

    public final String getZATTRIBUTE7() {
        return this.ZATTRIBUTE7;
    }

    public final String getZATTRIBUTE8() {
        return this.ZATTRIBUTE8;
    }

    public final String getZATTRIBUTE9() {
        return this.ZATTRIBUTE9;
    }

    public final Integer getZAUTOADD() {
        return this.ZAUTOADD;
    }

    public final String getZBIRTHDAY() {
        return this.ZBIRTHDAY;
    }

    public final Integer getZCURRENTFLAGE() {
        return this.ZCURRENTFLAGE;
    }

    public final Integer getZGENDER() {
        return this.ZGENDER;
    }

    /**
     * Returns the boxed field as stored, so callers must handle null before doing arithmetic with
     * it.
     */
    public final Float getZMAXTEMP() {
        return this.ZMAXTEMP;
    }

    public final Float getZMINTEMP() {
        return this.ZMINTEMP;
    }

    public final Integer getZNUMCOUNT() {
        return this.ZNUMCOUNT;
    }

    public final String getZPHOTOIMAGE() {
        return this.ZPHOTOIMAGE;
    }

    public final Integer getZPROFILEFLAGE() {
        return this.ZPROFILEFLAGE;
    }

    public final String getZPROFILENAME() {
        return this.ZPROFILENAME;
    }

    public final String getZTEMPUNIT() {
        return this.ZTEMPUNIT;
    }

    /**
     * Never null because the field is primitive; it reads 1 unless setZTRANSFER replaced it.
     */
    public final int getZTRANSFER() {
        return this.ZTRANSFER;
    }

    public final int getZ_ENT() {
        return this.Z_ENT;
    }

    public final int getZ_OPT() {
        return this.Z_OPT;
    }

    public final int getZ_PK() {
        return this.Z_PK;
    }

    /**
     * Writes only the unprefixed field; ZMAXTEMP keeps its own value.
     */
    public final void setCurrentMaxTemp(float value) {
        this.currentMaxTemp = value;
    }

    public final void setCurrentMinTemp(float value) {
        this.currentMinTemp = value;
    }

    public final void setZADDNOTE(String str) {
        this.ZADDNOTE = str;
    }

    public final void setZATTRIBUTE(String str) {
        this.ZATTRIBUTE = str;
    }

    public final void setZATTRIBUTE1(String str) {
        this.ZATTRIBUTE1 = str;
    }

    public final void setZATTRIBUTE10(String str) {
        this.ZATTRIBUTE10 = str;
    }

    public final void setZATTRIBUTE11(String str) {
        this.ZATTRIBUTE11 = str;
    }

    public final void setZATTRIBUTE12(String str) {
        this.ZATTRIBUTE12 = str;
    }

    public final void setZATTRIBUTE13(String str) {
        this.ZATTRIBUTE13 = str;
    }

    public final void setZATTRIBUTE14(String str) {
        this.ZATTRIBUTE14 = str;
    }

    public final void setZATTRIBUTE15(String str) {
        this.ZATTRIBUTE15 = str;
    }

    public final void setZATTRIBUTE2(String str) {
        this.ZATTRIBUTE2 = str;
    }

    public final void setZATTRIBUTE3(String str) {
        this.ZATTRIBUTE3 = str;
    }

    public final void setZATTRIBUTE4(String str) {
        this.ZATTRIBUTE4 = str;
    }

    public final void setZATTRIBUTE5(String str) {
        this.ZATTRIBUTE5 = str;
    }

    public final void setZATTRIBUTE6(String str) {
        this.ZATTRIBUTE6 = str;
    }

    public final void setZATTRIBUTE7(String str) {
        this.ZATTRIBUTE7 = str;
    }

    public final void setZATTRIBUTE8(String str) {
        this.ZATTRIBUTE8 = str;
    }

    public final void setZATTRIBUTE9(String str) {
        this.ZATTRIBUTE9 = str;
    }

    public final void setZAUTOADD(Integer num) {
        this.ZAUTOADD = num;
    }

    public final void setZBIRTHDAY(String str) {
        this.ZBIRTHDAY = str;
    }

    public final void setZCURRENTFLAGE(Integer num) {
        this.ZCURRENTFLAGE = num;
    }

    public final void setZGENDER(Integer num) {
        this.ZGENDER = num;
    }

    /**
     * Accepts null, which clears the stored maximum.
     */
    public final void setZMAXTEMP(Float value) {
        this.ZMAXTEMP = value;
    }

    public final void setZMINTEMP(Float value) {
        this.ZMINTEMP = value;
    }

    public final void setZNUMCOUNT(Integer num) {
        this.ZNUMCOUNT = num;
    }

    public final void setZPHOTOIMAGE(String str) {
        this.ZPHOTOIMAGE = str;
    }

    public final void setZPROFILEFLAGE(Integer num) {
        this.ZPROFILEFLAGE = num;
    }

    public final void setZPROFILENAME(String str) {
        this.ZPROFILENAME = str;
    }

    /**
     * Stores the unit string as given; no recognised set of values is checked here.
     */
    public final void setZTEMPUNIT(String str) {
        this.ZTEMPUNIT = str;
    }

    public final void setZTRANSFER(int value) {
        this.ZTRANSFER = value;
    }

    public final void setZ_ENT(int value) {
        this.Z_ENT = value;
    }

    public final void setZ_OPT(int value) {
        this.Z_OPT = value;
    }

    /**
     * No uniqueness or range check is made, so zero or a negative key is stored as is.
     */
    public final void setZ_PK(int value) {
        this.Z_PK = value;
    }
}
