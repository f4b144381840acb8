/*
 * Config rule keyed by a source string, parsed from the "sources" array.
 */
package com.tencent.qqlive.ona.web;

public class SourceItem extends ConfigItem {

	private String source;

	public void setSource(String source) {
		this.source = source;
	}
}
