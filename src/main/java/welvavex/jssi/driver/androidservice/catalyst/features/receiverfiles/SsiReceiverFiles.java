/*
 * Lists, imports and deletes files stored under the sensor's root path, and guards each public
 * operation with one shared ReentrantLock. readFileList asks the sensor for the paths, builds one
 * info object per path through a constructor looked up by reflection, and stores the result in
 * fileListContainer. deleteFile and importFile both need that container and look the given entry
 * up in it by file name, so readFileList must succeed first. importFile copies in 4 KiB chunks,
 * reports percent progress and stops when cancelImport sets the shared cancelled flag. Message
 * texts and the list filter come from decodeBlocks and decodeText, whose rounds call helper
 * methods found by reflection and cached in ReflectionCache.methodCache.
 */
package welvavex.jssi.driver.androidservice.catalyst.features.receiverfiles;

import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import welvavex.jssi.driver.androidservice.catalyst.BlueBottleSensor;
import welvavex.jssi.drivercommon.interfaces.gnss.files.SsiReceiverFilesBase;
import welvavex.jssi.interfaces.SsiException;
import welvavex.jssi.interfaces.gnss.files.IReceiverFileInfo;
import welvavex.jssi.interfaces.gnss.files.ReceiverFileListContainer;
import welvavex.jssi.internal.BlockDecoderState;
import welvavex.jssi.internal.PairDecoderState;

/**
 * Manages files stored on the BlueBottle GNSS receiver.
 * <p>
 * This class provides access to files. To obtain the @link ReceiverFileListContainer, use method @link readFileList(). Search the files there.
 * To import a file from the receiver, use method @link importFile() with an IReceiverFileInfo from that list.
 * To remove a file from the receiver, use method @link deleteFile() with an IReceiverFileInfo from that list.
 * </p>
 */
public class SsiReceiverFiles extends SsiReceiverFilesBase
{
    // key material of the string decoders
    private static int[] blockKey = {};
    /**
     * decodeText uses firstHalfKey and firstHalfArg when it updates the second char of each pair,
     * and secondHalfKey and secondHalfArg when it updates the first.
     */
    private static char  secondHalfKey = '\uf535';
    private static char  secondHalfArg = '\uebf5';
    private static char  firstHalfKey  = '\u049d';
    private static char  firstHalfArg  = '\u0e72';

    /**
     * All receiver I/O, readiness checks and path queries go through this parent sensor.
     */
    private final BlueBottleSensor       sensor;
    /**
     * Serializes readFileList, importFile and deleteFile. cancelImport does not take it, so
     * another thread can flag a running import.
     */
    private final Lock                    lock          = new ReentrantLock();
    /**
     * importFile resets this at its start and checks it before each chunk.
     */
    private       boolean                 cancelled     = false;
    private       ArrayList<IReceiverFileInfo> fileList      = null;
    /**
     * Stays null until readFileList succeeds, and each later successful call replaces it.
     * deleteFile removes entries from its list.
     */
    private ReceiverFileListContainer fileListContainer = null;

    /**
     * Orders entries by file name with String.compareTo, which is case-sensitive. The binarySearch
     * calls in deleteFile and importFile only find an entry if the container's list is in
     * ascending order by this comparator.
     */
    private Comparator<IReceiverFileInfo> comparator = (o1, o2) -> o1.getFileName().compareTo(o2.getFileName());


    /**
     * Each readFile call asks for at most this many bytes, and progress is reported after each
     * chunk. For example, a 10000-byte file is read as 4096, 4096 and 1808 bytes, and reports 40,
     * 81 and 100 percent.
     */
    private static final int BYTES_TO_SHOW_PROGRESS = 4 * 1024;


    /**
     * Constructor expects the parent {@link BlueBottleSensor} object as first parameter.
     *
     * @param sensor The parent {@link BlueBottleSensor}.
     */
    public SsiReceiverFiles(BlueBottleSensor sensor)
    {
        super();
        this.sensor = sensor;
    }


// #######################################
// # Interface Methods.
// #######################################

