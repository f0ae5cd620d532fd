package crypto;

/**
 * Ciphers CryptoProvider offers.
 */
public enum CryptoAlgorithm {
    AES
}
