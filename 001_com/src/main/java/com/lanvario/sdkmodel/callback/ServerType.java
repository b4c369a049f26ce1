/*
 * Server environments; toString returns the label, and the order of NetUtils.serverTypes picks the
 * URL column.
 */
package com.lanvario.sdkmodel.callback;

public enum ServerType {
	OffLine("线下"), SandBox("沙箱"), OnlineSandBox("线上沙箱"), OnLine("线上");

	private String label;

	ServerType(String label) {
		this.label = label;
	}

	@Override
	public String toString() {
		return String.valueOf(this.label);
	}
}
