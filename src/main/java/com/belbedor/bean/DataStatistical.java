/*
 * Sport, sleep and diet ints for one date. With getters only, the values stay 0 and null unless a
 * reflection-based parser fills the fields.
 */
package com.belbedor.bean;

import java.io.Serializable;
import java.util.Date;

public class DataStatistical implements Serializable {

	private static final long serialVersionUID = 1L;

	private Date itemDate;
	private int sport;
	private int sleep;
	private int diet;

	public Date getItemDate() {
		return itemDate;
	}

	public int getSport() {
		return sport;
	}

	public int getSleep() {
		return sleep;
	}

	public int getDiet() {
		return diet;
	}
}
