/*
 * Base model for one entry in the event diff, identified by its diff id and holding its time and
 * event name. The event name is sorted into file, account, regular share or business share
 * operations by exact matches against the constants here. The instance checks pass the stored
 * event to the static ones, and subclasses may replace them with fixed answers. Equality and
 * hashing use only the diff id.
 */
package com.jallevo.library.model;

import com.jallevo.networking.serialization.ParameterValue;

import java.io.Serializable;

public class PCDiffEntry implements Serializable {

	private static final long serialVersionUID = -3594942845448272769L;

	/**
	 * Event names are compared by exact, case-sensitive equality. Share event names end in "in" or
	 * "out" to give the direction.
	 */
	public static final String DIFF_CREATEFILE = "createfile";
	public static final String DIFF_CREATEFOLDER = "createfolder";
	public static final String DIFF_MODIFYFILE = "modifyfile";
	public static final String DIFF_DELETEFILE = "deletefile";
	public static final String DIFF_MODIFYFOLDER = "modifyfolder";
	public static final String DIFF_DELETEFOLDER = "deletefolder";

	public static final String DIFF_MODIFYUSERINFO = "modifyuserinfo";

	/**
	 * "reset" counts as an account state change, together with "modifyuserinfo", and not as a file
	 * operation.
	 */
	public static final String DIFF_RESET = "reset";

	public static final String DIFF_REQUESTSHAREIN = "requestsharein";
	public static final String DIFF_REQUESTSHAREOUT = "requestshareout";
	public static final String DIFF_DECLINEDSHAREIN = "declinedsharein";
	public static final String DIFF_DECLINEDSHAREOUT = "declinedshareout";
	public static final String DIFF_ACCEPTEDSHAREIN = "acceptedsharein";
	public static final String DIFF_ACCEPTEDSHAREOUT = "acceptedshareout";
	public static final String DIFF_REMOVESHAREIN = "removedsharein";
	public static final String DIFF_REMOVESHAREOUT = "removedshareout";
	public static final String DIFF_CANCELEDSHAREIN = "cancelledsharein";
	public static final String DIFF_CANCELEDSHAREOUT = "cancelledshareout";
	public static final String DIFF_MODIFIEDSHAREOUT = "modifiedshareout";
	public static final String DIFF_MODIFIEDSHAREIN = "modifiedsharein";
	public static final String DIFF_ESTABLISH_BS_SHAREIN = "establishbsharein";
	public static final String DIFF_ESTABLISH_BS_SHAREOUT = "establishbshareout";
	public static final String DIFF_MODIFY_BS_SHAREIN = "modifybsharein";
	public static final String DIFF_MODIFY_BS_SHAREOUT = "modifybshareout";
	public static final String DIFF_REMOVE_BS_SHAREIN = "removebsharein";
	public static final String DIFF_REMOVE_BS_SHAREOUT = "removebshareout";
	
	@ParameterValue("time")
	private long time;

	@ParameterValue("event")
	private String event;

	@ParameterValue("diffid")
	private long diffId;

	/**
	 * The no-arg constructor leaves time and diffId at 0 and event null, so the classification
	 * checks throw NullPointerException until event is set.
	 */
	@SuppressWarnings("unused")
	protected PCDiffEntry() {
	}

	public PCDiffEntry(long diffId, long time, String event) {
		this.diffId = diffId;
		this.time = time;
		this.event = event;
	}

	public long time() {
		return time;
	}

	public String eventType() {
		return event;
	}

	public long diffId() {
		return diffId;
	}

	public boolean isFileOperation() {
		return isFileOperation(event);
	}

	public boolean isAccountStateChange() {
		return isAccountStateChange(event);
	}

	public boolean isRegularShareOperation() {
		return isRegularShareOperation(event);
	}

	public boolean isBusinessShareOperation() {
		return isBusinessShareOperation(event);
	}

	/**
	 * True for any of the six create, modify or delete names for files and folders. For example,
	 * "modifyfolder" matches the modification check.
	 */
	public static boolean isFileOperation(String event) {
		return isFileCreationOperation(event) || isFileModificationOperation(event) || isFileDeletionOperation(event);
	}

	/**
	 * Unlike the modification and deletion checks, this one is public, so creation can be tested
	 * on its own.
	 */
	public static boolean isFileCreationOperation(String event) {
		return event.equals(DIFF_CREATEFILE) || event.equals(DIFF_CREATEFOLDER);
	}

	private static boolean isFileModificationOperation(String event) {
		return event.equals(DIFF_MODIFYFILE) || event.equals(DIFF_MODIFYFOLDER);
	}

	private static boolean isFileDeletionOperation(String event) {
		return event.equals(DIFF_DELETEFOLDER) || event.equals(DIFF_DELETEFILE);
	}

	/**
	 * Detect Regular share events
	 * */
	public static boolean isRegularShareOperation(String event) {
		// Accepts twelve regular share names, six incoming and six outgoing. Business share names
		// such as "modifybsharein" do not match.
		return event.equals(DIFF_REQUESTSHAREIN) || event.equals(DIFF_REQUESTSHAREOUT) || event.equals(DIFF_DECLINEDSHAREIN)
				|| event.equals(DIFF_DECLINEDSHAREOUT) || event.equals(DIFF_ACCEPTEDSHAREIN) || event.equals(DIFF_ACCEPTEDSHAREOUT)
				|| event.equals(DIFF_REMOVESHAREIN) || event.equals(DIFF_REMOVESHAREOUT) || event.equals(DIFF_CANCELEDSHAREIN)
				|| event.equals(DIFF_CANCELEDSHAREOUT) || event.equals(DIFF_MODIFIEDSHAREOUT) || event.equals(DIFF_MODIFIEDSHAREIN);
	}

	/**
	 * Detect business share events
	 * */
	public static boolean isBusinessShareOperation(String event) {
		// Accepts six business share names: establish, modify and remove, each in both directions.
		return event.equals(DIFF_ESTABLISH_BS_SHAREIN) || event.equals(DIFF_ESTABLISH_BS_SHAREOUT) || event.equals(DIFF_MODIFY_BS_SHAREOUT)
				|| event.equals(DIFF_MODIFY_BS_SHAREIN) || event.equals(DIFF_REMOVE_BS_SHAREIN) || event.equals(DIFF_REMOVE_BS_SHAREOUT);
	}

	private static boolean isAccountStateChange(String event) {
		return event.equals(DIFF_RESET) || event.equals(DIFF_MODIFYUSERINFO);
	}

	@Override
	public String toString() {
		return "PCDiffEntry{" +
				"diffId=" + diffId +
				", time=" + time +
				", event='" + event + '\'' +
				'}';
	}

	@Override
	public boolean equals(Object o) {
		// Any PCDiffEntry with the same diffId is equal, subclasses included, so a
		// FileOperationDiffEntry and a GeneralDiffEntry sharing an id compare equal.
		return this == o
				|| o instanceof PCDiffEntry
				&& diffId == ((PCDiffEntry) o).diffId;
	}

	@Override
	public int hashCode() {
		// Folds the 64-bit id by XOR-ing its two halves, which keeps it consistent with equals.
		// For example, diffId 0x100000002 gives 0x100000002 ^ 1 = 0x100000003, and its low 32 bits
		// give 3.
		return (int) (diffId ^ (diffId >>> 32));
	}
}
