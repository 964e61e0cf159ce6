/*
 * Builds a TLS context on the platform's default trust manager and exposes it together with that
 * trust manager as a matching pair.
 */
package com.telbenix.mihua.net.ssl

import java.security.KeyStore
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * TLS set-up for the API client: the platform's trusted certificate authorities.
 */
class SslConfig {
    val trustManager: X509TrustManager
    val sslContext: SSLContext

    init {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // A null KeyStore makes the factory use the system's installed certificate authorities.
        factory.init(null as KeyStore?)
        // first throws if the factory returns no X509TrustManager.
        trustManager = factory.trustManagers.first { it is X509TrustManager } as X509TrustManager
        sslContext = SSLContext.getInstance("TLS")
        sslContext.init(null, arrayOf(trustManager), null)
    }
}
