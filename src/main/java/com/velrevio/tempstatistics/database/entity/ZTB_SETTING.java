/*
 * Holds a settings record as a mutable bean whose fields are read and written directly through
 * getter and setter pairs, with no validation. Unlike the other entity classes here, several
 * fields start with non-null defaults: Z_PK 1, Z_ENT 8, Z_OPT 1, and String values for ZDROPBOX,
 * ZREMINDERS and ZSYMPTOMS. The remaining String and Integer fields start as null.
 */
package com.velrevio.tempstatistics.database.entity;

public final class ZTB_SETTING {
    /**
     * Starts at 1, whereas the profile and reminder classes start their Z_PK at 0.
     */
    private int Z_PK = 1;
    private int Z_ENT = 8;
    private int Z_OPT = 1;
    /**
     * ZATTRIBUTE through ZATTRIBUTE15 are sixteen String slots with no meaning assigned here,
     * listed in lexical order (1, 10 to 15, then 2 to 9).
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
     * Starts with a fixed non-null String, so a fresh instance returns it from getZDROPBOX without
     * any setter being called.
     */
    private String ZDROPBOX = "Fevertracker";
    private String ZDROPBOXONE;
    private String ZPASSCODE;
    /**
     * ZPASSCODE and ZPASSWORD are plain String fields stored and returned exactly as passed, with
     * no transformation applied in this class.
     */
    private String ZPASSWORD;
    private String ZPROFILE;
    /**
     * ZREMINDERS and ZSYMPTOMS are Strings holding "1" and "0", not numbers. Callers must compare
     * them as strings, for example "1".equals(getZREMINDERS()), rather than parse them.
     */
    private String ZREMINDERS = "1";
    private String ZSYMPTOMS = "0";
    /**
     * ZUNITC and ZUNITF are independent boxed Integers, null until set. Nothing here makes them
     * mutually exclusive or requires that either one be set.
     */
    private Integer ZUNITC;
    private Integer ZUNITF;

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
     * Returns the declared default until setZDROPBOX replaces it.
     */
    public final String getZDROPBOX() {
        return this.ZDROPBOX;
    }

    public final String getZDROPBOXONE() {
        return this.ZDROPBOXONE;
    }

    public final String getZPASSCODE() {
        return this.ZPASSCODE;
    }

    public final String getZPASSWORD() {
        return this.ZPASSWORD;
    }

    public final String getZPROFILE() {
        return this.ZPROFILE;
    }

    public final String getZREMINDERS() {
        return this.ZREMINDERS;
    }

    public final String getZSYMPTOMS() {
        return this.ZSYMPTOMS;
    }

    public final Integer getZUNITC() {
        return this.ZUNITC;
    }

    public final Integer getZUNITF() {
        return this.ZUNITF;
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
     * Replaces the default, and can set it to null.
     */
    public final void setZDROPBOX(String str) {
        this.ZDROPBOX = str;
    }

    public final void setZDROPBOXONE(String str) {
        this.ZDROPBOXONE = str;
    }

    public final void setZPASSCODE(String str) {
        this.ZPASSCODE = str;
    }

    public final void setZPASSWORD(String str) {
        this.ZPASSWORD = str;
    }

    public final void setZPROFILE(String str) {
        this.ZPROFILE = str;
    }

    /**
     * Accepts any String, so values other than "1" and "0" are stored unchanged.
     */
    public final void setZREMINDERS(String str) {
        this.ZREMINDERS = str;
    }

    public final void setZSYMPTOMS(String str) {
        this.ZSYMPTOMS = str;
    }

    public final void setZUNITC(Integer num) {
        this.ZUNITC = num;
    }

    public final void setZUNITF(Integer num) {
        this.ZUNITF = num;
    }

    public final void setZ_ENT(int value) {
        this.Z_ENT = value;
    }

    public final void setZ_OPT(int value) {
        this.Z_OPT = value;
    }

    /**
     * Overrides the starting key of 1 with any int, with no check made.
     */
    public final void setZ_PK(int value) {
        this.Z_PK = value;
    }
}