    /**
     * Cancels an ongoing import process.
     * <p>
     * Method: @link importFile() is going to cancel his work right after thes call to this method.<br>
     * If no import is active at the time that this method is called, the call will have not effect so.
     * </p>
     */
    @Override
    public void cancelImport()
    {
        // The import loop only sees the flag before its next chunk, so the chunk in flight still
        // completes, and then the partly written file is deleted. A cancel sent before importFile
        // resets the flag is lost.
        cancelled = true;
    }

    /**
     * Removes the file from the GNSS receiver.
     * <p>
     * This method removes the file from the BlueBottle sensor's disk.
     * </p>
     *
     * @param fileInfo File MetaInfo Object.
     * @throws SsiException If the file cannot be removed.
     */
    @Override
    public void deleteFile(IReceiverFileInfo fileInfo)
    {
        // The lock is held for the whole call and released in the finally block, even when an
        // exception is thrown.
        lock.lock();
        try
        {
            sensor.ensureReady();

            // Without a prior successful readFileList there is no list to check fileInfo against.
            if (fileListContainer == null)
            {
                int[] objArray = {};
                long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                // The sign comparison gives -1, 0 or 1, and that is added to the base to form the
                // length passed to decodeBlocks.
                int string = (packedPosition < 0L ? -1 : (packedPosition == 0L ? 0 : 1)) + 22;
                Object[] objArray2 = new Object[1];
                decodeBlocks(objArray, string, objArray2);
                String s = ((String) objArray2[0]).intern();
                throw new SsiException(s, -1);
            }

            long threadTime = SystemClock.currentThreadTimeMillis();
            // Rejects any fileInfo that is not an instance of the class returned by
            // ReflectionCache.loadClass for these arguments.
            if (!((Class) ReflectionCache.loadClass((threadTime < -1L ? -1 : (threadTime == -1L ? 0 : 1)) + 66,
                    (char) (Color.rgb(0, 0, 0) + 16777216),
                    5714 - android.os.Process.getGidForName(""))).isInstance(fileInfo))
            {
                int[] obj = {};
                int string2 = (ViewConfiguration.getTapTimeout() >> 16) + 33;
                Object[] objArr = new Object[1];
                decodeBlocks(obj, string2, objArr);
                String s = ((String) objArr[0]).intern();
                throw new SsiException(s, -1);
            }

            // A negative result means no entry with this file name is in the cached list.
            if (Collections.binarySearch((fileListContainer).getReceiverFiles(), fileInfo, comparator) < 0)
            {
                int string3 = 14 - (android.os.Process.myTid() >> 22);
                Object[] objArr2 = new Object[1];
                decodeText("", string3, objArr2);
                String s = ((String) objArr2[0]).intern();
                throw new SsiException(s, -1);
            }

            // The sensor reports failure with false rather than an exception.
            if (!sensor.deleteFile(fileInfo.getFileName()))
            {
                int[] obje = {};
                long actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                int string4 = (actionKeyTimeout < 0L ? -1 : (actionKeyTimeout == 0L ? 0 : 1)) + 20;
                Object[] objArr3 = new Object[1];
                decodeBlocks(obje, string4, objArr3);
                String s = ((String) objArr3[0]).intern();
                throw new SsiException(s, -1);
            }

            // Drops the entry from the cached list so the container reflects the deletion without
            // another readFileList.
            fileListContainer.getReceiverFiles().remove(fileInfo);
        }
        catch (Exception e)
        {
            // Every Exception from the try block, including the SsiExceptions thrown above, is
            // wrapped in a new SsiException with the original as its cause.
            long uptime = SystemClock.uptimeMillis();
            int string = 30 - (uptime < 0L ? -1 : (uptime == 0L ? 0 : 1));
            Object[] objects = new Object[1];
            decodeText("", string, objects);
            String s = ((String) objects[0]).intern();
            throw new SsiException(s, -1, e);
        }
        finally
        {
            {lock.unlock();}        }
    }

