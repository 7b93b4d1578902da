/*
 * Stand-in for OkGo 3.x's HTTPS helper (com.lzy.okgo.https.HttpsUtils): an SSL socket factory that
 * trusts the X.509 certificates read from the given streams, or the platform's when none are given.
 */
package com.lzy.okgo.https;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpsUtils {
    public static class SSLParams {
        public SSLSocketFactory sSLSocketFactory;
        public X509TrustManager trustManager;
    }

    public static SSLParams getSslSocketFactory(InputStream... certificates) {
        try {
            KeyStore keyStore = null;
            // With no streams, the null key store leaves the platform's default trust in place,
            // whereas OkGo's helper then falls back to a trust manager that accepts every
            // certificate.
            if (certificates != null && certificates.length > 0) {
                keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                keyStore.load(null, null);
                CertificateFactory factory = CertificateFactory.getInstance("X.509");
                int n = 0;
                for (InputStream in : certificates) {
                    for (Certificate certificate : factory.generateCertificates(in)) {
                        keyStore.setCertificateEntry("cert" + n++, certificate);
                    }
                    in.close();
                }
            }
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);
            SSLParams params = new SSLParams();
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    params.trustManager = (X509TrustManager) tm;
                }
            }
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[]{params.trustManager}, null);
            params.sSLSocketFactory = context.getSocketFactory();
            return params;
        } catch (GeneralSecurityException | IOException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
