// Test stand-in for the device's AndroidKeyStore, which Robolectric lacks; not part of the library.
// Keys live in a map for the JVM's life. It serves KeyStore "AndroidKeyStore" and, from provider
// "AndroidKeyStore", KeyGenerator "AES" with a KeyGenParameterSpec; TestBase registers it.
package com.selrelor.sdk;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Provider entries name their implementing classes as strings, and the JCA creates them by
 * reflection, so Store and Generator are public static classes with no-argument constructors.
 */
public class AndroidKeyStoreStandIn extends Provider {
    /**
     * Shared by every Store and Generator instance, so a key generated through KeyGenerator can be
     * found through any KeyStore loaded later in the same JVM; ConcurrentHashMap lets several
     * threads use it at once.
     */
    static final Map<String, Key> KEYS = new ConcurrentHashMap<>();

    public AndroidKeyStoreStandIn() {
        super("AndroidKeyStore", "1", "test stand-in");
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("KeyGenerator.AES", Generator.class.getName());
    }

    public static class Generator extends KeyGeneratorSpi {
        String alias;

        protected void engineInit(AlgorithmParameterSpec spec, SecureRandom random) {
            // Only the alias is taken from the spec. Any other spec type throws
            // ClassCastException, and the key size and purposes in the spec are not used.
            alias = ((KeyGenParameterSpec) spec).getKeystoreAlias();
        }

        /**
         * Init without a KeyGenParameterSpec is refused because no alias would exist to store the
         * key under.
         */
        protected void engineInit(SecureRandom random) { throw new UnsupportedOperationException(); }

        protected void engineInit(int size, SecureRandom random) { throw new UnsupportedOperationException(); }

        protected SecretKey engineGenerateKey() {
            // Each call makes 32 random bytes, a 256-bit AES key, and replaces any key already
            // under the alias. Generating before init leaves alias null, which ConcurrentHashMap
            // rejects with NullPointerException.
            byte[] bytes = new byte[32];
            new SecureRandom().nextBytes(bytes);
            SecretKey key = new SecretKeySpec(bytes, "AES");
            KEYS.put(alias, key);
            return key;
        }
    }

    public static class Store extends KeyStoreSpi {
        /**
         * Passwords are ignored, and an unknown alias returns null.
         */
        public Key engineGetKey(String alias, char[] password) { return KEYS.get(alias); }
        public boolean engineContainsAlias(String alias) { return KEYS.containsKey(alias); }
        /**
         * Every stored entry counts as a key entry; there are never certificate entries.
         */
        public boolean engineIsKeyEntry(String alias) { return KEYS.containsKey(alias); }
        public void engineDeleteEntry(String alias) { KEYS.remove(alias); }
        public Enumeration<String> engineAliases() { return Collections.enumeration(KEYS.keySet()); }
        public int engineSize() { return KEYS.size(); }
        /**
         * There is nothing to read, so KeyStore.load(null) just marks the store ready for use.
         */
        public void engineLoad(InputStream in, char[] password) { }
        public void engineStore(OutputStream out, char[] password) { throw new UnsupportedOperationException(); }
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) { KEYS.put(alias, key); }
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) { throw new UnsupportedOperationException(); }
        public void engineSetCertificateEntry(String alias, Certificate cert) { throw new UnsupportedOperationException(); }
        /**
         * Certificate queries always return null or false because only keys are kept.
         */
        public Certificate[] engineGetCertificateChain(String alias) { return null; }
        public Certificate engineGetCertificate(String alias) { return null; }
        public String engineGetCertificateAlias(Certificate cert) { return null; }
        public Date engineGetCreationDate(String alias) { return null; }
        public boolean engineIsCertificateEntry(String alias) { return false; }
    }
}