    /**
     * Imports the file from the BlueBottle sensor to the local storage.
     * <p>
     * This method copies the file from the BlueBottle sensor's disk into the directory given by the second parameter,
     * below the sensor's storage root. It reports the progress in percent and can be cancelled via @link cancelImport().
     * </p>
     *
     * @param fileInfo Represents a file entry obtained from the receiver file list.
     * @param destDir  The destination directory, below the sensor's storage root, where the imported file shall be stored.
     * @throws SsiException If the file is unknown or invalid, or if reading from the receiver or writing the local file fails.
     */
    @Override
    public void importFile(IReceiverFileInfo fileInfo, String destDir)
    {
        lock.lock();
        try
        {
            sensor.ensureReady();
            // Clearing the flag here keeps a cancel left over from an earlier import from aborting
            // this one.
            cancelled = false;

            if (fileListContainer == null)
            {
                int[] objArr = {};
                int string = ViewConfiguration.getMaximumDrawingCacheSize() >> 24;
                Object[] objArr2 = new Object[1];
                decodeBlocks(objArr, string + 21, objArr2);
                String s = ((String) objArr2[0]).intern();
                throw new SsiException(s, -1);
            }

            float pointLength = PointF.length(0.0F, 0.0F);
            float complexToFloat = TypedValue.complexToFloat(0);
            // The same kind of class check as in deleteFile: fileInfo must be an instance of the
            // reflectively loaded class.
            if (!((Class) ReflectionCache.loadClass(67 - (pointLength > 0.0F ? 1 : (pointLength == 0.0F ? 0 : -1)),
                    (char) (complexToFloat > 0.0F ? 1 : (complexToFloat == 0.0F ? 0 : -1)),
                    Color.argb(0, 0, 0, 0) + 5715)).isInstance(fileInfo))
            {
                int[] obje = {};
                float maxVolume = AudioTrack.getMaxVolume();
                int string2 = (maxVolume > 0.0F ? 1 : (maxVolume == 0.0F ? 0 : -1)) + 32;
                Object[] objArray3 = new Object[1];
                decodeBlocks(obje, string2, objArray3);
                String s = ((String) objArray3[0]).intern();
                throw new SsiException(s, -1);
            }

            // Only the sign of the result is used, to tell whether the name is in the cached list.
            int index = Collections.binarySearch((fileListContainer).getReceiverFiles(), fileInfo, comparator);

            if (index < 0)
            {
                long threadTime = SystemClock.currentThreadTimeMillis();
                int lineHeight = threadTime < -1L ? -1 : (threadTime == -1L ? 0 : 1);
                Object[] obj = new Object[1];
                decodeText("", lineHeight + 13, obj);
                String s = ((String) obj[0]).intern();
                throw new SsiException(s, -1);
            }

            String storageRoot = sensor.getRootPath() + File.separator;
            // The target is root/destDir/fileName, and both destDir and the file name come from
            // the caller.
            File dst = new File(storageRoot + destDir + File.separator + fileInfo.getFileName());
            // Comparing canonical paths rejects targets that leave the root through ".." or
            // symbolic links. For example, a destDir of "../x" resolves outside the root and
            // fails. The IOException is wrapped by the catch below.
            if (!isBelow(new File(storageRoot), dst))
            {
                throw new IOException("Destination is not below the storage root");
            }
            // Missing parent directories are created, and mkdirs returning false aborts before the
            // receiver file is opened.
            if(!(dst.getParentFile().exists()))
            {
                if(!dst.getParentFile().mkdirs())
                {
                    int[] obje = {};
                    int string2 = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 26;
                    Object[] obj = new Object[1];
                    decodeBlocks(obje, string2, obj);
                    String s = ((String) obj[0]).intern();
                    throw new SsiException(s, -1);
                }
            }

            // The sensor signals an open failure with -1.
            int handle = sensor.openFile(fileInfo.getFileName());
            if (handle == -1)
            {
                int[] obje = {};
                int descriptor = 28 - KeyEvent.normalizeMetaState(0);
                Object[] obj = new Object[1];
                decodeBlocks(obje, descriptor, obj);
                String message = ((String) obj[0]).intern();
                throw new SsiException(message, -1);
            }

            // The size comes from the list entry and is not queried again, so the loop copies
            // exactly that many bytes as counted from the returned buffers.
            long fileSize = fileInfo.getSize();
            OutputStream outStream = null;

            try
            {
                outStream = new FileOutputStream(dst);
                long writtenBytes = 0;

                // A zero-size file skips the loop entirely, so the percentage below never divides
                // by zero.
                while (writtenBytes < fileSize && !cancelled)
                {
                    long chunkSize = Math.min(fileSize - writtenBytes, BYTES_TO_SHOW_PROGRESS);
                    // writtenBytes counts the bytes actually returned, which may be fewer than
                    // requested.
                    byte[] buf = sensor.readFile(handle, (int) chunkSize);
                    outStream.write(buf, 0, buf.length);
                    writtenBytes += buf.length;
                    // progress in percent
                    notifyImportProgress((int) (100L * writtenBytes / fileSize));
                }

                // The local stream is flushed and closed before the receiver handle is released.
                outStream.flush();
                outStream.close();
                sensor.closeFile(handle);
                // A cancelled import leaves no partial file behind.
                if(cancelled)
                {
                    (dst).delete();
                }
            }
            finally
            {
                // Closes the stream when an exception ends the copy. On the normal path it is
                // already closed, and a second close of a FileOutputStream has no effect.
                if(outStream != null)
                {
                    outStream.close();
                }
            }
        }
        catch (Exception e)
        {
            // Every Exception from the import, including the IOException from the root check, is
            // wrapped in an SsiException with the original as cause.
            int[] objs = {};
            int lineH = AndroidCharacter.getMirror('0') - 18;
            Object[] objin = new Object[1];
            decodeBlocks(objs, lineH, objin);
            String message = ((String) objin[0]).intern();
            throw new SsiException(message, -1, e);
        }
        finally
        {
            {lock.unlock();}        }
    }

