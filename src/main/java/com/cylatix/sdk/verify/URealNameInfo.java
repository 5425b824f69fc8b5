package com.cylatix.sdk.verify;

/**
 * A real-name result: its type (2 anti-addiction query, 1 a reached limit), whether the count is
 * above 0, and the count.
 */
public class URealNameInfo {

	private int type;
	private boolean result;
	private int count;

	/**
	 * Result is stored as given and not derived from count here, so the caller keeps the two in
	 * step.
	 */
	public URealNameInfo(int type, boolean result, int count) {
		this.type = type;
		this.result = result;
		this.count = count;
	}

	public int getType() {
		return type;
	}

	public boolean isResult() {
		return result;
	}

	public int getCount() {
		return count;
	}
}
