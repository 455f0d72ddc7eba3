// Stand-in for io.realm.Realm (Realm Java), whose native core cannot load on the JVM: an instance
// opened on an in-memory store shared by every instance with the same configuration.
package io.realm;

import android.content.Context;
import android.os.Looper;

import java.io.Closeable;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One opened Realm. Every getInstance call opens a new instance; all instances of a configuration
 * share one store, so data written through one is seen by all. Writes need a write transaction,
 * which holds the store's lock. Stored objects are the instances the code passed in.
 */
public class Realm implements Closeable {

    private static final Object LOCK = new Object();
    private static File filesDir;
    private static RealmConfiguration defaultConfiguration;

    /** Runs async transactions one after the other, off the calling thread. */
    private static final ExecutorService ASYNC = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "Realm async transaction");
        t.setDaemon(true);
        return t;
    });

    private final RealmConfiguration configuration;
    final RealmStore store;
    private volatile boolean closed;
    private volatile boolean inTransaction;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
        this.store = RealmStore.open(configuration);
    }

    // ---------------------------------------------------------------------------------------------
    // Setup

    /**
     * Must be called before any configuration is built. Realm files live in the context's files
     * directory, and the default configuration becomes "default.realm" there.
     */
    public static void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        synchronized (LOCK) {
            filesDir = context.getFilesDir();
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    static File filesDir() {
        synchronized (LOCK) {
            if (filesDir == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
            }
            return filesDir;
        }
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        synchronized (LOCK) {
            defaultConfiguration = configuration;
        }
    }

    /**
     * @throws IllegalStateException when {@link #init(Context)} has not been called
     */
    public static Realm getDefaultInstance() {
        RealmConfiguration configuration;
        synchronized (LOCK) {
            configuration = defaultConfiguration;
        }
        if (configuration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        return new Realm(configuration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        return new Realm(configuration);
    }

    void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    public boolean isClosed() {
        return closed;
    }

    /**
     * Closes this instance, cancelling an open transaction. Results read through it become
     * invalid; an in-memory Realm loses its data when its last instance closes.
     */
    @Override
    public void close() {
        if (closed) {
            return;
        }
        if (inTransaction) {
            cancelTransaction();
        }
        closed = true;
        store.release(this);
    }

    // ---------------------------------------------------------------------------------------------
    // Queries

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz, null);
    }

    // ---------------------------------------------------------------------------------------------
    // Transactions

    /**
     * Starts a write transaction, waiting while another thread writes.
     *
     * @throws IllegalStateException when this thread already writes to this Realm, or on the main
     *                               thread when the configuration does not allow it
     */
    public void beginTransaction() {
        checkOpen();
        if (inTransaction || store.writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction in this thread.");
        }
        Looper main = Looper.getMainLooper();
        if (main != null && Looper.myLooper() == main && !configuration.isAllowWritesOnUiThread()) {
            throw new IllegalStateException("Running transactions on the UI thread has been disabled. "
                    + "It can be enabled by setting 'RealmConfiguration.Builder.allowWritesOnUiThread(true)'.");
        }
        store.writeLock.lock();
        store.begin();
        inTransaction = true;
    }

    /**
     * Ends the transaction; listeners on what changed run afterwards on the main looper.
     */
    public void commitTransaction() {
        checkOpen();
        checkInTransaction();
        RealmStore.Changes changes;
        try {
            changes = store.commit();
        } finally {
            inTransaction = false;
            store.writeLock.unlock();
        }
        store.dispatch(changes);
    }

    /**
     * Ends the transaction, undoing its changes.
     */
    public void cancelTransaction() {
        checkOpen();
        checkInTransaction();
        try {
            store.rollback();
        } finally {
            inTransaction = false;
            store.writeLock.unlock();
        }
    }

    public boolean isInTransaction() {
        return !closed && inTransaction;
    }

    private void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    /**
     * Runs transaction inside a write transaction on this thread and commits it. If it throws, the
     * changes are undone and the exception is rethrown.
     */
    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (RuntimeException | Error e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
        commitTransaction();
    }

    public void executeTransactionAsync(Transaction transaction) {
        executeTransactionAsync(transaction, null, null);
    }

    /**
     * Runs transaction on a background thread with its own instance of this Realm, then calls
     * onSuccess or onError on the main looper. Async transactions run one at a time, in order.
     * Without onError a failure is rethrown on the main looper.
     */
    public void executeTransactionAsync(final Transaction transaction, final Transaction.OnSuccess onSuccess,
                                        final Transaction.OnError onError) {
        checkOpen();
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        final RealmConfiguration config = configuration;
        ASYNC.execute(() -> {
            Throwable failure = null;
            Realm bg = Realm.getInstance(config);
            try {
                bg.beginTransaction();
                transaction.execute(bg);
                bg.commitTransaction();
            } catch (Throwable e) {
                failure = e;
                if (bg.isInTransaction()) {
                    bg.cancelTransaction();
                }
            } finally {
                bg.close();
            }
            final Throwable error = failure;
            RealmStore.postToMain(() -> {
                if (error == null) {
                    if (onSuccess != null) {
                        onSuccess.onSuccess();
                    }
                } else if (onError != null) {
                    onError.onError(error);
                } else {
                    throw new RuntimeException("Async transaction failed", error);
                }
            });
        });
    }

    // ---------------------------------------------------------------------------------------------
    // Writing

    private void checkWrite() {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    private static void checkObject(Object object) {
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
    }

    /**
     * Stores object and the objects it links to, replacing a stored object with the same primary
     * key (whose values are updated in place).
     */
    public void insertOrUpdate(RealmModel object) {
        checkWrite();
        checkObject(object);
        store.insertOrUpdate(object, this);
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        checkWrite();
        for (RealmModel object : objects) {
            checkObject(object);
            store.insertOrUpdate(object, this);
        }
    }

    /**
     * Like {@link #insertOrUpdate(RealmModel)}.
     *
     * @return the stored object: object itself when it was new, else the stored object it updated
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyToRealmOrUpdate(E object, ImportFlag... flags) {
        checkWrite();
        checkObject(object);
        return (E) store.insertOrUpdate(object, this);
    }

    /**
     * @return the stored objects, in the order given
     */
    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects, ImportFlag... flags) {
        checkWrite();
        List<E> stored = new ArrayList<>();
        for (E object : objects) {
            stored.add(copyToRealmOrUpdate(object, flags));
        }
        return stored;
    }

    /**
     * @return a detached deep copy of one stored object
     * @throws IllegalArgumentException for unmanaged or deleted objects
     */
    public <E extends RealmModel> E copyFromRealm(E realmObject) {
        return copyFromRealm(java.util.Collections.singletonList(realmObject)).get(0);
    }

    /**
     * @return detached deep copies (linked objects and lists copied too), in an ArrayList
     * @throws IllegalArgumentException for unmanaged or deleted objects
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects) {
        checkOpen();
        ArrayList<E> copies = new ArrayList<>();
        if (realmObjects == null) {
            return copies;
        }
        IdentityHashMap<Object, Object> done = new IdentityHashMap<>();
        synchronized (store) {
            for (E object : realmObjects) {
                if (!ObjectState.isManaged(object) || !ObjectState.isValid(object)) {
                    throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
                }
                copies.add((E) RealmStore.copyOf(object, done));
            }
        }
        return copies;
    }

    /**
     * Deletes every object of a class.
     */
    public void delete(Class<? extends RealmModel> clazz) {
        checkWrite();
        store.deleteAll(clazz);
    }

    /**
     * Deletes every object of every class.
     */
    public void deleteAll() {
        checkWrite();
        store.deleteAll(null);
    }

    /**
     * The work of a write transaction.
     */
    public interface Transaction {
        void execute(Realm realm);

        /** Called on the main looper after an async transaction committed. */
        interface OnSuccess {
            void onSuccess();
        }

        /** Called on the main looper after an async transaction failed and was undone. */
        interface OnError {
            void onError(Throwable error);
        }
    }
}
