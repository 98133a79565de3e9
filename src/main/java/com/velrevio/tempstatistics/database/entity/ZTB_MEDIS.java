/*
 * Mutable record for one medicine row: key and bookkeeping ints, a boxed ZNUMBERINT and sixteen
 * spare ZATTRIBUTE slots. It also holds text for dosage, frequency, note, name, photo and unit,
 * plus a primitive adFlag. Every method is a final getter or setter that stores or returns a field
 * unchanged, and the class performs no checks on the values. A fresh instance has Z_ENT 4, Z_OPT
 * 1, adFlag false and null for every String and for ZNUMBERINT.
 */
package com.velrevio.tempstatistics.database.entity;

public final class ZTB_MEDIS {

    private int Z_PK;
    /**
     * Defaults to 4, distinct from the 2, 3 and 5 the other entity classes start with.
     */
    private int Z_ENT = 4;
    private int Z_OPT = 1;
    /**
     * Boxed and null until set, so unboxing it before setZNUMBERINT runs throws a
     * NullPointerException.
     */
    private Integer ZNUMBERINT;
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
    private String ZDOSAGE;
    /**
     * Holds frequency as free text; nothing in this class ties it to a ZTB_FREQUENCY row.
     */
    private String ZFREQUENCY;
    private String ZMEDICNOTE;
    private String ZMEDISNAME;
    /**
     * Stored as a plain String; this class neither opens nor checks whatever it names.
     */
    private String ZMEDISPHOTO;

    /**
     * Shares its name with the only named column of ZTB_MEDISUNIT, but it is kept as free text
     * with no link enforced here.
     */
    private String ZMEDISUNIT;

    /**
     * Primitive, so a new instance starts with false.
     */
    private boolean adFlag;   //广告加的字段 false 不删除广告

    public ZTB_MEDIS() {
    }

    /**
     * Uses the get prefix rather than is for a boolean, so code that finds accessors by name must
     * ask for getAdFlag.
     */
    public final boolean getAdFlag() {
        return this.adFlag;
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

    public final String getZDOSAGE() {
        return this.ZDOSAGE;
    }

    public final String getZFREQUENCY() {
        return this.ZFREQUENCY;
    }

    public final String getZMEDICNOTE() {
        return this.ZMEDICNOTE;
    }

    public final String getZMEDISNAME() {
        return this.ZMEDISNAME;
    }

    public final String getZMEDISPHOTO() {
        return this.ZMEDISPHOTO;
    }

    public final String getZMEDISUNIT() {
        return this.ZMEDISUNIT;
    }

    /**
     * May return null, unlike the primitive getters beside it.
     */
    public final Integer getZNUMBERINT() {
        return this.ZNUMBERINT;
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
     * Overwrites adFlag directly; there is no separate reset, so restoring false takes another
     * call with false.
     */
    public final void setAdFlag(boolean value) {
        this.adFlag = value;
    }

    public final void setZATTRIBUTE(String value) {
        this.ZATTRIBUTE = value;
    }

    public final void setZATTRIBUTE1(String value) {
        this.ZATTRIBUTE1 = value;
    }

    public final void setZATTRIBUTE10(String value) {
        this.ZATTRIBUTE10 = value;
    }

    public final void setZATTRIBUTE11(String value) {
        this.ZATTRIBUTE11 = value;
    }

    public final void setZATTRIBUTE12(String value) {
        this.ZATTRIBUTE12 = value;
    }

    public final void setZATTRIBUTE13(String value) {
        this.ZATTRIBUTE13 = value;
    }

    public final void setZATTRIBUTE14(String value) {
        this.ZATTRIBUTE14 = value;
    }

    public final void setZATTRIBUTE15(String value) {
        this.ZATTRIBUTE15 = value;
    }

    public final void setZATTRIBUTE2(String value) {
        this.ZATTRIBUTE2 = value;
    }

    public final void setZATTRIBUTE3(String value) {
        this.ZATTRIBUTE3 = value;
    }

    public final void setZATTRIBUTE4(String value) {
        this.ZATTRIBUTE4 = value;
    }

    public final void setZATTRIBUTE5(String value) {
        this.ZATTRIBUTE5 = value;
    }

    public final void setZATTRIBUTE6(String value) {
        this.ZATTRIBUTE6 = value;
    }

    public final void setZATTRIBUTE7(String value) {
        this.ZATTRIBUTE7 = value;
    }

    public final void setZATTRIBUTE8(String value) {
        this.ZATTRIBUTE8 = value;
    }

    public final void setZATTRIBUTE9(String value) {
        this.ZATTRIBUTE9 = value;
    }

    public final void setZDOSAGE(String value) {
        this.ZDOSAGE = value;
    }

    public final void setZFREQUENCY(String value) {
        this.ZFREQUENCY = value;
    }

    public final void setZMEDICNOTE(String value) {
        this.ZMEDICNOTE = value;
    }

    public final void setZMEDISNAME(String value) {
        this.ZMEDISNAME = value;
    }

    public final void setZMEDISPHOTO(String value) {
        this.ZMEDISPHOTO = value;
    }

    public final void setZMEDISUNIT(String value) {
        this.ZMEDISUNIT = value;
    }

    public final void setZNUMBERINT(Integer value) {
        this.ZNUMBERINT = value;
    }

    public final void setZ_ENT(int value) {
        this.Z_ENT = value;
    }

    public final void setZ_OPT(int value) {
        this.Z_OPT = value;
    }

    /**
     * Z_PK stays 0 until this runs, so fresh instances all share key 0.
     */
    public final void setZ_PK(int value) {
        this.Z_PK = value;
    }
}
