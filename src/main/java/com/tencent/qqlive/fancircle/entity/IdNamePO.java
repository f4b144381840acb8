/*
 * Plain holder pairing an integer id with a name through getters and setters, with no validation.
 */
package com.tencent.qqlive.fancircle.entity;

/**
 * <h1>ID-Name模型</h1>
 */
public class IdNamePO {

	private int id;
	private String name;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	
}
