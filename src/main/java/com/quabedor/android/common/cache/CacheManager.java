/*
 * Keeps files in one cache directory on disk and bitmaps in an in-memory map, all through one
 * shared instance from getInstance. setCachePath must run first. It tries a "cache" folder under a
 * subdirectory of external storage and falls back to the app's internal cache directory. Every
 * path method then joins mCachePath with a file name. Keys passed to store, storeByteArray,
 * retrieve and the image methods become file names through encodeString. Before writing, the store
 * methods compare the data size with free space and delete the oldest files by modification time;
 * checkConstaints applies the count and size limits the same way.
 */
package com.quabedor.android.common.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.StatFs;

import com.quabedor.android.common.codec.Base64;
import com.quabedor.android.common.io.IOUtil;

import fr.solnera.android.core.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

public class CacheManager {
    private static final String TAG              = "CacheManager";
    /**
     * The trailing separator makes the external mCachePath end with a separator, so file names can
     * be appended directly.
     */
    public static final String  CACHE_DIR_NAME   = "cache" + File.separator;
    public static final int     INTERNAL_CACHE_DIRECTORY    = 0;
    public static final int     INTERNAL_DATA_DIRECTORY  = 1;
    public static final int     EXTERNAL_CACHE_DIRECTORY   = 2;
    /**
     * Read once when the class loads; since it is public and static, any code can replace the root
     * that getExternalDir returns.
     */
    public static File          extStorageDir       = Environment.getExternalStorageDirectory();
    private static final int    BASE64              = 0;
    private static final int    HASHCODE            = 1;
    private static final int    MD5                 = 2;
    /**
     * Chooses the branch of encodeString; with MD5 every key becomes a 32-character hexadecimal
     * name, two characters for each of the 16 digest bytes.
     */
    private static int          sEncoder            = MD5;
    /**
     * Created on the first getInstance call; the Context from that call is the one kept for the
     * life of the instance.
     */
    private static CacheManager instance            = null;
    Context                     mContext            = null;
    /**
     * Absolute directory path ending with a separator, or null until setCachePath succeeds;
     * getCachePath throws while it is null.
     */
    String                      mCachePath          = null;
    /**
     * Limit in kilobytes of 1024 bytes; -1 disables it, while 0 counts as a limit because the
     * check is for values above -1.
     */
    int                         mCacheMaxKoSize     = -1;
    int                         mCacheMaxValidDurationDays          = -1;
    /**
     * Maximum number of entries kept by checkConstaints; -1 disables it, like the other limits.
     */
    int                         mCacheMaxFile       = -1;
    /**
     * Keys are already encoded by encodeString, so storeImage and retrieveImage must both encode
     * the same way; these bitmaps stay in memory and are never written to disk.
     */
    private final HashMap<String, Bitmap> imagesCached=new HashMap();

