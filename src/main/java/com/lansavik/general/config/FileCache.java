/*
 * Stores one string in a private app file and returns it only while the file's modification time
 * is younger than the time-to-live. Writes and reads go through KeyedOutputStream and
 * KeyedInputStream wrappers with the IoUtils string helpers, so readCache must read the format
 * that writeCache wrote. I/O failures are printed and yield no data.
 */
package com.lansavik.general.config;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import z.hol.c.io.KeyedInputStream;
import z.hol.c.io.KeyedOutputStream;
import z.hol.util.IoUtils;

public class FileCache {
	private Context context;
	private String fileName;
	private long ttl;
	public FileCache(Context context, String file, long timeToLive) {
		this.context=context;
		this.fileName=file;
		this.ttl=timeToLive;
	}

	public String readIfFresh() {

		File dir = context.getFilesDir();
		File file = new File(dir, fileName);
		boolean exists = file.exists();
		if(exists){
			long mtime = file.lastModified();
			long now = System.currentTimeMillis();
			// Example: with a one-day ttl, a file written 23 hours ago is read, while one written
			// 25 hours ago gives null.
			if(now - mtime < ttl)
					return readCache();
		}
		return null;
	}


	public void writeCache(String data){
	    try {
		final FileOutputStream outs = context.openFileOutput(fileName, Context.MODE_PRIVATE);
		KeyedOutputStream kos=new KeyedOutputStream(outs);
			IoUtils.writeString(data, kos);
			kos.close();
		outs.close();
	    }
	    catch (FileNotFoundException ex) {
	        ex.printStackTrace();
	    }
	    catch (IOException ex) {
	        ex.printStackTrace();
	    }
	}
	
	
	/**
	 * Returns null when the file is absent or reading fails; unlike readIfFresh, it ignores the
	 * file's age.
	 */
	public String readCache(){
	    String data=null;
        try {
		FileInputStream ins = context.openFileInput(fileName);
		data= IoUtils.readString(new KeyedInputStream(ins), 0, null);
	    }
	    catch (FileNotFoundException ex) {
	        ex.printStackTrace();
	    }
	    catch (IOException ex) {
	        ex.printStackTrace();
	    }
	    return data;
	}

}
