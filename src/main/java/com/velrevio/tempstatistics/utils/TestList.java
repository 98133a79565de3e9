/*
 * Declares only an empty main method; running it does nothing.
 */
package com.velrevio.tempstatistics.utils;

public class TestList {

    public static void main(String[] args) {
    }

}
