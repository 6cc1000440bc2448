/*
 * Implements ISsiReceiverFiles on top of the wrapped ISsiReceiverFilesProxy held in the inherited
 * proxy field. The synchronous methods forward to it, converting between the public
 * IReceiverFileInfo and ReceiverFileInfoProxy in both directions. Each begin* method runs the
 * matching synchronous method on an AsyncTask and reports through the callback. Progress listeners
 * go through FileImportProgressListenerProxyMap, which wraps them before attaching them to the
 * proxy. The concrete file-info class is loaded at run time: readFileList builds instances of it,
 * and deleteFile and importFile reject any other IReceiverFileInfo with an SsiException whose
 * message decode builds.
 */
package welvavex.jssi.driver.proxydriver.interfaces.gnss.files;

import welvavex.jssi.drivercommon.interfaces.SensorBase;
import welvavex.jssi.driver.androidservice.catalyst.features.ssirtksurvey.ReflectionCache;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import welvavex.jssi.driver.proxydriver.interfaces.ListenerProxyMap;
import welvavex.jssi.driver.proxydriver.interfaces.SsiInterfaceBase;
import welvavex.jssi.driver.proxydriver.wrapped.ISsiInterfaceProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.IFileImportProgressListenerProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.ISsiReceiverFilesProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.ReceiverFileInfoProxy;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.ReceiverFileInfoVector;
import welvavex.jssi.driver.proxydriver.wrapped.gnss.ReceiverFileListContainerProxy;
import welvavex.jssi.interfaces.AsyncCallback;
import welvavex.jssi.interfaces.AsyncTask;
import welvavex.jssi.interfaces.SsiException;
import welvavex.jssi.interfaces.gnss.files.IFileImportProgressListener;
import welvavex.jssi.interfaces.gnss.files.IReceiverFileInfo;
import welvavex.jssi.interfaces.gnss.files.ISsiReceiverFiles;
import welvavex.jssi.interfaces.gnss.files.ReceiverFileListContainer;
import welvavex.jssi.internal.PairCipherState;

public class SsiReceiverFiles extends SsiInterfaceBase<ISsiReceiverFilesProxy> implements ISsiReceiverFiles {

    /**
     * Substitution grid for decode. Each entry passes through mapChar, and cells are read as
     * table[row * size + column].
     */
    private static char[] cipherTable = {};
    /**
     * After mapChar, this gives the side length of the square grid in decode.
     */
    private static char cipherKey = '\u8874';

    public SsiReceiverFiles(final welvavex.jssi.drivercommon.interfaces.SensorBase connector) {
        super(connector);
        // The listener map is created after super(connector) so its owner is this fully built
        // wrapper.
        progressListeners = new FileImportProgressListenerProxyMap(this);
    }

    private ListenerProxyMap<IFileImportProgressListener, IFileImportProgressListenerProxy> progressListeners;

    /**
     * Lets the listener map in this package reach the inherited wrapped proxy.
     */
    static ISsiInterfaceProxy wrappedInterfaceOf(SsiReceiverFiles files) {
        return files.proxy;
    }

    /**
     * Adds a listener to the FileImportProgress
     * @param listener The listener to add
     */
    @Override
    public void addFileImportProgressListener(IFileImportProgressListener listener) {
        // Registration is delegated to the map, which manages the client listener and its proxy.
        progressListeners.addListener(listener);
    }

    /**
     * Attempt to cancel an active import
     */
    @Override
    public void cancelImport() {
        SsiReceiverFiles.this.proxy.cancelImport();
    }

    /**
     * Delete a file in the receiver memory
     * @param info The {@link IReceiverFileInfo} object describing the file to be deleted
     * @throws SsiException if info is not a file info created by this driver
     */
    @Override
    public void deleteFile(IReceiverFileInfo info) {
        // the file info implementation class is loaded at runtime
        if (!((Class<?>) ReflectionCache.loadClass(67, (char) 0, 5715)).isInstance(info)) {
            // The rejection message is decoded from 33 characters with offset 8 and thrown with
            // error code -1.
            Object[] result = new Object[1];
            decode(33, (byte) 8, "", result);
            throw new SsiException(((String) result[0]).intern(), -1);
        }
        // Only the file name, size and creation time carry over to the proxy passed to the wrapped
        // interface.
        ReceiverFileInfoProxy proxy = toProxy(info);
        SsiReceiverFiles.this.proxy.deleteFile(proxy);
    }

