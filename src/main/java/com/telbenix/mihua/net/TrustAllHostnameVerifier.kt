package com.telbenix.mihua.net

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession

class TrustAllHostnameVerifier : HostnameVerifier {
    override fun verify(arg0: String?, arg1: SSLSession?): Boolean {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(arg0, arg1)
    }
}
