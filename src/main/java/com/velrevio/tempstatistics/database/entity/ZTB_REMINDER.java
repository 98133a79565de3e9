/*
 * Holds one reminder record as a mutable bean. Each field is read and written straight through a
 * getter and setter pair, with no checks or derived values. Boxed Integer fields start as null;
 * ZCURRENTTIME and the Z_ENT/Z_OPT pair are primitives with fixed starting values. The fields
 * ZREPEAT, ZMON to ZSUN, ZPROFILENAME and ZPROFILES are stored independently, so keeping them
 * consistent with one another is up to callers.
 */
package com.velrevio.tempstatistics.database.entity;

public final class ZTB_REMINDER {
    /**
     * Defaults to 0 until set, because the field is a primitive int.
     */
    private int Z_PK;
    /**
     * ZATTRIBUTE through ZATTRIBUTE15 are sixteen untyped String slots, declared in lexical rather
     * than numeric order, with no meaning assigned in this class.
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
     * A primitive long, so it is never null and reads 0 until set. The class does not fix its unit
     * or epoch.
     */
    private long ZCURRENTTIME;
    /**
     * A boxed Integer that stays null until set; unboxing it before then throws
     * NullPointerException.
     */
    private Integer ZENABLE;
    /**
     * ZFRI, ZMON, ZSAT, ZSUN, ZTHU, ZTUE and ZWED are seven separate boxed Integer fields. Nothing
     * in this class ties them to ZREPEAT or limits them to particular values.
     */
    private Integer ZFRI;
    /**
     * The name is used exactly as spelled, and the getter and setter follow that same spelling.
     */
    private String ZIDENTIFILYCATION;
    private Integer ZMON;
    private String ZNOTE;
    private Integer ZNUMCOUNT;
    /**
     * ZPROFILENAME (a String) and ZPROFILES (an Integer) are both kept here. Neither is checked
     * against the other or against any profile record.
     */
    private String ZPROFILENAME;
    private Integer ZPROFILES;
    private String ZREPEAT;
    private Integer ZSAT;
    private String ZSOUND;
    private Integer ZSUN;
    private Integer ZTHU;
    private Integer ZTUE;
    private Integer ZWED;
    /**
     * Starts at 7, unlike the 6 in ZTB_PROFILE and the 8 in ZTB_SETTING. Z_OPT starts at 1 as in
     * both of those classes.
     */
    private int Z_ENT = 7;
    private int Z_OPT = 1;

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

    /**
     * Returns 0 for a reminder whose time was never set, which callers cannot tell apart from an
     * explicit 0.
     */
    public final long getZCURRENTTIME() {
        return this.ZCURRENTTIME;
    }

    public final Integer getZENABLE() {
        return this.ZENABLE;
    }

    public final Integer getZFRI() {
        return this.ZFRI;
    }

    public final String getZIDENTIFILYCATION() {
        return this.ZIDENTIFILYCATION;
    }

    public final Integer getZMON() {
        return this.ZMON;
    }

    public final String getZNOTE() {
        return this.ZNOTE;
    }

    public final Integer getZNUMCOUNT() {
        return this.ZNUMCOUNT;
    }

    public final String getZPROFILENAME() {
        return this.ZPROFILENAME;
    }

    public final Integer getZPROFILES() {
        return this.ZPROFILES;
    }

    public final String getZREPEAT() {
        return this.ZREPEAT;
    }

    public final Integer getZSAT() {
        return this.ZSAT;
    }

    public final String getZSOUND() {
        return this.ZSOUND;
    }

    public final Integer getZSUN() {
        return this.ZSUN;
    }

    public final Integer getZTHU() {
        return this.ZTHU;
    }

    public final Integer getZTUE() {
        return this.ZTUE;
    }

    public final Integer getZWED() {
        return this.ZWED;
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

    /**
     * Stores any long, including negative values, without checking it.
     */
    public final void setZCURRENTTIME(long value) {
        this.ZCURRENTTIME = value;
    }

    /**
     * Null is accepted and leaves the field in its initial unset state.
     */
    public final void setZENABLE(Integer num) {
        this.ZENABLE = num;
    }

    public final void setZFRI(Integer num) {
        this.ZFRI = num;
    }

    public final void setZIDENTIFILYCATION(String str) {
        this.ZIDENTIFILYCATION = str;
    }

    public final void setZMON(Integer num) {
        this.ZMON = num;
    }

    public final void setZNOTE(String str) {
        this.ZNOTE = str;
    }

    public final void setZNUMCOUNT(Integer num) {
        this.ZNUMCOUNT = num;
    }

    public final void setZPROFILENAME(String str) {
        this.ZPROFILENAME = str;
    }

    public final void setZPROFILES(Integer num) {
        this.ZPROFILES = num;
    }

    /**
     * Stores the repeat string as given, with no parsing and no effect on the weekday fields.
     */
    public final void setZREPEAT(String str) {
        this.ZREPEAT = str;
    }

    public final void setZSAT(Integer num) {
        this.ZSAT = num;
    }

    public final void setZSOUND(String str) {
        this.ZSOUND = str;
    }

    public final void setZSUN(Integer num) {
        this.ZSUN = num;
    }

    public final void setZTHU(Integer num) {
        this.ZTHU = num;
    }

    public final void setZTUE(Integer num) {
        this.ZTUE = num;
    }

    public final void setZWED(Integer num) {
        this.ZWED = num;
    }

    public final void setZ_ENT(int value) {
        this.Z_ENT = value;
    }

    public final void setZ_OPT(int value) {
        this.Z_OPT = value;
    }

    /**
     * Overwrites the default 0. The class checks neither uniqueness nor sign.
     */
    public final void setZ_PK(int value) {
        this.Z_PK = value;
    }
}
