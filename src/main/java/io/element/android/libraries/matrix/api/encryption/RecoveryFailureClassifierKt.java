package io.element.android.libraries.matrix.api.encryption;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.collections.ArraysKt;

/**
 * Classification of [RecoveryException] subtypes into recovery-key UX outcomes: invalid recovery
 * key versus failures where the account itself needs user-driven recovery.
 *
 * The failures are diagnosed from their exception messages.
 */
public abstract class RecoveryFailureClassifierKt {
    /**
     * True when the configured recovery key cannot unlock the secret storage, reported either as a
     * SecretStorage or an Import failure.
     */
    public static final boolean isInvalidRecoveryKey(Throwable throwable) {
        // Only these two exception kinds are classified. Any other throwable, including
        // BackupExistsOnServer, is never an invalid key.
        if (!(throwable instanceof RecoveryException.SecretStorage) && !(throwable instanceof RecoveryException.Import)) {
            return false;
        }
        // Import messages are unwrapped first, so the same texts match both kinds.
        String storageFailureMessage = storageFailureMessage(throwable);
        // Matching is exact and case-sensitive. A reworded message falls through to false.
        switch (storageFailureMessage) {
            case "The MAC check for the secret storage key failed":
            case "Could not decrypt the secret using the secret storage key, invalid MAC.":
                break;
            default:
                // These messages end with variable detail, so only their fixed prefix is compared.
                if (storageFailureMessage.startsWith("The decoded secret storage key has an invalid prefix:") || storageFailureMessage.startsWith("The parity byte of the secret storage key doesn't match:") || storageFailureMessage.startsWith("The Base58 decoded key has an invalid length,") || storageFailureMessage.startsWith("provided string contained invalid character")) {
                    break;
                }
                return false;
        }
        return true;
    }

    /**
     * True when recovery cannot be self-repaired: the recovery key is invalid, a backup already
     * exists on the server (BackupExistsOnServer), or a SecretStorage/Import failure reports that
     * the backup key is missing or does not match.
     */
    public static final boolean needsManualRecovery(Throwable throwable) {
        if (isInvalidRecoveryKey(throwable)) {
            return true;
        }
        // Compared by equality because BackupExistsOnServer is a single shared instance.
        if (throwable.equals(RecoveryException.BackupExistsOnServer.INSTANCE)) {
            return true;
        }
        // Exact set lookup. Both spellings, "publickey" and "public key", are listed so either
        // wording matches.
        return ((throwable instanceof RecoveryException.SecretStorage) || (throwable instanceof RecoveryException.Import)) && ArraysKt.toSet(new String[]{"The info about the secret key could not have been found in the account data of the user", "The backup decryption key does not match the latest backup version", "The backup decryption key is missing", "The public key of the imported private key doesn't match the publickey that was uploaded to the server", "The public key of the imported private key doesn't match the public key that was uploaded to the server"}).contains(storageFailureMessage(throwable));
    }

    /**
     * The reported reason for a secret-storage failure, with the "Error while importing
     * <key id>: " wrapper of Import failures removed.
     */
    public static final String storageFailureMessage(Throwable throwable) {
        // A null message becomes empty, which matches none of the known texts.
        String message = throwable.getMessage();
        if (message == null) {
            message = "";
        }
        if (throwable instanceof RecoveryException.Import) {
            // The key id may hold only letters, digits, dots and underscores, and the reason must
            // be non-empty. Example: "Error while importing abc.def: The backup decryption key is
            // missing" yields "The backup decryption key is missing".
            Matcher matcher = Pattern.compile("^Error while importing [a-zA-Z0-9._]+: (.+)$").matcher(message);
            String reason = matcher.matches() ? matcher.group(1) : null;
            if (reason != null) {
                return reason;
            }
        }
        // Non-Import failures and Import messages without the wrapper are returned whole.
        return message;
    }
}