    /**
     * Import a file from the receiver memory
     * @param info The {@link IReceiverFileInfo} object describing the file
     * @param fileName The destination file name
     * @throws SsiException if info is not a file info created by this driver
     */
    @Override
    public void importFile(IReceiverFileInfo info, String fileName) {
        if (!((Class<?>) ReflectionCache.loadClass(67, (char) 0, 5715)).isInstance(info)) {
            Object[] result = new Object[1];
            decode(33, (byte) 8, "", result);
            throw new SsiException(((String) result[0]).intern(), -1);
        }
        ReceiverFileInfoProxy proxy = toProxy(info);
        SsiReceiverFiles.this.proxy.importFile(proxy, fileName);
    }

    /**
     * Read a list of the files available in the receiver memory
     * @return a ReceiverFileListContainer containing the list of files and the available memory
     */
    @Override
    public ReceiverFileListContainer readFileList() {
        // The list is filled in receiver order, one runtime-built file info per
        // ReceiverFileInfoVector entry.
        List<IReceiverFileInfo> fileList = new ArrayList<IReceiverFileInfo>();

        ReceiverFileListContainerProxy proxy = SsiReceiverFiles.this.proxy.readFileList();
        ReceiverFileInfoVector rfiVec = proxy.getList();
        for (int count = 0; count < rfiVec.size(); count++) {

            ReceiverFileInfoProxy infoProxy = rfiVec.get(count);
            // the file info is created through its runtime-loaded (String, long, long) constructor
            fileList.add((IReceiverFileInfo) newFileInfo(infoProxy.getFileName(), infoProxy.getCreated(), infoProxy.getSize()));
        }

        // The container pairs the converted list with the available memory reported by the same
        // proxy result.
        ReceiverFileListContainer container = new ReceiverFileListContainer(fileList, proxy.getAvailableMemory());
        return container;
    }

    /**
     * Removes a listener from the FileImportProgress event notification
     * @param listener The listener to remove
     */
    @Override
    public void removeFileImportProgressListener(IFileImportProgressListener listener) {
        progressListeners.removeListener(listener);
    }

    /**
     * Begin an asynchronous operation to cancel an import
     * @param callback when complete (Please see {@link #cancelImport()})
     */
    @Override
    public void beginCancelImport(AsyncCallback<Void> callback) {
        // The task has no input, so null is passed. doWork only calls the synchronous
        // cancelImport, and start() launches it.
        new AsyncTask<Void, Void>(callback, null){

            @Override
            public final Void doWork(Void obj) {
                cancelImport();
                return null;
            }

        }.start();
    }

    /**
     * Begin an asynchronous operation to delete a file in the receiver memory
     * @param callback when complete (Please see {@link #deleteFile(IReceiverFileInfo)} )
     */
    @Override
    public void beginDeleteFile(IReceiverFileInfo info, AsyncCallback<Void> callback) {
        // The file info is passed as the task's single input and handed back to doWork.
        new AsyncTask<IReceiverFileInfo, Void>(callback, info){

            @Override
            public final Void doWork(IReceiverFileInfo obj) {
                deleteFile(obj);
                return null;
            }

        }.start();
    }

    /**
     * Begin an asynchronous operation to import a file from the receiver memory
     * @param callback when complete (Please see {@link #importFile(IReceiverFileInfo, String)})
     */
    @Override
    public void beginImportFile(IReceiverFileInfo info, String fileName, AsyncCallback<Void> callback) {
        // AsyncTask carries one input value, so the file info and destination name travel together
        // in an ImportRequest.
        new AsyncTask<ImportRequest, Void>(callback, new ImportRequest(info, fileName)){

            @Override
            public final Void doWork(ImportRequest obj) {
                importFile(obj.info, obj.fileName);
                return null;
            }

        }.start();
    }