    /**
     * Reads the list of available files on the receiver.
     * <p>
     * This method reads all files from the BlueBottle sensor's disk.
     * </p>
     *
     * @return A container of the available receiver's files together with the free space of the storage.
     * @throws SsiException If the SSI driver encounters an error while trying to read the list of available files.
     */
    @Override
    public ReceiverFileListContainer readFileList()
    {
        lock.lock();
        try
        {
            sensor.ensureReady();
            String rootPath = sensor.getRootPath();
            ArrayList<String> ret;
            File rootDirectory = new File(rootPath);

            // A missing local root directory is reported before the sensor is asked for files.
            if (!rootDirectory.exists())
            {
                int i = ImageFormat.getBitsPerPixel(0) + 20;
                Object[] ob = new Object[1];
                decodeText("", i, ob);
                String s = ((String) ob[0]).intern();
                throw new SsiException(s, -1);
            }

            // The filter string passed to listFiles is produced by decodeText.
            int filterLength = TextUtils.getOffsetBefore("", 0) + 7;
            Object[] filter = new Object[1];
            decodeText("", filterLength, filter);
            ret = sensor.listFiles(((String) filter[0]).intern());

            ArrayList listItems = new ArrayList<>();

            // Date and size are queried from the sensor separately for each path.
            for(String path : ret){
                Date date = sensor.getFileDate(path);
                long size = sensor.getFileSize(path);
                String tmpPath = path;

                Object metaInfo = null;
                try
                {
                    Object[] objArgs = new Object[3];
                    objArgs[2] = size;
                    objArgs[1] = date;
                    objArgs[0] = tmpPath;

                    // The constructor is cached under a fixed key, so the reflective lookup runs
                    // only while the cache lacks that key.
                    Map cache = ReflectionCache.methodCache;
                    Object constructorObj = cache.get(-553839043);
                    if(null == constructorObj)
                    {
                        float complexToFloat = TypedValue.complexToFloat(0);
                        Object clazz = ReflectionCache.loadClass((complexToFloat > 0.0f ? 1 : (complexToFloat == 0.0f ? 0 : -1)) + 67,
                                (char) (ViewConfiguration.getScrollBarSize() >> 8),
                                TextUtils.lastIndexOf("", '0', 0) + 5716);
                        // The arguments are given in the order path, date, size to match this
                        // (String, Date, long) signature.
                        Constructor constructor = ((Class) clazz).getDeclaredConstructor(String.class, Date.class, long.class);
                        constructorObj = constructor;
                        cache.put(-553839043, constructorObj);
                    }

                    metaInfo = ((Constructor) constructorObj).newInstance(objArgs);
                }catch (Throwable throwable){
                    // Exceptions thrown by the constructor arrive wrapped, so their cause is
                    // rethrown instead. The outer catch then wraps it in an SsiException.
                    Throwable cause = throwable.getCause();
                    if(cause != null) throw rethrow(cause);
                    else throw rethrow(throwable);
                }
                listItems.add(metaInfo);
            }
            // File.getFreeSpace reports bytes free on the partition holding the local root
            // directory.
            long freespace = rootDirectory.getFreeSpace();
            // The list keeps the order listFiles returned, and no sort happens here. The binary
            // searches in deleteFile and importFile depend on that order.
            fileListContainer = new ReceiverFileListContainer(listItems, freespace);

            return fileListContainer;
        }
        catch (Exception e)
        {
            int objIndOf = TextUtils.getOffsetBefore("", 0) + 29;
            Object[] decoded = new Object[1];
            decodeText("", objIndOf, decoded);
            String s = ((String) decoded[0]).intern();
            throw new SsiException(s, -1, e);
        }
        finally
        {
            {lock.unlock();}        }
    }


// #######################################
// # Internal Methods.
// #######################################

