/*
 * Stores text values as files in one directory, one file per key named by the key's hashCode, and
 * keeps the directory under a byte limit and a file-count limit by deleting the file with the
 * oldest recorded use time. The inner store shares atomic totals and a synchronized map from file
 * to last write or read time, seeded by a background scan of existing files. put deletes the key's
 * old file, writes the text and records it; getAsString refreshes the use time, reads the file
 * and, when a start-time and lifetime header has run out, removes it and returns null.
 */
package com.selvevex.selvevex.service;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class DataCache {


     public class FileCacheStore {

         final AtomicLong totalSize;                 //缓存大小
        final AtomicInteger fileCount;              //缓存文件数量
        /**
         * Holds every tracked file with its last write or read time in milliseconds; evictOldest
         * deletes the entry with the smallest value.
         */
        final Map<File, Long> timestamps = Collections.synchronizedMap(new HashMap<File,Long>());
         protected File cacheDir;                    //缓存目录
         /**
          * Kept so removeFile can join it before changing the totals.
          */
         private Thread scan;                        //统计已有文件的线程

         private final long sizeLimit;               //缓存大小上限
        private final int countLimit;               //缓存文件数量上限

         private FileCacheStore(File cacheDir, long sizeLimit, int countLimit) {
             this.cacheDir = cacheDir;
            this.sizeLimit = sizeLimit; //缓存大小
            this.countLimit = countLimit; //缓存计数
            totalSize = new AtomicLong();
            fileCount = new AtomicInteger();
            // The scan runs on its own thread, so both counters stay zero until it sets them;
            // removeFile waits for it, so no put or remove changes them before that.
            startScan();

        }


        // 在后台线程中统计已有缓存文件的大小和数量
        private void startScan() {
            (scan = new Thread(new Runnable() {
                public void run() {

                    File[] files = cacheDir.listFiles();
                    // listFiles gives null when the directory cannot be listed; the totals then
                    // stay zero.
                    if (files == null) {
                        return;
                    }
                    int size = 0;
                    int count = 0;
                    for (File file : files) {
                        size += fileSize(file);
                        count += 1;
                        // Existing files get their on-disk modified time, so they join the
                        // eviction order by age.
                        timestamps.put(file, file.lastModified());
                    }
                    totalSize.set(size);
                    fileCount.set(count);
                }
            })).start();

        }


        /**
         * Called after a file is written: evicts until one more file fits the count limit, then
         * until its length fits the size limit, then counts it and stamps it with the current
         * time.
         */
        private void recordFile(File file) {
            int curFileCount = fileCount.get();
            // Example with countLimit 3 and three tracked files: 3 + 1 > 3 evicts one file, the
            // count drops to 2, the loop ends and the next line brings it back to 3.
            while (curFileCount + 1 > countLimit) {
                long freedSize = evictOldest();  //释放最久的文件
                totalSize.addAndGet(-freedSize);  //总缓存大小减少
                curFileCount = fileCount.addAndGet(-1); //文件总数减少
            }
            fileCount.addAndGet(1); //新文件加入使得缓存文件总数加1
            long curTotalSize = totalSize.get(); //取得缓存总大小
            long curFileSize = fileSize(file); //取得当前文件大小
            // Example with sizeLimit 100, a total of 80 and a new file of 30: 110 exceeds 100, so
            // the oldest file, say 20 bytes, goes and the total becomes 60; 90 fits, and the total
            // ends at 90.
            while (curTotalSize + curFileSize > sizeLimit) {
                long freedSize = evictOldest(); //释放最久的文件 得到释放的大小
                curTotalSize = totalSize.addAndGet(-freedSize);  //减少总缓存大小
            }
            totalSize.addAndGet(curFileSize);  //放入新文件的时候增加总缓存大小
            Long t = System.currentTimeMillis();//时间
            // The disk time matches the map, so a later scan of the directory rebuilds the same
            // order.
            file.setLastModified(t);   //为当前文件设置修改时间
            timestamps.put(file, t);   //放入timestamps
        }


        /**
         * Called on every read, so a read counts as use for eviction.
         */
        private File touchFile(String fileName) {
            File file = getFile(fileName);
            Long t = System.currentTimeMillis();
            file.setLastModified(t);  //修改文件的时间
            timestamps.put(file, t);  //记录文件的访问时间
            return file; //返回文件
        }


        private File getFile(String fileName) {
            // Example: key "a" has hashCode 97, so it is stored in a file named "97"; keys with
            // equal hash codes share one file.
            return new File(cacheDir, "" + fileName.hashCode());   //以键的哈希值作为文件名
        }


        private boolean removeFile(String fileName) {
            try {
                // Waits for the scan so its set calls cannot overwrite changes made here; an
                // interrupt is restored on the thread and the removal goes ahead.
                scan.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // Returns File.delete's result, so the result is false when no file exists for the
            // key; a deleted file leaves the totals and the eviction order.
            File file = getFile(fileName);
            // Read before deleting, since a deleted file reports length 0.
            long size = fileSize(file);
            if (!file.delete()) {
                return false;
            }
            totalSize.addAndGet(-size);
            fileCount.addAndGet(-1);
            timestamps.remove(file);
            return true;
        }


        // 删除最久未使用的文件，返回释放的大小
        private long evictOldest() {
            long fileSize = 0;
            if (timestamps.isEmpty()) {
                return fileSize;
            }
            Set<Map.Entry<File, Long>> allFiles = timestamps.entrySet();
            // Iterating a synchronized map's view needs the map's own lock, which also keeps other
            // threads from changing it during the search.
            synchronized (timestamps) {
                File oldestFile = null;
                long oldestTime = 0;
                for (Map.Entry<File, Long> entry : allFiles) {
                    if (oldestFile == null) {
                        oldestFile = entry.getKey();
                        oldestTime = entry.getValue();
                    } else {
                        Long time = entry.getValue();
                        if (time < oldestTime) {
                            oldestTime = time;
                            oldestFile = entry.getKey();
                        }
                    }
                }
                fileSize = fileSize(oldestFile);
                // A read of a missing key leaves an entry whose file does not exist; it goes too.
                oldestFile.delete();
                timestamps.remove(oldestFile);
            }
            return fileSize;
        }

        private long fileSize(File f) {
            return f.length();
        }
    }


    /**
     * One instance per directory path in each process, keyed by the absolute path plus "_" and the
     * process id.
     */
    private static Map<String, DataCache> instances = new HashMap<String, DataCache>();

    public static DataCache getInstance(Context ctx) {
        return getInstance(ctx, "ACache");
    }

    private FileCacheStore diskCache;

    public static DataCache getInstance(Context ctx, String cacheName) {
        File f = new File(ctx.getCacheDir(), cacheName);
        // Size limit of 50,000,000 bytes; Integer.MAX_VALUE leaves the file count in effect
        // unlimited.
        return getInstance(f, 50 * 1000 * 1000, Integer.MAX_VALUE);
    }

    public static DataCache getInstance(File cacheDir, long maxSize, int maxCount) {
        DataCache manager = instances.get(cacheDir.getAbsoluteFile() + processKey());
        if (manager == null) {
            manager = new DataCache(cacheDir, maxSize, maxCount);
            instances.put(cacheDir.getAbsolutePath() + processKey(), manager);
        }
        return manager;
    }

    private static String processKey() {
        return "_" + android.os.Process.myPid();
    }

    private DataCache(File cacheDir, long maxSize, int maxCount) {
        // The directory must exist or be creatable; otherwise construction throws before any scan
        // starts.
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            throw new RuntimeException("can't make dirs in " + cacheDir.getAbsolutePath());
        }
        this.diskCache = new FileCacheStore(cacheDir, maxSize, maxCount);
    }

    /**
     * 将内容写入指定K-V的文本文件中
     */
    public void put(String fileName, String value) {
        // The key's earlier file leaves the totals first, so the new one is counted once.
        diskCache.removeFile(fileName);
        File file = diskCache.getFile(fileName);

        BufferedWriter out = null;
        try {
            // The value is written exactly as given, with the platform default charset; no expiry
            // header is added, so only text the caller prefixes with one can expire.
            out = new BufferedWriter(new FileWriter(file), 1024);
            out.write(value);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Runs in finally, so the file is counted even after a failed write, with whatever
            // length it then has.
            diskCache.recordFile(file);
        }
    }

    /**
     * 读取key-V中的文本内容
     */

    public String getAsString(String fileName) {
        // Stays null when the file is missing, when reading throws, or when the value has expired.
        String line = null;
        File file = diskCache.touchFile(fileName);
        if (file.exists()) {
            BufferedReader br = null;
            try {
                br = new BufferedReader(new FileReader(file));
                String text = "";
                char[] chunk = new char[1024];
                int n;
                while ((n = br.read(chunk)) != -1) {
                    text += new String(chunk, 0, n);
                }

                // Text without a valid header is never treated as expired and is returned whole.
                if (ExpiryCodec.isExpired(text)) {
                    if (br != null) {
                        try {
                            br.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    remove(fileName);
                    return null;
                }
                line = ExpiryCodec.getValue(text);


            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return line;
    }

    /**
     * 删除key-V中数据集
     */
    public boolean remove(String key) {
        return diskCache.removeFile(key);
    }

    // 解析带过期时间头部的缓存内容
    private static class ExpiryCodec {


        private static boolean isExpired(String text) {
            return isExpired(text.getBytes());
        }

        private static String getValue(String str) {
            // Strips the header and its space when present. Example: "0000000001000-60 hi there"
            // has its first space at index 16, so the result is "hi there"; text without a valid
            // header comes back unchanged.
            return (null != str && hasValidHeader(str.getBytes())) ? str.substring(str.indexOf(' ') + 1, str.length()) : str;
        }

        private static boolean isExpired(byte[] str) {
            boolean b = false;
            String[] timeDur = splitHeader(str);
            if (null != timeDur && timeDur.length == 2) {
                String time = timeDur[0];
                while (time.startsWith("0")) {
                    time = time.substring(1, time.length());
                }

                Long timeL = Long.valueOf(time);
                Long durL = Long.valueOf(timeDur[1]);
                // The first part is a start time in milliseconds and the second a lifetime in
                // seconds. Example: header "0000000001000-60" gives 1000 and 60, so the value
                // expires once the clock passes 1000 + 60 * 1000 = 61000 ms.
                if (System.currentTimeMillis() > timeL + durL * 1000) {
                    b = true;
                }
            }
            return b;
        }

        private static boolean hasValidHeader(byte[] str) {
            // The header bytes must be single-byte characters, because byte index 13 must match
            // the '-' position in the string. The first space must come after index 14, so there
            // is at least one lifetime digit, and the header before it is digits only.
            return str != null && str.length > 15 && str[13] == '-' && indexOf(str, ' ') > 14
                    && new String(str, 0, indexOf(str, ' ')).matches("\\d{13}-\\d+");
        }

        private static String[] splitHeader(byte[] strWithHeader) {
            if (!hasValidHeader(strWithHeader)) {
                return null;
            }
            int headerOriginalLength = indexOf(strWithHeader, ' ');

            // Bytes 0 to 12 are the 13-digit start time; bytes from 14 up to the space are the
            // lifetime, skipping the '-' at 13.
            String originalExpire = new String(copyRange(strWithHeader, 0, 13));
            String originalLeftSecond = new String(copyRange(strWithHeader, 14, headerOriginalLength));
            return new String[]{originalExpire, originalLeftSecond};
        }

        /**
         * Returns the index of the first byte equal to the token, or -1; the token is compared as
         * a byte value, so only single-byte characters match.
         */
        private static int indexOf(byte[] input, char token) {
            for (int i = 0; i < input.length; i++) {
                if (input[i] == token) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * Copies bytes from 'from' up to 'to', exclusive; when 'to' runs past the input the tail
         * of the copy stays zero, and a reversed range throws.
         */
        private static byte[] copyRange(byte[] input, int from, int to) {
            int size = to - from;
            if (size < 0) {
                throw new IllegalArgumentException(from + " > " + to);
            }
            byte[] copy = new byte[size];
            System.arraycopy(input, from, copy, 0, Math.min(input.length - from, size));
            return copy;
        }
    }

}
