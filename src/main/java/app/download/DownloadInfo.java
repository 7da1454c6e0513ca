/*
 * Holds one download segment record that ORMLite maps to the DownloadInfo table: a start and end
 * position, the thread handling it, how far it has got, and the source URL. Only progress has a
 * setter.
 */
package app.download;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import app.StringDecryptor;

@DatabaseTable(tableName = "DownloadInfo")
public class DownloadInfo {
	/**
	 * ORMLite needs this no-argument constructor to build instances from rows.
	 */
	public DownloadInfo(){
		
	}
	/**
	 * The database generates this key when the row is inserted.
	 */
	@DatabaseField(generatedId = true)
	public int id = -1;
	@DatabaseField
    public int start;
	@DatabaseField
    public int end;
	@DatabaseField
    public int threadId;
	@DatabaseField
    public int progress;
	@DatabaseField
	public String url;
	
	public DownloadInfo(int start, int end, int threadId, int progress, String url){
		this.start = start;
		this.end = end;
		this.threadId = threadId;
		this.progress = progress;
		this.url = url;
	}

	public int getProgress() {
		return progress;
	}

	public int getThreadId() {
		return threadId;
	}

	public int getEnd() {
		return end;
	}

	public int getStart() {
		return start;
	}

	public String getUrl() {
		return url;
	}
	
	public void setProgress(int progress) {
		this.progress = progress;
	}
	
	@Override
	public String toString() {
		// Joins start, end, threadId and progress with fixed labels between them.
		return StringDecryptor.decrypt("") + start + StringDecryptor.decrypt("") + end + StringDecryptor.decrypt("") + threadId + StringDecryptor.decrypt("") + progress + StringDecryptor.decrypt("");
	}
}
