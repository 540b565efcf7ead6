/*
 * Serializable base for records, holding a timestamp, name, summary and note set through plain
 * setters; name and summary also have getters.
 */
package z.hol.model;

import java.io.Serializable;

public abstract class TimedRecord implements Serializable {

	private long timestamp;
	private String name;
	private String summary;
	private String note = null;

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public String getName() {
		return name;
	}

	public String getSummary() {
		return summary;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

}