    // Decodes an encrypted string of the given length from packed int blocks into result[0].
    private static void decodeBlocks(int[] data, int length, Object[] result) {
        // state carries the block index and the left and right halves between this method and the
        // reflectively invoked helpers.
        BlockDecoderState state = new BlockDecoderState();
        char[] block = new char[4];
        // Each input int yields two chars.
        char[] output = new char[2 * data.length];
        int[] key = decodeKey(blockKey);
        int keyLength = key.length;
        int[] subkeys = new int[keyLength];
        // subkeys is a separate working copy, because permuteKey rearranges it in place during
        // decoding.
        System.arraycopy(decodeKey(blockKey), 0, subkeys, 0, keyLength);
        state.index = 0;
        // The loop never advances state.index itself. It relies on the method invoked at the end
        // of each pass to move it forward.
        while (state.index < data.length) {
            int position = state.index;
            // Two ints are split into four 16-bit chars and then rejoined into the 32-bit left and
            // right halves.
            block[0] = (char) (data[position] >> 16);
            block[1] = (char) data[position];
            block[2] = (char) (data[position + 1] >> 16);
            block[3] = (char) data[position + 1];
            state.left = (block[0] << 16) + block[1];
            state.right = (block[2] << 16) + block[3];
            BlockDecoderState.permuteKey(subkeys);
            // Feistel-style rounds: left is XORed with the round's subkey, passed through
            // roundFunction, and combined by the reflective helper into the new right. The halves
            // swap each round.
            for (int round = 0; round < 16; round++) {
                int mixed = BlockDecoderState.roundFunction(state.left ^= subkeys[round]);
                int value;
                try {
                    Object[] args = new Object[]{state, mixed, state, state};
                    Map cache = ReflectionCache.methodCache;
                    Object method = cache.get(615075933);
                    if (null == method) {
                        method = ((Class) ReflectionCache.loadClass((ViewConfiguration.getFadingEdgeLength() >> 16) + 4791,
                                (char) (-1 - TextUtils.indexOf("", '0', 0)),
                                Color.argb(0, 0, 0, 0) + 64))
                                .getMethod("", Object.class, int.class, Object.class, Object.class);
                        cache.put(615075933, method);
                    }
                    value = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable throwable) {
                    Throwable cause = throwable.getCause();
                    if (cause != null) {
                        throw rethrow(cause);
                    }
                    throw rethrow(throwable);
                }
                state.left = state.right;
                state.right = value;
            }
            int left = state.left;
            int right = state.right;
            // The final step uses subkeys 16 and 17 and swaps the halves, so the key must have at
            // least 18 entries.
            int newRight = left ^ subkeys[16];
            state.right = newRight;
            int newLeft = right ^ subkeys[17];
            state.left = newLeft;
            block[0] = (char) (newLeft >>> 16);
            block[1] = (char) newLeft;
            block[2] = (char) (newRight >>> 16);
            block[3] = (char) newRight;
            BlockDecoderState.permuteKey(subkeys);
            int outIndex = state.index;
            // The four chars go to positions index*2 through index*2+3 of output.
            output[outIndex * 2] = block[0];
            output[outIndex * 2 + 1] = block[1];
            output[outIndex * 2 + 2] = block[2];
            output[outIndex * 2 + 3] = block[3];
            try {
                Object[] args = new Object[]{state, state};
                Map cache = ReflectionCache.methodCache;
                Object method = cache.get(-118325448);
                if (null == method) {
                    float scrollFriction = ViewConfiguration.getScrollFriction();
                    method = ((Class) ReflectionCache.loadClass(825 - (ViewConfiguration.getMaximumFlingVelocity() >> 16),
                            (char) (1 - (scrollFriction > 0.0F ? 1 : (scrollFriction == 0.0F ? 0 : -1))),
                            68 - Color.red(0)))
                            .getMethod("", Object.class, Object.class);
                    cache.put(-118325448, method);
                }
                ((Method) method).invoke(null, args);
            } catch (Throwable throwable) {
                Throwable cause = throwable.getCause();
                if (cause != null) {
                    throw rethrow(cause);
                }
                throw rethrow(throwable);
            }
        }
        // Only the first length chars become the result.
        result[0] = new String(output, 0, length);
    }

