/*
 * Holds one saved or incoming VPP entry; seq orders entries newest-first.
 */
package com.tencent.qqlive.services.push;

class VppItem {
	
	String vppId;
	String vppNick;
	String vppUpdateVideoName;
	int vppUpdateNumber;
	
	int seq;
}
