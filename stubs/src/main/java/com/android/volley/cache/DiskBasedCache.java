// Stands in for VolleyPlus's com.android.volley.cache.DiskBasedCache: one file per entry in a folder, the least
// recently used entries dropped when the total size would pass the limit.
package com.android.volley.cache;

import com.android.volley.Cache;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class DiskBasedCache implements Cache {
	private static final int MAGIC = 0x20150306;

	private final File mRootDirectory;
	private final int mMaxCacheSizeInBytes;
	/** Sizes of the stored entries by key, least recently used first. */
	private final LinkedHashMap<String, Long> mEntries = new LinkedHashMap<>(16, .75f, true);
	private long mTotalSize;

	public DiskBasedCache(File rootDirectory, int maxCacheSizeInBytes) {
		mRootDirectory = rootDirectory;
		mMaxCacheSizeInBytes = maxCacheSizeInBytes;
	}

	/** Reads the keys and sizes of the entries already on disk. */
	@Override
	public synchronized void initialize() {
		if (!mRootDirectory.exists()) {
			mRootDirectory.mkdirs();
			return;
		}
		File[] files = mRootDirectory.listFiles();
		if (files == null)
			return;
		for (File file : files) {
			if (!file.isFile())
				continue;
			try (DataInputStream in = open(file)) {
				record(in.readUTF(), file.length());
			} catch (IOException e) {
				file.delete();
			}
		}
	}

	@Override
	public synchronized Entry get(String key) {
		File file = getFileForKey(key);
		if (!file.exists())
			return null;
		try (DataInputStream in = open(file)) {
			if (!key.equals(in.readUTF()))
				return null;
			Entry entry = new Entry();
			entry.serverDate = in.readLong();
			entry.ttl = in.readLong();
			int headerCount = in.readInt();
			Map<String, String> headers = new HashMap<>();
			for (int i = 0; i < headerCount; i++)
				headers.put(in.readUTF(), in.readUTF());
			entry.responseHeaders = headers;
			entry.data = new byte[in.readInt()];
			in.readFully(entry.data);
			mEntries.get(key);
			return entry;
		} catch (IOException e) {
			remove(key);
			return null;
		}
	}

	@Override
	public synchronized void put(String key, Entry entry) {
		pruneIfNeeded(entry.data.length);
		File file = getFileForKey(key);
		try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)))) {
			// Only the magic number, key, serverDate, ttl, headers and data are written; Volley's
			// own cache file also keeps the ETag, soft TTL and last-modified time.
			out.writeInt(MAGIC);
			out.writeUTF(key);
			out.writeLong(entry.serverDate);
			out.writeLong(entry.ttl);
			out.writeInt(entry.responseHeaders.size());
			for (Map.Entry<String, String> header : entry.responseHeaders.entrySet()) {
				out.writeUTF(header.getKey());
				out.writeUTF(header.getValue());
			}
			out.writeInt(entry.data.length);
			out.write(entry.data);
		} catch (IOException e) {
			file.delete();
			return;
		}
		record(key, file.length());
	}

	public synchronized void remove(String key) {
		getFileForKey(key).delete();
		Long size = mEntries.remove(key);
		if (size != null)
			mTotalSize -= size;
	}

	@Override
	public synchronized void clear() {
		File[] files = mRootDirectory.listFiles();
		if (files != null) {
			for (File file : files)
				file.delete();
		}
		mEntries.clear();
		mTotalSize = 0;
	}

	private void record(String key, long size) {
		Long old = mEntries.put(key, size);
		mTotalSize += size - (old != null ? old : 0);
	}

	/** Drops least recently used entries until the new data fits in 90% of the limit. */
	private void pruneIfNeeded(int neededSpace) {
		if (mTotalSize + neededSpace < mMaxCacheSizeInBytes)
			return;
		Iterator<Map.Entry<String, Long>> iterator = mEntries.entrySet().iterator();
		while (iterator.hasNext() && mTotalSize + neededSpace >= mMaxCacheSizeInBytes * 0.9f) {
			Map.Entry<String, Long> oldest = iterator.next();
			getFileForKey(oldest.getKey()).delete();
			mTotalSize -= oldest.getValue();
			iterator.remove();
		}
	}

	private DataInputStream open(File file) throws IOException {
		DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
		if (in.readInt() != MAGIC) {
			in.close();
			throw new IOException("Not a cache file: " + file);
		}
		return in;
	}

	private File getFileForKey(String key) {
		int half = key.length() / 2;
		return new File(mRootDirectory, Integer.toHexString(key.substring(0, half).hashCode())
				+ Integer.toHexString(key.substring(half).hashCode()));
	}
}
