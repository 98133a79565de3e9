/*
 * Mutable record for one medicine-unit row: a key, two bookkeeping ints, fourteen spare ZATTRIBUTE
 * text slots and the ZMEDISUNIT text. Its final getters and setters return and store each field
 * unchanged, with no validation. A fresh instance has Z_PK 0, Z_ENT 5, Z_OPT 1 and every String
 * null.
 */
package com.velrevio.tempstatistics.database.entity;

public final class ZTB_MEDISUNIT {
    private int Z_PK;
    /**
     * Defaults to 5, distinct from the 2, 3 and 4 of the other entity classes in this package.
     */
    private int Z_ENT = 5;
    private int Z_OPT = 1;
    private String ZATTRIBUTE;
    private String ZATTRIBUTE1;
    private String ZATTRIBUTE10;
    private String ZATTRIBUTE11;
    private String ZATTRIBUTE12;
    private String ZATTRIBUTE13;
    private String ZATTRIBUTE2;
    private String ZATTRIBUTE3;
    private String ZATTRIBUTE4;
    private String ZATTRIBUTE5;
    private String ZATTRIBUTE6;
    private String ZATTRIBUTE7;
    private String ZATTRIBUTE8;
    private String ZATTRIBUTE9;
    /**
     * The only named text column besides the spare slots; it stays null until setZMEDISUNIT runs.
     */
    private String ZMEDISUNIT;

    /**
     * Explicit no-argument constructor; all fields keep their declared defaults.
     */
    public ZTB_MEDISUNIT() {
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
     * Returns the stored text as is, including null or an empty string.
     */
    public final String getZMEDISUNIT() {
        return this.ZMEDISUNIT;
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

    /**
     * Accepts null or any string, with no trimming or duplicate check.
     */
    public final void setZMEDISUNIT(String value) {
        this.ZMEDISUNIT = value;
    }

    /**
     * Replaces the default 5 with any int, so setting 2, 3 or 4 leaves this instance with the same
     * Z_ENT as another entity class.
     */
    public final void setZ_ENT(int value) {
        this.Z_ENT = value;
    }

    public final void setZ_OPT(int value) {
        this.Z_OPT = value;
    }

    /**
     * Until this is called, Z_PK is 0 for every new instance.
     */
    public final void setZ_PK(int value) {
        this.Z_PK = value;
    }
}
