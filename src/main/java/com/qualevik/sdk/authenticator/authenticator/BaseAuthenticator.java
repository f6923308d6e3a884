/*
 * Implements the shared behaviour of an Android authenticator plugin. It chooses the activity or
 * fragment classes to use, stores per-request user data in secure storage and checks the lock
 * state. It then either starts a capture activity or builds a capture fragment, passing a fixed
 * set of launch extras. Each request registers a Handler under a fresh numeric id in a static,
 * size-bounded map, and the static post*Result methods later route results through that Handler to
 * the caller's AuthCallback on the Handler's thread. Key operations open a CryptoSession whose
 * options bundle is rebuilt on every call, and construction immediately reprocesses this
 * authenticator's private files through a SessionProcessor.
 */
package com.qualevik.sdk.authenticator.authenticator;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;

import com.qualevik.sdk.authenticator.Authenticator;
import com.qualevik.sdk.authenticator.ClassProvider;
import com.qualevik.sdk.authenticator.capture.CaptureActivity;
import com.qualevik.sdk.authenticator.capture.CaptureFragment;
import com.qualevik.sdk.authenticator.common.R;
import com.qualevik.sdk.authenticator.exception.FragmentInitializationException;
import com.qualevik.sdk.authenticator.util.EventBroadcaster;
import com.qualevik.sdk.crypto.KeyManager;
import com.qualevik.sdk.crypto.CryptoSession;
import com.qualevik.sdk.crypto.SecurityFactoryProvider;
import com.qualevik.sdk.crypto.SessionProcessor;
import com.qualevik.sdk.crypto.SessionProcessorFactory;
import com.qualevik.sdk.crypto.exception.SecurityFactoryException;
import com.ixdario.uaf.offlineauth.SecureStorageFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.security.SignatureException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Abstract class that can be extended by the authenticator plugin.
 */
public abstract class BaseAuthenticator implements Authenticator {

    /**
     * Shared by every instance and replaced by each prepareCapture call, so postEmptyResult
     * reaches only the callback from the latest prepareCapture; it stays null until the first such
     * call.
     */
    static Handler completionHandler;

    /**
     * Set by configure during construction and used for file access, secure storage lookups,
     * broadcasts and starting activities.
     */
    private Context context;

    /**
     * Upper bound on the handlers map: registering a 21st request evicts the least recently used
     * handler, and results posted later to its id are dropped.
     */
    private static final int MAX_ENTRIES = 20;

    /**
     * Map of result handlers keyed by request id, evicting the least recently used entry
     * once it holds more than {@value MAX_ENTRIES} entries.
     */
    private static Map<String, Handler> handlers = createLruCache(MAX_ENTRIES);

    /**
     * Class given to the Intent in createCaptureIntent; configure replaces a null value with
     * CaptureActivity, so it is never null after construction.
     */
    private Class captureActivityClass;
    /**
     * Launched or instantiated when the authenticator is not secure and shouldUseAlternateActivity
     * returns false; it is null if both the provider and the subclass getter return null.
     */
    private Class standardActivityClass;
    /**
     * Launched or instantiated when the authenticator is not secure and shouldUseAlternateActivity
     * returns true.
     */
    private Class alternateActivityClass;
    /**
     * Id of the most recently registered callback; each registerCallback overwrites it, so it
     * refers only to the current request.
     */
    private String requestId;
    /**
     * Static counter shared by all instances, so request ids are unique across authenticators in
     * the process; the first id handed out is 1.
     */
    private static final AtomicLong requestCounter = new AtomicLong(0L);

