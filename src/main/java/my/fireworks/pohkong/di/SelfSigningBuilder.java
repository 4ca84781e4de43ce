/*
 * Builds an OkHttpClient that trusts the X.509 certificate stored as a raw resource. The
 * certificate is put into an in-memory key store, the key store backs the trust managers, and a
 * TLS context built from those trust managers gives the client its socket factory. Any caught
 * failure is printed and the method returns null, so callers must handle a null client.
 */
package my.fireworks.pohkong.di;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import my.fireworks.pohkong.R;

import okhttp3.OkHttpClient;

public class SelfSigningBuilder {


    public static OkHttpClient createClient(Context context) {
        try {
            //Certificate factory
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            //Resource file of certificates
            InputStream caInput = context.getResources().openRawResource(R.raw.pohkong);
            //Generated certificate
            Certificate ca = cf.generateCertificate(caInput);
            caInput.close();
            // Creating a KeyStore that contains our certificates
            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // Loading with a null stream and password creates an empty key store. This must run
            // before setCertificateEntry, which throws on a key store that was never loaded.
            keyStore.load(null,null);
            keyStore.setCertificateEntry("ca", ca);
            // Creating TrustManager
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(keyStore);
            // Creating an SSLSocketFactory that uses the TrustManager
            SSLContext sc = SSLContext.getInstance("TLS");
            // Only the trust managers built from the key store above are given here. Null key
            // managers and a null random source leave those choices to the installed providers.
            sc.init(null, tmf.getTrustManagers(), null);
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .sslSocketFactory(sc.getSocketFactory())
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            return okHttpClient;
        } catch (KeyStoreException | CertificateException | NoSuchAlgorithmException | IOException | KeyManagementException e) {
            e.printStackTrace();
        }
        // Reached only after one of the caught exceptions. An exception not in that list
        // propagates to the caller instead.
        return null;
    }
}