    /**
     * Later calls return the first instance and ignore their context argument.
     */
    public static CacheManager getInstance(Context context){
        if(instance==null)
            instance=new CacheManager(context);
        return instance;
    }
    private CacheManager(Context context){
        mContext=context;
    }
    public File getInternalCacheDir(){
        if(mContext!=null)
            return mContext.getCacheDir();
        return null;
    }
    public File getInternalDataDir(){
        if(mContext!=null)
            return mContext.getFilesDir();
        return null;
    }
    public File getExternalDir(){
        return extStorageDir;
    }
    /**
     * Builds root/subDirectory/cache/ and creates any missing parents; it succeeds only if the
     * result is an existing, writable directory, so the ignored mkdirs result does not matter.
     */
    private boolean setExternalCacheDirectory(String subDirectory){
        File cachePath=getExternalDir();
        if(cachePath!=null && subDirectory!=null){
            File cacheFolder=new File(cachePath.getAbsolutePath()+File.separator+ subDirectory +File.separator+ CACHE_DIR_NAME);
            cacheFolder.mkdirs();
            if(cacheFolder.exists()&&cacheFolder.isDirectory()&&cacheFolder.canWrite()){
                mCachePath=cachePath.getAbsolutePath()+File.separator+ subDirectory +File.separator+ CACHE_DIR_NAME;
                return true;
            }
        }
        return false;
    }
    /**
     * The internal directory is not created here; it must already exist and be writable, and a
     * trailing separator is added to match the external layout.
     */
    private boolean setInternalCacheDirectory(){
        File cachePath=getInternalCacheDir();
        if(cachePath!=null && cachePath.exists() && cachePath.isDirectory() && cachePath.canWrite()){
            mCachePath=cachePath.getAbsolutePath()+File.separator;
            return true;
        }
        return false;
    }
    /**
     * If both attempts fail, mCachePath keeps its previous value, which is null on the first call,
     * so getCachePath keeps throwing.
     */
    public void setCachePath(String subDirectory){
        if(!setExternalCacheDirectory(subDirectory))  //if SDCard not defined or not able to write cache in it, using internal folder
            setInternalCacheDirectory();
    }
    public String getCachePath() throws Exception{
        if(mCachePath!=null)
            return mCachePath;
        else{
            throw new Exception("A path for cache must be defined ! You must invoke setCachePath method before");
        }
    }
    public File getCacheDir() throws Exception{
        return new File(getCachePath());
    }
    public void setCacheMaxKoSize(int maxKoSize){
        mCacheMaxKoSize=maxKoSize;
    }
    public boolean isCacheMaxKoSizeConstraint(){
        return (mCacheMaxKoSize>-1);
    }
    public void setCacheMaxValidDurationDays(int maxValidDurationDays){
        mCacheMaxValidDurationDays=maxValidDurationDays;
    }
    public boolean isCacheMaxValidDurationDaysConstraint(){
        return mCacheMaxValidDurationDays>-1;
    }
    public void setCacheMaxFile(int maxFile){
        mCacheMaxFile=maxFile;
    }
    public boolean isCacheMaxFileConstraint(){
        return (mCacheMaxFile>-1);
    }
    /**
     * Returns null, not an empty array, when the path is unset, the folder is unreadable, or
     * listing fails; the exception is logged, not rethrown.
     */
    public File[] getFilesInCache(){
        File[] files=null;
        try{
            String cachePath=getCachePath();
            if(cachePath!=null){
                File cacheFolder=new File(cachePath);
                if(cacheFolder.isDirectory() && cacheFolder.canRead()){
                    files=cacheFolder.listFiles();
                }
            }
        }
        catch (Exception e){
            Log.e(TAG, "getFilesInCache Exception", e);
        }
        return files;
    }
    /**
     * Compares the raw name, so entries written by store must be looked up by their encoded name.
     */
    public boolean isFileNameInCache(String pFileName){
        File[] files=getFilesInCache();
        if(files==null)
            return false;
        for(int i = 0; i< files.length; i++){
            if(files[i].getName().equals(pFileName))
                return true;
        }
        return false;
    }
    /**
     * The name is appended without encoding, so callers pass the name as it appears on disk.
     */
    public boolean exists(String filenameInCache) throws Exception{
        if(filenameInCache!=null)
            return (new File(getCachePath() + filenameInCache)).exists();
        return false;
    }
    /**
     * Builds the path even if no such file exists; this throws through getCachePath when no cache
     * path is set.
     */
    public File getFile(String filenameInCache) throws Exception{
        if(filenameInCache!=null)
            return new File(getCachePath() + filenameInCache);
        return null;
    }
    public File getFileIfExists(String filenameInCache) throws Exception{
        File f=null;
        if(filenameInCache!=null)
            f=getFile(filenameInCache);
        if(f!=null && f.exists())
            return f;
        return null;
    }
    public String getFullFilename(String filenameInCache) throws Exception{
        if(filenameInCache!=null) {
            File f = getFile(filenameInCache);
            if(f!=null)
                return f.getAbsolutePath();
        }
        return null;
    }
    public String getFullFilenameIfExists(String filenameInCache) throws Exception{
        if(filenameInCache!=null){
            File f=getFile(filenameInCache);
            if(f!=null && f.exists())
                return f.getAbsolutePath();
        }
        return null;
    }
    /**
     * Returns false for a null name, and also when delete fails, which includes a file that is
     * already absent.
     */
    public boolean remove(String filenameInCache) throws Exception{
        if(filenameInCache!=null){
            File f=getFile(filenameInCache);
            if(f!=null)
                return f.delete();
        }
        return false;
    }
    /**
     * Adds the lengths of top-level entries in bytes, then divides by 1024 as an integer, so 1500
     * bytes reports 1; -1 means the directory is unset or unusable.
     */
    public long getCacheSize(){
        if(mCachePath!=null){
            File cache=new File(mCachePath);
            if(cache.exists() && cache.canRead() && cache.isDirectory()){
                long size=0;
                File[] files=cache.listFiles();
                for(int i=0;i<files.length;i++){
                    size+=files[i].length(); //length of file in octet
                }
                size/=1024; //length of file in Ko
                return size;
            }
        }
        return -1;
    }
    /**
     * Returns 0, not -1, when the directory is unusable; listFiles counts subdirectories as well
     * as files.
     */
    public int getCacheFilesCount(){
        int count = 0;
        if(mCachePath != null){
            File cache = new File(mCachePath);

            if(cache.exists() && cache.canRead() && cache.isDirectory()){
                count = cache.listFiles().length;
            }
        }
        return count;
    }
    /**
     * Free space covers the whole volume, read in kilobytes and turned back into bytes. On a
     * shortfall it evicts twice the gap: a 10,000-byte file with 4,096 bytes free calls
     * cleanBySize(11,808). If free space cannot be read, -1 becomes -1024 here, which is below any
     * length and so triggers eviction.
     */
    public void store(String pFileNameInCache, File pInputFile) throws Exception{
        if(pFileNameInCache!=null && pInputFile!=null){
            pFileNameInCache=encodeString(pFileNameInCache);
            String finalFileNameInCache=getCachePath() + pFileNameInCache;
            long cacheRemainingMem=getCacheAvailableSpace()*1024L; //in octet
            if(cacheRemainingMem<pInputFile.length()){
                cleanBySize(2 * (pInputFile.length() - cacheRemainingMem));
            }
            IOUtil.copyFile(pInputFile.getAbsolutePath(), finalFileNameInCache);
        }
    }
    /**
     * Unlike the other overload, value is used as the file name without encoding; null or empty
     * values store nothing.
     */
    public void store(File pInputFile, String value) throws Exception{
        if(pInputFile!=null && value!=null && value.length()>0){
            String finalFileNameInCache=getCachePath() + value;
            long cacheRemainingMem=getCacheAvailableSpace()*1024L; //in octet
            if(cacheRemainingMem<pInputFile.length()){
                cleanBySize(2 * (pInputFile.length() - cacheRemainingMem));
            }
            IOUtil.copyFile(pInputFile.getAbsolutePath(), finalFileNameInCache);
        }
    }
    /**
     * Tries value as a literal file name first, then the encoded key, so it finds entries written
     * by either store overload.
     */
    public File retrieve(String pFileNameInCache, String value) throws Exception{
        File existingFile=null;
        if(value!=null && value.length()>0){
            existingFile=getFileIfExists(value);
        }
        if(pFileNameInCache!=null && existingFile==null)
            existingFile=getFileIfExists(encodeString(pFileNameInCache));
        return existingFile;
    }
    /**
     * HashMap.put replaces any bitmap already stored under the same encoded key.
     */
    public void storeImage(String pFileNameInCache, Bitmap pInputBitmap){
        if(pFileNameInCache!=null && pInputBitmap!=null) {
            pFileNameInCache = encodeString(pFileNameInCache);
            imagesCached.put(pFileNameInCache,pInputBitmap);
        }
    }
    public Bitmap retrieveImage(String pFileNameInCache){
        if(pFileNameInCache!=null) {
            pFileNameInCache = encodeString(pFileNameInCache);
            // Returns null both when the key is absent and when it maps to null.
            if(imagesCached.containsKey(pFileNameInCache) && imagesCached.get(pFileNameInCache)!=null)
                return imagesCached.get(pFileNameInCache);
        }
        return null;
    }
    /**
     * Deletes each listed entry, then the directory itself; the result is true only if the
     * directory delete succeeds, and mCachePath is left unchanged either way.
     */
    public boolean purge(){
        boolean bPurged=false;
        if(mCachePath!=null){
            File cache=new File(mCachePath);
            if(cache.exists() && cache.canWrite() && cache.isDirectory()){
                File[] files=cache.listFiles();
                for(int i=0;i<files.length;i++)
                    files[i].delete();
                bPurged=cache.delete();
            }
        }
        return bPurged;
    }
    /**
     * Takes a full path, not a cache-relative name, and deletes only regular files.
     */
    public static boolean removeFile(String filename){
        if(filename!=null){
            File file=new File(filename);
            if(file.exists() && file.isFile())
                return file.delete();
        }
        return false;
    }
    /**
     * Deletes the last n entries of the array, the oldest when sorted newest first; n must not
     * exceed the array length.
     */
    private void cleanByCountFiles(File[] pSortedFiles, int pNumFilesToClean){
        for(int i=0;i<pNumFilesToClean;i++)
            pSortedFiles[pSortedFiles.length-1-i].delete();
    }
    public void cleanByCountFiles(int pNumFilesToClean){
        cleanByCountFiles(getFilesSortedByDateDesc(), pNumFilesToClean);
    }

