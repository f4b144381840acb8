/*
 * Serializable type with no fields; only its serialization version is declared.
 */
package com.tencent.qqlive.fancircle.entity;

import java.io.Serializable;

/**
 * 进入欢迎语
 * 
 */
public class FanCircleEnterMsgPO implements Serializable {

	private static final long serialVersionUID = 1L;
}
