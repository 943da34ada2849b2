/*
 * Registers an OkHttp-backed loader with Glide so that every GlideUrl-to-InputStream fetch goes
 * through the client built by createHttpClient. That client wraps the platform's default TLS
 * socket factory. Each socket it creates is limited to TLSv1.2, plus TLSv1.3 on API 29 and above.
 * The client pairs this with the system trust manager, the default hostname verifier and 30-second
 * timeouts. If building the TLS setup throws, a plain OkHttp client with the same timeouts is
 * returned instead, so Glide still gets a working loader.
 */
package com.ralmenex.yearcalendar.activity;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

/**
 * Glide's annotation processor picks up this AppGlideModule subclass at build time, and
 * isManifestParsingEnabled returning false means manifest-declared modules are not merged with it.
 */
@com.bumptech.glide.annotation.GlideModule
public class GlideModuleConfig extends com.bumptech.glide.module.AppGlideModule {
    public static final String TAG = "GlideModuleConfig";

    @Override
    public void applyOptions(Context context, com.bumptech.glide.GlideBuilder builder) {
        // 可以在这里配置Glide选项，比如缓存大小等
    }

    /**
     * 注册使用 OkHttp 获取 InputStream 的图片加载器。
     * 客户端由 createHttpClient() 创建：启用 TLSv1.2 及以上协议，超时均为 30 秒。
     *
     * @param context 应用上下文
     * @param glide Glide实例
     * @param registry 组件注册表
     */
    @Override
    public void registerComponents(Context context, com.bumptech.glide.Glide glide, Registry registry) {
        // The client is built once here and shared by every loader the factory below creates.
        OkHttpClient okHttpClient = createHttpClient();
        // replace removes Glide's default loaders for GlideUrl to InputStream, so these requests
        // are served by OkHttp rather than by both.
        registry.replace(com.bumptech.glide.load.model.GlideUrl.class, InputStream.class,
            new OkHttpUrlLoader.Factory(okHttpClient));
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // 返回false，不解析清单中声明的模块
        return false;
    }

    public final OkHttpClient createHttpClient() {
        // 创建OkHttpClient实例，支持HTTP和HTTPS协议
        try {
            // 创建支持TLS协议的SSLContext
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key and trust managers let the provider use its defaults; only the socket
            // factory is taken from this context, and OkHttp gets its own trust manager further
            // down.
            sslContext.init(null, null, new SecureRandom());

            // 根据Android版本选择支持的协议
            // Android 10 (API 29) 及以上支持TLS 1.3，需要明确启用
            final String[] enabledProtocols;
            // Q is API level 29; on an API 28 device the array is just {TLSv1.2}, so TLS 1.3 is
            // never requested where it may be missing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { // Android 10+
                enabledProtocols = new String[]{"TLSv1.2", "TLSv1.3"};
            } else {
                enabledProtocols = new String[]{"TLSv1.2"};
            }

            // 创建自定义SSLSocketFactory，确保启用正确的TLS协议
            final SSLSocketFactory defaultFactory = sslContext.getSocketFactory();
            // Every method delegates to defaultFactory, then passes the socket through enableTls,
            // and cipher suites pass through unchanged. The casts to SSLSocket hold because the
            // delegate comes from an SSLContext.
            final javax.net.ssl.SSLSocketFactory socketFactory = new javax.net.ssl.SSLSocketFactory() {
                @Override
                public String[] getDefaultCipherSuites() {
                    return defaultFactory.getDefaultCipherSuites();
                }

                @Override
                public String[] getSupportedCipherSuites() {
                    return defaultFactory.getSupportedCipherSuites();
                }

                @Override
                public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
                    // OkHttp connects the raw socket itself and asks the factory to layer TLS over
                    // it, so this overload is where its HTTPS sockets get their protocols.
                    SSLSocket sslSocket = (SSLSocket) defaultFactory.createSocket(s, host, port, autoClose);
                    enableTls(sslSocket);
                    return sslSocket;
                }

                @Override
                public Socket createSocket(String host, int port) throws IOException {
                    SSLSocket socket = (SSLSocket) defaultFactory.createSocket(host, port);
                    enableTls(socket);
                    return socket;
                }

                @Override
                public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
                    SSLSocket socket = (SSLSocket) defaultFactory.createSocket(host, port, localHost, localPort);
                    enableTls(socket);
                    return socket;
                }

                @Override
                public Socket createSocket(InetAddress host, int port) throws IOException {
                    SSLSocket socket = (SSLSocket) defaultFactory.createSocket(host, port);
                    enableTls(socket);
                    return socket;
                }

                @Override
                public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
                    SSLSocket socket = (SSLSocket) defaultFactory.createSocket(address, port, localAddress, localPort);
                    enableTls(socket);
                    return socket;
                }

                // setEnabledProtocols throws when a listed name is unsupported; the retry then
                // asks for TLSv1.2 alone. If that also fails, the socket keeps its existing
                // protocols and only an error is logged.
                public final void enableTls(SSLSocket socket) {
                    try {
                        socket.setEnabledProtocols(enabledProtocols);
                    } catch (Exception e) {
                        // 如果TLS 1.3设置失败，fallback到TLS 1.2
                        try {
                            socket.setEnabledProtocols(new String[]{"TLSv1.2"});
                        } catch (Exception ex) {
                            Log.e(TAG, "Failed to set TLS protocols", ex);
                        }
                    }
                }
            };

            // 使用系统默认证书的TrustManager
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(
                TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the system's default CA certificates.
            trustManagerFactory.init((KeyStore) null);
            // OkHttp needs this X509TrustManager alongside the custom socket factory to clean
            // certificate chains, so it must match the trust the factory's sockets use.
            X509TrustManager trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];

            // 构建OkHttpClient，支持HTTP和HTTPS
            return new OkHttpClient.Builder()
                    .sslSocketFactory(socketFactory, trustManager)
                    .hostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String hostname, SSLSession session) {
                            // 使用默认的hostname验证
                            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                        }
                    })
                    .connectTimeout(30L, TimeUnit.SECONDS)
                    .readTimeout(30L, TimeUnit.SECONDS)
                    .writeTimeout(30L, TimeUnit.SECONDS)
                    .build();
        } catch (Exception e) {
            // Reached if SSLContext, TrustManagerFactory or the cast throws; the fallback uses
            // OkHttp's own default socket factory, so the protocol restriction above does not
            // apply to it.
            Log.e(TAG, "Failed to create OkHttpClient with TLSv1.2+ support", e);
            // 如果创建失败，返回只设置了超时的默认OkHttpClient
            return new OkHttpClient.Builder()
                    .connectTimeout(30L, TimeUnit.SECONDS)
                    .readTimeout(30L, TimeUnit.SECONDS)
                    .writeTimeout(30L, TimeUnit.SECONDS)
                    .build();
        }
    }
}