    /**
     * Deletes from the back of the array, the oldest when sorted newest first, until the requested
     * amount is covered, including the file that crosses it. Example: 150 to clean, array sizes
     * 40, 50, 80: the amount drops to 70, then 20, then -20, so all three are deleted.
     */
    private void cleanBySize(File[] pSortedFiles,long pMemToClean){
        long filesSize=filesSize(pSortedFiles); //in octet
        if(filesSize>0){
            long memToClean=pMemToClean; //in octet
            int i=pSortedFiles.length-1;
            while(memToClean>0 && i>=0){
                memToClean-=pSortedFiles[i].length();
                pSortedFiles[i].delete();
                i--;
            }
        }
    }
    /**
     * The total is in bytes; callers compare it with kilobyte limits multiplied by 1024.
     */
    private static long filesSize(File[] pFiles){
        long totalSize=0;
        for(int i=0;i<pFiles.length;i++){
            totalSize+=pFiles[i].length(); //in octet
        }
        return totalSize;
    }
    /**
     * pMemToClean is in bytes; the files are sorted fresh on each call.
     */
    public void cleanBySize(long pMemToClean){
        cleanBySize(getFilesSortedByDateDesc(),pMemToClean);
    }
    public static boolean isFileCanBeLoaded(String filename){
        boolean bCanBeLoaded=false;
        if(filename!=null){
            File file=new File(filename);
            if(file.exists() && file.isFile() && file.canRead())
                bCanBeLoaded=true;
        }
        return bCanBeLoaded;
    }
    /**
     * True only for MEDIA_MOUNTED, so read-only media report false.
     */
    public static boolean isSDCardPresent(){
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
    /**
     * Any encoder value that matches no case returns the input unchanged. The Base64 branch uses
     * the platform default charset. The HASHCODE branch can give the same name for different keys
     * and can produce negative names such as "-42".
     */
    public static final  String encodeString(String pString){
        if(pString!=null){
            switch (sEncoder){
                case BASE64:
                    pString=Base64.encodeBytes(pString.getBytes());
                    break;
                case HASHCODE:
                    pString=String.valueOf(pString.hashCode());
                    break;
                case MD5:
                    pString=encodeMD5(pString);
                    break;
            }
            return pString;
        }
        return null;
    }
    /**
     * Returns the lowercase hexadecimal MD5 digest of the given string.
     */
    public static final String encodeMD5(String pString){
        // getBytes uses the platform default charset, so a non-ASCII key hashes according to that
        // encoding.
        byte[] unencodedPassword=pString.getBytes();
        MessageDigest md=null;

        try{
            md=MessageDigest.getInstance("MD5");
        }
        catch(NoSuchAlgorithmException noalgo){
            // Thrown as an Error, so callers do not have to declare or catch a checked exception.
            throw new Error("No MD5 support in this VM.");
        }

        byte[] encodedPassword=md.digest(unencodedPassword);

        StringBuilder buf=new StringBuilder();
        for(int i=0;i<encodedPassword.length;i++){
            // toHexString sign-extends a negative byte: -85 (0xab) gives "ffffffab", so only the
            // last two characters are kept. A single-digit value such as 10 gives "a" and gets a
            // leading zero, so every byte adds exactly two characters.
            String x=Integer.toHexString(encodedPassword[i]);
            if(x.length()==1) {buf.append('0');buf.append(x.charAt(x.length()-1));}
            else
                buf.append(x.substring(x.length()-2));
        }
        return buf.toString();
    }
    public File[] getFilesSortedByDateDesc(){
        File[] files=getFilesInCache();
        if(files!=null){
            // Sorts newest first, so index 0 is the most recent and the cleanup helpers delete
            // from the end. Explicit comparisons avoid casting a long difference to int, which
            // could flip its sign.
            Arrays.sort(files,new Comparator<File>() {
                @Override
                public int compare(File o1,File o2) {
                    if(o1.lastModified()>o2.lastModified()){
                        return -1;
                    }
                    else{
                        if(o1.lastModified()<o2.lastModified()){
                            return 1;
                        }
                        else{
                            return 0;
                        }
                    }
                }
            });
            return files;
        }
        return null;
    }
    /**
     * Runs the count step and then the size step on the same sorted array. Files deleted by the
     * count step stay in the array, but File.length reports 0 for them, so the size step measures
     * only the survivors and walks past them from the end.
     */
    public void checkConstaints(){
        File[] files=getFilesSortedByDateDesc();
        if(files==null)
            return;
        if(isCacheMaxFileConstraint() && files.length>mCacheMaxFile){
            cleanByCountFiles(files,files.length-mCacheMaxFile);
        }
        if(isCacheMaxKoSizeConstraint()){
            long filesSize=filesSize(files);
            // Multiplying by 1024L keeps the arithmetic in long. For example, a 500 KB limit is
            // 512,000 bytes, so 600,000 bytes on disk leads to cleaning the oldest 88,000 bytes.
            if(filesSize> mCacheMaxKoSize*1024L){
                cleanBySize(files,filesSize-mCacheMaxKoSize*1024L);
            }
        }
        if(isCacheMaxValidDurationDaysConstraint()){
        }
    }
    /**
     * Uses the same eviction rule as store and overwrites any file already at that name. I/O
     * errors are logged and swallowed, but a missing cache path still throws from getCachePath.
     */
    public void storeByteArray(String pFileNameInCache, byte[] pInputBytes) throws Exception{
        if(pFileNameInCache!=null && pInputBytes!=null){
            pFileNameInCache=encodeString(pFileNameInCache);
            String finalFileNameInCache=getCachePath() + pFileNameInCache;
            long cacheRemainingMem=getCacheAvailableSpace()*1024L; //in octet
            if(cacheRemainingMem<pInputBytes.length){
                cleanBySize(2*(pInputBytes.length-cacheRemainingMem));
            }
            File file=new File(finalFileNameInCache);
            FileOutputStream fos=null;
            try{
                fos=new FileOutputStream(file);
                fos.write(pInputBytes);
            }
            catch(FileNotFoundException fnfe){
                Log.e(TAG, "storeByteArray FileNotFoundException", fnfe);
            }
            catch(IOException ioEx){
                Log.e(TAG, "storeByteArray IOException", ioEx);
            }
            finally {
                // Closing in finally releases the stream even when the write failed.
                if(fos!=null){
                    try{
                        fos.close();
                    }
                    catch (IOException ioEx){
                        Log.e(TAG, "storeByteArray IOException", ioEx);
                    }
                }
            }
        }
    }
    /**
     * Returns free kilobytes on the volume holding the cache, or -1 on any failure, including an
     * unset path.
     */
    public long getCacheAvailableSpace(){
        long cacheRemainingMem=-1L;
        try{
            StatFs cachePathStats=new StatFs(getCachePath());
            long blockSize = cachePathStats.getBlockSize();
            // Holding blockSize as a long makes the product a long: 4,096-byte blocks times
            // 1,000,000 blocks is 4,096,000,000, beyond int range, which divides to 4,000,000 KB.
            cacheRemainingMem=(cachePathStats.getAvailableBlocks() * blockSize / 1024L);
        }
        catch (Exception e) {
            Log.e(TAG, "getCacheAvailableSpace Exception", e);
        }
        return cacheRemainingMem;
    }
    public void clearImageCache(){
        // put on an existing key does not change the map's structure, so it causes no
        // ConcurrentModificationException during this loop; the bitmaps are not recycled here.
        for(String key:imagesCached.keySet()){
            imagesCached.put(key, null);
        }
        imagesCached.clear();
    }
}
