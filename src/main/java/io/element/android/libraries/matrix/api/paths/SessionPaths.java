/*
 * Holds a session's file and cache directories and uses empty marker files in the file directory
 * as persistent boolean flags, where a flag is set when its file exists. Setters create or delete
 * the marker, making the directory first when it is missing. Equality covers only the two
 * directories.
 */
package io.element.android.libraries.matrix.api.paths;

import java.io.File;

public final class SessionPaths {
    public final File fileDirectory;
    public final File cacheDirectory;

    public SessionPaths(File fileDirectory, File cacheDirectory) {
        this.fileDirectory = fileDirectory;
        this.cacheDirectory = cacheDirectory;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SessionPaths)) {
            return false;
        }
        SessionPaths that = (SessionPaths) other;
        return this.fileDirectory.equals(that.fileDirectory)
                && this.cacheDirectory.equals(that.cacheDirectory);
    }

    @Override
    public int hashCode() {
        int result = fileDirectory.hashCode();
        return 31 * result + cacheDirectory.hashCode();
    }

    public void setNeedsAutomaticRecoverySetup(boolean needed) {
        setMarkerFile("automatic-recovery-setup-pending", needed);
    }

    /**
     * Only checks whether the file exists, so it returns false rather than throwing when the
     * directory is absent.
     */
    public boolean needsLoginPreparation() {
        return new File(fileDirectory, "login-preparation-pending").exists();
    }

    public void setNeedsLoginPreparation(boolean needed) {
        setMarkerFile("login-preparation-pending", needed);
    }

    /** Creates or deletes a marker file in the file directory; I/O errors propagate unchecked. */
    private void setMarkerFile(String name, boolean present) {
        try {
            File file = new File(fileDirectory, name);
            if (present) {
                // The directory is created when it does not exist yet, and a failed mkdirs raises
                // IllegalStateException.
                if (!fileDirectory.isDirectory() && !fileDirectory.mkdirs()) {
                    throw new IllegalStateException("Check failed.");
                }
                // An existing marker is kept, so setting a flag twice has no further effect.
                if (!file.exists() && !file.createNewFile()) {
                    throw new IllegalStateException("Check failed.");
                }
            } else if (file.exists() && !file.delete()) {
                throw new IllegalStateException("Check failed.");
            }
        } catch (Throwable thrown) {
            // createNewFile can throw the checked IOException, and rethrow passes it and the
            // IllegalStateExceptions on unchanged.
            throw rethrow(thrown);
        }
    }

    @Override
    public String toString() {
        return "SessionPaths(fileDirectory=" + fileDirectory + ", cacheDirectory=" + cacheDirectory + ")";
    }

    /**
     * The cast to the inferred type variable is erased, so any Throwable, checked or not, escapes
     * without a throws clause. The RuntimeException return type only lets callers write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
