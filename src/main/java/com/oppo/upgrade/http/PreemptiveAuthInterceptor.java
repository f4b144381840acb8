/*
 * Attaches Basic credentials to a request before the server sends an authentication challenge. The
 * first request then carries them instead of waiting for a 401. It takes the target auth state,
 * the credentials provider and the target host from the execution context. Only when no scheme is
 * set yet does it look up credentials for that host and port.
 */
package com.oppo.upgrade.http;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.AuthState;
import org.apache.http.auth.Credentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;

class PreemptiveAuthInterceptor implements HttpRequestInterceptor {
    final UpgradeConnections client;
    
    PreemptiveAuthInterceptor(UpgradeConnections client) {
        super();
        this.client = client;
    }
    
    public void process(HttpRequest request, HttpContext context) {
        AuthState authState = (AuthState)context.getAttribute(ClientContext.TARGET_AUTH_STATE);
        CredentialsProvider credsProvider = (CredentialsProvider)context.getAttribute(ClientContext.CREDS_PROVIDER);
        HttpHost targetHost = (HttpHost)context.getAttribute(ExecutionContext.HTTP_TARGET_HOST);
        // An already chosen scheme is kept; the context must hold all three attributes, or the
        // dereferences throw.
        if (authState.getAuthScheme() == null) {
            Credentials desiredCreds = credsProvider.getCredentials(new AuthScope(targetHost.getHostName(), targetHost.getPort()));
            // If the provider has nothing for this host and port, the request goes out without
            // authentication.
            if (desiredCreds != null) {
                authState.setAuthScheme(new BasicScheme());
                authState.setCredentials(desiredCreds);
            }
        }
    }
}