    // Transforms each key entry through the reflectively loaded key method; null stays null.
    private static int[] decodeKey(int[] key) {
        // A null key gives null instead of an empty array.
        if (key == null) {
            return null;
        }
        int[] decoded = new int[key.length];
        for (int i = 0; i < key.length; i++) {
            int value;
            try {
                Object[] args = new Object[]{key[i]};
                Map cache = ReflectionCache.methodCache;
                Object method = cache.get(1603977580);
                if (null == method) {
                    float scrollFriction = ViewConfiguration.getScrollFriction();
                    long nanos = SystemClock.elapsedRealtimeNanos();
                    method = ((Class) ReflectionCache.loadClass((scrollFriction > 0.0F ? 1 : (scrollFriction == 0.0F ? 0 : -1)) + 755,
                            (char) KeyEvent.keyCodeFromString(""),
                            (nanos < 0L ? -1 : (nanos == 0L ? 0 : 1)) + 68))
                            .getMethod("", int.class);
                    // The int-to-int helper is cached, so later entries and later calls reuse it.
                    cache.put(1603977580, method);
                }
                value = (Integer) ((Method) method).invoke(null, args);
            } catch (Throwable throwable) {
                Throwable cause = throwable.getCause();
                if (cause != null) {
                    throw rethrow(cause);
                }
                throw rethrow(throwable);
            }
            decoded[i] = value;
        }
        return decoded;
    }