    /**
     * Begin an asynchronous operation to read a list of the files available in the receiver memory
     * @param callback when complete (Please see {@link #readFileList()})
     */
    @Override
    public void beginReadFileList(AsyncCallback<ReceiverFileListContainer> callback) {
        new AsyncTask<Void, ReceiverFileListContainer>(callback, null) {

            @Override
            public final ReceiverFileListContainer doWork(Void obj) {
                return readFileList();
            }

        }.start();
    }

    /**
     * Holder for the two importFile arguments, used by beginImportFile.
     */
    final class ImportRequest {
        public ImportRequest(IReceiverFileInfo info, String fileName) {
            this.info = info;
            this.fileName = fileName;
        }

        IReceiverFileInfo info;
        String fileName;
    }

    private static ReceiverFileInfoProxy toProxy(IReceiverFileInfo info) {
        // The creation Date's milliseconds are integer-divided to whole seconds, so 1500999 ms
        // becomes 1500. The proxy constructor takes (name, size, seconds), not the (name, created,
        // size) order used by newFileInfo.
        long seconds = info.getCreated().getTime() / 1000L;
        ReceiverFileInfoProxy proxy = new ReceiverFileInfoProxy(info.getFileName(), info.getSize(), seconds);
        return proxy;
    }

    /**
     * Builds the runtime-loaded file info through its (String, long, long) constructor. The
     * Constructor is found once and kept under a fixed cache key; reflective failures are rethrown
     * as their cause.
     */
    private static Object newFileInfo(String fileName, long created, long size) {
        try {
            Map cache = ReflectionCache.methodCache;
            Object constructor = cache.get(-1619816740);
            if (constructor == null) {
                Class<?> infoClass = (Class<?>) ReflectionCache.loadClass(67, (char) 0, 5715);
                constructor = infoClass.getDeclaredConstructor(String.class, long.class, long.class);
                cache.put(-1619816740, constructor);
            }
            return ((Constructor<?>) constructor).newInstance(fileName, created, size);
        } catch (Throwable e) {
            throw rethrowCause(e);
        }
    }

    // Decodes an obfuscated string pair by pair through a square substitution table
    private static void decode(int length, byte offset, String encoded, Object[] result) {
        // Decodes two characters at a time on a size-by-size grid. Equal pairs and a trailing odd
        // character are only shifted by offset; other pairs are replaced from the grid by
        // position. Every output character is then XORed with a constant.
        char[] input = encoded != null ? encoded.toCharArray() : null;
        PairCipherState state = new PairCipherState();
        char[] table = cipherTable;
        if (table != null) {
            char[] decodedTable = new char[table.length];
            for (int i = 0; i < table.length; i++) {
                decodedTable[i] = mapChar(table[i]);
            }
            table = decodedTable;
        }
        // The mapped key gives the grid's side length used in every row and column formula below.
        char size = mapChar(cipherKey);
        char[] output = new char[length];
        int pairedLength;
        // An odd length leaves the last character unpaired; it is only shifted. For length 33,
        // pairedLength is 32 and output[32] = input[32] - offset.
        if (length % 2 != 0) {
            pairedLength = length - 1;
            output[pairedLength] = (char) (input[pairedLength] - offset);
        } else {
            pairedLength = length;
        }
        if (pairedLength > 1) {
            for (state.index = 0; state.index < pairedLength; state.index += 2) {
                int index = state.index;
                char first = input[index];
                state.first = first;
                char second = input[index + 1];
                state.second = second;
                // Two identical characters get no grid lookup; each is just lowered by offset.
                if (first == second) {
                    output[index] = (char) (first - offset);
                    output[index + 1] = (char) (second - offset);
                } else {
                    // resolvePair fills in both characters' rows and columns; its result is
                    // compared with secondColumn to detect a shared column.
                    int column = resolvePair(state, size);
                    int secondColumn = state.secondColumn;
                    if (column == secondColumn) {
                        // Same column: the helper gives the first character's table index, and the
                        // second uses its row and column as left in state.
                        int firstIndex = sameColumnIndex(state, size);
                        int secondIndex = state.secondRow * size + state.secondColumn;
                        output[state.index] = table[firstIndex];
                        output[state.index + 1] = table[secondIndex];
                    } else {
                        int firstRow = state.firstRow;
                        int secondRow = state.secondRow;
                        if (firstRow == secondRow) {
                            // Same row: each column moves one to the left and wraps, so with size
                            // 5 column 0 becomes 4 and column 3 becomes 2.
                            int firstColumn = state.firstColumn = (state.firstColumn + size - 1) % size;
                            int shiftedSecondColumn = state.secondColumn = (secondColumn + size - 1) % size;
                            output[state.index] = table[firstRow * size + firstColumn];
                            output[state.index + 1] = table[secondRow * size + shiftedSecondColumn];
                        } else {
                            // Different row and column: the characters swap columns, so the first
                            // takes the second's column on its own row, and the second takes the
                            // first's.
                            int secondIndex = secondRow * size + state.firstColumn;
                            output[state.index] = table[firstRow * size + secondColumn];
                            output[state.index + 1] = table[secondIndex];
                        }
                    }
                }
            }
        }
        for (int i = 0; i < length; i++) {
            // The XOR covers every output character, including shifted pairs and the unpaired last
            // one.
            output[i] ^= 0x359a;
        }
        result[0] = new String(output);
    }

