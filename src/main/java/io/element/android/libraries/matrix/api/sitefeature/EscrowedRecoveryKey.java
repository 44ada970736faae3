package io.element.android.libraries.matrix.api.sitefeature;

public final class EscrowedRecoveryKey {
    public final String recoveryKey;
    public final long revision;

    public EscrowedRecoveryKey(String recoveryKey, long revision) {
        this.recoveryKey = recoveryKey;
        this.revision = revision;
    }

    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof EscrowedRecoveryKey) {
                EscrowedRecoveryKey that = (EscrowedRecoveryKey) other;
                // A null recoveryKey on this instance throws instead of returning false; the
                // revision is compared numerically.
                if (this.recoveryKey.equals(that.recoveryKey) && this.revision == that.revision) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Long.hashCode XORs the upper 32 bits into the lower ones, so a small revision such as 5
     * hashes to 5, which is then added to the key hash times 31.
     */
    public final int hashCode() {
        int result = this.recoveryKey.hashCode();
        return Long.hashCode(this.revision) + (result * 31);
    }

    public final String toString() {
        return "EscrowedRecoveryKey(recoveryKey=" + this.recoveryKey + ", revision=" + this.revision + ")";
    }
}