    // Decodes an encrypted string of the given length, two chars at a time, into result[0].
    private static void decodeText(String text, int length, Object[] result) {
        char[] chars = text != null ? text.toCharArray() : null;
        PairDecoderState state = new PairDecoderState();
        // output matches the input length, and the text is consumed two chars per pass.
        char[] output = new char[chars.length];
        state.position = 0;
        char[] pair = new char[2];
        // As in decodeBlocks, the method invoked at the end of each pass advances state.position.
        while (state.position < chars.length) {
            int position = state.position;
            pair[0] = chars[position];
            pair[1] = chars[position + 1];
            // sum starts at 58224 and drops by 40503 after each of the 16 rounds, wrapping as int
            // arithmetic.
            int sum = 58224;
            for (int round = 0; round < 16; round++) {
                char second = pair[1];
                char first = pair[0];
                // Addition binds tighter than XOR, so this is (first + sum) XOR ((first << 4) +
                // k). Here k is the low 16 bits of the key XOR, taken by the char cast.
                int mixed = first + sum ^ (first << 4) + (char) (int) (firstHalfKey ^ 0x87e609499c6fcf0eL);
                int shifted = first >>> 5;
                Map cache;
                char value;
                try {
                    Object[] args = new Object[]{(int) second, mixed, shifted, (int) firstHalfArg};
                    cache = ReflectionCache.methodCache;
                    Object method = cache.get(-935634262);
                    if (null == method) {
                        long threadTime = SystemClock.currentThreadTimeMillis();
                        method = ((Class) ReflectionCache.loadClass(3883 - TextUtils.indexOf("", '0', 0),
                                (char) (43135 - View.MeasureSpec.getMode(0)),
                                66 - (threadTime < -1L ? -1 : (threadTime == -1L ? 0 : 1))))
                                .getMethod("", int.class, int.class, int.class, int.class);
                        cache.put(-935634262, method);
                    }
                    value = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable throwable) {
                    Throwable cause = throwable.getCause();
                    if (cause != null) {
                        throw rethrow(cause);
                    }
                    throw rethrow(throwable);
                }
                // pair[1] is updated first, and the next step mixes in this new value, so the two
                // steps cannot swap order.
                pair[1] = value;
                char other = pair[0];
                int mixed2 = value + sum ^ (value << 4) + (char) (int) (secondHalfKey ^ 0x87e609499c6fcf0eL);
                int shifted2 = value >>> 5;
                char value2;
                try {
                    Object[] args = new Object[]{(int) other, mixed2, shifted2, (int) secondHalfArg};
                    // Both steps share one cache key, so once cached they invoke the same helper
                    // method.
                    Object method = cache.get(-935634262);
                    if (null == method) {
                        long uptime = SystemClock.uptimeMillis();
                        method = ((Class) ReflectionCache.loadClass(3884 - KeyEvent.getDeadChar(0, 0),
                                (char) (TextUtils.indexOf("", "") + 43135),
                                (uptime < 0L ? -1 : (uptime == 0L ? 0 : 1)) + 64))
                                .getMethod("", int.class, int.class, int.class, int.class);
                        cache.put(-935634262, method);
                    }
                    value2 = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable throwable) {
                    Throwable cause = throwable.getCause();
                    if (cause != null) {
                        throw rethrow(cause);
                    }
                    throw rethrow(throwable);
                }
                pair[0] = value2;
                sum -= 40503;
            }
            int outIndex = state.position;
            // Each finished pair is stored back at the position it was read from.
            output[outIndex] = pair[0];
            output[outIndex + 1] = pair[1];
            try {
                Object[] args = new Object[]{state, state};
                Map cache = ReflectionCache.methodCache;
                Object method = cache.get(-484885272);
                if (null == method) {
                    method = ((Class) ReflectionCache.loadClass(View.resolveSize(0, 0) + 8472,
                            (char) (48655 - TextUtils.indexOf("", '0')),
                            (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 65))
                            .getMethod("", Object.class, Object.class);
                    cache.put(-484885272, method);
                }
                ((Method) method).invoke(null, args);
            } catch (Throwable throwable) {
                Throwable cause = throwable.getCause();
                if (cause != null) {
                    throw rethrow(cause);
                }
                throw rethrow(throwable);
            }
        }
        // The decoded chars are cut to the requested length.
        result[0] = new String(output, 0, length);
    }

    // Tells whether the file lies below the given base directory once both paths are resolved.
    private static boolean isBelow(File base, File file) throws IOException {
        // Canonical paths resolve ".." segments and symbolic links before the comparison.
        String basePath = base.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            // The trailing separator stops a sibling from matching. For example, /data/rootx/f
            // does not start with /data/root/. The base directory itself also fails, since
            // /data/root lacks the separator.
            basePath += File.separator;
        }
        return file.getCanonicalPath().startsWith(basePath);
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so checked throwables propagate without being
        // declared. The RuntimeException return type lets callers write "throw rethrow(...)" so
        // the compiler treats the branch as ending.
        throw (T) thrown;
    }
}
