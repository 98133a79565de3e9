/*
 * Holder for one Z_PRIMARYKEY row; ZMAXUtils fills its fields from a cursor.
 */
package com.velrevio.tempstatistics.utils;

public class Z_PRIMARYKEY {

	public Integer Z_ENT;

	public String Z_NAME;

	public Integer Z_SUPER;

	public Long Z_MAX;

}
