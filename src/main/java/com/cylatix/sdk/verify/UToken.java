package com.cylatix.sdk.verify;

/**
 * The server's answer to a login verification; a failed one has suc false and no user.
 */
public class UToken {

	private boolean suc;
	private int userID;
	private String username;
	private String token;

	/**
	 * A failed answer: userID stays 0, and username and token stay null.
	 */
	public UToken() {
		this.suc = false;
	}

	/**
	 * Any answer that carries a user counts as a success.
	 */
	public UToken(int userID, String username, String token) {
		this.suc = true;
		this.userID = userID;
		this.username = username;
		this.token = token;
	}

	public boolean isSuc() {
		return suc;
	}

	public int getUserID() {
		return userID;
	}

	public String getUsername() {
		return username;
	}

	public String getToken() {
		return token;
	}
}
