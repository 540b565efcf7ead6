/*
 * Serializable record that adds title, address, path, token, rank and flags to the fields
 * inherited from TimedRecord; lastSeen starts at -1.
 */
package z.hol.model;

import java.io.Serializable;

public class DetailedRecord extends TimedRecord implements Serializable {
	protected String title;
	protected String address;
	protected String path;
	protected String token;
	protected long rank;
	private int flags;
	private long lastSeen = -1;

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public String getAddress() {
		return address;
	}

	/**
	 * The int argument is widened into the long rank field.
	 */
	public void setRank(int rank) {
		this.rank = rank;
	}

	public String getToken() {
		return token;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
