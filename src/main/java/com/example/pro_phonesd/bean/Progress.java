/*
 * Serializable record of progress flags, one boolean per step plus the int per, all held in
 * private fields with plain accessors. The no-argument constructor leaves every flag false and per
 * at 0. The four-argument constructor sets only identity, job, contact and zhima, so the other
 * flags start false.
 */
package com.example.pro_phonesd.bean;

import java.io.Serializable;

public class Progress implements Serializable{
	
	private boolean identity; 
	private boolean job; 
	private boolean contact; 
	private boolean zhima; 
	private boolean zhifubao; 
	/**
	 * No range is enforced on per; the setter stores any int, including negatives, as given.
	 */
	private int per;
	private boolean jiedaibao;
	private boolean extreme;
	/**
	 * 运营商是否通过
	 */
	private boolean yys;
	/**
	 * yysmust and speedmust are stored apart from yys and speed, and nothing here ties a must flag
	 * to its matching flag, so callers must set each of the pair themselves.
	 */
	private boolean yysmust;
	private boolean speed;
	private boolean speedmust;
	
	public Progress()
	{
		
	}
	public Progress(boolean identity, boolean job, boolean contact, boolean zhima) {
		this.identity = identity;
		this.job = job;
		this.contact = contact;
		this.zhima = zhima;
	}
	public boolean isIdentity() {
		return identity;
	}
	public void setIdentity(boolean identity) {
		this.identity = identity;
	}
	public boolean isJob() {
		return job;
	}
	public void setJob(boolean job) {
		this.job = job;
	}
	public boolean isContact() {
		return contact;
	}
	public void setContact(boolean contact) {
		this.contact = contact;
	}
	public boolean isZhima() {
		return zhima;
	}
	public void setZhima(boolean zhima) {
		this.zhima = zhima;
	}
	public boolean isZhifubao() {
		return zhifubao;
	}
	public void setZhifubao(boolean zhifubao) {
		this.zhifubao = zhifubao;
	}
	public int getPer() {
		return per;
	}
	public void setPer(int per) {
		this.per = per;
	}
	public boolean isJiedaibao() {
		return jiedaibao;
	}
	public void setJiedaibao(boolean jiedaibao) {
		this.jiedaibao = jiedaibao;
	}
	public boolean isExtreme() {
		return extreme;
	}
	public void setExtreme(boolean extreme) {
		this.extreme = extreme;
	}
	public boolean isYys() {
		return yys;
	}
	public void setYys(boolean yys) {
		this.yys = yys;
	}
	public boolean isYysmust() {
		return yysmust;
	}
	public void setYysmust(boolean yysmust) {
		this.yysmust = yysmust;
	}
	public boolean isSpeed() {
		return speed;
	}
	public void setSpeed(boolean speed) {
		this.speed = speed;
	}
	public boolean isSpeedmust() {
		return speedmust;
	}
	public void setSpeedmust(boolean speedmust) {
		this.speedmust = speedmust;
	}
	
	
}
