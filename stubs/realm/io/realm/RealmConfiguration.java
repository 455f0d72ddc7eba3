// Stand-in for io.realm.RealmConfiguration (Realm Java): which Realm file to open and how.
package io.realm;

import java.io.File;

/**
 * Names a Realm and its options. Realms with the same directory and name (and both in-memory or
 * both not) share their data; the directory is the files directory given to
 * {@link Realm#init(android.content.Context)}.
 */
public class RealmConfiguration {

    static final String DEFAULT_NAME = "default.realm";

    private final File directory;
    private final String name;
    private final long schemaVersion;
    private final boolean deleteRealmIfMigrationNeeded;
    private final boolean inMemory;
    private final boolean allowQueriesOnUiThread;
    private final boolean allowWritesOnUiThread;

    private RealmConfiguration(Builder b) {
        this.directory = b.directory;
        this.name = b.name;
        this.schemaVersion = b.schemaVersion;
        this.deleteRealmIfMigrationNeeded = b.deleteRealmIfMigrationNeeded;
        this.inMemory = b.inMemory;
        this.allowQueriesOnUiThread = b.allowQueriesOnUiThread;
        this.allowWritesOnUiThread = b.allowWritesOnUiThread;
    }

    String path() {
        return new File(directory, name).getAbsolutePath();
    }

    long getSchemaVersion() {
        return schemaVersion;
    }

    boolean isDeleteRealmIfMigrationNeeded() {
        return deleteRealmIfMigrationNeeded;
    }

    boolean isInMemory() {
        return inMemory;
    }

    boolean isAllowWritesOnUiThread() {
        return allowWritesOnUiThread;
    }

    /**
     * Builds a configuration. Defaults: name "default.realm", schema version 0, stored (not
     * in-memory), writes on the UI thread refused.
     */
    public static class Builder {
        private final File directory;
        private String name = DEFAULT_NAME;
        private long schemaVersion;
        private boolean deleteRealmIfMigrationNeeded;
        private boolean inMemory;
        private boolean allowQueriesOnUiThread = true;
        private boolean allowWritesOnUiThread;

        /**
         * @throws IllegalStateException when {@link Realm#init(android.content.Context)} has not
         *                               been called
         */
        public Builder() {
            this.directory = Realm.filesDir();
        }

        public Builder name(String filename) {
            if (filename == null || filename.isEmpty()) {
                throw new IllegalArgumentException("A non-empty filename must be provided");
            }
            this.name = filename;
            return this;
        }

        /**
         * @throws IllegalArgumentException for a negative version
         */
        public Builder schemaVersion(long schemaVersion) {
            if (schemaVersion < 0) {
                throw new IllegalArgumentException("Realm schema version numbers must be 0 (zero) or higher. Yours was: "
                        + schemaVersion);
            }
            this.schemaVersion = schemaVersion;
            return this;
        }

        /**
         * A higher schema version than the stored data's wipes the data instead of failing.
         */
        public Builder deleteRealmIfMigrationNeeded() {
            this.deleteRealmIfMigrationNeeded = true;
            return this;
        }

        /**
         * Keeps the data only while an instance of the Realm is open.
         */
        public Builder inMemory() {
            this.inMemory = true;
            return this;
        }

        /**
         * Kept for completeness; queries on the UI thread are always allowed here.
         */
        public Builder allowQueriesOnUiThread(boolean allowQueriesOnUiThread) {
            this.allowQueriesOnUiThread = allowQueriesOnUiThread;
            return this;
        }

        /**
         * Whether write transactions may run on the main thread; without it they throw there.
         */
        public Builder allowWritesOnUiThread(boolean allowWritesOnUiThread) {
            this.allowWritesOnUiThread = allowWritesOnUiThread;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(this);
        }
    }
}
