/*
 * Holds one flat record of string fields, a nullable Integer field and three int fields, with one
 * getter and one setter per field and no logic between them. Each setter stores its argument as
 * given, null included, and each getter returns the stored value unchanged. The class and all its
 * accessors are final, so this pass-through behavior can't be changed by subclassing.
 */
package com.velrevio.tempstatistics.database.entity;

public final class ZTB_SYMPTOMS {
    /**
     * All fifteen ZATTRIBUTE fields and the other String fields start as null until their setters
     * run. They are declared in text order, so ZATTRIBUTE10 to ZATTRIBUTE14 come before
     * ZATTRIBUTE2.
     */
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
    private String ZMEDS;
    private String ZPROFILENAME;
    private String ZSYMPTOM;
    /**
     * This field is a boxed Integer rather than an int, so it starts as null. Code that unboxes it
     * into an int before it is set will throw a NullPointerException.
     */
    private Integer ZSYMPTOMFLAGE;
    /**
     * Every new instance starts with Z_ENT at 9. Only setZ_ENT changes it.
     */
    private int Z_ENT = 9;
    /**
     * Every new instance starts with Z_OPT at 1, and only its setter changes it.
     */
    private int Z_OPT = 1;
    /**
     * Z_PK has no initializer, so it starts at the int default of 0 and can never be null.
     */
    private int Z_PK;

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

    public final String getZMEDS() {
        return this.ZMEDS;
    }

    public final String getZPROFILENAME() {
        return this.ZPROFILENAME;
    }

    public final String getZSYMPTOM() {
        return this.ZSYMPTOM;
    }

    /**
     * This getter can return null when the setter was never called or was given null. Callers
     * should check before comparing with ==, or before unboxing.
     */
    public final Integer getZSYMPTOMFLAGE() {
        return this.ZSYMPTOMFLAGE;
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

    public final void setZMEDS(String str) {
        this.ZMEDS = str;
    }

    public final void setZPROFILENAME(String str) {
        this.ZPROFILENAME = str;
    }

    public final void setZSYMPTOM(String str) {
        this.ZSYMPTOM = str;
    }

    /**
     * Passing null here puts the field back into its initial null state.
     */
    public final void setZSYMPTOMFLAGE(Integer num) {
        this.ZSYMPTOMFLAGE = num;
    }

    public final void setZ_ENT(int i) {
        this.Z_ENT = i;
    }

    public final void setZ_OPT(int i) {
        this.Z_OPT = i;
    }

    /**
     * No range check is made, so zero and negative values are stored as given.
     */
    public final void setZ_PK(int i) {
        this.Z_PK = i;
    }
}