    /**
     * Builds an access-ordered LinkedHashMap (third argument true), so a get moves an entry to the
     * young end just as a put does. An initial capacity of 20 * 10 / 7 = 28 with load factor 0.7
     * keeps 20 entries under the resize threshold.
     */
    private static <K, V> Map<K, V> createLruCache(final int maxSize) {
        return new LinkedHashMap<K, V>(maxSize * 10 / 7, 0.7f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                // Called after each insertion: when the size reaches 21, the eldest (least
                // recently accessed) entry is removed, which keeps the map at maxSize.
                return size() > maxSize;
            }
        };
    }

    /**
     * Runs resolveClasses with no extras. That path calls getFactor, getType and the abstract
     * class getters before any subclass constructor body has run, so those overrides must not rely
     * on subclass fields.
     */
    protected BaseAuthenticator(Context context, ClassProvider classProvider) {
        resolveClasses(context, classProvider, null);
    }

    /**
     * Each of the three classes is looked up in the ClassProvider first, and the subclass or
     * default getter is used only when the provider returns null. The lookups are keyed on
     * getFactor and getType, so overriding those changes which classes the provider returns.
     */
    protected void resolveClasses(Context context, ClassProvider classProvider, Bundle extras) {
        Class rawStandardClass = classProvider.getClassForFactor(getFactor(), getType());
        Class rawAlternateClass = classProvider.getAlternateClassForFactor(getFactor(), getType());
        Class rawCaptureClass = classProvider.getClassForType(getType());

        if (rawStandardClass == null) {
            rawStandardClass = getStandardActivityClass();
        }
        if (rawAlternateClass == null) {
            rawAlternateClass = getAlternateActivityClass();
        }
        if (rawCaptureClass == null) {
            rawCaptureClass = getDefaultCaptureClass();
        }
        // configure stores the results and then reprocesses files, so the context passed here must
        // already be usable.
        configure(context, rawStandardClass, rawAlternateClass, rawCaptureClass, extras);
    }

    /**
     * Fallback capture class used when the provider has none; a subclass can override it to launch
     * a different activity.
     */
    protected Class<?> getDefaultCaptureClass() {
        return CaptureActivity.class;
    }

    protected void configure(Context context, Class standardActivityClass, Class alternateActivityClass, Class captureActivityClass, Bundle extras) {
        this.context = context;
        this.standardActivityClass = standardActivityClass;
        // Second fallback: even if getDefaultCaptureClass is overridden to return null,
        // createCaptureIntent still has CaptureActivity to start.
        this.captureActivityClass = captureActivityClass ==  null ? CaptureActivity.class :captureActivityClass;
        this.alternateActivityClass = alternateActivityClass;

        // Runs last, after the context is stored, because reencryptFiles reads and writes files
        // through it.
        reencryptFiles();
    }

    /**
     * Passes each private app file that belongs to this authenticator through the SessionProcessor
     * and writes the output back under the same name. A file belongs when its name starts with
     * getDescription() or exactly equals an entry of getExemptFiles(). Nothing happens unless the
     * processor reports that it is ready.
     */
    protected void reencryptFiles() {
        SessionProcessor processor = SessionProcessorFactory.create(context);
        if (processor.isReady()) {
            // reprocess the files that belong to this authenticator
            String[] listOfFiles = context.fileList();
            // context.fileList() lists only this app's private files; for a description of face,
            // files named face and face.keys would both pass the prefix test.
            for (String fileName : listOfFiles) {
                if (fileName.startsWith(getDescription()) || isExemptFile(fileName)) {
                    try {
                        // The whole file is read, processed in memory and rewritten in place; if
                        // process throws, writeFile is skipped and the file keeps its old
                        // contents.
                        byte[] contents = readFile(fileName);
                        contents = processor.process(contents);
                        writeFile(fileName, contents);
                    } catch (Exception e) {
                        // Failures are logged per file and the loop moves on, so one bad file does
                        // not stop the others. The tag and message are assembled from constant
                        // characters, and the file name is appended to the message.
                        char[] tagChars = new char[4];
                        tagChars[0] = (char) (0xffffdc70 ^ 0xffffdc34);
                        tagChars[3] = (char) (tagChars[0] ^ 0xa);
                        tagChars[1] = (char) (tagChars[3] ^ 0xf);
                        tagChars[2] = (char) (tagChars[0] ^ 0xb);
                        String tag = new String(tagChars).intern();
                        char[] messageChars = new char[27];
                        messageChars[1] = (char) (0xffff9ec5 ^ 0xffff9ea4);
                        messageChars[6] = (char) (messageChars[1] ^ 0x41);
                        messageChars[24] = (char) (messageChars[1] ^ 4);
                        messageChars[22] = (char) (messageChars[1] ^ 8);
                        messageChars[10] = (char) (messageChars[22] ^ 0x1b);
                        messageChars[18] = (char) (messageChars[24] ^ 0x15);
                        messageChars[19] = (char) (messageChars[10] ^ 6);
                        messageChars[8] = (char) (messageChars[1] ^ 0xe);
                        messageChars[11] = (char) (messageChars[22] ^ 0xc);
                        messageChars[14] = (char) (messageChars[19] ^ 0x1a);
                        messageChars[26] = (char) (messageChars[18] ^ 0x50);
                        messageChars[3] = (char) (messageChars[10] ^ 0x1e);
                        messageChars[7] = (char) (messageChars[1] ^ 0x15);
                        messageChars[25] = (char) (messageChars[26] ^ 0x1a);
                        messageChars[17] = (char) (messageChars[26] ^ 0x59);
                        messageChars[13] = (char) (messageChars[18] ^ 0x15);
                        messageChars[20] = (char) (messageChars[10] ^ 0x52);
                        messageChars[16] = (char) (messageChars[11] ^ 0x17);
                        messageChars[4] = (char) (messageChars[14] ^ 0xb);
                        messageChars[0] = (char) (messageChars[14] ^ 0x28);
                        messageChars[2] = (char) (messageChars[16] ^ 0x1b);
                        messageChars[15] = (char) (messageChars[0] ^ 0x25);
                        messageChars[23] = (char) (messageChars[6] ^ 0x4c);
                        messageChars[9] = (char) (messageChars[1] ^ 0x41);
                        messageChars[21] = (char) (messageChars[22] ^ 0xf);
                        messageChars[12] = (char) (messageChars[20] ^ 0xd);
                        messageChars[5] = (char) (messageChars[23] ^ 8);
                        Log.e(tag, new String(messageChars).intern() + fileName, e);
                    }
                }
            }
        }
    }

    /**
     * Sizes the buffer from available() and fills it with a single read call, then returns that
     * buffer. Both streams are closed in the finally block even if the read throws.
     */
    private byte[] readFile(String fileName) throws Exception {
        FileInputStream inputStream = context.openFileInput(fileName);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[inputStream.available()];
        try {
            inputStream.read(buffer);
        } finally {
            outputStream.close();
            inputStream.close();
        }
        return buffer;
    }

    /**
     * MODE_PRIVATE opens the file for replacement, so the previous contents are truncated before
     * the new bytes are written; the stream is closed even if the write fails.
     */
    private void writeFile(String fileName, byte[] contents) throws Exception {
        FileOutputStream outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
        try {
            outputStream.write(contents);
        } finally {
            if (outputStream != null) {
                outputStream.close();
            }
        }
    }

    /**
     * Compares the name exactly, case included, against each exempt name; getExemptFiles() must
     * not return null, or the loop throws.
     */
    private boolean isExemptFile(String fileName) {
        for (String file : getExemptFiles()) {
            if (fileName.equals(file)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Names of files that reencryptFiles processes even though they do not start with the
     * description. It is reached from the constructor, so it runs before subclass fields are set.
     */
    protected abstract String[] getExemptFiles();

    /**
     * Creates a new CryptoSession through SecurityFactoryProvider for the given key family, and
     * substitutes a fixed default name when the family is null. The options bundle always holds
     * three entries: one string option, the key family and a boolean flag set to true. Each call
     * builds a fresh bundle and session, so callers that loop over keys pay this cost once per
     * key.
     */
    protected CryptoSession openCryptoSession(String keyFamily) throws SecurityFactoryException {
        if (keyFamily == null) {
            char[] familyChars = new char[8];
            familyChars[3] = (char) (0xffffafa3 ^ 0xffffafd7);
            familyChars[7] = (char) (familyChars[3] ^ 0x11);
            familyChars[1] = (char) (familyChars[3] ^ 0x1b);
            familyChars[4] = (char) (familyChars[7] ^ 0x12);
            familyChars[6] = (char) (familyChars[7] ^ 0x17);
            familyChars[5] = (char) (familyChars[1] ^ 0xe);
            familyChars[2] = (char) (familyChars[7] ^ 3);
            familyChars[0] = (char) (familyChars[5] ^ 0x32);
            keyFamily = new String(familyChars).intern();
        }
        Bundle options = new Bundle();
        // sessionOptionKeyChars folds the seed expression into its first character; the seed never
        // changes, so the option name is constant.
        char[] optionKey = sessionOptionKeyChars(1405725883 - 758775392 - 89);
        String optionName = new String(optionKey).intern();
        char[] optionValue = new char[2];
        optionValue[1] = (char) (0xfffff641 ^ 0xfffff602);
        optionValue[0] = (char) (optionValue[1] ^ 6);
        options.putString(optionName, new String(optionValue).intern());
        // Key under which the family, whether the caller's or the default, is passed to the
        // provider.
        char[] familyKey = new char[13];
        familyKey[6] = (char) (0xffffbf35 ^ 0xffffbf47);
        familyKey[3] = (char) (familyKey[6] ^ 0x21);
        familyKey[10] = (char) (familyKey[6] ^ 0x16);
        familyKey[7] = (char) (familyKey[10] ^ 1);
        familyKey[11] = (char) (familyKey[10] ^ 1);
        familyKey[1] = (char) (familyKey[11] ^ 0);
        familyKey[12] = (char) (familyKey[11] ^ 0x17);
        familyKey[8] = (char) (familyKey[10] ^ 0x2b);
        familyKey[5] = (char) (familyKey[8] ^ 0x20);
        familyKey[2] = (char) (familyKey[10] ^ 0x1d);
        familyKey[0] = (char) (familyKey[12] ^ 0x19);
        familyKey[4] = (char) (familyKey[11] ^ 0x11);
        familyKey[9] = (char) (familyKey[0] ^ 0x19);
        options.putString(new String(familyKey).intern(), keyFamily);
        // Boolean option that every session opened here has switched on.
        char[] flagKey = new char[20];
        flagKey[1] = (char) (0xfffff438 ^ 0xfffff44b);
        flagKey[12] = (char) (flagKey[1] ^ 0x38);
        flagKey[15] = (char) (flagKey[1] ^ 0x20);
        flagKey[9] = (char) (flagKey[1] ^ 0x1a);
        flagKey[3] = (char) (flagKey[9] ^ 0x3a);
        flagKey[8] = (char) (flagKey[1] ^ 0x15);
        flagKey[18] = (char) (flagKey[9] ^ 0x1b);
        flagKey[4] = (char) (flagKey[12] ^ 0x3b);
        flagKey[16] = (char) (flagKey[3] ^ 0x27);
        flagKey[10] = (char) (flagKey[12] ^ 0x2e);
        flagKey[6] = (char) (flagKey[3] ^ 0x30);
        flagKey[5] = (char) (flagKey[18] ^ 0x17);
        flagKey[7] = (char) (flagKey[9] ^ 0);
        flagKey[13] = (char) (flagKey[12] ^ 0x2e);
        flagKey[17] = (char) (flagKey[16] ^ 0x1b);
        flagKey[0] = (char) (flagKey[17] ^ 0x1a);
        flagKey[19] = (char) (flagKey[6] ^ 6);
        flagKey[11] = (char) (flagKey[15] ^ 0x37);
        flagKey[2] = (char) (flagKey[7] ^ 0xc);
        flagKey[14] = (char) (flagKey[16] ^ 0xd);
        options.putBoolean(new String(flagKey).intern(), true);
        return SecurityFactoryProvider.createProvider(context, options);
    }

    /**
     * Fallback standard class used when the ClassProvider returns none; it is also called during
     * construction.
     */
    protected abstract Class<?> getStandardActivityClass();

    /**
     * Fallback alternate class used when the ClassProvider returns none; it is also called during
     * construction.
     */
    protected abstract Class<?> getAlternateActivityClass();

    protected Context getContext() {
        return context;
    }

    /**
     * Registers a handler that delivers results to the given callback under a new request id.
     */
    protected void registerCallback(AuthCallback callback) {
        // Handler(Callback) binds to the Looper of the calling thread, so registration must happen
        // on a thread that has a Looper, and the callbacks later run on that thread.
        Handler newHandler = new Handler(new CallbackMessageHandler(this, callback));

        // Takes the next value of the shared counter, so the first registration in the process
        // gets 1 and the next gets 2; the handler is stored under that id as a string.
        requestId = new Long(requestCounter.incrementAndGet()).toString();
        // Adding a 21st entry evicts the least recently used handler, and that request receives no
        // further results.
        handlers.put(getRequestId(), newHandler);
    }

    /**
     * Delivers a success bundle as message code 3, which CallbackMessageHandler turns into
     * onSuccess. A null id, or an id missing from the map because it was never registered or was
     * evicted, drops the result silently. A delay below 1, such as 0 or -5, sends at once, while
     * 250 queues the message 250 ms later.
     */
    public static void postBundleResult(String requestId, Bundle result, long delay) {
        if (requestId != null) {
            // A get also refreshes the entry's position in the access-ordered map, which keeps an
            // active request from being evicted.
            Handler handler = handlers.get(requestId);
            if (handler != null) {
                Message msg = handler.obtainMessage(3, result);
                if (delay < 1) {
                    msg.sendToTarget();
                } else {
                    handler.sendMessageDelayed(msg, delay);
                }
            }
        }
    }

    /**
     * Sends the string as message code 0, which is dispatched to onMessage; the null-id,
     * missing-handler and delay rules are the same as in postBundleResult.
     */
    public static void postStringResult(String requestId, String result, Bundle botData, long delay) {
        if (requestId != null) {
            Handler handler = handlers.get(requestId);
            if (handler != null) {
                Message msg = handler.obtainMessage(0, result);
                if (delay < 1) {
                    msg.sendToTarget();
                } else {
                    handler.sendMessageDelayed(msg, delay);
                }
            }
        }
    }

    /**
     * Wraps the choices and bot data in RequestArgs and sends them as code 1; the handler passes
     * only the strings on to onChoices.
     */
    public static void postStringArrayResult(String requestId, String[] result, Bundle botData, long delay) {
        if (requestId != null) {
            Handler handler = handlers.get(requestId);
            if (handler != null) {
                Message msg = handler.obtainMessage(1, new RequestArgs(result, botData));
                if (delay < 1) {
                    msg.sendToTarget();
                } else {
                    handler.sendMessageDelayed(msg, delay);
                }
            }
        }
    }

    /**
     * Sends code 2 with the error number in both arg1 and arg2 and the message as obj;
     * CallbackMessageHandler reads arg1.
     */
    public static void postErrorResult(String requestId, int error, String message, long delay) {
        if (requestId != null) {
            Handler handler = handlers.get(requestId);
            if (handler != null) {
                Message msg = handler.obtainMessage(2, error, error, message);
                if (delay < 1) {
                    msg.sendToTarget();
                } else {
                    handler.sendMessageDelayed(msg, delay);
                }
            }
        }
    }

    @Override
    public byte[] sign(String keyId, String keyHandle) throws Exception {
        CryptoSession session = openCryptoSession(keyHandle);

        return session.getPublicKey3(keyId).getEncoded();
    }

    @Override
    public Type getType() {
        // Default type; it is also a key in the ClassProvider lookups during construction, so
        // overriding it changes the resolved classes.
        return Type.STANDARD;
    }

    @Override
    public Factor getFactor() {
        // Default factor, used as a key in the same provider lookups.
        return Factor.UNSUPPORTED;
    }

    @Override
    public Bitmap getIcon() {
        // Decodes the bundled drawable again on every call; the result is not cached.
        Bitmap bm = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.identityx);
        return bm;
    }

    /**
     * Returns the id set by the latest registerCallback, or null before any registration.
     */
    protected String getRequestId() {
        return requestId;
    }

    /**
     * Broadcasts a reset event.
     */
    @Override
    public void reset() {
        // Uses the broadcaster instance for this context; the event name is built from constant
        // characters and no payload bundle is sent.
        EventBroadcaster eventBroadcaster = EventBroadcaster.getInstance(context);
        char[] eventName = new char[12];
        eventName[8] = (char) (0x543a ^ 0x544e);
        eventName[0] = (char) (eventName[8] ^ 0x37);
        eventName[4] = (char) (eventName[8] ^ 0x11);
        eventName[7] = (char) (eventName[8] ^ 1);
        eventName[9] = (char) (eventName[0] ^ 0x2b);
        eventName[6] = (char) (eventName[7] ^ 0x34);
        eventName[1] = (char) (eventName[8] ^ 0x15);
        eventName[3] = (char) (eventName[4] ^ 6);
        eventName[10] = (char) (eventName[6] ^ 0x14);
        eventName[2] = (char) (eventName[6] ^ 0x2f);
        eventName[5] = (char) (eventName[7] ^ 0x19);
        eventName[11] = (char) (eventName[1] ^ 0x28);
        eventBroadcaster.broadcast(new String(eventName).intern(), null);
    }

    /**
     * Sets up the completion handler and broadcasts the capture data together with the current request id.
     */
    @Override
    public void prepareCapture(boolean resetOnStop, @Nullable Bundle extraData, CompletionCallback callback) {
        // Replaces the static completionHandler. The new Handler binds to the calling thread's
        // Looper, and postEmptyResult later reaches this callback through it.
        completionHandler = new Handler(new CompletionMessageHandler(callback));
        Bundle messageData = new Bundle();
        char[] resetKey = new char[11];
        resetKey[1] = (char) (0xffff828b ^ 0xffff82fe);
        resetKey[4] = (char) (resetKey[1] ^ 0x26);
        resetKey[9] = (char) (resetKey[1] ^ 6);
        resetKey[10] = (char) (resetKey[1] ^ 6);
        resetKey[8] = (char) (resetKey[4] ^ 0x36);
        resetKey[2] = (char) (resetKey[1] ^ 1);
        resetKey[6] = (char) (resetKey[10] ^ 0x10);
        resetKey[5] = (char) (resetKey[1] ^ 0);
        resetKey[3] = (char) (resetKey[6] ^ 0xb);
        resetKey[0] = (char) (resetKey[1] ^ 0x34);
        resetKey[7] = (char) (resetKey[0] ^ 0x22);
        // Boolean entry that carries resetOnStop to the listener.
        messageData.putBoolean(new String(resetKey).intern(), resetOnStop);
        char[] requestIdKey = new char[11];
        requestIdKey[7] = (char) (0xffffbeec ^ 0xffffbe80);
        requestIdKey[2] = (char) (requestIdKey[7] ^ 0x18);
        requestIdKey[4] = (char) (requestIdKey[2] ^ 0x15);
        requestIdKey[6] = (char) (requestIdKey[7] ^ 8);
        requestIdKey[5] = (char) (requestIdKey[4] ^ 0xf);
        requestIdKey[0] = (char) (requestIdKey[6] ^ 0x21);
        requestIdKey[9] = (char) (requestIdKey[7] ^ 0x25);
        requestIdKey[3] = (char) (requestIdKey[5] ^ 0x26);
        requestIdKey[10] = (char) (requestIdKey[0] ^ 0x21);
        requestIdKey[1] = (char) (requestIdKey[9] ^ 0x31);
        requestIdKey[8] = (char) (requestIdKey[5] ^ 0xb);
        // Id from the latest registerCallback; it is null if no request has been registered yet.
        String requestId = getRequestId();
        messageData.putString(new String(requestIdKey).intern(), requestId);
        // extraData is merged after the two fixed entries, so an extra key equal to either of them
        // overwrites it.
        if (extraData != null) {
            messageData.putAll(extraData);
        }
        EventBroadcaster eventBroadcaster = EventBroadcaster.getInstance(getContext());
        char[] eventName = new char[11];
        eventName[8] = (char) (0xffffe882 ^ 0xffffe8e7);
        eventName[6] = (char) (eventName[8] ^ 4);
        eventName[7] = (char) (eventName[8] ^ 0x11);
        eventName[3] = (char) (eventName[8] ^ 8);
        eventName[9] = (char) (eventName[7] ^ 0x21);
        eventName[10] = (char) (eventName[7] ^ 0x3d);
        eventName[1] = (char) (eventName[10] ^ 0x2c);
        eventName[2] = (char) (eventName[6] ^ 0x13);
        eventName[5] = (char) (eventName[1] ^ 0xb);
        eventName[4] = (char) (eventName[7] ^ 0x1d);
        eventName[0] = (char) (eventName[7] ^ 0x20);
        // The payload is the merged bundle, sent under a second fixed event name.
        eventBroadcaster.broadcast(new String(eventName).intern(), messageData);
    }

    /**
     * Sends code 0 through the handler set by prepareCapture, which calls onComplete.
     * completionHandler is null until prepareCapture has run, so this must be called after it; the
     * delay rule matches the post*Result methods.
     */
    public static void postEmptyResult(long delay) {
        Message msg = completionHandler.obtainMessage(0, null);
        if (delay < 1) {
            msg.sendToTarget();
        } else {
            completionHandler.sendMessageDelayed(msg, delay);
        }
    }

    @Override
    public boolean isRegistered(String name) {
        // Delegates with a null family, which openCryptoSession replaces with its default.
        return isRegistered(name, null);
    }

    @Override
    public boolean isRegistered(String name, String family) {
        // Any failure, whether in opening the session or in the lookup, is printed and reported as
        // not registered.
        try {
            return openCryptoSession(family).isRegistered(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean unregister(String name) throws Exception {
        // Returns the storage's verifyValue answer for this authenticator's description and the
        // name; exceptions propagate to the caller.
        return SecureStorageFactory.getFactory(context).verifyValue(getDescription(), name);
    }

    @Override
    public boolean isSecure() {
        try {
            // Any lock state other than UNLOCKED counts as secure; if the lookup throws, the
            // method returns true, so callers treat the authenticator as locked.
            return SecureStorageFactory.getFactory(context).getLockInfo(getDescription()) == Lock.UNLOCKED ? false : true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public long getLastUsed() {
        try {
            // Timestamp kept in secure storage under the description, or 0 when reading it fails.
            return SecureStorageFactory.getFactory(context).getTimestamp(getDescription());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public String getName() {
        // Builds a constant 15-character name; intern() makes every call return the same String
        // instance.
        char[] nameChars = new char[15];
        nameChars[6] = (char) (0x50f0 ^ 0x5087);
        nameChars[11] = (char) (nameChars[6] ^ 0x34);
        nameChars[13] = (char) (nameChars[11] ^ 0x10);
        nameChars[14] = (char) (nameChars[11] ^ 2);
        nameChars[1] = (char) (nameChars[6] ^ 0x3f);
        nameChars[5] = (char) (nameChars[11] ^ 0x75);
        nameChars[8] = (char) (nameChars[5] ^ 0x42);
        nameChars[7] = (char) (nameChars[6] ^ 0x1e);
        nameChars[4] = (char) (nameChars[14] ^ 0x74);
        nameChars[2] = (char) (nameChars[5] ^ 0x77);
        nameChars[3] = (char) (nameChars[13] ^ 0x61);
        nameChars[12] = (char) (nameChars[5] ^ 0x72);
        nameChars[10] = (char) (nameChars[3] ^ 0x77);
        nameChars[0] = (char) (nameChars[10] ^ 0x16);
        nameChars[9] = (char) (nameChars[5] ^ 0x5e);
        return new String(nameChars).intern();
    }

    @Override
    public String getVersion() {
        // The version text comes from versionChars, with a seed fixed by the expression here.
        char[] versionChars = versionChars((0x62a2ccb2 ^ 0x6203a63) + 75);
        return new String(versionChars).intern();
    }

    @Override
    public String getAaid() {
        // Two-character constant returned as the id.
        char[] aaidChars = new char[2];
        aaidChars[1] = (char) (0xffffadf0 ^ 0xffffadb3);
        aaidChars[0] = (char) (aaidChars[1] ^ 6);
        return new String(aaidChars).intern();
    }

    @Override
    public Lock getLock() {
        try {
            // Returns the stored lock state; on failure it reports PERMANENT, matching isSecure's
            // answer of true in that case.
            return SecureStorageFactory.getFactory(context).getLockInfo(getDescription());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Lock.PERMANENT;
    }

    @Override
    public Bundle getExtras() {
        // Loads the bundle stored under a fixed name; signWithPayload reads its start time from
        // here.
        Context context = getContext();
        char[] bundleName = new char[10];
        bundleName[0] = (char) (0xffffda37 ^ 0xffffda52);
        bundleName[1] = (char) (bundleName[0] ^ 0x1d);
        bundleName[7] = (char) (bundleName[1] ^ 0x17);
        bundleName[6] = (char) (bundleName[1] ^ 0x11);
        bundleName[5] = (char) (bundleName[0] ^ 0x16);
        bundleName[8] = (char) (bundleName[6] ^ 7);
        bundleName[9] = (char) (bundleName[0] ^ 0x16);
        bundleName[3] = (char) (bundleName[6] ^ 0xc);
        bundleName[2] = (char) (bundleName[3] ^ 0x11);
        bundleName[4] = (char) (bundleName[8] ^ 0);
        Bundle bundle = SecureStorageFactory.getBundle(context, new String(bundleName).intern());
        return bundle;
    }

    @Override
    public boolean updateKey(String id, String keyHandle, boolean cancelOnError) throws Exception {
        // Reports whether the session for keyHandle's family holds a key with this id; nothing is
        // written.
        return openCryptoSession(keyHandle).hasKey(id);
    }

    @Override
    public boolean isEnabled(String value) throws Exception {
        // Answers whether the stored value for this description matches value; storage exceptions
        // propagate.
        return SecureStorageFactory.getFactory(context).matchesValue(getDescription(), value);
    }

    /**
     * Starts the capture activity for the given request, or reports the lock state to the callback.
     */
    @Override
    public void authenticate(String requestId, Bundle data, AuthCallback callback) throws Exception {
        // The steps run in a fixed order: register the callback, which sets the id used in the
        // launch extras; clear stored entries under a fixed prefix; store the user data from data;
        // then branch on the lock state.
        if (isReady()) {
            registerCallback(callback);

            Context context = getContext();

            // Entries under this prefix are cleared before storeUserData runs, so nothing an
            // earlier request stored under it survives.
            char[] prefix = new char[10];
            prefix[6] = (char) (0xffffe7e1 ^ 0xffffe788);
            prefix[0] = (char) (prefix[6] ^ 0xc);
            prefix[3] = (char) (prefix[6] ^ 0xc);
            prefix[7] = (char) (prefix[3] ^ 0xa);
            prefix[8] = (char) (prefix[6] ^ 7);
            prefix[2] = (char) (prefix[8] ^ 0x1a);
            prefix[1] = (char) (prefix[8] ^ 0x16);
            prefix[4] = (char) (prefix[8] ^ 0);
            prefix[5] = (char) (prefix[4] ^ 0x1d);
            prefix[9] = (char) (prefix[0] ^ 0x16);
            SecureStorageFactory.clearPrefix(context, new String(prefix).intern());
            storeUserData(data);

            // When unlocked, the alternate class is used if the subclass asks for it; otherwise
            // the argument value is stored under the description and the standard class is used.
            if (! isSecure()) {
                if (shouldUseAlternateActivity()) {
                    startCaptureActivity(alternateActivityClass, requestId, data, callback);
                } else {
                    // Only the standard path stores this value; getArgumentValue yields null when
                    // data or the entry is missing.
                    SecureStorageFactory.storeValue(context, getDescription(), getArgumentValue(data));
                    startCaptureActivity(standardActivityClass, requestId, data, callback);
                }
            } else {
                // When locked, the callback receives error 7 directly instead of through a
                // handler. A TEMPORARY lock formats the stored counter into its message, so a
                // counter of 3 appears in the temporary-lock string; any other lock uses the plain
                // message.
                if (SecureStorageFactory.getFactory(context).getLockInfo(getDescription()) == Lock.TEMPORARY) {
                    int retryCount = SecureStorageFactory.getFactory(context).getCounter(getDescription());
                    String message = context.getString(R.string.authenticator_locked_temp, retryCount);
                    callback.onError(this, 7, message);
                } else {
                    String message = context.getString(R.string.authenticator_locked);
                    callback.onError(this, 7, message);
                }
            }
        } else {
            // Not ready: nothing is registered or stored, and the caller gets an exception with a
            // fixed message instead of a callback.
            char[] messageChars = new char[13];
            messageChars[1] = (char) (0xffffd6d4 ^ 0xffffd6bb);
            messageChars[10] = (char) (messageChars[1] ^ 0x1b);
            messageChars[9] = (char) (messageChars[1] ^ 0x1d);
            messageChars[8] = (char) (messageChars[1] ^ 0);
            messageChars[12] = (char) (messageChars[8] ^ 0xb);
            messageChars[11] = (char) (messageChars[1] ^ 0xa);
            messageChars[6] = (char) (messageChars[8] ^ 0x1f);
            messageChars[7] = (char) (messageChars[8] ^ 0x1f);
            messageChars[5] = (char) (messageChars[12] ^ 0x11);
            messageChars[2] = (char) (messageChars[7] ^ 4);
            messageChars[3] = (char) (messageChars[12] ^ 0x44);
            messageChars[4] = (char) (messageChars[8] ^ 0x1c);
            messageChars[0] = (char) (messageChars[6] ^ 0x3e);
            throw new Exception(new String(messageChars).intern());
        }
    }

    @Override
    public CaptureFragment createCaptureFragment(String requestId, Bundle data, AuthCallback callback) throws Exception {
        // Same flow as authenticate, but it returns a fragment and reports lock states by throwing
        // FragmentInitializationException with code 7.
        try {
            if (isReady()) {
                registerCallback(callback);

                Context context = getContext();

                char[] prefix = new char[10];
                prefix[9] = (char) (0x15d1 ^ 0x15a2);
                prefix[7] = (char) (prefix[9] ^ 0x1c);
                prefix[6] = (char) (prefix[9] ^ 0x1a);
                prefix[3] = (char) (prefix[9] ^ 0x16);
                prefix[4] = (char) (prefix[6] ^ 7);
                prefix[2] = (char) (prefix[7] ^ 0x1b);
                prefix[5] = (char) (prefix[7] ^ 0x1c);
                prefix[8] = (char) (prefix[7] ^ 1);
                prefix[0] = (char) (prefix[9] ^ 0x16);
                prefix[1] = (char) (prefix[6] ^ 0x11);
                SecureStorageFactory.clearPrefix(context, new String(prefix).intern());
                storeUserData(data);

                if (!isSecure()) {
                    if (shouldUseAlternateActivity()) {
                        return buildCaptureFragment(alternateActivityClass, requestId, data, callback);
                    } else {
                        SecureStorageFactory.storeValue(context, getDescription(), getArgumentValue(data));
                        return buildCaptureFragment(standardActivityClass, requestId, data, callback);
                    }
                } else {
                    if (SecureStorageFactory.getFactory(context).getLockInfo(getDescription()) == Lock.TEMPORARY) {
                        int retryCount = SecureStorageFactory.getFactory(context).getCounter(getDescription());
                        String message = context.getString(R.string.authenticator_locked_temp, retryCount);
                        // The retry count is carried in the exception as well as in the message.
                        throw new FragmentInitializationException(7, message, retryCount);
                    } else {
                        String message = context.getString(R.string.authenticator_locked);
                        throw new FragmentInitializationException(7, message);
                    }
                }

            } else {
                // Not ready: this plain Exception is caught below and rewrapped with code 2007.
                char[] messageChars = new char[13];
                messageChars[12] = (char) (0xffff8a8b ^ 0xffff8aef);
                messageChars[1] = (char) (messageChars[12] ^ 0xb);
                messageChars[3] = (char) (messageChars[1] ^ 0x4f);
                messageChars[9] = (char) (messageChars[3] ^ 0x52);
                messageChars[0] = (char) (messageChars[1] ^ 0x21);
                messageChars[7] = (char) (messageChars[0] ^ 0x3e);
                messageChars[10] = (char) (messageChars[12] ^ 0x10);
                messageChars[8] = (char) (messageChars[12] ^ 0xb);
                messageChars[2] = (char) (messageChars[12] ^ 0x10);
                messageChars[6] = (char) (messageChars[10] ^ 4);
                messageChars[11] = (char) (messageChars[12] ^ 1);
                messageChars[5] = (char) (messageChars[2] ^ 1);
                messageChars[4] = (char) (messageChars[9] ^ 1);
                throw new Exception(new String(messageChars).intern());
            }
        } catch (FragmentInitializationException fe) {
            // Rethrown unchanged so lock errors keep code 7; this catch must stay before the
            // general one, or they would be rewrapped as 2007.
            throw fe;
        } catch (Exception e) {
            // Every other failure becomes code 2007 with the original localized message, including
            // the not-ready case, a storage error, or a class that cannot be instantiated as a
            // CaptureFragment.
            throw new FragmentInitializationException(2007, e.getLocalizedMessage());
        }
    }

    /**
     * Chooses between the alternate and standard class when the authenticator is unlocked; if it
     * throws, the request stops after the user data has already been stored.
     */
    protected abstract boolean shouldUseAlternateActivity() throws Exception;

    /**
     * Reads one fixed string entry from the request bundle; returns null when args is null or the
     * entry is absent.
     */
    protected String getArgumentValue(Bundle args) {
        if (args != null) {
            char[] key = new char[13];
            key[6] = (char) (0xcea ^ 0xc98);
            key[2] = (char) (key[6] ^ 0xb);
            key[4] = (char) (key[6] ^ 6);
            key[12] = (char) (key[6] ^ 0);
            key[11] = (char) (key[2] ^ 0x1c);
            key[7] = (char) (key[12] ^ 0x17);
            key[10] = (char) (key[12] ^ 0x16);
            key[8] = (char) (key[12] ^ 0x3d);
            key[9] = (char) (key[8] ^ 0x3d);
            key[1] = (char) (key[11] ^ 0);
            key[3] = (char) (key[6] ^ 0x21);
            key[5] = (char) (key[2] ^ 0x16);
            key[0] = (char) (key[4] ^ 0x1f);
            String value = args.getString(new String(key).intern());
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    /**
     * Optional name that authenticateAll and createCaptureFragmentFor pass to isEnabled; null when
     * args is null or the entry is absent.
     */
    private String readFirstOptionalString(Bundle args) {
        if (args != null) {
            char[] key = new char[8];
            key[1] = (char) (0x55f ^ 0x53a);
            key[2] = (char) (key[1] ^ 0);
            key[0] = (char) (key[2] ^ 0x17);
            key[6] = (char) (key[2] ^ 9);
            key[3] = (char) (key[6] ^ 2);
            key[5] = (char) (key[2] ^ 0xa);
            key[4] = (char) (key[3] ^ 0x1c);
            key[7] = (char) (key[2] ^ 9);
            String value = args.getString(new String(key).intern());
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    /**
     * Optional name that the same two methods pass to unregister; null when args is null or the
     * entry is absent.
     */
    private String readSecondOptionalString(Bundle args) {
        if (args != null) {
            char[] key = new char[6];
            key[5] = (char) (0xffffb3ee ^ 0xffffb385);
            key[1] = (char) (key[5] ^ 5);
            key[3] = (char) (key[5] ^ 4);
            key[2] = (char) (key[1] ^ 2);
            key[0] = (char) (key[3] ^ 0x1a);
            key[4] = (char) (key[0] ^ 0x16);
            String value = args.getString(new String(key).intern());
            if (value != null) {
                return value;
            }
        }
        return null;
    }

    /**
     * Stores the three user fields under the description, each null when missing from args, and
     * then stores the last value; a null args stores nothing.
     */
    protected void storeUserData(Bundle args) throws Exception {
        if (args != null) {
            // Each key comes from its own seed-based helper; the seed expressions are fixed, so
            // the keys are constant.
            String displayName = args.getString(new String(firstUserDataKeyChars(20 - 959661405 ^ 0xebda21ea)).intern());
            String displayImage = args.getString(new String(secondUserDataKeyChars(2132466716 - 1509813530 - 116)).intern());
            String externalId = args.getString(new String(thirdUserDataKeyChars((0x79291ae6 ^ 0x7fbfd33d) - 41)).intern());
            // Storage exceptions propagate, which stops the caller before any activity or fragment
            // is created.
            SecureStorageFactory.getFactory(context).storeCredential(getDescription(), displayName, displayImage, externalId);

            // Store last value.
            storeLastValue(args);
        }
    }

    /**
     * Reads one more string from args and passes it to putValue under the description; a missing
     * entry is passed as null.
     */
    protected void storeLastValue(Bundle args) throws Exception {
        if (args != null) {
            String lastValue = args.getString(new String(lastValueKeyChars(38 - 479634388 ^ 0xefd264ef)).intern());
            SecureStorageFactory.getFactory(context).putValue(getDescription(), lastValue);
        }
    }

    @Override
    public void initialize() throws Exception {
        // Does nothing before configure has set the context.
        if (context != null) {
            // Runs nine queries, one for each character code from 49 to 57, each on the
            // description plus a separator plus that character; the return values are discarded.
            for (char index = 49; index <= 57; index++) {
                char[] separator = new char[4];
                separator[2] = (char) (0x46b3 ^ 0x4683);
                separator[0] = (char) (separator[2] ^ 0x1d);
                separator[1] = (char) (separator[0] ^ 0x4c);
                separator[3] = (char) (separator[1] ^ 0x51);
                SecureStorageFactory.getFactory(context).isEnabled(getDescription() + new String(separator).intern() + (char)index);
            }
            // Runs two more queries for character codes 97 and 98, with a separator built by a
            // separate sequence of steps.
            for (char index = 97; index <= 98; index++) {
                char[] separator = new char[4];
                separator[1] = (char) (0xffff95c6 ^ 0xffff95a7);
                separator[2] = (char) (separator[1] ^ 0x51);
                separator[3] = (char) (separator[2] ^ 0);
                separator[0] = (char) (separator[1] ^ 0x4c);
                SecureStorageFactory.getFactory(context).isEnabled(getDescription() + new String(separator).intern() + (char)index);
            }
        }
    }

    @Override
    public void authenticateAll(NameValuePair2[] keys, Bundle data, AuthCallback callback) throws Exception {
        // Works like authenticate, except that it handles the two optional names and launches with
        // only the registered keys; the standard path does not store the argument value here.
        if (isReady()) {
            registerCallback(callback);

            Context context = getContext();

            char[] prefix = new char[10];
            prefix[1] = (char) (0xffffa4dd ^ 0xffffa4a5);
            prefix[4] = (char) (prefix[1] ^ 0x16);
            prefix[6] = (char) (prefix[4] ^ 7);
            prefix[5] = (char) (prefix[1] ^ 0xb);
            prefix[7] = (char) (prefix[1] ^ 0x17);
            prefix[0] = (char) (prefix[6] ^ 0xc);
            prefix[9] = (char) (prefix[5] ^ 0);
            prefix[8] = (char) (prefix[5] ^ 0x1d);
            prefix[2] = (char) (prefix[7] ^ 0x1b);
            prefix[3] = (char) (prefix[2] ^ 0x11);
            SecureStorageFactory.clearPrefix(context, new String(prefix).intern());

            String credName = readFirstOptionalString(data);
            if (credName != null) {
                // The results of isEnabled and unregister are discarded here, but either call may
                // throw and abort the request.
                isEnabled(credName);
            }
            String verifyName = readSecondOptionalString(data);
            if (verifyName != null) {
                unregister(verifyName);
            }

            storeUserData(data);

            if (!isSecure()) {
                if (shouldUseAlternateActivity()) {
                    startCaptureActivityForRegistered(alternateActivityClass, keys, data, callback);
                } else {
                    startCaptureActivityForRegistered(standardActivityClass, keys, data, callback);
                }
            } else {
                // Lock handling is the same as in authenticate: error 7 goes to the callback, with
                // the counter included for a TEMPORARY lock.
                if (SecureStorageFactory.getFactory(context).getLockInfo(getDescription()) == Lock.TEMPORARY) {
                    int retryCount = SecureStorageFactory.getFactory(context).getCounter(getDescription());
                    String message = context.getString(R.string.authenticator_locked_temp, retryCount);
                    callback.onError(this, 7, message);
                } else {
                    String message = context.getString(R.string.authenticator_locked);
                    callback.onError(this, 7, message);
                }
            }
        } else {
            // Not ready: the caller gets the same kind of fixed-message exception as in
            // authenticate.
            char[] messageChars = new char[13];
            messageChars[9] = (char) (0x69c7 ^ 0x69b5);
            messageChars[1] = (char) (messageChars[9] ^ 0x1d);
            messageChars[8] = (char) (messageChars[1] ^ 0);
            messageChars[5] = (char) (messageChars[9] ^ 7);
            messageChars[11] = (char) (messageChars[9] ^ 0x17);
            messageChars[4] = (char) (messageChars[11] ^ 0x16);
            messageChars[12] = (char) (messageChars[9] ^ 0x16);
            messageChars[6] = (char) (messageChars[4] ^ 3);
            messageChars[7] = (char) (messageChars[12] ^ 0x14);
            messageChars[10] = (char) (messageChars[6] ^ 4);
            messageChars[0] = (char) (messageChars[1] ^ 0x21);
            messageChars[3] = (char) (messageChars[10] ^ 0x54);
            messageChars[2] = (char) (messageChars[10] ^ 0);
            throw new Exception(new String(messageChars).intern());
        }
    }

    @Override
    public CaptureFragment createCaptureFragmentFor(NameValuePair2[] keys, Bundle data, AuthCallback callback) throws Exception {
        try {
            // Fragment counterpart of authenticateAll; lock and not-ready cases become
            // FragmentInitializationException as in createCaptureFragment.
            if (isReady()) {
                registerCallback(callback);

                Context context = getContext();

                char[] prefix = new char[10];
                prefix[8] = (char) (0x490e ^ 0x4960);
                prefix[7] = (char) (prefix[8] ^ 1);
                prefix[6] = (char) (prefix[8] ^ 7);
                prefix[1] = (char) (prefix[7] ^ 0x17);
                prefix[9] = (char) (prefix[7] ^ 0x1c);
                prefix[4] = (char) (prefix[7] ^ 1);
                prefix[5] = (char) (prefix[1] ^ 0xb);
                prefix[3] = (char) (prefix[1] ^ 0x1d);
                prefix[2] = (char) (prefix[4] ^ 0x1a);
                prefix[0] = (char) (prefix[4] ^ 0xb);
                SecureStorageFactory.clearPrefix(context, new String(prefix).intern());

                String credName = readFirstOptionalString(data);
                if (credName != null) {
                    isEnabled(credName);
                }
                String verifyName = readSecondOptionalString(data);
                if (verifyName != null) {
                    unregister(verifyName);
                }

                storeUserData(data);

                if (!isSecure()) {
                    if (shouldUseAlternateActivity()) {
                        return createCaptureFragmentForRegistered(alternateActivityClass, keys, data, callback);
                    } else {
                        return createCaptureFragmentForRegistered(standardActivityClass, keys, data, callback);
                    }
                } else {
                    if (SecureStorageFactory.getFactory(context).getLockInfo(getDescription()) == Lock.TEMPORARY) {
                        int retryCount = SecureStorageFactory.getFactory(context).getCounter(getDescription());
                        String message = context.getString(R.string.authenticator_locked_temp, retryCount);
                        throw new FragmentInitializationException(7, message, retryCount);
                    } else {
                        String message = context.getString(R.string.authenticator_locked);
                        throw new FragmentInitializationException(7, message);
                    }
                }
            } else {
                char[] messageChars = new char[13];
                messageChars[2] = (char) (0x4775 ^ 0x4701);
                messageChars[9] = (char) (messageChars[2] ^ 6);
                messageChars[3] = (char) (messageChars[9] ^ 0x52);
                messageChars[6] = (char) (messageChars[3] ^ 0x50);
                messageChars[1] = (char) (messageChars[3] ^ 0x4f);
                messageChars[5] = (char) (messageChars[3] ^ 0x55);
                messageChars[4] = (char) (messageChars[2] ^ 7);
                messageChars[7] = (char) (messageChars[2] ^ 4);
                messageChars[0] = (char) (messageChars[3] ^ 0x6e);
                messageChars[12] = (char) (messageChars[5] ^ 0x11);
                messageChars[8] = (char) (messageChars[2] ^ 0x1b);
                messageChars[11] = (char) (messageChars[12] ^ 1);
                messageChars[10] = (char) (messageChars[5] ^ 1);
                throw new Exception(new String(messageChars).intern());
            }
        } catch (FragmentInitializationException fe) {
            // Rethrows code 7 lock errors and the code 2005 no-registered-key error unchanged.
            throw fe;
        } catch (Exception e) {
            // Any other failure is wrapped as code 2007 with its localized message.
            throw new FragmentInitializationException(2007, e.getLocalizedMessage());
        }
    }

    @Override
    public byte[] signWithPayload(String id, String keyHandle, byte[] data) throws Exception {

        // Signs only inside a time window. The start time is read from the bundle returned by
        // getExtras, and if none is stored the method returns null without signing.
        Bundle bundle = getExtras();
        char[] timeKey = new char[5];
        timeKey[3] = (char) (0x2935 ^ 0x2950);
        timeKey[1] = (char) (timeKey[3] ^ 0xa);
        timeKey[4] = (char) (timeKey[3] ^ 0xb);
        timeKey[0] = (char) (timeKey[3] ^ 0x11);
        timeKey[2] = (char) (timeKey[4] ^ 5);
        String startTime = bundle.getString(new String(timeKey).intern());
        if (startTime != null) {
            // The stored start time must be a decimal count of milliseconds, or Long.valueOf
            // throws NumberFormatException. For example, with a start of 10000 and a current time
            // of 13000, elapsed is 3000: a stored limit of 5000 lets it sign, while a limit of
            // 2000 makes it throw.
            long startM = Long.valueOf(startTime);
            long endM = System.currentTimeMillis();
            long elapsedMillis = endM - startM;
            long retryCount = SecureStorageFactory.getFactory(context).getRetryCount(getDescription());
            // The limit is the value getRetryCount returns for this description; equal values
            // still pass because the test is strictly greater than.
            if (elapsedMillis > retryCount) {
                throw new SignatureException(getContext().getString(R.string.signature_time_out));
            }
            // Signs data with the key id in a session opened for keyHandle's family.
            return openCryptoSession(keyHandle).sign2(id, data);
        }
        return null;
    }

    @Override
    public Protection getProtection() {
        // The checks run from strongest to weakest, so a device that is offline-auth ready reports
        // TEE even if it is also hardware backed.
        KeyManager km = KeyManager.getInstance();
        if (km.isOfflineAuthReady()) {
            return Protection.TEE;
        } else if (km.isHardwareBacked()) {
            return Protection.HARDWARE;
        } else {
            return Protection.SOFTWARE;
        }
    }

    protected void startCaptureActivity(Class<?> activityClass, String requestId, Bundle data, AuthCallback callback) throws Exception {
        // Shared launch extras go in first, then the caller's requestId and a boolean flag; this
        // requestId differs from the registered id that putLaunchExtras also stores.
        Bundle params = new Bundle();
        putLaunchExtras(params, activityClass, data, false);
        params.putString(new String(activityRequestIdKeyChars(78 - 1847348944 ^ 0xf5d7e854)).intern(), requestId);
        params.putBoolean(new String(activityFlagKeyChars((0x6bcceb1f ^ 0x679b5ecd) + 32)).intern(), true);

        // The Intent targets captureActivityClass; activityClass travels only as an extra.
        Intent intent = createCaptureIntent();
        intent.putExtras(params);
        context.startActivity(intent);
    }

    /**
     * Fills the extras every launch needs: the class to show, the caller's data bundle nested
     * whole, the description, the registered request id, and the type and factor as enum names.
     * The inFragment flag is added only when true, so its absence means activity mode.
     */
    protected void putLaunchExtras(Bundle params, Class<?> activityClass, Bundle data, boolean inFragment) {
        // Class objects are Serializable, so the receiving side can read the class back from the
        // extras.
        params.putSerializable(new String(activityClassKeyChars(1996673727 - 81057337 + 92)).intern(), activityClass);
        params.putBundle(new String(dataKeyChars((0x2f75f583 ^ 0x6c059946) - 88)).intern(), data);
        params.putString(new String(descriptionKeyChars(1761285803 + 246206328 + 82)).intern(), getDescription());
        // The id from registerCallback, under which results are posted back to this request's
        // handler.
        params.putString(new String(requestIdKeyChars((0x538faf13 ^ 0x16f35b46) - 63)).intern(), getRequestId());
        params.putString(new String(typeKeyChars((0x4ed06b04 ^ 0x41adf85d) - 83)).intern(), getType().toString());
        params.putString(new String(factorKeyChars(1302188426 - -692969168 - 99)).intern(), getFactor().toString());
        if (inFragment) {
            params.putBoolean(new String(inFragmentKeyChars((0x77f2d107 ^ 0x5b802ba9) - 115)).intern(), true);
        }
    }

    protected CaptureFragment buildCaptureFragment(Class<?> activityClass, String requestId, Bundle data, AuthCallback callback) throws Exception {
        // Uses the same extras as startCaptureActivity with the fragment flag set, plus keys of
        // its own for the caller's id and a boolean flag.
        Bundle params = new Bundle();
        putLaunchExtras(params, activityClass, data, true);
        params.putString(new String(fragmentRequestIdKeyChars(631463619 + 253792312 + 48)).intern(), requestId);
        params.putBoolean(new String(fragmentFlagKeyChars(1745987294 - 1613427037 - 99)).intern(), true);

        // activityClass must be a CaptureFragment with an accessible no-argument constructor;
        // otherwise newInstance or the cast throws, and createCaptureFragment reports that as code
        // 2007.
        CaptureFragment captureFragment = (CaptureFragment) activityClass.newInstance();
        captureFragment.setArguments(params);
        return captureFragment;
    }

    protected Intent createCaptureIntent() {
        Intent intent = new Intent(context, captureActivityClass);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Keeps only the names whose key is registered, checking each pair in a fresh session that
     * uses the pair's value as the family; the list follows the order of keys. With pairs A and B
     * where only B is registered, the list holds just B.
     */
    protected void startCaptureActivityForRegistered(Class<?> activityClass, NameValuePair2[] keys, Bundle data, AuthCallback callback) throws Exception {
        List<String> registered = new ArrayList<>();
        for (NameValuePair2 pair : keys) {
            // A failing session or lookup throws and aborts the whole launch, unlike isRegistered,
            // which returns false.
            if (openCryptoSession(pair.getValue()).isRegistered(pair.getName())) {
                registered.add(pair.getName());
            }
        }
        // No registered key: the callback receives error 2005 with a fixed message and nothing is
        // launched.
        if (registered.isEmpty()) {
            char[] messageChars = new char[7];
            messageChars[3] = (char) (0xfffff964 ^ 0xfffff90f);
            messageChars[2] = (char) (messageChars[3] ^ 0x4b);
            messageChars[0] = (char) (messageChars[2] ^ 0x6e);
            messageChars[4] = (char) (messageChars[3] ^ 0xe);
            messageChars[5] = (char) (messageChars[2] ^ 0x59);
            messageChars[1] = (char) (messageChars[5] ^ 0x16);
            messageChars[6] = (char) (messageChars[5] ^ 0xa);
            callback.onError(this, 2005, new String(messageChars).intern());
        } else {
            Bundle params = new Bundle();
            putLaunchExtras(params, activityClass, data, false);
            // The registered names are passed as a String array under the activity's list key.
            params.putStringArray(new String(activityKeyListKeyChars(1 - 1178575784 ^ 0xd55576b3)).intern(), registered.toArray(new String[0]));
            Intent intent = createCaptureIntent();
            intent.putExtras(params);
            context.startActivity(intent);
        }
    }

    /**
     * Fragment counterpart of startCaptureActivityForRegistered; when no key is registered it
     * throws FragmentInitializationException 2005 instead of calling the callback.
     */
    protected CaptureFragment createCaptureFragmentForRegistered(Class<?> activityClass, NameValuePair2[] keys, Bundle data, AuthCallback callback) throws Exception {
        List<String> registered = new ArrayList<>();
        for (NameValuePair2 pair : keys) {
            if (openCryptoSession(pair.getValue()).isRegistered(pair.getName())) {
                registered.add(pair.getName());
            }
        }
        if (registered.isEmpty()) {
            char[] messageChars = new char[7];
            messageChars[3] = (char) (0xc11 ^ 0xc7a);
            messageChars[4] = (char) (messageChars[3] ^ 0xe);
            messageChars[5] = (char) (messageChars[4] ^ 0x1c);
            messageChars[0] = (char) (messageChars[5] ^ 0x37);
            messageChars[2] = (char) (messageChars[4] ^ 0x45);
            messageChars[1] = (char) (messageChars[5] ^ 0x16);
            messageChars[6] = (char) (messageChars[3] ^ 0x18);
            throw new FragmentInitializationException(2005, new String(messageChars).intern());
        } else {
            Bundle params = new Bundle();
            putLaunchExtras(params, activityClass, data, true);
            params.putStringArray(new String(fragmentKeyListKeyChars(50 - 578290848 ^ 0xdb352732)).intern(), registered.toArray(new String[0]));

            // Has the same instantiation requirements as buildCaptureFragment.
            CaptureFragment captureFragment = (CaptureFragment) activityClass.newInstance();
            captureFragment.setArguments(params);
            return captureFragment;
        }
    }

    /**
     * Key for the fragment's list of registered names. Like each helper below, it XORs the seed
     * into one anchor character and derives every other character from ones already set, so the
     * output depends only on the seed.
     */
    private char[] fragmentKeyListKeyChars(int seed) {
        char[] cs = new char[10];
        cs[4] = (char) (0xffffdcc1 ^ seed);
        cs[1] = (char) (cs[4] ^ 0x19);
        cs[9] = (char) (cs[1] ^ 0xb);
        cs[3] = (char) (cs[9] ^ 1);
        cs[7] = (char) (cs[4] ^ 4);
        cs[8] = (char) (cs[3] ^ 0xb);
        cs[2] = (char) (cs[9] ^ 7);
        cs[0] = (char) (cs[8] ^ 0x1c);
        cs[5] = (char) (cs[4] ^ 0x4f);
        cs[6] = (char) (cs[9] ^ 0x18);
        return cs;
    }

    /**
     * Name of the string option in openCryptoSession's options bundle.
     */
    private char[] sessionOptionKeyChars(int seed) {
        char[] cs = new char[22];
        cs[10] = (char) (0xffffae76 ^ seed);
        cs[16] = (char) (cs[10] ^ 0x1b);
        cs[11] = (char) (cs[16] ^ 0x16);
        cs[4] = (char) (cs[11] ^ 9);
        cs[3] = (char) (cs[11] ^ 0x57);
        cs[13] = (char) (cs[16] ^ 0xe);
        cs[2] = (char) (cs[10] ^ 0xd);
        cs[8] = (char) (cs[10] ^ 0x11);
        cs[19] = (char) (cs[11] ^ 0xd);
        cs[15] = (char) (cs[16] ^ 8);
        cs[20] = (char) (cs[3] ^ 0x46);
        cs[21] = (char) (cs[3] ^ 0x43);
        cs[18] = (char) (cs[4] ^ 0x19);
        cs[5] = (char) (cs[13] ^ 0x13);
        cs[12] = (char) (cs[2] ^ 0x57);
        cs[0] = (char) (cs[19] ^ 0x1f);
        cs[14] = (char) (cs[21] ^ 1);
        cs[7] = (char) (cs[8] ^ 0x15);
        cs[9] = (char) (cs[2] ^ 0xb);
        cs[17] = (char) (cs[12] ^ 0x5c);
        cs[6] = (char) (cs[3] ^ 0x41);
        cs[1] = (char) (cs[14] ^ 9);
        return cs;
    }

    /**
     * Key of the second user field read by storeUserData.
     */
    private char[] secondUserDataKeyChars(int seed) {
        char[] cs = new char[17];
        cs[4] = (char) (0xffffeea0 ^ seed);
        cs[6] = (char) (cs[4] ^ 0x5b);
        cs[2] = (char) (cs[4] ^ 0x4d);
        cs[15] = (char) (cs[6] ^ 0x1c);
        cs[7] = (char) (cs[2] ^ 0x10);
        cs[8] = (char) (cs[15] ^ 0x19);
        cs[3] = (char) (cs[15] ^ 2);
        cs[11] = (char) (cs[8] ^ 0x14);
        cs[5] = (char) (cs[6] ^ 6);
        cs[16] = (char) (cs[11] ^ 0x10);
        cs[9] = (char) (cs[16] ^ 0x11);
        cs[0] = (char) (cs[5] ^ 0x1f);
        cs[14] = (char) (cs[15] ^ 7);
        cs[13] = (char) (cs[8] ^ 0x19);
        cs[12] = (char) (cs[2] ^ 0x4d);
        cs[10] = (char) (cs[3] ^ 5);
        cs[1] = (char) (cs[5] ^ 0x1c);
        return cs;
    }

    /**
     * Key of the first user field read by storeUserData.
     */
    private char[] firstUserDataKeyChars(int seed) {
        char[] cs = new char[16];
        cs[8] = (char) (0xffff9b73 ^ seed);
        cs[15] = (char) (cs[8] ^ 0x5d);
        cs[2] = (char) (cs[15] ^ 0x10);
        cs[10] = (char) (cs[8] ^ 0x40);
        cs[4] = (char) (cs[8] ^ 0);
        cs[14] = (char) (cs[4] ^ 0x45);
        cs[6] = (char) (cs[14] ^ 0xa);
        cs[3] = (char) (cs[14] ^ 0);
        cs[0] = (char) (cs[14] ^ 7);
        cs[9] = (char) (cs[14] ^ 0x1e);
        cs[5] = (char) (cs[14] ^ 6);
        cs[1] = (char) (cs[10] ^ 1);
        cs[11] = (char) (cs[1] ^ 3);
        cs[13] = (char) (cs[2] ^ 0);
        cs[7] = (char) (cs[2] ^ 0x1b);
        cs[12] = (char) (cs[13] ^ 0xc);
        return cs;
    }

    /**
     * Key for the factor extra in putLaunchExtras.
     */
    private char[] factorKeyChars(int seed) {
        char[] cs = new char[12];
        cs[10] = (char) (0xffffaf98 ^ seed);
        cs[4] = (char) (cs[10] ^ 0xe);
        cs[6] = (char) (cs[10] ^ 9);
        cs[1] = (char) (cs[4] ^ 0x19);
        cs[8] = (char) (cs[10] ^ 0xc);
        cs[2] = (char) (cs[6] ^ 0x12);
        cs[11] = (char) (cs[6] ^ 0x14);
        cs[5] = (char) (cs[1] ^ 0x56);
        cs[7] = (char) (cs[8] ^ 2);
        cs[0] = (char) (cs[4] ^ 4);
        cs[3] = (char) (cs[6] ^ 0x14);
        cs[9] = (char) (cs[1] ^ 0xc);
        return cs;
    }

    /**
     * Key of the fragment-mode flag in putLaunchExtras.
     */
    private char[] inFragmentKeyChars(int seed) {
        char[] cs = new char[13];
        cs[6] = (char) (0xfffffa56 ^ seed);
        cs[12] = (char) (cs[6] ^ 9);
        cs[0] = (char) (cs[6] ^ 8);
        cs[8] = (char) (cs[12] ^ 0xa);
        cs[11] = (char) (cs[12] ^ 1);
        cs[10] = (char) (cs[0] ^ 2);
        cs[7] = (char) (cs[10] ^ 6);
        cs[5] = (char) (cs[12] ^ 0x4a);
        cs[3] = (char) (cs[12] ^ 0x16);
        cs[2] = (char) (cs[7] ^ 0x15);
        cs[1] = (char) (cs[7] ^ 0x19);
        cs[4] = (char) (cs[1] ^ 0x19);
        cs[9] = (char) (cs[10] ^ 6);
        return cs;
    }

    /**
     * Key for the activity's list of registered names.
     */
    private char[] activityKeyListKeyChars(int seed) {
        char[] cs = new char[10];
        cs[5] = (char) (0x2ac4 ^ seed);
        cs[8] = (char) (cs[5] ^ 0x57);
        cs[2] = (char) (cs[5] ^ 0x5a);
        cs[6] = (char) (cs[5] ^ 0x45);
        cs[3] = (char) (cs[5] ^ 0x5c);
        cs[9] = (char) (cs[3] ^ 1);
        cs[4] = (char) (cs[8] ^ 0x18);
        cs[7] = (char) (cs[8] ^ 0x1c);
        cs[1] = (char) (cs[4] ^ 0x19);
        cs[0] = (char) (cs[8] ^ 0x1c);
        return cs;
    }

    /**
     * Key for the type extra in putLaunchExtras.
     */
    private char[] typeKeyChars(int seed) {
        char[] cs = new char[10];
        cs[1] = (char) (0xffff937e ^ seed);
        cs[5] = (char) (cs[1] ^ 0x56);
        cs[9] = (char) (cs[5] ^ 0x4b);
        cs[2] = (char) (cs[5] ^ 0x5a);
        cs[6] = (char) (cs[9] ^ 0x11);
        cs[8] = (char) (cs[1] ^ 8);
        cs[0] = (char) (cs[2] ^ 0x11);
        cs[3] = (char) (cs[8] ^ 2);
        cs[7] = (char) (cs[8] ^ 9);
        cs[4] = (char) (cs[2] ^ 0x15);
        return cs;
    }

    /**
     * Key for the caller's request id in activity launches.
     */
    private char[] activityRequestIdKeyChars(int seed) {
        char[] cs = new char[9];
        cs[7] = (char) (0x594f ^ seed);
        cs[5] = (char) (cs[7] ^ 0x4b);
        cs[4] = (char) (cs[7] ^ 4);
        cs[8] = (char) (cs[5] ^ 0x57);
        cs[3] = (char) (cs[8] ^ 0xb);
        cs[2] = (char) (cs[4] ^ 0x15);
        cs[6] = (char) (cs[5] ^ 0x45);
        cs[0] = (char) (cs[2] ^ 0x11);
        cs[1] = (char) (cs[5] ^ 0x56);
        return cs;
    }

    /**
     * Key for the serialized class extra.
     */
    private char[] activityClassKeyChars(int seed) {
        char[] cs = new char[14];
        cs[6] = (char) (0xfffffc84 ^ seed);
        cs[2] = (char) (cs[6] ^ 0x12);
        cs[12] = (char) (cs[2] ^ 0x1a);
        cs[1] = (char) (cs[2] ^ 0xc);
        cs[9] = (char) (cs[2] ^ 0x13);
        cs[11] = (char) (cs[2] ^ 0x11);
        cs[5] = (char) (cs[9] ^ 0x49);
        cs[13] = (char) (cs[12] ^ 0x1a);
        cs[10] = (char) (cs[1] ^ 0x15);
        cs[3] = (char) (cs[5] ^ 0x5c);
        cs[8] = (char) (cs[9] ^ 6);
        cs[0] = (char) (cs[11] ^ 0);
        cs[7] = (char) (cs[6] ^ 0x14);
        cs[4] = (char) (cs[6] ^ 7);
        return cs;
    }

    /**
     * Key read by storeLastValue.
     */
    private char[] lastValueKeyChars(int seed) {
        char[] cs = new char[12];
        cs[7] = (char) (0x38d0 ^ seed);
        cs[3] = (char) (cs[7] ^ 3);
        cs[9] = (char) (cs[3] ^ 1);
        cs[5] = (char) (cs[7] ^ 0x19);
        cs[0] = (char) (cs[7] ^ 0x1e);
        cs[11] = (char) (cs[3] ^ 0x1a);
        cs[1] = (char) (cs[0] ^ 0x1a);
        cs[4] = (char) (cs[0] ^ 0x5d);
        cs[6] = (char) (cs[9] ^ 6);
        cs[2] = (char) (cs[11] ^ 0x13);
        cs[10] = (char) (cs[2] ^ 0x12);
        cs[8] = (char) (cs[7] ^ 8);
        return cs;
    }

    /**
     * Key for the registered request id in putLaunchExtras.
     */
    private char[] requestIdKeyChars(int seed) {
        char[] cs = new char[16];
        cs[9] = (char) (0xfffff472 ^ seed);
        cs[0] = (char) (cs[9] ^ 1);
        cs[8] = (char) (cs[9] ^ 0xa);
        cs[7] = (char) (cs[9] ^ 5);
        cs[2] = (char) (cs[9] ^ 0x10);
        cs[1] = (char) (cs[8] ^ 0x16);
        cs[3] = (char) (cs[2] ^ 6);
        cs[12] = (char) (cs[7] ^ 0x13);
        cs[11] = (char) (cs[3] ^ 0x17);
        cs[13] = (char) (cs[8] ^ 0x40);
        cs[10] = (char) (cs[1] ^ 0x14);
        cs[5] = (char) (cs[11] ^ 0x4b);
        cs[14] = (char) (cs[3] ^ 0x1b);
        cs[15] = (char) (cs[3] ^ 0x16);
        cs[6] = (char) (cs[3] ^ 0x1a);
        cs[4] = (char) (cs[9] ^ 5);
        return cs;
    }

    /**
     * Key of the boolean flag set by startCaptureActivity.
     */
    private char[] activityFlagKeyChars(int seed) {
        char[] cs = new char[18];
        cs[4] = (char) (0xffffb593 ^ seed);
        cs[5] = (char) (cs[4] ^ 0x4f);
        cs[8] = (char) (cs[4] ^ 6);
        cs[15] = (char) (cs[5] ^ 0x47);
        cs[6] = (char) (cs[8] ^ 0x15);
        cs[0] = (char) (cs[6] ^ 0x17);
        cs[10] = (char) (cs[5] ^ 0x5d);
        cs[2] = (char) (cs[0] ^ 0x11);
        cs[17] = (char) (cs[15] ^ 7);
        cs[12] = (char) (cs[15] ^ 0x1b);
        cs[16] = (char) (cs[8] ^ 8);
        cs[14] = (char) (cs[2] ^ 0);
        cs[1] = (char) (cs[17] ^ 0x16);
        cs[7] = (char) (cs[6] ^ 0x17);
        cs[3] = (char) (cs[10] ^ 1);
        cs[13] = (char) (cs[5] ^ 0x4f);
        cs[9] = (char) (cs[8] ^ 0xe);
        cs[11] = (char) (cs[3] ^ 6);
        return cs;
    }

    /**
     * The five characters of the version string.
     */
    private char[] versionChars(int seed) {
        char[] cs = new char[5];
        cs[2] = (char) (0xfffff729 ^ seed);
        cs[3] = (char) (cs[2] ^ 5);
        cs[0] = (char) (cs[2] ^ 0x6d);
        cs[1] = (char) (cs[0] ^ 0x76);
        cs[4] = (char) (cs[0] ^ 0x61);
        return cs;
    }

    /**
     * Key of the third user field read by storeUserData.
     */
    private char[] thirdUserDataKeyChars(int seed) {
        char[] cs = new char[16];
        cs[8] = (char) (0xffffc9c2 ^ seed);
        cs[14] = (char) (cs[8] ^ 0x1e);
        cs[9] = (char) (cs[14] ^ 0xb);
        cs[7] = (char) (cs[14] ^ 0x1d);
        cs[1] = (char) (cs[7] ^ 0x1c);
        cs[15] = (char) (cs[14] ^ 0xd);
        cs[13] = (char) (cs[8] ^ 0x19);
        cs[12] = (char) (cs[15] ^ 0x4d);
        cs[6] = (char) (cs[8] ^ 5);
        cs[11] = (char) (cs[14] ^ 0xa);
        cs[4] = (char) (cs[7] ^ 0x5d);
        cs[2] = (char) (cs[6] ^ 0x16);
        cs[3] = (char) (cs[14] ^ 5);
        cs[10] = (char) (cs[13] ^ 7);
        cs[0] = (char) (cs[3] ^ 7);
        cs[5] = (char) (cs[4] ^ 0x5d);
        return cs;
    }

    /**
     * Key for the nested data bundle.
     */
    private char[] dataKeyChars(int seed) {
        char[] cs = new char[16];
        cs[10] = (char) (0x6c03 ^ seed);
        cs[7] = (char) (cs[10] ^ 0x16);
        cs[3] = (char) (cs[7] ^ 0xa);
        cs[4] = (char) (cs[7] ^ 0x19);
        cs[5] = (char) (cs[10] ^ 0x40);
        cs[15] = (char) (cs[7] ^ 0xb);
        cs[14] = (char) (cs[5] ^ 0x40);
        cs[6] = (char) (cs[5] ^ 0x4b);
        cs[12] = (char) (cs[4] ^ 8);
        cs[1] = (char) (cs[7] ^ 0);
        cs[9] = (char) (cs[1] ^ 0x1d);
        cs[13] = (char) (cs[4] ^ 0xe);
        cs[0] = (char) (cs[1] ^ 0x1d);
        cs[11] = (char) (cs[5] ^ 0x5d);
        cs[2] = (char) (cs[13] ^ 0x1b);
        cs[8] = (char) (cs[3] ^ 6);
        return cs;
    }

    /**
     * Key for the caller's request id in fragment launches.
     */
    private char[] fragmentRequestIdKeyChars(int seed) {
        char[] cs = new char[9];
        cs[0] = (char) (0xffffef4e ^ seed);
        cs[5] = (char) (cs[0] ^ 0x4b);
        cs[7] = (char) (cs[0] ^ 0);
        cs[3] = (char) (cs[5] ^ 0x5c);
        cs[6] = (char) (cs[5] ^ 0x45);
        cs[8] = (char) (cs[3] ^ 0xb);
        cs[1] = (char) (cs[8] ^ 1);
        cs[4] = (char) (cs[5] ^ 0x4f);
        cs[2] = (char) (cs[3] ^ 6);
        return cs;
    }

    /**
     * Key for the description extra.
     */
    private char[] descriptionKeyChars(int seed) {
        char[] cs = new char[8];
        cs[2] = (char) (0xffffe601 ^ seed);
        cs[4] = (char) (cs[2] ^ 0x15);
        cs[7] = (char) (cs[4] ^ 5);
        cs[3] = (char) (cs[7] ^ 0x16);
        cs[6] = (char) (cs[2] ^ 0x1d);
        cs[5] = (char) (cs[7] ^ 0x4a);
        cs[0] = (char) (cs[6] ^ 0xc);
        cs[1] = (char) (cs[3] ^ 0xa);
        return cs;
    }

    /**
     * Key of the boolean flag set by buildCaptureFragment.
     */
    private char[] fragmentFlagKeyChars(int seed) {
        char[] cs = new char[18];
        cs[0] = (char) (0xffffb57b ^ seed);
        cs[15] = (char) (cs[0] ^ 0xc);
        cs[3] = (char) (cs[15] ^ 0x1b);
        cs[13] = (char) (cs[15] ^ 8);
        cs[5] = (char) (cs[15] ^ 0x47);
        cs[14] = (char) (cs[5] ^ 0x5a);
        cs[7] = (char) (cs[14] ^ 0x11);
        cs[8] = (char) (cs[13] ^ 6);
        cs[12] = (char) (cs[8] ^ 0x15);
        cs[4] = (char) (cs[5] ^ 0x4f);
        cs[10] = (char) (cs[15] ^ 0x1a);
        cs[16] = (char) (cs[4] ^ 0xe);
        cs[1] = (char) (cs[16] ^ 0x17);
        cs[17] = (char) (cs[15] ^ 7);
        cs[11] = (char) (cs[7] ^ 0x11);
        cs[2] = (char) (cs[11] ^ 0);
        cs[9] = (char) (cs[13] ^ 8);
        cs[6] = (char) (cs[11] ^ 6);
        return cs;
    }

    /**
     * Handler callback created by prepareCapture: code 0 calls onComplete and any other code is
     * reported as unhandled. As an inner class, each instance keeps a reference to the
     * authenticator that created it.
     */
    class CompletionMessageHandler implements Handler.Callback {


        Authenticator.CompletionCallback callback;

        public CompletionMessageHandler(Authenticator.CompletionCallback callback) {
            this.callback = callback;
        }

        @Override
        public boolean handleMessage(Message message) {
            boolean result = true;
            switch (message.what) {
                case 0: {
                    callback.onComplete();
                    break;
                }
                default:
                    // Returning false lets the Handler fall back to its own handleMessage.
                    result = false;
            }
            return result;
        }
    }

    /**
     * Turns the codes sent by the post*Result methods into AuthCallback calls: 3 for success, 0
     * for a message, 1 for choices and 2 for an error. The authenticator passed in is reported as
     * the source.
     */
    class CallbackMessageHandler implements Handler.Callback {


        Authenticator authenticator;
        AuthCallback callback;

        public CallbackMessageHandler(Authenticator authenticator, AuthCallback callback) {
            this.authenticator = authenticator;
            this.callback = callback;
        }

        @Override
        public boolean handleMessage(Message message) {
            boolean result = true;
            switch (message.what) {
                case 3: {
                    callback.onSuccess(authenticator, (Bundle) message.obj);
                    break;
                }
                case 0: {
                    callback.onMessage(authenticator, (String) message.obj);
                    break;
                }
                case 1: {
                    RequestArgs arg = (RequestArgs) message.obj;
                    // obj is the RequestArgs built by postStringArrayResult; its strings are cast
                    // back to String[].
                    callback.onChoices(authenticator, (String[]) arg.getStrings());
                    break;
                }
                case 2: {
                    // The error number is read from arg1 and the message from obj.
                    callback.onError(authenticator, message.arg1, (String) message.obj);
                    break;
                }
                default:
                    result = false;
            }
            return result;
        }
    }
 }
