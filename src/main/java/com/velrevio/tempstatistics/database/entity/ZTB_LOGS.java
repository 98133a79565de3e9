/*
 * Mutable record for one log row: key and bookkeeping ints, a primitive currentTemp, and text
 * columns for medicine, note, position, symptoms, temperature and time. It also holds boxed
 * Integer and Float columns, a long ZDATETIME and fifteen spare ZATTRIBUTE slots. Getters and
 * setters store and return fields unchanged; getTemp is the only method that converts, turning
 * currentTemp into a double. A fresh instance has Z_ENT 3, Z_OPT 1, zero for the primitives and
 * null for every String and boxed number.
 */
package com.velrevio.tempstatistics.database.entity;

public final class ZTB_LOGS {

    private int Z_PK;
    /**
     * Defaults to 3, distinct from the 2, 4 and 5 the other entity classes start with.
     */
    private int Z_ENT = 3;
    private int Z_OPT = 1;
    /**
     * A primitive float, so it reads 0.0 rather than null before setCurrentTemp, and getTemp then
     * returns 0.0.
     */
    private float currentTemp;
    private String ZADDMEDICINEALOG;
    private String ZADDNOTE;
    private String ZATTRIBUTE;
    private String ZATTRIBUTE1;
    private String ZATTRIBUTE10;
    private String ZATTRIBUTE11;
    private String ZATTRIBUTE12;
    private String ZATTRIBUTE13;
    private String ZATTRIBUTE14;
    private String ZATTRIBUTE2;
    private String ZATTRIBUTE3;
    private String ZATTRIBUTE4;
    private String ZATTRIBUTE5;
    private String ZATTRIBUTE6;
    private String ZATTRIBUTE7;
    private String ZATTRIBUTE8;
    private String ZATTRIBUTE9;
    /**
     * Primitive long, 0 until set; this class applies no unit or time zone to it.
     */
    private long ZDATETIME;
    /**
     * ZDAYS, ZLOGSFLAGE and ZPROFILE are boxed Integers that start null; a caller that unboxes one
     * into an int before it is set gets a NullPointerException.
     */
    private Integer ZDAYS;
    private Integer ZLOGSFLAGE;
    private String ZPOSITION;
    private Integer ZPROFILE;
    private String ZSYMPTOMS;
    private String ZTEMP;
    /**
     * Boxed Float, null until set, unlike currentTemp; the two are stored independently and no
     * method here keeps them in step.
     */
    private Float ZTEMPF;
    private String ZTIMENSS;

    /**
     * Explicit no-argument constructor that leaves every field at its declared default.
     */
    public ZTB_LOGS() {
    }

    public final float getCurrentTemp() {
        return this.currentTemp;
    }

    /** The display-unit temperature (currentTemp) as the decimal it shows, e.g. 37.2. */
    public final double getTemp() {
        // Going through Float.toString yields the shortest decimal that identifies the float, so
        // 37.2f parses back as 37.2; a plain widening cast would give 37.20000076293945, the
        // float's exact binary value.
        return Double.parseDouble(Float.toString(this.currentTemp));
    }

    public final String getZADDMEDICINEALOG() {
        return this.ZADDMEDICINEALOG;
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

    public final long getZDATETIME() {
        return this.ZDATETIME;
    }

    public final Integer getZDAYS() {
        return this.ZDAYS;
    }

    public final Integer getZLOGSFLAGE() {
        return this.ZLOGSFLAGE;
    }

    public final String getZPOSITION() {
        return this.ZPOSITION;
    }

    public final Integer getZPROFILE() {
        return this.ZPROFILE;
    }

    public final String getZSYMPTOMS() {
        return this.ZSYMPTOMS;
    }

    public final String getZTEMP() {
        return this.ZTEMP;
    }

    /**
     * Can return null; a caller needing a float must check before unboxing.
     */
    public final Float getZTEMPF() {
        return this.ZTEMPF;
    }

    public final String getZTIMENSS() {
        return this.ZTIMENSS;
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

    public final void setCurrentTemp(float value) {
        this.currentTemp = value;
    }

    public final void setZADDMEDICINEALOG(String value) {
        this.ZADDMEDICINEALOG = value;
    }

    public final void setZADDNOTE(String value) {
        this.ZADDNOTE = value;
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
     * Accepts any long, including 0 and negatives, without validation.
     */
    public final void setZDATETIME(long value) {
        this.ZDATETIME = value;
    }

    public final void setZDAYS(Integer value) {
        this.ZDAYS = value;
    }

    public final void setZLOGSFLAGE(Integer value) {
        this.ZLOGSFLAGE = value;
    }

    public final void setZPOSITION(String value) {
        this.ZPOSITION = value;
    }

    /**
     * Accepts null, which puts the field back to its initial state.
     */
    public final void setZPROFILE(Integer value) {
        this.ZPROFILE = value;
    }

    public final void setZSYMPTOMS(String value) {
        this.ZSYMPTOMS = value;
    }

    public final void setZTEMP(String value) {
        this.ZTEMP = value;
    }

    public final void setZTEMPF(Float value) {
        this.ZTEMPF = value;
    }

    public final void setZTIMENSS(String value) {
        this.ZTIMENSS = value;
    }

    public final void setZ_ENT(int value) {
        this.Z_ENT = value;
    }

    public final void setZ_OPT(int value) {
        this.Z_OPT = value;
    }

    public final void setZ_PK(int value) {
        this.Z_PK = value;
    }
}