    /**
     * Maps one char through a reflectively found static int helper that returns a Character.
     */
    private static char mapChar(char c) {
        try {
            Map cache = ReflectionCache.methodCache;
            Object method = cache.get(1994102592);
            if (method == null) {
                method = ((Class<?>) ReflectionCache.loadClass(3755, (char) 60747, 64)).getMethod("", int.class);
                cache.put(1994102592, method);
            }
            return (Character) ((Method) method).invoke(null, (int) c);
        } catch (Throwable e) {
            throw rethrowCause(e);
        }
    }

    /**
     * The reflective helper takes the state and the grid size in a fixed pattern of repeated
     * arguments. Its int result serves as the first character's column.
     */
    private static int resolvePair(PairCipherState state, char size) {
        try {
            Map cache = ReflectionCache.methodCache;
            Object method = cache.get(-1004823240);
            if (method == null) {
                Class<?> helper = (Class<?>) ReflectionCache.loadClass(9324, (char) 0, 66);
                method = helper.getMethod("", Object.class, Object.class, int.class, Object.class, Object.class,
                        int.class, Object.class, Object.class, int.class, Object.class, Object.class, int.class,
                        Object.class);
                cache.put(-1004823240, method);
            }
            return (Integer) ((Method) method).invoke(null, state, state, (int) size, state, state, (int) size,
                    state, state, (int) size, state, state, (int) size, state);
        } catch (Throwable e) {
            throw rethrowCause(e);
        }
    }

    /**
     * The reflective helper returns the grid index for the first character when both characters
     * share a column.
     */
    private static int sameColumnIndex(PairCipherState state, char size) {
        try {
            Map cache = ReflectionCache.methodCache;
            Object method = cache.get(-1349374861);
            if (method == null) {
                Class<?> helper = (Class<?>) ReflectionCache.loadClass(9738, (char) 0, 39);
                method = helper.getMethod("", Object.class, Object.class, int.class, int.class, Object.class,
                        Object.class, int.class, int.class, Object.class, int.class, Object.class);
                cache.put(-1349374861, method);
            }
            return (Integer) ((Method) method).invoke(null, state, state, (int) size, (int) size, state, state,
                    (int) size, (int) size, state, (int) size, state);
        } catch (Throwable e) {
            throw rethrowCause(e);
        }
    }

    /**
     * Reflective calls wrap the callee's exception, so the cause is rethrown when present;
     * otherwise e itself is thrown.
     */
    private static RuntimeException rethrowCause(Throwable e) {
        Throwable cause = e.getCause();
        return sneakyThrow(cause != null ? cause : e);
    }

    /**
     * Throws checked or unchecked throwables without declaring them, because the cast to T is
     * erased. It never returns normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
